/*
 * Holds a response packet, and its response code is a char, so unsigned 16-bit.
 */
package com.main.Wifi.PTPIP_Structure;

/** Response packet format */
public class sPTPIP_ResponsePhase {

	public int u32Length;		
	public int u32Type;
	public char u16ResponseCode;
	public int u32TransactionID;
	public byte[] ucValue;
}
