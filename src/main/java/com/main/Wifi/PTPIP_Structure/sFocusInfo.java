/*
 * Holds AF area data, where the list of sFocusFrame entries stays null until assigned.
 */
package com.main.Wifi.PTPIP_Structure;

import java.util.ArrayList;

/** AF area position */
public class sFocusInfo {

	public boolean bMemoryFull = false;
	public int NumberElements = 0;
	public int width = 0;
	public int height = 0;	
    public ArrayList<sFocusFrame> FocusFrames = null;
}
