// Stand-in for the Estimote scanning plugin (not served by any registry): the types EstimoteLteParser imports.
package com.estimote.scanning_plugin.packet_provider.scanner

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanRecord

class EstimoteScanResult(
    val device: BluetoothDevice,
    val rssi: Int,
    val scanRecord: ScanRecord,
    val timestampNanosSinceBoot: Long
)
