// Stand-in for the hyphenate chat SDK (com.hyphenate; chat is an outside service, stood in for here): only the members this app calls.
package com.hyphenate.chat;

/**
 * One chat message: its body and when it was sent.
 */
public class EMMessage {

    private final EMMessageBody body;
    private final long msgTime;
    private String to;

    EMMessage(EMMessageBody body, long msgTime) {
        this.body = body;
        this.msgTime = msgTime;
    }

    /** A text message to the user [username]. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage(new EMTextMessageBody(content), System.currentTimeMillis());
        message.to = username;
        return message;
    }

    /** The addressee. */
    public String getTo() {
        return to;
    }

    public EMMessageBody getBody() {
        return body;
    }

    /** When the message was sent, in epoch milliseconds. */
    public long getMsgTime() {
        return msgTime;
    }
}
