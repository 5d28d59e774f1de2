/*
 * Runs as a bound Android service that connects over Bluetooth LE to several kinds of health
 * devices and turns their notifications into listener callbacks. A connection is stored in connMap
 * only once the callback reports it connected; service discovery in displayGattServices then picks
 * the characteristics to read or subscribe to by UUID. Every notification enters paraseData, which
 * routes it by UUID to the pulse-oximeter task pool, the blood glucose and blood pressure parsers,
 * the step parser, the live ECG path, the command-reply handler, or a queue drained by a
 * background thread for recorded ECG history. ECG samples go through native handles from process
 * that are created on the first connect and freed in onUnbind. The history resume point count is
 * static shared state, persisted in shared preferences. initService is expected to run after
 * binding, since it loads count, registers the receiver that onUnbind unregisters, and starts the
 * oximeter parser.
 */
package com.solveno.mybluetooths.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.ArrayMap;
import android.util.Log;

import com.ecg.process;
import com.solveno.mybluetooths.BlueToothParse.RefreshDevice;
import com.solveno.mybluetooths.entity.BatteryModel;
import com.solveno.mybluetooths.entity.ConnectModel;
import com.solveno.mybluetooths.entity.ECGDeviceInfo;
import com.solveno.mybluetooths.entity.RssiModel;
import com.solveno.mybluetooths.entity.YuYueBloodSuggerModel;
import com.solveno.mybluetooths.entity.YuYueModel;
import com.solveno.mybluetooths.handler.BloodOxygenFutrue;
import com.solveno.mybluetooths.ifc.BatteryListener;
import com.solveno.mybluetooths.ifc.ConnectListener;
import com.solveno.mybluetooths.ifc.CurrentEcgListener;
import com.solveno.mybluetooths.ifc.ECGDeviceInfoListener;
import com.solveno.mybluetooths.ifc.MeasuringListener;
import com.solveno.mybluetooths.ifc.OnWriteSuccessListener;
import com.solveno.mybluetooths.ifc.PulseOximeterListener;
import com.solveno.mybluetooths.ifc.RssiListener;
import com.solveno.mybluetooths.ifc.StepListener;
import com.solveno.mybluetooths.ifc.YuYueBloodSuggerListener;
import com.solveno.mybluetooths.ifc.YuYueDataListener;
import com.solveno.mybluetooths.task.BloodOxygenTask;
import com.solveno.mybluetooths.utils.Const;
import com.solveno.mybluetooths.utils.DataParser;
import com.solveno.mybluetooths.utils.DataProgress;
import com.solveno.mybluetooths.utils.HexBinaryUtils;
import com.solveno.mybluetooths.utils.LogUtils;
import com.solveno.mybluetooths.utils.NowTimeUtils;
import com.solveno.mybluetooths.utils.SharedPreferencesUtils;
import com.solveno.mybluetooths.utils.Tools;
import com.solveno.mybluetooths.utils.cmdData;
import com.rencarehealth.mirhythm.algthm.SegmentEvent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BluetoothService extends Service {

    private final String TAG = this.getClass().getName() + ">>>";
    /**
     * Set true whenever search() or write() sends a command on the ffa1 characteristic, and
     * cleared when any ffa1 notification arrives. While it is still true, the next command first
     * sleeps, 500 ms in search() and 1000 ms in write(), to give the pending reply time to come
     * back.
     */
    public boolean isRead;
    /**
     * Returned from onBind so clients in the same process can reach this instance through
     * LocalBinder.getService(); onUnbind sets it to null.
     */
    private IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt pulseOximeterBluetoothGatt;
    private BluetoothGatt ecgBluetoothGatt;
    /**
     * Open GATT connections keyed by device address. Entries are added only in
     * onConnectionStateChange on STATE_CONNECTED, and removed only when connect is called again
     * for the same address; disConnect and disConnectAll close the gatt but leave the entry in
     * place.
     */
    private ArrayMap<String, BluetoothGatt> connMap = new ArrayMap<>();
    /**
     * Holds the pulse-oximeter receive characteristic per address, filled in displayGattServices
     * and read by writeCharacteristic.
     */
    Map<String, BluetoothGattCharacteristic> map = new HashMap<>();
    /**
     * Last pulse-oximeter receive characteristic found; together with PulseOximeterAddress it is
     * what notificationPluseOx subscribes to.
     */
    public BluetoothGattCharacteristic PluseOximeterCharacteristic;
    /**
     * The characteristic fields from here on are found by UUID in displayGattServices and stay
     * null until discovery has seen them; the ffa1 command characteristic carries every command
     * written by search() and write().
     */
    BluetoothGattCharacteristic getGattCharacteristic_Command;
    BluetoothGattCharacteristic getGattCharacteristic_ecg;
    BluetoothGattCharacteristic getGattCharacteristic_ecg_history;
    BluetoothGattCharacteristic getGattCharacteristic_YuyuePressure;
    BluetoothGattCharacteristic getGattCharacteristic_Battery;
    private BluetoothGattCharacteristic getGattCharacteristic_version;
    private ConnectListener mConnectListener;
    private ECGDeviceInfoListener ecgDeviceInfoListener;
    private YuYueDataListener yuYueDataListener;
    private YuYueBloodSuggerListener yuYueBloodSuggerListener;
    private BatteryListener batteryListener;
    private BluetoothGattCharacteristic getGattCharacteristic_yuyueBloodSugger;
    private BluetoothGattCharacteristic getGattCharacteristic_step;
    private PulseOximeterListener pulseOximeterListener;
    private RssiListener rssiListener;
    private OnWriteSuccessListener onWriteSuccessListener;
    private StepListener stepListener;
    /**
     * One model object reused for every connection callback; its fields are overwritten before
     * each onBluetoothConnect call, so a listener that keeps the reference sees later changes.
     */
    ConnectModel connectModel = new ConnectModel();
    private MeasuringListener mMeasuringListener;
    private String currentData;
    /**
     * Address of the device that exposed an ffa1, ffa2, ffa3 or ffa4 characteristic. The battery,
     * version and serial characteristics are only taken when it is already set, and the ECG reads
     * and subscriptions look the gatt up with it.
     */
    String ECGAddress,PulseOximeterAddress;
    /**
     * Address given to the last disConnect call that found an open connection.
     */
    String handleDisconnectAddress;
    private String yuyuePressureAddress;
    private CurrentEcgListener currentEcgListener;
    private String lastData;
    private String yuyueBloodSuggerAddress;
    private int bufIndex = 0;
    String binaryStatus;
    /**
     * Directory under external storage; initService deletes aa.txt there on start.
     */
    String sdCardPath = Environment.getExternalStorageDirectory().getPath() + "/ecg/";

    public StepListener getStepListener() {
        return stepListener;
    }

    public void setStepListener(StepListener stepListener) {
        this.stepListener = stepListener;
    }

    /**
     * The listener setters only store the reference. Several callbacks call their listener without
     * a null check (onWriteSuccessListener in the ffa1 reply path, stepListener,
     * yuYueDataListener, yuYueBloodSuggerListener, rssiListener, mMeasuringListener,
     * mConnectListener in some paths), so each must be set before the matching device data can
     * arrive.
     */
    public void setOnWriteSuccessListener(OnWriteSuccessListener onWriteSuccessListener){
        this.onWriteSuccessListener = onWriteSuccessListener;
    }
    public void setYuYueBloodSuggerListener(YuYueBloodSuggerListener yuYueBloodSuggerListener){
        this.yuYueBloodSuggerListener = yuYueBloodSuggerListener;
    }

    public void setBatteryListener(BatteryListener batteryListener) {
        this.batteryListener = batteryListener;
    }

    public void setEcgDeviceInfoListener(ECGDeviceInfoListener ecgDeviceInfoListener){
        this.ecgDeviceInfoListener =ecgDeviceInfoListener;
    }
    public void setYuYueDataListener(YuYueDataListener yuYueDataListener){
        this.yuYueDataListener = yuYueDataListener;
    }
    public void setPulseOximeterListener(PulseOximeterListener pulseOximeterListener){
        this.pulseOximeterListener = pulseOximeterListener;
    }
    public void setRssiListener(RssiListener rssiListener){
        this.rssiListener = rssiListener;
    }
    public void setCurrentEcgListener(CurrentEcgListener currentEcgListener){
        this.currentEcgListener =currentEcgListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * The adapter given here is only checked for null by connect, disConnect and the read and
     * subscribe paths; connect(String) replaces it with the default adapter.
     */
    public void setmBluetoothAdapter(BluetoothAdapter mBluetoothAdapter) {
        this.mBluetoothAdapter = mBluetoothAdapter;
    }

    public void setmConnectListener(ConnectListener connectListener) {
        this.mConnectListener = connectListener;
    }
    public void setmMeasuringListener(MeasuringListener measuringListener) {
        this.mMeasuringListener = measuringListener;
    }

    /**
     * Resets the history resume point in memory only; unlike setCount it does not persist the
     * value, so a later initService reloads the saved one.
     */
    public void initZero(){
        count = 0;
    }

    /**
     * The value is saved as decimal text under "count", the same key initService parses back with
     * Integer.valueOf.
     */
    public void setCount(long count) {
        BluetoothService.count = count;
        SharedPreferencesUtils.saveString(getApplicationContext(), "count", count + "");
    }

    /**
     * Starts the device-info chain: the version reply, handled in onCharacteristicRead, triggers
     * the serial-number read, and the serial reply delivers both values through
     * ecgDeviceInfoListener. countRead is cleared so the failed-read retry in readCharacteristic
     * gets its full five attempts.
     */
    public void getVersion(){
        countRead = 0;
        if (getGattCharacteristic_version != null)
            readCharacteristic(getGattCharacteristic_version, ECGAddress);
    }
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    @Override
    public boolean onUnbind(Intent intent) {
        // Connections are closed first, then the history thread is stopped, then native handles
        // are freed and cleared (0 means none), then count is saved.
        close();
        if (thread!=null){
            thread.interrupt();
            thread=null;
        }
        if(bastline!=0)
            process.deleteBastline(bastline);
        if(currentbastline!=0)
            process.deleteBastline(currentbastline);
        if(ecg!=0)
            process.deleteEcg(ecg);
        if(ecgHistory!=0){
            process.deleteEcg(ecgHistory);
        }
        // Zeroing all four handles lets the next STATE_CONNECTED create fresh ones, because
        // creation is keyed on bastline being 0.
        bastline=currentbastline=ecg=ecgHistory=0;
        // Persisting count here lets the next initService resume history export from the same
        // point.
        SharedPreferencesUtils.saveString(getApplicationContext(),"count",count+"");
        if (mBinder!=null){
            mBinder=null;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so this relies on initService having run during this binding.
        if (receiver!=null){
            unregisterReceiver(receiver);
        }
        return super.onUnbind(intent);
    }

    /**
     * Closes every stored connection through disConnectAll. The GATT callback also calls it on a
     * disconnect with non-zero status or an unexpected state, so one device's error closes all
     * devices.
     */
    public void close() {
        disConnectAll();
    }

    /**
     * Binder handed to in-process clients; getService returns this running instance, so callers
     * invoke the public methods directly on the service.
     */
    public class LocalBinder extends Binder {
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    /**
     * Starts a connection for each device in order. A null device or address, or a null adapter,
     * returns false at once, after earlier devices have already begun connecting. An existing gatt
     * for the same address is disconnected and closed first. The gatt returned by connectGatt is
     * not kept: the connection is recorded only when mGattCallback reports STATE_CONNECTED. A null
     * or empty list returns true.
     */
    public boolean connect(List<BluetoothDevice> address) {
        if (address != null && address.size() > 0) {
            for(int i = 0; i < address.size(); i++){
                BluetoothDevice device = address.get(i);
                if(device==null||device.getAddress()==null||mBluetoothAdapter==null){
                    Log.e(TAG, "method connect \n connect Bluetooth bluetoothDevice, address or BluetoothAdapter is null : that not initial");
                    return false;
                }
                BluetoothGatt bluetoothGatt;
                if ((bluetoothGatt = connMap.get(device.getAddress())) != null) {
                    bluetoothGatt.disconnect();
                    bluetoothGatt.close();
                    connMap.remove(device.getAddress());
                }
                // TRANSPORT_LE, available from API 23, forces a low-energy link on dual-mode
                // devices; older releases use the overload without a transport argument.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
                } else {
                    device.connectGatt(this, false, mGattCallback);
                }

            }
        }
        return true;
    }
    /**
     * Static list shared by all instances; the connect methods remove an address from it when they
     * tear down an older connection for that address.
     */
    public static ArrayList<String> addresses = new ArrayList<>();
    /**
     * Same as connect(List) but takes address strings and looks each device up with
     * getRemoteDevice. mBluetoothAdapter must already be set, since getRemoteDevice is called on
     * it before the null check. A malformed address makes getRemoteDevice throw
     * IllegalArgumentException, which is not caught here.
     */
    public boolean connectAll(List<String> address) {
        if (address != null && address.size() > 0) {
            for(int i = 0; i < address.size(); i++){
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address.get(i));
                if(device==null||device.getAddress()==null||mBluetoothAdapter==null){
                    Log.e(TAG, "method connect \n connect Bluetooth bluetoothDevice, address or BluetoothAdapter is null : that not initial");
                    return false;
                }
                BluetoothGatt bluetoothGatt;
                if ((bluetoothGatt = connMap.get(device.getAddress())) != null) {
                    bluetoothGatt.disconnect();
                    bluetoothGatt.close();
                    connMap.remove(device.getAddress());
                    if (addresses.contains(device.getAddress())){
                        addresses.remove(device.getAddress());
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
                } else {
                    device.connectGatt(this, false, mGattCallback);
                }
            }
        }
        return true;
    }

    /**
     * Single-device form: false only for a null device, address or adapter; otherwise any open
     * gatt for the address is replaced, and true is returned as soon as the attempt is issued,
     * before the link is up.
     */
    public boolean connect(BluetoothDevice device) {
        if (device == null||device.getAddress()==null||mBluetoothAdapter==null) {
            Log.e(TAG, "method connect \n connect Bluetooth bluetoothDevice, address or BluetoothAdapter is null : that not initial");
            return false;
        }
        BluetoothGatt bluetoothGatt;
        if ((bluetoothGatt = connMap.get(device.getAddress())) != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            connMap.remove(device.getAddress());
            if (addresses.contains(device.getAddress())){
                addresses.remove(device.getAddress());
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            device.connectGatt(this, false, mGattCallback);
        }
        return true;
    }

    /**
     * Switches to the default adapter first, so an adapter passed to setmBluetoothAdapter is
     * replaced. Any exception, such as getRemoteDevice rejecting a malformed address, is caught
     * and reported as false.
     */
    public boolean connect(String address) {
        try {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if(address==null||mBluetoothAdapter==null){
                Log.e(TAG, "method connect \n connect Bluetooth bluetoothDevice, address or BluetoothAdapter is null : that not initial");
                return false;
            }
            BluetoothGatt bluetoothGatt;
            if ((bluetoothGatt=connMap.get(address))!=null){
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
                connMap.remove(address);
                if (addresses.contains(address)){
                    addresses.remove(address);
                }
            }
            final BluetoothDevice bluetoothDevice = mBluetoothAdapter.getRemoteDevice(address);
            if(bluetoothDevice==null)
                return false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                bluetoothDevice.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                bluetoothDevice.connectGatt(this, false, mGattCallback);
            }
            LogUtils.i("bluetoothGatt"+bluetoothDevice.getAddress());
            return true;

        }catch (Exception e){
            return false;
        }
    }
    /**
     * method disconnectBluetooth
     * Disconnect the specified address bluetooth connection
     *
     * @param address Bluetooth address
     */
    public void disConnect(String address) {
        if (connMap!=null&&connMap.size() > 0) {
            BluetoothGatt bluetoothGatt = connMap.get(address);
            if (bluetoothGatt != null && mBluetoothAdapter != null) {
                // The address is kept before the gatt is torn down. Status 0 is the same code the
                // GATT callback reports for a disconnect with status 0, and the listener is called
                // without a null check.
                handleDisconnectAddress = address;
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
                connectModel.setConnectStatus(0);
                connectModel.setConnectMessage("连接失败");
                connectModel.setBluetoothAddress(address);
                mConnectListener.onBluetoothConnect(this.connectModel);
            }
        }
    }

    /**
     * Walks every stored gatt, clears the device's GATT cache through RefreshDevice before close,
     * and reports status 0 with that gatt's own address for each one. Nothing happens when the
     * adapter is null. Closed gatts stay in connMap, so a later call visits them again.
     */
    public void disConnectAll(){
        if (connMap!=null&&connMap.size() > 0) {
            Iterator<BluetoothGatt> it = connMap.values().iterator();
            while (it.hasNext()) {
                BluetoothGatt bluetoothGatt = it.next();
                if (mBluetoothAdapter != null && bluetoothGatt != null) {
                    bluetoothGatt.disconnect();
                    RefreshDevice.refreshDeviceCache(bluetoothGatt);
                    bluetoothGatt.close();
                    connectModel.setConnectStatus(0);
                    connectModel.setConnectMessage("连接失败");
                    connectModel.setBluetoothAddress(bluetoothGatt.getDevice().getAddress());
                    mConnectListener.onBluetoothConnect(connectModel);
                }
            }
        }
    }

    /**
     * method writeCharacteristic
     * enables notification on and writes the characteristic stored for the address
     *
     * @param address the device address
     * @param value   not used
     */
    public void writeCharacteristic(String address, String value) {
        BluetoothGatt bluetoothGatt = connMap.get(address);
        BluetoothGattCharacteristic bluetoothGattCharacteristic = map.get(address);
        if (bluetoothGattCharacteristic != null && bluetoothGatt != null) {
            // Only addresses stored by displayGattServices for the pulse-oximeter receive
            // characteristic have an entry in map; any other address takes the error branch.
            bluetoothGatt.setCharacteristicNotification(bluetoothGattCharacteristic, true);
            bluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);

        } else {
            Log.e(TAG, "method writeCharacteristic \n write fail : characteristic or bluetoothGatt is null");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * method initService
     * Initial BluetoothService
     */
    public void initService() {
        // count is saved as text by setCount, Resent and other paths; Integer.valueOf throws
        // NumberFormatException on non-numeric text or on a value beyond int range.
        count = Integer.valueOf(SharedPreferencesUtils.getString(getApplicationContext(), "count", "0"));
        threadPoolExecutor = new ThreadPoolExecutor(6,100,10, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        mSegmentEvent=new SegmentEvent();
        File file = new File(sdCardPath + "aa.txt");
        if (file.exists()) {
            file.delete();
        }
        // Pairs with unregisterReceiver in onUnbind.
        IntentFilter intentFilter = getIntentFilter();
        registerReceiver(receiver, intentFilter);
        // The parser has to exist before the next line, which hands mDataParser to
        // BloodOxygenFutrue; with the two steps swapped it would receive null.
        this.startPulseOxParser();
        // A local variable, not the thread field, so onUnbind does not interrupt this thread and
        // the history-queue check on thread in paraseData is unaffected.
        Thread thread = new Thread(new BloodOxygenFutrue(mDataParser));
        thread.start();

    }

    IntentFilter intentFilter;

    /**
     * Builds the IntentFilter for the BroadcastReceiver
     *
     * @return IntentFilter
     */
    public IntentFilter getIntentFilter() {
        // Built once and cached. The receiver only looks at EXTRA_STATE, so the other actions
        // reach it but have no effect unless they carry STATE_OFF.
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);

        }
        return intentFilter;
    }

    /**
     * Reports status 3 with the literal address text "null" when the adapter turns off;
     * mConnectListener is called without a check and must be set by then.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {//手机蓝牙关闭时，SDK给用户断开连接的回调
                LogUtils.i("蓝牙关闭");
                LogUtils.i("连接失败");
                connectModel.setConnectStatus(3);
                connectModel.setConnectMessage("连接失败");
                connectModel.setBluetoothAddress("null");
                mConnectListener.onBluetoothConnect(connectModel);

            }
        }
    };


    /**
     * method startPulseOxParser
     * Analyze the data transmitted by the blood oxygen device through this method
     */
    public void startPulseOxParser() {
        // Forwards each new pulse rate and SpO2 pair to pulseOximeterListener when one is set;
        // pleth wave values are only logged.
        mDataParser = new DataParser(new DataParser.onPackageReceivedListener() {
            @Override
            public void onOxiParamsChanged(DataParser.OxiParams params) {
                if (pulseOximeterListener != null)
                    pulseOximeterListener.getPulseOxData(params.getPulseRate(), params.getSpo2());
                Log.i(TAG, "run: " + params.getSpo2() + "   Pulse Rate:" + params.getPulseRate());
            }
            @Override
            public void onPlethWaveReceived(int i) {
                LogUtils.i("onPlethWaveReceived: " + i);
            }
        });
        mDataParser.start();
    }

    /**
     * Public entry for the status query. Its reply on ffa1 drives the record, export or query
     * decision in heartElectricDeviceContro.
     */
    public void startRead(){
        search();
    }
    /**
     * method requestMtu
     * Request an MTU size for the given connection
     */
    public boolean requestMtu(BluetoothGatt Gatt, int mtu) {
        // Returns false for a null gatt; otherwise it returns the stack's result of queuing the
        // request, whose outcome arrives in a callback this class does not override.
        if (Gatt != null)
            return Gatt.requestMtu(mtu);
        return false;
    }

    /**
     * Queues an RSSI read for a stored connection. The value arrives later in onReadRemoteRssi and
     * goes to rssiListener. False means there is no connection for the address or the stack
     * refused the request.
     */
    public boolean getRssiVal(String address) {
        BluetoothGatt bluetoothGatt = connMap.get(address);
        if (bluetoothGatt == null)
            return false;
        return bluetoothGatt.readRemoteRssi();
    }

    /**
     * method mGattCallback
     * Bluetooth device callback information
     */
    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // One callback object serves every connection, so the handlers tell devices apart by gatt
        // address or by characteristic UUID. Android calls it on a Binder thread, and several
        // handlers sleep there. ecgDeviceInfo is shared across reads: the version reply fills it,
        // and the serial reply completes and delivers the same instance.
        ECGDeviceInfo ecgDeviceInfo =new ECGDeviceInfo();
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            Log.e(TAG, "onConnectionStateChange: >>>>>>>>>>>>>>>连接状态发生改变=="+status+" "+ address );
            LogUtils.i(newState+"");
            switch (newState) {
                // A disconnect clears isHisEcgFlag and saves count. A non-zero status clears the
                // cache and closes every connection, which reports status 0 for each stored
                // device; status 0 reports only this address. Neither happens while no connect
                // listener is set.
                case BluetoothProfile.STATE_DISCONNECTED:
                    isHisEcgFlag  =false;
                    SharedPreferencesUtils.saveString(getApplicationContext(),"count",count+"");
                    if (mConnectListener != null) {
                        if (status != 0)
                        {
                            RefreshDevice.refreshDeviceCache(gatt);
                            close();
                        } else {
                            connectModel.setConnectStatus(0);
                            connectModel.setConnectMessage("连接失败");
                            connectModel.setBluetoothAddress(address);
                            mConnectListener.onBluetoothConnect(connectModel);
                        }
                    }
                    break;
                case BluetoothProfile.STATE_CONNECTED:
                    int algorithmVersion = process.version();
                    // The native handles are created on the first connect, and freed and cleared in
                    // onUnbind. bastline == 0 means none exist yet.
                    if(bastline == 0){
                        bastline =  process.createBastline();
                        currentbastline = process.createBastline();
                        // Both ECG handles take the same arguments. ecg serves live samples and
                        // ecgHistory recorded ones, just as currentbastline and bastline do, so
                        // the two streams keep separate handles.
                        ecg = process.createEcg(15,15);
                        ecgHistory = process.createEcg(15,15);
                    }
                   LogUtils.i("version:"+algorithmVersion+ " bastline:"+ bastline + "ecg:" + ecg + "hrvObject:" + hrvObject);
                    System.out.println("连接成功: " + address);
                    // The gatt is recorded only now, so reads, subscriptions and RSSI requests
                    // keyed by address find nothing until the link is up.
                    connMap.put(address, gatt);
                    // The result arrives in onServicesDiscovered, which wires up the
                    // characteristics and starts the subscription chain.
                    gatt.discoverServices();
                    break;
                default:
                    // Any other new state, such as connecting or disconnecting, is handled like a
                    // failure and closes every connection.
                    RefreshDevice.refreshDeviceCache(gatt);
                    close();
                    Log.e(TAG, "method : onConnectionStateChange \n newState is fail : newstate = " + newState);
                    break;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery is dropped; the device stays connected without characteristics or
            // subscriptions.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                displayGattServices(gatt.getServices(), gatt.getDevice().getAddress(), gatt);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            LogUtils.i("--------read success----- status:" + status + characteristic.getUuid()+" "+Tools.toHex(characteristic.getValue()));
            // The status is prefixed to the UUID text, so this matches only when status is 0 and
            // the characteristic is 00002a19: "0" + "00002a19-…" gives "000002a19-…". The battery
            // level is the whole value read as one hex number, so a single byte 0x5A gives 90.
            if ("000002a19-0000-1000-8000-00805f9b34fb".equals(status+characteristic.getUuid().toString())){
                if (ECGAddress!=null){
                    int battery =   Integer.parseInt(Tools.toHex(characteristic.getValue()),16);
                    BatteryModel batteryModel = new BatteryModel();
                    batteryModel.setBattery(battery);
                    if (batteryListener!=null){
                        batteryListener.onBatteryResult(batteryModel);
                    }
                }

            }

            else if ("00002a26-0000-1000-8000-00805f9b34fb".equals(characteristic.getUuid().toString())){
                if (ECGAddress!=null){
                    LogUtils.i(Tools.toHex(characteristic.getValue()));
                    // The version is decoded as UTF-8, the retry counter is reset, and the serial
                    // read is requested at once, so the device-info callback fires only after both
                    // replies.
                    try {
                        String version = new String(characteristic.getValue(),"UTF-8");
                        LogUtils.i(version);
                        countRead = 0;
                        readCharacteristic(getGattCharacteristic_SN,ECGAddress);
                        ecgDeviceInfo.setVersion(version);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            } else if (Const.UUID_CHARACTERISTIC_SERIAL_NUMBER.toString().equals(characteristic.getUuid().toString())){
                if (ECGAddress!=null){
                    LogUtils.i(Tools.toHex(characteristic.getValue()));
                    try {
                        String sn = new String(characteristic.getValue(), "UTF-8");
                        LogUtils.i(sn);
                        ecgDeviceInfo.setDeviceSN(sn);
                        // Only the serial reply reaches the listener; the version stored earlier
                        // travels in the same object.
                        if (ecgDeviceInfoListener!=null){
                            ecgDeviceInfoListener.onDeviceInfo(ecgDeviceInfo);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        // Write completion is only logged; command replies come back as ffa1 notifications handled
        // in paraseData.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            LogUtils.i("--------write success----- status:" + status+characteristic.getUuid());

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            paraseData(characteristic);
        }

        // Drives the ECG subscription chain one step per finished descriptor write. A finished
        // ffa1 write enables ffa3 live ECG, a finished ffa3 write enables ffa4 history through
        // setNotifi, and a finished ffa4 write reports the device connected with ECGTYPE. Chaining
        // on this callback keeps one descriptor write in flight at a time, which the Android GATT
        // client needs. The 500 ms sleeps add spacing on the callback thread.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            LogUtils.i("onDescriptorWrite读取成功"+descriptor.getUuid()+ " "+descriptor.getCharacteristic().getUuid());
            if (descriptor.getCharacteristic().getUuid().toString().contains("ffa1")){
                SystemClock.sleep(500);
                notificationCurrentECG(true);
            }
            else if (descriptor.getCharacteristic().getUuid().toString().contains("ffa4")){
                SystemClock.sleep(500);
                connectModel.setConnectStatus(2);
                connectModel.setConnectMessage("已连接");
                connectModel.setBluetoothAddress(ECGAddress);
                connectModel.setBlueToothName(gatt.getDevice().getName());
                connectModel.setDeviceType(ECGTYPE);
                // ECG devices are reported as connected only here, so one whose ffa4 subscription
                // never completes is never reported.
                mConnectListener.onBluetoothConnect(connectModel);
            }
            else if (descriptor.getCharacteristic().getUuid().toString().contains("ffa3")){
                LogUtils.i("控制开关状态"+transmissionFlag);
                SystemClock.sleep(500);
                setNotifi();
            }


        }

        // rssiListener must be set before getRssiVal, because a successful read calls it
        // unconditionally; failed reads are only logged.
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            LogUtils.i("获取蓝牙信号"+rssi+" "+status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                RssiModel rssiModel = new RssiModel();
                rssiModel.setRssi(rssi);
                rssiListener.onRssiResult(rssiModel);
            }
        }

        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyUpdate(gatt, txPhy, rxPhy, status);
            LogUtils.i(">>>>>>>>>>>>>>>>>>>>>");
        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyRead(gatt, txPhy, rxPhy, status);
            LogUtils.i(">>>>>>>>>>>>>>>>>>>>>");
        }



    };
    public static final String ACTION_CURRENT_ECG =
            "com.solveno.mybluetooths.service.ACTION_CURRENT_ECG";
    public static final String ACTION_SPO2_DATA_AVAILABLE =
            "com.solveno.mybluetooths.service.ACTION_SPO2_DATA_AVAILABLE";
    public static final String EXTRA_DATA_PULSEOX =
            "com.solveno.mybluetooths.service.BluetoothService.EXTRA_DATA";

    /**
     * Device type codes placed in connectModel: 1 for the device with the ffa characteristics, 2
     * for the blood pressure service, 3 for the blood glucose meter service.
     */
    public static final int ECGTYPE=1;
    public static final int YUYUEPRESSURETYPE=2;
    //血糖仪
    public static final int YUYUESUGGERTYPE=3;

    /**
     * Filled during discovery only when ECGAddress is already set; read after the version reply.
     */
    private BluetoothGattCharacteristic getGattCharacteristic_SN;

    //历史数据
    public boolean isHisEcgFlag;

    DataParser mDataParser;
    /**
     * Frame number expected next in the history stream. It counts up from 0 and is put back to 0
     * after reaching 0xff. It is also reset when a record starts and when the device confirms the
     * transfer-control command.
     */
    int lastFrameNumber = 0;
    byte[] historyByte;
    long hrvObject;
    int lastCount;
    long ecg, ecgHistory;
    /**
     * Retry budget shared by the version and serial reads. Each failed read increments it, and the
     * version reply resets it before the serial read.
     */
    int countRead = 0;
    //蓝牙连接发送指令功能
    private String recordOn = "FF410701";
    /**
     * These prefixes, recordOn above included, are written on ffa1. Record and the export-control
     * commands append data and pass through HexBinaryUtils.checkNumber, while exportOn and
     * exportOnOff are written as they stand.
     */
    private String recordOff = "FF410700";
    private String exportOn = "FF42010143";//开始同步按钮
    private String exportOnOff = "FF42010042";
    private String exportControlOn = "FF45060101";
    private String exportControlOff = "FF45060001";
    /**
     * Recording start time from the last status reply, as returned by NowTimeUtils.getLong;
     * history callbacks receive startTime + count × 8.
     */
    private Long startTime;
    /**
     * The four flags below mirror the last 0x43 status reply: recordFlag is bit 0,
     * transmissionFlag bit 1, exportFlag bit 2 and exportIngFlag bit 3.
     */
    public boolean recordFlag;
    byte[] status;
    int ecgDataS;
    int noise;
    byte[] currentData1;
    ThreadPoolExecutor threadPool = new ThreadPoolExecutor(4, 6, 30, TimeUnit.SECONDS, new ArrayBlockingQueue(150 * 5 + 60), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
    public boolean transmissionFlag;
    public boolean exportFlag;
    public boolean exportIngFlag;
    /**
     * Filtered samples and heart values for the current history frame. They are cleared at the
     * start of each frame in paraseHistory and handed to the listener when ecgData reaches 144
     * entries.
     */
    ArrayList<Short> ecgData = new ArrayList<>();
    ArrayList<Integer> heartData = new ArrayList<>();
    /**
     * False while ClearRecord has stopped a running record; the next record success reply sets it
     * back and restarts recording.
     */
    boolean isClear = true;
    SegmentEvent mSegmentEvent;
    private ThreadPoolExecutor threadPoolExecutor;
    /**
     * History packets as hex strings, in arrival order, passed from the GATT callback to the
     * history thread. It is static and holds 600; when it is full, put blocks the callback thread
     * until the thread takes one.
     */
    private static BlockingQueue<String> blockingQueue = new ArrayBlockingQueue<>(600);
    /**
     * Data length from the last status reply, kept non-negative as a long.
     */
    private long length;
    /**
     * History consumer thread. It is created on the first ffa4 packet, and onUnbind interrupts and
     * clears it so the next packet starts a new one.
     */
    Thread thread;
    /**
     * Set when a history frame numbered 0xff arrives; the next status reply clears it and starts a
     * record if none is running.
     */
    private boolean isReadOVer;
    boolean isLeadOff;

    private static BlockingQueue<Future<String>> HEART_DATA_QUEUE = new ArrayBlockingQueue<>(800);
    /**
     * Native handles from process; 0 means none exist. bastline filters history samples,
     * currentbastline live ones.
     */
    private long bastline;
    private long currentbastline;
    /**
     * Resume point in the device's history. It is static, so every instance shares it, grows by 8
     * per 13-byte history segment, is written into export-control commands and is saved under
     * "count" in shared preferences.
     */
    public static long count;

    /**
     * Routes a notification by its characteristic UUID. Standard UUIDs are compared as whole
     * strings, the ffa ones by substring. Pulse-oximeter data goes to a thread pool and history
     * packets to the queue; everything else is parsed on the callback thread.
     */
    private void paraseData(BluetoothGattCharacteristic characteristic) {
        if (Const.UUID_CHARACTER_RECEIVE.toString().equals(characteristic.getUuid().toString())) {
            BloodOxygenTask bloodOxygenTask = new BloodOxygenTask(characteristic);
            Future submit = Const.bloodOxygenThreadPoolExecutor.submit(bloodOxygenTask);
            Const.queue.add(submit);
        }
//        血糖仪
        else if (characteristic.getUuid().toString().equals("00002a18-0000-1000-8000-00805f9b34fb")){

            byte[] value = characteristic.getValue();
            LogUtils.i("读取数据："+Tools.toHex(value)+"******"+characteristic.getUuid().toString());
            yuyueBloodSuggerRead(value);
        }
        //        血压
        else if (characteristic.getUuid().toString().equals("00002a35-0000-1000-8000-00805f9b34fb")){

            byte[] value = characteristic.getValue();
            LogUtils.i("读取数据："+Tools.toHex(value)+"******"+characteristic.getUuid().toString());
            // Only 19-byte measurements are parsed, since YuYueBloodPressure reads up to index 18;
            // other lengths are dropped.
            if (value.length==19){
                YuYueBloodPressure(value);

            }
        } else if (characteristic.getUuid().toString().contains("ffa3")){

            //心电进行解析
            heartElectricCurrentValue(characteristic.getValue());

        } else if (characteristic.getUuid().toString().contains("ffa2")){
            //步数订阅
            stepDeviceContro(characteristic);
        }
        else if (characteristic.getUuid().toString().contains("ffa1")){

            // Cleared before parsing, because any ffa1 notification counts as the reply that
            // search() and write() wait for.
            isRead = false;
            //开关控制
            heartElectricDeviceContro(characteristic);
        }
         else if(characteristic.getUuid().toString().contains("ffa4")){
            LogUtils.i("又有新数据："+Tools.toHex(characteristic.getValue()));
            byte[] value = characteristic.getValue();
             try {
                 // The first history packet also starts the consumer thread; it is queued before
                 // the thread starts, so it is the first one taken.
                 if (thread==null){
                     blockingQueue.put(Tools.toHex(value));
                     startThread();
                 }
                 else{
                     blockingQueue.put(Tools.toHex(value));
                 }
             } catch (InterruptedException e) {
                 e.printStackTrace();
             }


         }
    }
    //开启处理历史数据队列的线程
    public void startThread(){
        // run ends when parseData throws: parseData never returns normally, and an interrupt from
        // onUnbind makes take throw InterruptedException.
        thread = new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    parseData();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        thread.start();
    }
    /**
     * Packets are stored as hex text and turned back into bytes here, so frames are handled in
     * arrival order on this one thread.
     */
    public void parseData() throws InterruptedException {
        while (true) {
                String take = blockingQueue.take();
                byte[] historyData = Tools.hexStringToByte(take);
                heartElectricHistoryDeviceContro(historyData);
        }
    }

    /**
     * Accepts only 11-byte packets: steps from bytes 4–5, distance from 6–7 and calories from 8–9,
     * each pair decoded by Tools.bytesToShort into a signed 16-bit short.
     */
    private void stepDeviceContro(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        if (value.length==11){
            byte[] stepBytes = new byte[]{value[4],value[5]};
            byte[] distanceBytes = new byte[]{value[6],value[7]};
            byte[] calorieBytes = new byte[]{value[8],value[9]};
            short steps = Tools.bytesToShort(stepBytes);
            short distance = Tools.bytesToShort(distanceBytes);
            short calories = Tools.bytesToShort(calorieBytes);
            stepListener.onCharacteristicStep(steps,distance,calories);
        }
    }

    /**
     * Handles one live ECG packet of at least 7 bytes. Bytes 0–5 hold the samples that
     * DataProgress.toECGWaveData turns into the four values read below, and byte 6 holds one
     * status bit per sample. The listener is first called once with the four raw values, then once
     * per sample with the filtered value, noise and analysis arrays.
     */
    private void heartElectricCurrentValue(byte[] value) {
        if (currentEcgListener==null){return;}
        if (value == null || value.length < 7){return;}
        byte[] data = new byte[6];
        System.arraycopy(value,0,data,0,6);
        byte[] bytes = new byte[1];
        bytes[0] = value[6];
        String s = Tools.toHex(bytes);
        String binaryString = HexBinaryUtils.hexString2binaryString(s);
        // The last four characters of the bit string are bits 0 to 3 of the status byte, one per
        // sample. For 0x05, ending in 0101, samples 0 and 2 have a 1 bit and are reported with
        // false.
        String firstState = binaryString.substring(binaryString.length() - 1);
        String SecondState = binaryString.substring(binaryString.length() - 2,binaryString.length() - 1);
        String ThirdState = binaryString.substring(binaryString.length() - 3,binaryString.length() - 2);
        String fourState = binaryString.substring(binaryString.length() - 4,binaryString.length() - 3);
        String binaryString1 = HexBinaryUtils.hexString2binaryString(Tools.toHex(data));
        List<Short> wave = DataProgress.toECGWaveData(data);
//        电极脱落判断
        if(firstState.equals("1")||SecondState.equals("1")||ThirdState.equals("1")||fourState.equals("1")){
            // The summary call passes false when any of the four bits is set, so one flagged
            // sample marks the whole packet.
            currentEcgListener.onCharacteristicCurrentChanged(false,wave.get(0),wave.get(1),wave.get(2),wave.get(3));
        }else {
            currentEcgListener.onCharacteristicCurrentChanged(true, wave.get(0), wave.get(1), wave.get(2), wave.get(3));
        }
        // Filter and noise calls alternate on the one live handle in sample order, so each noise
        // value is the one read right after its own sample's filter call.
        int ecgDataS = process.filterBastline(currentbastline,wave.get(0));
        int noise = process.noise(currentbastline);
        int ecgDataS1 = process.filterBastline(currentbastline,wave.get(1));
        int noise1 = process.noise(currentbastline);
        int ecgDataS2 = process.filterBastline(currentbastline,wave.get(2));
        int noise2 = process.noise(currentbastline);
        int ecgDataS3 = process.filterBastline(currentbastline,wave.get(3));
        int noise3 = process.noise(currentbastline);
        LogUtils.i("实时心电");
        int[] ecgs=  new int[]{ecgDataS,ecgDataS1,ecgDataS2,ecgDataS3};
            for (int i = 0; i < ecgs.length; i++) {
                int data1 = ecgs[i];
                // New arrays for each sample: they are filled through the native call and then
                // handed to the listener, so reusing them across samples would overwrite what an
                // earlier callback received.
                int[] heart = new int[5];
                int[] arr = new int[4];
                int[] fea = new int[5];
                process.ecgProcessing(ecg,data1,heart,arr,fea);
                // The atrial-fibrillation result is only logged when positive; it is not passed to
                // the listener.
                int result = process.atrFib(ecg);
                if (heart[4] > 0){
                    LogUtils.i("心电异常："+heart[1] + " "+ heart[2] +" " +heart[3]+" "+heart[4]);
                }
                // The four branches differ only in which status bit and which noise value they
                // use.
                if(i==0){
                    noiseStr = noise+"";
                    if (firstState.equals("1")){
                        currentEcgListener.onCharacteristicCurrentChanged(false,ecgs[i],noiseStr,heart[0],heart,arr,fea);
                    }
                    else{
                        currentEcgListener.onCharacteristicCurrentChanged(true,ecgs[i],noiseStr,heart[0],heart,arr,fea);
                    }
                }else if (i==1){
                    noiseStr = noise1+"";
                    if (SecondState.equals("1")){
                        currentEcgListener.onCharacteristicCurrentChanged(false,ecgs[i],noiseStr,heart[0],heart,arr,fea);
                    }
                    else{
                        currentEcgListener.onCharacteristicCurrentChanged(true,ecgs[i],noiseStr,heart[0],heart,arr,fea);
                    }
                }else if (i==2){
                    noiseStr = noise2+"";
                    if (ThirdState.equals("1")){
                        currentEcgListener.onCharacteristicCurrentChanged(false,ecgs[i],noiseStr,heart[0],heart,arr,fea);
                    }
                    else{
                        currentEcgListener.onCharacteristicCurrentChanged(true,ecgs[i],noiseStr,heart[0],heart,arr,fea);
                    }
                }else if (i==3){
                    noiseStr = noise3+"";
                    if (fourState.equals("1")){
                        currentEcgListener.onCharacteristicCurrentChanged(false,ecgs[i],noiseStr,heart[0],heart,arr,fea);
                    }
                    else{
                        currentEcgListener.onCharacteristicCurrentChanged(true,ecgs[i],noiseStr,heart[0],heart,arr,fea);
                    }
                }
                if (result>0){
                    LogUtils.i("异常房颤："+result+"噪声："+noiseStr);
                }
            }

    }
    /**
     * Handles each ffa1 reply. Byte 3 selects the branch, and each value equals the second byte of
     * one command family written here: 0x43 search(), 0x45 export control, 0x42 exportOn, 0x41
     * Record. Byte 4 is 1 for success in the last three. The raw hex goes to
     * onWriteSuccessListener first, even for replies under 5 bytes.
     */
    private void heartElectricDeviceContro(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        LogUtils.i("应答数据:"+Tools.toHex(value));
        onWriteSuccessListener.onSuccess(Tools.toHex(value));
        if (value.length < 5){
            return;
        }
        // A status reply needs 19 bytes. In its hex text, characters 8–9 are byte 4 (the flag
        // bits), 10–17 are bytes 5–8 (the data length) and 30–37 are bytes 15–18 (the start time).
        if (value[3]==0x43 && value.length >= 19){
            String dataStr = Tools.toHex(value);
            String substring = dataStr.substring(8, 8 + 2);
            String s = HexBinaryUtils.hexString2binaryString(substring);
            LogUtils.i("查询数据："+dataStr +" "+ s);
            // With an 8-character bit string, index 7 is bit 0, so firstState is bit 0 and
            // fourState is bit 3. For 0x0B, 00001011, record, transmission and exporting are set
            // and export is clear.
            String firstState = s.substring(7);
            String SecondState = s.substring(6,7);
            String ThirdState = s.substring(5,6);
            String fourState = s.substring(4,5);
//            设置数据长度
            LogUtils.i(dataStr.substring(10,10+8));
            length = Tools.bytesToInt(Tools.hexStringToByte(dataStr.substring(10,10+8)),0);
// 溢出的数据做出处理
            if (length < 0 ){
                length = 0xffffffffL - Math.abs(length);
            }
            // A device length below the saved resume point restarts export from 0.
            if (length<count){
                count = 0;
            }
            LogUtils.i("数据长度:"+length);
//            获取记录开始时间
            String timeStr = dataStr.substring(28 + 2,28 + 10);
            LogUtils.i(timeStr);
            // The four time bytes are rebuilt into a 32-bit binary string: 6 bits year, then 4
            // month, 5 day, 5 hour, 6 minute and 6 second, the same layout Record sends.
            String hexString = Integer.toHexString(Tools.bytesToInt(Tools.hexStringToByte(timeStr),0));
            String binaryString = HexBinaryUtils.hexString2binaryString32(hexString);
            int year = Integer.parseInt(binaryString.substring(0,6),2);
            int month = Integer.parseInt(binaryString.substring(6,6+4),2);
            int day = Integer.parseInt(binaryString.substring(10,10+5),2);
            int hour = Integer.parseInt(binaryString.substring(15,15+5),2);
            int min = Integer.parseInt(binaryString.substring(20,20+6),2);
            int sencond = Integer.parseInt(binaryString.substring(26,26+6),2);
            LogUtils.i("year:"+year +"month:"+month+"day:"+day+"hour:"+hour+"min:"+min+"sencond:"+sencond);
            String time = "20"+year+"-"+month+"-"+day+" "+hour+":"+min+":"+sencond;
             try {
                 startTime = NowTimeUtils.getLong(time);
             } catch (ParseException e) {
                 e.printStackTrace();
             }

            LogUtils.i("查询数据："+firstState +" "+ SecondState+" "+ThirdState+" "+fourState);

            if (firstState.equals("0")){
                recordFlag = false;
            }
            else{
                recordFlag = true;

            }
            if (SecondState.equals("0")){
                transmissionFlag = false;
                LogUtils.i("传输开关去开启");
            }
            else {
                transmissionFlag = true;

            }
            if (ThirdState.equals("0")){
                exportFlag = false;
            }
            else{
                exportFlag = true;
            }
            if(fourState.equals("0")){
                this.exportIngFlag = false;
            }
            else{
                this.exportIngFlag = true;

            }
            // When history is fully read or empty, a record starts if none is running. Otherwise,
            // if the device has export data, export control is sent off when an export is already
            // running and on when not, both carrying count. With no export data, a record starts,
            // or, if one is already running, the status is queried again.
            if (isReadOVer ||(length==0)){
                LogUtils.i("数据读取完成");
                if (!recordFlag){
                    LogUtils.i("开启记录");
                    isReadOVer = false;
                    Record(true);
                }
                else{
                    LogUtils.i("数据读取完成正在记录");
                    isReadOVer = false;
                }
            }
            else{
                if (exportFlag){

                    if (this.exportIngFlag){
                        LogUtils.i("有未导出的数据，正在发送历史数据");
                        // count is cast to int, keeping only its low 32 bits, and its four bytes
                        // are appended as hex to the control prefix before the checksum helper
                        // runs.
                        byte[] bytes = Tools.intToBytes((int) count);
                        LogUtils.i(Tools.toHex(bytes));
                        String a ="";
                        for (int i = 0; i < bytes.length; i++) {
                            a = a + Tools.byte2HexString(bytes[i]);
                        }
                        String result = HexBinaryUtils.checkNumber(exportControlOff+a);
                        write(result);

                    }

                   else if (!this.exportIngFlag){
                        byte[] bytes = Tools.intToBytes((int) count);
                        String a ="";
                        for (int i = 0; i < bytes.length; i++) {
                            a = a + Tools.byte2HexString(bytes[i]);
                        }
                        String result = HexBinaryUtils.checkNumber(exportControlOn + a);
                        LogUtils.i("开始读取历史数据"+result);
                        write(result);
                    }
                }
                else{
                   if (!recordFlag){
                       LogUtils.i("启动记录");
                        Record(true);
                   }
                   else{
                       LogUtils.i("没有未导出记录并且启动记录开启");
                       search();

                   }
                }
            }

        }
        else if(value[3]==0x45){
            if (value[4]==0){
               LogUtils.i("exportFlag"+exportFlag +"exportIngFlag"+this.exportIngFlag);
            }else if (value[4]==1){
                LogUtils.i("数据传输控制启动成功");
                // The frame counter restarts so the first history frame after a confirmed transfer
                // control must be frame 0.
                lastFrameNumber = 0;
            }
        }
        else if(value[3]==0x42){
            if (value[4]==0){
                LogUtils.i("传输开关开启失败");
                // A failed switch leaves transmissionFlag false, so setExportOn sends exportOn
                // again instead of subscribing.
                transmissionFlag = false;
            }else if (value[4]==1){
                LogUtils.i("传输开关开启成功");
            }
        }
        else if(value[3]==0x41){
            if (value[4]==0){
                LogUtils.i("记录启动失败");
            }else if (value[4]==1){
                LogUtils.i("记录启动成功");
                // After ClearRecord stopped a running record, this confirmation starts a fresh
                // one. isClear is set first, so the reply to that second Record does not trigger a
                // third.
                if (!isClear){
                    isClear =true;
                    Record(true);
                }
            }
        }

    }
    public void setExportOff() {
        write(exportOnOff);
    }
    /**
     * When the last status showed the transmission bit set, only the live ECG subscription is
     * renewed; otherwise the exportOn command is written as it stands.
     */
    public void setExportOn() {
        if (transmissionFlag ){
            notificationCurrentECG(true);

        }else{
            write(exportOn);
        }
    }

//血糖仪解析
    private void yuyueBloodSuggerRead(byte[] value) {
        // Parses a notification from the 2a18 characteristic. Empty packets, and packets too short
        // for the chosen offset, return without calling the listener.
        if (value == null || value.length < 1){
            return;
        }
        byte[] flagByte = new byte[1];
        flagByte[0]=value[0];
        String flagBits = HexBinaryUtils.hexString2binaryString(Tools.toHex(flagByte));
        // Character 5 of the flag bit string picks the unit label. The last character picks where
        // the concentration sits: bytes 11 and 10, or bytes 13 and 12, each pair swapped into
        // big-endian order.
        String unitStr = flagBits.substring(5, 6);
        // The unit is only printed; the model receives the number alone.
        String unit;
        System.out.println(flagBits);
        if (unitStr.equals("0")){
            unit = "kg/L";
        }
        else{
             unit = "mol/L";

        }
        System.out.println(unit);
        String hex;
        if(flagBits.substring(flagBits.length() -1).equals("0")){
             if (value.length < 12){
                 return;
             }
             hex = Tools.toHex(new byte[]{value[11], value[10]});

        }
        else{
            if (value.length < 14){
                return;
            }
            hex = Tools.toHex(new byte[]{value[13], value[12]});
        }
        // The first hex digit is the exponent nibble and the other three are the mantissa, so the
        // result is mantissa × 10^(exponent − 13). "D05A" gives exponent 13 and mantissa 90, so
        // 90 × 1000 / 10^3 = 90.0. "C05A" gives 9.0.
        int exponent = Integer.parseInt(hex.substring(0, 1),16);
        int mantissa = Integer.parseInt(hex.substring(1),16);
        YuYueBloodSuggerModel yuyueModel = new YuYueBloodSuggerModel();
        // The time is the phone's clock when the packet is parsed, not a value from the packet.
        yuyueModel.setTime(System.currentTimeMillis());
        yuyueModel.setData(String.valueOf(mantissa*1000/Math.pow(10,16-exponent)));
        // yuYueBloodSuggerListener is called without a null check and must be set before a glucose
        // device sends data.
        yuYueBloodSuggerListener.onResult(yuyueModel);
    }

//    血压仪解析
    private void YuYueBloodPressure(byte[] value) {
        // Reads a 19-byte blood pressure record: bytes 1–2 hold the high value, 3–4 the low value
        // and 14–15 the pulse, each through Tools.bytesToShort, and bytes 17–18 a status word.
        byte[] high = new byte[2];
        high[0]=value[1];
        high[1]=value[2];
        byte[] low = new byte[2];
        low[0]=value[3];
        low[1]=value[4];
        byte[] Pulse = new byte[2];
        Pulse[0]=value[14];
        Pulse[1]=value[15];
        String highStr = String.valueOf(Tools.bytesToShort(high));
        String lowStr = String.valueOf(Tools.bytesToShort(low));
        byte[] state = new byte[2];
        state[0]=value[17];
        state[1]=value[18];
        String Pulsestr = String.valueOf(Tools.bytesToShort(Pulse));
        String s = HexBinaryUtils.toFullBinaryString(Tools.bytesToShort(state));
        // From the low end of the status bits: bit 0 is body movement, bit 1 cuff fit, bit 2
        // irregular pulse, bits 3–4 a two-bit pulse-rate range read in base 2, and bit 5 the
        // measurement position. A status ending in 011010 gives position 0, range 3, irregular 0,
        // fit 1, body 0.
        String bodyStr = s.substring(s.length() - 1);
        String fitStr = s.substring(s.length() - 2,s.length() - 1);
        String pulseStr = s.substring(s.length() - 3,s.length() - 2);
        String rateStr = s.substring(s.length() - 5,s.length() - 3);
        String locationStr = s.substring(s.length() - 6,s.length() - 5);
        LogUtils.i(highStr+" "+lowStr+" "+s);
        LogUtils.i(bodyStr+" "+fitStr+" "+pulseStr+" "+rateStr+" "+locationStr);
        YuYueModel yuyueModel = new YuYueModel();
        yuyueModel.setHighBloodPressure(highStr);
        yuyueModel.setLowBloodPressure(lowStr);
        yuyueModel.setPulse(Pulsestr);
        yuyueModel.setBodyMovement(Integer.valueOf(bodyStr));
        yuyueModel.setCuffFitDetection(Integer.valueOf(fitStr));
        yuyueModel.setIrregularPulse(Integer.valueOf(pulseStr));
        yuyueModel.setPulseRateRange(Integer.parseInt(rateStr,2));
        yuyueModel.setMeasurementPosition(Integer.valueOf(locationStr));
        // Stamped with the phone's clock at parse time.
        yuyueModel.setTime(System.currentTimeMillis());
         yuYueDataListener.onResult(yuyueModel);
    }
    /**
     * Checks one history packet and feeds its payload, all but the last two bytes, to
     * paraseHistory. The checksum is recomputed by cmdData.makeChecksum over everything before the
     * last byte. Frame 0xff ends the transfer before the checksum is checked. A frame that passes
     * the check and matches lastFrameNumber is parsed. One that passes with another number moves
     * count by 8 times the difference and is parsed anyway. A bad checksum drops the packet.
     */
    private void heartElectricHistoryDeviceContro(byte[] value) {
        if (value == null || value.length < 2){
            return;
        }
        isHisEcgFlag = true;
        historyByte = new byte[value.length-2];
        currentData = Tools.toHex(value);
        System.arraycopy(value, 0, historyByte, 0, value.length-2);
        // Each history frame ends with a frame-number byte and then a checksum byte.
        String receiveCheckCode = currentData.substring(currentData.length() - 2);
        String frameNumber = currentData.substring(currentData.length() - 4,currentData.length() - 2);
        String sendCheckCode = cmdData.makeChecksum(currentData.substring(0,currentData.length() - 2));
        // isReadOVer makes the next status reply start a record, and mMeasuringListener, called
        // without a check, is told the history is complete.
        if(Integer.parseInt(frameNumber,16)==0xff){
            LogUtils.i("数据读取完成"+count +" "+frameNumber);
            isReadOVer = true;
            mMeasuringListener.onCharacteristicHistorySuccess();
        }else if (sendCheckCode.equalsIgnoreCase(receiveCheckCode)){
            // Once the counter has passed frame 0xfe it reads 0xff, and it is put back to 0 before
            // the comparison.
            if (lastFrameNumber == 0xff) {
                lastFrameNumber = 0;
            }
            if(Integer.parseInt(frameNumber,16)==lastFrameNumber){
                paraseHistory(historyByte);
                lastFrameNumber++;
            }
            else if (Integer.parseInt(frameNumber,16)==0xff){
                isReadOVer = true;
                LogUtils.i("读取完成");
                mMeasuringListener.onCharacteristicHistorySuccess();
                search();
            }
            else{
                LogUtils.i("数据帧不对");
                // With lastFrameNumber 5 and frame 8, count grows by 24 before the frame's own
                // segments are parsed, and the next expected frame becomes 9.
                count +=((Integer.parseInt(frameNumber, 16)  - (lastFrameNumber)) * 8);
               paraseHistory(historyByte);
               lastFrameNumber = Integer.parseInt(frameNumber,16) + 1;
            }
        }
        else{
            LogUtils.i("校验位不正确");
        }

    }


    /**
     * Processes one 12-byte segment and its status byte for history. The status bit string is
     * reversed, so its last character comes first, and appended to loseStr. Each sample is
     * filtered through bastline and analysed on ecgHistory, and its filtered value and heart[0]
     * are stored. count advances by 8 per segment whatever the sample count.
     */
    public void parasedata(byte[] status,byte[] data) {
        String status_str = Tools.toHex(status);
        binaryStatus = HexBinaryUtils.hexString2binaryString(status_str);
        StringBuilder br = new StringBuilder(binaryStatus).reverse();
        String reverseBina = br.toString();
        loseStr = loseStr + reverseBina;
        List<Short> ecgsValList = DataProgress.toECGWaveData(data);

            for (int i = 0; i < ecgsValList.size(); i++) {
                int[] heart = new int[5];
                int[] arr = new int[4];
                int[] fea = new int[5];
                ecgDataS = process.filterBastline(bastline,ecgsValList.get(i));
                process.ecgProcessing(ecgHistory, ecgDataS, heart, arr, fea);
                noise = process.noise(bastline);
                // String concatenation: noise values 3 then 12 give "312", with no separator.
                noiseHistory = noiseHistory + noise;
                ecgData.add((short) ecgDataS);
                heartData.add(heart[0]);
            }
            // The listener fires only when the frame's total reaches exactly 144 samples. Its
            // timestamp uses count before this segment's 8 is added.
            if (ecgData.size() == 144){
                if (mMeasuringListener != null)
                    mMeasuringListener.onCharacteristicHistorySuccess(startTime+BluetoothService.count*8,loseStr,ecgData,heartData, noiseHistory,"v5",count+"");

            }
            count = count + 8;
    }

    /**
     * Clearing while idle starts a record directly. While recording, it stops the record and
     * leaves isClear false, so the next 0x41 success reply restarts it.
     */
    public void ClearRecord() {
        LogUtils.i("记录清空"+recordFlag);
        if (!recordFlag){
            Record(true);
            isClear =true;
        }
        else{
            Record(false);
            isClear = false;
        }
    }
    String loseStr;
    String noiseStr;
    String noiseHistory;
    /**
     * Needs at least 234 bytes, 18 segments of 13, and starts each frame with empty sample lists.
     * Segment i sits at offset 13 × i: for i = 2 the data bytes are 26–37 and the status byte is
     * 38.
     */
    private void paraseHistory(byte[] data2) {
        if (data2 == null || data2.length < 18 * 13) {
            return;
        }
        ecgData.clear();
        heartData.clear();
        noiseHistory = "";
        loseStr = "";
        for (int i = 0; i < 18; i++) {
            //每段13字节：12字节数据 + 1字节状态
            byte[] data1 = new byte[12];
            currentData1 = data1;
            System.arraycopy(data2, i * 12 + i, data1, 0, 12);
            status = new byte[1];
            status[0] = data2[i * 12 + i + 12];
            parasedata(status, data1);
        }
    }

    /**
     * Subscribes to the history characteristic; onDescriptorWrite calls it after the live ECG
     * subscription completes.
     */
    public void setNotifi(){
        notificationHistoryECG(true);
   }
    /**
     * Returns whether the export-control-off write was queued.
     */
    public boolean setCloseHis(){
       return Resent();
    }

    /**
     * Builds a record command from the phone's current local time packed into 32 bits: year since
     * 2000, month, day, hour, minute and second, taking the last 6, 4, 5, 5, 6 and 6 characters of
     * each binary string. The bits become an int, then 4 bytes of hex after the prefix and "0301",
     * and the checksum helper completes the command. Starting a record also resets count and the
     * frame counter and saves count 0; stopping leaves them.
     */
    public void Record(boolean isRecord) {

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR) - 2000;//年份
        int month = c.get(Calendar.MONTH) + 1;//月份
        int date = c.get(Calendar.DATE);//天
        int hour = c.get(Calendar.HOUR_OF_DAY);//时
        int minute = c.get(Calendar.MINUTE);//分
        int second = c.get(Calendar.SECOND);
        if (isRecord) {
            count = 0;
            lastFrameNumber = 0;
            SharedPreferencesUtils.saveString(getApplicationContext(),"count",count+"");
            String yearBinary = HexBinaryUtils.toFullBinaryString(year);
            String monthBinary = HexBinaryUtils.toFullBinaryString(month);
            String dateBinary = HexBinaryUtils.toFullBinaryString(date);
            String hourBinary = HexBinaryUtils.toFullBinaryString(hour);
            String minuteBinary = HexBinaryUtils.toFullBinaryString(minute);
            String secondBinary = HexBinaryUtils.toFullBinaryString(second);
            // Month 11 contributes 1011 and minute 37 contributes 100101; the six fields fill
            // exactly 32 bits.
            String recordData = yearBinary.substring(yearBinary.length() - 6) + monthBinary.substring(monthBinary.length() - 4)
                    + dateBinary.substring(dateBinary.length() - 5) + hourBinary.substring((hourBinary.length() - 5))
                    + minuteBinary.substring((minuteBinary.length() - 6)) + secondBinary.substring((secondBinary.length() - 6));
            byte[] dataBytes = Tools.intToBytes(HexBinaryUtils.binary2Int(recordData));
            String cmd = Tools.toHex(dataBytes);
            String s = recordOn + "0301" + cmd;
            String checkNumber = HexBinaryUtils.checkNumber(s);
            LogUtils.i("checkNumber" + checkNumber);
            write( checkNumber);
        } else {
            String yearBinary = HexBinaryUtils.toFullBinaryString(year);
            String monthBinary = HexBinaryUtils.toFullBinaryString(month);
            String dateBinary = HexBinaryUtils.toFullBinaryString(date);
            String hourBinary = HexBinaryUtils.toFullBinaryString(hour);
            String minuteBinary = HexBinaryUtils.toFullBinaryString(minute);
            String secondBinary = HexBinaryUtils.toFullBinaryString(second);
            String recordData = yearBinary.substring(yearBinary.length() - 6) + monthBinary.substring(monthBinary.length() - 4)
                    + dateBinary.substring(dateBinary.length() - 5) + hourBinary.substring((hourBinary.length() - 5))
                    + minuteBinary.substring((minuteBinary.length() - 6)) + secondBinary.substring((secondBinary.length() - 6));
            byte[] dataBytes = Tools.intToBytes(HexBinaryUtils.binary2Int(recordData));
            String cmd = Tools.toHex(dataBytes);
            LogUtils.i("cmd" + cmd);
            String s = recordOff + "0301" + cmd;
            String checkNumber = HexBinaryUtils.checkNumber(s);
            LogUtils.i("checkNumber" + checkNumber);
            write( checkNumber);
        }
    }

    /**
     * Reads the battery characteristic once discovery has found one on the ECG device. The reply
     * goes to batteryListener in onCharacteristicRead, and only a status-0 read is reported.
     */
    public void readBattery(){
        if (getGattCharacteristic_Battery!=null){
             readCharacteristic(getGattCharacteristic_Battery,ECGAddress);
        }
    }
    //处理需要订阅的数据
    private void displayGattServices(List<BluetoothGattService> gattServices, String address,BluetoothGatt gatt) {
        // Walks every discovered service. Blood pressure and blood glucose services get their
        // measurement characteristic read, subscribed and reported as connected at once. For other
        // services each characteristic is matched by UUID and stored, and the ECG ones also set
        // ECGAddress. After all services, the ffa1 subscription starts the ECG chain in
        // onDescriptorWrite.
        if (gattServices == null) {
            Log.e(TAG, "BluetoothGattService list is null");
            return;
        }
        Iterator<BluetoothGattService> gattServiceIterator = gattServices.iterator();
        while (gattServiceIterator.hasNext()) {
            BluetoothGattService bluetoothGattService = gattServiceIterator.next();
            LogUtils.i(">>>>>>>>>>>>>>>>"+bluetoothGattService.getUuid().toString());
            List<BluetoothGattCharacteristic> list = bluetoothGattService.getCharacteristics();
//          血压仪服务号
            if (bluetoothGattService.getUuid().toString().contains("00001810-0000-1000-8000-00805f9b34fb")) {
                Iterator<BluetoothGattCharacteristic> gattCharacteristicIterator = list.iterator();
                while (gattCharacteristicIterator.hasNext()) {
                    BluetoothGattCharacteristic bluetoothGattCharacteristic = gattCharacteristicIterator.next();
                    LogUtils.i(bluetoothGattCharacteristic.getUuid().toString());
                    int charaProp = bluetoothGattCharacteristic.getProperties();
                    if (bluetoothGattCharacteristic.getUuid().toString().contains("00002a35-0000-1000-8000-00805f9b34fb")) {
                        getGattCharacteristic_YuyuePressure = bluetoothGattCharacteristic;
                        yuyuePressureAddress = address;
                        readCharacteristic(bluetoothGattCharacteristic,yuyuePressureAddress);
                    }
                }
                // Status 2 with type 2 is reported right after the subscription is requested,
                // without waiting for the descriptor write.
                if(getGattCharacteristic_YuyuePressure !=null){
                    notification(getGattCharacteristic_YuyuePressure,yuyuePressureAddress,true);
                    connectModel.setConnectStatus(2);
                    connectModel.setConnectMessage("已连接");
                    connectModel.setBluetoothAddress(yuyuePressureAddress);
                    connectModel.setDeviceType(YUYUEPRESSURETYPE);
                    connectModel.setBlueToothName(gatt.getDevice().getName());
                    mConnectListener.onBluetoothConnect(connectModel);
                }
            }

//            血糖仪服务号
            else if (bluetoothGattService.getUuid().toString().equals("00001808-0000-1000-8000-00805f9b34fb")) {
                Iterator<BluetoothGattCharacteristic> gattCharacteristicIterator = list.iterator();
                while (gattCharacteristicIterator.hasNext()) {
                    BluetoothGattCharacteristic bluetoothGattCharacteristic = gattCharacteristicIterator.next();
                    LogUtils.i(bluetoothGattCharacteristic.getUuid().toString());
                    int charaProp = bluetoothGattCharacteristic.getProperties();
                    if (bluetoothGattCharacteristic.getUuid().toString().equals("00002a18-0000-1000-8000-00805f9b34fb")) {
                        getGattCharacteristic_yuyueBloodSugger = bluetoothGattCharacteristic;
                        yuyueBloodSuggerAddress = address;
                        readCharacteristic(bluetoothGattCharacteristic,address);
                    }
                }
                if(getGattCharacteristic_yuyueBloodSugger !=null){
                    notification(getGattCharacteristic_yuyueBloodSugger,yuyueBloodSuggerAddress,true);
                    connectModel.setConnectStatus(2);
                    connectModel.setConnectMessage("已连接");
                    connectModel.setBluetoothAddress(yuyueBloodSuggerAddress);
                    connectModel.setDeviceType(YUYUESUGGERTYPE);
                    connectModel.setBlueToothName(gatt.getDevice().getName());
                    mConnectListener.onBluetoothConnect(connectModel);
                }}
            else {
                Iterator<BluetoothGattCharacteristic> gattCharacteristicIterator = list.iterator();
                while (gattCharacteristicIterator.hasNext()) {
                    BluetoothGattCharacteristic bluetoothGattCharacteristic = gattCharacteristicIterator.next();
                    LogUtils.i(bluetoothGattCharacteristic.getUuid().toString());
                    int charaProp = bluetoothGattCharacteristic.getProperties();
                    String uuid = bluetoothGattCharacteristic.getUuid().toString();
                    if (Const.UUID_CHARACTER_RECEIVE.toString().equals(uuid)) {
                        // 把连接的地址和通道放入map里面，方便调用写入数据通道
                        PluseOximeterCharacteristic = bluetoothGattCharacteristic;
                        map.put(address, bluetoothGattCharacteristic);
                        PulseOximeterAddress = address;
                        // connMap already holds this gatt, stored on STATE_CONNECTED before
                        // discovery began.
                        pulseOximeterBluetoothGatt = connMap.get(address);
                        LogUtils.i(uuid);
                        notificationPluseOx(true);
                    } else if (uuid.contains("ffa1")) {
                        getGattCharacteristic_Command = bluetoothGattCharacteristic;
                        ECGAddress = address;
                        // ecgBluetoothGatt is set only from the ffa1 characteristic; search(),
                        // write() and notificationECG all go through it.
                        ecgBluetoothGatt = connMap.get(address);

                    } else if (uuid.contains("ffa3")) {
                        getGattCharacteristic_ecg = bluetoothGattCharacteristic;
                        ECGAddress = address;
                    } else if (uuid.contains("ffa4")) {
                        getGattCharacteristic_ecg_history = bluetoothGattCharacteristic;
                        ECGAddress = address;
                    } else if (uuid.contains("ffa2")) {
                        getGattCharacteristic_step = bluetoothGattCharacteristic;
                        ECGAddress = address;
                    }
                    else if("0000180f-0000-1000-8000-00805f9b34fb".equals(bluetoothGattService.getUuid().toString())){
                        if (ECGAddress!=null)
                            getGattCharacteristic_Battery = bluetoothGattCharacteristic;
                    }

                    else if ("00002a26-0000-1000-8000-00805f9b34fb".equals(bluetoothGattCharacteristic.getUuid().toString())){
                        LogUtils.i("ECGAddress"+ECGAddress+" "+bluetoothGattCharacteristic);
                        if (ECGAddress!=null){
                            getGattCharacteristic_version = bluetoothGattCharacteristic;
                        }
                    } else if (Const.UUID_CHARACTERISTIC_SERIAL_NUMBER.toString().equals(bluetoothGattCharacteristic.getUuid().toString())){
                        LogUtils.i("ECGAddress"+ECGAddress+" "+bluetoothGattCharacteristic);
                        if (ECGAddress!=null){
                            getGattCharacteristic_SN = bluetoothGattCharacteristic;
                        }
                    }

                    LogUtils.i("getGattCharacteristic_version"+getGattCharacteristic_version);
                    // Runs for each characteristic of every other service and saves the latest
                    // addresses, which may still be null.
                    SharedPreferencesUtils.saveString(getApplicationContext(), "PulseOximeterAddress", PulseOximeterAddress);
                    SharedPreferencesUtils.saveString(getApplicationContext(), "ECGAddress", ECGAddress);
                }
            }

        }
        // Reached for every device; notificationFFA1 does nothing until an ffa1 characteristic has
        // been found.
        notificationFFA1(true);
    }
    //血氧订阅方法
    public void notificationPluseOx(boolean enable) {
        // Called from discovery right after both fields are stored; notification dereferences the
        // characteristic and the connMap entry.
        notification(PluseOximeterCharacteristic, PulseOximeterAddress, enable);
    }
    //计步订阅方法
    public void notificationStep(boolean enable) {
        // Requires discovery to have found ffa2 and the device to be in connMap.
        notification(getGattCharacteristic_step, ECGAddress, enable);
    }
    //实时心电订阅
    public void notificationCurrentECG(boolean enable) {
        LogUtils.i(ECGAddress);
        // Exceptions from the subscription are caught and printed, so the onDescriptorWrite chain
        // that calls this keeps running.
        if(getGattCharacteristic_ecg!=null){
            try{
                notification(getGattCharacteristic_ecg, ECGAddress, enable);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
    //历史心电订阅
    public void notificationHistoryECG(boolean enable) {
        // Goes through notificationECG, which uses ecgBluetoothGatt instead of looking the address
        // up in connMap.
        notificationECG(getGattCharacteristic_ecg_history, ECGAddress, enable);
    }
    /**
     * Like notification, but bound to ecgBluetoothGatt, so address is ignored, and the descriptors
     * are written even when enabling the local notification returned false.
     */
    private void notificationECG(BluetoothGattCharacteristic characteristic, String address, boolean enable) {
        if (mBluetoothAdapter == null ||ecgBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }

        boolean isEnable = ecgBluetoothGatt.setCharacteristicNotification(characteristic, enable);


        // Descriptor values are chosen the same way as in notification below.
        if (characteristic.getDescriptors().size() > 0) {
            Iterator<BluetoothGattDescriptor> iterator = characteristic.getDescriptors().iterator();
            while (iterator.hasNext()) {
                BluetoothGattDescriptor bluetoothGattDescriptor = iterator.next();
                if (bluetoothGattDescriptor != null) {
                    if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                        bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    }
                    ecgBluetoothGatt.writeDescriptor(bluetoothGattDescriptor);
                }
            }
        }
        LogUtils.i("订阅"+isEnable+" "+characteristic.getUuid().toString());
    }

    /**
     * Starts the ECG subscription chain; its completion for ffa1 is handled in onDescriptorWrite.
     */
    public void notificationFFA1(boolean enable){
        if (getGattCharacteristic_Command!=null){
            notification(getGattCharacteristic_Command,ECGAddress,enable);
        }
    }
    /**
     * method  descriptor订阅
     *
     * @param characteristic 通道
     * @param address        设备地址
     * @param enable         是否开启订阅
     */

    private void notification(BluetoothGattCharacteristic characteristic, String address, boolean enable) {
        // connMap must hold the address, since the lookup is dereferenced directly; an address
        // that was never connected throws NullPointerException.
        boolean isEnable = connMap.get(address).setCharacteristicNotification(characteristic, enable);

        // When the local enable fails, no descriptor is written.
        if (!isEnable) {
            Log.e(TAG, "BluetoothGatt setCharacteristicNotification is fail : bluetoothGattCharacteristicUUID = " + characteristic.getUuid());
            return;
        }

        // Every descriptor of the characteristic is written. The value is the notify value when
        // the characteristic supports notify, the indicate value when it only supports indicate,
        // and otherwise whatever the descriptor already holds.
        if (characteristic.getDescriptors().size() > 0) {
            Iterator<BluetoothGattDescriptor> iterator = characteristic.getDescriptors().iterator();
            while (iterator.hasNext()) {
                BluetoothGattDescriptor bluetoothGattDescriptor = iterator.next();
                if (bluetoothGattDescriptor != null) {
                    if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                        bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    }
                    connMap.get(address).writeDescriptor(bluetoothGattDescriptor);
                }
            }
        }
        LogUtils.i("订阅"+isEnable+" "+characteristic.getUuid().toString());
    }

    /**
     * Reads through the gatt stored for address; without an adapter or a connection it logs a
     * warning and returns. The reply arrives in onCharacteristicRead.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic,String address) {

        BluetoothGatt bluetoothGatt = connMap.get(address);

        if (mBluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        if (characteristic != null) {
            boolean success = bluetoothGatt.readCharacteristic(characteristic);
            LogUtils.i("点击"+success+characteristic.getUuid().toString());

            // A read the stack refuses, for example while another GATT operation is pending, is
            // retried every 500 ms, recursively, at most five times after getVersion() or the
            // version reply. Only the version and serial reads are retried.
            if (!success&&characteristic
                    .equals(getGattCharacteristic_version)&&address!=null&&countRead++<5){
                SystemClock.sleep(500);
                readCharacteristic(getGattCharacteristic_version,ECGAddress);
            }
            else if(!success&&characteristic.equals(getGattCharacteristic_SN)&&address!=null&&countRead++<5){
                SystemClock.sleep(500);
                LogUtils.i(">>>>>>>>>>>>>>>>>>>>>");
                readCharacteristic(getGattCharacteristic_SN,ECGAddress);
            }
        }
    }

    /**
     * Writes the fixed status-query command on ffa1 through ecgBluetoothGatt, so discovery must
     * have set both. The reply comes back as a 0x43 notification. If a previous command is still
     * unanswered it waits 500 ms first; the command is sent either way.
     */
    public void search() {
        if(isRead){
            SystemClock.sleep(500);
            isRead = true;
            LogUtils.i("写入查询当前断点"+count);
            byte[] bytes = Tools.hexStringToByte("ff430042");
            getGattCharacteristic_Command.setValue(bytes);
            boolean result = ecgBluetoothGatt.writeCharacteristic(getGattCharacteristic_Command);
            LogUtils.i("result" + result);
        }
        else{
            isRead = true;
            LogUtils.i("写入查询当前断点"+count);
            byte[] bytes = Tools.hexStringToByte("ff430042");
            getGattCharacteristic_Command.setValue(bytes);
            boolean result = ecgBluetoothGatt.writeCharacteristic(getGattCharacteristic_Command);
            LogUtils.i("result" + result);
        }

    }
    /**
     * Converts the hex command to bytes and writes it on ffa1. Returns false when the command
     * characteristic is missing, otherwise the stack's result of queuing the write. An unanswered
     * previous command adds a 1000 ms sleep on the calling thread first.
     */
    private boolean write(String cmd) {
        if (isRead){
            SystemClock.sleep(1000);
            isRead = true;
            byte[] bytes = Tools.hexStringToByte(cmd);
            LogUtils.i(cmd);
            boolean result = false;
            if (getGattCharacteristic_Command!=null){
                getGattCharacteristic_Command.setValue(bytes);
                result = ecgBluetoothGatt.writeCharacteristic(getGattCharacteristic_Command);
                LogUtils.i("result" + result+" "+cmd);
            }
            return result;

        }
        else{
            isRead = true;
            byte[] bytes = Tools.hexStringToByte(cmd);
            LogUtils.i(cmd);
            boolean result = false;
            if (getGattCharacteristic_Command!=null){
                getGattCharacteristic_Command.setValue(bytes);
                result = ecgBluetoothGatt.writeCharacteristic(getGattCharacteristic_Command);
                LogUtils.i("result" + result+" "+cmd);
            }
            return result;
        }
    }

    /**
     * Saves the resume point and sends export control off with count's four bytes appended,
     * returning whether the write was queued; a later ReStartsent can resume from the same count.
     */
    public boolean Resent() {
        SharedPreferencesUtils.saveString(getApplicationContext(),"count",count+"");
        byte[] bytes1 = Tools.intToBytes((int) count);
        String a = "";
        for (int i = 0; i < bytes1.length; i++) {
            a = a + Tools.byte2HexString(bytes1[i]);
        }
        String result = HexBinaryUtils.checkNumber(exportControlOff + a);
        boolean result_off = write(result);
        LogUtils.i("关闭历史传输控制" + result_off);
        return result_off;
    }
    /**
     * Moves the resume point to startCount, saves it, and sends export control on with its four
     * bytes. Values beyond int range keep only their low 32 bits in the command, while count keeps
     * the full long.
     */
    public void ReStartsent(long startCount){
        count = startCount;
        SharedPreferencesUtils.saveString(getApplicationContext(),"count",startCount+"");
        byte[] bytes1 = Tools.intToBytes((int)startCount);
        String a = "";
        for (int i = 0; i < bytes1.length; i++) {
            a = a + Tools.byte2HexString(bytes1[i]);
        }
        String result = HexBinaryUtils.checkNumber(exportControlOn + a);
        write(result);
    }

}
