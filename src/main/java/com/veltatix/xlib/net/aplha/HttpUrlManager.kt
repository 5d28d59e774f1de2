/*
 * Lists the DEV and PRD addresses that HttpManager selects by nowEnv. The init block runs once per
 * entry when the enum loads, so the property must be set before that.
 */
package com.veltatix.xlib.net.aplha

enum class HttpUrlManager(var url: String) {
    YUNXI_DEV("http://192.168.10.254:9001"),
    YUNXI_WEBSOCKET_DEV("ws://192.168.10.254:8082"),
    YUNXI_WEBSOCKET_PRD("wss://203.0.113.10:8082"),
    YUNXI_PRD("https://api-host.example:9001"),
    YUNXI_WEB_DEV("http://192.168.10.254/community-h5/#/h5"),
    YUNXI_WEB_PRD("https://api-host.example#/h5"),
    YUNXI_SCALE_DEV("http://192.168.10.254"),
    YUNXI_SCALE_PRD("https://api-host.example"),
    YUNXI_SEVEICE_DEV("SERVICE_ID_DEV_PLACEHOLDER"), YUNXI_SEVEICE_PRD("SERVICE_ID_PRD_PLACEHOLDER");

    init {
        // The setting yunxhs.server (e.g. http://127.0.0.1:9001) points the API, WebSocket and H5
        // addresses at that server, each keeping its path.
        System.getProperty("yunxhs.server")?.let { server ->
            if (url.contains("://")) {
                val path = url.substringAfter("://").dropWhile { it != '/' && it != '#' }
                // WebSocket entries get the server with its first "http" swapped for "ws", so
                // https becomes wss.
                url = (if (url.startsWith("ws")) server.replaceFirst("http", "ws") else server) + path
            }
        }
    }
}
