/*
 * Pairs one event code with its single int parameter.
 */
package com.main.Wifi.PTPIP_Structure;

/** Event payload */
public class sPTPIP_Event {
	
	public int eventCode;		
	public int eventParameter;
}
