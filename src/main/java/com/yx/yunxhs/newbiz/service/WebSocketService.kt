/*
 * Keeps a WebSocket open to HttpManager.webSocketEnum, with the user's token in the query string,
 * while the service lives. onCreate starts a thread that opens the socket and schedules a
 * 15-second heartbeat on the main-thread Handler. When a heartbeat send fails, remove() cancels
 * the socket and starts a new connection thread, which opens a fresh socket and posts another
 * heartbeat. mWebSocket is written from OkHttp listener callbacks and read by the heartbeat on the
 * main thread.
 */
package com.yx.yunxhs.newbiz.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Message

import com.veltatix.xlib.net.aplha.HttpManager
import com.yx.yunxhs.biz.mine.login.LoginUtils
import com.yx.yunxhs.newbiz.utils.LogUtils
import com.yx.yunxhs.newbiz.utils.NetCheckUtil

import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class WebSocketService : Service() {

    /*
     * 每个一段时间发送心跳，判断服务是否还连接着
     */
    private var heartBeatRunnable: Runnable? = object : Runnable {
        override fun run() {
            // sendTime starts at 0, so the first run always passes; later runs arrive about
            // HEART_BEAT_RATE apart.
            if (System.currentTimeMillis() - sendTime >= HEART_BEAT_RATE) {
                if (NetCheckUtil.checkNet(applicationContext) && null != mWebSocket) {
                    // OkHttp's send returns false once the socket is closing, closed, failed or
                    // cancelled, and that result is what triggers reconnection here.
                    var isSuccess = mWebSocket!!.send("aaaa")//发送一个心跳消息给服务器，通过发送消息的成功失败来判断长连接的连接状态
                    if (!isSuccess) {//长连接已断开
                        remove()
                    }
                }
                // Updated even when nothing was sent, so an offline device waits a full interval
                // before the next check.
                sendTime = System.currentTimeMillis()
            }
            //每隔一定的时间，对长连接进行一次心跳检测
            mHandler.postDelayed(this, HEART_BEAT_RATE)
        }
    }

    private var sendTime: Long = 0

    private var socketThread: InitSocketThread? = null

    private var mWebSocket: WebSocket? = null

    private val HEART_BEAT_RATE: Long = 15 * 1000


    var lockReconnect = false
    /**
     * Built once when the service object is constructed, so a token obtained later does not reach
     * this URL.
     */
    var WEBSOCKET_HOST_AND_PORT: String = HttpManager.webSocketEnum + "/ws?token=" + LoginUtils.getUserToken()

    /**
     * The service is constructed on the main thread, so this Handler and the heartbeat run on the
     * main looper.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                lockReconnect = false
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        socketThread = InitSocketThread()
        socketThread?.start()
        LogUtils.i("开启心跳服务")
    }

    private fun initSocket() {
        if (LoginUtils.getUserToken() == "") return
        // 不把 token 写进日志
        LogUtils.i(WEBSOCKET_HOST_AND_PORT.substringBefore("?token="))

        // A read timeout of 0 disables it, so a quiet but open socket is not dropped.
        var socketClient = OkHttpClient.Builder()
                .readTimeout(0, TimeUnit.MILLISECONDS).build()

        socketClient
                .newWebSocket(Request.Builder().url(WEBSOCKET_HOST_AND_PORT).build(), object : WebSocketListener() {
                    //创建连接成功
                    override fun onOpen(webSocket: WebSocket, response: Response) {
                        super.onOpen(webSocket, response)
                        mWebSocket = webSocket
                    }

                    override fun onMessage(webSocket: WebSocket, text: String) {
                        super.onMessage(webSocket, text)
                    }

                    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                        super.onClosing(webSocket, code, reason)
                    }

                    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                        super.onClosed(webSocket, code, reason)
                        LogUtils.i(">>>>>>>>>>>>>>连接失败")
                    }

                    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                        LogUtils.i(">>>>>>>>>>>>>>连接失败")
                        // Keeping the failed socket lets a later heartbeat's send return false,
                        // which calls remove() and reconnects.
                        if (null == mWebSocket) {
                            mWebSocket = webSocket
                        }
                        webSocket.cancel()
                    }
                })
        // 关闭掉client的请求分发线程池
        socketClient.dispatcher().executorService().shutdown()

        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE)
    }

    fun remove() {
        if (heartBeatRunnable != null) {
            mHandler.removeCallbacks(heartBeatRunnable)
            if (null != mWebSocket) {
                //切断socket连接。
                mWebSocket!!.cancel()
            }
            // newWebSocket does not block, so the old thread has normally finished; the new thread
            // repeats initSocket, including another heartbeat post.
            socketThread!!.interrupt()
            socketThread = InitSocketThread()
            socketThread?.start()
        }
    }

    inner class InitSocketThread : Thread() {
        override fun run() {
            super.run()
            try {
                initSocket()
            } catch (e: UnknownHostException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (null != mWebSocket) {
            //切断socket连接。
            mWebSocket!!.cancel()
            mWebSocket!!.close(1000, null)
            mWebSocket = null
            LogUtils.i(">>>>>>>>>>>>>>服务断开")
        }
        mHandler.removeCallbacks(heartBeatRunnable)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }


}
