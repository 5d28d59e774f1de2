// Stand-in for the hyphenate chat SDK (com.hyphenate; chat is an outside service, stood in for here): only the members this app calls.
package com.hyphenate.chat;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The logged-in user's conversations, by the other user's name. There is no chat server behind
 * this stand-in: no message comes in, and the messages the user sends stay in their conversations
 * on this device.
 */
public class EMChatManager {

    /** Loads the stored conversations into memory; none are stored. */
    public void loadAllConversations() {
    }

    private final Map<String, Map<String, EMConversation>> byUser = new HashMap<>();

    public synchronized Map<String, EMConversation> getAllConversations() {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) return Collections.emptyMap();
        Map<String, EMConversation> mine = byUser.get(me);
        if (mine == null) byUser.put(me, mine = new LinkedHashMap<>());
        return mine;
    }

    /** Sends a message: it joins the conversation with its addressee (nothing is sent while logged out). */
    public synchronized void sendMessage(EMMessage message) {
        if (EMClient.getInstance().getCurrentUser() == null) return;
        Map<String, EMConversation> mine = getAllConversations();
        EMConversation conversation = mine.get(message.getTo());
        if (conversation == null) mine.put(message.getTo(), conversation = new EMConversation());
        conversation.appendMessage(message);
    }
}
