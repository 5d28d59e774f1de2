// Stand-in for the hyphenate chat SDK (com.hyphenate; chat is an outside service, stood in for here): only the members this app calls.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages exchanged with one user, oldest first, and how many received ones are unread.
 */
public class EMConversation {

    private final List<EMMessage> messages = new ArrayList<>();
    private int unreadMsgCount;

    /** The newest message, or null while there is none. */
    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    void appendMessage(EMMessage message) {
        messages.add(message);
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }
}
