/*
 * Tests the assessment flows the home tab opens: the health baseline questionnaire and its radar
 * chart, the cardiovascular risk tool, the web-based questionnaires and their results, and the
 * course lists. Each test appends its content to the HomeArea lists before tab(mobile) opens the
 * home tab, and seeds the user's own records through tab's seed block. Screens are followed by
 * clicking views and taking the next started activity. rows() waits until a list has laid out the
 * expected number of rows, dialogShown() and dialog() find the confirmation or ruler dialog by its
 * shared tag, and pick() drives one ruler dialog from opening to closing. Saved answers are
 * checked on the user's records in StandInBackend.
 */
package com.yx.yunxhs.hometab

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.widgets.ruler.RuleView
import com.yx.yunxhs.R
import com.yx.yunxhs.newbiz.activity.card.ScaleActivity
import com.yx.yunxhs.newbiz.activity.health.AssessmentDetailActivity
import com.yx.yunxhs.newbiz.activity.health.AssessmentListActivity
import com.yx.yunxhs.newbiz.activity.home.EditorActivity
import com.yx.yunxhs.newbiz.activity.home.HealthEvaluationActivity
import com.yx.yunxhs.newbiz.activity.home.NewScaleActivity
import com.yx.yunxhs.newbiz.activity.home.NewScaleReslutActivity
import com.yx.yunxhs.newbiz.activity.home.RadarChartActivity
import com.yx.yunxhs.newbiz.activity.home.VideoDetailActivity
import com.yx.yunxhs.newbiz.activity.home.VideoListActivity
import com.yx.yunxhs.newbiz.activity.mine.setting.ScaleNewsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.HomeArea
import standin.StandInBackend

/** The home tab's assessments: the self health baseline, the cardiovascular risk tool, questionnaires and courses. */
@RunWith(RobolectricTestRunner::class)
class AssessmentTest : HomeTabRun() {

    /**
     * Waits until the RecyclerView has exactly n child views, then returns them in layout order.
     * Only rows that are laid out count, so n must fit on screen.
     */
    fun rows(list: RecyclerView, n: Int): List<View> {
        idleUntil { list.childCount == n }
        return (0 until n).map { list.getChildAt(it) }
    }

    /**
     * Returns null while no dialog with that tag is shown. dialog() force-unwraps both the
     * fragment and its Dialog, so call it only after dialogShown() is non-null.
     */
    fun FragmentActivity.dialogShown() = supportFragmentManager.findFragmentByTag("NormalCenterTwoLineDialog") as DialogFragment?
    fun FragmentActivity.dialog() = dialogShown()!!.dialog!!

    @Test
    fun theBaselineAnswersAreSavedAndTheRadarComputedFromThem() {
        // Three items: two in the 生理健康 dimension (ids 1 and 2) and one in 心理健康 (id 3).
        HomeArea.evaluationItems += listOf(rec("{id:1,title:'精力充沛',leftValue:'从不',rightValue:'总是',dimension:'生理健康'}"),
            rec("{id:2,title:'睡眠良好',leftValue:'从不',rightValue:'总是',dimension:'生理健康'}"),
            rec("{id:3,title:'心情愉快',leftValue:'从不',rightValue:'总是',dimension:'心理健康'}"))
        val view = tab("13800000201")
        bannerPage(view, 0).performClick()
        val evaluation = next<HealthEvaluationActivity>()
        val items = rows(evaluation.findViewById(R.id.recyclerview), 3)
        // Row titles are numbered by position, so the second row reads "2. ".
        assertEquals("2. 睡眠良好", (items[1]).text(R.id.tvItemTitle))
        listOf(90, 70, 40).forEachIndexed { i, answer ->
            val bar = items[i].findViewById<SeekBar>(R.id.colorseekbar)
            // Setting progress from code does not call onStopTrackingTouch, so the test calls it
            // by hand. That callback saves the answer.
            bar.progress = answer
            shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        }
        val saved = StandInBackend.users["13800000201"]!!.records("healthEvaluation")
        // Each answer is saved as its own request, so this waits until all three records have
        // arrived.
        idleUntil { saved.size == 3 }
        // Sorts by titleId, so the order in which the saves arrived does not matter.
        assertEquals(listOf(90, 70, 40), saved.sortedBy { it.get("titleId").asInt }.map { it.get("answer").asInt })
        evaluation.findViewById<View>(R.id.tvOk).performClick()
        val radar = next<RadarChartActivity>()
        idleUntil { radar.text(R.id.tvSuggest).isNotEmpty() }
        // The only 心理健康 answer, 40, is lower than the 生理健康 answers of 90 and 70, and that
        // dimension is the one named.
        assertEquals("需要关注：心理健康", radar.text(R.id.tvSuggest))
        // With every item answered, the button offers to take the assessment again. The partial
        // case below gets the continue label instead.
        assertEquals("再次测评", radar.text(R.id.tvSubmit))

        // the user clears the answers from the editor, confirming in the dialog
        radar.findViewById<View>(R.id.tvSubmit).performClick()
        val again = next<HealthEvaluationActivity>()
        rows(again.findViewById(R.id.recyclerview), 3)
        again.findViewById<View>(R.id.ivEditor).performClick()
        val editor = next<EditorActivity>()
        // Delete asks for confirmation first. Nothing is removed until the right-hand button of
        // the dialog is pressed.
        editor.findViewById<View>(R.id.llDelete).performClick()
        idleUntil { editor.dialogShown() != null }
        assertEquals("是否要清空所有测评记录", editor.dialog().findViewById<TextView>(R.id.tvDialogContent).text.toString())
        editor.dialog().findViewById<View>(R.id.tvBtnRight).performClick()
        idleUntil { editor.isFinishing }
        assertTrue(StandInBackend.users["13800000201"]!!.records("healthEvaluation").isEmpty())
        // The reopened evaluation screen refreshes its answered count to 0 after the records are
        // cleared.
        idleUntil { again.text(R.id.tvNumber) == "0" }
    }

    @Test
    fun withSomeAnswersTheBannerOpensTheRadarToContinue() {
        HomeArea.evaluationItems += listOf(rec("{id:1,title:'精力充沛',leftValue:'从不',rightValue:'总是',dimension:'生理健康'}"),
            rec("{id:2,title:'心情愉快',leftValue:'从不',rightValue:'总是',dimension:'心理健康'}"))
        // Only item 1 is answered, with 30, so the banner skips the questionnaire and goes to the
        // radar.
        val view = tab("13800000205") { records("healthEvaluation") += rec("{titleId:1,answer:30}") }
        bannerPage(view, 0).performClick()
        val radar = next<RadarChartActivity>()
        // The 生理健康 dimension, holding the one low answer, is named, and the button offers to
        // continue.
        assertEquals("需要关注：生理健康" to "继续测评", radar.text(R.id.tvSuggest) to radar.text(R.id.tvSubmit))
    }

    /** Picks [value] on the ruler dialog that [opener] shows, and confirms it. */
    fun pick(activity: FragmentActivity, opener: Int, value: Float) {
        // Every dialog in this flow uses the same tag, so pick() waits for its own dialog to close
        // before returning. Otherwise the next pick could act on the dialog still closing.
        activity.findViewById<View>(opener).performClick()
        idleUntil { activity.dialogShown() != null }
        activity.dialog().findViewById<RuleView>(R.id.rulerView).setCurrentValue(value)
        activity.dialog().findViewById<View>(R.id.tvBtnRight).performClick()
        idleUntil { activity.dialogShown() == null }
    }

    @Test
    fun theRiskToolScoresTheAnswersAndRefusesAMissingSex() {
        val view = tab("13800000202")
        bannerPage(view, 1).performClick()
        val scale = next<NewScaleActivity>()
        // Submitting with no sex chosen must show the "请选择性别" toast and open nothing.
        scale.findViewById<View>(R.id.tvSubmit).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast())
        scale.findViewById<View>(R.id.tvMan).performClick()
        pick(scale, R.id.rlBirthDay, 50f)
        pick(scale, R.id.rlHeighDay, 170f)
        pick(scale, R.id.tvWeightDay, 60f)
        // The answers come first and tvSubmit last, because submitting reads what is selected at
        // that moment.
        listOf(R.id.tvSmokeYes, R.id.tvGreater200, R.id.tvDiabetesNo, R.id.tvBloodPressure130To139, R.id.tvSubmit)
            .forEach { scale.findViewById<View>(it).performClick() }
        // The man and women choices exclude each other.
        assertTrue(scale.findViewById<View>(R.id.tvMan).isSelected && !scale.findViewById<View>(R.id.tvWomen).isSelected)
        val result = next<NewScaleReslutActivity>()
        // The risk shown comes from the choices made above: man, ruler values 50, 170 and 60,
        // smoker, over 200, no diabetes, blood pressure 130–139.
        assertEquals("您未来10年缺血性心血管疾病发病风险为3.9%", result.text(R.id.tvTopTitle))
    }

    @Test
    fun questionnairesOpenInTheWebPageAndTheirResultsInTheList() {
        // r1 has a single-choice question (type 1) whose options score 1 and 3, and a type 3
        // question with one option. r2 has no questions.
        HomeArea.questionnaires += listOf(
            rec("{releaseId:'r1',questionId:'q1',name:'焦虑自评',createAt:'2026-12-01',questions:[" +
                "{title:'紧张',type:1,sort:1,optionList:[{name:'没有',sort:1,score:1},{name:'经常',sort:2,score:3}]}," +
                "{title:'其他',type:3,sort:2,optionList:[{name:'补充',sort:1}]}]}"),
            rec("{releaseId:'r2',questionId:'q2',name:'睡眠质量',createAt:'2026-12-02',questions:[]}"))
        // The user answered r1: option sort 2 for question 1, and free text for question 2. r2
        // stays unanswered.
        val view = tab("13800000203") {
            records("questionnaire") += rec("{releaseId:'r1',createAt:'2026-12-05',answers:{'1':[2],'2':'偶尔失眠'}}")
        }
        val flipper = view.findViewById<android.view.ViewGroup>(R.id.viewFlipper)
        idleUntil { flipper.childCount == 2 }
        // The second flipper item prompts for r2, the questionnaire with no answer yet.
        assertEquals("请完成量表：睡眠质量", flipper.getChildAt(1).text(R.id.tvFlipper))
        flipper.getChildAt(1).findViewById<View>(R.id.tvGotoDetail).performClick()
        val scale = next<ScaleActivity>()
        val token = com.yx.yunxhs.biz.mine.login.LoginUtils.getUserToken()
        val web = find(scale.findViewById(R.id.llContainer)) { it is WebView } as WebView
        // The questionnaire page loads in a WebView, with the user's saved token in the URL
        // fragment.
        assertEquals("${System.getProperty(StandInBackend.SETTING)}/file/community/question-h5/index.html#/?token=$token", shadowOf(web).lastLoadedUrl)

        scale.findViewById<View>(R.id.tvRightTitle).performClick()
        val list = next<AssessmentListActivity>()
        val items = rows(list.findViewById(R.id.recyclerview), 2)
        // The answered r1 shows the date of the answer rather than its own createAt. The
        // unanswered r2 shows its createAt.
        assertEquals(listOf("焦虑自评 已评估 2026-12-05", "睡眠质量 未评估 2026-12-02"),
            items.map { "${it.text(R.id.tvAssessmentTitle)} ${it.text(R.id.tvAssessmentState)} ${it.text(R.id.tvTime)}" })
        // The mark for a new result is visible before the result is opened.
        assertEquals(View.VISIBLE, items[0].findViewById<View>(R.id.ivIcon).visibility)
        items[0].performClick()
        val detail = next<AssessmentDetailActivity>()
        val questions = rows(detail.findViewById(R.id.recyclerview), 2)
        // The score is 3, the score of option sort 2, which the answer picked. The free-text
        // question adds nothing.
        assertEquals("焦虑自评得分3分", detail.text(R.id.tvSuggest))
        assertEquals("紧张(单选)", questions[0].text(R.id.tvAssessmentTitle))
        val options = rows(questions[0].findViewById(R.id.rvItem), 2)
        // The chosen option shows its name followed by a check mark. The unchosen one shows a
        // letter label before its name.
        assertEquals(listOf(" A.没有", "经常 ✔"), options.map { it.text(R.id.tvOptionName) })
        // The free-text answer is appended to the type 3 question's single option.
        assertEquals("补充 偶尔失眠", rows(questions[1].findViewById(R.id.rvItem), 1)[0].text(R.id.tvOptionName))
        // read now: the list drops the new-result mark
        assertEquals(true, StandInBackend.users["13800000203"]!!.records("questionnaire")[0].get("read").asBoolean)

        // a questionnaire from the message centre opens at its own page
        val news = start<ScaleNewsActivity>(android.content.Intent(app, ScaleNewsActivity::class.java).putExtra("id", "r2").putExtra("mname", "睡眠质量"))
        assertEquals("睡眠质量", news.text(R.id.tvTitle))
        // The message-centre page opens the questionnaire's detail route with its release id, the
        // token and type=1.
        assertEquals("${System.getProperty(StandInBackend.SETTING)}/file/community/question-h5/index.html#/qs-details?id=r2&token=$token&type=1",
            shadowOf(find(news.findViewById(R.id.llContainer)) { it is WebView } as WebView).lastLoadedUrl)
    }

    @Test
    fun todaysCoursesOpenAndTheListsShowTheMostOpenedAndTheRecommended() {
        // c1 and c3 are recommended. Only c3 has HTML content.
        HomeArea.courses += listOf(rec("{id:'c1',title:'低盐饮食',flagVideo:1,recommend:true}"),
            rec("{id:'c2',title:'戒烟指导',flagVideo:0}"), rec("{id:'c3',title:'规律运动',flagVideo:1,recommend:true,content:'<p>每周五次</p>'}"))
        val view = tab("13800000204")
        idleUntil { view.text(R.id.tvRightName).isNotEmpty() }
        // The tab's two course cards show the recommended courses in the order they were added.
        assertEquals("低盐饮食" to "规律运动", view.text(R.id.tvLeftName) to view.text(R.id.tvRightName))
        view.findViewById<View>(R.id.ivRight).performClick()
        val web = next<VideoDetailActivity>().findViewById<WebView>(R.id.webView)
        idleUntil { shadowOf(web).lastLoadDataWithBaseURL != null }
        // The course body goes into the WebView through loadDataWithBaseURL, not as a URL.
        assertEquals("<p>每周五次</p>", shadowOf(web).lastLoadDataWithBaseURL.data)

        view.findViewById<View>(R.id.llMore).performClick()
        val videos = next<VideoListActivity>()
        // A lambda, because the list pages are created only when their tab is shown; each call
        // collects the RecyclerViews of the fragments that have views so far.
        val pages = { videos.supportFragmentManager.fragments.mapNotNull { it.view?.findViewById<RecyclerView>(R.id.recyclerview) } }
        // c3, the course opened above, leads the first list. c1 and c2 follow.
        assertEquals(listOf("规律运动", "低盐饮食", "戒烟指导"), rows(pages()[0], 3).map { it.text(R.id.tvName) })
        videos.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tlViewPagerTab).getTabAt(1)!!.select()
        // Waits until selecting the second tab has created its page.
        idleUntil { pages().size == 2 }
        // The second list holds only the recommended courses, c1 and c3.
        assertEquals(listOf("低盐饮食", "规律运动"), rows(pages()[1], 2).map { it.text(R.id.tvName) })
    }
}
