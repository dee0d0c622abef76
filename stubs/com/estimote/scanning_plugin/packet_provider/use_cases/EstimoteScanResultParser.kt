// Stand-in for the Estimote scanning plugin (not served by any registry): the types EstimoteLteParser imports.
package com.estimote.scanning_plugin.packet_provider.use_cases

import com.estimote.scanning_plugin.packet_provider.scanner.EstimoteScanResult

interface EstimoteScanResultParser<T> {
    fun parse(result: EstimoteScanResult): T
}
