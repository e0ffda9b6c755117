/*
 * Runs a bound Android service that connects to one Bluetooth LE device, locates its serial
 * characteristic and exchanges hex-encoded command frames with it. writeData builds a frame from a
 * header, a re-encoded payload, a length and a checksum. It hands the frame to writeHandler as
 * delayed messages of at most two chunks. Frames built before the TX characteristic exists wait in
 * pendingWrites until setUpCharacteristics flushes them. GattEventCallback writes connectionState,
 * the characteristics and frameAssembler, and results reach the app through eventHandler messages
 * and broadcastData. initialize must run first, because connect returns false while
 * bluetoothAdapter is null.
 */
package com.dh.bluelock.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.dh.bluelock.object.FrameAssembler;
import com.dh.bluelock.util.CommandCodec;
import com.dh.bluelock.util.GattUuids;
import com.dh.bluelock.util.HexCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothBoardService extends Service {
	static final String TAG = BluetoothBoardService.class.getSimpleName();

	/**
	 * TX and RX are both looked up by this one UUID, so writes and notifications go through the
	 * same characteristic.
	 */
	public final static UUID serialUuid = UUID.fromString(GattUuids.SERIAL_DATA);
	public final static UUID heartRateUuid = UUID
			.fromString(GattUuids.HEART_RATE_MEASUREMENT);

	private final int maxReconnectAttempts = 3;
	/**
	 * Holds a BluetoothProfile state: connect sets CONNECTING, and GattEventCallback copies each
	 * raw newState in. writeData and MessageHandler only write when it equals STATE_CONNECTED.
	 */
	int connectionState = BluetoothProfile.STATE_DISCONNECTED;

	// Command/event handlers
	Handler writeHandler;
	/**
	 * writeHandler carries what 5 (write one hex chunk) and what 12 (retry discovery).
	 * eventHandler receives what 1 (connection state), 2 (services discovered), 3 (decoded
	 * incoming frame) and 4 (setup result "0" or "1").
	 */
	Handler eventHandler;

	// Bluetooth state
	BluetoothGatt gatt;
	private BluetoothManager bluetoothManager;
	BluetoothAdapter bluetoothAdapter;
	BluetoothGattCharacteristic txCharacteristic;
	BluetoothGattCharacteristic rxCharacteristic;

	// Pending commands (queued until the TX characteristic is available)
	private List pendingWrites;

	/**
	 * Counts automatic reconnects after a disconnect with status 62 or 133. GattEventCallback caps
	 * it at 3 and resets it to 0 after a successful service discovery.
	 */
	int reconnectCount = 0;
	/**
	 * Non-null only while a started frame is longer than the packets received so far; it carries
	 * partial data between notifications.
	 */
	FrameAssembler frameAssembler;
	long lastConnectedTime;
	/**
	 * Address of the last connectGatt target, which lets connect reuse the existing gatt for the
	 * same address. closeGatt sets it to null, so a later writeData reconnect call passes null and
	 * connect returns false.
	 */
	String deviceAddress;
	private final IBinder binder = new LocalBinder(this);

	/**
	 * Receivers must register for the action strings used here ("connDevice", "dataArrive",
	 * "serviceAction") and read the "dataType" and "dataArg1" extras.
	 */
	private void broadcastData(final String action, String dataType, String dataArg1) {
		final Intent intent = new Intent(action);
		intent.putExtra("dataType", dataType);
		intent.putExtra("dataArg1", dataArg1);
		sendBroadcast(intent);
	}

	/**
	 * Returns at once once both characteristics are set. If the matching service exists but lacks
	 * the characteristic, it restarts discovery, arms a 2-second what-12 retry and posts setup
	 * result "0". On success it enables notifications, flushes queued writes and posts "1".
	 */
	final void setUpCharacteristics() {
		if (txCharacteristic != null && rxCharacteristic != null){
			return;
		}

		// With gatt null the loop runs over an empty list, and the fallback below is skipped too.
		// Before discovery has finished, getServices is empty, so only the fallback runs.
		for (BluetoothGattService localService : gatt == null
				? new ArrayList<BluetoothGattService>()
				: gatt.getServices()) {
			String serviceName = GattUuids.lookup(localService.getUuid().toString(), "unknown service");

			// Services with any other looked-up name are skipped, and the first match ends the
			// loop through the break.
			if (!serviceName.equals("HM 10 Serial")) {
				continue;
			}

			txCharacteristic = localService.getCharacteristic(serialUuid);
			rxCharacteristic = localService.getCharacteristic(serialUuid);

			if ((txCharacteristic == null || rxCharacteristic == null)
					&& this.gatt != null) {
				// Removing before re-posting keeps at most one what-12 retry timer pending.
				writeHandler.removeMessages(12);
				writeHandler.sendEmptyMessageDelayed(12, 2000L);
				this.gatt.discoverServices();
				Message msg = new Message();
				msg.what = 4;
				msg.obj = "0";
				eventHandler.sendMessageDelayed(msg, 200);

				return;
			}
			if (rxCharacteristic != null) {
				CommandCodec.init();

				BluetoothGattCharacteristic characteristic = rxCharacteristic;
				if (bluetoothAdapter == null || gatt == null) {
				} else {
					// setCharacteristicNotification only enables local delivery. Writing
					// ENABLE_NOTIFICATION_VALUE to the client configuration descriptor asks the
					// device to send notifications.
					gatt.setCharacteristicNotification(characteristic, true);
					// This is specific to Heart Rate Measurement.
					if (heartRateUuid.equals(characteristic.getUuid())) {
						BluetoothGattDescriptor cccDescriptor = characteristic
								.getDescriptor(UUID
										.fromString(GattUuids.CLIENT_CHARACTERISTIC_CONFIG));
						cccDescriptor
								.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						gatt.writeDescriptor(cccDescriptor);
					}
					if (serialUuid.equals(characteristic.getUuid())) {
						BluetoothGattDescriptor cccDescriptor = characteristic
								.getDescriptor(UUID
										.fromString(GattUuids.CLIENT_CHARACTERISTIC_CONFIG));
						cccDescriptor
								.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						gatt.writeDescriptor(cccDescriptor);
					}
				}

				// Queued frames go out only after notifications are requested, so replies to them
				// can be received.
				flushPendingWrites();
			}
			// With no-response writes there is no acknowledgement to wait for, so chunks are paced
			// by handler delays instead.
			txCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
			Message msg = new Message();
			msg.what = 4;
			msg.obj = "1";
			eventHandler.sendMessageDelayed(msg, 200);

			CommandCodec.init();
			break;
		}
		// Reached when no matching service was found: discovery is restarted and the retry timer
		// is armed.
		if ((txCharacteristic == null || rxCharacteristic == null) && this.gatt != null) {
			writeHandler.removeMessages(12);
			writeHandler.sendEmptyMessageDelayed(12, 2000L);
			this.gatt.discoverServices();
		}
	}

	/**
	 * Queued frame i is sent at (i+1)*200 ms. One longer than 40 hex characters (20 bytes) is
	 * split once: the first 40 characters go at (i+1)*200 ms and the rest at 2*(i+1)*200 ms.
	 * Example: i=0 gives 200 and 400 ms, and i=1 gives 400 and 800 ms.
	 */
	private void flushPendingWrites() {
		int index = 0;
		for (index = 0; index < pendingWrites.size(); index++){
			String hexValue = (String) pendingWrites.get(index);

			if (hexValue.length() <= 40) {

				Message message = writeHandler.obtainMessage(5);
				message.obj = hexValue;
				writeHandler.sendMessageDelayed(message, (index + 1) * 200);
			} else {
				String hexValue1 = hexValue.substring(0, 40);
				String hexValue2 = hexValue.substring(40, hexValue.length());

				Message message = writeHandler.obtainMessage(5);
				message.obj = hexValue1;
				writeHandler.sendMessageDelayed(message, (index + 1) * 200);

				Message message2 = writeHandler.obtainMessage(5);
				message2.obj = hexValue2;
				writeHandler.sendMessageDelayed(message2, 2 * (index + 1) * 200);
			}
		}
		// The messages already hold their strings, so clearing after scheduling loses nothing.
		pendingWrites.clear();
	}
 
	/**
	 * GATT callback; receives connection events and incoming data from the board.
	 */
	private final BluetoothGattCallback gattCallback = new GattEventCallback(this);

	/**
	 * Type 1 broadcasts the connection state as "connDevice", type 3 broadcasts the frame and its
	 * CommandCodec code as "dataArrive", and type 4 broadcasts the setup result as
	 * "serviceAction". Other types are ignored.
	 */
	public final void dispatchEvent(int type, String data) {
		int dataType = type;
		String value = data;
		switch (dataType) {
		case 1:
			// A non-integer value throws NumberFormatException here, before any broadcast.
			Integer.parseInt(value);
			broadcastData("connDevice", null, "" + Integer.parseInt(value));

			String tag = TAG;
			String msg = "=========== DATA_TYPE_DEVICE_STATUS " + value;
			Log.e(tag, msg);

			break;

		case 3:
			String code = CommandCodec.getCode(value);
			broadcastData("dataArrive", code, value);

			break;

		case 4:
			broadcastData("serviceAction", null, value);
			break;

		default:
			break;
		}
	}

	/**
	 * Caches the manager and reads the adapter, returning false if either is missing. If Bluetooth
	 * is off, it starts the system enable prompt but still returns true.
	 */
	public final boolean initialize() {
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				return false;
			}
		}

		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			return false;
		}

		if (!bluetoothAdapter.isEnabled()) {
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// An activity started from a service needs FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		return true;
	}

	/**
	 * Clears the queue, then follows one of three paths. The same address with a live gatt reuses
	 * gatt.connect(). Any other address opens a new connectGatt without autoConnect and records
	 * the address. A null adapter, a null address or a failed reuse returns false.
	 */
	public final boolean connect(String address) {
		pendingWrites.clear();
		CommandCodec.init();
		if (bluetoothAdapter == null || address == null) {
		} else if (deviceAddress != null && address.equals(deviceAddress)
				&& gatt != null) {
			if (gatt.connect()) {
				connectionState = BluetoothProfile.STATE_CONNECTING;
				return true;
			}
		} else {
			BluetoothDevice remoteDevice = bluetoothAdapter
					.getRemoteDevice(address);
			if (remoteDevice == null) {
			} else {
				gatt = remoteDevice.connectGatt(this, false, gattCallback);
				Log.d(TAG, "Trying to create a new connection.");
				deviceAddress = address;
				connectionState = BluetoothProfile.STATE_CONNECTING;
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Only asks for a disconnect; onConnectionStateChange later clears the characteristics and
	 * closes gatt.
	 */
	public final void disconnect() {
		CommandCodec.init();
		if (bluetoothAdapter == null || gatt == null) {
			return;
		}
		CommandCodec.init();
		gatt.disconnect();
	}

	/**
	 * While not connected, the data is dropped after a connect attempt to deviceAddress. Otherwise
	 * data must be hex with at least 6 characters. Its first 4 are kept, the length of the encoded
	 * payload in bytes replaces characters 4 to 6, and the payload's last byte is replaced by a
	 * checksum over the length plus the remaining payload. Example: 10 encoded hex characters give
	 * length 5, and the checksum covers lengthHex plus the first 8.
	 */
	public final void writeData(String data) {
		CommandCodec.init();

		if (connectionState != BluetoothProfile.STATE_CONNECTED) {
			connect(deviceAddress);
			return;
		}
		
		String outgoingHex = null;
		if (txCharacteristic == null) {
			setUpCharacteristics();
		}
		if (txCharacteristic == null) {
			gatt.discoverServices();
		}
		
		String headerHex = data.substring(0, 6);
		String payloadHex = data.substring(6, data.length());

		String encodedHex = HexCodec.encodePayload(payloadHex);
		String lengthHex = CommandCodec.toPaddedHex(encodedHex.length() / 2, 2);
		headerHex = headerHex.substring(0, 4) + lengthHex;

		String checksumHex = CommandCodec.checksum(lengthHex
				+ encodedHex.substring(0,
						encodedHex.length() - 2));

		encodedHex = headerHex + encodedHex.substring(0,
				encodedHex.length() - 2)
				+ checksumHex;

		outgoingHex = encodedHex.substring(0, 6)
				+ CommandCodec.toHexString(HexCodec.payloadToBytes(encodedHex
						.substring(6, encodedHex.length())));

		// setUpCharacteristics later flushes this queue through flushPendingWrites.
		if (txCharacteristic == null) {
			pendingWrites.add(outgoingHex);
			return;
		}

		// A frame of up to 40 hex characters goes as one chunk at 100 ms. A longer one goes as the
		// first 40 at 100 ms and all the rest at 200 ms.
		if (outgoingHex.length() <= 40) {

			Message message = writeHandler.obtainMessage(5);
			message.obj = outgoingHex;
			writeHandler.sendMessageDelayed(message, 100);
		} else {
			String hexValue1 = outgoingHex.substring(0, 40);
			String hexValue2 = outgoingHex.substring(40, outgoingHex.length());

			Message message = writeHandler.obtainMessage(5);
			message.obj = hexValue1;
			writeHandler.sendMessageDelayed(message, 100);

			Message message2 = writeHandler.obtainMessage(5);
			message2.obj = hexValue2;
			writeHandler.sendMessageDelayed(message2, 200);
		}
	}

	/**
	 * Nulls both gatt and deviceAddress, so the next connect builds a fresh GATT client instead of
	 * reusing this one.
	 */
	public final void closeGatt() {
		CommandCodec.init();
		if (gatt == null) {
			return;
		}
		gatt.getDevice().getAddress();
		CommandCodec.init();
		deviceAddress = null;
		gatt.close();
		gatt = null;
	}

	public final int getConnectionState() {
		return connectionState;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Both handlers use the no-argument Handler constructor, so they bind to the looper of the
		// thread running onCreate.
		pendingWrites = new ArrayList();
		writeHandler = new MessageHandler(this);
		eventHandler = new EventHandler(this);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Closing on unbind releases the GATT client once clients no longer hold the binder.
		closeGatt();
		return super.onUnbind(intent);
	}

}
