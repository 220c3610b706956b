/*
 * Plain holder for battery, remaining-capacity, aperture, shutter and zoom values, where the
 * remaining counts are long and the zoom steps are signed bytes.
 */
package com.main.Wifi.PTPIP_Structure;

/** Capture information set */
public class sDeviceStatus {

	public int BatteryLevel = 0;
	public long RemainNum = 0;
	public long RemainDCFNum = 0;
	public long RemainVideoSec = 0;
	public int FNumber = 0;
	public int ShutterSpeedNominator  = 0;
	public int ShutterSpeedDenominator = 0;
	/**
	 * Java bytes are signed, so a step above 127 reads as negative unless it is masked with 0xFF.
	 */
	public byte OpticalZoomStep = 0;
	public byte DigitalZoomStep = 0;
}
