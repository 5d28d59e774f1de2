// Stand-in for the Bluetooth ECG patch (a device): one lead sampled at 125 Hz, live frames on ffa3,
// a recording the app exports on ffa4, commands and their replies on ffa1, battery, firmware
// version and serial number to read. See BleDevice for the host it runs on.
// A test feeds a reading with `patch.stream(bpm = 72, seconds = 5.0)`: a heartbeat at that rate,
// sent live once the app switched transmission on (it does after connecting) and kept in the
// recording while one runs; `patch.record(bpm, seconds)` adds to the recording alone.
package devices

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import java.util.Calendar

class EcgPatch(address: String, name: String = "YX1801" + address.takeLast(8).replace(":", ""),
               var version: String = "1.0.0", var battery: Int = 90, val serial: String = name) : BleDevice(address, name) {

    private val command = Characteristic("0000ffa1-0000-1000-8000-00805f9b34fb", PROPERTY_WRITE or PROPERTY_NOTIFY)
    private val live = Characteristic("0000ffa3-0000-1000-8000-00805f9b34fb", PROPERTY_NOTIFY)
    private val history = Characteristic("0000ffa4-0000-1000-8000-00805f9b34fb", PROPERTY_NOTIFY)

    /** The commands the app wrote, as hex. */
    val commands = mutableListOf<String>()
    var recording = false
    /** Live frames are sent (the app switches this on and off). */
    var transmitting = false
    /** The recording's samples and its start (the app's packed time stamp). */
    val recorded = mutableListOf<Int>()
    var recordStart = 0
    /** How far the app exported the recording; an export is running while [exporting]. */
    var exported = 0
    var exporting = false
    /** Lead-off: the electrodes lost contact; live frames flag it. */
    var leadOff = false

    override fun services() = listOf(
        service("0000ffa0-0000-1000-8000-00805f9b34fb", command,
            Characteristic("0000ffa2-0000-1000-8000-00805f9b34fb", PROPERTY_READ), live, history),
        service("180f", Characteristic("2a19", PROPERTY_READ or PROPERTY_NOTIFY, byteArrayOf(battery.toByte()))),
        service("180a", Characteristic("2a26", PROPERTY_READ, version.toByteArray()),
            Characteristic("2a25", PROPERTY_READ, serial.toByteArray()))
    )

    override fun written(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        if (characteristic !== command || value.size < 4) return
        commands += hex(value)
        val code = value[1].toInt() and 0xFF
        later {
            when (code) {
                // the query's reply keeps the length byte the app looks for (FF500A43)
                0x43 -> reply(0x43, state(), 0x0A)
                0x41 -> {
                    // FF 41 07 0x 03 01 <time> : start (x=1) or stop a recording
                    val start = value[3].toInt() == 1
                    // a start while recording is refused; answered 01 (FF5002410193) for a start
                    // made, 00 (FF5002410092) for a stop or a refused start
                    val started = start && !recording
                    if (started) {
                        recorded.clear()
                        exported = 0
                        recordStart = int(value, 6)
                    }
                    recording = start
                    reply(0x41, byteArrayOf(if (started) 1 else 0))
                }
                0x42 -> {
                    transmitting = value[3].toInt() == 1
                    reply(0x42, byteArrayOf(if (transmitting) 1 else 0))
                }
                0x45 -> {
                    // FF 45 06 0x 01 <pointer> : export from the pointer (x=1) or stop there
                    exporting = value[3].toInt() == 1
                    exported = int(value, 5)
                    reply(0x45, byteArrayOf(if (exporting) 1 else 0))
                    if (exporting) later { export() }
                }
            }
        }
    }

    /** The reply to a query: status bits, the recorded length and the recording's start. */
    private fun state(): ByteArray {
        val status = (if (recording) 1 else 0) or (if (transmitting) 2 else 0) or
            (if (recorded.size > exported) 4 else 0) or (if (exporting) 8 else 0)
        return byteArrayOf(status.toByte()) + bytes(recorded.size) + ByteArray(6) + bytes(recordStart)
    }

    /** FF 50 <length of code and data> <code> <data> <checksum> */
    private fun reply(code: Int, data: ByteArray, length: Int = data.size + 1) =
        notify(command, checked(byteArrayOf(0xFF.toByte(), 0x50, length.toByte(), code.toByte()) + data))

    /** Sends the recording from the pointer in frames of 18 blocks (8 samples and a status byte each), then the end frame. */
    private fun export() {
        var frame = 0
        while (exporting && exported + 144 <= recorded.size) {
            val payload = (0 until 18).flatMap { block ->
                pack(recorded.subList(exported + block * 8, exported + block * 8 + 8)).toList() + 0.toByte()
            }.toByteArray()
            notify(history, checked(payload + (frame % 255).toByte()))
            exported += 144
            frame++
        }
        if (exporting) {
            notify(history, checked(ByteArray(234) + 0xFF.toByte()))
            exporting = false
        }
    }

    /** A heartbeat at [bpm] for [seconds]: sent live while transmitting, kept while recording. */
    fun stream(bpm: Int, seconds: Double) {
        val samples = heartbeat(bpm, seconds)
        if (recording) recorded += samples
        if (!transmitting) return
        samples.chunked(4).filter { it.size == 4 }.forEach {
            notify(live, pack(it) + (if (leadOff) 0x0F else 0).toByte())
        }
    }

    /** Adds a heartbeat at [bpm] for [seconds] to the recording (started now when none runs). */
    fun record(bpm: Int, seconds: Double) {
        if (!recording) {
            recording = true
            recordStart = now()
        }
        recorded += heartbeat(bpm, seconds)
    }

    companion object {
        const val RATE = 125

        /** 12-bit samples around 2048 with a QRS spike per beat. */
        fun heartbeat(bpm: Int, seconds: Double): List<Int> {
            val spike = intArrayOf(0, 250, 700, 250, -150, 0)
            val period = RATE * 60.0 / bpm
            return (0 until (seconds * RATE).toInt()).map { i ->
                val inBeat = (i % period).toInt()
                2048 + spike.getOrElse(inBeat - 20) { 0 }
            }
        }

        /** Two 12-bit samples in three bytes, low bits first, as the patch packs them. */
        fun pack(samples: List<Int>): ByteArray = samples.chunked(2).flatMap { (a, b) ->
            listOf((a and 0xFF).toByte(), ((a shr 8 and 0x0F) or (b and 0x0F shl 4)).toByte(), (b shr 4 and 0xFF).toByte())
        }.toByteArray()

        private fun bytes(value: Int) = ByteArray(4) { (value shr (8 * it)).toByte() }

        private fun int(bytes: ByteArray, at: Int) =
            (0 until 4).sumOf { (bytes.getOrElse(at + it) { 0 }.toInt() and 0xFF) shl (8 * it) }

        /** The patch's packed time: year-2000 (6 bits), month (4), day (5), hour (5), minute (6), second (6). */
        fun now(): Int = Calendar.getInstance().run {
            ((get(Calendar.YEAR) - 2000) shl 26) or ((get(Calendar.MONTH) + 1) shl 22) or (get(Calendar.DAY_OF_MONTH) shl 17) or
                (get(Calendar.HOUR_OF_DAY) shl 12) or (get(Calendar.MINUTE) shl 6) or get(Calendar.SECOND)
        }
    }
}
