/*
 * Plain holder for device capability values, where every number defaults to 0 and both strings
 * start null.
 */
package com.main.Wifi.PTPIP_Structure;

/** Capability information set */
public class sDeviceInfo 
{
	
	public int Standard_Version = 0;
	public int VendorExtensionID = 0;
	public int VendorExtensionVersion = 0;
	public String VendorExtensionDesc = null;
	public int FunctionalMode = 0;
	public int DeviceVersion = 0;
	public String Manufacturer = null;
	public int Model = 0;
	public int SerialNumber =0 ;
}
