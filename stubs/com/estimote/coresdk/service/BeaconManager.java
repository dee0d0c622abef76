// Stand-in for the Estimote SDK (com.estimote:sdk, coresdk; not served by any registry): a device SDK, plain stand-in.
// No Bluetooth scanning: the beacons "in range" are the ones a test puts there with putInRange().
package com.estimote.coresdk.service;

import android.content.Context;

import com.estimote.coresdk.observation.region.beacon.BeaconRegion;
import com.estimote.coresdk.recognition.packets.Beacon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BeaconManager {

    private static final List<BeaconManager> managers = new ArrayList<>();

    private final List<BeaconRegion> rangedRegions = new ArrayList<>();
    private final List<BeaconRegion> monitoredRegions = new ArrayList<>();
    private BeaconRangingListener rangingListener;
    private BeaconMonitoringListener monitoringListener;

    public interface ServiceReadyCallback {
        void onServiceReady();
    }

    public interface BeaconRangingListener {
        void onBeaconsDiscovered(BeaconRegion region, List<Beacon> beacons);
    }

    public interface BeaconMonitoringListener {
        void onEnteredRegion(BeaconRegion region, List<Beacon> beacons);

        void onExitedRegion(BeaconRegion region);
    }

    public BeaconManager(Context context) {
    }

    /**
     * onServiceReady runs at once on the calling thread here, whereas the Estimote SDK calls it
     * only after its background service has bound.
     */
    public void connect(ServiceReadyCallback callback) {
        synchronized (managers) {
            if (!managers.contains(this)) {
                managers.add(this);
            }
        }
        callback.onServiceReady();
    }

    public void disconnect() {
        synchronized (managers) {
            managers.remove(this);
        }
    }

    public void setForegroundScanPeriod(long scanPeriodMillis, long waitTimeMillis) {
    }

    public void setBackgroundScanPeriod(long scanPeriodMillis, long waitTimeMillis) {
    }

    public void setRangingListener(BeaconRangingListener listener) {
        this.rangingListener = listener;
    }

    public void setMonitoringListener(BeaconMonitoringListener listener) {
        this.monitoringListener = listener;
    }

    public void startRanging(BeaconRegion region) {
        rangedRegions.add(region);
    }

    public void startMonitoring(BeaconRegion region) {
        monitoredRegions.add(region);
    }

    /** Puts beacons in range: every connected manager hands the matching ones to its listeners. */
    public static void putInRange(Beacon... beacons) {
        List<BeaconManager> connected;
        synchronized (managers) {
            connected = new ArrayList<>(managers);
        }
        for (BeaconManager manager : connected) {
            manager.deliver(Arrays.asList(beacons));
        }
    }

    /**
     * onEnteredRegion fires on every putInRange call that has a match, and onExitedRegion never
     * fires, whereas the Estimote SDK reports an entry once and an exit when the beacons leave.
     */
    private void deliver(List<Beacon> beacons) {
        for (BeaconRegion region : new ArrayList<>(monitoredRegions)) {
            List<Beacon> found = matching(region, beacons);
            if (!found.isEmpty() && monitoringListener != null) {
                monitoringListener.onEnteredRegion(region, found);
            }
        }
        for (BeaconRegion region : new ArrayList<>(rangedRegions)) {
            List<Beacon> found = matching(region, beacons);
            if (!found.isEmpty() && rangingListener != null) {
                rangingListener.onBeaconsDiscovered(region, found);
            }
        }
    }

    private static List<Beacon> matching(BeaconRegion region, List<Beacon> beacons) {
        List<Beacon> found = new ArrayList<>();
        for (Beacon beacon : beacons) {
            if (region.matches(beacon)) {
                found.add(beacon);
            }
        }
        return found;
    }
}
