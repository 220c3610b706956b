/*
 * Holds UDP packet header values, all as signed ints, covering sizes, sequence, count, offset,
 * orientation and timestamp.
 */
package com.main.Wifi.PTPIP_Structure;

/** UDP packet information */
public class sUPDInfo {
	
	public int u32totalSize;		
	public int u32seqNumber;
	public int u32totalDataSize;
	public  int u32totalPacketNumber;
	public int u32dataOffset;
	public  int u32orientation;
	public  int u32TimeStamp;
	
}
