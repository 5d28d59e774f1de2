/*
 * Robolectric tests edit the profile screen through its dialogs and check both the shown rows and
 * the values stored on the account. Sex, height and weight dialogs are found by fragment tag
 * through MineRun.dialog(). Birthday and address pickers are found as the latest plain dialog. The
 * avatar goes through MineRun's photo() and pick(), which hand a written PNG to the picture
 * picker's listener.
 */
package com.yx.yunxhs.mine

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.contrarywind.view.WheelView
import com.veltatix.xlib.widgets.ruler.RuleView
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.mine.userInfor.AddressActivity
import com.yx.yunxhs.newbiz.activity.mine.userInfor.MineUserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.MineArea
import standin.StandInBackend

@RunWith(RobolectricTestRunner::class)
class MineProfileTest : MineRun() {

    /**
     * Reads the right-hand text of a profile row.
     */
    private fun MineUserInfoActivity.row(id: Int) = findViewById<View>(id).findViewById<TextView>(R.id.tvItemRight).text.toString()

    @Test
    fun theProfileSavesSexBirthdayHeightAndWeight() {
        val profile = open<MineUserInfoActivity>(mineTab("13800000021"), R.id.cardMineInfo)
        val stored = StandInBackend.users["13800000021"]!!.profile
        // Waits for the profile to load, with the seeded sex 男.
        idleUntil { profile.row(R.id.muiiSex) == "男" }

        profile.findViewById<View>(R.id.muiiSex).performClick()
        // The sex dialog is looked up by its fragment tag, then 女 is clicked.
        click(dialog(profile, "showSexSelectDialog"), "女")
        idleUntil { profile.row(R.id.muiiSex) == "女" }

        profile.findViewById<View>(R.id.muiiBirthday).performClick()
        val wheels = collect(ShadowDialog.getLatestDialog().window!!.decorView)
        // With years counted from 1900, index 1985 - 1900 = 85 is the year; month index 2 and day
        // index 14 are zero-based, matching the 03 and 15 in the row text.
        wheels[0].currentItem = 1985 - 1900
        wheels[1].currentItem = 2
        wheels[2].currentItem = 14
        click(ShadowDialog.getLatestDialog().window!!.decorView, "确定")
        idleUntil { profile.row(R.id.muiiBirthday) == "1985-03-15" }

        profile.findViewById<View>(R.id.muiiHeight).performClick()
        val ruler = dialog(profile, "NormalCenterTwoLineDialog")
        // The ruler value is set directly, then confirmed with the dialog's right button.
        ruler.findViewById<RuleView>(R.id.rulerView).setCurrentValue(182f)
        ruler.findViewById<View>(R.id.tvBtnRight).performClick()
        idleUntil { profile.row(R.id.muiiHeight) == "182cm" }

        profile.findViewById<View>(R.id.muiiBodyWeight).performClick()
        val weight = dialog(profile, "NormalBottomTextAlertDialog")
        weight.findViewById<RuleView>(R.id.rulerView).setCurrentValue(72f)
        weight.findViewById<View>(R.id.btnSubmit).performClick()
        idleUntil { profile.row(R.id.muiiBodyWeight) == "72kg" }

        // Sex is stored as "1" after picking 女; height and weight are stored without units.
        assertEquals(listOf("1", "1985-03-15", "182", "72"), listOf("sex", "birthday", "height", "weight").map { stored[it].asString })
    }

    /**
     * Gathers WheelViews depth-first in layout order, so the birthday picker yields year, month
     * and day as indexed above.
     */
    private fun collect(root: View): List<WheelView> = when (root) {
        is WheelView -> listOf(root)
        is android.view.ViewGroup -> (0 until root.childCount).flatMap { collect(root.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theAddressAndAvatarAreSavedAndShown() {
        val mine = mineTab("13800000022")
        val profile = open<MineUserInfoActivity>(mine, R.id.cardMineInfo)
        val address = open<AddressActivity>(profile, R.id.muiiMyAddress)
        // the detail can't be left empty
        toast("详细地址不能为空") { address.findViewById<View>(R.id.tvConfirm).performClick() }
        address.findViewById<View>(R.id.tvAddressData).performClick()
        val place = ShadowDialog.getLatestDialog().window!!.decorView
        // province, city and district
        listOf("浙江", "杭州市", "西湖区").forEach { text -> (find(place) { it is EditText && it.tag == null } as EditText).apply { tag = text; setText(text) } }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The three parts are joined with no separator.
        idleUntil { address.findViewById<TextView>(R.id.tvAddressData).text.toString() == "浙江杭州市西湖区" }
        address.findViewById<EditText>(R.id.etAddressDetail).setText("文三路 1 号")
        address.findViewById<View>(R.id.tvConfirm).performClick()
        idleUntil { address.isFinishing }
        // The profile row shows the region followed by the detail.
        idleUntil { profile.findViewById<TextView>(R.id.muiiMyAddress).text.toString() == "浙江杭州市西湖区文三路 1 号" }

        profile.findViewById<View>(R.id.muiiAvatar).performClick()
        // 相册 opens the picture picker that pick() then answers.
        click(dialog(profile, "showAvatarDialog"), "相册")
        pick(photo("me.png"))
        val stored = StandInBackend.users["13800000022"]!!.profile
        idleUntil { stored.has("avatar") }
        val avatar = stored["avatar"].asString
        // The last path segment of the stored avatar names the file in MineArea.files, whose bytes
        // must equal the PNG that was written.
        assertTrue(MineArea.files[avatar.substringAfterLast('/')]!!.contentEquals(java.io.File(app.cacheDir, "me.png").readBytes()))
        // the Mine tab shows the avatar the stand-in serves once the user is reloaded
        profile.finish()
        // Closing the profile returns to the Mine tab, which must end up showing a bitmap avatar.
        idleUntil { (mine.findViewById<ImageView>(R.id.ivMineAvatar).drawable as? android.graphics.drawable.BitmapDrawable) != null }
    }
}
