/*
 * Wraps a request body so that, while OkHttp writes it, each chunk passing through a counting sink
 * reports the running byte total against the full length to the callback. The content type and
 * length come unchanged from the wrapped body.
 */
package com.veltatix.xlib.net.upload

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import okio.Sink

/**
 * 包装请求体，写出时把进度报给 callback.onLoading
 */
class FileRequestBody<T>(
    private val requestBody: RequestBody,
    private val callback: RetrofitCallback<T>
) : RequestBody() {

    override fun contentType(): MediaType? = requestBody.contentType()

    override fun contentLength(): Long = requestBody.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val countingSink = Okio.buffer(CountingSink(sink))
        requestBody.writeTo(countingSink)
        // flush pushes the last buffered bytes through CountingSink, so the final progress call,
        // with written equal to the length, happens before writeTo returns.
        countingSink.flush()
    }

    private inner class CountingSink(delegate: Sink) : ForwardingSink(delegate) {
        private var written = 0L

        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            written += byteCount
            // If the wrapped body's length is unknown, contentLength() is -1, and that -1 is
            // passed on as the total.
            callback.onLoading(contentLength(), written)
        }
    }
}
