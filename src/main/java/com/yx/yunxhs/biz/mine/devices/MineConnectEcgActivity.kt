/*
 * Lists the user's bound devices and keeps the ECG row, the one whose id is "1", in step with the
 * connection and battery LiveData of EcgDevicesViewModel. MineDevicesViewModel.deviceDeviceList()
 * loads the list on creation and again on each DeviceAddSuccess event. checkEcgInfoIndex finds the
 * ECG row and also caches its downloadUrl and version, while the observers cache the Bluetooth
 * address and name; the update dialogs read those fields later. Unbinding goes through a
 * confirmation dialog whose right-button callback deletes the device and local files, and
 * disconnects Bluetooth when the last status was 2. An ECGVersion event shows an update prompt at
 * most once per activity instance.
 */
package com.yx.yunxhs.biz.mine.devices

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.xlib.base.ActivityConfig
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.LogUtils
import com.veltatix.xlib.utils.StringUtils
import com.veltatix.xlib.widgets.dialog.OnNormalDialogListener
import com.solveno.mybluetooths.InitBluetooth
import com.solveno.mybluetooths.utils.SharedPreferencesUtils
import com.ly.genjidialog.GenjiDialog
import com.ly.genjidialog.listener.ViewConvertListener
import com.ly.genjidialog.other.DialogGravity
import com.ly.genjidialog.other.ViewHolder
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.home.home.vm.HomeViewModel
import com.yx.yunxhs.biz.mine.data.MineDevicesViewModel
import com.yx.yunxhs.biz.mine.data.YxhsDevice
import com.yx.yunxhs.biz.mine.devices.adapter.MyConnectedDeviceAdapter
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesRepository
import com.yx.yunxhs.biz.mine.devices.data.EcgDevicesViewModel
import com.yx.yunxhs.common.eventbus.DeviceAddSuccess
import com.yx.yunxhs.common.eventbus.ECGVersion
import com.yx.yunxhs.common.utils.UserInfoUtil
import com.yx.yunxhs.newbiz.activity.HomeActivity
import com.yx.yunxhs.newbiz.dialog.NormalCenterDialog
import com.yx.yunxhs.newbiz.dialog.NormalUpDateDialog
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the OnNormalDialogListener for both the unbind confirmation from showInnerDialog and the
 * update dialog from showUpDataDialog.
 */
class MineConnectEcgActivity : BaseActivity(), OnNormalDialogListener {


    companion object {
        fun goToPage(context: Context) {
            context.startActivity(Intent(context, MineConnectEcgActivity::class.java))
        }
    }

    private val homeViewModel: HomeViewModel by viewModels()
    private val mineDevicesViewModel: MineDevicesViewModel by viewModels()
    private val ecgDevicesViewModel: EcgDevicesViewModel by viewModels()
    private val myConnectedDeviceAdapter: MyConnectedDeviceAdapter by lazy { MyConnectedDeviceAdapter() }
    /**
     * Set by showInnerDialog and read by clickRight; it keeps its value after a cancel until the
     * next unbind request overwrites it.
     */
    var unBindPosition: Int? = null
    /**
     * Both fields stay null until checkEcgInfoIndex finds an ECG row; upData opens nothing while
     * downloadUrl is null.
     */
    var downloadUrl: String? = null
    var version: String? = null
    /**
     * Filled from connectModel by its observer only when the status is 2, and by every
     * checkAdapterData call; clickRight disconnects this address.
     */
    var bluetootAddress: String? = null
    var bluetootName: String? = null
    var data: List<YxhsDevice> = ArrayList()
    private val initBluetooth: InitBluetooth by lazy {
        InitBluetooth.getInstance(
            this@MineConnectEcgActivity
        )
    }
    override fun getActivityConfig(): ActivityConfig {
        return ActivityConfig(
            false,
            R.color.colors_ffffffff,
            R.color.colors_ffffffff,
            true,
            true
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_connect_ecg
    }

    /**
     * Observers are registered after the adapter is attached, and initObserver starts the first
     * list load, so the result has somewhere to go.
     */
    override fun initOnCreate() {
        findViewById<ConstraintLayout>(R.id.rootView).fitsSystemWindows = true
        initListener()
        initList()
        initObserver()
    }
    private fun initObserver() {
        // replaceData puts in fresh rows, so checkAdapterData must copy the cached ECG status and
        // battery onto the new ECG row again.
        mineDevicesViewModel.deviceList.observe(this, {
            if (it == null) {
                return@observe
            }
            myConnectedDeviceAdapter.replaceData(it)

            checkAdapterData()
        })
        // For status 2 only the address and name are cached, and the row's snNo changes without a
        // redraw. For any other status, null included, the row's type takes that status and the
        // row is redrawn.
        ecgDevicesViewModel.connectModel.observe(this) {
                if (it == null) {
                    return@observe
                }
            val index = checkEcgInfoIndex()
            if (index < 0) {
                    return@observe
                }
                myConnectedDeviceAdapter.getItem(index)?.snNo = it.blueToothName
                connectStatus = it.connectStatus
                if (connectStatus != null && connectStatus == 2) {
                   bluetootAddress = it.bluetoothAddress
                   bluetootName = it.blueToothName
                }else {
                    myConnectedDeviceAdapter.getItem(index)?.type =connectStatus
                    myConnectedDeviceAdapter.getItem(index)?.snNo = it.blueToothName
                    myConnectedDeviceAdapter.notifyItemChanged(index)
                }

            }
        // Called after the deviceList observer is registered, so the first result reaches it.
        mineDevicesViewModel.deviceDeviceList()
        // initListener also observes batteryModel, so each battery change runs both that partial
        // update and this full resync.
        ecgDevicesViewModel.batteryModel.observe(this){
            checkAdapterData()
        }
    }

    /**
     * Sent by other screens after a device is added; the list is simply reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subDeviceConnectSuccess(entity: DeviceAddSuccess) {
        println("subDeviceConnectSuccess")
        mineDevicesViewModel.deviceDeviceList()
    }

    /**
     * Once set, later ECGVersion events are only logged for the rest of this instance's life.
     */
    var flag = false
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun subDeviceConnectSuccess(entity: ECGVersion) {
        LogUtils.i("subDeviceConnectSuccess"+flag)
       if (!flag){
           flag = true
           GenjiDialog().apply {
               getDialogOptions().apply {
                   setLayoutId(R.layout.dialog_app_updata)
                   setUnLeak(true)
                   setOutCancel(false)
                   setTouchCancel(false)
                   setGravity(DialogGravity.CENTER_CENTER)
                   setFullHorizontal(true)
                   // The bottom button first dismisses this prompt and then opens the download
                   // dialog built from the event's own address.
                   setConvertListener(object : ViewConvertListener() {
                       @SuppressLint("SetTextI18n")
                       override fun convertView(holder: ViewHolder, dialog: GenjiDialog) {
                           holder.getView<TextView>(R.id.BtnBottom)?.setOnClickListener {
                               dialog.dismiss()
                               showEcgUpData(entity)
                           }
                           val viewById = holder.getView<TextView>(R.id.tvTitle)
                           viewById?.text = "发现心电仪新版本，请下载安装后 继续使用"
                       }
                   })
               }
           }.showOnWindow(supportFragmentManager)
       }
    }
     fun showEcgUpData(entity: ECGVersion) {
        // This takes the version and downloadUrl from userInfo, not from the device row. Without
        // an address nothing opens; a missing name is sent empty.
        val version = "发现新版本" + UserInfoUtil.get().userInfo?.version
        var downloadUrl = UserInfoUtil.get().userInfo?.downloadUrl
        val bluetoothAddress = entity.bluetoothAddress ?: return
        val blueToothName = entity.blueToothName ?: ""
        val newInstance =
            NormalUpDateDialog.newInstance(version, downloadUrl!!, bluetoothAddress, blueToothName)
        newInstance.show(supportFragmentManager)
    }
    /**
     * Starts at 0; only the value 2 counts as connected, in the connectModel observer and in
     * clickRight.
     */
    var connectStatus :Int? = 0
    /**
     * Copies the current connectModel and batteryModel snapshot onto the ECG row. Example: status
     * 2, name "X", no battery value gives type 2, deviceName "X", battery 0, and snNo taken from
     * userInfo.
     */
    private fun checkAdapterData() {
        val index = checkEcgInfoIndex()
        if (index < 0) {
            return
        }
        myConnectedDeviceAdapter.getItem(index)?.type =
            ecgDevicesViewModel.connectModel.value?.connectStatus
        connectStatus =  ecgDevicesViewModel.connectModel.value?.connectStatus
        bluetootAddress = ecgDevicesViewModel.connectModel.value?.bluetoothAddress
        bluetootName =  ecgDevicesViewModel.connectModel.value?.blueToothName
        myConnectedDeviceAdapter.getItem(index)?.snNo = UserInfoUtil.get().userInfo?.snNo
        myConnectedDeviceAdapter.getItem(index)?.deviceName =
            ecgDevicesViewModel.connectModel.value?.blueToothName
        myConnectedDeviceAdapter.getItem(index)?.battery =
            ecgDevicesViewModel.batteryModel.value?.battery?:0
        myConnectedDeviceAdapter.notifyItemChanged(index)
    }
    /**
     * Linear scan that stops at the first row with id "1". It returns -1 when there is none, and
     * every caller then returns without touching the adapter.
     */
    private fun checkEcgInfoIndex(): Int {
        val data = myConnectedDeviceAdapter.getData()
        data.forEach {
            if (it.id.equals("1")) {
                downloadUrl = it.downloadUrl
                version =it.version
                return data.indexOf(it)
            }
        }
        return -1
    }

    private fun initList() {
        // Shown by the adapter whenever the list is empty.
        val mEmptyView = LayoutInflater.from(this)
            .inflate(R.layout.item_list_mine_connected_device_empty_view, null)
        myConnectedDeviceAdapter.setEmptyView(mEmptyView)
        findViewById<RecyclerView>(R.id.rvDeviceList).apply {
            layoutManager = LinearLayoutManager(this@MineConnectEcgActivity)
            adapter = myConnectedDeviceAdapter
        }
        // A null status trims to "", so rows without status "1" open the add-device screen as
        // well.
        myConnectedDeviceAdapter.setOnItemClickListener { _, _, position ->
            val data = myConnectedDeviceAdapter.getItem(position)
            val checkType = StringUtils.trimToEmpty(data?.status)

            if (!checkType.equals("1")) {
                MineAddDeviceActivity.goToPage(this@MineConnectEcgActivity)
            }
        }
        myConnectedDeviceAdapter.setOnRightClickListener(object :
            MyConnectedDeviceAdapter.OnRightClickListener {
            override fun onItemCick(postion: Int) {
                showInnerDialog(postion)
            }

            // Depends on downloadUrl, which is only set once checkEcgInfoIndex has found the ECG
            // row.
            override fun upData(postion: Int) {
                if (downloadUrl != null) {
                    showUpDataDialog()
                }
            }
        })
    }

     /**
      * The position is kept for clickRight, which runs only if the user confirms.
      */
     fun showInnerDialog(postion: Int) {
        unBindPosition = postion
        val report = NormalCenterDialog.newInstance(
            "确定与设备解除绑定？",
            "取消",
            "确定"
        )
        report.setOnNormalDialogListener(this)
        report.show(supportFragmentManager)
    }

    fun showUpDataDialog() {
        val version = "发现新版本$version"
        val downloadUrl  = downloadUrl
        val bluetootAddress  = bluetootAddress ?: return
        val bluetootName  = bluetootName ?: ""
        // This requires downloadUrl to be non-null; `!!` throws if it is missing. Without an
        // address nothing opens; a missing name is sent empty.
        val newInstance =
            NormalUpDateDialog.newInstance(version, downloadUrl!!, bluetootAddress, bluetootName)
        // The ECG flag and HomeActivity.isCloseStatus are changed before the update dialog appears,
        // whether or not the user goes on to update.
        initBluetooth.setEcgIsConnect(false)
        HomeActivity.isCloseStatus = true
        newInstance.setOnNormalDialogListener(this)
        newInstance.show(supportFragmentManager)
    }
    /**
     * This battery observer only sets the battery field of the ECG row; without an ECG row it does
     * nothing.
     */
    private fun initListener() {
        findViewById<TextView>(R.id.tvAddDevice).setOnClickListener {
            MineAddDeviceActivity.goToPage(this@MineConnectEcgActivity)
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        ecgDevicesViewModel.batteryModel.observe(this) {
            if (it != null) {
                val  parseInt = it.battery
                val checkEcgInfo = checkEcgInfoIndex()
                if (checkEcgInfo < 0) {
                    return@observe
                }
                myConnectedDeviceAdapter.getItem(checkEcgInfo)?.battery =  parseInt
                myConnectedDeviceAdapter.notifyItemChanged(checkEcgInfo)
            }
        }
    }

    /**
     * Built once, when the activity is constructed, from the current userInfo id and snNo; a null
     * part is joined in as the text "null". clickRight uses it as a SharedPreferences key.
     */
    var sdCardPath: String =
        Environment.getExternalStorageDirectory().path + "/" + "YunXi" + "/" + UserInfoUtil.get().userInfo?.id + "/" + UserInfoUtil.get().userInfo?.snNo + "/"
    /**
     * The parent folder of sdCardPath, and the one clickRight deletes.
     */
    var userDirPath: String =
        Environment.getExternalStorageDirectory().path + "/" + "YunXi" + "/" + UserInfoUtil.get().userInfo?.id + "/"

    /**
     * Everything below runs inside the callback given to deleteDevice. The order is: delete the
     * local folder, reload the list, reset HomeActivity.isUpLoad, disconnect only when status was
     * 2, refresh user info, then write "0" under the sdCardPath key and clear the stored info and
     * address.
     */
    override fun clickRight() {
        //解除绑定
        unBindPosition?.let {
            // The row at the remembered position must have a non-null id.
            val id = (myConnectedDeviceAdapter.getItem(it) as YxhsDevice).id
            mineDevicesViewModel.deleteDevice(id!!) {

                // Deletes the whole per-user folder (userDirPath), not only the device's snNo
                // subfolder.
                deleteDir(userDirPath)
                mineDevicesViewModel.deviceDeviceList()
                HomeActivity.isUpLoad = false
                //解绑心电仪
                if (connectStatus != null && connectStatus == 2) {
                    HomeActivity.isClose = true
                    initBluetooth.ClearRecord()
                    initBluetooth.diconnect(bluetootAddress)
                    initBluetooth.setEcgIsConnect(false)
                    LogUtils.i(">>>>>>>>>断开" + bluetootAddress)
                }
                //解绑主机
                homeViewModel.selectUserInfo()
                SharedPreferencesUtils.saveString(this@MineConnectEcgActivity, sdCardPath, "0")
                EcgDevicesRepository.getInstance().saveInfoDisk("")
                EcgDevicesRepository.getInstance().updateBluetoothAddress(null)
            }
        }
    }
    /**
     * A path that does not exist or is not a directory is ignored.
     */
    fun deleteDir(pPath: String) {
        val dir = File(pPath)
        deleteDirWihtFile(dir)
    }
    /**
     * Depth first: files are deleted, subfolders are handled by recursion, then the folder itself
     * is removed. Delete results are not checked, so a folder stays if anything inside it could
     * not be deleted. A null listFiles result counts as empty.
     */
    fun deleteDirWihtFile(dir: File?) {
        if (dir == null || !dir.exists() || !dir.isDirectory) return
        for (file in dir.listFiles().orEmpty()) {
            if (file.isFile) file.delete() else if (file.isDirectory) deleteDirWihtFile(
                file
            )
        }
        dir.delete()
    }
    override fun useEventbus(): Boolean {
        return true
    }
    /**
     * Cancelling the unbind only closes the dialog; unBindPosition is left as it was.
     */
    override fun clickLeft() {

    }

    override fun onCancle() {
    }

    override fun onDismiss() {

    }
}
