package com.main.Wifi.PTPIP_Structure;

/**
 * Holds the same two version fields that sWifiParam also keeps as its own.
 */
public class sDeviceParameter  {
	/** Device parameter information set */
	public int DSC_HceMainVersion = 0;
	public int DSC_HceSubVersion = 0;
}
