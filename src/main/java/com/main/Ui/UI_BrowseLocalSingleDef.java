/*
 * Distinct single-bit long flags for loading a photo, loading a video and getting DSC info.
 */
package com.main.Ui;

public class UI_BrowseLocalSingleDef {

	public final static long LOAD_PHOTO = 0x00000001;
	public final static long LOAD_VIDEO = 0x00000002;
	
	//for get DSC info
	public static final long ACTION_GET_DSC_INFO_FLAG = 0x00000010;
}
