/*
 * Shows a screen that reports, for each of notifications, camera, location, phone state, storage,
 * microphone, body sensors, activity recognition and Bluetooth, whether the app can use it, and
 * lets the user turn it on. On every onResume, initShow reads the live system state and writes one
 * label per row: 已开启 in color_999999 or 去设置 in color_00C586. The camera, location, phone, storage,
 * sensor and activity-recognition click handlers read that label text back. If it says 已开启 they
 * open the app details page through goIntentSetting; otherwise they request the runtime
 * permission, and a denial also falls back to that page. Returning from any system settings page
 * resumes the activity, so initShow rebuilds every label from the real state. Some grant callbacks
 * also update their label at once.
 */
package com.yx.yunxhs.newbiz.activity.mine.setting

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import cn.jpush.android.api.JPushInterface
import com.veltatix.xlib.base.BaseActivity
import com.veltatix.xlib.utils.ToastNewUtils
import com.tbruyelle.rxpermissions.RxPermissions
import com.tencent.bugly.crashreport.inner.InnerAPI
import com.yanzhenjie.permission.AndPermission
import com.yx.yunxhs.R
import com.yx.yunxhs.biz.home.home.vm.HomeViewModel
import com.yx.yunxhs.common.utils.Utils
import com.yx.yunxhs.newbiz.utils.LogUtils
import rx.functions.Action1

class PermissionActivity : BaseActivity() {

    //适配Android 11报的
    val REQUEST_CODE: Int = 11111

    override fun getLayoutId(): Int {
        // Every findViewById in this class (tvTitle, ClCamera, tvStorage and the rest) expects its
        // view in this layout.
        return R.layout.activity_perminssion
    }

    /**
     * Created lazily by viewModels() on first access. The only use shown is the selectUserInfo
     * call in onCreate when saved state exists.
     */
    private val homeViewModel: HomeViewModel by viewModels()

    override fun initOnCreate() {
        // Only the title and the click handlers are set up here. The row labels are filled in by
        // initShow from onResume.
        findViewById<TextView>(R.id.tvTitle).setText("隐私管理")
        initListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the activity is being recreated from saved state, so the user
        // info is fetched again through the view model.
        if (savedInstanceState != null) {
            //重新获取用户信息
            homeViewModel.selectUserInfo()
        }
    }

    /**
     * Builds the intent for this app's notification settings, using the extras each Android range
     * reads. On 8.0 (O) and above, the package goes in android.provider.extra.APP_PACKAGE. From
     * 5.0 to below 8.0, the same action takes app_package plus app_uid. Older versions fall back
     * to the app details page, addressed by a package URI.
     */
    fun gotoNotificationSetting() {
        val intent = Intent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0及以上
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上到8.0以下
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
        } else {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", packageName, null)
        }
        // FLAG_ACTIVITY_NEW_TASK starts the settings page as a new task, whichever branch built
        // the intent.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun initListener() {
        // The back arrow just finishes this activity. No result is set for the caller.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        // The notification row hands off to JPush's own navigation to the notification settings
        // page. It has no fast-click guard and no label check, and tvNotify is rewritten by
        // initShow when the activity resumes.
        findViewById<ConstraintLayout>(R.id.cardNotify).setOnClickListener {
            JPushInterface.goToAppNotificationSettings(
                mActivity
            )
        }
//相机
        findViewById<ConstraintLayout>(R.id.ClCamera).setOnClickListener {
            // A tap for which Utils.isFastClick returns true is ignored. Every permission row
            // below starts with this same guard.
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            var tv: TextView = findViewById<TextView>(R.id.tvCamera)
            // The label that CamerPermission wrote in initShow is the state here. 已开启 sends the
            // user to the app details page, and any other text starts a CAMERA request.
            if (tv.text.equals("已开启")) {
                goIntentSetting()
            } else {
                // Below Android 6.0 nothing is requested, because runtime permissions start at M.
                // A tap on a row not marked 已开启 then does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AndPermission.with(this).runtime().permission(Manifest.permission.CAMERA)
                        .onGranted {
                            System.out.println(" onGranted")
                        }
                        .onDenied {
                            System.out.println(" onDenied")
                            // After any denial the app details page opens, so the user can grant
                            // the permission there by hand.
                            goIntentSetting()
                        }
                        .start()
                }
            }
        }

        //定位
        findViewById<ConstraintLayout>(R.id.ClLocation).setOnClickListener {
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            val tv = findViewById<TextView>(R.id.tvLocation)
            // initLocation marks this row 已开启 only when GPS is on and both location permissions
            // are granted. Otherwise initGPS either prompts for GPS or requests the permissions.
            if (tv.text.equals("已开启")) {
                goIntentSetting()
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    initGPS(this)
                }
            }
        }

        //电话
        findViewById<ConstraintLayout>(R.id.ClPhone).setOnClickListener {
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            var tv: TextView = findViewById<TextView>(R.id.tvPhone)
            if (tv.text.equals("已开启")) {
                goIntentSetting()
            } else {
                // READ_PHONE_STATE is requested without an SDK check, unlike the other rows. Its
                // onGranted leaves tvPhone for initShow to update.
                AndPermission.with(this).runtime().permission(Manifest.permission.READ_PHONE_STATE)
                    .onGranted {
                        System.out.println(" onGranted")
                    }
                    .onDenied {
                        System.out.println(" onDenied")
                        goIntentSetting()
                    }
                    .start()
            }

        }

        //存储
        findViewById<ConstraintLayout>(R.id.ClStorage).setOnClickListener {
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            var tv: TextView = findViewById<TextView>(R.id.tvStorage)
            if (tv.text.equals("已开启")) {
                goIntentSetting()
            } else {
                // On Android 11 and above, the legacy storage permissions are requested first.
                // Once they are granted, the user is sent to the all-files-access page, and the
                // answer comes back in onActivityResult under REQUEST_CODE. If
                // isExternalStorageManager is already true, the tap does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//android 11
                    //先判断有没有权限
                    if (!Environment.isExternalStorageManager()) {
                        AndPermission.with(this).runtime()
                            .permission(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                            .onGranted {
                                System.out.println(" onGranted")
                                //以下适配11的方法
                                val intent =
                                    Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                                // The package URI makes the settings page open directly on this
                                // app's all-files-access entry. The package name is read from
                                // InnerAPI.context.
                                intent.setData(Uri.parse("package:${InnerAPI.context.packageName}"))
                                startActivityForResult(intent, REQUEST_CODE);
                            }
                            .onDenied {
                                System.out.println(" onDenied")
                                goIntentSetting()
                            }
                            .start()
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Android 6.0 to 10 need only the runtime grants. Success therefore sets
                    // tvStorage to 已开启 straight away, without waiting for initShow.
                    AndPermission.with(this).runtime()
                        .permission(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        .onGranted {
                            System.out.println(" onGranted")
                            findViewById<TextView>(R.id.tvStorage).setText("已开启")
                            findViewById<TextView>(R.id.tvStorage).setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.color_999999
                                )
                            )
                        }
                        .onDenied {
                            System.out.println(" onDenied")
                            goIntentSetting()
                        }
                        .start()
                }
            }

        }


        //麦克风
        findViewById<ConstraintLayout>(R.id.ClMicrophone).setOnClickListener {
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            // This row ignores its label and probes the microphone directly with
            // isVoicePermission. A working recorder opens the details page, and a failing one
            // starts the RECORD_AUDIO request.
            if (isVoicePermission()) {
                goIntentSetting()
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AndPermission.with(this).runtime().permission(Manifest.permission.RECORD_AUDIO)
                        .onGranted {
                            System.out.println(" onGranted")
                            // Updated immediately, in the same grey 已开启 style that initShow uses,
                            // so the row reflects the grant before the next resume.
                            findViewById<TextView>(R.id.tvMicrophone).setText("已开启")
                            findViewById<TextView>(R.id.tvMicrophone).setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.color_999999
                                )
                            )
                        }
                        .onDenied {
                            System.out.println(" onDenied")
                            goIntentSetting()
                        }
                        .start()
                }
            }
        }


        //传感器
        findViewById<ConstraintLayout>(R.id.ClSensor).setOnClickListener {
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            var tv: TextView = findViewById<TextView>(R.id.tvSensor)
            // Below M, initShow already marks this row 已开启. A tap there reaches goIntentSetting,
            // and the M-gated request below only runs on 6.0 and above.
            if (tv.text.equals("已开启")) {
                this.goIntentSetting()
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AndPermission.with(this)
                        .runtime()
                        .permission(Manifest.permission.BODY_SENSORS)
                        .onGranted {
                            System.out.println(" onGranted")
                            findViewById<TextView>(R.id.tvSensor).setText("已开启")
                            findViewById<TextView>(R.id.tvSensor).setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.color_999999
                                )
                            )
                        }
                        .onDenied {
                            System.out.println(" onDenied")
                            goIntentSetting()
                        }
                        .start()
                }
            }
        }

        //体感
        findViewById<ConstraintLayout>(R.id.ClPhysical).setOnClickListener {
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }
            var tv: TextView = findViewById<TextView>(R.id.tvPhysical)
            if (tv.text.equals("已开启")) {
                this.goIntentSetting()
            } else {
                // ACTIVITY_RECOGNITION is requested only on Android 11 and above. Those are the
                // only versions on which initShow makes this row visible; on older ones it is
                // GONE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    AndPermission.with(this)
                        .runtime()
                        .permission(Manifest.permission.ACTIVITY_RECOGNITION)
                        .onGranted {
                            System.out.println(" onGranted")
                            findViewById<TextView>(R.id.tvPhysical).setText("已开启")
                            findViewById<TextView>(R.id.tvPhysical).setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.color_999999
                                )
                            )

                        }
                        .onDenied {
                            System.out.println(" onDenied")
                            goIntentSetting()
                        }
                        .start()
                }
            }
        }

        //蓝牙
        findViewById<ConstraintLayout>(R.id.ClBlueTooth).setOnClickListener {
            if (Utils.isFastClick()) {
                return@setOnClickListener
            }

            // getDefaultAdapter returns null on devices without Bluetooth, and that case only
            // shows a toast.
            val defaultAdapter = BluetoothAdapter.getDefaultAdapter()
            if (defaultAdapter != null) {
                // enable() asks the adapter to switch Bluetooth on and returns whether the request
                // was accepted. True marks the row 已开启 at once; false shows 去设置.
                if (defaultAdapter.enable()) {
                    findViewById<TextView>(R.id.tvBlueTooth).setText("已开启")
                    findViewById<TextView>(R.id.tvBlueTooth).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_999999
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.tvBlueTooth).setText("去设置")
                    findViewById<TextView>(R.id.tvBlueTooth).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_00C586
                        )
                    )
                }
            } else {
                Toast.makeText(this, "该设备不支持蓝牙或没有蓝牙模块", Toast.LENGTH_SHORT).show()
            }

        }
    }


    /**
     * Only REQUEST_CODE does work here. After the all-files-access page closes,
     * isExternalStorageManager decides between the 已开启 label and the 存储权限获取失败 toast. The details
     * page (1111111) and location settings (0) have no case here. onResume runs after this
     * callback, so initShow refreshes those rows.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> if (resultCode == 2) {

            }
            REQUEST_CODE -> {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (Environment.isExternalStorageManager()) {
                            findViewById<TextView>(R.id.tvStorage).setText("已开启")
                            findViewById<TextView>(R.id.tvStorage).setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.color_999999
                                )
                            )
                        } else {
                            // The failure is reported only as a toast. tvStorage keeps whatever
                            // text it had, and initShow sets 去设置 when the activity resumes.
                            ToastNewUtils.showToast("存储权限获取失败")
                        }
                    }
                }
            }
        }
    }


    /**
     * 跳转到设置
     */
    fun goIntentSetting() {
        // Opens the system app details page for this package, where any of the app's permissions
        // can be changed.
        var settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        var uri: Uri = Uri.fromParts("package", getPackageName(), null);
        settingsIntent.setData(uri);
        try {
            // Started for a result with 1111111, which onActivityResult does not handle; the
            // labels come back through initShow on resume. An exception from the launch, such as
            // no activity matching the intent, is only printed.
            this.startActivityForResult(settingsIntent, 1111111)
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }


    override fun onResume() {
        super.onResume()
        // initShow runs on every resume, including the return from each settings page opened here.
        // This keeps every label in step with the current system state.
        initShow();
    }

    /**
     * Rewrites each row's label from the live state, in this order: notification, camera,
     * location, Bluetooth, phone, microphone, then the SDK-dependent rows. The text written here
     * is exactly what the click handlers compare against 已开启.
     */
    private fun initShow() {
        //通知
        var state: Int = JPushInterface.isNotificationEnabled(mActivity)
        // 开启推送权限，返回 1
        LogUtils.i("state：" + state)
        // Only a value of 1 from isNotificationEnabled counts as on. Any other value shows 去设置.
        if (state == 1) {
            //开启推送服务
            findViewById<TextView>(R.id.tvNotify).setText("已开启")
            findViewById<TextView>(R.id.tvNotify).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_999999
                )
            )
        } else {
            findViewById<TextView>(R.id.tvNotify).setText("去设置")
            findViewById<TextView>(R.id.tvNotify).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_00C586
                )
            )

        }

        //相机
        CamerPermission();
        //定位
        initLocation();

        //蓝牙
        checkBlueTooth();

        //电话
        checkPermission(Manifest.permission.READ_PHONE_STATE, findViewById<TextView>(R.id.tvPhone))

        // isVoicePermission starts a real recording on every resume. The label therefore shows
        // whether the microphone could actually record, not just whether RECORD_AUDIO is granted.
        if (isVoicePermission()) {
            findViewById<TextView>(R.id.tvMicrophone).setText("已开启")
            findViewById<TextView>(R.id.tvMicrophone).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_999999
                )
            )
        } else {
            findViewById<TextView>(R.id.tvMicrophone).setText("去设置")
            findViewById<TextView>(R.id.tvMicrophone).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_00C586
                )
            )
        }

//        传感器
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11 and above, the activity-recognition row is shown. Storage counts as on
            // only when the app is external storage manager; the WRITE_EXTERNAL_STORAGE grant is
            // not consulted.
            findViewById<ConstraintLayout>(R.id.ClPhysical).setVisibility(View.VISIBLE);

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    findViewById<TextView>(R.id.tvStorage).setText("已开启")
                    findViewById<TextView>(R.id.tvStorage).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_999999
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.tvStorage).setText("去设置")
                    findViewById<TextView>(R.id.tvStorage).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_00C586
                        )
                    )
                }
            }
            // Body sensors and activity recognition go through checkPermission, which writes the
            // label and returns a value this method ignores.
            checkPermission(Manifest.permission.BODY_SENSORS, findViewById<TextView>(R.id.tvSensor))
            checkPermission(
                Manifest.permission.ACTIVITY_RECOGNITION,
                findViewById<TextView>(R.id.tvPhysical)
            )
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6.0 to 10 hide the activity-recognition row and judge storage by the
            // WRITE_EXTERNAL_STORAGE grant.
            findViewById<ConstraintLayout>(R.id.ClPhysical).setVisibility(View.GONE);
            checkPermission(Manifest.permission.BODY_SENSORS, findViewById<TextView>(R.id.tvSensor))
            checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                findViewById<TextView>(R.id.tvStorage)
            )

        } else {
            // Below 6.0, permissions are granted at install time, so the sensor row is marked on
            // without a check.
            findViewById<ConstraintLayout>(R.id.ClPhysical).setVisibility(View.GONE);
            findViewById<TextView>(R.id.tvSensor).setText("已开启")
            findViewById<TextView>(R.id.tvSensor).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_999999
                )
            )
        }

    }


    fun checkBlueTooth() {
        // Reports whether the adapter is enabled right now, without changing it; only the row's
        // click handler calls enable(). On a device with no adapter, the toast appears on every
        // resume because initShow calls this each time.
        var defaultAdapter = BluetoothAdapter.getDefaultAdapter()
        if (defaultAdapter != null) {
            if (defaultAdapter.isEnabled()) {
                findViewById<TextView>(R.id.tvBlueTooth).setText("已开启")
                findViewById<TextView>(R.id.tvBlueTooth).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_999999
                    )
                )
            } else {
                findViewById<TextView>(R.id.tvBlueTooth).setText("去设置")
                findViewById<TextView>(R.id.tvBlueTooth).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_00C586
                    )
                )
            }
        } else {
            Toast.makeText(this, "该设备不支持蓝牙或没有蓝牙模块", Toast.LENGTH_SHORT).show()
        }
    }

    fun isVoicePermission(): Boolean {
        // Tests microphone access by actually recording. It builds an AudioRecord on the MIC
        // source at 22050 Hz, mono, 16-bit PCM, with the smallest buffer that getMinBufferSize
        // reports for those settings. It then starts recording and reads the recording state.
        // RECORDSTATE_STOPPED after startRecording gives false, and so does any exception while
        // building or starting; otherwise the result is true.
        try {
            val sampleRateInHz: Int = 22050
            val channelConfig: Int = AudioFormat.CHANNEL_CONFIGURATION_MONO
            val audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT
            val audioRecord: AudioRecord = AudioRecord(
                MediaRecorder.AudioSource.MIC, 22050,
                channelConfig, audioFormat,
                AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat)
            )

            try {
                //开始录制音频
                audioRecord.startRecording()
                // 录音未能启动，视为没有麦克风权限
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                    return false
                }
            } finally {
                // release runs in finally, so the recorder is freed on the false return, on the
                // normal path and when startRecording throws.
                audioRecord.release()
            }

        } catch (e: Exception) {
            return false
        }
        return true
    }

    fun checkPermission(pemission: String, textView: TextView): Boolean {
        // Writes the label for one permission and returns whether it is granted. On M and above it
        // asks PackageManager about the fixed package name com.yx.yunxhs; below M it always
        // reports granted with 已开启.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val i = packageManager.checkPermission(pemission, "com.yx.yunxhs")
            if (i == PackageManager.PERMISSION_GRANTED) {
                textView.setText("已开启")
                textView.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_999999
                    )
                )
                return true
            } else {
                textView.setText("去设置")
                textView.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_00C586
                    )
                )
            }
            return false
        } else {
            textView.setText("已开启")
            textView.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_999999
                )
            )
            return true
        }

    }

    /**
     * 检查是否获取定位失败
     */
    private fun initLocation() {
        // Shows 已开启 only when all three conditions hold: the GPS provider is enabled,
        // ACCESS_FINE_LOCATION is granted and ACCESS_COARSE_LOCATION is granted. For example, both
        // permissions granted with GPS switched off still gives 去设置.
        val locationManager: LocationManager =
            getSystemService(LOCATION_SERVICE) as LocationManager
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                findViewById<TextView>(R.id.tvLocation).setText("去设置")
                findViewById<TextView>(R.id.tvLocation).setTextColor(
                    ContextCompat.getColor(
                        this, R.color.color_00C586
                    )
                )
            } else {
                //有权限，判断粗略定位权限
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Fine location is granted but coarse is not, so the row still shows 去设置.
                    findViewById<TextView>(R.id.tvLocation).setText("去设置")
                    findViewById<TextView>(R.id.tvLocation).setTextColor(
                        ContextCompat.getColor(
                            this, R.color.color_00C586
                        )
                    )
                } else {
                    findViewById<TextView>(R.id.tvLocation).setText("已开启")
                    findViewById<TextView>(R.id.tvLocation).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_999999
                        )
                    )
                }
            }
        } else {
            // With the GPS provider off, the permissions are not checked at all.
            findViewById<TextView>(R.id.tvLocation).setText("去设置")
            findViewById<TextView>(R.id.tvLocation).setTextColor(
                ContextCompat.getColor(
                    this, R.color.color_00C586
                )
            )
        }
    }

    /**
     * 检测相机权限
     */
    fun CamerPermission() {
        // Checks CAMERA with PackageManager against com.yx.yunxhs, with no SDK gate. It then
        // writes tvCamera in the shared 已开启 / 去设置 style that the camera click handler reads back.
        var i: Int =
            packageManager.checkPermission(
                Manifest.permission.CAMERA,
                "com.yx.yunxhs"
            )
        if (i == PackageManager.PERMISSION_GRANTED) {
            findViewById<TextView>(R.id.tvCamera).setText("已开启")
            findViewById<TextView>(R.id.tvCamera).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_999999
                )
            )
        } else {
            findViewById<TextView>(R.id.tvCamera).setText("去设置")
            findViewById<TextView>(R.id.tvCamera).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_00C586
                )
            )
        }
    }


    /**
     * 获取定位权限
     */
    private fun initGPS(activity: Activity) {
        // If the GPS provider is off, openGPSDialog points the user to location settings and no
        // permission is requested. If it is on, RxPermissions asks for coarse and fine location
        // together.
        val locationManager: LocationManager =
            activity.getSystemService(LOCATION_SERVICE) as LocationManager
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            openGPSDialog()
        } else {
            // The RxPermissions instance is bound to the activity passed in, which is this
            // activity when called from the location row.
            val rxPermissions: RxPermissions = RxPermissions(activity)
            rxPermissions.request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ).subscribe(Action1<Boolean> {
                findViewById<TextView>(R.id.tvLocation).setText("去设置")
                findViewById<TextView>(R.id.tvLocation).setTextColor(
                    ContextCompat.getColor(
                        this, R.color.color_00C586
                    )
                )
            })
        }
    }

    /**
     * 异位置权限错误提示框
     */
    private fun openGPSDialog() {
        // Asks the user to turn on GPS. Cancelling with back or a tap outside, and the NO button,
        // both only show the 读取位置权限被禁用 toast.
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.GPSService))
            .setMessage(getString(R.string.GPSContent))
            .setOnCancelListener(DialogInterface.OnCancelListener { di: DialogInterface? ->
                //由于弹出框里一个开启按钮、一个取消按钮、一个点击界面上不用的地方，所以取消定义为没有读取位置权限
                Toast.makeText(this, "读取位置权限被禁用", Toast.LENGTH_SHORT).show()
            })
            .setPositiveButton(
                getString(R.string.Setting),
                DialogInterface.OnClickListener { di: DialogInterface?, i: Int ->
                    //*如果不能跳到设置权限的界面，尝试修改intent
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    // Opens the system location source page with request code 0, which
                    // onActivityResult ignores. The location label is refreshed by initLocation
                    // when the activity resumes.
                    startActivityForResult(intent, 0)
                }
            )
            .setNeutralButton(
                getString(R.string.NO),
                DialogInterface.OnClickListener { di: DialogInterface, i: Int ->
                    //点击了否，表示没有读取位置权限
                    di.dismiss()
                    // The NO button dismisses the dialog first, then shows the same toast as
                    // cancelling.
                    Toast.makeText(this, "读取位置权限被禁用", Toast.LENGTH_SHORT).show()
                }
            )
            .show()
        builder.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
            }

        })
    }
}
