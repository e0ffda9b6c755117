package net.jalmenix.lib.utils;

import android.bluetooth.BluetoothAdapter;

/**
 * Bluetooth utility class.
 */
public class BluetoothUtils {

    /**
     * Check whether this device supports bluetooth.
     */
    public static boolean isBluetoothSupported() {
        // A null default adapter means the hardware has no Bluetooth radio.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null;
    }

    /**
     * Check whether bluetooth is enabled.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter Bluetooth counts as disabled rather than throwing.
        if (adapter != null) {
            return adapter.isEnabled();
        }
        return false;
    }

}
