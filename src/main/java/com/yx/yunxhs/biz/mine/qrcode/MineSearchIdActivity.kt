/*
 * Lets the user type a search term and, on a keyboard action, looks up a user through
 * MineRelativesViewModel, then opens MineCaptureResultActivity with the result. initOnCreate wires
 * the listeners. The input is forced to a single line with Done as its action, the editor listener
 * sends most IME actions to turnSearchResult, and the clear button empties the field. The lookup
 * result comes back through a callback passed to the view model, not through observed data.
 */
package com.yx.yunxhs.biz.mine.qrcode

import android.content.Context
import android.content.Intent
import android.text.InputType
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.StringUtils
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.mine.data.MineRelativesViewModel
import kotlinx.android.synthetic.main.activity_mine_search_id.*

/**
 * 搜索用户信息
 */
class MineSearchIdActivity : BaseActivity() {

    private val mineRelativesViewModel by viewModels<MineRelativesViewModel>()

    companion object {
        fun goToPage(context: Context) {
            context.startActivity(Intent(context, MineSearchIdActivity::class.java))
        }
    }

    override fun getActivityConfig(): ActivityConfig {
        // Both system bars use the white color resource with dark icons, so that the icons stay
        // readable on the white background.
        return ActivityConfig(
            false,
            R.color.colors_ffffffff,
            R.color.colors_ffffffff,
            statusBarDarkFont = true,
            navigationBarDarkFont = true
        )
    }

    override fun getLayoutId() = R.layout.activity_mine_search_id

    override fun initOnCreate() {
        // Set in code so that the root view's layout takes the system bar insets into account.
        rootView.fitsSystemWindows = true
        initListener()
    }

    private fun initListener() {
        ivBack.setOnClickListener { finish() }

        etSearchInput.apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            maxLines = 1
            // setSingleLine(true) runs last and takes the input back to a single line despite the
            // MULTI_LINE flag above, so Enter raises an editor action instead of inserting a
            // newline.
            setSingleLine(true)
        }

        etSearchInput.setOnEditorActionListener { tv, actionId, event ->
            val content = StringUtils.trimToEmpty(tv.text.toString())
            // Every listed IME action except IME_NULL, the plain Enter key, starts a search with
            // the trimmed text. IME_NULL only logs, and any action not listed does nothing.
            when (actionId) {
                //回车
                EditorInfo.IME_NULL -> {
                    println("Done_content: ")
                }
                //GO行动
                EditorInfo.IME_ACTION_GO -> {
                    println("action IME_ACTION_GO for text_content: ")
                    turnSearchResult(content)
                }
                //搜索
                EditorInfo.IME_ACTION_SEARCH -> {
                    println("action IME_ACTION_SEARCH for text_content: ")
                    turnSearchResult(content)
                }
                //发送
                EditorInfo.IME_ACTION_SEND -> {
                    println("action IME_ACTION_SEND send a email: ")
                    turnSearchResult(content)
                }
                //下一步
                EditorInfo.IME_ACTION_NEXT -> {
                    turnSearchResult(content)
                    println("action IME_ACTION_NEXT for text_content: ")
                }
                //完成
                EditorInfo.IME_ACTION_DONE -> {
                    println("action IME_ACTION_DONE for text_content: ")
                    turnSearchResult(content)
                }
            }
            // Returning true consumes every action, including the ones not handled, so the
            // editor's default handling is skipped for all of them.
            true
        }

        ivClearInput.setOnClickListener {
            etSearchInput.apply {
                // Clearing editableText empties the field in place and does not start a search.
                editableText.clear()
            }
        }
    }

    private fun turnSearchResult(content: String) {
        // The text is trimmed again here, so callers may pass raw input. The result page opens
        // only when the view model invokes the callback with a user.
        mineRelativesViewModel.selectUserByCondition(StringUtils.trimToEmpty(content)) { userInfo ->
            //搜索结果
            MineCaptureResultActivity.goToPage(mActivity, userInfo)
        }
    }
}
