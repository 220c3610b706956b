/*
 * Holds one command request, where char gives an unsigned 16-bit code and the long params fit the
 * full unsigned 32-bit range.
 */
package com.main.Wifi.PTPIP_Structure;

/** Command request format */
public class sPTPIP_Command 
{
	public int u32Length;		
	public int u32Phase;
	public char u16Cmd;
	public int u32TransactionID;
	public long u32Param1;
	public long u32Param2;
	public long u32Param3;	
	public long u32Param4;
	public int u32Type;
}
