/*
 * Builds an LTE beacon packet from a BLE scan result by reading fixed offsets in the service data
 * for the Estimote service UUID and flag bits in the manufacturer-specific data. parse wraps both
 * byte arrays in buffers and hands them to each reader as a pair. It then adds the device address,
 * RSSI and timestamp from the scan result.
 */
package com.estimote.scanning_plugin.packet_provider.parsers

import android.os.ParcelUuid
import com.estimote.internal_plugins_api.scanning.DeviceType
import com.estimote.scanning_plugin.common.toHex
import com.estimote.scanning_plugin.packet_provider.EstimoteLteBeaconPacket
import com.estimote.scanning_plugin.packet_provider.EstimoteMacAddress
import com.estimote.scanning_plugin.packet_provider.scanner.EstimoteScanResult
import com.estimote.scanning_plugin.packet_provider.use_cases.EstimoteScanResultParser
import java.nio.ByteBuffer
import java.util.UUID
import kotlin.experimental.and

class EstimoteLteParser : EstimoteScanResultParser<EstimoteLteBeaconPacket> {

    private val ESTIMOTE_SERVICE_UUID = ParcelUuid(
        UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb")
    )
    private val ESTIMOTE_MANUFACTURER_ID: Int = 0x015D
    /**
     * Used when the manufacturer data is absent; index 1 then reads as zero, so all three flags
     * come out false.
     */
    private val emptyManufacturerDataBytes = ByteArray(size = 6) { 0 }

    override fun parse(result: EstimoteScanResult): EstimoteLteBeaconPacket {
        val serviceData = ByteBuffer.wrap(result.scanRecord.getServiceData(ESTIMOTE_SERVICE_UUID))
        val manufacturerData = ByteBuffer.wrap(
            result.scanRecord.getManufacturerSpecificData(ESTIMOTE_MANUFACTURER_ID)
                ?: emptyManufacturerDataBytes
        )
        val dataBuffer = Pair(serviceData, manufacturerData)

        return EstimoteLteBeaconPacket(
            deviceId = getDeviceId(dataBuffer),
            deviceType = DeviceType.LTE_BEACON,
            firmwareVersion = getBootloaderVersion(dataBuffer),
            applicationVersion = getApplicationVersion(dataBuffer),
            isShakeToConnect = getShakeToConnect(dataBuffer),
            isNearToConnect = getNearToConnect(dataBuffer),
            isButtonPressed = getIsButtonPressed(dataBuffer),
            macAddress = EstimoteMacAddress(result.device.address),
            rssi = result.rssi,
            timestampNanos = result.timestampNanosSinceBoot
        )
    }

    private fun getDeviceId(buffers: Pair<ByteBuffer, ByteBuffer>): String {
        val buffer = ByteArray(size = 16)
        // Each service-data reader sets an absolute position before its bulk read, so the readers
        // can run in any order on the shared buffer; bytes 1 to 16 become the hex id.
        buffers.first.position(1)
        buffers.first.get(buffer, 0, 16)
        val mac = buffer.toHex()
        return mac
    }

    private fun getBootloaderVersion(buffers: Pair<ByteBuffer, ByteBuffer>): String {
        val buffer = ByteArray(size = 2)
        buffers.first.position(18)
        buffers.first.get(buffer, 0, 2)

        // Major and minor are the high and low nibbles of byte 19, patch the high nibble of byte
        // 18: bytes 0x30, 0x21 give "2.1.3".
        val major = buffer[1].toInt() shr 4
        val minor = buffer[1]
        val patch = buffer[0].toInt() shr 4

        return "${major.toVersionOctet()}.${minor.toVersionOctet()}.${patch.toVersionOctet()}"
    }

    private fun getApplicationVersion(buffers: Pair<ByteBuffer, ByteBuffer>): String {
        val buffer = ByteArray(size = 2)
        buffers.first.position(17)
        buffers.first.get(buffer, 0, 2)

        // Major is the low nibble of byte 18, minor and patch the high and low nibbles of byte 17:
        // bytes 0x45, 0x01 give "1.4.5".
        val major = buffer[1]
        val minor = buffer[0].toInt() shr 4
        val patch = buffer[0]

        return "${major.toVersionOctet()}.${minor.toVersionOctet()}.${patch.toVersionOctet()}"
    }

    private fun getShakeToConnect(buffers: Pair<ByteBuffer, ByteBuffer>): Boolean {
        // The absolute get leaves the buffer position unchanged; the next two readers test bits 1
        // and 2 of the same byte.
        val flags: Byte = buffers.second.get(1)
        return (flags and 0x01) > 0
    }

    private fun getNearToConnect(buffers: Pair<ByteBuffer, ByteBuffer>): Boolean {
        val flags: Byte = buffers.second.get(1)
        return (flags and 0x02) > 0
    }

    private fun getIsButtonPressed(buffers: Pair<ByteBuffer, ByteBuffer>): Boolean {
        val flags: Byte = buffers.second.get(1)
        return (flags and 0x04) > 0
    }

    private fun Byte.toVersionOctet(): String {
        return (this and 0x0F.toByte()).toString()
    }

    /**
     * Shifting a negative byte sign-extends it, but the 0x0F mask keeps only four bits, so the
     * result is always 0 to 15.
     */
    private fun Int.toVersionOctet(): String {
        return (this and 0x0F).toString()
    }
}
