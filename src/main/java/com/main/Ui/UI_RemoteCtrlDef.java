/*
 * Single-bit long action flags for remote camera control, so several can be ORed into one mask;
 * the twenty flags use bits 0 through 19, once each.
 */
package com.main.Ui;

public class UI_RemoteCtrlDef{
	
	//action flgs
	public final static long ACTION_GET_INIT_DSC_INFO_FLAG 			= 0x00000001;
	public final static long ACTION_START_SWITCH_FLAG 				= 0x00000002;
	
	public final static long ACTION_GET_DSC_FLASH_FLAG 				= 0x00000004;
	public final static long ACTION_PREVIEW_START_FLAG	 			= 0x00000008;
	
	public final static long ACTION_PREVIEW_END_FLAG 				= 0x00000010;
	public final static long ACTION_RECORD_END_FLAG 				= 0x00000020;
	/**
	 * Declared out of value order: 0x400 sits between 0x20 and 0x100, so scan the whole list for a
	 * free bit before adding a flag.
	 */
	public final static long ACTION_SET_DSC_PARAMETER_FLAG 			= 0x00000400;
	
	/**
	 * Each start/end pair, such as wide and tele, holds separate bits, so both of a pair can be
	 * set in one mask at once.
	 */
	public final static long ACTION_WIDE_START_FLAG 				= 0x00000100;
	public final static long ACTION_WIDE_END_FLAG 					= 0x00000200;
	
	public final static long ACTION_TELE_START_FLAG 				= 0x00000040;
	public final static long ACTION_TELE_END_FLAG 					= 0x00000080;
	
	public final static long ACTION_RECORD_START_FLAG 				= 0x00000800;
	
	public final static long ACTION_GET_FLASH_CHARGE_FLAG 			= 0x00001000;
	public final static long ACTION_CAPTURE_FLAG 					= 0x00002000;
	
	public final static long ACTION_DOWNLOAD_CAPTURE_PHOTE_FLAG 	= 0x00004000;
	public final static long ACTION_GET_DEVICE_SSID_PWD 			= 0x00008000;
	public final static long ACTION_GET_DSC_INFO_FLAG 				= 0x00010000;
	
	public final static long ACTION_CLOSE_SOCKET_FLAG 				= 0x00020000;
	public final static long ACTION_PREVIEW_STOP_FLAG 				= 0x00040000;
	public final static long ACTION_SET_DSC_MAKEUP_PARAMETER_FLAG 	= 0x00080000;
}
