/*
 * Integer option indices for camera setup menus. Each group starts at 0 and chains +1 from the
 * previous constant, so values are consecutive positions; inserting or reordering a member shifts
 * every later value in that group. Groups overlap numerically, so a value only means something
 * alongside its group.
 */
package com.main.Ui;

public class UI_SetupDef {
	//Action
	public static final int HOTKEY_FLASH_MODE 			= 0;
	
	//Flash Mode
	public static final int FLASH_AUTO 					= 0;
	public static final int FLASH_RED_EYE 				= FLASH_AUTO+1;
	public static final int FLASH_FILL 					= FLASH_RED_EYE+1;
	public static final int FLASH_SLOW_SYNC 			= FLASH_FILL+1;
	public static final int FLASH_OFF 					= FLASH_SLOW_SYNC+1;
	/**
	 * FLASH_TOTAL counts the flash modes: FLASH_AUTO at 0 through FLASH_OFF at 4 gives 5.
	 */
	public static final int FLASH_TOTAL 				= FLASH_OFF+1;
	
	//Flash Cover
	public static final int FLASH_COVER_OFF 			= 0;
	public static final int FLASH_COVER_ON 				= FLASH_AUTO+1;
	
	//Timer
	public static final int TIMER_OFF 					= 0;
	public static final int TIMER_FIVE_SEC 				= TIMER_OFF+1;
	
	//EV
	public static final int EV_COMPENSATION_P_20 		= 0;
	/**
	 * The EV list has 13 entries, EV_COMPENSATION_P_20 at 0 through EV_COMPENSATION_N_20 at 12,
	 * with EV_COMPENSATION_0 at index 6 in the middle.
	 */
	public static final int EV_COMPENSATION_P_17 		= EV_COMPENSATION_P_20+1;
	public static final int EV_COMPENSATION_P_13 		= EV_COMPENSATION_P_17+1;
	public static final int EV_COMPENSATION_P_10 		= EV_COMPENSATION_P_13+1;
	public static final int EV_COMPENSATION_P_07 		= EV_COMPENSATION_P_10+1;
	public static final int EV_COMPENSATION_P_03 		= EV_COMPENSATION_P_07+1;
	public static final int EV_COMPENSATION_0 			= EV_COMPENSATION_P_03+1;
	public static final int EV_COMPENSATION_N_03 		= EV_COMPENSATION_0+1;
	public static final int EV_COMPENSATION_N_07 		= EV_COMPENSATION_N_03+1;
	public static final int EV_COMPENSATION_N_10 		= EV_COMPENSATION_N_07+1;
	public static final int EV_COMPENSATION_N_13 		= EV_COMPENSATION_N_10+1;
	public static final int EV_COMPENSATION_N_17 		= EV_COMPENSATION_N_13+1;
	public static final int EV_COMPENSATION_N_20 		= EV_COMPENSATION_N_17+1;
	
	//Sync save
	public static final int SYNC_SAVE_OFF 				= 0;
	/**
	 * Off is 0 here, but in stabilizer, wind cut, DZoom and continuous AF, on is 0, so never treat
	 * 0 as off across groups.
	 */
	public static final int SYNC_SAVE_ON 				= SYNC_SAVE_OFF+1;
	
	//Stabilizer
	public static final int STABILIZER_ON 				= 0;
	public static final int STABILIZER_OFF 				= STABILIZER_ON+1;
	
	//AF AReA
	public static final int AF_AREA_WIDE 				= 0;
	public static final int AF_AREA_CENTER 				= AF_AREA_WIDE+1;
	
	//Wind Cut
	public static final int WIND_CUT_ON 				= 0;
	public static final int WIND_CUT_OFF 				= WIND_CUT_ON+1;
	
	//Auto Rotate
	public static final int AUTO_ROTATE_OFF 			= 0;
	public static final int AUTO_ROTATE_ON 				= AUTO_ROTATE_OFF+1;
	
	//Camera mode
	public static final int SHUTTER_MODE 				= 0;
	public static final int SHUTTER_SELF_TMIER 			= SHUTTER_MODE+1;
	public static final int SHUTTER_MAKE_UP 			= SHUTTER_SELF_TMIER+1;
	public static final int SHUTTER_PHOTO_SIZE 			= SHUTTER_MAKE_UP+1;
	public static final int SHUTTER_EV_COMPENSATION 	= SHUTTER_PHOTO_SIZE+1;
	public static final int SHUTTER_WB 					= SHUTTER_EV_COMPENSATION+1;
	public static final int SHUTTER_AUTO_ROTATE 		= SHUTTER_WB+1;
	/**
	 * Camera-mode entries take 0 through 7, ending with SHUTTER_SYNC_SAVE at 7.
	 */
	public static final int SHUTTER_SYNC_SAVE			= SHUTTER_AUTO_ROTATE+1;
	
	//DZoom
	public static final int DZOOM_ON 					= 0;
	public static final int DZOOM_OFF 					= DZOOM_ON+1;
	
	//Record mode
	public static final int RECORD_SELF_TMIER 			= 0;
	public static final int RECORD_RECORDING_TIME 		= RECORD_SELF_TMIER+1;
	public static final int RECORD_CONTINUOUS_AF 		= RECORD_SELF_TMIER+1;
	public static final int RECORD_EV_COMPENSATION 		= RECORD_CONTINUOUS_AF+1;
	public static final int RECORD_WB 					= RECORD_EV_COMPENSATION+1;
	public static final int RECORD_WIND_CUT 			= 0;
	public static final int RECORD_AUTO_ROTATE 			= RECORD_WB+1;
	
	//SHUTTER Mode
	public static final int SHUTTER_MODE_P 				= 0;
	public static final int SHUTTER_MODE_TOY 			= SHUTTER_MODE_P+1;
	public static final int SHUTTER_MODE_SOFT 			= SHUTTER_MODE_TOY+1;
	public static final int SHUTTER_MODE_LIGHT_TONE 	= SHUTTER_MODE_SOFT+1;
	public static final int SHUTTER_MODE_SEPIA 			= SHUTTER_MODE_LIGHT_TONE+1;
	public static final int SHUTTER_MODE_MONO 			= SHUTTER_MODE_SEPIA+1;
	public static final int SHUTTER_MODE_LED 			= SHUTTER_MODE_MONO+1;
	/**
	 * Shutter modes take 0 through 7, SHUTTER_MODE_P at 0 and SHUTTER_MODE_WATER at 7, so they
	 * share values with the camera-mode entries above despite the common prefix.
	 */
	public static final int SHUTTER_MODE_WATER 			= SHUTTER_MODE_LED+1;
	
	//Record Mode SubMenu
	//Record Max Time
	public static final int RECORD_MAX_TIME_15S 		= 0;
	public static final int RECORD_MAX_TIME_INFINITY 	= RECORD_MAX_TIME_15S+1;
	
	//Recording Time
	public static final int RECORDING_TIME_15 			= 0;
	/**
	 * Recording time puts the 15 option at 0 and off at 1.
	 */
	public static final int RECORDING_TIME_OFF 			= RECORDING_TIME_15+1;
	
	//Continuous AF
	public static final int CONTINUOUS_AF_ON 			= 0;
	public static final int CONTINUOUS_AF_OFF 			= CONTINUOUS_AF_ON+1;
	
	//Camera mode SubMenu
	//Photo size
	public static final int PHOTO_SIZE_20M 				= 0;
	public static final int PHOTO_SIZE_8M 				= PHOTO_SIZE_20M+1;
	public static final int PHOTO_SIZE_3M 				= PHOTO_SIZE_8M+1;
	public static final int PHOTO_SIZE_VGA 				= PHOTO_SIZE_3M+1;
	public static final int PHOTO_SIZE_32 				= PHOTO_SIZE_VGA+1;
	/**
	 * Photo size takes 0 through 5, from PHOTO_SIZE_20M at 0 to PHOTO_SIZE_169 at 5.
	 */
	public static final int PHOTO_SIZE_169 				= PHOTO_SIZE_32+1;
	
	//Makeup
	public static final int MAKEUP_OFF 					= 0;
	/**
	 * Makeup off is 0 and on is 1, the opposite order to stabilizer.
	 */
	public static final int MAKEUP_ON 					= MAKEUP_OFF+1;
		
	//Date stamp
	public static final int DATE_STAMP_DATE 			= 0;
	public static final int DATE_STAMP_DATE_AND_TIME 	= DATE_STAMP_DATE+1;
	/**
	 * Off is the last date-stamp value, 2, unlike the two-value groups where off is 0 or 1.
	 */
	public static final int DATE_STAMP_OFF 				= DATE_STAMP_DATE_AND_TIME+1;
	
	//WB
	public static final int WB_AUTO 					= 0;
	public static final int WB_INDOOR 					= WB_AUTO+1;
	/**
	 * White balance takes 0 through 2, WB_AUTO first.
	 */
	public static final int WB_OUTDOOR 					= WB_INDOOR+1;
	
	//ISO
	public static final int ISO_AUTO 					= 0;
	public static final int ISO_100 					= ISO_AUTO+1;
	public static final int ISO_200 					= ISO_100+1;
	public static final int ISO_400 					= ISO_200+1;
	public static final int ISO_800 					= ISO_400+1;
	public static final int ISO_1600 					= ISO_800+1;
	public static final int ISO_3200 					= ISO_1600+1;
	/**
	 * ISO takes 0 through 7, ISO_AUTO at 0 and ISO_6400 at 7, so an index is not the ISO number
	 * itself.
	 */
	public static final int ISO_6400 					= ISO_3200+1;
	
	//Max ISO
	public static final int MAX_ISO_200 				= 0;
	public static final int MAX_ISO_400 				= MAX_ISO_200+1;
	/**
	 * Max ISO is a separate three-entry list, 0 to 2, so MAX_ISO_200 is 0 while ISO_200 is 2.
	 */
	public static final int MAX_ISO_800 				= MAX_ISO_400+1;
	
	//Quality
	public static final int QUALITY_SUPER 				= 0;
	public static final int QUALITY_FINE 				= QUALITY_SUPER+1;
	/**
	 * Quality indices run 0 to 2, QUALITY_SUPER first.
	 */
	public static final int QUALITY_NORMAL 				= QUALITY_FINE+1;
	
	//Foucs
	public static final int FOCUS_AF 					= 0;
	public static final int FOCUS_MACRO 				= FOCUS_AF+1;
	public static final int FOCUS_SUPER_MACRO 			= FOCUS_MACRO+1;
	/**
	 * Focus takes 0 through 3, ending at FOCUS_INFINITY.
	 */
	public static final int FOCUS_INFINITY 				= FOCUS_SUPER_MACRO+1;
	
	//Metriing mode
	public static final int METERING_MULTI 				= 0;
	public static final int METERING_CENTER 			= METERING_MULTI+1;
	/**
	 * Metering takes 0 through 2, with METERING_SPOT last.
	 */
	public static final int METERING_SPOT 				= METERING_CENTER+1;
	
	//Shutter AF LAMP
	public static final int AF_LAMP_AUTO 				= 0;
	/**
	 * AF lamp has two values: auto 0, off 1.
	 */
	public static final int AF_LAMP_OFF 				= AF_LAMP_AUTO+1;
}
