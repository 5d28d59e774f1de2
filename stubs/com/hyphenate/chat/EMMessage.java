// Stand-in for the hyphenate chat SDK (com.hyphenate; chat is an outside service, stood in for here): only the members this app calls.
package com.hyphenate.chat;

/**
 * One chat message: its body and when it was sent.
 */
public class EMMessage {

    private final EMMessageBody body;
    private final long msgTime;

    EMMessage(EMMessageBody body, long msgTime) {
        this.body = body;
        this.msgTime = msgTime;
    }

    public EMMessageBody getBody() {
        return body;
    }

    /** When the message was sent, in epoch milliseconds. */
    public long getMsgTime() {
        return msgTime;
    }
}
