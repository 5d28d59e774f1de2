// Stand-in for the Bluetooth LE devices the app talks to (the ECG patch, the blood-pressure monitor,
// the oximeter: devices, which can't be had here), built on Robolectric's Bluetooth host
// (ShadowBluetoothAdapter/Device/Gatt). A device is found by the app's scans, connected through
// connectGatt, discovered, read and written as the GATT client in com.solveno.mybluetooths does it,
// and notifies its readings through that client's callback.
// A test feeds a reading with e.g. `EcgPatch("C0:00:00:00:00:01").apply { advertise() }.stream(bpm = 72, seconds = 5.0)`,
// `BpMonitor(address).measure(128, 82, 70)` or `Oximeter(address).measure(97, 68)` once the app connected it.
package devices

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.os.Handler
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothGatt
import java.util.UUID

abstract class BleDevice(val address: String, val name: String) {

    /** The phone's view of this device: the same object whichever way the app gets it (scan or address). */
    val device: BluetoothDevice = adapter().getRemoteDevice(address)

    /** The connection the app opened last, while it is open. */
    var gatt: BluetoothGatt? = null
        private set

    /** Switched on and in range: it answers connections. */
    var on = true

    private val handler = Handler(Looper.getMainLooper())

    init {
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { connection -> connected(connection) }
    }

    /** The services the device offers, in the order a discovery lists them. */
    protected abstract fun services(): List<BluetoothGattService>

    /** Bytes the app wrote to one of the device's characteristics. */
    protected open fun written(characteristic: BluetoothGattCharacteristic, value: ByteArray) {}

    /** The device advertises: every scan the app runs sees it. True when a scan was running. */
    fun advertise(): Boolean {
        val scans = shadowOf(adapter()).leScanCallbacks.toList()
        scans.forEach { it.onLeScan(device, -60, ByteArray(0)) }
        return scans.isNotEmpty()
    }

    val connected get() = gatt != null

    /** The device goes out of range or is switched off: the connection drops. */
    fun leave() {
        on = false
        val open = gatt ?: return
        gatt = null
        shadowOf(open).gattCallback.onConnectionStateChange(open, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
    }

    private fun connected(connection: BluetoothGatt) {
        val shadow = shadowOf(connection)
        // a discovery lists the services in the device's order (Robolectric keeps them in a HashSet)
        ShadowBluetoothGatt::class.java.getDeclaredField("discoverableServices").apply { isAccessible = true }
            .set(shadow, LinkedHashSet<BluetoothGattService>())
        services().forEach { shadow.addDiscoverableService(it) }
        // the link comes up a moment after the request, as a radio's does
        handler.post {
            if (on) {
                gatt = connection
                shadow.gattCallback.onConnectionStateChange(connection, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
            }
        }
    }

    /** Sends a notification (or indication) of [value] on [characteristic] to the connected app. */
    protected fun notify(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        val open = gatt ?: return
        (characteristic as? Characteristic)?.set(value) ?: characteristic.setValue(value)
        shadowOf(open).gattCallback.onCharacteristicChanged(open, characteristic)
    }

    /** Runs [reply] after the current write completes, as the device's answer arrives later. */
    protected fun later(reply: () -> Unit) {
        handler.post(reply)
    }

    /** A characteristic of this device; what the app writes to it reaches [written]. */
    protected inner class Characteristic(uuid: String, properties: Int, value: ByteArray? = null) :
        BluetoothGattCharacteristic(uuid(uuid), properties, PERMISSION_READ or PERMISSION_WRITE) {
        init {
            value?.let { super.setValue(it) }
            if (properties and (PROPERTY_NOTIFY or PROPERTY_INDICATE) != 0) {
                addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE))
            }
        }

        fun set(value: ByteArray) = super.setValue(value)

        override fun setValue(value: ByteArray?): Boolean {
            val done = super.setValue(value)
            value?.let { written(this, it.clone()) }
            return done
        }
    }

    protected fun service(uuid: String, vararg characteristics: BluetoothGattCharacteristic) =
        BluetoothGattService(uuid(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            characteristics.forEach { addCharacteristic(it) }
        }

    companion object {
        val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        /** A 16-bit Bluetooth UUID ("2a19") or a full one. */
        fun uuid(id: String): UUID = UUID.fromString(if (id.length == 4) "0000$id-0000-1000-8000-00805f9b34fb" else id)

        fun adapter(): BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

        /** The phone's Bluetooth is switched on. */
        fun bluetoothOn() {
            shadowOf(adapter()).setEnabled(true)
        }

        /** Bytes of a hex string ("FF4300"). */
        fun hex(text: String) = ByteArray(text.length / 2) { text.substring(2 * it, 2 * it + 2).toInt(16).toByte() }

        fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02X".format(it) }

        /** The frame with its checksum (the low byte of the sum of its bytes) appended. */
        fun checked(frame: ByteArray) = frame + frame.sumOf { it.toInt() and 0xFF }.toByte()
    }
}
