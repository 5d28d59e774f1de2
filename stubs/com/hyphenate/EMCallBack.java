// Stand-in for the hyphenate chat SDK (com.hyphenate; chat is an outside service, stood in for here): only the members this app calls.
package com.hyphenate;

/**
 * Told how a chat request ended.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
