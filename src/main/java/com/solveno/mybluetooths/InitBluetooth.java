/*
 * Wraps a bound BluetoothService in a per-process singleton that an activity uses to scan for BLE
 * devices, connect and drive ECG-style data transfer, bind and sync blood-pressure monitors
 * through OMRONLib, and push firmware updates through the Nordic DFU library. Each listener setter
 * stores its listener and, if the service is already bound, forwards it at once, and
 * onServiceConnected replays the stored service-side listeners, so setters work before or after
 * binding. The constructor registers a broadcast receiver, notification channels and the DFU
 * progress listener, and initBluetooth then binds the service and obtains the adapter.
 * Blood-pressure binding state (type, name, id, address) lives in fields that init loads from
 * stored DeviceInfo records and that the shared Omron callback updates.
 */
package com.solveno.mybluetooths;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.solveno.mybluetooths.entity.BpDataInfo;
import com.solveno.mybluetooths.entity.DeviceInfo;
import com.solveno.mybluetooths.ifc.BatteryListener;
import com.solveno.mybluetooths.ifc.BloodPressureBindSuccess;
import com.solveno.mybluetooths.ifc.ConnectListener;
import com.solveno.mybluetooths.ifc.CurrentEcgListener;
import com.solveno.mybluetooths.ifc.DeviceListener;
import com.solveno.mybluetooths.ifc.ECGDeviceInfoListener;
import com.solveno.mybluetooths.ifc.MeasuringListener;
import com.solveno.mybluetooths.ifc.OnWriteSuccessListener;
import com.solveno.mybluetooths.ifc.PulseOximeterListener;
import com.solveno.mybluetooths.ifc.ReadBloodPressure;
import com.solveno.mybluetooths.ifc.RssiListener;
import com.solveno.mybluetooths.ifc.SearchListener;
import com.solveno.mybluetooths.ifc.StartServiceSuccessListener;
import com.solveno.mybluetooths.ifc.StepListener;
import com.solveno.mybluetooths.ifc.YuYueBloodSuggerListener;
import com.solveno.mybluetooths.ifc.YuYueDataListener;
import com.solveno.mybluetooths.ifc.upgrade;
import com.solveno.mybluetooths.newService.BluetoothService;
import com.solveno.mybluetooths.receiver.ReceiverUtils;
import com.solveno.mybluetooths.service.DfuService;
import com.solveno.mybluetooths.utils.LogUtils;
import com.solveno.mybluetooths.utils.SharedPreferencesUtils;
import com.solveno.mylibrary.R;
import com.omron.lib.OMRONLib;
import com.omron.lib.common.OMRONBLEErrMsg;
import com.omron.lib.device.DeviceType;
import com.omron.lib.model.BPData;
import com.omron.lib.ohc.OHQDeviceManager;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.litepal.LitePalApplication;

public class InitBluetooth implements Runnable {
    public static final String TAG = "initBluetooth";
    /**
     * Key passed to registerApp, both from initOmron and again inside init.
     */
    private final String mKey = "YOUR_OMRON_APP_KEY";    //授权KEY
    /**
     * Milliseconds after which a delayed task stops a scan started by either scanLeDevice overload
     * (5 s).
     */
    private static final long SCAN_PERIOD = 5000;
    private ConnectListener connectListener;
    private ECGDeviceInfoListener ecgDeviceInfoListener;
    private BatteryListener batteryListener;
    private CurrentEcgListener currentEcgListener;
    private YuYueBloodSuggerListener yuYueBloodSuggerListener;
    YuYueDataListener yuYueDataListener;
    OnWriteSuccessListener onWriteSuccessListener;
    private SearchListener searchListener;
    Activity activity;
    /**
     * True while a scan started here runs. Both overloads set it, so the one-argument scanLeDevice
     * also refuses to start while a targeted scan is active.
     */
    private boolean mScanning;
    private upgrade upgrade;
    /**************血压******************/
    public static OMRONLib omronlib = null;
    /**
     * Guards the targeted scan in scanLeDevice(Context, boolean, String). It is set when that scan
     * starts and cleared on a match, on the timeout or on stop, so a second call while it runs
     * returns at once.
     */
    public boolean isRecent;
    /**
     * Keeps the latest targeted-scan callback so the stop branch can cancel it; stopping only
     * mLeScanCallback would leave that scan running.
     */
    private BluetoothAdapter.LeScanCallback mBindScanCallback;

    /**
     * Keeps the listener so onServiceConnected can hand it over after a later bind, and forwards
     * it now if the service is already bound; the other service listener setters follow the same
     * pattern.
     */
    public void setOnWriteSuccessListener(OnWriteSuccessListener onWriteSuccessListener) {
        this.onWriteSuccessListener = onWriteSuccessListener;
        if (mBluetoothService!=null){
            mBluetoothService.setOnWriteSuccessListener(onWriteSuccessListener);
        }

    }

    /**
     * Stored as well as forwarded, because onServiceConnected replays it after the service binds.
     */
    public void setOnSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
        if (mBluetoothService!=null){
            mBluetoothService.setSearchListenerr(searchListener);
        }
    }

    public upgrade getUpgrade() {
        return upgrade;
    }

    /**
     * The DFU progress listener calls this object on start, progress, completion and error without
     * null checks, so set it before upgrade() starts a transfer.
     */
    public void setUpgrade(upgrade upgrade) {
        this.upgrade = upgrade;
    }

    /**
     * Created without an explicit looper, so it posts to the looper of the thread that constructed
     * this object; both scan timeouts run there.
     */
    Handler mHandler = new Handler();
    /**
     * Assigned in onServiceConnected and cleared by stopService or onServiceDisconnected; guarded
     * methods do nothing while it is null.
     */
    private BluetoothService mBluetoothService;
    /**
     * True from onServiceConnected until stopService, exit or onServiceDisconnected clears it.
     * Being static it is shared by every instance, and exit and stopService use it to decide
     * whether to unbind and stop.
     */
    public static Boolean blueserviceflag = false;
    /**
     * Filled by initBluetoothAdapter and handed to the service in onServiceConnected; both
     * scanLeDevice overloads use it.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private DeviceListener mDeviceListener;
    private BloodPressureBindSuccess bloodPressureBindSuccess;
    ReadBloodPressure readBloodPressure;
    private PulseOximeterListener pulseOximeterListener;
    private RssiListener rssiListener;
    private StepListener stepListener;

    public ECGDeviceInfoListener getEcgDeviceInfoListener() {
        return ecgDeviceInfoListener;
    }

    /**
     * Needs a bound service. Like diconnectAll, diconnect, search, record, notificationHistoryECG,
     * connectAll, setCount and initZero, it dereferences mBluetoothService directly, so it throws
     * before binding or after stopService().
     */
    public void ClearRecord() {
        mBluetoothService.ClearRecord();
    }

    /**
     * Like most forwarding methods here, it drops the request without notice while no service is
     * bound.
     */
    public void startRead() {
        if (mBluetoothService != null)
            mBluetoothService.startRead();
    }

    public void setEcgDeviceInfoListener(ECGDeviceInfoListener ecgDeviceInfoListener) {
        this.ecgDeviceInfoListener = ecgDeviceInfoListener;
        if (mBluetoothService != null)
            mBluetoothService.setEcgDeviceInfoListener(ecgDeviceInfoListener);
    }

    public BatteryListener getBatteryListener() {
        return batteryListener;
    }

    public void setBatteryListener(BatteryListener batteryListener) {
        this.batteryListener = batteryListener;
        if (mBluetoothService != null)
            mBluetoothService.setBatteryListener(batteryListener);
    }

    public CurrentEcgListener getCurrentEcgListener() {
        return currentEcgListener;
    }

    public void setCurrentEcgListener(CurrentEcgListener currentEcgListener) {
        this.currentEcgListener = currentEcgListener;
        if (mBluetoothService != null)
            mBluetoothService.setCurrentEcgListener(currentEcgListener);
    }

    public YuYueBloodSuggerListener getYuYueBloodSuggerListener() {
        return yuYueBloodSuggerListener;
    }

    public void setYuYueBloodSuggerListener(YuYueBloodSuggerListener yuYueBloodSuggerListener) {
        this.yuYueBloodSuggerListener = yuYueBloodSuggerListener;
        if (mBluetoothService != null)
            mBluetoothService.setYuYueBloodSuggerListener(yuYueBloodSuggerListener);
    }

    public YuYueDataListener getYuYueDataListener() {
        return yuYueDataListener;
    }

    public void setYuYueDataListener(YuYueDataListener yuYueDataListener) {
        this.yuYueDataListener = yuYueDataListener;
        if (mBluetoothService != null)
            mBluetoothService.setYuYueDataListener(yuYueDataListener);
    }
    private static InitBluetooth instance;
    /**
     * Callback for the general scan: it passes each result straight to mDeviceListener with no
     * filtering or de-duplication, and drops results while no listener is set.
     */
    BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
            if (null != mDeviceListener) {
                mDeviceListener.onBluetoothDevice(bluetoothDevice);
            }
        }
    };
    /**
     * Creates the single instance lazily with the first activity passed. Later calls ignore their
     * argument, so the instance keeps that first activity along with its receiver registration and
     * DFU listener.
     */
    public static synchronized InitBluetooth getInstance(Activity context) {
        if (instance == null) {
            instance = new InitBluetooth(context);
        }
        return instance;
    }

    /**
     * Read only by mLeScanCallback and never forwarded to the service.
     */
    public void setmDeviceListener(DeviceListener mDeviceListener) {
        this.mDeviceListener = mDeviceListener;
    }


    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
        if (mBluetoothService != null)
            mBluetoothService.setmConnectListener(connectListener);
    }

    /**
     * onBindComplete of the shared Omron callback calls this without a null check, so set it
     * before bind().
     */
    public void setBloodPressureBindSuccess(BloodPressureBindSuccess bloodPressureBindSuccess) {
        this.bloodPressureBindSuccess = bloodPressureBindSuccess;
    }

    /**
     * onDataReadComplete calls this without a null check, so set it before syncData().
     */
    public void setReadBloodPressure(ReadBloodPressure readBloodPressure) {
        this.readBloodPressure = readBloodPressure;
    }

    /**
     * 测量状态监听
     */
    MeasuringListener mMeasuringListener;
    /**
     * Set by upgrade(); isDfuServiceRunning and the delayed notification cancels in
     * dfuProgressListener read it.
     */
    Context context;

    public void setmMeasuringListener(MeasuringListener mMeasuringListener) {
        this.mMeasuringListener = mMeasuringListener;
        if (mBluetoothService != null) {
            mBluetoothService.setmMeasuringListener(mMeasuringListener);
        }
    }

    public void setExportOff() {
        if (mBluetoothService != null) {
            mBluetoothService.setExportOff();
        }
    }

    public void setExportOn() {
        if (mBluetoothService != null) {
            mBluetoothService.setExportOn();
        }
    }

    /**
     * 获取版本
     */
    public void getVersion() {
        LogUtils.i(">>>>>>>>>>>>>>" + mBluetoothService);
        if (mBluetoothService != null) {
            mBluetoothService.getVersion();
        }
    }

    public void diconnectAll() {
        mBluetoothService.disConnectAll();
    }

    /**
     * 释放连接
     */
    public void exit() {
        // Unbinds first, while blueserviceflag still reads true. It then closes the service object
        // and resets its connection flags, and finally calls stopService, which sends the stop
        // intent and nulls mBluetoothService. If the flag was already false, nothing is unbound or
        // stopped by intent, and mBluetoothService stays non-null.
        if (mBluetoothService != null) {
            LogUtils.i(">>>>>>>>>>>");
            if (blueserviceflag) {
                activity.unbindService(mServiceConnection);
            }
            mBluetoothService.close();
            mBluetoothService.stopSelf();
            mBluetoothService.setEcgIsConnect(false);
            mBluetoothService.setConnectTing(false);
            stopService();
            blueserviceflag = false;
        }
    }

    /**
     * 关闭服务
     */
    public void stopService(){
        // Does nothing unless the service is marked bound. After it runs mBluetoothService is
        // null, so the unguarded forwarding methods must wait until initService binds again.
        if (blueserviceflag){
            Intent intent = new Intent(activity, BluetoothService.class);
            activity.stopService(intent);
            blueserviceflag = false;
            mBluetoothService = null;
        }
    }

    /**
     * 断开连接
     */
    public void diconnect(String address) {
        mBluetoothService.disConnect(address);
    }

    public StartServiceSuccessListener getStartServiceSuccessListener() {
        return startServiceSuccessListener;
    }

    public void setStartServiceSuccessListener(StartServiceSuccessListener startServiceSuccessListener) {
        this.startServiceSuccessListener = startServiceSuccessListener;
    }

    StartServiceSuccessListener startServiceSuccessListener;

    /**
     * 初始化蓝牙
     */
    public void initBluetooth() {
        // Binding is asynchronous and onServiceConnected arrives later on the main thread. When
        // this is called on the main thread, the adapter is therefore assigned before
        // onServiceConnected hands it to the service.
        initService();
        mBluetoothAdapter = initBluetoothAdapter(activity);
    }

    /**
     * 初始化血压计
     */
    public void initOmron() {
        // init repeats the registration and then restores the last stored blood-pressure binding.
        omronlib.registerApp(mKey, activity);
        init();
    }




    /**
     * Runs once per process through getInstance. LitePal and OHQDeviceManager are initialized
     * here, before anything reads DeviceInfo records or Omron devices.
     */
    public InitBluetooth(Activity activity) {
        this.activity = activity;
        LitePalApplication.initialize(activity);
        OHQDeviceManager.init(activity);
        // The receiver below matches this same action string and starts a general scan when it
        // arrives.
        IntentFilter filter = ReceiverUtils.makeGattUpdateIntentFilter("com.solveno.mybluetooths.utils.Const.DISADDRESS");
        activity.registerReceiver(receiver, filter);
        // Notification channels exist only from API 26, so below that the whole channel block is
        // skipped.
        if (Build.VERSION.SDK_INT >= 26) {
            DfuServiceInitiator.createDfuNotificationChannel(activity);

            // Create channels...
            NotificationChannel onGoingChannel = new NotificationChannel(CONNECTED_DEVICE_CHANNEL,
                    activity.getString(R.string.channel_connected_devices_title),
                    NotificationManager.IMPORTANCE_LOW);
            onGoingChannel.setDescription(activity.getString(R.string.channel_connected_devices_description));
            onGoingChannel.setShowBadge(false);
            onGoingChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationChannel fileReceivedChannel = new NotificationChannel(FILE_SAVED_CHANNEL,
                    activity.getString(R.string.channel_files_title),
                    NotificationManager.IMPORTANCE_LOW);
            fileReceivedChannel.setDescription(activity.getString(R.string.channel_files_description));
            fileReceivedChannel.setShowBadge(false);
            fileReceivedChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            NotificationChannel proximityWarningChannel = new NotificationChannel(PROXIMITY_WARNINGS_CHANNEL,
                    activity.getString(R.string.channel_proximity_warnings_title),
                    NotificationManager.IMPORTANCE_LOW);
            proximityWarningChannel.setDescription(activity.getString(R.string.channel_proximity_warnings_description));
            proximityWarningChannel.setShowBadge(false);
            proximityWarningChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            // Register channels in system
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(onGoingChannel);
            notificationManager.createNotificationChannel(fileReceivedChannel);
            notificationManager.createNotificationChannel(proximityWarningChannel);
        }

        // Cancels any DFU notification still showing, then registers dfuProgressListener so
        // transfers started by upgrade() report through the upgrade object.
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(DfuBaseService.NOTIFICATION_ID);
        DfuServiceListenerHelper.registerProgressListener(activity, dfuProgressListener);
    }

    public static final String CONNECTED_DEVICE_CHANNEL = "connected_device_channel";
    public static final String FILE_SAVED_CHANNEL = "file_saved_channel";
    public static final String PROXIMITY_WARNINGS_CHANNEL = "proximity_warnings_channel";
    BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            // A broadcast with this action starts the general scan, which returns at once if a
            // scan is already running.
            if (intent.getAction().equals("com.solveno.mybluetooths.utils.Const.DISADDRESS")) {
                scanLeDevice(true);
            }
        }
    };

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast needs the binder to be the service's LocalBinder, meaning a service in this
            // process; any other binder throws ClassCastException.
            mBluetoothService = ((BluetoothService.LocalBinder) service).getService();
            mBluetoothService.initService();
            // Replays every service-side listener set before binding, since the setters could not
            // forward them while mBluetoothService was null.
            if (mMeasuringListener != null) {
                mBluetoothService.setmMeasuringListener(mMeasuringListener);
            }
            if (connectListener != null) {
                mBluetoothService.setmConnectListener(connectListener);
            }
            if (yuYueDataListener != null) {
                mBluetoothService.setYuYueDataListener(yuYueDataListener);
            }
            if (yuYueBloodSuggerListener != null) {
                mBluetoothService.setYuYueBloodSuggerListener(yuYueBloodSuggerListener);
            }
            if (currentEcgListener != null) {
                mBluetoothService.setCurrentEcgListener(currentEcgListener);
            }

            if (batteryListener != null) {
                mBluetoothService.setBatteryListener(batteryListener);
            }

            if (ecgDeviceInfoListener != null) {
                mBluetoothService.setEcgDeviceInfoListener(ecgDeviceInfoListener);
            }
            if (onWriteSuccessListener!=null){
                mBluetoothService.setOnWriteSuccessListener(onWriteSuccessListener);
            }

            if (searchListener!=null){
                mBluetoothService.setSearchListenerr(searchListener);
            }
            Log.i(TAG, "initService: 服务开启");
            // The service is marked bound only after its listeners are attached; exit and
            // stopService rely on this flag.
            blueserviceflag = true;
            // Hands over the adapter obtained by initBluetoothAdapter, so that field must already
            // be set when the connection arrives.
            mBluetoothService.setmBluetoothAdapter(mBluetoothAdapter);

            // Called without a null check, so the listener must be set before initBluetooth binds.
            // After this point the unguarded calls such as search or connectAll can be made.
            startServiceSuccessListener.StartServiceSuccess();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The system calls this when the service's process goes away; unbindService does not
            // trigger it, so stopService clears the field itself.
            mBluetoothService = null;
            blueserviceflag = false;
            Log.i(TAG, "initService: 服务关闭");
        }
    };



    public void search() {
        mBluetoothService.search();
    }

    public void record(boolean open) {
        mBluetoothService.Record(open);
    }

    public void notificationHistoryECG(boolean open) {
        mBluetoothService.notificationHistoryECG(open);
    }

    /**
     * 历史数据继续执行
     */
    public void startHistory(long id){
        if (mBluetoothService != null) {
            mBluetoothService.ReStartsent(id);
        }
    }

    /**
     * 关闭历史
     */
    public boolean setCloseHis() {
        // Returns false both when no service is bound and when the service itself returns false,
        // so callers cannot tell the two cases apart.
        if (mBluetoothService != null) {
            return mBluetoothService.setCloseHis();
        }
        return false;
    }

    /**
     * 开启历史: subscribes to the history characteristic, so the frames asked for by startRead
     * arrive.
     */
    public void setOpenHis() {
        if (mBluetoothService != null) {
            mBluetoothService.notificationHistoryECG(true);
        }
    }

    /**
     * Readies the patch for a firmware update: with true the history transfer is stopped and its
     * pointer saved (as setCloseHis), so reading goes on from there after the update.
     */
    public void setupfb(boolean isUpdate) {
        if (isUpdate && mBluetoothService != null) {
            mBluetoothService.setCloseHis();
        }
    }

    /**
     * The targeted-scan callback calls this after a match; the call is dropped silently if the
     * service is not yet bound.
     */
    public void connect(BluetoothDevice bluetoothDevice) {
        if (mBluetoothService != null) {
            mBluetoothService.connect(bluetoothDevice);
        }
    }
    public void setEcgIsConnect(boolean isConnect){
        if (mBluetoothService != null) {
            mBluetoothService.setEcgIsConnect(isConnect);
        }
    }

    public void setConnectTing(boolean isConnect){
        if (mBluetoothService != null) {
            mBluetoothService.setConnectTing(isConnect);
        }
    }

    /**
     * Returns false while unbound, otherwise whatever the service's connect returns.
     */
    public boolean connect(String deviceAddress) {
        if (mBluetoothService != null) {
            return mBluetoothService.connect(deviceAddress);
        }
        return false;
    }

    /**
     * Package-visible list that the stop branch of the targeted scanLeDevice hands to connectAll;
     * this class never changes it itself.
     */
    ArrayList<String> address = new ArrayList<>();

    public void connectAll(ArrayList<String> addresses) {
        mBluetoothService.connectAll(addresses);
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed. The bound instance arrives later in
     * mServiceConnection, not when this returns.
     */
    public void initService() {
        Intent bindIntent = new Intent(activity, BluetoothService.class);
        activity.bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Stores the adapter in the field as well as returning it. If Bluetooth is off, it launches
     * the system enable request and returns the still-disabled adapter without waiting for the
     * user's answer.
     */
    public BluetoothAdapter initBluetoothAdapter(Context context) {
        final BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
            Log.i(TAG, "initBluetoothAdapter: " + mBluetoothAdapter);
        }
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            context.startActivity(enableBtIntent);
        }
        return mBluetoothAdapter;
    }

    public void setCount(long count) {
        mBluetoothService.setCount(count);
    }

    /**
     * Only removes the stored "count" preference; it neither disconnects anything nor calls the
     * service.
     */
    public void unbindECG(Context context) {
        SharedPreferencesUtils.clearOne(context, "count");
    }


    /**
     * With true, scans for one address, connects on the first match and stops after SCAN_PERIOD.
     * With false, stops both kinds of scan and then connects to the addresses in the address list.
     */
    public void scanLeDevice(Context context, final boolean enable, final String deviceAddress) {

        if (enable) {
            if (isRecent)
                return;
            isRecent = true;
            mBluetoothAdapter = initBluetoothAdapter(context);
            // 扫描到指定地址的设备后停止扫描并连接
            final BluetoothAdapter.LeScanCallback bindScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
                    // Compares with String.equals, so deviceAddress must match getAddress exactly,
                    // which uses uppercase hex separated by colons.
                    if (bluetoothDevice.getAddress().equals(deviceAddress)) {
                        isRecent = false;
                        mScanning = false;
                        mBluetoothAdapter.stopLeScan(this);
                        // Pauses 500 ms between stopping the scan and connecting.
                        // SystemClock.sleep blocks the thread that delivered the scan result and
                        // ignores interrupts.
                        SystemClock.sleep(500);
                        connect(bluetoothDevice);
                    }
                }

            };
            // This timeout is not removed on a match, so it still fires SCAN_PERIOD after the
            // start. If a newer targeted scan has begun by then, it clears isRecent and mScanning
            // but stops only its own callback.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isRecent = false;
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(bindScanCallback);
                    activity.invalidateOptionsMenu();
                }
            }, SCAN_PERIOD);

            mScanning = true;
            mBindScanCallback = bindScanCallback;
            mBluetoothAdapter.startLeScan(bindScanCallback);
        } else {
            isRecent = false;
            mScanning = false;
            // Both the general callback and the latest targeted callback are stopped, since either
            // may be running.
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            if (mBindScanCallback != null) {
                mBluetoothAdapter.stopLeScan(mBindScanCallback);
            }
            // connectAll dereferences the service directly, so this branch needs a bound service.
            connectAll(address);
        }

        // Rebuilds the activity's options menu after every start or stop; each timeout does so
        // again.
        activity.invalidateOptionsMenu();
    }


    /**
     * Starts a SCAN_PERIOD scan that reports through mLeScanCallback. Unlike the targeted overload
     * it does not call initBluetoothAdapter, so the adapter must already be set.
     */
    public void scanLeDevice(final boolean enable) {
        if (enable) {
            if (mScanning)
                return;
            // Stopping early does not remove this task, so it still fires later and clears
            // mScanning, even if a newer scan has started in between.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    activity.invalidateOptionsMenu();
                }
            }, SCAN_PERIOD);

            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }

        activity.invalidateOptionsMenu();
    }

    /******************************************************血压**************************************************/
    //同步数据标识：true 未同步，false 同步中
    private boolean mSyncFlag = true;
    //血压-显示数据：最后一次读取的数据
    private BPData mShowBp = null;

    //血压-绑定类型：初始化时是最后一次绑定类型
    private String mBindType = "";
    //血压-绑定名称：初始化时是最后一次绑定设备名称
    private String mBindName = "";
    //血压-绑定ID：初始化时是最后一次绑定设备ID
    private String mBindId = "";
    //血压-绑定Address：初始化时是最后一次绑定设备Address
    private String mBindAddress = "";
    //血压-设备类型：初始化时是最后一次设备类型
    private DeviceType mDeviceType = null;
    /**
     * Type string that bind() picks from the device name. onBindComplete copies it into mBindType
     * and saves it with the new DeviceInfo.
     */
    String mTypeTemp;


    /**
     * This one callback serves both bindDevice in startBind and getDeviceData in syncData.
     * onBindComplete answers the bind, onDataReadComplete answers the sync, and onFailure resets
     * mSyncFlag and mBindingflag.
     */
    private OMRONLib.OmronBleCallBack mOmronBleCallBack =
            new OMRONLib.OmronBleCallBack() {


                // Resetting both flags lets either operation be retried; the error text is only
                // logged.
                @Override
                public void onFailure(OMRONBLEErrMsg omronbleErrMsg) {

                    mSyncFlag = true;
                    mBindingflag = true;
                    LogUtils.i(omronbleErrMsg.getErrMsg());

                }

                @Override
                public void onBindComplete(String deviceName, String deviceId, String address) {
                    // Library callbacks may arrive off the main thread, so the toast is posted
                    // through runOnUiThread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "绑定成功", Toast.LENGTH_LONG).show();
                        }
                    });
                    Log.i("BindBpListActivity", "onBindComplete deviceName:" + deviceName + ",deviceId:" + deviceId + ",address" + address);

                    mBindingflag = true;
                    mBindAddress = address;
                    mBindId = deviceId;
                    mBindName = deviceName;
                    mBindType = mTypeTemp;
                    // Deletes every stored record with the same device id before saving the new
                    // one, so rebinding a device leaves one record for its id.
                    for (int i = 0; i < mDeviceInfos.size(); i++) {
                        DeviceInfo info = mDeviceInfos.get(i);
                        if (deviceId.equals(info.getmDeviceId())) {
                            DeviceInfo.deleteById(info.getId() + "");
                        }
                    }
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setmDeviceType(mTypeTemp);
                    deviceInfo.setmDeviceName(deviceName);
                    deviceInfo.setmDeviceId(deviceId);
                    deviceInfo.setmDeviceAddress(address);
                    deviceInfo.save();
                    // Refreshes the cached list so a later bind in the same session compares
                    // against the current records.
                    mDeviceInfos = DeviceInfo.getAllDeviceInfo();
                    bloodPressureBindSuccess.onSuccess();

                }

                @Override
                public void onDataReadComplete(List<BPData> list) {
                    // The busy flag is cleared before saving, so a new sync can start even if
                    // saving throws.
                    mSyncFlag = true;
                    List<BpDataInfo> bpDataInfos = new ArrayList<>();
                    mShowBp = null;
                    for (int i = 0; i < list.size(); i++) {
                        BpDataInfo info = new BpDataInfo();
                        BPData data = list.get(i);
                        info.setmSystolic(data.getSystolic());
                        info.setmDiastolic(data.getDiastolic());
                        info.setmPulse(data.getPulse());
                        info.setmArrhythmiaFlg(data.getArrhythmiaFlg());
                        info.setmBmFlg(data.getBmFlg());
                        info.setmCwsFlg(data.getCwsFlg());
                        info.setmMeasureTime(data.getMeasureTime());
                        // Readings are tagged with mBindType, which init() loads from the stored
                        // binding and onBindComplete updates.
                        info.setmDeviceType(mBindType);
                        bpDataInfos.add(info);
                        // mShowBp ends as the last element of list, or stays null when the list is
                        // empty.
                        if (i == list.size() - 1) {
                            mShowBp = data;
                        }
                        Log.i(TAG, "高压 ： " + data.getSystolic());
                        Log.i(TAG, "低压 ： " + data.getDiastolic());
                        Log.i(TAG, "脉搏 ： " + data.getPulse());
                        Log.i(TAG, "心率不齐状态 ： " + data.getArrhythmiaFlg());
                        Log.i(TAG, "身体移动状态 ： " + data.getBmFlg());
                        Log.i(TAG, "臂带宽松状态 ： " + data.getCwsFlg());
                        Log.i(TAG, "测量时间 ： " + data.getMeasureTime());
                    }
                    // All readings are saved in one call before the listener receives the
                    // converted list.
                    BpDataInfo.saveAll(bpDataInfos);
                    readBloodPressure.onSuccess(bpDataInfos);

                }
            };


    /**
     * Loaded by bind() before startBind; onBindComplete iterates it, so it must be loaded before a
     * bind completes.
     */
    private List<DeviceInfo> mDeviceInfos = null;
    private boolean mBindingflag = true;//绑定标识：true 未绑定，false绑定中


    private OMRONLib.OmronBleCallBack bindCallBack = new OMRONLib.OmronBleCallBack() {
        @Override
        public void onFailure(OMRONBLEErrMsg omronbleErrMsg) {

            mBindingflag = true;
        }

        @Override
        public void onBindComplete(String deviceName, String deviceId, String address) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "绑定成功", Toast.LENGTH_LONG).show();
                }
            });
            Log.i("BindBpListActivity", "onBindComplete deviceName:" + deviceName + ",deviceId:" + deviceId);

            mBindingflag = true;
            Intent info = new Intent();
            info.putExtra("deviceName", deviceName);
            info.putExtra("deviceId", deviceId);
            info.putExtra("address", address);
            for (int i = 0; i < mDeviceInfos.size(); i++) {
                DeviceInfo deviceInfo1 = mDeviceInfos.get(i);
                if (deviceId.equals(deviceInfo1.getmDeviceId())) {
                    DeviceInfo.deleteById(deviceInfo1.getId() + "");
                }
            }
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setmDeviceType(mTypeTemp);
            deviceInfo.setmDeviceName(deviceName);
            deviceInfo.setmDeviceId(deviceId);
            deviceInfo.setmDeviceAddress(address);
            deviceInfo.save();
            mDeviceInfos = DeviceInfo.getAllDeviceInfo();

        }

        @Override
        public void onDataReadComplete(List<BPData> list) {
            mBindingflag = true;
        }
    };

    /**
     * 扫描到的设备列表
     **/
    public ArrayList<String> getBloodPressureList() {
        ArrayList<String> devicesName = new ArrayList<>();
        if (omronlib != null) {
            devicesName = (ArrayList<String>) omronlib.getOMRONDeviceList();
            for (int i = 0; i < devicesName.size(); i++) {
                LogUtils.i(devicesName.get(i));
            }
        }
        return devicesName;
    }

    public List<DeviceInfo> getAllOrmBloodInfo() {
        return DeviceInfo.getAllDeviceInfo();
    }

    /**
     * 同步数据
     */
    public void syncData() {

        if (mDeviceType == null) {
            Toast.makeText(activity, "请选择设备类型", Toast.LENGTH_LONG).show();
            return;
        }
        if (mSyncFlag) {
            mSyncFlag = false;

            // The shared callback's onDataReadComplete resets mSyncFlag and delivers the readings
            // to readBloodPressure.
            OMRONLib.getInstance().getDeviceData(activity, mDeviceType, mBindId, mOmronBleCallBack, mBindAddress);
        } else {
            Toast.makeText(activity, "正在同步数据，请勿重复点击", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Takes the record id as a string, the same form onBindComplete passes. The mBind fields are
     * left untouched, so syncData keeps using them until init or a new bind changes them.
     */
    public void deleteBloodPressure(String id) {
        DeviceInfo.deleteById(id);
    }


    /**
     * 初始化血压计
     */
    public void init() {

        // The registration result is only logged; loading the stored binding goes ahead even when
        // registerApp returns false.
        boolean flag = omronlib.registerApp(mKey, activity);
        LogUtils.i("flag" + flag);


        List<DeviceInfo> deviceInfos = DeviceInfo.getAllDeviceInfo();
        LogUtils.i("deviceInfos" + deviceInfos.size());

        // Treats the last record in the returned list as the current binding. With no records the
        // mBind fields keep their earlier values and mDeviceType stays null, so syncData refuses
        // to run.
        if (deviceInfos.size() > 0) {
            DeviceInfo deviceInfo = deviceInfos.get(deviceInfos.size() - 1);
            mBindType = deviceInfo.getmDeviceType();
            mBindName = deviceInfo.getmDeviceName();
            mBindId = deviceInfo.getmDeviceId();
            mBindAddress = deviceInfo.getmDeviceAddress();
            // A stored type other than these eight names leaves mDeviceType unchanged.
            if ("HEM-9200T".equals(mBindType)) {
                mDeviceType = DeviceType.BLOOD_9200T;
            } else if ("HEM-9200L".equals(mBindType)) {
                mDeviceType = DeviceType.BLOOD_9200L;
            } else if ("U32J".equals(mBindType)) {
                mDeviceType = DeviceType.U32J;
            } else if ("J750".equals(mBindType)) {
                mDeviceType = DeviceType.J750;
            } else if ("J730".equals(mBindType)) {
                mDeviceType = DeviceType.J730;
            } else if ("J761".equals(mBindType)) {
                mDeviceType = DeviceType.J761;
            }else if ("U32K".equals(mBindType)) {
                mDeviceType = DeviceType.U32K;
            }else if ("J750L".equals(mBindType)) {
                mDeviceType = DeviceType.J750L;
            }
        }
    }

    /**
     * Maps a scanned device name to a type string by substring match, converts that string to a
     * DeviceType, and starts binding.
     */
    public void bind(String name) {
        if (name.contains("HEM-9200T")) {
            mTypeTemp = "HEM-9200T";
        } else if (name.contains("HEM-9200L")) {
            mTypeTemp = "HEM-9200L";
        } else if (name.contains("U32J")) {
            mTypeTemp = "U32J";
        } else if (name.contains("J750L")) {
            mTypeTemp = "J750L";
        } else if (name.contains("J750")) {
            mTypeTemp = "J750";
        } else if (name.contains("J730")) {
            mTypeTemp = "J730";
        } else if (name.contains("J761")) {
            mTypeTemp = "J761";
        } else if (name.contains("U32K")) {
            mTypeTemp = "U32K";
        }
        // If no pattern matches, mTypeTemp keeps its value from an earlier call (null on the first
        // call), and the chain below then leaves mDeviceType as it was.
        mDeviceInfos = DeviceInfo.getAllDeviceInfo();




        if ("HEM-9200T".equals(mTypeTemp)) {
            mDeviceType = DeviceType.BLOOD_9200T;
        } else if ("HEM-9200L".equals(mTypeTemp)) {
            mDeviceType = DeviceType.BLOOD_9200L;
        } else if ("U32J".equals(mTypeTemp)) {
            mDeviceType = DeviceType.U32J;
        } else if ("J750".equals(mTypeTemp)) {
            mDeviceType = DeviceType.J750;
        } else if ("J730".equals(mTypeTemp)) {
            mDeviceType = DeviceType.J730;
        } else if ("J761".equals(mTypeTemp)) {
            mDeviceType = DeviceType.J761;
        }else if ("U32K".equals(mTypeTemp)) {
            mDeviceType = DeviceType.U32K;
        }else if ("J750L".equals(mTypeTemp)) {
            mDeviceType = DeviceType.J750L;
        }
        startBind();
    }

    private void startBind() {
        // mBindingflag true means idle. It is cleared here and set back in onBindComplete or
        // onFailure of the callback passed below.
        if (mBindingflag) {
            mBindingflag = false;
            LogUtils.i(mDeviceType.getType() + mDeviceType.name());
            // bindDevice reports through mOmronBleCallBack, whose onBindComplete stores the new
            // binding and notifies bloodPressureBindSuccess.
            OMRONLib.getInstance().bindDevice(activity, mDeviceType, mOmronBleCallBack);
        } else {
            Toast.makeText(activity, "正在绑定设备，请勿重复点击", Toast.LENGTH_LONG).show();
        }
    }

    public void readBattery(){
        if (mBluetoothService != null) {
            mBluetoothService.readBattery()
            ;
        }
    }

    public void initZero(){
        mBluetoothService.initZero();
    }


    @Override
    public void run() {

    }

    /**
     * Starts a DFU transfer of the zip at path to the device at address. It returns at once if a
     * DfuService is already running, so overlapping calls are ignored, not queued.
     */
    public void upgrade(Context context, String path, String address, String name) {
        // Must be assigned before isDfuServiceRunning, which reads it, and is kept for the delayed
        // notification cancels.
        this.context = context;
        if (isDfuServiceRunning()) {
            return;
        }
        // Packet receipt notifications are enabled only below API 23 (Android 6.0). When enabled,
        // the device confirms every 12 packets, as set below.
        boolean packetReceiptNotificationsEnabled = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        // Every update uses these fixed settings: bond not kept, DFU forced, a 400 ms delay before
        // each data object, and the experimental buttonless entry into Secure DFU.
        final DfuServiceInitiator starter = new DfuServiceInitiator(address)
                .setDeviceName(name)
                .setKeepBond(false)
                .setForceDfu(true)
                .setPacketsReceiptNotificationsEnabled(packetReceiptNotificationsEnabled)
                .setPacketsReceiptNotificationsValue(12)
                .setPrepareDataObjectDelay(400L)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
        Uri uri = Uri.parse(path);
        starter.setZip(path);

        // start returns immediately. Progress then reaches dfuProgressListener through
        // DfuServiceListenerHelper, which the constructor registered.
        starter.start(context, DfuService.class);
    }

    /**
     * Forwards start, progress, completion and error to the upgrade object without null checks;
     * aborts only cancel the notification and are not forwarded.
     */
    private final DfuProgressListener dfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {

            upgrade.dfuStarting();
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {


            // percent runs from 0 to 100; the speed and part-count arguments are dropped.
            upgrade.dfuProgress(percent);

            LogUtils.i(percent + "");
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            upgrade.dfuComplete();
            // Cancels the DFU notification 200 ms later, using the context saved by upgrade(); new
            // Handler() posts to the looper of the thread that runs this callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(DfuBaseService.NOTIFICATION_ID);
                }
            }, 200);
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            // Same delayed notification cancel as on completion, but the upgrade object is not
            // told about the abort.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(DfuBaseService.NOTIFICATION_ID);
                }
            }, 200);
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {

            // Only the message text is passed on; the numeric error and errorType are dropped.
            upgrade.dfuError(message);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(DfuBaseService.NOTIFICATION_ID);
                }
            }, 200);
        }
    };

    /**
     * Searches the running services for DfuService's class name. From API 26 getRunningServices
     * reports only the caller's own services, and that still covers DfuService because it belongs
     * to this app.
     */
    private boolean isDfuServiceRunning() {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DfuService.class.getName().equals(service.service.getClassName()))
                return true;
        }
        return false;
    }

}
