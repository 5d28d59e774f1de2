// Stand-in for the hyphenate chat SDK (com.hyphenate; chat is an outside service, stood in for here): only the members this app calls.
package com.hyphenate.chat;

import java.util.Collections;
import java.util.Map;

/**
 * The logged-in user's conversations, by the other user's name. There is no chat server behind
 * this stand-in, so no message comes in and there are no conversations.
 */
public class EMChatManager {

    /** Loads the stored conversations into memory; none are stored. */
    public void loadAllConversations() {
    }

    public Map<String, EMConversation> getAllConversations() {
        return Collections.emptyMap();
    }
}
