/*
 * Bit masks for a long action-flag word, one bit for each request, so that each request can be
 * set, tested and cleared on its own.
 */
package com.main.Ui;

public class UI_WLANSettingDef {
	public static final long ACTION_GET_RC_SETTING_FLAG = 0x00000001;
	public static final long ACTION_GET_DEVICE_SSID_PWD = 0x00000020;
	public static final long ACTION_SET_DEVICE_SSID_PWD = 0x00000010;
	public static final long ACTION_CLOSE_SOCKET_FLAG = 0x00000100;
	public static final long ACTION_GET_DSC_INFO_FLAG = 0x00001000;

}
