/*
 * Runs as a bound service that keeps Bluetooth LE GATT connections to blood-pressure, glucose,
 * blood-oxygen and ECG devices and turns their notifications into listener callbacks. When a
 * device connects, its gatt is stored in connMap by address and its services are discovered.
 * displayGattServices then keeps the characteristics it recognises and starts a chain of
 * descriptor writes that ends with the ECG patch reported as connected. paraseData routes each
 * notification by characteristic UUID to a decoder, and ECG history frames go through a queue
 * drained by one worker thread. The static count is the history read pointer, written into ECG
 * commands and saved under the "count" preference.
 */
package com.solveno.mybluetooths.newService;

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
import com.solveno.mybluetooths.ifc.BatteryListener;
import com.solveno.mybluetooths.ifc.ConnectListener;
import com.solveno.mybluetooths.ifc.CurrentEcgListener;
import com.solveno.mybluetooths.ifc.ECGDeviceInfoListener;
import com.solveno.mybluetooths.ifc.MeasuringListener;
import com.solveno.mybluetooths.ifc.OnWriteSuccessListener;
import com.solveno.mybluetooths.ifc.SearchListener;
import com.solveno.mybluetooths.ifc.YuYueBloodSuggerListener;
import com.solveno.mybluetooths.ifc.YuYueDataListener;
import com.solveno.mybluetooths.task.BloodOxygenTask;
import com.solveno.mybluetooths.utils.Const;
import com.solveno.mybluetooths.utils.DataProgress;
import com.solveno.mybluetooths.utils.HexBinaryUtils;
import com.solveno.mybluetooths.utils.LogUtils;
import com.solveno.mybluetooths.utils.NowTimeUtils;
import com.solveno.mybluetooths.utils.SharedPreferencesUtils;
import com.solveno.mybluetooths.utils.Tools;
import com.solveno.mybluetooths.utils.cmdData;
import com.rencarehealth.mirhythm.algthm.SegmentEvent;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BluetoothService extends Service {

    private IBinder mBinder;
    private final String TAG = (getClass().getName() + ">>>");
    /**
     * History read pointer shared by all instances. parasedata adds 8 to it per 13-byte block, and
     * the export commands send it to the patch as four bytes. initService restores it; setCount,
     * Record(true), Resent, ReStartsent and a disconnect callback save it as a decimal string
     * under "count".
     */
    public static long count = 0L;
    /**
     * Static list of addresses; the connect methods remove an address from it when they close an
     * earlier gatt for that address.
     */
    public static ArrayList<String> addresses = new ArrayList<>();
    /**
     * Maps a device address to its open gatt. Entries are added only in onConnectionStateChange on
     * STATE_CONNECTED, so notification and readCharacteristic find nothing for a device that has
     * not finished connecting.
     */
    private ArrayMap<String, BluetoothGatt> connMap = new ArrayMap<>();
    /**
     * One instance reused for every connection report. Each report overwrites some fields and
     * leaves the rest, so a field not set in a report (deviceType on a failure, the name on
     * adapter power-off) keeps its earlier value. A listener that keeps the reference also sees
     * later changes.
     */
    ConnectModel connectModel = new ConnectModel();
    SegmentEvent mSegmentEvent;


    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    /**
     * Creates the one LocalBinder that onBind returns to every client.
     */
    public BluetoothService() {
        mBinder = new BluetoothService.LocalBinder();

    }

    @Override
    public boolean onUnbind(Intent intent) {

        return super.onUnbind(intent);
    }

    /**
     * 蓝牙连接服务
     */
    public class LocalBinder extends Binder {
        /**
         * Returns this service instance, so a client in the same process can call its methods
         * directly after binding.
         */
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    /**
     * Reacts to the adapter being switched on or off. Intents without EXTRA_STATE, such as the ACL
     * actions in the filter, read the -1 default, match neither branch and are ignored.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {//蓝牙开关广播
        @Override
        public void onReceive(Context context, Intent intent) {
            // On power-off the pending-connect flag is cleared so a later connect is not refused,
            // and a failure is reported with the literal address string "null". mConnectListener
            // must already be set.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                isConnectTing = false;
                connectModel.setConnectStatus(0);
                connectModel.setConnectMessage("连接失败");
                connectModel.setBluetoothAddress("null");
                mConnectListener.onBluetoothConnect(connectModel);
                //关闭蓝牙
            } else if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
                // Reconnects to the last address passed to connect(BluetoothDevice), through the
                // String overload. A null address makes that overload return false without
                // connecting.
                connect(blueToothAddress);
                //连接蓝牙设备
            }
        }
    };
    /**
     * True from connect(BluetoothDevice) until the next connection-state callback or adapter
     * power-off; while it is set, that overload refuses new attempts. The String overload and
     * connectAll neither check nor set it.
     */
    boolean isConnectTing = false;

    /**
     * Must be called once after the service is created. Restores count from preferences, using "0"
     * when nothing is stored, and registers the adapter receiver that onDestroy unregisters.
     */
    public void initService() {
        count = Integer.valueOf(SharedPreferencesUtils.getString(BluetoothService.this
                .getApplicationContext(), "count", "0"));
        mSegmentEvent = new SegmentEvent();
        intentFilter = getIntentFilter();
        registerReceiver(receiver,intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver!=null){
            unregisterReceiver(receiver);
        }
        // Interrupting the worker makes block.take throw InterruptedException, which ends
        // parseData's endless loop and with it the thread.
        if (thread != null) {
            thread.interrupt();
        }
    }

    /** A closed gatt gets no disconnect callback, so closing the ECG patch's gatt marks it disconnected here. */
    private void ecgClosed(BluetoothGatt gatt) {
        String name = gatt.getDevice().getName();
        // Matches any name containing "YX", the same test the connect callback uses to recognise
        // the ECG patch. A device with no name is left alone.
        if (name != null && name.contains("YX")) {
            EcgIsConnect = false;
        }
    }

    private IntentFilter intentFilter;

    /**
     * 接收广播的过滤器
     *
     * @return
     */
    public IntentFilter getIntentFilter() {
        // Built once and cached, so repeated calls and initService share the same filter object.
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
     * Connects to each address in turn with autoConnect false, first closing any gatt already
     * stored for that address. It returns false at the first address whose device or adapter check
     * fails, and the addresses before it keep connecting. An empty or null list returns true
     * without doing anything.
     */
    public boolean connectAll(List<String> address) {
        if (address != null && address.size() > 0) {
            for (int i = 0; i < address.size(); i++) {
                BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(address.get(i));
                if (remoteDevice == null || remoteDevice.getAddress() == null || mBluetoothAdapter == null) {
                    Log.e(TAG, "method connect \n connect Bluetooth bluetoothDevice, address or BluetoothAdapter is null : that not initial");
                    return false;
                }
                BluetoothGatt gatt = connMap.get(remoteDevice.getAddress());
                if (gatt != null) {
                    // The old client is disconnected and closed before connectGatt, so the address
                    // is not left with the older client open beside the new one.
                    gatt.disconnect();
                    gatt.close();
                    ecgClosed(gatt);
                    connMap.remove(remoteDevice.getAddress());
                    if (addresses.contains(remoteDevice.getAddress())) {
                        addresses.remove(remoteDevice.getAddress());
                    }
                }
                // The transport argument exists from API 23. TRANSPORT_LE asks for a low-energy
                // link; older releases use the three-argument form.
                if (Build.VERSION.SDK_INT >= 23) {
                    remoteDevice.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
                } else {
                    remoteDevice.connectGatt(this, false, mGattCallback);
                }
            }
        }
        return true;
    }

    /**
     * Last address passed to connect(BluetoothDevice); the adapter-on broadcast reconnects to it.
     */
    String blueToothAddress;

    public void close() {
        // Only disconnects the devices; the service keeps running and its receiver stays
        // registered.
        disConnectAll();
    }

    /**
     * Disconnects every stored gatt, refreshes its cache through RefreshDevice, closes it and
     * reports a failure status for that device. Entries stay in connMap, so a later connect to the
     * same address closes that gatt again before reconnecting.
     */
    public void disConnectAll() {
        if (connMap != null && connMap.size() > 0) {
            for (BluetoothGatt bluetoothGatt : connMap.values()) {
                // While the adapter field is null, entries are skipped and not reported.
                if (mBluetoothAdapter == null || bluetoothGatt == null) {
                    continue;
                }
                bluetoothGatt.disconnect();
                RefreshDevice.refreshDeviceCache(bluetoothGatt);
                bluetoothGatt.close();
                ecgClosed(bluetoothGatt);
                connectModel.setConnectStatus(0);
                connectModel.setConnectMessage("连接失败");
                connectModel.setBluetoothAddress(bluetoothGatt.getDevice().getAddress());
                mConnectListener.onBluetoothConnect(connectModel);
            }
        }
    }


    public boolean isConnectTing() {
        return isConnectTing;
    }

    public void setConnectTing(boolean connectTing) {
        isConnectTing = connectTing;
    }

    /**
     * Returns false for a missing device, address or adapter, or while an earlier attempt is still
     * pending. Otherwise it starts connectGatt and returns true, which only means the attempt
     * began; the outcome arrives later in onConnectionStateChange.
     */
    public boolean connect(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null || bluetoothDevice.getAddress() == null || mBluetoothAdapter == null) {
            Log.e(TAG, "method connect \n connect Bluetooth bluetoothDevice, address or BluetoothAdapter is null : that not initial");
            return false;
        }
        // Stored before the pending check, so even a refused call changes the address that the
        // adapter-on broadcast reconnects to.
        blueToothAddress = bluetoothDevice.getAddress();
        if (isConnectTing) {
            LogUtils.i("重复连接");
            return false;
        }
        isConnectTing = true;
        LogUtils.i(">>>>>>>>>>>" + bluetoothDevice + " " + mBluetoothAdapter);
        // The adapter field is replaced by the default adapter after the null check above,
        // overriding any adapter passed to setmBluetoothAdapter.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothGatt = connMap.get(bluetoothDevice.getAddress());
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            ecgClosed(bluetoothGatt);
            connMap.remove(bluetoothDevice.getAddress());
            if (addresses.contains(bluetoothDevice.getAddress())) {
                addresses.remove(bluetoothDevice.getAddress());
            }
        }
        if (Build.VERSION.SDK_INT >= 23) {
            bluetoothGatt = bluetoothDevice.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            bluetoothGatt = bluetoothDevice.connectGatt(this, false, mGattCallback);
        }
        return true;
    }


    /**
     * The argument only fills the reported address. The map entry removed is the one keyed by the
     * closed gatt's own address. Nothing happens while connMap is empty.
     */
    public void disConnect(String bluetoothGattAddress) {
        if (connMap != null && connMap.size() > 0) {
            if (bluetoothGatt == null || mBluetoothAdapter == null) {
                return;
            }
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            ecgClosed(bluetoothGatt);
            connectModel.setConnectStatus(0);
            connectModel.setConnectMessage("连接失败");
            connectModel.setBluetoothAddress(bluetoothGattAddress);
            mConnectListener.onBluetoothConnect(connectModel);
            connMap.remove(bluetoothGatt.getDevice().getAddress());
            LogUtils.i(">>>>>>>>>>" + bluetoothGatt.getDevice().getName());
        }
    }

    /**
     * Unlike the other overload, it neither checks nor sets isConnectTing and leaves
     * blueToothAddress unchanged. getRemoteDevice throws IllegalArgumentException for a malformed
     * address, and the catch turns that into false.
     */
    public boolean connect(String bluetoothAddress) {
        try {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAddress == null || mBluetoothAdapter == null) {
                Log.e(TAG, "method connect \n connect Bluetooth bluetoothDevice, address or BluetoothAdapter is null : that not initial");
                return false;
            }
            // Any existing gatt for this address is closed and dropped first, so a reconnect
            // starts from a fresh client.
            bluetoothGatt = connMap.get(bluetoothAddress);
            if (bluetoothGatt != null) {
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
                ecgClosed(bluetoothGatt);
                connMap.remove(bluetoothAddress);
                if (addresses.contains(bluetoothAddress)) {
                    addresses.remove(bluetoothAddress);
                }
            }
            BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(bluetoothAddress);
            if (remoteDevice == null) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= 23) {
                bluetoothGatt = remoteDevice.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                bluetoothGatt = remoteDevice.connectGatt(this, false, mGattCallback);
            }
            LogUtils.i("bluetoothGatt" + remoteDevice.getAddress());
            return true;
        } catch (Exception e) {
            //地址无效等异常视为连接失败
        }
        return false;
    }

    /**
     * currentEcgListener, batteryListener and ecgDeviceInfoListener are null-checked before use.
     * The blood-pressure and glucose listeners are not, so they must be set before those devices
     * send data.
     */
    private YuYueDataListener yuYueDataListener;
    private YuYueBloodSuggerListener yuYueBloodSuggerListener;
    private CurrentEcgListener currentEcgListener;
    private BatteryListener batteryListener;
    private ECGDeviceInfoListener ecgDeviceInfoListener;

    public void setYuYueBloodSuggerListener(YuYueBloodSuggerListener yuYueBloodSuggerListener) {
        this.yuYueBloodSuggerListener = yuYueBloodSuggerListener;
    }

    public void setBatteryListener(BatteryListener batteryListener) {
        this.batteryListener = batteryListener;
    }

    public void setEcgDeviceInfoListener(ECGDeviceInfoListener ecgDeviceInfoListener) {
        this.ecgDeviceInfoListener = ecgDeviceInfoListener;
    }

    public void setYuYueDataListener(YuYueDataListener yuYueDataListener) {
        this.yuYueDataListener = yuYueDataListener;
    }

    public void setCurrentEcgListener(CurrentEcgListener currentEcgListener) {
        this.currentEcgListener = currentEcgListener;
    }

    /**
     * Called on most connection reports without a null check, so it has to be set before any
     * connection is attempted.
     */
    private ConnectListener mConnectListener;

    /**
     * Both connect overloads replace this with the default adapter, so a value set here lasts only
     * until the next such call.
     */
    public void setmBluetoothAdapter(BluetoothAdapter mBluetoothAdapter) {
        this.mBluetoothAdapter = mBluetoothAdapter;
    }

    public void setmConnectListener(ConnectListener mConnectListener) {
        this.mConnectListener = mConnectListener;
    }

    public void setmMeasuringListener(MeasuringListener mMeasuringListener) {
        this.mMeasuringListener = mMeasuringListener;
    }

    public void setOnWriteSuccessListener(OnWriteSuccessListener onWriteSuccessListener) {
        this.onWriteSuccessListener = onWriteSuccessListener;
    }

    public void setSearchListenerr(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Lets a caller set or clear the ECG guard; while it is true, onConnectionStateChange ignores
     * every new STATE_CONNECTED.
     */
    public void setEcgIsConnect(boolean ecgIsConnect) {
        EcgIsConnect = ecgIsConnect;
    }

    private SearchListener searchListener;
    private MeasuringListener mMeasuringListener;
    private OnWriteSuccessListener onWriteSuccessListener;
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Status byte of the current history block as a binary string, rebuilt in each parasedata
     * call.
     */
    String binaryStatus;
    /**
     * recordFlag, transmissionFlag, exportFlag and exportIngFlag are decoded from byte 4 of the
     * latest query reply and decide what heartElectricDeviceContro sends next.
     */
    public boolean recordFlag;
    public boolean transmissionFlag;
    public boolean exportFlag;
    public boolean exportIngFlag;
    public boolean isHisEcgFlag;

    /**
     * Set when a history frame numbered 0xFF arrives. The next query reply sees it, starts
     * recording if recording is off, and clears it.
     */
    private boolean isReadOVer;
    /**
     * isRead is set by write and cleared when a command-characteristic notification arrives.
     * isReadSearch is set by search and cleared by a query reply.
     */
    public boolean isRead;
    public boolean isReadSearch;
    /**
     * Recording length from the query reply, kept as an unsigned 32-bit value inside a long.
     */
    private long length;
    /**
     * Recording start time from the query reply. It keeps its previous value (null at first) when
     * parsing the built date string fails.
     */
    private Long startTime;
    /**
     * Handles replies on the command characteristic. Byte 3 selects the reply kind (67, 69, 66 or
     * 65) and byte 4 carries its result. A query reply also decides the next command, so the
     * search, reply and write cycle is what moves the patch between recording and history export.
     */
    private void heartElectricDeviceContro(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        LogUtils.i("应答数据:" + Tools.toHex(value));
        // The listener receives every reply, short ones included, before any length check, so it
        // must be set.
        onWriteSuccessListener.onSuccess(Tools.toHex(value));
        // Every branch below reads byte 4, so at least five bytes are required.
        if (value == null || value.length < 5) {
            LogUtils.i("应答数据长度不足");
            return;
        }
        //查询返回
        if (value[3] == 67) {
            // The query reply is cut up to hex index 38, which needs all 19 bytes.
            if (value.length < 19) {
                LogUtils.i("查询数据长度不足");
                return;
            }
            isReadSearch = false;
            String result = Tools.toHex(value);
            // Hex characters 8-10 are byte 4. If the binary string has eight characters, most
            // significant first, then index 7 is bit 0 (recording), index 6 bit 1 (transmission),
            // index 5 bit 2 (export pending) and index 4 bit 3 (export in progress).
            String mBinaryStatus = HexBinaryUtils.hexString2binaryString(result.substring(8, 10));
            LogUtils.i("查询数据：" + result + " " + mBinaryStatus);
            String recordStr = mBinaryStatus.substring(7);
            String transmission = mBinaryStatus.substring(6, 7);
            String export = mBinaryStatus.substring(5, 6);
            String exportIng = mBinaryStatus.substring(4, 5);
            // Hex characters 10-18 are bytes 5-8, the 32-bit recording length.
            String byteStr = result.substring(10, 18);
            length = (long) Tools.bytesToInt(Tools.hexStringToByte(byteStr), 0);
            // bytesToInt returns a negative int when the top bit of the 32-bit length is set. Such
            // a value is moved into positive long range as 2^32 minus its magnitude, e.g.
            // -16 becomes 4294967280.
            if (length < 0) {
                length = 0x100000000L - Math.abs(length);
            }
            //设备测量完毕，重置指针
            if (length < count) {
                // For example, a saved pointer of 5000 against a reported length of 3000 sets
                // count back to 0.
                count = 0;
            }
            // Hex characters 30-38 are bytes 15-18, the start time packed the same way Record
            // packs it. From the high end: 6 bits year offset, 4 month, 5 day, 5 hour, 6 minute, 6
            // second, 32 bits in all.
            String time = result.substring(30, 38);
            LogUtils.i(time);
            // The fixed cuts below need the 32-character string from hexString2binaryString32,
            // because Integer.toHexString drops leading zeros.
            String timeStr = HexBinaryUtils.hexString2binaryString32(Integer.toHexString(Tools.bytesToInt(Tools.hexStringToByte(time), 0)));
            int year = Integer.parseInt(timeStr.substring(0, 6), 2);
            int month = Integer.parseInt(timeStr.substring(6, 10), 2);
            int day = Integer.parseInt(timeStr.substring(10, 15), 2);
            int hour = Integer.parseInt(timeStr.substring(15, 20), 2);
            int min = Integer.parseInt(timeStr.substring(20, 26), 2);
            int sencond = Integer.parseInt(timeStr.substring(26, 32), 2);
            LogUtils.i("year:" + year + "month:" + month + "day:" + day + "hour:" + hour + "min:" + min + "sencond:" + sencond);
            // The year field is an offset that becomes a full year through the "20" prefix;
            // NowTimeUtils.getLong parses the resulting text.
            String times = "20" + year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + sencond;
            try {
                startTime = NowTimeUtils.getLong(times);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reported before the flag checks, so listeners get length and start time even when
            // the recording is cleared just after.
            searchListener.onCharacteristicECGLength(length);
            searchListener.onCharacteristicStartTime(startTime);

            //是否开启记录
            if (recordStr.equals("0")) {
                recordFlag = false;
                LogUtils.i("记录未启动");
            } else {
                recordFlag = true;
            }
            LogUtils.i("数据长度:" + length);
            // 144 is the ecgData size at which parasedata reports a frame; a shorter recording is
            // cleared through ClearRecord instead of read.
            if (length < 144) {
                ClearRecord();
                return;
            }
            //开启数据传输开关
            if (transmission.equals("0")) {
                transmissionFlag = false;
                LogUtils.i("传输开关去开启");
            } else {
                transmissionFlag = true;
            }
            if (export.equals("0")) {
                exportFlag = false;
            } else {
                exportFlag = true;
            }
            if (exportIng.equals("0")) {
                exportIngFlag = false;
            } else {
                exportIngFlag = true;
            }
            // Reading not finished and nothing to export: start recording if it is off. Export
            // pending but not running, with recording off: ask the listener through
            // onCharacteristicSearchSign. Export running: send exportControlOff with the current
            // pointer. After a finished read: start recording if it is off, and clear isReadOVer
            // in both cases.
            if (!isReadOVer && length != 0) {
                if (!exportFlag) {
                    if (!recordFlag) {
                        //未开启记录，开启记录
                        LogUtils.i("启动记录");
                        Record(true);
                    } else {
                        LogUtils.i("没有未导出记录并且启动记录开启");
                    }
                } else {
                    if (!exportIngFlag) {
                        if (!recordFlag) {
                            LogUtils.i("有未导出的数据，没有正在发送历史数据");
                            searchListener.onCharacteristicSearchSign();
                        }
                    } else {
                        //有正在导出的记录，
                        LogUtils.i("有未导出的数据，正在发送历史数据");
                        // The pointer goes out as four bytes, each appended as two hex digits.
                        // count is cast to int, so a value above Integer.MAX_VALUE wraps; for
                        // example, 4294967280 becomes -16.
                        byte[] pointer = Tools.intToBytes((int) BluetoothService.count);
                        LogUtils.i(Tools.toHex(pointer));
                        String pointerHex = "";
                        for (int i = 0; i < pointer.length; i++) {
                            pointerHex += Tools.byte2HexString(pointer[i]);
                            //点数
                        }
                        String chek = exportControlOff + pointerHex;
                        write(HexBinaryUtils.checkNumber(chek));
                    }
                }
            } else {
                //历史数据读取结束           再启动记录
                LogUtils.i("数据读取完成");
                if (!recordFlag) {
                    LogUtils.i("开启记录");
                    isReadOVer = false;
                    Record(true);
                } else {
                    LogUtils.i("数据读取完成正在记录");
                    isReadOVer = false;
                }
            }
        }
        //数据传输返回
        else if (value[3] == 69) {
            //关闭数据传输应答
            if (value[4] == 0x00) {
                LogUtils.i("exportFlag" + exportFlag + "exportIngFlag" + exportIngFlag);
            } else if (value[4] == 0x01) {
                LogUtils.i("数据传输控制启动成功");
                // A successful start resets the expected frame number to 0, so the first incoming
                // frame is taken as in order.
                lastFrameNumber = 0;
            }
        } else if (value[3] == 66) {
            //传输开关停止
            if (value[4] == 0x00) {
                LogUtils.i("传输开关开启失败");
                // Clearing transmissionFlag makes the next setExportOn send exportOn again instead
                // of only enabling live notifications.
                transmissionFlag = false;
            }
            //传输开关启动
            else if (value[4] == 0x01) {
                LogUtils.i("传输开关开启成功");
            }
        } else if (value[3] == 65) {
            //清除成功与否\开始记录成功与否
            if (value[4] == 0x00) {
                LogUtils.i("记录启动失败" + isClear);
                // A failed record start blocks the callback thread for 500 ms; nothing is resent
                // here.
                SystemClock.sleep(500);
            } else if (value[4] == 0x01) {
                LogUtils.i("记录启动成功" + isClear);
            }
        }
    }

    //开启读数状态
    public void notificationHistoryECG(boolean noticeTure) {
        // Subscribes to the history characteristic on the ECG gatt through notificationECG, which
        // writes every descriptor of that characteristic.
        notificationECG(getGattCharacteristic_ecg_history, ECGAddress, noticeTure);
    }


    /**
     * Always uses ecgBluetoothGatt, whatever address is passed. Every descriptor is written: with
     * PROPERTY_NOTIFY the flag picks enable or disable, while PROPERTY_INDICATE always writes the
     * enable-indication value.
     */
    private void notificationECG(BluetoothGattCharacteristic bluetoothGattCharacteristic, String bluetoothAddress, boolean isNotification) {
        if (mBluetoothAdapter == null || ecgBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        BluetoothGatt bluetoothGatt = ecgBluetoothGatt;
        boolean isSuccess = bluetoothGatt.setCharacteristicNotification(bluetoothGattCharacteristic, isNotification);
        List<BluetoothGattDescriptor> bluetoothGattDescriptors = bluetoothGattCharacteristic.getDescriptors();
        if (bluetoothGattDescriptors.size() > 0) {
            for (BluetoothGattDescriptor bluetoothGattDescriptor : bluetoothGattCharacteristic.getDescriptors()) {
                if (bluetoothGattDescriptor != null) {
                    if ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        bluetoothGattDescriptor.setValue(isNotification ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    } else if ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                        bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    }
                    ecgBluetoothGatt.writeDescriptor(bluetoothGattDescriptor);
                }
            }
        }
        LogUtils.i("订阅" + isSuccess + " " + bluetoothGattCharacteristic.getUuid().toString());
    }

    /**
     * Saves the pointer and sends exportControlOff with it through Resent; returns true only if
     * the write was started.
     */
    public boolean setCloseHis() {
        return Resent();
    }

    /**
     * Sets the pointer and saves it, so initService restores it after a service restart.
     */
    public void setCount(long counts) {
        count = counts;
        SharedPreferencesUtils.saveString(BluetoothService.this.getApplicationContext
                (), "count", "" + counts);
    }

    public void initZero() {
        // Resets only the in-memory pointer; the stored preference keeps its old value until the
        // next save.
        count = 0L;
    }

    /**
     * Records which branch ClearRecord last took: true when it started recording, false when it
     * sent the stop command. The 65 reply only logs it.
     */
    boolean isClear = true;

    /**
     * With recording off it starts a new recording (Record resets the pointer); with recording on
     * it sends recordOff. recordFlag comes from the latest query reply.
     */
    public void ClearRecord() {
        LogUtils.i("记录清空" + recordFlag);
        if (!recordFlag) {
            isClear = true;
            Record(true);
        } else {
            isClear = false;
            Record(false);
        }
    }


    /**
     * Handles from process.createBastline and createEcg, made once on the first ECG connection.
     * bastline and ecgHistory serve history data; currentbastline and ecg serve the live stream.
     */
    private long bastline;
    private long currentbastline;
    long ecg;
    long ecgHistory;
    /**
     * Holds one history frame without its last two bytes: 18 blocks of 13 bytes (12 sample bytes
     * and one status byte) make 234.
     */
    byte[] historyByte = new byte[234];
    private String currentData;

    /**
     * Runs on the worker thread for each queued history packet. The last byte is a checksum and
     * the byte before it the frame number. Frame 0xFF ends the read, a matching checksum parses
     * the frame, and a mismatch drops it without moving the pointer.
     */
    private void heartElectricHistoryDeviceContro(byte[] data) {
        isHisEcgFlag = true;
        // isHisEcgFlag is set even for rejected packets. The length check keeps the copy inside
        // historyByte; for example, a 236-byte packet copies 234 bytes.
        if (data == null || data.length < 2 || data.length - 2 > historyByte.length) {
            LogUtils.i("历史数据长度不正确");
            return;
        }
        currentData = Tools.toHex(data);
        // paraseHistory always reads all 234 bytes, so a full frame is expected to be 236 bytes.
        System.arraycopy(data, 0, historyByte, 0, data.length - 2);
        String receiveCheckCode = currentData.substring(currentData.length() - 2);
        String frameNumber = currentData.substring(currentData.length() - 4, currentData.length() - 2);
        // The checksum is computed over every hex digit before the last byte, frame number
        // included, and compared without regard to case.
        String sendCheckCode = cmdData.makeChecksum(currentData.substring(0, currentData.length() - 2));
        //数据读取完毕时候处理
        if (Integer.parseInt(frameNumber, 16) == 0xFF) {
            LogUtils.i("数据读取完成" + count + " " + frameNumber);
            isReadOVer = true;
            mMeasuringListener.onCharacteristicHistorySuccess();
        } else if (sendCheckCode.equalsIgnoreCase(receiveCheckCode)) {
            // Frame numbers run 0-254 and then wrap, so an expected number of 255 is turned back
            // to 0.
            if (lastFrameNumber == 255) {
                lastFrameNumber = 0;
            }
            int frameNo = Integer.parseInt(frameNumber, 16);
            // An in-order frame is parsed and the next number becomes expected.
            if (frameNo == lastFrameNumber) {
                paraseHistory(historyByte);
                lastFrameNumber++;
            } else if (frameNo == 0xFF) {
                isReadOVer = true;
                LogUtils.i("读取完成");
                mMeasuringListener.onCharacteristicHistorySuccess();
            } else {
                // Out-of-order frame: the pointer first moves 8 per skipped frame, then the frame
                // is parsed and numbering resumes after it. For example, expecting 5 and receiving
                // 7 adds 16 to count, parsing adds 144 more, and 8 is expected next.
                LogUtils.i("数据帧不对");
                count += (frameNo - lastFrameNumber) * 8;
                paraseHistory(historyByte);
                lastFrameNumber = frameNo + 1;
            }
        } else {
            LogUtils.i("校验位不正确");
        }
    }

    /**
     * Number of version-read retries, reset on each ECG connection.
     */
    int countRead = 0;
    /**
     * Next expected history frame number; reset by Record(true), by a successful transfer-start
     * reply, and after 255.
     */
    int lastFrameNumber = 0;
    int ecgDataS, noise;
    Lock locka = new ReentrantLock();
    /**
     * ecgData, heartData, noiseHistory and loseStr collect one history frame and are cleared at
     * the start of the next. The lists themselves are passed to the listener, so their contents
     * change when the next frame starts.
     */
    ArrayList<Short> ecgData = new ArrayList<>();
    ArrayList<Integer> heartData = new ArrayList<>();
    String noiseStr;
    StringBuffer noiseHistory = new StringBuffer();
    StringBuffer loseStr = new StringBuffer();

    /**
     * Splits the frame into 18 blocks at offsets 0, 13, 26 … 221. Each block's 12 sample bytes go
     * to currentBlock and its byte 12 to status, the fields parasedata reads.
     */
    private void paraseHistory(byte[] data) {
        ecgData.clear();
        heartData.clear();
        noiseHistory.setLength(0);
        loseStr.setLength(0);
        for (int i = 0; i < 18; i++) {
            currentBlock = new byte[12];
            System.arraycopy(data, 13 * i, currentBlock, 0, 12);
            status = new byte[]{data[13 * i + 12]};
            parasedata();
            currentBlock = null;
        }
    }

    byte[] currentBlock = new byte[12];

    List<Short> integers = new ArrayList<>();
    /**
     * Output arrays for process.ecgProcessing, reused by toECGWaveData; heartElectricCurrentValue
     * makes fresh ones for each channel.
     */
    int[] QRS_result = new int[5];
    int[] PT_result = new int[4];
    int[] interval_result = new int[5];
    byte[] status;
    StringBuilder stringBuilder = new StringBuilder();

    /**
     * Decodes the block set up by paraseHistory. The status bits are reversed and added to
     * loseStr, and each sample is baseline-filtered with its noise value recorded and a heart
     * value of 0. The call that brings ecgData to 144 reports the frame with time startTime +
     * count*8, before this block's 8 is added to count.
     */
    public void parasedata() {
        binaryStatus = HexBinaryUtils.hexString2binaryString(Tools.toHex
                (status));
        // The shared StringBuilder reverses the bit string, so "00000101" becomes "10100000", and
        // is then emptied for the next block.
        loseStr.append(stringBuilder.append(binaryStatus).reverse().toString());
        stringBuilder.delete(0, stringBuilder.length());
        integers.clear();
        integers.addAll(DataProgress.toECGWaveData(currentBlock));
        for (int i = 0; i < integers.size(); i++) {
            ecgDataS = process.filterBastline(bastline, integers.get(i));
            noise = process.noise(bastline);
            noiseHistory.append(noise);
            ecgData.add((short) ecgDataS);
            heartData.add(0);
        }
        // With 8 samples per block this becomes true on the 18th block of a frame, because
        // paraseHistory clears ecgData when the frame starts.
        if (ecgData.size() == 144) {
            if (mMeasuringListener != null) {
                mMeasuringListener.onCharacteristicHistorySuccess(
                        startTime + count * 8, loseStr.toString(),
                        ecgData, heartData, noiseHistory.toString(), "v5",
                        String.valueOf(count));
            }
        }
        // The pointer moves by 8 per block whatever DataProgress returned, so a full frame moves
        // it by 144.
        count += 8;
        status = null;
    }

    short[] tempEcgData = new short[8];

    /**
     * Unpacks 12 bytes into eight 12-bit samples, two per three bytes, then filters, analyses and
     * stores each one, using QRS_result[0] as the heart value. For example, bytes 0x34, 0x12, 0xAB
     * give 0x234 (byte 0 plus the low nibble of byte 1 shifted by 8) and 0xAB1 (the high nibble of
     * byte 1 plus byte 2 shifted by 4).
     */
    public void toECGWaveData(byte[] b) {
        tempEcgData[0] = (short) (((b[0] & 0xff) | ((b[1] & 0xf) << 8)) & 0xfff);
        ecgDataS = process.filterBastline(bastline, tempEcgData[0]);
        process.ecgProcessing(ecgHistory, ecgDataS, QRS_result, PT_result, interval_result);
        noise = process.noise(bastline);
        noiseHistory.append("" + noise);
        ecgData.add((short) ecgDataS);
        heartData.add(QRS_result[0]);

        // & binds tighter than |, so the 0xfff mask applies only to the shifted third byte. The
        // result is the same, since that part is at most 0xff0.
        tempEcgData[1] = (short) (((b[1] & 0xf0) >> 4) | ((b[2] & 0xff) << 4) & 0xfff);
        ecgDataS = process.filterBastline(bastline, tempEcgData[1]);
        process.ecgProcessing(ecgHistory, ecgDataS, QRS_result, PT_result, interval_result);
        noise = process.noise(bastline);
        noiseHistory.append("" + noise);
        ecgData.add((short) ecgDataS);
        heartData.add(QRS_result[0]);

        tempEcgData[2] = (short) ((b[3] & 0xff) | ((b[4] & 0xf) << 8) & 0xfff);
        ecgDataS = process.filterBastline(bastline, tempEcgData[2]);
        process.ecgProcessing(ecgHistory, ecgDataS, QRS_result
                , PT_result, interval_result);
        noise = process.noise(bastline);
        noiseHistory.append("" + noise);
        ecgData.add((short) ecgDataS);
        heartData.add(QRS_result[0]);

        tempEcgData[3] = (short) (((b[4] & 0xf0) >> 4) | ((b[5] & 0xff) << 4) & 0xfff);
        ecgDataS = process.filterBastline(bastline, tempEcgData[3]);
        process.ecgProcessing(ecgHistory, ecgDataS, QRS_result, PT_result, interval_result);
        noise = process.noise(bastline);
        noiseHistory.append("" + noise);
        ecgData.add((short) ecgDataS);
        heartData.add(QRS_result[0]);

        tempEcgData[4] = (short) ((b[6] & 0xff) | ((b[7] & 0xf) << 8) & 0xfff);
        ecgDataS = process.filterBastline(bastline, tempEcgData[4]);
        process.ecgProcessing(ecgHistory, ecgDataS, QRS_result, PT_result, interval_result);
        noise = process.noise(bastline);
        noiseHistory.append("" + noise);
        ecgData.add((short) ecgDataS);
        heartData.add(QRS_result[0]);

        tempEcgData[5] = (short) (((b[7] & 0xf0) >> 4) | ((b[8] & 0xff) << 4) & 0xfff);
        ecgDataS = process.filterBastline(bastline, tempEcgData[5]);
        process.ecgProcessing(ecgHistory, ecgDataS, QRS_result, PT_result, interval_result);
        noise = process.noise(bastline);
        noiseHistory.append("" + noise);
        ecgData.add((short) ecgDataS);
        heartData.add(QRS_result[0]);

        tempEcgData[6] = (short) ((b[9] & 0xff) | ((b[10] & 0xf) << 8) & 0xfff);
        ecgDataS = process.filterBastline(bastline, tempEcgData[6]);
        process.ecgProcessing(ecgHistory, ecgDataS, QRS_result, PT_result, interval_result);
        noise = process.noise(bastline);
        noiseHistory.append("" + noise);
        ecgData.add((short) ecgDataS);
        heartData.add(QRS_result[0]);

        tempEcgData[7] = (short) (((b[10] & 0xf0) >> 4) | ((b[11] & 0xff) << 4) & 0xfff);
        ecgDataS = process.filterBastline(bastline, tempEcgData[7]);
        process.ecgProcessing(ecgHistory, ecgDataS, QRS_result, PT_result, interval_result);
        noise = process.noise(bastline);
        noiseHistory.append("" + noise);
        ecgData.add((short) ecgDataS);
        heartData.add(QRS_result[0]);
    }

    /**
     * Live packet: six bytes hold four channel samples, and the low four bits of byte 6 hold one
     * flag per channel. Each packet is reported twice: first all four raw values together, then
     * each channel on its own after filtering and QRS analysis.
     */
    private void heartElectricCurrentValue(byte[] data) {
        if (currentEcgListener == null) {
            return;
        }
        if (data == null || data.length < 7) {
            return;
        }
        byte[] bytes = new byte[6];
        System.arraycopy(data, 0, bytes, 0, 6);
        String signBinaryStatus = Tools.toHex(new byte[]{data[6]});
        String binaryStatusTag = HexBinaryUtils.hexString2binaryString(signBinaryStatus);
        // chTag1 is bit 0 (channel 1) up to chTag4, bit 3. A set bit sends false as that channel's
        // first listener argument, and the combined raw callback sends false if any of the four
        // bits is set.
        String chTag1 = binaryStatusTag.substring(binaryStatusTag.length() - 1);
        String chTag2 = binaryStatusTag.substring(binaryStatusTag.length() - 2, binaryStatusTag.length() - 1);
        String chTag3 = binaryStatusTag.substring(binaryStatusTag.length() - 3, binaryStatusTag.length() - 2);
        String chTag4 = binaryStatusTag.substring(binaryStatusTag.length() - 4, binaryStatusTag.length() - 3);
        HexBinaryUtils.hexString2binaryString(Tools.toHex(bytes));
        List<Short> shortValue = DataProgress.toECGWaveData(bytes);
        if (chTag1.equals("1") || chTag2.equals("1") || chTag3.equals("1") || chTag4.equals("1")) {
            currentEcgListener.onCharacteristicCurrentChanged(false, shortValue.get(0), shortValue.get(1), shortValue.get(2), shortValue.get(3));
        } else {
            currentEcgListener.onCharacteristicCurrentChanged(true, shortValue.get(0), shortValue.get(1), shortValue.get(2), shortValue.get(3));
        }
        // All four channels go through the same currentbastline and ecg handles in order 1 to 4,
        // so their samples share one filter state and one analyser state.
        int ch1 = process.filterBastline(currentbastline, shortValue.get(0));
        int ch1Noise = process.noise(currentbastline);
        int ch2 = process.filterBastline(currentbastline, shortValue.get(1));
        int ch2Noise = process.noise(currentbastline);
        int ch3 = process.filterBastline(currentbastline, shortValue.get(2));
        int ch3Noise = process.noise(currentbastline);
        int ch4 = process.filterBastline(currentbastline, shortValue.get(3));
        int ch4Noise = process.noise(currentbastline);
        int[] ecgData = {ch1, ch2, ch3, ch4};
        for (int i = 0; i < 4; i++) {
            int[] QRS_result = new int[5];
            int[] PT_result = new int[4];
            int[] interval_result = new int[5];
            process.ecgProcessing(ecg, ecgData[i], QRS_result, PT_result, interval_result);
            if (i == 0) {
                noiseStr = "" + ch1Noise;
                if (chTag1.equals("1")) {
                    currentEcgListener.onCharacteristicCurrentChanged(false,
                            ecgData[i], noiseStr, QRS_result[0], QRS_result, PT_result, interval_result);
                } else {
                    currentEcgListener.onCharacteristicCurrentChanged(true,
                            ecgData[i], noiseStr, QRS_result[0], QRS_result, PT_result, interval_result);
                }
            } else if (i == 1) {
                noiseStr = "" + ch2Noise;
                if (chTag2.equals("1")) {
                    currentEcgListener.onCharacteristicCurrentChanged(false, ecgData[i]
                            , noiseStr, QRS_result[0], QRS_result, PT_result, interval_result);
                } else {
                    currentEcgListener.onCharacteristicCurrentChanged(true, ecgData[i]
                            , noiseStr, QRS_result[0], QRS_result, PT_result, interval_result);
                }
            } else if (i == 2) {
                noiseStr = "" + ch3Noise;
                if (chTag3.equals("1")) {
                    currentEcgListener.onCharacteristicCurrentChanged(false, ecgData[i]
                            , noiseStr, QRS_result[0], QRS_result, PT_result, interval_result);
                } else {
                    currentEcgListener.onCharacteristicCurrentChanged(true, ecgData[i]
                            , noiseStr, QRS_result[0], QRS_result, PT_result, interval_result);
                }

            } else if (i == 3) {
                noiseStr = "" + ch4Noise;
                if (chTag4.equals("1")) {
                    currentEcgListener.onCharacteristicCurrentChanged(false, ecgData[i]
                            , noiseStr, QRS_result[0], QRS_result, PT_result, interval_result);
                } else {
                    currentEcgListener.onCharacteristicCurrentChanged(true, ecgData[i]
                            , noiseStr, QRS_result[0], QRS_result, PT_result, interval_result);
                }
            }
        }
    }

    /**
     * Static queue between the GATT callback and the history worker. It holds up to 4,000,000
     * packets, and put blocks the callback while the queue is full.
     */
    private static BlockingQueue<byte[]> block = new ArrayBlockingQueue<byte[]>(4000000);

    /**
     * notification looks up the gatt by ECGAddress in connMap; nothing happens until discovery has
     * found the command characteristic.
     */
    public void notificationFFA1(boolean enable) {
        if (getGattCharacteristic_Command != null) {
            notification(getGattCharacteristic_Command, ECGAddress, enable);
        }
    }

    /**
     * Subscribes to the live characteristic through internalEnableNotifications; any exception is
     * printed and swallowed.
     */
    public void notificationCurrentECG(boolean enable) {
        LogUtils.i(ECGAddress);
        if (getGattCharacteristic_ecg != null) {
            try {
                internalEnableNotifications(getGattCharacteristic_ecg, enable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The Client Characteristic Configuration descriptor; writing it switches notifications on or
     * off at the device.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Enable or disable notifications for a given characteristic.
     *
     * @param characteristic Characteristic to act on.
     * @param enable true to enable notifications, false to disable them.
     * @return true, if the descriptor write was initiated successfully
     */
    private boolean internalEnableNotifications(BluetoothGattCharacteristic characteristic, boolean enable) {
        // Only the ECG gatt is used, so discovery must already have found the command
        // characteristic.
        if (ecgBluetoothGatt == null || characteristic == null) {
            return false;
        }
        /* Check if characteristic has the NOTIFY property */
        if ((characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY)) == 0) {
            // A characteristic without NOTIFY returns false here, even if it supports indications.
            return false;
        }

        /* Enable or disable notifications for this characteristic locally */
        ecgBluetoothGatt.setCharacteristicNotification(characteristic, enable);

        /* Then, write notification value to the relevant CCCD */
        final BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);
        // Without this descriptor only the local flag changes, and false is returned.
        if (clientConfig != null) {
            clientConfig.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);

            return internalWriteDescriptorWorkaround(clientConfig);
        }
        return false;
    }

    /**
     * Writes the descriptor with the parent characteristic temporarily set to the default write type.
     */
    private boolean internalWriteDescriptorWorkaround(BluetoothGattDescriptor descriptor) {
        if (ecgBluetoothGatt == null || descriptor == null) {
            return false;
        }
        // The write type is restored right after writeDescriptor returns, whatever the result.
        final BluetoothGattCharacteristic parentCharacteristic = descriptor.getCharacteristic();
        final int originalWriteType = parentCharacteristic.getWriteType();
        parentCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

        final boolean result = ecgBluetoothGatt.writeDescriptor(descriptor);
        parentCharacteristic.setWriteType(originalWriteType);
        return result;
    }

    /**
     * Gatt of the device on which the ffa1 command characteristic was found; every command write
     * and ECG subscription goes through it.
     */
    private BluetoothGatt ecgBluetoothGatt;
    private String PulseOximeterAddress;
    private String yuyuePressureAddress;

    private String yuyueBloodSuggerAddress;
    /**
     * Addresses recorded during discovery. ECGAddress is overwritten by each matching ffa1, ffa3
     * or ffa4 characteristic and saved to preferences.
     */
    private String ECGAddress;
    /**
     * Set when a device whose name contains "YX" connects. Cleared on its disconnect, on any
     * failed status, by ecgClosed and by setEcgIsConnect.
     */
    public boolean EcgIsConnect;

    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // One ECGDeviceInfo reused across reads; only its version is set here.
        ECGDeviceInfo ecgDeviceInfo = new ECGDeviceInfo();

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            String bluetoothName = gatt.getDevice().getName();
            // Any state change ends the pending connect, so connect(BluetoothDevice) accepts a new
            // call afterwards.
            isConnectTing = false;
            Log.e(TAG, "onConnectionStateChange: >>>>>>>>>>>>>>>连接状态发生改变==" + status + " " + address + " " + newState + " " + bluetoothName);
            LogUtils.i(newState + bluetoothName);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // While the ECG guard is set, every STATE_CONNECTED is ignored, for any
                    // device, before the gatt is stored or its services discovered.
                    if(EcgIsConnect){
                        LogUtils.i("重复连接");
                        return;
                    }
                    if (bluetoothName != null && bluetoothName.contains("YX")) {
                        countRead = 0;
                        EcgIsConnect = true;
                        int versions = process.version();
                        // The algorithm handles are created only once; a bastline of 0 means none
                        // exist yet.
                        if (bastline == 0) {
                            bastline = process.createBastline();
                            currentbastline = process.createBastline();
                            ecg = process.createEcg(15, 15);
                            ecgHistory = process.createEcg(15, 15);
                        }
                        LogUtils.i("version:" + versions + " bastline:" + bastline + "ecg:" + ecg);
                    }
                    System.out.println("连接成功: " + address);
                    // Stored before discoverServices, so discovery and the later reads and
                    // subscriptions can find the gatt by address.
                    connMap.put(address, gatt);
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // Uses startsWith where the connect branch uses contains, so a name with "YX"
                    // only in the middle does not clear the guard here.
                    if (bluetoothName != null && bluetoothName.startsWith("YX")) {
                        LogUtils.i("心电断开");
                        EcgIsConnect = false;
                    }
                    // The pointer is saved on every disconnect, so a later session resumes the
                    // history read from it.
                    SharedPreferencesUtils.saveString(BluetoothService.this.getApplicationContext
                            (), "count", "" + count);
                    if (mConnectListener != null) {
                        try {
                            gatt.disconnect();
                            gatt.close();
                            connectModel.setConnectStatus(0);
                            connectModel.setConnectMessage("连接失败");
                            connectModel.setBlueToothName(bluetoothName);
                            connectModel.setBluetoothAddress(address);
                            mConnectListener.onBluetoothConnect(connectModel);
                        } catch (Exception e) {
                            gatt.disconnect();
                            gatt.close();
                            connectModel.setConnectStatus(0);
                            connectModel.setConnectMessage("连接失败");
                            connectModel.setBlueToothName(bluetoothName);
                            connectModel.setBluetoothAddress(address);
                            mConnectListener.onBluetoothConnect(connectModel);
                        }
                    }
                } else {
                    // Other states with a success status just close the client, without a report.
                    gatt.disconnect();
                    gatt.close();
                }
            } else {
                // A failed status closes the gatt, clears the ECG guard whichever device failed,
                // and reports a failure.
                gatt.disconnect();
                gatt.close();
                EcgIsConnect = false;
                if (status == 133) {
                    connectModel.setConnectStatus(0);
                    connectModel.setConnectMessage("连接失败");
                    connectModel.setBlueToothName(bluetoothName);
                    connectModel.setBluetoothAddress(address);
                    mConnectListener.onBluetoothConnect(connectModel);
                } else {
                    connectModel.setConnectStatus(0);
                    connectModel.setConnectMessage("连接失败");
                    connectModel.setBlueToothName(bluetoothName);
                    connectModel.setBluetoothAddress(address);
                    mConnectListener.onBluetoothConnect(connectModel);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Only a successful discovery continues; otherwise the device stays connected with
            // nothing subscribed.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                List<BluetoothGattService> supportedGattServices = gatt.getServices();
                displayGattServices(supportedGattServices, gatt.getDevice().getAddress(), gatt);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            LogUtils.i("--------read success-----" + " status:" + status + characteristic.getUuid() + " " + Tools.toHex(characteristic
                    .getValue
                            ()));
            // status is put in front of the UUID text, so this matches only when status is 0 and
            // the UUID is 00002a19-…, since "0" + "00002a19-…" gives the literal compared here. It
            // also requires ECGAddress to be known.
            if ("000002a19-0000-1000-8000-00805f9b34fb".equals(status + characteristic.getUuid().toString()) && ECGAddress != null) {
                String buff = Tools.toHex(characteristic.getValue());
                // The whole value is read as one hex number; for example, a single byte shown as
                // 5A gives 90.
                int i = Integer.parseInt(buff, 16);
                BatteryModel batteryModel = new BatteryModel();
                batteryModel.setBattery(i);
                if (batteryListener != null) {
                    batteryListener.onBatteryResult(batteryModel);
                }
            } else if ("00002a26-0000-1000-8000-00805f9b34fb".equals(characteristic.getUuid().toString
                    ()) && ECGAddress != null) {
                LogUtils.i(Tools.toHex(characteristic.getValue()));
                try {
                    // The version is decoded as UTF-8 text and passed on; the serial number below
                    // is only logged.
                    String version = new String(characteristic.getValue(), "UTF-8");
                    LogUtils.i(version);
                    ecgDeviceInfo.setVersion(version);
                    if (ecgDeviceInfoListener != null) {
                        ecgDeviceInfoListener.onDeviceInfo(ecgDeviceInfo);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (Const.UUID_CHARACTERISTIC_SERIAL_NUMBER.toString().equals(characteristic.getUuid().toString()) && ECGAddress != null) {
                LogUtils.i(Tools.toHex(characteristic.getValue()));
                try {
                    String SN = new String(characteristic.getValue(), "UTF-8");
                    LogUtils.i(SN);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            LogUtils.i("--------write success-----" + " status:" + status + characteristic.getUuid());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Every notification from every connected device goes through paraseData.
            paraseData(characteristic);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            LogUtils.i("onDescriptorWrite读取成功" + gatt.getDevice().getName() + " " + descriptor.getCharacteristic().getUuid());
            // Subscription chain for the ECG: the ffa1 descriptor write starts ffa3, ffa3 starts
            // ffa4, and ffa4 reports the patch connected as device type 1. Each step waits 500 ms
            // on the callback thread and starts only after the previous descriptor write has
            // completed, since Android runs one GATT operation at a time.
            if (descriptor.getCharacteristic().getUuid().toString().contains("ffa1")) {
                SystemClock.sleep(500);
                internalEnableNotifications(getGattCharacteristic_ecg, true);
            } else if (descriptor.getCharacteristic().getUuid().toString().contains("ffa4")) {
                SystemClock.sleep(500);
                connectModel.setConnectStatus(2);
                connectModel.setConnectMessage("已连接");
                connectModel.setBluetoothAddress(gatt.getDevice().getAddress());
                connectModel.setBlueToothName(gatt.getDevice().getName());
                connectModel.setDeviceType(1);
                mConnectListener.onBluetoothConnect(connectModel);
            } else if (descriptor.getCharacteristic().getUuid().toString().contains("ffa3")) {
                LogUtils.i("控制开关状态" + transmissionFlag);
                SystemClock.sleep(500);
                internalEnableNotifications(getGattCharacteristic_ecg_history, true);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            LogUtils.i("获取蓝牙信号" + rssi + " " + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                RssiModel rssiModel = new RssiModel();
                rssiModel.setRssi(rssi);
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

    /**
     * Every connect call overwrites this field. It refers to the most recently requested
     * connection, not necessarily the ECG; disConnect acts on it.
     */
    BluetoothGatt bluetoothGatt;
    /**
     * Characteristics recorded in displayGattServices; none is cleared on disconnect, so each
     * keeps its value until another discovery replaces it.
     */
    BluetoothGattCharacteristic getGattCharacteristic_YuyuePressure;
    public BluetoothGattCharacteristic PluseOximeterCharacteristic;
    BluetoothGattCharacteristic getGattCharacteristic_yuyueBloodSugger;
    BluetoothGattCharacteristic getGattCharacteristic_Battery;
    BluetoothGattCharacteristic getGattCharacteristic_ecg_history;
    private BluetoothGattCharacteristic getGattCharacteristic_SN;
    BluetoothGattCharacteristic getGattCharacteristic_Command;
    BluetoothGattCharacteristic getGattCharacteristic_ecg;
    private BluetoothGattCharacteristic getGattCharacteristic_version;

    /**
     * 展示蓝牙设备基本信息
     */
    private void displayGattServices(List<BluetoothGattService> list, String deviceAddress, BluetoothGatt gatt) {
        // Walks every service of a discovered device. The blood-pressure and glucose services are
        // matched by UUID; their measurement characteristic is read, subscribed, and reported
        // connected as device type 2 or 3. All other services are scanned for the blood-oxygen and
        // ECG characteristics and for battery, version and serial characteristics. The last call
        // starts the ECG subscription chain.
        List<BluetoothGattCharacteristic> bluetoothGattCharacteristics;
        if (list == null) {
            Log.e(TAG, "BluetoothGattService list is null");
            return;
        }
        for (BluetoothGattService bluetoothGattService : list) {
            bluetoothGattCharacteristics = bluetoothGattService.getCharacteristics();
            //血压服务  特征值  uuid
            if (bluetoothGattService.getUuid().toString().contains("00001810-0000-1000-8000-00805f9b34fb")) {
                for (BluetoothGattCharacteristic bluetoothGattCharacteristic : bluetoothGattCharacteristics) {
                    LogUtils.i(bluetoothGattCharacteristic.getUuid().toString());
                    bluetoothGattCharacteristic.getProperties();
                    if (bluetoothGattCharacteristic.getUuid().toString().contains("00002a35-0000-1000-8000-00805f9b34fb")) {
                        getGattCharacteristic_YuyuePressure = bluetoothGattCharacteristic;
                        this.yuyuePressureAddress = deviceAddress;
                        readCharacteristic(bluetoothGattCharacteristic, deviceAddress);
                    }
                }
                if (getGattCharacteristic_YuyuePressure != null) {
                    notification(getGattCharacteristic_YuyuePressure, this.yuyuePressureAddress, true);
                    connectModel.setConnectStatus(2);
                    connectModel.setConnectMessage("已连接");
                    connectModel.setBluetoothAddress(this.yuyuePressureAddress);
                    connectModel.setDeviceType(2);
                    connectModel.setBlueToothName(gatt.getDevice().getName());
                    mConnectListener.onBluetoothConnect(connectModel);
                }
            } else if (bluetoothGattService.getUuid().toString().equals("00001808-0000-1000-8000-00805f9b34fb")) {
                //血糖服务
                for (BluetoothGattCharacteristic bluetoothGattCharacteristic : bluetoothGattCharacteristics) {
                    LogUtils.i(bluetoothGattCharacteristic.getUuid().toString());
                    bluetoothGattCharacteristic.getProperties();
                    if (bluetoothGattCharacteristic.getUuid().toString().equals("00002a18-0000-1000-8000-00805f9b34fb")) {
                        getGattCharacteristic_yuyueBloodSugger = bluetoothGattCharacteristic;
                        yuyueBloodSuggerAddress = deviceAddress;
                        readCharacteristic(bluetoothGattCharacteristic, deviceAddress);
                    }
                }
                if (getGattCharacteristic_yuyueBloodSugger != null) {
                    notification(getGattCharacteristic_yuyueBloodSugger, yuyueBloodSuggerAddress, true);
                    connectModel.setConnectStatus(2);
                    connectModel.setConnectMessage("已连接");
                    connectModel.setBluetoothAddress(yuyueBloodSuggerAddress);
                    connectModel.setDeviceType(3);
                    connectModel.setBlueToothName(gatt.getDevice().getName());
                    mConnectListener.onBluetoothConnect(connectModel);
                }
            } else {
                for (BluetoothGattCharacteristic bluetoothGattCharacteristic : bluetoothGattCharacteristics) {
                    bluetoothGattCharacteristic.getProperties();
                    String uuid = bluetoothGattCharacteristic.getUuid().toString();
                    if (Const.UUID_CHARACTER_RECEIVE.toString().equals(uuid)) {
                        // The blood-oxygen characteristic is only recorded; no subscription is
                        // made for it here.
                        PluseOximeterCharacteristic = bluetoothGattCharacteristic;
                    } else if (uuid.contains("ffa1")) {
                        getGattCharacteristic_Command = bluetoothGattCharacteristic;
                        ECGAddress = deviceAddress;
                        // The ECG gatt is taken from connMap, which the connect callback filled
                        // before discovery started.
                        ecgBluetoothGatt = connMap.get(deviceAddress);
                    } else if (uuid.contains("ffa3")) {
                        getGattCharacteristic_ecg = bluetoothGattCharacteristic;
                        ECGAddress = deviceAddress;
                    } else if (uuid.contains("ffa4")) {
                        getGattCharacteristic_ecg_history = bluetoothGattCharacteristic;
                        ECGAddress = deviceAddress;
                    } else if (uuid.contains("ffa2")) {
                        //ffa2不做处理
                    } else if ("0000180f-0000-1000-8000-00805f9b34fb".equals(bluetoothGattService.getUuid().toString())) {
                        // Battery, version and serial characteristics are kept only if ECGAddress
                        // is already set, either by an ffa characteristic met earlier in this walk
                        // or by a previous discovery.
                        if (ECGAddress != null) {
                            getGattCharacteristic_Battery = bluetoothGattCharacteristic;
                        }
                        //电量
                    } else if ("00002a26-0000-1000-8000-00805f9b34fb".equals(bluetoothGattCharacteristic.getUuid().toString())) {
                        LogUtils.i("ECGAddress" + ECGAddress + " " + bluetoothGattCharacteristic);
                        if (ECGAddress != null) {
                            getGattCharacteristic_version = bluetoothGattCharacteristic;
                        }
                        //版本
                    } else if (Const.UUID_CHARACTERISTIC_SERIAL_NUMBER.toString().equals(bluetoothGattCharacteristic.getUuid().toString())) {
                        LogUtils.i("ECGAddress" + ECGAddress + " " + bluetoothGattCharacteristic);
                        if (ECGAddress != null) {
                            getGattCharacteristic_SN = bluetoothGattCharacteristic;
                        }
                    }
                    // Saved after each characteristic of these services; the value may be null.
                    SharedPreferencesUtils.saveString(getApplicationContext(),"ECGAddress",ECGAddress);
                }
            }
        }
        // Runs for every discovered device, but returns false unless both the command
        // characteristic and the ECG gatt are known.
        internalEnableNotifications(getGattCharacteristic_Command, true);
    }

    /**
     * The result arrives in onCharacteristicRead, which reports it to batteryListener.
     */
    public void readBattery() {
        if (getGattCharacteristic_Battery != null)
            readCharacteristic(getGattCharacteristic_Battery, ECGAddress);
    }

    /**
     * The address must be in connMap, and the gatt is looked up there again for each descriptor
     * write. A failed setCharacteristicNotification stops here, before any descriptor is written.
     */
    private void notification(BluetoothGattCharacteristic bluetoothGattCharacteristic, String bluetoothadress, boolean isNotification) {
        BluetoothGatt bluetoothGatt = connMap.get(bluetoothadress);
        boolean isSuccess = bluetoothGatt.setCharacteristicNotification(bluetoothGattCharacteristic, isNotification);
        if (!isSuccess) {
            Log.e(TAG, "BluetoothGatt setCharacteristicNotification is fail : bluetoothGattCharacteristicUUID = "
                    + bluetoothGattCharacteristic.getUuid());
            return;
        }
        LogUtils.i("订阅" + isSuccess + " " + bluetoothGattCharacteristic.getUuid().toString());

        if (bluetoothGattCharacteristic.getDescriptors().size() > 0) {
            for (BluetoothGattDescriptor bluetoothGattDescriptor : bluetoothGattCharacteristic.getDescriptors()) {
                if (bluetoothGattDescriptor != null) {
                    if ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        bluetoothGattDescriptor.setValue(isNotification ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    } else if ((bluetoothGattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                        bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    }
                    connMap.get(bluetoothadress).writeDescriptor(bluetoothGattDescriptor);
                }
            }
        }
        LogUtils.i("订阅" + isSuccess + " " + bluetoothGattCharacteristic.getUuid().toString());
    }

    /**
     * Command prefixes for the command characteristic. Record, startRead, Resent, ReStartsent and
     * the query-reply handler append a time or a pointer and pass the result through checkNumber;
     * exportOn and exportOnOff are sent unchanged.
     */
    private String recordOn = "FF410701";
    private String recordOff = "FF410700";
    private String exportOn = "FF42010143";
    private String exportOnOff = "FF42010042";
    private String exportControlOn = "FF45060101";
    private String exportControlOff = "FF45060001";

    /**
     * Writes a hex command to the command characteristic on the ECG gatt and returns whether the
     * write was started, or false when the characteristic is unknown. isRead stays true until the
     * next command-characteristic notification.
     */
    private boolean write(String str) {
        if (isRead) {
            isRead = true;
            byte[] b = Tools.hexStringToByte(str);
            LogUtils.i(str);
            if (getGattCharacteristic_Command != null) {
                getGattCharacteristic_Command.setValue(b);
                boolean results = ecgBluetoothGatt.writeCharacteristic(getGattCharacteristic_Command);
                LogUtils.i("result" + results + " " + str);
                return results;
            }
        } else {
            isRead = true;
            byte[] b = Tools.hexStringToByte(str);
            LogUtils.i(str);
            if (getGattCharacteristic_Command != null) {
                getGattCharacteristic_Command.setValue(b);
                boolean results = ecgBluetoothGatt.writeCharacteristic(getGattCharacteristic_Command);
                LogUtils.i("result" + results + " " + str);
                return results;
            }
        }
        return false;
    }


    /**
     * A read that cannot start is retried inside readCharacteristic.
     */
    public void getVersion() {
        if (getGattCharacteristic_version != null) {
            readCharacteristic(getGattCharacteristic_version, ECGAddress);
        }
    }

    public void setExportOff() {
        write(exportOnOff);
    }

    /**
     * With transmission already on it only subscribes to the live ECG characteristic; otherwise it
     * sends exportOn.
     */
    public void setExportOn() {
        if (!transmissionFlag) {
            write(exportOn);
        } else {
            notificationCurrentECG(true);
        }
    }

    /**
     * Packs the current time into 32 bits and sends recordOn or recordOff with it. Each field
     * keeps only its low bits: year offset 6, month 4, day 5, hour 5, minute 6, second 6, so
     * minute 30 contributes 011110. A failed write is retried once straight away.
     */
    public void Record(boolean enable) {
        Calendar cal = Calendar.getInstance();// 使用日历类
        int year = cal.get(Calendar.YEAR) - 2000;// 得到年
        int month = cal.get(Calendar.MONTH) + 1;// 得到月，因为从0开始的，所以要加1
        int day = cal.get(Calendar.DAY_OF_MONTH);// 得到天
        int hour = cal.get(Calendar.HOUR_OF_DAY);// 得到小时
        int minute = cal.get(Calendar.MINUTE);// 得到分钟
        int second = cal.get(Calendar.SECOND);// 得到秒
        if (enable) {
            // Starting a recording resets and saves the pointer and the expected frame number, so
            // history for the new recording is read from 0.
            count = 0;
            lastFrameNumber = 0;
            SharedPreferencesUtils.saveString(BluetoothService.this.getApplicationContext
                    (), "count", "" + count);
            String yearStr = HexBinaryUtils.toFullBinaryString(year);
            String monthStr = HexBinaryUtils.toFullBinaryString(month);
            String dayStr = HexBinaryUtils.toFullBinaryString(day);
            String hourStr = HexBinaryUtils.toFullBinaryString(hour);
            String minuteStr = HexBinaryUtils.toFullBinaryString(minute);
            String secondStr = HexBinaryUtils.toFullBinaryString(second);
            String timeBits = yearStr.substring(yearStr.length() - 6) + monthStr.substring(monthStr.length() - 4) + dayStr.substring(dayStr.length() - 5) + hourStr.substring(hourStr.length() - 5) + minuteStr.substring(minuteStr.length() - 6) + secondStr.substring(secondStr.length() - 6);
            int packedTime = HexBinaryUtils.binary2Int(timeBits);
            byte[] timeBytes = Tools.intToBytes(packedTime);
            String timeHex = Tools.toHex(timeBytes);
            // Both branches place "0301" between the prefix and the packed time.
            String record = HexBinaryUtils.checkNumber(recordOn + "0301" + timeHex);
            LogUtils.i("checkNumber" + record);
            if (!this.write(record)) {
                write(record);
            }
        } else {
            String yearStr = HexBinaryUtils.toFullBinaryString(year);
            String monthStr = HexBinaryUtils.toFullBinaryString(month);
            String dayStr = HexBinaryUtils.toFullBinaryString(day);
            String hourStr = HexBinaryUtils.toFullBinaryString(hour);
            String minuteStr = HexBinaryUtils.toFullBinaryString(minute);
            String secondStr = HexBinaryUtils.toFullBinaryString(second);
            String timeBits = yearStr.substring(yearStr.length() - 6) + monthStr.substring(monthStr.length() - 4) + dayStr.substring(dayStr.length() - 5) + hourStr.substring(hourStr.length() - 5) + minuteStr.substring(minuteStr.length() - 6) + secondStr.substring(secondStr.length() - 6);
            int packedTime = HexBinaryUtils.binary2Int(timeBits);
            byte[] timeBytes = Tools.intToBytes(packedTime);
            String timeHex = Tools.toHex(timeBytes);
            String record = HexBinaryUtils.checkNumber(recordOff + "0301" + timeHex);
            LogUtils.i("checkNumber" + record);
            if (!this.write(record)) {
                write(record);
            }
        }
    }


    /**
     * Sleeps 50 ms on the calling thread, then writes the fixed query command straight to the ECG
     * gatt; the reply comes back through heartElectricDeviceContro. Both the command
     * characteristic and the ECG gatt must be known.
     */
    public void search() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (isReadSearch) {
            LogUtils.i("写入查询当前断点" + count);
            byte[] coun = Tools.hexStringToByte("ff430042");
            getGattCharacteristic_Command.setValue(coun);
            boolean result = ecgBluetoothGatt.writeCharacteristic(getGattCharacteristic_Command);
            LogUtils.i("result" + result);
        } else {
            isReadSearch = true;
            LogUtils.i("写入查询当前断点" + count);
            byte[] coun = Tools.hexStringToByte("ff430042");
            getGattCharacteristic_Command.setValue(coun);
            boolean result = ecgBluetoothGatt.writeCharacteristic(getGattCharacteristic_Command);
            LogUtils.i("result" + result);
        }
    }

    /**
     * Sends exportControlOn followed by the current pointer as four bytes, so the history read
     * starts from count.
     */
    public void startRead() {
        byte[] countFrist = Tools.intToBytes((int) count);
        String counts = "";
        for (int i = 0; i < countFrist.length; i++) {
            counts += Tools.byte2HexString(countFrist[i]);
        }
        String chek = exportControlOn + counts;
        String s = HexBinaryUtils.checkNumber(chek);
        LogUtils.i("开始读取历史数据" + s);
        write(s);
    }

    /**
     * The pointer is saved first, so the stored value matches the one written to the device.
     */
    public boolean Resent() {
        SharedPreferencesUtils.saveString(BluetoothService.this.getApplicationContext
                (), "count", "" + BluetoothService.count);
        byte[] countFrist = Tools.intToBytes((int) BluetoothService.count);
        String counts = "";
        for (int i = 0; i < countFrist.length; i++) {
            counts += Tools.byte2HexString(countFrist[i]);
        }
        String s = HexBinaryUtils.checkNumber(exportControlOff + counts);
        boolean write = write(s);
        LogUtils.i("关闭历史传输控制" + write);
        return write;
    }

    /**
     * Same command as startRead, but the pointer is replaced and saved first. The parameter hides
     * the static field, which is therefore set through the class name.
     */
    public void ReStartsent(long count) {
        BluetoothService.count = count;
        SharedPreferencesUtils.saveString(BluetoothService.this.getApplicationContext
                (), "count", "" + count);
        byte[] countFrist = Tools.intToBytes((int) count);
        String counts = "";
        for (int i = 0; i < countFrist.length; i++) {
            counts += Tools.byte2HexString(countFrist[i]);
        }
        String chek = exportControlOn + counts;
        String s = HexBinaryUtils.checkNumber(chek);
        write(s);
    }

    /**
     * 数据处理
     */
    private void paraseData(BluetoothGattCharacteristic characteristic) {

        // Routes by characteristic UUID. The checks run in this order, so a UUID containing more
        // than one of the ffa fragments goes to the first match.
        if (Const.UUID_CHARACTER_RECEIVE.toString().equals(characteristic.getUuid().toString())) {
            //血氧
            BloodOxygenTask bloodOxygenTask = new BloodOxygenTask(characteristic);
            // Blood-oxygen packets are parsed in the pool by BloodOxygenTask, and the Future is
            // added to Const.queue.
            Future future = Const.bloodOxygenThreadPoolExecutor.submit(bloodOxygenTask);
            Const.queue.add(future);
        } else if (characteristic.getUuid().toString().equals("00002a18-0000-1000-8000-00805f9b34fb")) {
            //血糖
            byte[] data = characteristic.getValue();
            LogUtils.i("读取数据：" + Tools.toHex(data) + "******" + characteristic.getUuid().toString());
            yuyueBloodSuggerRead(data);
        } else if (characteristic.getUuid().toString().equals("00002a35-0000-1000-8000-00805f9b34fb")) {
            //血压
            byte[] data = characteristic.getValue();
            LogUtils.i("读取数据：" + Tools.toHex(data) + "******" + characteristic.getUuid().toString());
            // Only 19-byte blood-pressure packets are decoded, since YuYueBloodPressure reads up
            // to byte 18; other lengths are dropped.
            if (data.length == 19) {
                YuYueBloodPressure(data);
            }
        } else if (characteristic.getUuid().toString().contains("ffa3")) {
            heartElectricCurrentValue(characteristic.getValue());
        } else if (characteristic.getUuid().toString().contains("ffa2")) {

        } else if (characteristic.getUuid().toString().contains("ffa1")) {
            // Cleared before the reply is handled, so a write issued from the handler sets it
            // again.
            isRead = false;
            //指令发送返回
            heartElectricDeviceContro(characteristic);
        } else if (characteristic.getUuid().toString().contains("ffa4")) {
            //历史数据读取
            byte[] data = characteristic.getValue();
            try {
                // The worker starts with the first history packet. thread is never reset to null,
                // so one worker serves the rest of the service's life.
                if (thread == null) {
                    block.put(data);
                    startThread();
                } else {
                    block.put(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    Thread thread;

    /**
     * Each call creates and starts another worker; paraseData calls it only while thread is null.
     */
    public void startThread() {
        thread = new Thread() {
            @Override
            public void run() {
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
     * Takes packets in arrival order and handles them one at a time, so history frames are parsed
     * sequentially. The loop ends only through InterruptedException.
     */
    public void parseData() throws InterruptedException {
        while (true) {
            byte[] data = null;
            data = block.take();
            heartElectricHistoryDeviceContro(data);
        }

    }

    public boolean requestMtu(BluetoothGatt gatt, int newMtu) {
        return false;
    }

    /**
     * 读取数据
     *
     * @param bluetoothGattCharacteristic
     */
    public void readCharacteristic(BluetoothGattCharacteristic bluetoothGattCharacteristic, String adress) {
        // Reads through the gatt mapped to the address; the result arrives in
        // onCharacteristicRead.
        BluetoothGatt bluetoothGatt = connMap.get(adress);
        if (mBluetoothAdapter == null || bluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        boolean isSuccess;
        if (bluetoothGattCharacteristic != null) {
            isSuccess = bluetoothGatt.readCharacteristic(bluetoothGattCharacteristic);
            LogUtils.i("点击" + isSuccess + bluetoothGattCharacteristic.getUuid().toString() + countRead);
            // Only a failed version read is retried, after 500 ms on this thread. countRead starts
            // at 0 and allows five retries; after that it is 5 and the retries stop.
            if (bluetoothGattCharacteristic.equals(getGattCharacteristic_version) && !isSuccess && adress != null) {
                SystemClock.sleep(500);
                if (countRead <= 4) {
                    countRead++;
                    readCharacteristic(getGattCharacteristic_version, ECGAddress);
                }
            }
        } else {
            return;
        }

    }

    /*
     血压
     */
    private void YuYueBloodPressure(byte[] data) {
        //收缩压高血压
        byte[] high = {data[1], data[2]};
        //舒张压低血压
        byte[] low = {data[3], data[4]};
        //脉搏
        byte[] pulse = {data[14], data[15]};
        // Byte pairs 1-2, 3-4 and 14-15 become the two pressures and the pulse through
        // Tools.bytesToShort; bytes 17-18 form a flag word.
        String highBloodPressure = String.valueOf(Tools.bytesToShort(high));
        String lowBloodPressure = String.valueOf(Tools.bytesToShort(low));
        //flag
        byte[] flag = {data[17], data[18]};
        String pulseStr = String.valueOf(Tools.bytesToShort(pulse));
        // Bits are read from the end of the binary string: bit 0 body movement, bit 1 cuff fit,
        // bit 2 irregular pulse, bits 3-4 pulse-rate range as a number from 0 to 3, bit 5
        // measurement position. For example, flags ending in 011010 give 0, 1, 0, 3 and 0.
        String flagBits = HexBinaryUtils.toFullBinaryString(Tools.bytesToShort(flag));
        String bodyMovement = flagBits.substring(flagBits.length() - 1);
        String cuffFitDetection = flagBits.substring(flagBits.length() - 2, flagBits.length() - 1);
        String irregularPulse = flagBits.substring(flagBits.length() - 3, flagBits.length() - 2);
        String pulseRateRange = flagBits.substring(flagBits.length() - 5, flagBits.length() - 3);
        String measurementPosition = flagBits.substring(flagBits.length() - 6, flagBits.length() - 5);
        LogUtils.i(highBloodPressure + " " + lowBloodPressure + " " + flagBits);
        LogUtils.i(bodyMovement + " " + cuffFitDetection + " " + irregularPulse + " " + pulseRateRange + " " + measurementPosition);
        YuYueModel yuYueModel = new YuYueModel();
        yuYueModel.setHighBloodPressure(highBloodPressure);
        yuYueModel.setLowBloodPressure(lowBloodPressure);
        yuYueModel.setPulse(pulseStr);
        yuYueModel.setBodyMovement(Integer.valueOf(bodyMovement));
        yuYueModel.setCuffFitDetection(Integer.valueOf(cuffFitDetection));
        yuYueModel.setIrregularPulse(Integer.valueOf(irregularPulse));
        yuYueModel.setPulseRateRange(Integer.parseInt(pulseRateRange, 2));
        yuYueModel.setMeasurementPosition(Integer.valueOf(measurementPosition));
        // The time stamp is when the phone decoded the packet, not a time from the device.
        yuYueModel.setTime(System.currentTimeMillis());
        yuYueDataListener.onResult(yuYueModel);
    }

    /**
     * Flag byte 0 picks the unit label through character 5 of its binary string. Its last bit
     * picks whether the concentration sits at bytes 10-11 or 12-13.
     */
    private void yuyueBloodSuggerRead(byte[] data) {
        if (data == null || data.length < 1) {
            return;
        }
        byte[] flagByte = {data[0]};
        String flagBits = HexBinaryUtils.hexString2binaryString(Tools.toHex(flagByte));
        //构型字节
        String unitFlag = flagBits.substring(5, 6);
        //单位
        System.out.println(flagBits);
        //0 kg/L 1 mol/L
        String unit;
        if (unitFlag.equals("0")) {
            unit = "kg/L";
        } else {
            unit = "mol/L";
        }
        System.out.println(unit);
        String hex;
        //血糖浓度的SFLOAT数值，按标志位取不同位置
        if (flagBits.substring(flagBits.length() - 1).equals("0")) {
            if (data.length < 12) {
                return;
            }
            // The two bytes are swapped so the hex starts with the high byte: its first digit is
            // the exponent and the other three the mantissa.
            hex = Tools.toHex(new byte[]{data[11], data[10]});
        } else {
            if (data.length < 14) {
                return;
            }
            hex = Tools.toHex(new byte[]{data[13], data[12]});
        }
        int exponent = Integer.parseInt(hex.substring(0, 1), 16);
        int mantissa = Integer.parseInt(hex.substring(1), 16);
        // For example, hex B05A gives exponent 11 and mantissa 90, so the result is 90 * 1000 /
        // 10^5 = 0.9.
        double concentration = mantissa * 1000 / Math.pow(10, (16 - exponent));
        YuYueBloodSuggerModel yuYueBloodSuggerModel = new YuYueBloodSuggerModel();
        yuYueBloodSuggerModel.setTime(System.currentTimeMillis());
        yuYueBloodSuggerModel.setData(concentration + "");
        yuYueBloodSuggerListener.onResult(yuYueBloodSuggerModel);
    }

}
