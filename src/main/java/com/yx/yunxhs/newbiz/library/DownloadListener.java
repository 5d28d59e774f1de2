package com.yx.yunxhs.newbiz.library;

import java.io.File;

/**
 * Callbacks of {@link DownloadUtil#downloadFile}.
 */
public interface DownloadListener {

    /** The whole file is written to the local path. */
    void onFinish(File file);

    /** @param progress percent done, 0..100 (0 while the length is unknown) */
    void onProgress(int progress, long downloadedLengthKb, long totalLengthKb);

    void onFailed(String errMsg);
}
