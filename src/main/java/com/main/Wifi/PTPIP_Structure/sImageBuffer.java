package com.main.Wifi.PTPIP_Structure;

/** Image data buffer */
public class sImageBuffer {
	
	public byte[] MainBuf;
	/**
	 * MainBuf starts null, and BufferLength is kept apart from the array's own length.
	 */
	public int	BufferLength = 0;
	
}
