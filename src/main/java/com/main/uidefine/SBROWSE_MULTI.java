/*
 * Static, so one selection state is shared across the whole process.
 */
package com.main.uidefine;

public class SBROWSE_MULTI {

	public static boolean isCheckAllSettingOk = false;

	public static int checkNumber = 0;

	/**
	 * Stays null until some code assigns an array.
	 */
	public static boolean checkItem[];
}
