// Stand-in for the hyphenate chat SDK (com.hyphenate; chat is an outside service, stood in for here): only the members this app calls.
package com.hyphenate.exceptions;

/**
 * A chat request that failed, with the reason's code.
 */
public class HyphenateException extends Exception {

    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
