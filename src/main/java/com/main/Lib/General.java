/*
 * Holds shared int codes and long bit masks for menus, operations and on-screen keys. Each BIT_n
 * is 1L shifted left by n, and the key constants reuse these bits, so a set of keys can be packed
 * into one long and tested with bitwise AND. Many key names share a bit, so a mask test on a
 * shared bit matches every name that uses it.
 */
package com.main.Lib;

public class General {

	/**
	 * NORMAL and MAIN are both 0, so a comparison against one also matches the other.
	 */
	public static final int NORMAL = 0;
	public static final int MAIN = 0;
	public static final int SHARE = 2;
	
	public static final int DELETE = 1;
	public static final int DOWNLOAD = 3;

	/**
	 * Single-bit masks up to bit 27; for example BIT_10 is 0x400, which is 1024, or 1L << 10.
	 */
	public static final long BIT_0 = 0x0000000000000001L;
	public static final long BIT_1 = 0x0000000000000002L;
	public static final long BIT_2 = 0x0000000000000004L;
	public static final long BIT_3 = 0x0000000000000008L;
	public static final long BIT_4 = 0x0000000000000010L;
	public static final long BIT_5 = 0x0000000000000020L;
	public static final long BIT_6 = 0x0000000000000040L;
	public static final long BIT_7 = 0x0000000000000080L;
	public static final long BIT_8 = 0x0000000000000100L;
	public static final long BIT_9 = 0x0000000000000200L;
	public static final long BIT_10 = 0x0000000000000400L;
	public static final long BIT_11 = 0x0000000000000800L;
	public static final long BIT_12 = 0x0000000000001000L;
	public static final long BIT_13 = 0x0000000000002000L;
	public static final long BIT_14 = 0x0000000000004000L;
	public static final long BIT_15 = 0x0000000000008000L;
	public static final long BIT_16 = 0x0000000000010000L;
	public static final long BIT_17 = 0x0000000000020000L;
	public static final long BIT_18 = 0x0000000000040000L;
	public static final long BIT_19 = 0x0000000000080000L;
	public static final long BIT_20 = 0x0000000000100000L;
	public static final long BIT_21 = 0x0000000000200000L;
	public static final long BIT_22 = 0x0000000000400000L;
	public static final long BIT_23 = 0x0000000000800000L;
	public static final long BIT_24 = 0x0000000001000000L;
	public static final long BIT_25 = 0x0000000002000000L;
	public static final long BIT_26 = 0x0000000004000000L;
	public static final long BIT_27 = 0x0000000008000000L;
	
	/**
	 * These are consecutive ints rather than single bits, so OR-ing two of them does not keep
	 * both: MENU_MAIN | MENU_SUB equals 3, the same value as MENU_HOTKEY.
	 */
	public static final int MENU_MAIN = 0x01;
	public static final int MENU_SUB = 0x02;
	public static final int MENU_HOTKEY = 0x03;
	public static final int MENU_ZOOM = 0x04;
	
	/**
	 * The general keys sit in the low bits 0 to 8, below every screen-specific key, which start at
	 * BIT_13. The names are not in bit order: BROWSE_SINGLE_TOUCH_FRAME_KEY uses bit 5 and
	 * BROWSE_LOCAL_KEY uses bit 4.
	 */
	public static final long BACK_KEY					= BIT_0;
	public static final long REMOTE_CONTROL_KEY			= BIT_1;
	public static final long BROWSE_DSC_KEY				= BIT_2;
	public static final long BROWSE_SINGLE_TOUCH_FRAME_KEY	= BIT_5;
	public static final long BROWSE_LOCAL_KEY			= BIT_4;
	
	public static final long WIFI_TIMEOUT_VIRTUAL_KEY = BIT_6;

	public static final long STARTCONNECTING_KEY = BIT_7;
	public static final long WLANSETTING_KEY = BIT_3;
	
	/**
	 * 0x0fffffff is 2^28 - 1 = 268435455, which sets exactly BIT_0 through BIT_27; the int literal
	 * is positive, so widening it to long adds no high bits.
	 */
	public static final long ALL_KEY = 0x0fffffff;
	
	public static final long UNKNOWN_KEY = BIT_8;
	
	/**
	 * Remote control keys use bits 13 to 27, with overlaps: REMOTE_CTRL_SHUTTER_LAND_KEY and
	 * REMOTE_CTRL_ZOOM_KEY are both BIT_26, and REMOTE_CTRL_EXITDISP_LAND_KEY and
	 * REMOTE_CTRL_TYPE_KEY are both BIT_27, so a mask holding one of a pair also tests true for
	 * the other.
	 */
	public static final long REMOTE_CTRL_FLASH_LAYOUT_KEY = BIT_16;
	public static final long REMOTE_CTRL_FLASHMENU_ITEM_KEY = BIT_19;
	public static final long REMOTE_CTRL_SUBMENU_LAYOUT_KEY = BIT_17;
	public static final long REMOTE_CTRL_SUBMENU_ITEM_KEY = BIT_20;
	public static final long REMOTE_CTRL_SETUP_KEY = BIT_21;
	public static final long REMOTE_CTRL_SHUTTER_KEY = BIT_22;
	public static final long REMOTE_CTRL_SHUTTER_PORT_KEY = BIT_14;
	public static final long REMOTE_CTRL_SHUTTER_LAND_KEY = BIT_26;
	public static final long REMOTE_CTRL_THUMB_KEY = BIT_18;
	public static final long REMOTE_CTRL_TELE_KEY = BIT_23;
	public static final long REMOTE_CTRL_WIDE_KEY = BIT_24;
	public static final long REMOTE_CTRL_ZOOM_KEY = BIT_26;
	public static final long REMOTE_CTRL_DISP_KEY = BIT_15;
	public static final long REMOTE_CTRL_EXITDISP_LAND_KEY = BIT_27;
	public static final long REMOTE_CTRL_EXITDISP_PORT_KEY = BIT_13;
	public static final long REMOTE_CTRL_MIRROR_KEY = BIT_25;
	public static final long REMOTE_CTRL_TYPE_KEY = BIT_27;
	
	/**
	 * These local single-view keys reuse bits 24 to 27, the same bits as REMOTE_CTRL_WIDE_KEY,
	 * REMOTE_CTRL_MIRROR_KEY, REMOTE_CTRL_ZOOM_KEY and REMOTE_CTRL_TYPE_KEY.
	 */
	public static final long BROWSE_LOCAL_SINGLE_SHARE_KEY = BIT_24;
	public static final long BROWSE_LOCAL_SINGLE_THUMB_KEY = BIT_25;
	public static final long BROWSE_LOCAL_SINGLE_LEFT_KEY = BIT_26;
	public static final long BROWSE_LOCAL_SINGLE_RIGHT_KEY = BIT_27;
	
	
	public static final long BROWSE_LOCAL_SETTING_KEY = BIT_19;
	public static final long BROWSE_LOCAL_DELETE_KEY = BIT_21;
	public static final long BROWSE_LOCAL_SELECT_ALL_KEY = BIT_20;
	public static final long BROWSE_LOCAL_CANCEL_KEY = BIT_22;
	
	public static final long BROWSE_LOCAL_SINGLE_KEY = BIT_18;
	public static final long BROWSE_LOCAL_SINGLE_DELETE_KEY = BIT_23;
	public static final long BROWSE_LOCAL_SINGLE_DISP_KEY = BIT_15;
	public static final long BROWSE_LOCAL_SINGLE_EXITDISP_KEY = BIT_16;
	public static final long BROWSE_LOCAL_SEND_TO_APP_KEY = BIT_14;

	public static final long BROWSE_DSC_SEND_TO_APP_KEY = BIT_23;
	public static final long BROWSE_DSC_SINGLE_KEY = BIT_25;
	public static final long BROWSE_DSC_DOWNLOAD_KEY = BIT_24;
	public static final long BROWSE_DSC_UPLOAD_KEY = BIT_26;
	public static final long BROWSE_DSC_UPLOAD_ALL_KEY = BIT_27;
	
	/**
	 * BIT_27 is also used by TIME_SYNC_SYNC_KEY and GEO_TAGGING_RECORD_KEY below, and by
	 * BROWSE_DSC_UPLOAD_ALL_KEY and BROWSE_LOCAL_SINGLE_RIGHT_KEY above.
	 */
	public static final long RECEIVE_FILE_CANCEL_KEY = BIT_27;
	
	public static final long TIME_SYNC_SYNC_KEY = BIT_27;
	public static final long TIME_SYNC_CANCEL_KEY = BIT_26;
	
	public static final long GEO_TAGGING_UPDATE_DSC_GPS_KEY = BIT_25;
	public static final long GEO_TAGGING_SWITCH_MODE_KEY = BIT_26;
	public static final long GEO_TAGGING_RECORD_KEY = BIT_27;
	
	public static final long BROWSE_VIDEO_PLAY_KEY = BIT_17;
}
