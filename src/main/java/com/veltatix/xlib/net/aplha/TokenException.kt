package com.veltatix.xlib.net.aplha

import java.io.IOException

/**
 * token 失效
 */
class TokenException(message: String? = null) : IOException(message)
