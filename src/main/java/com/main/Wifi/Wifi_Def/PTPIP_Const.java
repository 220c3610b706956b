package com.main.Wifi.Wifi_Def;

/** Sizes of the PTP/IP packets the app builds. */
public class PTPIP_Const {
	/** Bytes of the name field in the Init Command Request: count byte, UTF-16LE chars, closing 0x00 */
	public static int androidName_SIZE = 0;
}
