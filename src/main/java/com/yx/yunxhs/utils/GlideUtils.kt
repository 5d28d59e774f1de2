package com.yx.yunxhs.utils

import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

object GlideUtils {

    /**
     * Sets up HTTPS connections opened through HttpsURLConnection (the stream Glide loads images
     * with) with the platform's trust managers, so certificates are checked against the platform
     * defaults and host names by the default verifier. Called once at app start.
     */
    fun handleSSLHandshake() {
        try {
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            tmf.init(null as KeyStore?)
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, tmf.trustManagers, SecureRandom())
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.socketFactory)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
