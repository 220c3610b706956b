/*
 * Holds storage details, where the three type fields are unsigned 16-bit chars, capacities are
 * long, and each string has a separate length field.
 */
package com.main.Wifi.PTPIP_Structure;

/** Storage information set */
public class sPTPIP_StorageInfo {
	
	public char StorageType;		
	public char FilesystemType;
	public char AccessCapability;
	public long MaxCapacity;
	public long FreeSpaceInBytes;	
	public int FreeSpaceInImages;
	public int StorageDescriptionLen;
	public  String StorageDescription;
	public  int VolumeLabelLen;
	public String VolumeLabel;
}
