// Stand-in for the Estimote scanning plugin (not served by any registry): the types EstimoteLteParser imports.
package com.estimote.scanning_plugin.packet_provider

import com.estimote.internal_plugins_api.scanning.DeviceType

data class EstimoteMacAddress(val address: String)

data class EstimoteLteBeaconPacket(
    val deviceId: String,
    val deviceType: DeviceType,
    val firmwareVersion: String,
    val applicationVersion: String,
    val isShakeToConnect: Boolean,
    val isNearToConnect: Boolean,
    val isButtonPressed: Boolean,
    val macAddress: EstimoteMacAddress,
    val rssi: Int,
    val timestampNanos: Long
)
