/*
 * Constants for multi-item local browsing: item-operation indices 0 through 5, and long action
 * flags that each hold a distinct bit.
 */
package com.main.Ui;

public class UI_BrowseLocalMultiDef {

	//Message for operation of each item
	public static final int BROWSE_LOCAL_MULTI_SETTING_SHARE_PHOTO 		= 0;
	public static final int BROWSE_LOCAL_MULTI_SETTING_SHARE_MOVIE 		= 1;
	public static final int BROWSE_LOCAL_MULTI_SETTING_DELETE 			= 2;
	public static final int BROWSE_LOCAL_MULTI_SETTING_SHOW_VERSION 	= 3;
	public static final int BROWSE_LOCAL_MULTI_SETTING_SHOW_TECH_INFO 	= 4;
	public static final int BROWSE_LOCAL_MULTI_SETTING_SHOW_AGREEMENT 	= 5;
	
	
	/**
	 * Several names repeat ones in UI_BrowseDSCMultiDef with other values, e.g.
	 * ACTION_GET_RC_SETTING_FLAG is 0x2 here but 0x1 there, so always qualify them by class.
	 */
	public static final long GET_PICTURE_PATH = 0x00000001;
	public static final long ACTION_GET_RC_SETTING_FLAG = 0x00000002;
	
	//for network
	public static final long ACTION_CLOSE_SOCKET_FLAG = 0x00000100;
	
	//for get SSID PWD
	public static final long ACTION_GET_DEVICE_SSID_PWD = 0x00001000;
	public static final long ACTION_GET_DSC_INFO_FLAG = 0x00002000;
}
