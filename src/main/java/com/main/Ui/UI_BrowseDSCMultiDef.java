/*
 * Constants for multi-item camera browsing: long action flags, each a distinct single bit so
 * several can be ORed into one mask, and two download-choice result codes.
 */
package com.main.Ui;

public class UI_BrowseDSCMultiDef {

	public static final long ACTION_GET_RC_SETTING_FLAG = 0x00000001;
	public static final long GET_ALL_HANDLES_FLAG = 0x00000002;
	public static final long GET_ORIGINAL_PHOTO_FLAG = 0x00000004;
	public static final long GET_THUMBNIAL_FLAG = 0x00000008;
	/**
	 * Values jump from 0x8 to 0x100, so bits 4 through 7 are unused in this set.
	 */
	public static final long ACTION_CLOSE_SOCKET_FLAG = 0x00000100;
	public static final long ACTION_GET_DEVICE_SSID_PWD = 0x00000200;
	public static final long ACTION_GET_DSC_INFO_FLAG = 0x00000400;
	public static final long ACTION_GET_SELECT_OBJECT_HANDLES = 0x00001000;
	public static final long ACTION_GET_OBJECT = 0x00002000;
	
	//download choose result
	public static final int DOWNLOAD_CHOOSE_SUCCESS = 0x1;
	public static final int DOWNLOAD_CHOOSE_OVER_SIZE = 0x2;
}
