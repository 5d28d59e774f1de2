/*
 * Draws text as a QR code bitmap. ZXing encodes the content as UTF-8, with a one-module quiet
 * zone, into a bit matrix sized to 200dp on this screen. Each set module becomes a black pixel and
 * each clear one white. Empty content or a WriterException gives null. Any other exception from
 * encoding is not caught.
 */
package com.veltatix.xlib.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException

/**
 * 二维码
 */
object QRCodeUtils {

    private const val QR_SIZE_DP = 200f

    /**
     * 生成二维码图片(边长200dp)，内容为空或编码失败时返回null
     */
    @JvmStatic
    fun encodeAsBitmap(context: Context, content: String?): Bitmap? {
        if (StringUtils.isInvalid(content)) return null
        // On a density-3 screen the requested size is 600 px; the matrix ZXing returns is at least
        // that large.
        val size = DensityUtil.dip2px(context, QR_SIZE_DP)
        return try {
            val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
            val matrix = MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
            val width = matrix.width
            val height = matrix.height
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    // Row-major order: pixel (x, y) sits at y * width + x, the layout that
                    // createBitmap reads.
                    pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        } catch (e: WriterException) {
            e.printStackTrace()
            null
        }
    }
}
