// Stand-in for the Bluetooth blood-pressure monitor (a device) with the Blood Pressure service
// (1810) and its measurement characteristic (2a35), which it indicates as the app's client parses
// it. See BleDevice for the host it runs on.
// A test feeds a reading with `monitor.measure(systolic = 128, diastolic = 82, pulse = 70)` once the app connected it.
package devices

import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_INDICATE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ

class BpMonitor(address: String, name: String = "BP" + address.takeLast(5).replace(":", "")) : BleDevice(address, name) {

    private val measurement = Characteristic("2a35", PROPERTY_READ or PROPERTY_INDICATE)

    override fun services() = listOf(service("1810", measurement))

    /**
     * One measurement: flags, systolic, diastolic, mean pressure, time stamp, pulse, user and
     * status (bit 2: irregular pulse), values low byte first.
     */
    fun measure(systolic: Int, diastolic: Int, pulse: Int, irregular: Boolean = false) {
        val mean = (systolic + 2 * diastolic) / 3
        val frame = ByteArray(19)
        frame[0] = 0x1E
        listOf(1 to systolic, 3 to diastolic, 5 to mean, 14 to pulse, 17 to (if (irregular) 4 else 0)).forEach { (at, value) ->
            frame[at] = value.toByte()
            frame[at + 1] = (value shr 8).toByte()
        }
        notify(measurement, frame)
    }
}
