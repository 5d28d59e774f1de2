// Stand-in for the hyphenate chat SDK (com.hyphenate; chat is an outside service, stood in for here): only the members this app calls.
package com.hyphenate.chat;

/**
 * The content of a chat message; {@link EMTextMessageBody} is the only kind this stand-in makes.
 */
public abstract class EMMessageBody {
}
