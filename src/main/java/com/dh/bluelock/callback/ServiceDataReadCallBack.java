package com.dh.bluelock.callback;

/**
 * Events of the board service, as routed by the lock action receiver.
 */
public interface ServiceDataReadCallBack {

	/**
	 * A reply frame: typeString is its type code ("1B"...), dataString the whole frame as hex.
	 */
	void onDataArrived(String typeString, String dataString);

	/**
	 * 0 disconnected, 1 connecting, 2 connected.
	 */
	void onDeviceConnStatus(int connectionState);
}
