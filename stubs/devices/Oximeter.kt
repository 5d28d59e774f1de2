// Stand-in for the Bluetooth pulse oximeter (a device): it notifies 5-byte packets (sync bit,
// pleth wave, pulse rate, SpO2) on the characteristic the app's client parses as blood oxygen.
// See BleDevice for the host it runs on.
// A test feeds a reading with `oximeter.measure(spo2 = 97, pulse = 68)` once the app connected it.
package devices

import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY

class Oximeter(address: String, name: String = "OXI" + address.takeLast(5).replace(":", "")) : BleDevice(address, name) {

    private val receive = Characteristic("49535343-1e4d-4bd9-ba61-23c647249616", PROPERTY_NOTIFY)

    override fun services() = listOf(service("49535343-fe7d-4ae5-8fa9-9fafd205e455", receive))

    /** One packet: byte 0 carries the sync bit, pulse rate bit 7 sits in byte 2's bit 6. */
    fun measure(spo2: Int, pulse: Int, pleth: Int = 50) {
        notify(receive, byteArrayOf(0x80.toByte(), (pleth and 0x7F).toByte(), (pulse shr 1 and 0x40).toByte(),
            (pulse and 0x7F).toByte(), (spo2 and 0x7F).toByte()))
    }
}
