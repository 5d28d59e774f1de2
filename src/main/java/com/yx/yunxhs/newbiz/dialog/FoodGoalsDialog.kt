/*
 * Bottom-anchored dialog where the user sets a minimum and maximum calorie goal, with both fields
 * prefilled from the arguments that newInstance stores. On confirm, both fields must be non-blank
 * and min must not exceed max; the dialog then dismisses, saves the pair through DietModel and,
 * once the save completes, reloads recipe records for the stored id if there is one. A link opens
 * DietUtilsActivity for a result, and a matching reply refills the fields with ±10% of the
 * returned calorie. Left-click, dismiss and cancel events go to the optional
 * onNormalDialogListener.
 */
package com.yx.yunxhs.newbiz.dialog

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.veltatix.xlib.utils.ToastNewUtils
import com.veltatix.xlib.widgets.dialog.BaseDialogFragment
import com.veltatix.xlib.widgets.dialog.OnNormalContentDialogListener
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.diet.DietUtilsActivity
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietModel
import com.yx.yunxhs.newbiz.activity.card.diet.data.DietUtilsBeanRes
import com.yx.yunxhs.newbiz.activity.card.diet.data.SaveGoalsReq

//饮食
class FoodGoalsDialog : BaseDialogFragment(), OnNormalContentDialogListener {

    companion object {
        /**
         * title
         */
        private const val NORMAL_DIALOG_CONFIG_TITLE = "titleText"

        /**
         * hint
         */
        private const val NORMAL_DIALOG_CONFIG_HINT = "hint"

        /**
         * left button
         */
        private const val NORMAL_DIALOG_CONFIG_LEFT = "leftText"

        /**
         * right button
         */
        private const val NORMAL_DIALOG_CONFIG_RIGHT = "rightText"

        /**
         * Request code sent with startActivityForResult; onActivityResult acts only when both this
         * code and NORMAL_DIALOG_CONFIG_RESULTCODE match.
         */
        private const val NORMAL_DIALOG_CONFIG_REQUESTCODE = 1

        /**
         * Result code that onActivityResult requires before it reads the DietUtilsBeanRes extra.
         */
        const val NORMAL_DIALOG_CONFIG_RESULTCODE = 2
        /**
         * Stores id, min and max as string arguments; initView reads them back under the same
         * keys, so the keys must stay in sync.
         */
        @JvmStatic
        fun newInstance(id: String, min: String, max: String): FoodGoalsDialog {

            val dialog = FoodGoalsDialog()
            val bundle = Bundle()
            bundle.putString("id", id)
            bundle.putString("min", min)
            bundle.putString("max", max)
            dialog.arguments = bundle
            return dialog
        }
    }

    override val layoutId: Int = R.layout.dialog_food_goals

    /**
     * Assigned in initView; if initView returns before assigning them, any later access, including
     * the one in onActivityResult, throws UninitializedPropertyAccessException.
     */
    lateinit var etMin: EditText
    lateinit var etMax: EditText

    /**
     * Read from the arguments; it is used only after a successful save, to choose whether to
     * reload recipe records.
     */
    var id: String? = null
    var onNormalDialogListener: OnNormalContentDialogListener? = null
    private val dietModel: DietModel by viewModels()

    /**
     * Dialog出现的位置和高度
     */
    override var mGravity = Gravity.BOTTOM
    override var mHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    fun show(manager: FragmentManager) {
        try {
            // An already-visible dialog is not shown again, and any exception from the fragment
            // transaction is only printed.
            if (isVisible) {
                return
            }
            show(manager, "NormalCenterTwoLineDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun initViewWithRoot(rootView: View?) {
        initView(rootView) // 初始化控件
    }

    /**
     * 初始化控件
     */
    private fun initView(rootView: View?) {
        if (rootView == null) {
            return
        }
        try {
            etMin = rootView.findViewById(R.id.etMin)
            etMax = rootView.findViewById(R.id.etMax)
            val tvGotoDietUtil = rootView.findViewById<TextView>(R.id.tvGotoDietUtil)
            id = arguments?.getString("id")
            val min = arguments?.getString("min")
            val max = arguments?.getString("max")
            val tvBtnLeft = rootView.findViewById<TextView>(R.id.tvBtnLeft)
            val tvBtnRight = rootView.findViewById<TextView>(R.id.tvBtnRight)
            // Missing arguments leave the fields empty.
            etMin.setText(min ?: "")
            etMax.setText(max ?: "")


            val list = ArrayList<String>()
            val list1 = ArrayList<String>()
            list.add("1")
            list.add("11")
            list.add("112")
            list1.add("113")
            list1.add("114")
            list1.add("115")
            tvGotoDietUtil.setOnClickListener {
                startActivityForResult(Intent(mContext, DietUtilsActivity::class.java),NORMAL_DIALOG_CONFIG_REQUESTCODE)
            }
            // Dismisses first and then notifies the listener, so the listener's onDismiss also
            // runs for this click.
            tvBtnLeft.setOnClickListener {
                dismiss()
                onNormalDialogListener?.clickLeft()
            }
            tvBtnRight.setOnClickListener {
                //点击确认
                etMin.checkBlank("请填写最小目标")?.let { min ->
                    etMax.checkBlank("请填写最大目标")?.let { max ->
                        if(min.toFloat()>max.toFloat()){
                            ToastNewUtils.showToast("最小目标不能大于最大目标")
                            return@setOnClickListener
                        }
                        // The dialog closes before the request is sent; the trailing lambda then
                        // runs the recipe reload for the id.
                        dismiss()
                        val saveGoalsReq = SaveGoalsReq()
                        saveGoalsReq.setMinCalorie(min.toInt())
                        saveGoalsReq.setMaxCalorie(max.toInt())
                        dietModel.saveOrUpdateTarget(saveGoalsReq){
                            id?.let { dietId ->
                                dietModel.selectRecordRecipes(dietId)
                            }

                        }
                    }

                }

            }



        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 检查空字符串，如果为空，返回null，否则返回字符串内容
     */
    fun TextView.checkBlank(message: String): String? {
        // Trims before the blank check and returns the trimmed text, or null after showing the
        // toast; callers chain it with ?.let, so a null ends the confirm flow.
        var string: String? = this.text.toString().trim()
        if (string!!.isBlank()) {
            ToastNewUtils.showToast(message)
            string = null
        }
        return string
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == NORMAL_DIALOG_CONFIG_REQUESTCODE && resultCode == NORMAL_DIALOG_CONFIG_RESULTCODE){
            val dietUtilsBeanRes = data?.getSerializableExtra("DietUtilsBeanRes") as DietUtilsBeanRes
            dietUtilsBeanRes.calorie!!.let {
                // The range is the calorie value ±10%, truncated by toInt; for example, 2000 gives
                // 1800 and 2200.
                val min = it - (it * 0.1f)
                val max = it + (it * 0.1f)
                etMin.setText("${min.toInt()}")
                etMax.setText("${max.toInt()}")
            }
        }
    }

    /**
     * This override forwards every dismissal to the listener, including those triggered by either
     * button.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onNormalDialogListener?.onDismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onNormalDialogListener?.onCancle()
    }

    /**
     * The dialog's own OnNormalContentDialogListener methods do nothing; events are forwarded to
     * onNormalDialogListener instead.
     */
    override fun clickLeft() {
    }

    override fun clickRight(content: String) {}

    override fun onCancle() {}

    override fun onDismiss() {}
}
