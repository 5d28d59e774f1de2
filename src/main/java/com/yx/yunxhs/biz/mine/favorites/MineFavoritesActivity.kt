/*
 * Shows a screen with a back button and a vertical list of favorites. initOnCreate wires the back
 * button, then attaches the adapter and its empty view to the list. The adapter starts with an
 * empty list, so the inflated empty view is what appears until items are added. goToPage opens the
 * screen from any Context.
 */
package com.yx.yunxhs.biz.mine.favorites

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager

import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.favorites.adapter.MineFavoriteAdapter
import kotlinx.android.synthetic.main.activity_mine_favorites.*

import kotlin.lazy

class MineFavoritesActivity : BaseActivity(){

    /**
     * Created on first access in initList, so the list keeps one adapter instance for the
     * activity's lifetime.
     */
    private val mineFavoriteAdapter: MineFavoriteAdapter by lazy { MineFavoriteAdapter() }

    override fun getLayoutId() = R.layout.activity_mine_favorites

    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            fitSystemWindow = false,
            statusBarColor = R.color.colors_ffffffff,
            navigationBarColor = R.color.colors_ffffffff,
            statusBarDarkFont = true,
            navigationBarDarkFont = true
        )
    }

    override fun initOnCreate() {
        // ActivityConfig turns fitSystemWindow off, and this re-enables it only on the root view.
        rootView.fitsSystemWindows = true

        initListener()
        initList()
    }

    private fun initList() {
        rvMineFavorites.layoutManager = LinearLayoutManager(mActivity)
        rvMineFavorites.adapter = mineFavoriteAdapter

        // The inflated view gets a null parent because setEmptyView attaches it to the adapter.
        val emptyView = LayoutInflater.from(this@MineFavoritesActivity).inflate(
            R.layout.item_list_mine_favorites_empty_view,
            null
        )
        mineFavoriteAdapter.setEmptyView(emptyView)
    }

    private fun initListener() {
        ivBack.setOnClickListener { finish() }
    }

    companion object {
        fun goToPage(context: Context) {
            with(context) {
                startActivity(Intent(this, MineFavoritesActivity::class.java))
            }
        }
    }
}
