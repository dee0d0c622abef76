// Stand-in for the Estimote SDK (com.estimote:sdk, coresdk; not served by any registry): a device SDK, plain stand-in.
package com.estimote.coresdk.common.config;

public class Flags {

    public static final Flag DISABLE_BATCH_SCANNING = new Flag();
    public static final Flag DISABLE_HARDWARE_FILTERING = new Flag();

    public static class Flag {
        private volatile boolean value;

        public void set(boolean value) {
            this.value = value;
        }

        public boolean get() {
            return value;
        }
    }
}
