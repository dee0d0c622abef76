// Stand-in for the Estimote scanning plugin (not served by any registry): the types EstimoteLteParser imports.
package com.estimote.internal_plugins_api.scanning

enum class DeviceType { LTE_BEACON }
