/*
 * Robolectric tests of real-name verification from the profile screen. One user passes after two
 * rejected inputs, and another fails and is refused a retry. submit() fills the name and ID number
 * and clicks submit, state() reads the status on the verification row, and MineRun's toast()
 * checks the answer to each action. Each test logs in a different account.
 */
package com.yx.yunxhs.mine

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.mine.MineNewUserIDVerifyActivity
import com.yx.yunxhs.newbiz.activity.mine.userInfor.MineUserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInBackend

@RunWith(RobolectricTestRunner::class)
class MineIdVerifyTest : MineRun() {

    /**
     * Does not wait; callers wait through toast() or idleUntil.
     */
    private fun MineNewUserIDVerifyActivity.submit(name: String, idCard: String) {
        findViewById<EditText>(R.id.etName).setText(name)
        findViewById<EditText>(R.id.etIdCard).setText(idCard)
        findViewById<View>(R.id.tvSubmit).performClick()
    }

    private fun MineUserInfoActivity.state() = findViewById<View>(R.id.muiiIdVerify).findViewById<TextView>(R.id.tvItemRight).text.toString()

    @Test
    fun theUserVerifiesOnceWithAValidNameAndIdNumber() {
        val mine = mineTab("13800000031")
        val profile = open<MineUserInfoActivity>(mine, R.id.cardMineInfo)
        idleUntil { profile.state() == "未认证" }
        val verify = open<MineNewUserIDVerifyActivity>(profile, R.id.muiiIdVerify)
        // a name in Latin letters, then a number whose check digit is wrong
        toast("身份证或名称格式不正确") { verify.submit("Wang", "110101198005150010") }
        toast("身份证或名称格式不正确") { verify.submit("王伟", "110101198005150011") }
        // A valid pair closes the screen instead of showing a toast.
        verify.submit("王伟", "110101198005150010")
        idleUntil { verify.isFinishing }
        // The accepted number is stored on the account's profile.
        assertEquals("110101198005150010", StandInBackend.users["13800000031"]!!.profile["idCard"].asString)
        idleUntil { profile.state() == "已认证" }
        // The Mine tab's verify badge turns selected once the profile is verified.
        assertTrue(mine.findViewById<ImageView>(R.id.ivBadgeVerify).isSelected)
        // verified users are not sent to verify again
        toast("不可重复实名认证") { profile.findViewById<View>(R.id.muiiIdVerify).performClick() }
    }

    @Test
    fun aFailedVerificationBarsAnotherForTheDay() {
        val profile = open<MineUserInfoActivity>(mineTab("13800000032"), R.id.cardMineInfo)
        // the card's birth date is not the user's (born 1980-05)
        toast("验证失败") { open<MineNewUserIDVerifyActivity>(profile, R.id.muiiIdVerify).submit("王伟", "110101199005150015") }
        // The failure shows on the profile row before the retry is refused.
        idleUntil { profile.state() == "认证失败" }
        toast("今日实名认证失败，24 小时内不可再次认证") { profile.findViewById<View>(R.id.muiiIdVerify).performClick() }
    }
}
