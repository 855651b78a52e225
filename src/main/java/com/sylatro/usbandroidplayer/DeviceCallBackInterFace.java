/*
 * Callback contract for device connect and disconnect, each carrying two bytes.
 */
package com.sylatro.usbandroidplayer;

public interface DeviceCallBackInterFace {
	 void DevicesConnected(byte arg0, byte arg1);

	 void DeviceDisconnected(byte arg0, byte arg1);
	
}
