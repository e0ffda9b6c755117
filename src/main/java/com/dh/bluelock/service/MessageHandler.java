/*
 * Runs the two delayed jobs the service posts to writeHandler. what 12 repeats service discovery
 * every 2 seconds until both characteristics exist or gatt is null. what 5 writes one hex chunk to
 * the TX characteristic.
 */
package com.dh.bluelock.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dh.bluelock.util.CommandCodec;

final class MessageHandler extends Handler {
    final BluetoothBoardService service;

    MessageHandler(BluetoothBoardService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message message) {
        String hexString = (String) message.obj;
        int what = message.what;
        if (what != 5) {
            // Retry service discovery until both characteristics are found
            if (what == 12) {
                // Removing first keeps a single retry chain, which stops once both characteristics
                // are found or gatt becomes null.
                service.writeHandler.removeMessages(12);
                if ((service.txCharacteristic == null || service.rxCharacteristic == null) && service.gatt != null) {
                    service.writeHandler.sendEmptyMessageDelayed(12, 2000);
                    service.gatt.discoverServices();
                }
            }
        } else if (hexString != null && !hexString.isEmpty()) {
            CommandCodec.init();
            // Chunks whose scheduled time comes after a disconnect are dropped, not queued again.
            if (BluetoothProfile.STATE_CONNECTED != service.connectionState) {
                CommandCodec.init();
                return;
            }
            BluetoothGattCharacteristic writeChar = service.txCharacteristic;
            if (writeChar == null) {
                Log.e(BluetoothBoardService.TAG, "characteristicTX is null");
                return;
            }

            // The chunk is converted from hex to bytes, and the write goes out only while both the
            // adapter and gatt exist.
            writeChar.setValue(CommandCodec.hexToBytes(hexString));
            if (service.bluetoothAdapter != null) {
                BluetoothGatt bluetoothGatt = service.gatt;
                if (bluetoothGatt != null) {
                    bluetoothGatt.writeCharacteristic(service.txCharacteristic);
                }
            }
        }
    }
}
