package com.yx.yunxhs.utils

import java.io.File
import java.io.FileWriter

object FileUtils {

    /**
     * Appends content to filePath/fileName, creating the folder and the file when missing. Errors
     * are printed, not thrown.
     */
    fun writeTxtToFile(content: String, filePath: String, fileName: String) {
        try {
            val dir = File(filePath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(dir, fileName)
            if (!file.exists()) {
                file.createNewFile()
            }
            FileWriter(file, true).use { it.write(content) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
