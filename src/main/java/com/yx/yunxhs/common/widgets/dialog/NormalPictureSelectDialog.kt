/*
 * Shows a bottom sheet of text rows with a cancel row and, through showDialog, offers taking a
 * photo or picking images with PictureSelector. showDialog builds the dialog on the shared
 * two-item list and sets a click listener that sends item id 1 to openCamera and id 2 to
 * openGallery. Both pickers pass a non-empty result list to the caller's success callback.
 * initView inflates one row per item, tags each row with its item and wires row clicks to
 * onPositive, and the cancel row and the gap above it to onNegative. Dismiss and cancel events go
 * to their own optional listeners after the base class handles them.
 */
package com.yx.yunxhs.common.widgets.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.veltatix.commondialog.OnDialogCancleListener
import com.veltatix.commondialog.OnDialogClickListener
import com.veltatix.commondialog.OnDialogDismissListener
import com.veltatix.xlib.utils.JsonUtils
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.bottom.DialogTextItem
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.yx.yunxhs.R
import com.yx.yunxhs.common.utils.GlideEngine

/**
 * 照片选择上传/拍照dialog
 */
class NormalPictureSelectDialog private constructor(tvItemDatas: ArrayList<DialogTextItem>) : BaseDialogFragment() {

    /**
     * Passes an empty list, so a dialog built this way inflates no item rows.
     */
    constructor() : this(ArrayList())

    /**
     * 取消按钮配置
     */
    var cancelConfig: DialogTextItem? = null
    /**
     * 条目点击是否关闭
     */
    var itemClickDismiss = true

    /**
     * 确定事件监听
     */
    var onConfirmClickListener: OnDialogClickListener? = null

    /**
     * 关闭监听
     */
    var onDialogDismissListener: OnDialogDismissListener? = null
    /**
     * Called from onCancel after the base class has handled the cancel; kept apart from
     * onDialogDismissListener.
     */
    var onDialogCancleListener: OnDialogCancleListener? = null

    /**
     * initView expects this layout to hold llContainer, gapAboveCancel and tvCancel; a missing
     * view makes a cast fail, and the rest of the setup is skipped.
     */
    override val layoutId = R.layout.xlib_common_dialog_bottom_sheet

    override var mGravity = Gravity.BOTTOM

    override var mHeight = -2

    /**
     * Only read in initView; when false, the cancel row and its gap are hidden.
     */
    private var needCancel = true

    /**
     * Items live only in this field and are not written into the arguments bundle.
     */
    private val tvItemDatas = tvItemDatas

    companion object {

        /**
         * Created on first use and then shared by every dialog that showDialog creates; ids 1 and
         * 2 are the values onPositive switches on.
         */
        private val tvAvatarDatas by lazy {
            arrayListOf(
                DialogTextItem("拍照", 1),
                DialogTextItem("相册", 2)
            )
        }

        /**
         * 创建dialog
         */
        @JvmStatic
        fun newInstance() = newInstance(arrayListOf())

        /**
         * 创建dialog
         * @param tvItemDatas Dialog显示条目数据
         */
        @JvmStatic
        fun newInstance(tvItemDatas: ArrayList<DialogTextItem>) = NormalPictureSelectDialog(tvItemDatas).also {
            // The bundle stays empty; no item data goes into it.
            val bundle = Bundle()
            it.arguments = bundle
        }

        /**
         * 显示dialog
         */
        @JvmStatic
        fun showDialog(activity: AppCompatActivity, limitNum: Int, success: (List<LocalMedia>) -> Unit) {
            newInstance(tvItemDatas = tvAvatarDatas).also {
                it.onConfirmClickListener = object : OnDialogClickListener {
                    override fun onPositive(item: DialogTextItem?) {
                        // A null item is ignored.
                        item ?: return
                        // Any other id does nothing, and the dialog still closes afterwards
                        // because itemClickDismiss defaults to true.
                        when (item.itemId) {
                            1 -> {
                                // The picker starts inside the row click handler, before that
                                // handler calls dismiss.
                                openCamera(activity) {
                                    success.invoke(it)
                                }
                            }
                            2 -> {
                                openGallery(activity, limitNum) {
                                    success.invoke(it)
                                }
                            }
                        }
                    }

                    // Reached from the cancel row and the gap; no result is reported to success.
                    override fun onNegative() {

                    }
                }
            }.show(activity.supportFragmentManager)
        }

        /**
         * 选择相册
         */
        private fun openGallery(activity: AppCompatActivity, num: Int, success: (List<LocalMedia>) -> Unit) {
            // num caps the selection, e.g. showDialog(activity, 3, ...) allows up to three images;
            // compression is on, with 300 passed to minimumCompressSize.
            PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(num)
                .imageEngine(GlideEngine.createGlideEngine())
                .isCompress(true)
                .compressFocusAlpha(false)
                .minimumCompressSize(300)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: MutableList<LocalMedia>) {
                        try {
                            println("PictureSelector result:" + JsonUtils.toJsonString(result))
                            // A null or empty result returns without calling success, so the
                            // caller gets no callback.
                            if (result.isNullOrEmpty()) return
                            // An exception thrown inside success is caught below and only printed.
                            success.invoke(result)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Closing the picker only logs; success is not called.
                    override fun onCancel() {
                        println("PictureSelector onCancel")
                    }
                })
        }

        /**
         * 打开照相机
         */
        private fun openCamera(activity: AppCompatActivity, success: (List<LocalMedia>) -> Unit) {
            // Same settings as openGallery, but without maxSelectNum.
            PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .isCompress(true)
                .compressFocusAlpha(false)
                .minimumCompressSize(300)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: MutableList<LocalMedia>) {
                        try {
                            println("PictureSelector result:" + JsonUtils.toJsonString(result))
                            // As in openGallery, an empty result never reaches success.
                            if (result.isNullOrEmpty()) return
                            success.invoke(result)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onCancel() {
                        println("PictureSelector onCancel")
                    }
                })
        }
    }

    /**
     * Returns early while the dialog is visible, so repeated calls do not add a second copy; every
     * instance uses the same tag.
     */
    fun show(manager: FragmentManager){
        if(this.isVisible){
            return
        }
        // An exception from showing is printed instead of thrown, so the caller cannot tell
        // whether the dialog appeared.
        try {
            super.show(manager, "NormalPictureSelectDialog")
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun initViewWithRoot(rootView: View?) {
        initView(rootView)
    }

    /**
     * A null root leaves the sheet without rows or click handlers.
     */
    private fun initView(rootView: View?) {
        if (rootView == null) return
        try {
            val llContainerEzui = rootView.findViewById(com.hyphenate.easeui.R.id.llContainer) as LinearLayout
            val gapAboveCancelEzui = rootView.findViewById(R.id.gapAboveCancel) as View
            val tvCancelEzui = rootView.findViewById(com.hyphenate.easeui.R.id.tvCancel) as TextView
            // Rows go in at index i in list order, so with the photo items 拍照 lands at index 0 and
            // 相册 at index 1.
            for (i in 0 until tvItemDatas.size) {
                val item = tvItemDatas[i]
                val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.xlib_common_dialog_textview_item, llContainerEzui, false) as FrameLayout
                // The tag carries the item into the click listener, which casts it back for
                // onPositive.
                itemView.tag = item
                itemView.setOnClickListener {
                    if (onConfirmClickListener != null) {
                        onConfirmClickListener!!.onPositive(it.tag as DialogTextItem?)
                    }
                    // Dismiss runs after onPositive, so the listener runs while the dialog is
                    // still shown.
                    if (itemClickDismiss) {
                        dismiss()
                    }
                }
                val tvText = itemView.findViewById(R.id.tvText) as TextView
                val text = StringUtils.trimToEmpty(item.text)
                tvText.text = text
                val bottomLine = itemView.findViewById(R.id.lineBottom) as View
                // Only the row at index 0 hides its bottom line.
                if (i == 0) {
                    bottomLine.visibility = View.GONE
                }
                llContainerEzui.addView(itemView, i)
            }
            // The cancel row always dismisses, whatever itemClickDismiss holds.
            tvCancelEzui.setOnClickListener {
                if (onConfirmClickListener != null) {
                    onConfirmClickListener!!.onNegative()
                }
                dismiss()
            }
            gapAboveCancelEzui.setOnClickListener {
                if (onConfirmClickListener != null) {
                    onConfirmClickListener!!.onNegative()
                }
                dismiss()
            }
            // Only the trimmed text of cancelConfig is used.
            if (cancelConfig != null) {
                val text = StringUtils.trimToEmpty(cancelConfig!!.text)
                tvCancelEzui.text = text?:"ß"
            }
            if (!needCancel) {
                tvCancelEzui.visibility = View.GONE
                gapAboveCancelEzui.visibility = View.GONE
            }
        } catch (e: Exception) {
            // A failure at any step skips all the steps after it.
            e.printStackTrace()
        }
    }

    /**
     * The dismiss listener runs after the base class has handled the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (onDialogDismissListener != null) {
            onDialogDismissListener!!.onDismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (onDialogCancleListener != null) {
            onDialogCancleListener!!.onCancle()
        }
    }

}
