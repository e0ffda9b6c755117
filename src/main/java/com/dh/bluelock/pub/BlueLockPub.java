/*
 * Gives the app one shared entry point to Bluetooth lock boards. It scans for devices, binds a
 * BluetoothBoardService, writes commands built by CommandUtil, and turns the replies into calls on
 * BlueLockPubCallBack listeners. bleLockInit must run first, because it builds the one instance
 * and the adapter, handler, filters and receiver that the other methods read. Each command method
 * checks boardService and its connection state before writing, and reports -1 or -2 at once when
 * it cannot send. Replies come back from the service through onDataArrived, which picks a parser
 * by type code, and each result goes to the static callBack first and then to every entry in
 * callBacks.
 */
package com.dh.bluelock.pub;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.dh.bluelock.callback.BlueLockPubCallBack;
import com.dh.bluelock.callback.ServiceDataReadCallBack;
import com.dh.bluelock.imp.BlueLockPubImp;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.service.BluetoothBoardService;
import com.dh.bluelock.util.CommandUtil;

import java.util.ArrayList;
import java.util.List;

public class BlueLockPub implements BlueLockPubImp, ServiceDataReadCallBack {
	/**
	 * Belongs to the class, not the instance. setResultCallBack replaces it and null turns it off.
	 * bleLockUnInit leaves it in place, and each dispatch calls it before the list entries.
	 */
	static BlueLockPubCallBack callBack; //Only one result callback can register
	/**
	 * A raw list of BlueLockPubCallBack entries, cast on each loop. addResultCallBack keeps the
	 * entries unique by identity, and bleLockUnInit empties the list but keeps the object.
	 */
	List callBacks; //BlueLock result callback list
	BluetoothAdapter bluetoothAdapter;
	/**
	 * A LeScanHandler built with the instance. The same object goes to startLeScan and stopLeScan,
	 * because Android stops only the scan whose callback matches.
	 */
	BluetoothAdapter.LeScanCallback leScanCallback;
	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that first
	 * calls bleLockInit. That thread needs a Looper, and the posted StopScanTask runs on it.
	 */
	Handler handler;
	private IntentFilter scanActionFilter; //Lock action receiver filter
	private IntentFilter stateChangeFilter; //Adapter state change filter
	/**
	 * While this is null, every command method reports -1 and connectDevice binds instead of
	 * connecting.
	 */
	BluetoothBoardService boardService; //If service has started, the service object
	private BoardServiceConnection boardConnection; //Board service connection object
	private StateReceiver stateReceiver; //Receiver of the lock actions
	private Context context; //BlueLock Pub class context
	/**
	 * True from scanDevice until stopScanDevice or clearScanning resets it. stopScanDevice calls
	 * stopLeScan only while it is set.
	 */
	boolean scanning;
	private final int retryLimit = 10;
	/**
	 * Makes sure the receiver is registered once and unregistered once. Android throws
	 * IllegalArgumentException when unregistering a receiver that is not registered.
	 */
	private boolean receiverRegistered = false; //Receiver registration status

	/**
	 * Created by the first bleLockInit and reused after that. scanDevice and the static helpers
	 * reach all shared state through it.
	 */
	private static BlueLockPub instance;
	
	/**
	 * Keeps the application context, so the long-lived instance and its registered receiver do not
	 * hold on to an Activity.
	 */
	private BlueLockPub(Context context) {
		this.context = context.getApplicationContext();
	}
	
	
	/**
	 * Builds the instance on the first call only, and reads the context argument only then. Later
	 * calls, including calls after bleLockUnInit, reuse the same objects and re-register the
	 * receiver only if it was unregistered.
	 */
	public static BlueLockPub bleLockInit(Context context) {
		if(null == instance) {
			instance = new BlueLockPub(context);
			instance.callBacks = new ArrayList();
			instance.leScanCallback = new LeScanHandler(instance);
			instance.stateReceiver = new StateReceiver(instance);
			BluetoothManager manager = (BluetoothManager) 
					instance.context.getSystemService(Context.BLUETOOTH_SERVICE);
			instance.bluetoothAdapter = manager.getAdapter();
			instance.handler = new Handler();
			
			// StateReceiver receives only these action strings. broadcastData sends them, for
			// example bondDevice from connectDevice.
			instance.scanActionFilter = new IntentFilter();
			instance.scanActionFilter.addAction("scanDevice");
			instance.scanActionFilter.addAction("bondDevice");
			instance.scanActionFilter.addAction("connDevice");
			instance.scanActionFilter.addAction("dataArrive");
			instance.scanActionFilter.addAction("serviceAction");
			
			instance.stateChangeFilter = new IntentFilter();
			instance.stateChangeFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			// The adapter is turned on from a separate thread, so bleLockInit returns without
			// waiting and the adapter may still be off when it does.
			if(!instance.bluetoothAdapter.isEnabled())
				new Thread(new EnableAdapterTask(instance)).start();//Start the thread to enable Bluetooth
		}
		if(!instance.receiverRegistered) {
			if(!instance.receiverRegistered) {
				// The overload that takes a flag exists from API 33. RECEIVER_NOT_EXPORTED limits
				// the receiver to broadcasts from this app, and broadcastData targets this app by
				// package.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
					instance.context.registerReceiver(instance.stateReceiver, instance.scanActionFilter, Context.RECEIVER_NOT_EXPORTED);//Register the lock action receiver
				else
					instance.context.registerReceiver(instance.stateReceiver, instance.scanActionFilter);//Register the lock action receiver
			}
			// Set after registering, so bleLockUnInit knows it may unregister.
			instance.receiverRegistered = true;
		}	
		return instance;
	}
	
	/**
	 * Requires an earlier bleLockInit, because it works on instance. It releases the receiver,
	 * then the service binding, then the service itself, then the listener list. The instance
	 * survives, so a later bleLockInit re-registers the receiver and reuses everything else.
	 */
	public static void bleLockUnInit() {

		if(instance.receiverRegistered) {
			if(instance.receiverRegistered)
				instance.context.unregisterReceiver(instance.stateReceiver);//Unregister the receiver
			instance.receiverRegistered = false;
		}

		//Unbind service
		if(null != instance.boardConnection && null != instance.boardService)
			instance.context.unbindService(instance.boardConnection);

		//Stop service
		if(null != instance.boardService) {
			// Setting the field to null makes later commands report -1 and makes the next
			// connectDevice bind again.
			instance.boardService.stopSelf();
			instance.boardService = null;
		}
		if(null != instance.callBacks)
			instance.callBacks.clear();
	}

	/**
	 * Report a found service to the result callbacks
	 */
	static void notifyServiceFound(BlueLockPub pub, String serviceCode) {
		// serviceCode is read as a decimal int, so "12" becomes 12. A non-numeric code throws
		// NumberFormatException at the first listener call.
		if(null != callBack)
			callBack.servicefoundCallBack(0, Integer.parseInt(serviceCode));
		for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)pub.callBacks)
			cb.servicefoundCallBack(0, Integer.parseInt(serviceCode));
	}

	/**
	 * Resets only the flag and leaves the LE scan running. stopScanDevice does both.
	 */
	static void clearScanning(BlueLockPub pub) {
		pub.scanning = false;
	}

	/**
	 * Right now it does nothing.
	 */
	@Override
	public void bleInit(Context context) {
	}

	/**
	 * Start scan the nearby BlueLock devices
	 */
	@Override
	public void scanDevice(final int scanMillSec) {
		// A new scan starts when none is running, and also whenever the adapter is off. The stop
		// task is posted first, so scanDevice(5000) schedules it 5000 ms ahead. The flag is set
		// before startLeScan, so a second call made while the adapter is on and a scan is running
		// does nothing.
		if(!instance.bluetoothAdapter.isEnabled() || !instance.scanning) {
			instance.handler.postDelayed(new StopScanTask(instance), scanMillSec);//Stop scanning after the given time
			instance.scanning = true;
			instance.bluetoothAdapter.startLeScan(instance.leScanCallback);
		}
	}

	/**
	 * Stop scanning BlueLock devices
	 */
	public void stopScanDevice() {
		if(scanning) {
			bluetoothAdapter.stopLeScan(leScanCallback);
			scanning = false;
		}
	}
	
	/**
	 * Connect to the specified device
	 */
	@Override
	public void connectDevice(LEDevice device) {
		// With a bound service, the connection is requested directly and a bondDevice broadcast
		// carrying the address goes to the app's own receiver straight away.
		if(null != boardService) {
			boardService.connect(device.getDeviceAddr());
			broadcastData("bondDevice", "DEVICE_BONDED_STATE", device.getDeviceAddr());
		} else {
			// Without a service, binding with BIND_AUTO_CREATE creates one. The device is handed
			// to the new connection object, and boardService stays null until it is set, so
			// commands report -1 in the meantime.
			Intent connServiceIntent = new Intent(context, BluetoothBoardService.class);
			boardConnection = new BoardServiceConnection(this, device);
			context.bindService(connServiceIntent, boardConnection, Context.BIND_AUTO_CREATE);
		}
	}
	
	/**
	 * Disconnect from the selected device
	 */
	@Override
	public void disconnectDevice(LEDevice device) {
		// Without a bound service nothing happens and no callback fires.
		if(null != boardService) {
			boardService.disconnect();
		}
	}

	/**
	 * Open the specified device
	 */
	@Override
	public void openDevice(LEDevice device, String devicePass,
			String serialNo) {
		// The command methods share one pattern. Without a bound service they report -1, when the
		// link is not connected they report -2, and only when it is connected is the command
		// written. The real result arrives later through onDataArrived.
		if(null == boardService) {
			if(null != callBack)
				callBack.openCloseDeviceCallBack(-1, 0);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.openCloseDeviceCallBack(-1, 0); //Service does not start
		} else if(BluetoothProfile.STATE_CONNECTED == boardService.getConnectionState())
			boardService.writeData(CommandUtil.buildOpenCommand(device.getDeviceId(), serialNo));//Write data
		else {
			if(null != callBack)
				callBack.openCloseDeviceCallBack(-2, 0);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.openCloseDeviceCallBack(-2, 0);
		}
	}

	/**
	 * Open the specified device with a user ID
	 */
	@Override
	public void openDeviceUserId(LEDevice device, String userId,
			String devicePass, String serialNo) {
		// devicePass is followed by a fixed suffix and sent through the same extended open builder
		// that openDeviceExt feeds with caller data.
		if(null == boardService) {
			if(null != callBack)
				callBack.openCloseDeviceCallBack(-1, 0);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.openCloseDeviceCallBack(-1, 0); //Service does not start
		} else if(BluetoothProfile.STATE_CONNECTED == boardService.getConnectionState())
			boardService.writeData(CommandUtil.buildOpenExtCommand(device.getDeviceId(), serialNo, devicePass+"ffffffff"));
		else {
			if(null != callBack)
				callBack.openCloseDeviceCallBack(-2, 0);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.openCloseDeviceCallBack(-2, 0);
		}
	}

	/**
	 * Picks a parser by typeString. Each parsed list carries the result at index 1 and any further
	 * values from index 2 on, and unknown types are dropped. When parsing or casting fails, the
	 * catch fires the same callback with the values gathered so far: types 15 and 16 report -3,
	 * and the other types keep their defaults, with a result of 1.
	 */
	@Override
	public void onDataArrived(String typeString, String dataString) {
		if (typeString.equals("15")) {
			try {
				List dataList = CommandUtil.parseDeviceInfo(dataString);
				// Index 0 goes in as the string argument, index 1 as the leading int and index 2
				// as the trailing int.
				if (null != BlueLockPub.callBack) {//First check to see if some callback has been registered to this class
					BlueLockPub.callBack.readDeviceInfoCallBack(CommandUtil.toInt((String) dataList.get(1)), (String) dataList.get(0), CommandUtil.toInt((String) dataList.get(2)));
				}
				for (BlueLockPubCallBack cb : (List<BlueLockPubCallBack>) callBacks)
					cb.readDeviceInfoCallBack(CommandUtil.toInt((String) dataList.get(1)), (String) dataList.get(0), CommandUtil.toInt((String) dataList.get(2)));
			} catch (Exception e) {
				if (null != callBack)
					BlueLockPub.callBack.readDeviceInfoCallBack(-3, "", 0);
				for (BlueLockPubCallBack cb : (List<BlueLockPubCallBack>) callBacks) 
					cb.readDeviceInfoCallBack(-3, "", 0);
			}
		} else if (typeString.equals("16")) {
			try {
				final List dataList = CommandUtil.parseSetConfigResult(dataString);
				if (null != callBack)
					BlueLockPub.callBack.setDeviceConfigCallBack(CommandUtil.toInt((String) dataList.get(1)));
				for (BlueLockPubCallBack cb : (List<BlueLockPubCallBack>) callBacks) 
					cb.setDeviceConfigCallBack(CommandUtil.toInt((String) dataList.get(1)));
			} catch (Exception e) {
				if (null != callBack)
					BlueLockPub.callBack.setDeviceConfigCallBack(-3);
				for (BlueLockPubCallBack cb : (List<BlueLockPubCallBack>) callBacks) 
					cb.setDeviceConfigCallBack(-3);
			}
		} else if (typeString.equals("17")) {
			// Fields that were not yet read keep these defaults if the parse fails partway. For
			// example, if dataList has only two entries, get(2) throws, and listeners get the
			// parsed result with lowVoltage, lockLevel, volumLevel and delayTime all at 0.
			int result = 1, lowVoltage = 0, lockLevel = 0, volumLevel = 0, delayTime = 0;
			try {
				final List dataList = CommandUtil.parseDeviceConfig(dataString);
				result = CommandUtil.toInt((String) dataList.get(1));
				lowVoltage = CommandUtil.toInt((String) dataList.get(2));
				lockLevel = CommandUtil.toInt((String) dataList.get(3));
				volumLevel = CommandUtil.toInt((String) dataList.get(4));
				delayTime = CommandUtil.toInt((String) dataList.get(5));
				if (null != callBack)
					BlueLockPub.callBack.readDeviceConfigCallBack(result,
							lowVoltage, lockLevel, volumLevel, delayTime);
				for (BlueLockPubCallBack cb : (List<BlueLockPubCallBack>) callBacks) 
					cb.readDeviceConfigCallBack(result, lowVoltage, lockLevel, volumLevel, delayTime);
			} catch(Exception e) {
				if (null != callBack)
					BlueLockPub.callBack.readDeviceConfigCallBack(result,
							lowVoltage, lockLevel, volumLevel, delayTime);
				for (BlueLockPubCallBack cb : (List<BlueLockPubCallBack>) callBacks) 
					cb.readDeviceConfigCallBack(result, lowVoltage, lockLevel, volumLevel, delayTime);
			}
			
		} else if (typeString.equals("18")) {
			int result = 1;
			try {
				final List dataList = CommandUtil.parseModifyPasswordResult(dataString);
				result = CommandUtil.toInt((String) dataList.get(1));
				if (null != callBack)
					BlueLockPub.callBack.modifyDevicePasswordCallBack(result);
				for (BlueLockPubCallBack cb : (List<BlueLockPubCallBack>) callBacks) 
					cb.modifyDevicePasswordCallBack(result);
			} catch(Exception e) {
				if (null != callBack)
					BlueLockPub.callBack.modifyDevicePasswordCallBack(result);
				for (BlueLockPubCallBack cb : (List<BlueLockPubCallBack>) callBacks) 
					cb.modifyDevicePasswordCallBack(result);
			}
			
		} else if (typeString.equals("19")) {
			// The result starts at 1 and is replaced only if index 1 parses, so a failed name
			// reply reaches listeners as 1.
			int result = 1;
			try {
				final List dataList = CommandUtil.parseModifyNameResult(dataString);
				result = CommandUtil.toInt((String) dataList.get(1));
				if (null != callBack)
					BlueLockPub.callBack.modifyDeviceNamCallBack(result);
				for (BlueLockPubCallBack cb : (List<BlueLockPubCallBack>) callBacks) 
					cb.modifyDeviceNamCallBack(result);
			} catch(Exception e) {
				if (null != callBack)
					BlueLockPub.callBack.modifyDeviceNamCallBack(result);
				for (BlueLockPubCallBack cb : (List<BlueLockPubCallBack>) callBacks) 
					cb.modifyDeviceNamCallBack(result);
			}
		} else if (typeString.equals("1A")) {
			// status stays -1 unless index 2 is read, which matches the -1 status that
			// readInputStatus reports when it cannot send.
			int result = 1, status = -1;
			try {
				final List dataList = CommandUtil.parseInputStatus(dataString);
				result = CommandUtil.toInt((String) dataList.get(1));
				status = CommandUtil.toInt((String) dataList.get(2));
				if (null != callBack)
					BlueLockPub.callBack.readInputStatusCallBack(result, status);
				for (BlueLockPubCallBack cb : (List<BlueLockPubCallBack>) callBacks) 
					cb.readInputStatusCallBack(result, status);
			} catch(Exception e) {
				if (null != callBack)
					BlueLockPub.callBack.readInputStatusCallBack(result, status);
				for (BlueLockPubCallBack cb : (List<BlueLockPubCallBack>) callBacks) 
					cb.readInputStatusCallBack(result, status);
			}
			
		} else if (typeString.equals("1B")) {
			int result = 1;
			try {
				// Open and close replies of these two types always pass status 0; only types 1E
				// and 1F read a status.
				final List dataList = CommandUtil.parseOpenResult(dataString);
				result = CommandUtil.toInt((String) dataList.get(1));
				if (null != callBack)
					BlueLockPub.callBack.openCloseDeviceCallBack(result, 0);
				for (BlueLockPubCallBack cb : (List<BlueLockPubCallBack>) callBacks) 
					cb.openCloseDeviceCallBack(result, 0);
			} catch (Exception e) {
				if (null != callBack)
					BlueLockPub.callBack.openCloseDeviceCallBack(result, 0);
				for (BlueLockPubCallBack cb : (List<BlueLockPubCallBack>) callBacks) 
					cb.openCloseDeviceCallBack(result, 0);
			}
			
		} else if (typeString.equals("1C")) {
			int result = 1;
			try {
				final List dataList = CommandUtil.parseCloseResult(dataString);
				result = CommandUtil.toInt((String) dataList.get(1));
				if (null != callBack)
					BlueLockPub.callBack.openCloseDeviceCallBack(result, 0);
				for (BlueLockPubCallBack cb : (List<BlueLockPubCallBack>) callBacks) 
					cb.openCloseDeviceCallBack(result, 0);
			} catch (Exception e) {
				if (null != callBack)
					BlueLockPub.callBack.openCloseDeviceCallBack(result, 0);
				for (BlueLockPubCallBack cb : (List<BlueLockPubCallBack>) callBacks) 
					cb.openCloseDeviceCallBack(result, 0);
			}
			
		} else if(typeString.equals("1E") || typeString.equals("1F")){
			// Both codes use the close parser and take the status from index 2. A reply whose list
			// ends at index 1 reaches listeners with its parsed result and status 0.
			int result = 1, status = 0;
			try {
				final List dataList = CommandUtil.parseCloseResult(dataString);
				result = CommandUtil.toInt((String) dataList.get(1));
				status = CommandUtil.toInt((String) dataList.get(2));
				if (null != callBack)
					BlueLockPub.callBack.openCloseDeviceCallBack(result, status);
				for (BlueLockPubCallBack cb : (List<BlueLockPubCallBack>) callBacks) 
					cb.openCloseDeviceCallBack(result, status);
			} catch (Exception e) {
				if (null != callBack)
					BlueLockPub.callBack.openCloseDeviceCallBack(result, status);
				for (BlueLockPubCallBack cb : (List<BlueLockPubCallBack>) callBacks) 
					cb.openCloseDeviceCallBack(result, status);
			}
			
		} else if (typeString.equals("7F")) {
			// Like the other reply types, a failed parse leaves result at 1 for
			// resetDeviceCallBack unless index 1 was already read.
			int result = 1;
			try {
				final List dataList = CommandUtil.parseResetResult(dataString);
				result = CommandUtil.toInt((String) dataList.get(1));
				if (null != callBack)
					BlueLockPub.callBack.resetDeviceCallBack(result);
				for (BlueLockPubCallBack cb : (List<BlueLockPubCallBack>) callBacks) 
					cb.resetDeviceCallBack(result);
			} catch (Exception e) {
				if (null != callBack)
					BlueLockPub.callBack.resetDeviceCallBack(result);
				for (BlueLockPubCallBack cb : (List<BlueLockPubCallBack>) callBacks) 
					cb.resetDeviceCallBack(result);
			}
		} else if (typeString.equals("7E")) {
			int result = 1;
			try {
				final List dataList = CommandUtil.parseRegisterResult(dataString);
				result = CommandUtil.toInt((String) dataList.get(1));
				if (null != callBack)
					BlueLockPub.callBack.registeDeviceCallBack(result);
				for (BlueLockPubCallBack cb : (List<BlueLockPubCallBack>) callBacks) 
					cb.registeDeviceCallBack(result);
			} catch (Exception e) {
				if (null != callBack)
					BlueLockPub.callBack.registeDeviceCallBack(result);
				for (BlueLockPubCallBack cb : (List<BlueLockPubCallBack>) callBacks) 
					cb.registeDeviceCallBack(result);
			}
		}
	}

	/**
	 * Get the communication status with target device
	 */
	@Override
	public int getDeviceStatus(LEDevice device) {
		// Reports STATE_DISCONNECTED while no service is bound. The device argument is ignored,
		// because the service tracks a single connection.
		return null == boardService ? BluetoothProfile.STATE_DISCONNECTED :
			boardService.getConnectionState();
	}

	@Override
	public void onDeviceConnStatus(int connectionState) {
		// Disconnected sends both the connect and the disconnect callbacks with the state, and
		// connecting also sends the connecting callback. Other states are dropped.
		if (BluetoothProfile.STATE_DISCONNECTED == connectionState) {
			if(null != callBack) {
				callBack.connectDeviceCallBack(0, connectionState);
				callBack.disconnectDeviceCallBack(0, connectionState);
			}
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks) {
				cb.connectDeviceCallBack(0, connectionState);
				cb.disconnectDeviceCallBack(0, connectionState);
			}
		} else if (BluetoothProfile.STATE_CONNECTING == connectionState) {
			if(null != callBack) {
				callBack.connectDeviceCallBack(0, connectionState);
				callBack.connectingDeviceCallBack(0);
			}
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks) {
				cb.connectDeviceCallBack(0, connectionState);
				cb.connectingDeviceCallBack(0);
			}
		} else if (BluetoothProfile.STATE_CONNECTED == connectionState) {
			if(null != callBack)
				callBack.connectDeviceCallBack(0, connectionState);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks) {
				cb.connectDeviceCallBack(0, connectionState);
			}
		}
	}


	@Override
	public void setDeviceConfig(LEDevice device, String localPass,
			String deviceirPass, int lowVoltage, int lockLevel,
			int volumLevel, int delayTime) {
		// setDeviceConfigCallBack later fires from type 16 in onDataArrived, with -3 there if the
		// reply cannot be parsed.
		if(null == boardService) {
			if(null != callBack)
				callBack.setDeviceConfigCallBack(-1);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.setDeviceConfigCallBack(-1);
		} else if(BluetoothProfile.STATE_CONNECTED == boardService.getConnectionState())
			boardService.writeData(CommandUtil.buildSetConfigCommand(localPass, deviceirPass, lowVoltage, lockLevel, volumLevel, delayTime));
		else {
			if(null != callBack)
				callBack.setDeviceConfigCallBack(-2);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.setDeviceConfigCallBack(-2);
		}
	}

	@Override
	public void modifyDevicePassword(LEDevice device, String deviceId,
			String devicePass, String newPass) {
		// Builds the command from the deviceId argument. modifyDevicePasswordCallBack later fires
		// from type 18 in onDataArrived.
		if(null == boardService) {
			if(null != callBack)
				callBack.modifyDevicePasswordCallBack(-1);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.modifyDevicePasswordCallBack(-1);
		} else if(BluetoothProfile.STATE_CONNECTED == boardService.getConnectionState())
			boardService.writeData(CommandUtil.buildModifyPasswordCommand(deviceId, devicePass, newPass));
		else {
			if(null != callBack)
				callBack.modifyDevicePasswordCallBack(-2);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.modifyDevicePasswordCallBack(-2);
		}
	}

	@Override
	public void modifyDeviceName(LEDevice device, String deviceId,
			String newDeviceName, String devicePass) {
		// Builds the command from the deviceId argument. modifyDeviceNamCallBack later fires from
		// type 19 in onDataArrived.
		if(null == boardService) {
			if(null != callBack)
				callBack.modifyDeviceNamCallBack(-1);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.modifyDeviceNamCallBack(-1);
		} else if(BluetoothProfile.STATE_CONNECTED == boardService.getConnectionState())
			boardService.writeData(CommandUtil.buildModifyNameCommand(deviceId, newDeviceName, devicePass));
		else {
			if(null != callBack)
				callBack.modifyDeviceNamCallBack(-2);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.modifyDeviceNamCallBack(-2);
		}
	}


	@Override
	public void closeDeviceUserId(LEDevice device, String userId,
			String devicePass, String serialNo) {
		// Uses the device's id with devicePass and serialNo; the listener hears the outcome
		// through openCloseDeviceCallBack, the same as for opening.
		if(null == boardService) {
			if(null != callBack)
				callBack.openCloseDeviceCallBack(-1, 0);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.openCloseDeviceCallBack(-1, 0);
		} else if(BluetoothProfile.STATE_CONNECTED == boardService.getConnectionState())
			boardService.writeData(CommandUtil.buildCloseUserIdCommand(device.getDeviceId(), devicePass, serialNo));
		else {
			if(null != callBack)
				callBack.openCloseDeviceCallBack(-2, 0);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.openCloseDeviceCallBack(-2, 0);
		}
	}

	@Override
	public void openDeviceExt(LEDevice device, String devicePass,
			String extendData, String serialNo) {
		// The extended payload is devicePass followed directly by extendData, so "1234" and "ab"
		// give "1234ab".
		if(null == boardService) {
			if(null != callBack)
				callBack.openCloseDeviceCallBack(-1, 0);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.openCloseDeviceCallBack(-1, 0);
		} else if(BluetoothProfile.STATE_CONNECTED == boardService.getConnectionState())
			boardService.writeData(CommandUtil.buildOpenExtCommand(device.getDeviceId(), serialNo, devicePass+extendData));
		else {
			if(null != callBack)
				callBack.openCloseDeviceCallBack(-2, 0);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.openCloseDeviceCallBack(-2, 0);
		}
	}

	@Override
	public void closeDevice(LEDevice device, String devicePass, String serialNo) {
		if(null == boardService) {
			if(null != callBack)
				callBack.openCloseDeviceCallBack(-1, 0);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.openCloseDeviceCallBack(-1, 0);
		} else if(BluetoothProfile.STATE_CONNECTED == boardService.getConnectionState())
			boardService.writeData(CommandUtil.buildCloseCommand(device.getDeviceId(), serialNo));
		else {
			if(null != callBack)
				callBack.openCloseDeviceCallBack(-2, 0);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.openCloseDeviceCallBack(-2, 0);
		}
	}

	@Override
	public void readDeviceConfig(LEDevice device, String localPass,
			String deviceirPass) {
		// Failure reports put zeros in all four settings next to the -1 or -2 result.
		if(null == boardService) {
			if(null != callBack)
				callBack.readDeviceConfigCallBack(-1,
						0, 0,
						0, 0);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.readDeviceConfigCallBack(-1,
						0, 0,
						0, 0);
		} else if(BluetoothProfile.STATE_CONNECTED == boardService.getConnectionState())
			boardService.writeData(CommandUtil.buildReadConfigCommand(localPass, deviceirPass));
		else {
			if(null != callBack)
				callBack.readDeviceConfigCallBack(-2,
						0, 0,
						0, 0);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.readDeviceConfigCallBack(-2,
						0, 0,
						0, 0);
		}
	}

	@Override
	public void readDeviceInfo(LEDevice device, String deviceId) {
		// Failure reports pass a fixed eight-zero id string and 0 as the trailing value.
		if(null == boardService) {
			if(null != callBack)
				callBack.readDeviceInfoCallBack(-1,
						"00000000", 0);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.readDeviceInfoCallBack(-1,
						"00000000", 0);
		} else if(BluetoothProfile.STATE_CONNECTED == boardService.getConnectionState())
			boardService.writeData(CommandUtil.buildReadInfoCommand(deviceId));
		else {
			if(null != callBack)
				callBack.readDeviceInfoCallBack(-2,
						"00000000", 0);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.readDeviceInfoCallBack(-2,
						"00000000", 0);
		}
	}

	@Override
	public void readInputStatus(LEDevice device, String devicePass,
			String serialNo) {
		// Failure reports use -1 as the status, the same default that type 1A keeps when parsing
		// fails early.
		if(null == boardService) {
			if(null != callBack)
				callBack.readInputStatusCallBack(-1, -1);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.readInputStatusCallBack(-1, -1);
		} else if(BluetoothProfile.STATE_CONNECTED == boardService.getConnectionState())
			boardService.writeData(CommandUtil.buildReadInputStatusCommand(device.getDeviceId(), serialNo));
		else {
			if(null != callBack)
				callBack.readInputStatusCallBack(-2, -1);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.readInputStatusCallBack(-2, -1);
		}
	}

	@Override
	public void resetDevice(LEDevice device, String localPass,
			String deviceirPass) {
		// Builds the reset from the device's id and deviceirPass. resetDeviceCallBack later fires
		// from type 7F in onDataArrived.
		if(null == boardService) {
			if(null != callBack)
				callBack.resetDeviceCallBack(-1);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.resetDeviceCallBack(-1);
		} else if(BluetoothProfile.STATE_CONNECTED == boardService.getConnectionState())
			boardService.writeData(CommandUtil.buildResetCommand(device.getDeviceId(), deviceirPass));
		else {
			if(null != callBack)
				callBack.resetDeviceCallBack(-2);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.resetDeviceCallBack(-2);
		}
	}

	@Override
	public void registeDevice(LEDevice device, String deviceId,
			String devicePass, String serialNo) {
		// Builds the command from the deviceId argument. registeDeviceCallBack later fires from
		// type 7E in onDataArrived.
		if(null == boardService) {
			if(null != callBack)
				callBack.registeDeviceCallBack(-1);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.registeDeviceCallBack(-1);
		} else if(BluetoothProfile.STATE_CONNECTED == boardService.getConnectionState())
			boardService.writeData(CommandUtil.buildRegisterCommand(deviceId, devicePass, serialNo));
		else {
			if(null != callBack)
				callBack.registeDeviceCallBack(-2);
			for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
				cb.registeDeviceCallBack(-2);
		}
	}


	/**
	 * Listeners are matched by reference, so adding the same object twice keeps one entry, while
	 * an equal but distinct object is still added.
	 */
	@Override
	public void addResultCallBack(BlueLockPubCallBack bluelockCallBack) {
		for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
			if(bluelockCallBack == cb) return;
		callBacks.add(bluelockCallBack);
	}

	@Override
	public void removeResultCallBack(BlueLockPubCallBack bluelockCallBack) {
		// The break stops the loop right after the removal. A for-each over an ArrayList would
		// otherwise throw ConcurrentModificationException on its next step.
		for(BlueLockPubCallBack cb : (List<BlueLockPubCallBack>)callBacks)
			if(bluelockCallBack == cb) {
				callBacks.remove(cb);
				break;
			}
	}

	@Override
	public void setResultCallBack(BlueLockPubCallBack bluelockCallBack) {
		// Overwrites any earlier listener. Passing null stops delivery to the single listener
		// while the list keeps working.
		BlueLockPub.callBack = bluelockCallBack;
	}
	
	
	/**
	 * Broadcast result to StateReceiver
	 */
	public final void broadcastData(String bleLockAction, String dataType, String dataArg) {
		// The action must be one of those in scanActionFilter for StateReceiver to get it. Setting
		// the package makes the broadcast explicit to this app, which matches the not-exported
		// registration on newer releases. The value travels as the dataArg1 extra next to
		// dataType.
		Intent intent = new Intent(bleLockAction);
		intent.setPackage(context.getPackageName());
		intent.putExtra("dataType", dataType);
		intent.putExtra("dataArg1", dataArg);
		context.sendBroadcast(intent);
	}
}
