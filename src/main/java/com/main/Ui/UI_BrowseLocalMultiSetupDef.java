/*
 * Index constants for a multi-item setup menu: the top-level share and delete choices, then the
 * share targets.
 */
package com.main.Ui;

public class UI_BrowseLocalMultiSetupDef {

	public static final int BROWSE_LOCAL_MULTI_SHARE = 0;
	public static final int BROWSE_LOCAL_MULTI_DELETE = 1;
	
	/**
	 * Share targets restart at 0, so 0 also equals BROWSE_LOCAL_MULTI_SHARE; context decides which
	 * list a value indexes.
	 */
	public static final int BROWSE_LOCAL_MULTI_SHARE_FACEBOOK = 0;
	public static final int BROWSE_LOCAL_MULTI_SHARE_TWITTER = 1;
	public static final int BROWSE_LOCAL_MULTI_SHARE_INSTAGRAM = 2;
	public static final int BROWSE_LOCAL_MULTI_SHARE_FLICKER = 3;
	public static final int BROWSE_LOCAL_MULTI_SHARE_TUMBLER = 4;
	public static final int BROWSE_LOCAL_MULTI_SHARE_YOUTUBE = 5;

}
