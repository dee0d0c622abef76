// Stand-in for the Estimote scanning plugin (not served by any registry): the types EstimoteLteParser imports.
package com.estimote.scanning_plugin.common

fun ByteArray.toHex(): String = joinToString("") { String.format("%02x", it) }
