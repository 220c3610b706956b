/*
 * Holds a data packet's header ints and its payload bytes, null until set.
 */
package com.main.Wifi.PTPIP_Structure;

/** Data packet structure */
public class sPTPIP_Data {
	
	public int u32Length;		
	public int u32Type;
	public int u32TransactionID;
	public byte[] ucValue;
}
