// Stand-in for the hyphenate chat SDK (com.hyphenate; chat is an outside service, stood in for here): only the members this app calls.
package com.hyphenate.chat;

/**
 * The logged-in user's chat groups. This stand-in has no groups.
 */
public class EMGroupManager {

    /** Loads the stored groups into memory; there are none to load. */
    public void loadAllGroups() {
    }
}
