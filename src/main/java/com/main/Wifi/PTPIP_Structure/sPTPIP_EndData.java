/*
 * Holds an end-data packet, carrying a long value length beside the payload bytes.
 */
package com.main.Wifi.PTPIP_Structure;

/** End data packet structure */
public class sPTPIP_EndData {
	
	public int u32Length;		
	public int u32Type;
	public int u32TransactionID;
	public long u64ValueLength;
	public byte[] ucValue;
}
