/*
 * Describes a download immutably through its Builder. The Builder's constructor fixes the three
 * strings, and only the thread choice can be set afterwards, defaulting to false. build copies the
 * Builder's fields, so changing the Builder later does not affect an InputParameter already built.
 */
package com.yx.yunxhs.newbiz.library;

/**
 * What {@link DownloadUtil} fetches: a URL (relative to a base URL, or absolute), the local file it
 * is written to, and whether the callbacks run on the main thread.
 */
public class InputParameter {

    private final String baseUrl;
    private final String relativeUrl;
    private final String loadedFilePath;
    private final boolean callbackOnUiThread;

    private InputParameter(Builder builder) {
        baseUrl = builder.baseUrl;
        relativeUrl = builder.relativeUrl;
        loadedFilePath = builder.loadedFilePath;
        callbackOnUiThread = builder.callbackOnUiThread;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getRelativeUrl() {
        return relativeUrl;
    }

    public String getLoadedFilePath() {
        return loadedFilePath;
    }

    public boolean isCallbackOnUiThread() {
        return callbackOnUiThread;
    }

    public static class Builder {
        private final String baseUrl;
        private final String relativeUrl;
        private final String loadedFilePath;
        private boolean callbackOnUiThread;

        /**
         * Nothing is checked here; a null or malformed URL only fails when DownloadUtil resolves
         * it.
         */
        public Builder(String baseUrl, String relativeUrl, String loadedFilePath) {
            this.baseUrl = baseUrl;
            this.relativeUrl = relativeUrl;
            this.loadedFilePath = loadedFilePath;
        }

        /**
         * Returns the builder so calls can be chained; without this call, callbacks run off the
         * main thread.
         */
        public Builder setCallbackOnUiThread(boolean callbackOnUiThread) {
            this.callbackOnUiThread = callbackOnUiThread;
            return this;
        }

        public InputParameter build() {
            return new InputParameter(this);
        }
    }
}
