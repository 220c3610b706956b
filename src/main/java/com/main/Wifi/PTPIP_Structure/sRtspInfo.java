/*
 * Gives the encode type and frame size of a stream.
 */
package com.main.Wifi.PTPIP_Structure;

public class sRtspInfo {
	
	public int  EncodeType;		/** 0 H.264 ; 1 MJPEG */
	public  int width;
	public  int height;
}
