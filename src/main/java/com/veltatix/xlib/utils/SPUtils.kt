/*
 * Reads and writes typed values in one private SharedPreferences file, loaded from
 * BaseApplication's context on first use and cached after that. Each put and remove opens a fresh
 * editor and commits synchronously, so the value is on disk before the call returns. Getters
 * return defValue when the key is absent.
 */
package com.veltatix.xlib.utils

import android.content.Context
import android.content.SharedPreferences

import com.veltatix.xlib.base.BaseApplication

object SPUtils {
    /**
     * Null until the first call, then reused for every later read and write.
     */
    var sp: SharedPreferences? = null
    /**
     * Overwritten by each write, so it only ever holds the editor from the latest put or remove.
     */
    var editor: SharedPreferences.Editor? = null
    const val SP_NAME = "yunxi_sp"

    private fun instance() {
        if (sp == null) {
            sp = BaseApplication.instance.applicationContext
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        }
    }

    fun put(key: String?, arg: String?) {
        instance()
        // Safe to dereference here because instance() has just filled sp.
        editor = sp!!.edit()
        editor?.putString(key, arg)
        // commit blocks the calling thread until the write finishes.
        editor?.commit()
    }

    fun put(key: String?, arg: Boolean) {
        instance()
        editor = sp!!.edit()
        editor?.putBoolean(key, arg)
        editor?.commit()
    }

    fun put(key: String?, `val`: Int) {
        instance()
        editor = sp!!.edit()
        editor?.putInt(key, `val`)
        editor?.commit()
    }

    fun put(key: String?, `val`: Long) {
        instance()
        editor = sp!!.edit()
        editor?.putLong(key, `val`)
        editor?.commit()
    }

    fun getString(key: String?, defValue: String?): String? {
        instance()
        // A key stored under another type makes the typed getter throw rather than return
        // defValue.
        return sp!!.getString(key, defValue)
    }

    fun getBoolean(key: String?, defValue: Boolean): Boolean {
        instance()
        return sp!!.getBoolean(key, defValue)
    }

    fun getInt(key: String?, defValue: Int): Int {
        instance()
        return sp!!.getInt(key, defValue)
    }

    fun getLong(key: String?, defValue: Long): Long {
        instance()
        return sp!!.getLong(key, defValue)
    }

    fun remove(key: String?) {
        instance()
        editor = sp!!.edit()
        editor?.remove(key)
        editor?.commit()
    }

}
