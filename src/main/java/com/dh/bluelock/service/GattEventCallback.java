/*
 * Receives GATT callbacks for BluetoothBoardService and turns them into changes of its fields and
 * eventHandler messages. Notifications and successful reads are parsed the same way. A packet
 * whose header address is "55AA" starts a frame of status-byte-plus-3 bytes. If that frame is
 * longer than the packet, a FrameAssembler collects the following packets until it is complete.
 * Each full frame is decoded to hex and posted as event 3. On connection changes it copies the new
 * state, sets up characteristics when connected, and after certain disconnect statuses retries
 * connect up to three times before clearing and closing.
 */
package com.dh.bluelock.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.os.Message;

import com.dh.bluelock.object.FrameAssembler;
import com.dh.bluelock.util.CommandCodec;
import com.dh.bluelock.util.HexCodec;

/**
 * GATT callback; receives connection events and incoming data from the board.
 */
final class GattEventCallback extends BluetoothGattCallback {
    /**
     * Back-reference through which the callbacks read and write the service's package-private
     * state.
     */
    final BluetoothBoardService service;

    GattEventCallback(BluetoothBoardService serviceRef) {
        this.service = serviceRef;
    }

    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        BluetoothBoardService service = this.service;

        if (service.txCharacteristic == null || service.rxCharacteristic == null) {
            // A notification can arrive before setup has finished, so setup is retried here. If it
            // is already complete, setUpCharacteristics returns at once.
            service.setUpCharacteristics();
        }

        // This is specific to Heart Rate Measurement.
        if (this.service.heartRateUuid.equals(characteristic.getUuid())) {
            // The value is read from offset 1.
            int format = (characteristic.getProperties() & 1) != 0
                    ? BluetoothGattCharacteristic.FORMAT_UINT16 : BluetoothGattCharacteristic.FORMAT_UINT8;
            CommandCodec.init();
            int heartRate = characteristic.getIntValue(format, 1);
            String.format("Received heart rate: %d", heartRate);
            CommandCodec.init();
        } else {
            byte[] packet = characteristic.getValue();
            StringBuilder rawHexBuilder = new StringBuilder(packet.length);
            int length = packet.length;
            for (int i = 0; i < length; i++) {
                rawHexBuilder.append(String.format("%02X ", packet[i]));
            }
            rawHexBuilder.toString();
            CommandCodec.init();
            if (packet != null && packet.length > 0) {
                // The header text covers at most 30 bytes, each written as two hex digits and a
                // space. The loop appends exactly maxLen bytes: a 40-byte packet yields 30
                // entries, and bytes 0x55 0xAA 0x05 yield "55 AA 05 ".
                int maxLen = packet.length > 30 ? 30 : packet.length;
                StringBuilder headerHex = new StringBuilder(maxLen);
                int byteCount = packet.length;
                int totalLength = 0;
                int byteIndex = 0;
                while (byteIndex < byteCount) {
                    headerHex.append(String.format("%02X ", packet[byteIndex]));
                    totalLength++;
                    if (totalLength < maxLen) {
                        byteIndex++;
                    } else {
                        break;
                    }
                }

                CommandCodec.getCode(headerHex.toString());
                int packetLength;
                // A header address of "55AA" marks the first packet of a frame. Any other packet
                // counts only as a continuation.
                if ("55AA".equals(CommandCodec.getAddress(headerHex.toString()))) {
                    packetLength = packet.length;
                    // Example: a status byte parsed as 20 gives a 23-byte frame. A 20-byte packet
                    // then starts an assembler and returns to wait for more, while a 23-byte
                    // packet is decoded at once.
                    int frameLength = CommandCodec.parseStatusByte(headerHex.toString()) + 3;
                    CommandCodec.init();
                    if (frameLength > packetLength) {
                        this.service.frameAssembler = new FrameAssembler(frameLength, packet);
                        this.service.frameAssembler.getExpectedLength();
                        this.service.frameAssembler.getReceivedLength();
                        CommandCodec.init();
                        CommandCodec.init();
                        return;
                    }
                    // The whole frame is in this packet. The hex prefix plus the payload decoded
                    // over length minus 3 bytes goes to eventHandler as what 3. A start packet
                    // that fits leaves any existing assembler untouched.
                    String hexPrefix = CommandCodec.toHexPrefix(packet);
                    String frameHex = hexPrefix + HexCodec.decodePayload(packet, packet.length - 3);
                    CommandCodec.init();
                    Message message = this.service.eventHandler.obtainMessage(3);
                    message.obj = frameHex;
                    message.sendToTarget();
                } else if (this.service.frameAssembler != null) {
                    this.service.frameAssembler.append(packet);
                    if (this.service.frameAssembler.isComplete()) {
                        byte[] frame = this.service.frameAssembler.getFrame();
                        String hexPrefix = CommandCodec.toHexPrefix(frame);
                        String frameHex = hexPrefix + HexCodec.decodePayload(frame, frame.length - 3);
                        CommandCodec.init();
                        Message message = this.service.eventHandler.obtainMessage(3);
                        message.obj = frameHex;
                        message.sendToTarget();
                        // Resetting to null means the next packet must be a new "55AA" start.
                        this.service.frameAssembler = null;
                        return;
                    }
                }
            } else {
            }
        }
    }

    /**
     * Same parsing as onCharacteristicChanged, run only when the read succeeded.
     */
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Runs before the status check, so even a failed read can trigger setup or rediscovery.
        this.service.setUpCharacteristics();
        // Failed reads are dropped after the setup attempt.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // This is specific to Heart Rate Measurement.
            if (this.service.heartRateUuid.equals(characteristic.getUuid())) {
                int format = (characteristic.getProperties() & 1) != 0
                        ? BluetoothGattCharacteristic.FORMAT_UINT16 : BluetoothGattCharacteristic.FORMAT_UINT8;
                CommandCodec.init();
                int heartRate = characteristic.getIntValue(format, 1);
                String.format("Received heart rate: %d", heartRate);
                CommandCodec.init();
            } else {
                byte[] packet = characteristic.getValue();
                StringBuilder rawHexBuilder = new StringBuilder(packet.length);
                int length = packet.length;
                for (int i = 0; i < length; i++) {
                    rawHexBuilder.append(String.format("%02X ", packet[i]));
                }
                rawHexBuilder.toString();
                CommandCodec.init();
                if (packet != null && packet.length > 0) {
                    int maxLen = packet.length > 30 ? 30 : packet.length;
                    StringBuilder headerHex = new StringBuilder(maxLen);
                    int byteCount = packet.length;
                    int totalLength = 0;
                    int byteIndex = 0;
                    while (byteIndex < byteCount) {
                        headerHex.append(String.format("%02X ", packet[byteIndex]));
                        totalLength++;
                        if (totalLength < maxLen) {
                            byteIndex++;
                        } else {
                            break;
                        }
                    }

                    CommandCodec.getCode(headerHex.toString());
                    int packetLength;
                    if ("55AA".equals(CommandCodec.getAddress(headerHex.toString()))) {
                        packetLength = packet.length;
                        int frameLength = CommandCodec.parseStatusByte(headerHex.toString()) + 3;
                        CommandCodec.init();
                        // The frame is longer than this read value, so an assembler is started and
                        // the next packets complete it.
                        if (frameLength > packetLength) {
                            this.service.frameAssembler = new FrameAssembler(frameLength, packet);
                            this.service.frameAssembler.getExpectedLength();
                            this.service.frameAssembler.getReceivedLength();
                            CommandCodec.init();
                            CommandCodec.init();
                            return;
                        }
                        String hexPrefix = CommandCodec.toHexPrefix(packet);
                        String frameHex = hexPrefix + HexCodec.decodePayload(packet, packet.length - 3);
                        CommandCodec.init();
                        Message message = this.service.eventHandler.obtainMessage(3);
                        message.obj = frameHex;
                        message.sendToTarget();
                    } else if (this.service.frameAssembler != null) {
                        this.service.frameAssembler.append(packet);
                        if (this.service.frameAssembler.isComplete()) {
                            byte[] frame = this.service.frameAssembler.getFrame();
                            String hexPrefix = CommandCodec.toHexPrefix(frame);
                            String frameHex = hexPrefix + HexCodec.decodePayload(frame, frame.length - 3);
                            CommandCodec.init();
                            Message message = this.service.eventHandler.obtainMessage(3);
                            message.obj = frameHex;
                            message.sendToTarget();
                            this.service.frameAssembler = null;
                            return;
                        }
                    }
                } else {
                }
            }
        }
    }

    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        String deviceAddress = this.service.deviceAddress;
        CommandCodec.init();
        // The raw newState is stored, so connectionState can also hold the CONNECTING or
        // DISCONNECTING values.
        this.service.connectionState = newState;
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            this.service.lastConnectedTime = System.currentTimeMillis();
            if (this.service.txCharacteristic == null || this.service.rxCharacteristic == null) {
                // Services are usually not discovered yet at this point, so setUpCharacteristics
                // falls through to discoverServices and arms the 2-second retry.
                this.service.setUpCharacteristics();
            }
            CommandCodec.init();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // For status 62 or 133, connect is retried while reconnectCount is 0, 1 or 2. The
            // count reaches 3 after three retries, and the next such disconnect falls through.
            // Because deviceAddress still matches and gatt is set, connect reuses gatt.connect().
            // Returning early also skips the what-1 event.
            if (62 == status || 133 == status) {
                if (this.service.reconnectCount < 3) {
                    this.service.reconnectCount++;
                    this.service.connect(gatt.getDevice().getAddress());
                    return;
                }
            }
            // Clearing both characteristics forces setup again on the next connection. closeGatt
            // also nulls deviceAddress, so the next connect creates a new GATT client.
            this.service.txCharacteristic = null;
            this.service.rxCharacteristic = null;
            CommandCodec.init();
            this.service.closeGatt();
        }
        Message message = new Message();
        message.what = 1;
        message.obj = "" + this.service.connectionState; // 0 - disconnected, 2 - connected
        // The 100 ms delay posts the state text that was stored above; for example, "0" after a
        // final disconnect.
        this.service.eventHandler.sendMessageDelayed(message, 100);
    }

    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothBoardService service = this.service;
        // Before the status is checked, setup runs once; after success it runs again, which
        // returns at once when the first call already found both characteristics.
        service.setUpCharacteristics();
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // A successful discovery ends a reconnect series, so later disconnects get three fresh
            // retries.
            service.reconnectCount = 0;
            service.setUpCharacteristics();
            Message message = service.eventHandler.obtainMessage(2);
            message.obj = "" + service.connectionState;
            message.sendToTarget();
        } else {
            // A failed discovery posts nothing; a what-12 timer armed by setUpCharacteristics can
            // still retry.
            CommandCodec.init();
        }
    }
}
