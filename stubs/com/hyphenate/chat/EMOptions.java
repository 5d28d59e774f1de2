// Stand-in for the hyphenate chat SDK (com.hyphenate; chat is an outside service, stood in for here): only the members this app calls.
package com.hyphenate.chat;

/**
 * Settings of the chat client. Each flag can be read as getX() or isX(): the app uses both
 * forms.
 */
public class EMOptions {

    private boolean acceptInvitationAlways = true;
    private boolean autoTransferMessageAttachments = true;
    private boolean autoDownloadThumbnail = true;

    /** Whether group invitations are accepted without asking. */
    public boolean getAcceptInvitationAlways() {
        return acceptInvitationAlways;
    }

    public boolean isAcceptInvitationAlways() {
        return acceptInvitationAlways;
    }

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    /** Whether attachments of sent messages are uploaded with them. */
    public boolean getAutoTransferMessageAttachments() {
        return autoTransferMessageAttachments;
    }

    public boolean isAutoTransferMessageAttachments() {
        return autoTransferMessageAttachments;
    }

    public void setAutoTransferMessageAttachments(boolean value) {
        autoTransferMessageAttachments = value;
    }

    /** Whether thumbnails of received images are downloaded with the message. */
    public boolean getAutoDownloadThumbnail() {
        return autoDownloadThumbnail;
    }

    public boolean isAutoDownloadThumbnail() {
        return autoDownloadThumbnail;
    }

    public void setAutoDownloadThumbnail(boolean value) {
        autoDownloadThumbnail = value;
    }
}
