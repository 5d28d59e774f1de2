/*
 * Plays short .mp3 files from the app's assets through one shared MediaPlayer. playMusic creates
 * the player on first use, then stops and resets it before loading each new file. release frees
 * it, and the next playMusic builds a fresh one.
 */
package com.yx.yunxhs.common.utils

import android.media.AudioManager
import android.media.MediaPlayer
import com.veltatix.xlib.base.BaseApplication

object PlayVoiceFromAssets {
    private var mMediaPlayer: MediaPlayer? = null

    /***
     * 播放assets目录下的音频文件
     *
     * @param fileName 音频文件的名称
     */
    fun playMusic(fileName: String) {
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = MediaPlayer()
            }
            if (mMediaPlayer!!.isPlaying) {
                mMediaPlayer!!.stop()
            }
            // Reset returns the player to the idle state that setDataSource needs. Without it, a
            // second call would throw, and the catch below would swallow the error silently.
            mMediaPlayer!!.reset()
            BaseApplication.instance.assets.openFd("$fileName.mp3").use { assetFileDescripor ->
                mMediaPlayer!!.setDataSource(assetFileDescripor.fileDescriptor, assetFileDescripor.startOffset, assetFileDescripor.length)
            }
            mMediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mMediaPlayer!!.prepare()
            mMediaPlayer!!.start()
        } catch (e: Exception) {
            println("receiver mMediaPlayer Exception:")
            e.printStackTrace()
        }
    }

    fun release() {
        if (mMediaPlayer != null) {
            mMediaPlayer!!.release()
            mMediaPlayer = null
        }
    }
}
