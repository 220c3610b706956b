/*
 * Constants for the main mode screen: a first-run flag, single-bit action flags, timing values,
 * and storage paths built from the external storage directory.
 */
package com.main.Ui;

import android.os.Environment;

public class UI_ModeMainDef {
	
	public static final long FIRST_TIME_EXCUTING = 0x00000001;
	
	//flgs for action
	public static final long ACTION_INIT_FLAG 					= 0x00000001;
	public static final long ACTION_FIND_AP_FLAG 				= 0x00000002;
	public static final long ACTION_CONNECT_AP_FLAG 			= 0x00000004;
	public static final long ACTION_OPEN_SOCKET_FLAG 			= 0x00000008;
	public static final long ACTION_CLOSE_SOCKET_FLAG 			= 0x00000010;
	public static final long ACTION_GET_DSC_MODE_FLAG 			= 0x00000020;
	public static final long ACTION_GET_REMOTE_CONTROL_MODE_FLAG= 0x00000040;
	public static final long ACTION_OPEN_UDP_SOCKET_FLAG 		= 0x00000080;
	
	public static final int START_CONNECT_CHECK_TIMEOUT 		= 60000;
	/**
	 * 60 * 30 gives 1800 seconds, thirty minutes.
	 */
	public static final int SETUP_IDLE_TIME_SECONDS 			= 60 * 30;
	
	//[path]
	public static final String EXILIM_RootPath					= Environment.getExternalStorageDirectory().getPath() + "/EXILIM Link/";
	/**
	 * Paths are computed once when the class loads and end in a slash so file names append
	 * directly; EXILIM_TempFilePath is a temp/ folder under EXILIM_PrivatePath.
	 */
	public static final String EXILIM_PrivatePath				= Environment.getExternalStorageDirectory().getPath() + "/Android/data/jp.co.casio.exilimlink/";
	public static final String EXILIM_TempFilePath				= EXILIM_PrivatePath+"temp/";
	
}
