/*
 * Feeds hand-built BLE advertisement bytes to EstimoteLteParser and checks the packet it returns.
 * scan() wraps a record with a fixed MAC address, RSSI and timestamp, so the test can see those
 * values carried into the packet unchanged.
 */
package com.estimote.scanning_plugin.packet_provider.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import com.estimote.internal_plugins_api.scanning.DeviceType;
import com.estimote.scanning_plugin.packet_provider.EstimoteLteBeaconPacket;
import com.estimote.scanning_plugin.packet_provider.scanner.EstimoteScanResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EstimoteLteParserTest {

    private static EstimoteScanResult scan(byte[] record) {
        return new EstimoteScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"),
                -61, ScanRecord.parseFromBytes(record), 123456789L);
    }

    @Test
    public void parsesAnEstimoteLteRecordIntoItsPacket() {
        // The array holds 4 + 20 + 6 = 30 bytes, which is exactly two length-prefixed structures:
        // a length of 23 plus its 23 bytes, then a length of 5 plus its 5 bytes.
        byte[] record = new byte[4 + 20 + 6];
        record[0] = 23; record[1] = 0x16; record[2] = (byte) 0x9a; record[3] = (byte) 0xfe; // service data, UUID 0xfe9a
        record[4] = 0x22;
        // Bytes 5 to 20 get the values 0 to 15, and the expected device id is those 16 bytes in
        // lowercase hex.
        for (int i = 1; i <= 16; i++) record[4 + i] = (byte) (i - 1);
        record[21] = 0x21; record[22] = 0x43; record[23] = 0x65;
        record[24] = 5; record[25] = (byte) 0xff; record[26] = 0x5d; record[27] = 0x01; // manufacturer 0x015D
        record[28] = 0; record[29] = 0x05;

        EstimoteLteBeaconPacket packet = new EstimoteLteParser().parse(scan(record));

        assertEquals("000102030405060708090a0b0c0d0e0f", packet.getDeviceId());
        assertEquals(DeviceType.LTE_BEACON, packet.getDeviceType());
        assertEquals("3.2.1", packet.getApplicationVersion());
        assertEquals("6.5.4", packet.getFirmwareVersion());
        assertTrue(packet.isShakeToConnect());
        assertFalse(packet.isNearToConnect());
        assertTrue(packet.isButtonPressed());
        assertEquals("00:11:22:33:44:55", packet.getMacAddress().getAddress());
        assertEquals(-61, packet.getRssi());
        assertEquals(123456789L, packet.getTimestampNanos());
    }

    /**
     * Without the service data, the parser is expected to throw NullPointerException rather than
     * return a packet.
     */
    @Test(expected = NullPointerException.class)
    public void rejectsARecordWithoutEstimoteServiceData() {
        byte[] record = {3, 0x03, 0x0f, 0x18}; // only a service UUID list (battery service)
        new EstimoteLteParser().parse(scan(record));
    }
}
