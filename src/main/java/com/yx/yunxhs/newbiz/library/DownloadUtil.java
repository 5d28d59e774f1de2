/*
 * Fetches one URL asynchronously on OkHttp's dispatcher and streams the body into the file named
 * by an InputParameter. downloadFile resolves the URL and enqueues the call. In the response
 * callback it copies the body in 8 KB chunks, reports progress only when the whole percent
 * changes, and then calls onFinish. Every outcome goes through deliver, which either posts to the
 * main looper or runs on the current thread, as the parameter chooses. Failures of URL resolution,
 * transport, HTTP status or I/O all end in onFailed with a message.
 */
package com.yx.yunxhs.newbiz.library;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file to a local path with OkHttp, reporting progress, the finished file or the
 * failure to a {@link DownloadListener}.
 */
public class DownloadUtil {

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DownloadUtil instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadUtil() {
    }

    public static DownloadUtil getInstance() {
        if (instance == null) {
            synchronized (DownloadUtil.class) {
                if (instance == null) {
                    instance = new DownloadUtil();
                }
            }
        }
        return instance;
    }

    public void downloadFile(final InputParameter parameter, final DownloadListener listener) {
        // An unresolvable URL fails at once, before any request is made; when callbacks are not on
        // the UI thread, onFailed runs before downloadFile returns.
        HttpUrl url = resolve(parameter.getBaseUrl(), parameter.getRelativeUrl());
        if (url == null) {
            failed(parameter, listener, "bad url: " + parameter.getRelativeUrl());
            return;
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(parameter, listener, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the early return for
                // a non-2xx status.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        failed(parameter, listener, "HTTP " + response.code());
                        return;
                    }
                    final File file = new File(parameter.getLoadedFilePath());
                    File dir = file.getParentFile();
                    // Missing parent folders are created first; if that does not work, the
                    // FileOutputStream below throws and the download ends in onFailed.
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    // contentLength is -1 when the length is unknown, which makes every progress
                    // report 0 with a total of -1.
                    final long total = body.contentLength();
                    long done = 0;
                    int lastProgress = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // For example, done 4096 of total 10000 gives 409600 / 10000 = 40;
                            // done is a long, so the product does not overflow on large files.
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            // Only a change in the whole percent is reported, which gives about
                            // one callback per percent instead of one per chunk.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                final long doneKb = done / 1024;
                                deliver(parameter, new Runnable() {
                                    @Override
                                    public void run() {
                                        // progress and doneKb are final copies, so a posted
                                        // callback reports this chunk's values even after the loop
                                        // has moved on.
                                        listener.onProgress(progress, doneKb, total > 0 ? total / 1024 : -1);
                                    }
                                });
                            }
                        }
                    }
                    // onFinish is delivered only after both streams are closed, so the file is
                    // fully written when the listener gets it.
                    deliver(parameter, new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(file);
                        }
                    });
                } catch (IOException e) {
                    // Read or write errors in the middle of the stream end here as onFailed.
                    failed(parameter, listener, e.getMessage());
                }
            }
        });
    }

    private static HttpUrl resolve(String baseUrl, String relativeUrl) {
        // A relativeUrl that already parses as an absolute http(s) URL is used as it is, and
        // baseUrl is ignored.
        HttpUrl absolute = HttpUrl.parse(relativeUrl);
        if (absolute != null) {
            return absolute;
        }
        HttpUrl base = baseUrl == null ? null : HttpUrl.parse(baseUrl);
        // Otherwise relativeUrl is resolved against the parsed base; a null or unparsable base, or
        // a link that cannot be resolved, gives null, and the caller reports a bad url.
        return base == null ? null : base.resolve(relativeUrl);
    }

    private void failed(InputParameter parameter, final DownloadListener listener, final String errMsg) {
        deliver(parameter, new Runnable() {
            @Override
            public void run() {
                listener.onFailed(errMsg);
            }
        });
    }

    /**
     * When callbackOnUiThread is false, the callback runs on whichever thread calls deliver: the
     * OkHttp worker for responses, or the caller's thread for a bad URL.
     */
    private void deliver(InputParameter parameter, Runnable callback) {
        if (parameter.isCallbackOnUiThread()) {
            mainHandler.post(callback);
        } else {
            callback.run();
        }
    }
}
