/*
 * Shows a patient's health-task cards in a vertical list and, below it, an editor that moves cards
 * between a "selected" grid and an "unselected" grid. onResume asks CardModel for the home list
 * and the card setting, and LiveData observers registered in initdata and initObserver push the
 * results into the adapters. Edits change only the in-memory arrayChecklist and arrayUnChecklist
 * until the "完成" tap sends the selected ids through renewCard, whose callback reloads both the
 * setting and the home list. A floating ivRight button animates in or out as the scroll position
 * crosses one screen height, and the boolean field records its state.
 */
package com.yx.yunxhs.newbiz.activity.card

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Intent
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltatix.xlib.base.BaseActivity
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yx.yunxhs.R
import com.yx.yunxhs.adapter.CardCheckAdapter
import com.yx.yunxhs.adapter.CardUnCheckAdapter
import com.yx.yunxhs.common.base.AppConstantData
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.newbiz.activity.card.RestingHeart.RestingHeartBeforeActivity
import com.yx.yunxhs.newbiz.activity.card.TemAndWeight.TemRecordActivity
import com.yx.yunxhs.newbiz.activity.card.TemAndWeight.WeightRecordActivity
import com.yx.yunxhs.newbiz.activity.card.booldAndsugger.BloodFatActivity
import com.yx.yunxhs.newbiz.activity.card.booldAndsugger.BloodRecordActivity
import com.yx.yunxhs.newbiz.activity.card.booldAndsugger.BloodSuggerRecordActivity
import com.yx.yunxhs.newbiz.activity.card.data.CardHomeItemBean
import com.yx.yunxhs.newbiz.activity.card.data.CardItem
import com.yx.yunxhs.newbiz.activity.card.data.CardList
import com.yx.yunxhs.newbiz.activity.card.data.CardModel
import com.yx.yunxhs.newbiz.activity.card.diet.DietActivity
import com.yx.yunxhs.newbiz.activity.card.drink.DrinkGoalsActivity
import com.yx.yunxhs.newbiz.activity.card.drink.DrinkRecordActivity
import com.yx.yunxhs.newbiz.activity.card.medical.MedicalKitHomeActivity
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.RehabilitationBeforeActivity
import com.yx.yunxhs.newbiz.activity.card.rehabilitation.RehabilitationGoalsActivity
import com.yx.yunxhs.newbiz.activity.card.sixmin.HealthSixminExperimentActivity
import com.yx.yunxhs.newbiz.activity.card.smoke.SmokeGoalsActivity
import com.yx.yunxhs.newbiz.activity.card.smoke.SmokeRecordActivity
import com.yx.yunxhs.newbiz.activity.card.sport.MyMedicalSportActivity
import com.yx.yunxhs.newbiz.activity.card.sport.plan.SportPlanActivity
import com.yx.yunxhs.newbiz.activity.card.sport.plan.StepPlanActivity
import com.yx.yunxhs.newbiz.activity.card.symptom.SymptomHomeActivity
import com.yx.yunxhs.newbiz.adapter.CardHomeAdapter
import com.yx.yunxhs.newbiz.utils.LogUtils
import com.yx.yunxhs.newbiz.utils.ScreenUtils
import kotlinx.android.synthetic.main.fragment_card.*

class CardHomeActivity : BaseActivity(),ViewTreeObserver.OnGlobalLayoutListener {
    // Makes the automatic switch into edit mode, taken when the setting has no selected list,
    // happen at most once.
    var isFlag :Boolean = false
    val cardModel: CardModel by viewModels()
    private val cardHomeAdapter by lazy {
        CardHomeAdapter()
    }
    // Filled from the "patientId" extra in initdata. onResume and the renewCard callback
    // dereference it with !!, so a missing extra throws there.
    var currentPatientId : String? = null
    // A non-null value makes onGlobalLayout scroll once to the card editor. It is cleared after
    // that first use.
    var from :String? = null
    override fun getLayoutId(): Int = R.layout.fragment_card

    override fun initOnCreate() {
        from = intent.getStringExtra("from")
        initListener()
        initdata()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the home list on every return to this screen, so records entered in the launched
        // activities show up.
        cardModel.getCardHomeList(currentPatientId!!)
        initCardData()
    }

    var layoutManger : LinearLayoutManager? = null
    private fun initdata() {
        var user=UserInfoUtil.get().getUserInfo()
        currentPatientId = intent.getStringExtra("patientId")



        // The editor area and tvRight are shown only when the logged-in user's id equals the
        // viewed patient id. For any other patient both are hidden, and the adapter gets
        // setVisible(true).
        if(user?.id==currentPatientId){
            cardHomeAdapter.setVisible(false)
            llBottom.visibility = View.VISIBLE
            tvRight.visibility = View.VISIBLE
        }else{
            cardHomeAdapter.setVisible(true)
            llBottom.visibility = View.GONE
            tvRight.visibility = View.GONE
        }

        // Each emission re-adds this activity as a global layout listener, so onGlobalLayout runs
        // after the new rows are laid out.
        cardModel.getCardHomeList().observe(this, Observer <List<CardHomeItemBean>>{
            recyclerview.viewTreeObserver.addOnGlobalLayoutListener(this)
            cardHomeAdapter.replaceData(it)
        })
        layoutManger = LinearLayoutManager(InnerAPI.context,
        LinearLayoutManager.VERTICAL,false)

        recyclerview.layoutManager = layoutManger
        recyclerview.adapter = cardHomeAdapter

    }


    private fun initListener() {
        tvRight.setOnClickListener {
            nestedScrollView.smoothScrollTo(0,llBottom.top)
            boolean = false
            translationenter()
        }

        ivBack.setOnClickListener {
            finish()
        }

        // Chooses the target screen by data.code, and a code with no branch does nothing.
        // TASK_001, TASK_002 and TASK_004 share one screen and tell it apart by the "position"
        // extra. The TASK_011 branch passes no patient id.
        cardHomeAdapter.setOnItemClickListener { adapter, view, position ->
            var data  = adapter.getItem(position) as CardHomeItemBean
            if(data.code ==AppConstantData.TASK_014){ //血糖
                startActivity(Intent(this, BloodSuggerRecordActivity::class.java)
                    .putExtra("patientId", currentPatientId)
                )
            } else if (data.code == AppConstantData.TASK_010) { //饮食
                startActivity(Intent(this, DietActivity::class.java)
                    .putExtra("patientId", currentPatientId)
                )
            } else if(data.code == AppConstantData.TASK_003){//血压
                startActivity(Intent(this, BloodRecordActivity::class.java)
                    .putExtra("patientId", currentPatientId))
            } else if (data.code == AppConstantData.TASK_002 ||
                    data.code == AppConstantData.TASK_004 || //用药
                    data.code == AppConstantData.TASK_001){

                startActivity(Intent(this, MyMedicalSportActivity::class.java)
                    .putExtra("position", data.code)
                    .putExtra("patientId", currentPatientId))

            } else if (data.code == AppConstantData.TASK_015) { //血脂
                startActivity(Intent(this, BloodFatActivity::class.java)
                    .putExtra("patientId", currentPatientId)
                )
            }else if (data.code == AppConstantData.TASK_011) {
                HealthSixminExperimentActivity.goToPage(this,HealthSixminExperimentActivity.TYPE_INITIATE_TYPE_1)
            }else if(data.code == AppConstantData.TASK_009){  //症状
                startActivity(Intent(this, SymptomHomeActivity::class.java)
                    .putExtra("patientId", currentPatientId))
            }else if(data.code ==AppConstantData.TASK_005){ //康复目标
                startActivity(Intent(this,RehabilitationBeforeActivity::class.java)
                    .putExtra("patientId", currentPatientId))
            }else if(data.code == AppConstantData.TASK_012){  //体温
                startActivity(Intent(this,TemRecordActivity::class.java)
                    .putExtra("patientId", currentPatientId))
            }else if(data.code == AppConstantData.TASK_013){ //体重
                startActivity(Intent(this,WeightRecordActivity::class.java)
                    .putExtra("patientId", currentPatientId))
            }else if(data.code == AppConstantData.TASK_006){  //心率测试
                startActivity(Intent(this,RestingHeartBeforeActivity::class.java)
                    .putExtra("patientId", currentPatientId))
            }else if(data.code == AppConstantData.TASK_008){ //吸烟
                startActivity(Intent(this,SmokeRecordActivity::class.java)
                    .putExtra("patientId", currentPatientId))
            }else if (data.code == AppConstantData.TASK_007){ //饮水
                startActivity(Intent(this,DrinkRecordActivity::class.java)
                    .putExtra("patientId", currentPatientId))
            }else if(data.code ==AppConstantData.TASK_016){
                startActivity(Intent(this,ScaleActivity::class.java)
                    .putExtra("patientId", currentPatientId))
            }

        }
    }

    // Called from every onResume: it sets the click listeners, registers the card-list observer,
    // which also triggers a fetch, and attaches the two grid adapters.
    private fun initCardData() {
        initCardListener()
        initObserver()
        initCardListData()
    }

    private fun initCardListData() {
        // Both grids use 4 columns, so 9 cards fill two full rows plus one card on a third row.
        var  checkLayoutManager  = GridLayoutManager(this,4)
        checkLayoutManager.orientation = GridLayoutManager.VERTICAL
        var  unCheckLayoutManager  = GridLayoutManager(this,4)
        unCheckLayoutManager.orientation = GridLayoutManager.VERTICAL
        
        recycleviewCheck.layoutManager = checkLayoutManager
        recycleviewCheck.adapter = cardCheckAdapter

        recycleviewUnCheck.layoutManager = unCheckLayoutManager
        recycleviewUnCheck.adapter = cardUnCheckAdapter
    }

    // Local working copies behind the two grids. Edit-mode taps change only these lists until the
    // selected ids are sent.
    var arrayChecklist : ArrayList<CardItem> = ArrayList()
    var arrayUnChecklist : ArrayList<CardItem> = ArrayList()
    // Reused buffer for the ids sent to renewCard. It is cleared before each fill.
    var revewData : ArrayList<String> = ArrayList()


    private fun initObserver() {
        cardModel.getCardList()
            .observe(this, Observer <CardList> {

                // Both lists are cleared first, so each emission replaces the previous contents
                // instead of appending to them.
                arrayChecklist!!.clear()
                arrayUnChecklist!!.clear()

                if(it.selected != null){
                    arrayChecklist!!.addAll(it.selected)
                    // Gives every selected card with a null isModify the value true. That keeps
                    // the later isModify!! check from failing, while cards that arrive with false
                    // stay locked in the selected grid.
                    for(index in 0 .. arrayChecklist.size-1){
                        if(arrayChecklist[index].isModify==null){
                            var cardItem = arrayChecklist[index]
                            cardItem.isModify = true
                            arrayChecklist.set(index,cardItem)
                        }
                    }
                    cardCheckAdapter.replaceData(arrayChecklist)
                }else{
                    // With no selected list, the screen opens in edit mode with "完成" and cancel
                    // visible. Unlike the tvEdit toggle, this path does not animate ivRight.
                    if(!isFlag){
                        isVisibility=true
                        isFlag = true
                        cardCheckAdapter.setFlag(true)
                        cardUnCheckAdapter.setFlag(true)
                        tvEdit.text = "完成"
                        tvCancel.visibility = View.VISIBLE
                    }

                }

                if(it.notSelected != null){
                    arrayUnChecklist!!.addAll(it.notSelected)
                    cardUnCheckAdapter.replaceData(arrayUnChecklist)
                }

            })

        // Only starts the fetch. The result comes back through the getCardList observer registered
        // above.
        cardModel.getCardSetting()

    }

    private fun initCardListener() {

        // Acts as a toggle. In edit mode a tap saves and leaves edit mode; otherwise it enters
        // edit mode and animates ivRight out.
        tvEdit.setOnClickListener {
            if(isVisibility){
                isVisibility=false
                cardCheckAdapter.setFlag(false)
                cardUnCheckAdapter.setFlag(false)
                tvEdit.text = "编辑"
                tvCancel.visibility = View.GONE
                revewData.clear()
                // The ids keep the grid order. Cards added during editing were inserted at index
                // 0, so they come first.
                for(i in 0..arrayChecklist.size-1){
                    revewData.add(arrayChecklist[i].id)
                }

                // The callback reloads the setting and the home list so both views reflect the
                // saved order.
                cardModel.renewCard(revewData,{
                    cardModel.getCardSetting()
                    cardModel.getCardHomeList(currentPatientId!!)

                })
                boolean = false
                translationenter()
            }else{
                isVisibility=true
                cardCheckAdapter.setFlag(true)
                cardUnCheckAdapter.setFlag(true)
                tvEdit.text = "完成"
                boolean = true
                translationout()
                tvCancel.visibility = View.VISIBLE
            }
        }

        // Cancel sends nothing. It reloads the setting, and the observer rebuilds both lists from
        // the server data, which drops local moves.
        tvCancel.setOnClickListener {
            isVisibility=false
            cardCheckAdapter.setFlag(false)
            cardUnCheckAdapter.setFlag(false)
            tvEdit.text = "编辑"
            tvCancel.visibility = View.GONE
            cardModel.getCardSetting()
        }

      cardCheckAdapter.setOnItemClickListener { adapter, view, position ->
          var data  = adapter.getItem(position) as CardItem
          // In edit mode, a card is moved to the front of the unselected grid only when its
          // isModify is true. A card with false ignores the tap.
          if(isVisibility){
              LogUtils.i("isModify:" + data.isModify)
              if(data.isModify!!){
                  arrayChecklist!!.removeAt(position)
                  var cardItem = adapter.getItem(position)
                  arrayUnChecklist.add(0,cardItem as CardItem)
                  cardCheckAdapter.replaceData(arrayChecklist)
                  cardUnCheckAdapter.replaceData(arrayUnChecklist)

              }
          }else{
              var item = arrayChecklist[position].id
              var data  = adapter.getItem(position) as CardItem
              // Outside edit mode, only these six codes open a goal or plan screen, and none of
              // them passes a patient id.
              if(data.code ==AppConstantData.TASK_001){
                  startActivity(Intent(this, StepPlanActivity::class.java))
              } else if( data.code ==AppConstantData.TASK_004){
                  startActivity(Intent(this, MedicalKitHomeActivity::class.java))
              }else if(data.code == AppConstantData.TASK_002){
                  startActivity(Intent(this, SportPlanActivity::class.java))
              }else if(data.code == AppConstantData.TASK_005){
                  startActivity(Intent(this,RehabilitationGoalsActivity::class.java))
              }else if(data.code == AppConstantData.TASK_008){
                  startActivity(Intent(this,SmokeGoalsActivity::class.java))
              }else if(data.code == AppConstantData.TASK_007){
                  startActivity(Intent(this,DrinkGoalsActivity::class.java))
              }

          }
        }

        // An unselected card moves to the front of the selected grid. Its isModify is set to true,
        // so it can be moved back later.
        cardUnCheckAdapter.setOnItemClickListener { adapter, view, position ->
            if(isVisibility){
                arrayUnChecklist!!.removeAt(position)
                var cardItem = adapter.getItem(position)
                (cardItem as CardItem).isModify = true
                arrayChecklist.add(0,cardItem)
                cardCheckAdapter.replaceData(arrayChecklist)
                cardUnCheckAdapter.replaceData(arrayUnChecklist)

            }


        }
        // The scroll threshold is one screen height.
        var screenHeight = ScreenUtils.getScreenHeight(this)
        // Scrolling at least one screen height down makes ivRight enter, and scrolling above it
        // makes ivRight go out. The boolean check starts each animation only when the threshold is
        // crossed, not on every scroll event.
        nestedScrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if(scrollY>=screenHeight){
                if(boolean){
                    boolean = false
                    translationenter()
                }
            }else{
                if(!boolean){
                    boolean = true
                    translationout()
                }
                
            }
        }

        // ivRight works as a back-to-top button.
        ivRight.setOnClickListener {
            nestedScrollView.fullScroll(View.FOCUS_UP)
        }
    }
    
    // Holds true after translationout and false after translationenter. It starts true, matching a
    // page that opens at the top.
    var boolean = true
    fun translationout(){
        // A new animator is inflated on each call and bound to ivRight, so calls do not share
        // animator state.
        var animator: Animator = AnimatorInflater.loadAnimator(this,R.anim.animator_translation_out2)
        animator.setTarget(ivRight)
        animator.start()
    }

    fun translationenter(){
        var animator: Animator = AnimatorInflater.loadAnimator(this,R.anim.animator_translation_enter2)
        animator.setTarget(ivRight)

        animator.start()
    }

    val cardCheckAdapter by lazy{
        CardCheckAdapter()
    }

    val cardUnCheckAdapter by lazy{
        CardUnCheckAdapter()
    }

    // Edit-mode flag. It switches the tap behaviour of both grids and the meaning of the tvEdit
    // button.
    var isVisibility = false

    // When opened with "from", scroll once to the bottom card area after the list is laid out
    override fun onGlobalLayout() {
        // The layout listener is removed only inside this branch. The home-list observer re-adds
        // it on each emission, but with from already null those later calls do nothing.
        if(from!=null){
            from = null
            boolean = false
            translationenter()
            // The 200 ms delay lets the layout settle, and llBottom.top is read when the runnable
            // runs, not when it is posted.
            nestedScrollView.postDelayed(Runnable {
                    nestedScrollView.smoothScrollTo(0,llBottom.top)
            },200)
            recyclerview.viewTreeObserver.removeGlobalOnLayoutListener(this)

        }
    }

}
