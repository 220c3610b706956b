package com.main.Wifi.PTPIP_Structure;

/** AF area position */
public class sFocusFrame {

	public int bFocusSuccess = 0; /** 0 false, 1 true */
	/**
	 * The frame is the rectangle between these top-left and bottom-right corners.
	 */
	public int TopLeftX = 0;
	public int TopLeftY = 0;
	public int BottomRightX = 0;
	public int BottomRightY = 0;
	
}
