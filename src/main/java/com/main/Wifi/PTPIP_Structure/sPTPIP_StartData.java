package com.main.Wifi.PTPIP_Structure;

/** Start data packet structure */
public class sPTPIP_StartData {
	
	public int u32Length;		
	public int u32Type;
	public int u32TransactionID;
	/**
	 * The 64-bit total length is held in a long, which is signed, so only values up to 2^63-1 fit.
	 */
	public long u64TotalDataLength;
}
