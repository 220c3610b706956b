/*
 * Holds a GPS fix in two forms: paired _n and _d integer fields with byte-array references and a
 * byte date stamp, and plain double angles with a millisecond time. debug() writes the references,
 * the _n fields and the date stamp to the Android log at error level, and it logs none of the _d
 * fields. The arrays are allocated with the object, so debug() can run before any data is filled
 * in and then prints zeros.
 */
package com.main.Wifi.PTPIP_Structure;

import android.util.Log;

/** GPS information set */
public class sGPS_Info {
	
	public int InfoIndex;
	/**
	 * The two-byte size is fixed here, but debug() reads only index 0, so a zero-length
	 * replacement array would throw.
	 */
	public byte[] Latitude_Reference = new byte[2];
	public int Latitude_Degrees_n, Latitude_Degrees_d;
	public int Latitude_Minutes_n, Latitude_Minutes_d;
	public int Latitude_Seconds_n, Latitude_Seconds_d;
	
	public byte[] Longitude_Reference = new byte[2];
	
	public int Longitude_Degrees_n, Longitude_Degrees_d;	
	public int Longitude_Minutes_n, Longitude_Minutes_d;	
	public int Longitude_Seconds_n, Longitude_Seconds_d;	
	
	public byte Altitude_Reference;	
	public int Altitude_n, Altitude_d;	
	
	/**
	 * Eleven bytes is one more than the ten characters of the yyyy:mm:dd pattern.
	 */
	public byte[] Date_Stamp = new byte[11];		/** yyyy:mm:dd */	
	public int Time_Stamp_Hour_n, 	Time_Stamp_Hour_d;
	public int Time_Stamp_Min_n,Time_Stamp_Min_d;
	public int Time_Stamp_Sec_n,Time_Stamp_Sec_d;
	
	public double mlatitude = 0;/** angle unit */
	public double mlongitude = 0;
	public double maltitude = 0;
	public long mTime = 0;		/** unit ms */
	/**
	 * GPSOn starts true and update starts false.
	 */
	public boolean GPSOn = true;
	public boolean update = false;
	
	public void debug(){
		
		// The tag is the same string as APP_TAG in sWifiParam, and casting the first byte to char
		// prints it as a character instead of a number.
		Log.e("android camera", "Latitude_Reference: " + (char)Latitude_Reference[0]);
		Log.e("android camera", "Latitude_Degrees_n: " + Latitude_Degrees_n); 
		Log.e("android camera", "Latitude_Minutes_n: " + Latitude_Minutes_n);
		Log.e("android camera", "Latitude_Seconds_n: " + Latitude_Seconds_n);
		
		Log.e("android camera", "Longitude_Reference: " + (char)Longitude_Reference[0]);
		Log.e("android camera", "Longitude_Degrees_n: " + Longitude_Degrees_n);
		Log.e("android camera", "Longitude_Minutes_n: " + Longitude_Minutes_n);
		Log.e("android camera", "Longitude_Seconds_n: " + Longitude_Seconds_n);
	
		Log.e("android camera", "Altitude_Reference: " + Altitude_Reference);
		Log.e("android camera", "Altitude_n: " + Altitude_n); 
		
		// The bound 11 matches the Date_Stamp size above, so a shorter replacement array would
		// throw ArrayIndexOutOfBoundsException, and each character goes out as its own log line.
		for(int i = 0; i<11; i++)
		Log.e("android camera", "Date_Stamp: "+ (char)Date_Stamp[i]);
		
		Log.e("android camera", "Time_Stamp_Hour_n: " + Time_Stamp_Hour_n);
		Log.e("android camera", "Time_Stamp_Min_n: " 	+ Time_Stamp_Min_n);
		Log.e("android camera", "Time_Stamp_Sec_n: " 	+ Time_Stamp_Sec_n);
	}
}
