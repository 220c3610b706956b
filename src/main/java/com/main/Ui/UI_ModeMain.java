/*
 * Holds application-wide state: the shared SUI object, the WiFi_Function connection object, and
 * the threads and timers that find, join and talk to a camera over Wi-Fi, passing numeric messages
 * to the current activity through sendUiMsg. WifiDetectProcess runs as a state machine whose steps
 * are bit flags in gsUI.lWifiDetectActionFlag, and each step polls wifiControl through waitAction
 * until a status check reports success or failure. startConnectCheck and the timers read the
 * connection state it leaves in gsUI.sWifi and report loss or timeout to the activity. onCreate
 * builds gsUI and wifiControl, which most other methods dereference, and reset restarts the flag
 * at the init step.
 */
package com.main.Ui;

import Ability.RTP.RTP_Function.RTPClient;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.main.Lib.CheckIdle;
import com.main.Lib.MTBF;
import com.main.Lib.UiRunnable;
import com.main.Wifi.WiFi_Function.PTPIP_lib;
import com.main.Wifi.WiFi_Function.UDP_Client;
import com.main.Wifi.WiFi_Function.WiFi_Function;
import com.main.uidefine.SUI;
import com.main.uidefine.SWIFI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class UI_ModeMain extends Application
{
	/**
	 * Shared UI state. Its lKeyStatus, lWifiDetectActionFlag, sWifi and sBrowse members are read
	 * and written both from the UI side and from the background threads started in this class.
	 */
	public SUI gsUI;
	
	private SharedPreferences modeMain_SharedPreSettings;
	
	/**
	 * Name of the SharedPreferences file that holds the first-run marker and the stored DscIP.
	 */
	private static final String	data = "DATA";
	/**
	 * Preference key for the first-run marker: readAPPData reads it as 1 when absent, and
	 * saveAPPData writes 0.
	 */
	private static final String	firstExcute = "PARA";
	
	public  boolean bBeforeActivityNotDeatroy;
	
	/**
	 * When true, InitStoragePath opens LogfileWriter on log.txt in external storage; it starts
	 * false.
	 */
	static boolean bLogOutputToFile = false;
	/**
	 * Static so the static Log method can reach it; once it is non-null, Log writes to this file
	 * instead of logcat.
	 */
	static FileWriter LogfileWriter = null;
	//----------------------------------------------------------------------------------------
	
	private static final int DEBUG_LEVEL = 4;
	private static final String TAG = "EXILIM_ModeMain"; 
	
	private String	DSCdevice_1371_E = "KX1371_E";
	private String	DSCdevice_3500_Z = "VSF3500Z";
	/**
	 * Set from wifiControl.getServerGUID() once the socket step of WifiDetectProcess succeeds.
	 */
	public String	DSCdevice;	
	
	public int		mDeviceAPI;
	
	public String ImageNameBySendToApp;
	
//---------------------------------------------------------------------------------------------------------------------
	int  liveViewFrameCount = 0;
	int  liveViewLostFrameCount = 0;
	long liveViewFrameTime  = 0; 
//---------------------------------------------------------------------------------------------------------------------
	public WiFi_Function		wifiControl = null;
	public WifiManager			mWifiManager = null;
	public TelephonyManager		mPhoneManager = null;
	public RTPClient			rtpClient = null;
	public UDP_Client			udpClient = null;
	public Thread				ControlThread = null; 
	public Thread				WorkingThread =null ;
	public Thread				WifiDetectThread =null ;
	public Thread				GpsRecordThread = null ;
	public Thread				MTBFThread = null;
	public boolean				bMTBFRunning = false;
	public boolean				bStopWorkingThread;
	/**
	 * Volatile because WifiDetectProcess and startConnectCheck read it while other threads set it
	 * to stop a detect pass.
	 */
	public volatile boolean		bStopWifiDetectThread;
	public boolean 				bStopGpsRecordThread=false;
	public Timer				Timer0 = null;
	public Timer				Timer1 = null;
	public Timer 				fpsTimer = null;
	public Timer  				AutoDisconnectTimer = null;
	public boolean 				exitRemoteDisp = false;
	public boolean				remoteDisp = false;
	public boolean				bSendToApp = false;
	public boolean				bRecType = false;
	public boolean				bDispPortRecording = false;
	public long					playTime = 0;
	public boolean				bDCSWificomplete = false;
	
	public long EndLayoutKey_Remote=-1;
	public long EndLayoutKey_BroseDSC=-1;
	public long EndLayoutKey_WLANSet=-1;
	public long EndLayoutKey_BroseLocalMulti=-1;
	public long EndLayoutKey_BroseLocalSingle=-1; 
	
	public boolean				bDeleted = false;
	public ArrayList<Integer>	deleteList=null;
	public boolean 				bMovieShareMode = false;
	public boolean				bCardError = false;
	
	public int PreNumOfHandles = 0 ;
	
	private Thread 				WifiCheckThread=null;
	Thread				FileDeleteThread = null;
	
	public boolean 				bMTBFMode = false;
	
	public int TestMode = 0;
	
	public boolean bRTPtest = true;
	
	//for "disable timout"
	public boolean bNoTimeOut = false;
	public boolean bAutoDisconnect = false;
	
	public CheckIdle checkIdle = null;
	//------------------------------------------------------------------------------------------------------------------
	   public void SetCurrentMode(UI_BaseActivity nowActivity){
			gsUI.nowActivity = nowActivity ;
		}	
		public void SetPreMode(UI_BaseActivity preActivity){
			gsUI.preActivity = preActivity ;
		}	
		public UI_BaseActivity getPreMode(){
			return gsUI.preActivity;
		}	
		/**
		 * Assumes SetPreMode has already stored an activity, because gsUI.preActivity is
		 * dereferenced without a check.
		 */
		public void FinishPreActivity(){
			gsUI.preActivity.finish();
		}
	//-----------------------------------------------------------------------------------------------------------------		
		public boolean bIsVSF3500Z(){
			// Matches by substring, so any server GUID that contains the model string counts.
			// wifiControl must already hold a GUID from the socket step.
			return wifiControl.getServerGUID().contains(DSCdevice_3500_Z);
		}
		
		public boolean bIsCASIO1371_Extend(){
			return wifiControl.getServerGUID().contains(DSCdevice_1371_E);
		}
	//------------------------------------------------------------------------------------------------------------------		
	// ui key function
	public boolean UI_IsKeyEnable(long key){
		// A key counts as enabled when any of its bits is set in gsUI.lKeyStatus, so a mask of
		// several keys reports enabled if at least one of them is.
		return ((gsUI.lKeyStatus & key)> 0L)?true : false;
	}
	
	public void UI_DisableKey(long key){
		long temp= key ^ 0xfffffffL;
		gsUI.lKeyStatus = gsUI.lKeyStatus &temp ;
		Log(TAG,"UI_DisableKey:"+Long.toHexString(temp),0);
	}
	public void UI_EnableKey(long key){
		// Sets the key's bits and leaves the others unchanged, so enabling a key that is already
		// enabled changes nothing.
		gsUI.lKeyStatus= gsUI.lKeyStatus | key;
		Log(TAG,"UI_EnableKey:"+Long.toHexString(key),0);
	}
	
	   
//-----------------------------------------------------------------------------------------------------------------
	// wait for the working thread to end, then send msg
	public void MakeSureWorkingThreadEnd(int msg){
		Log(TAG, "MakeSureWorkingThreadEnd:" + bStopWorkingThread, 0);
		// A second call made while a stop is still pending is ignored, so its msg is never sent;
		// only the first caller's msg goes out.
		if(!bStopWorkingThread){
			bStopWorkingThread = true;
			// The wait runs on its own thread, so the caller does not block while WorkingThread
			// finishes.
			ControlThread = new Thread(new Runnable() {
				@Override
				public void run() {
					while(true){						
						// Polls every 30 ms, and a null WorkingThread counts as already ended.
						if( WorkingThread == null ){
							Log(TAG, "WorkingThread already ended", 0);
							break;
						}
						if( WorkingThread.isAlive() ){
							try {
								Thread.sleep(30);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}else{
							Log(TAG, "WorkingThread end complete", 0);
							break;
						}
					}
					// The reference and the flag are cleared only after the old thread has died,
					// which lets the next MakeSureWorkingThreadEnd call start a new wait.
					WorkingThread = null;//To help GC
					bStopWorkingThread = false;					
					sendUiMsg(msg);
				}
			});
			ControlThread.start();
		}
	}
	
//-----------------------------------------------------------------------------------------------------------------
	public void reset(){
		Log(TAG, "reset", 0);
		PreNumOfHandles = 0 ;
		gsUI.reset();
		bStopWifiDetectThread = false;
		wifiControl = new WiFi_Function();
		// Setting the flag to the init step makes the next WifiDetectProcess run start again from
		// storage setup and Wi-Fi init, using the fresh WiFi_Function.
		gsUI.lWifiDetectActionFlag = UI_ModeMainDef.ACTION_INIT_FLAG;
	}
	
	
//-----------------------------------------------------------------------------------------------------------------
	public void sendUiMsg(int msg){
		// The message is dropped when no activity has been registered through SetCurrentMode.
		if(gsUI.nowActivity != null){
			gsUI.nowActivity.UI_sendMsg(msg,0L);
		}
	}
	
	public void sendUiMsg(int msg, long delay){
		// Each call starts a new thread that sleeps for delay ms. nowActivity is read after the
		// sleep, so the message goes to whichever activity is current then, not to the one current
		// at the call.
		Thread msgThread = new Thread(new UiRunnable(msg,delay){
			@Override
			public void run() {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(gsUI.nowActivity != null){
					gsUI.nowActivity.UI_sendMsg(msg,0L);
				}
			}
		});
		msgThread.start();
	}
//-----------------------------------------------------------------------------------------------------------------
	public static void Log(String tag,String msg , int debuglevel){
		// Only levels below DEBUG_LEVEL (4) are output, so levels 0 to 3 print and 4 or higher is
		// dropped. Every call in this class uses 0, 1 or 2.
		if(debuglevel<DEBUG_LEVEL){
			if(LogfileWriter==null){
				// Without a log file, messages go to logcat at error level whatever their
				// debuglevel.
				Log.e(tag, msg);
			}else{
				setLogOutPut(msg);
			}
		}
	}//check if the user enable the filefrom log to file
//-----------------------------------------------------------------------------------------------------------------

	public static final int ACTION_WELCOME_SCAN_AP = 0x0101;
	public static final int ACTION_WELCOME_CONNECT_AP = 0x0102;
	public static final int ACTION_WELCOME_OPEN_SOCKET = 0x0103;
	public static final int ACTION_CLOSE_SOCKET = 0x0104;
	
	
	public static final int ACTION_PREVIEW_START= 0x0201 ;
	/**
	 * ACTION_SET_FLASH and ACTION_SET_DSC_GPS make waitAction return success at once, without
	 * polling.
	 */
	public static final int ACTION_SET_FLASH = 0x0202;
	public static final int ACTION_CAPTURE = 0x0207;
	public static final int ACTION_DOWNLOAD_CAPTURE_PHOTE = 0x0208;
	public static final int ACTION_PREVIEW_END = 0x0209 ;
	public static final int ACTION_SET_DSC_GPS = 0x0401;
	
	
	public static final int ACTION_GET_ALL_HANDLES = 0x0301;
	public static final int ACTION_GET_OBJECT_INFO = 0x0302;
	public static final int ACTION_GET_THUMBNAIL =  0x0303;
	public static final int ACTION_GET_BIG_THUMBNAIL =  0x0304;
	public static final int ACTION_GET_OBJECT =  0x0305;
	public static final int ACTION_GET_FILESIZE_LIMITATION =  0x0306;
	//---------------------------------------------------------------------------------------------
	public static final int UI_ACTION_SUCCESS = 0;	
	public static final int UI_ACTION_UNSUCCESS = 1;
	public static final int UI_ACTION_TIMEOUT = 2;
	public static final int UI_ACTION_DSC_NOT_READY = 3;
	public static final int UI_ACTION_MEMORY_TERMINATE_DOWLOAD = 4;
	/**
	 * Polls the status check that matches nActionType every lPollingInterval ms until it returns 1
	 * (success) or 2 (failure); any other value keeps polling. For example,
	 * waitAction(ACTION_GET_ALL_HANDLES, 30, 10000) checks about every 30 ms and returns
	 * UI_ACTION_TIMEOUT after roughly 10 s without a final status.
	 */
	public int waitAction(int nActionType,long lPollingInterval,long lTimeOutLimit ){
		
		Log(TAG, "waitAction nActionType:" + Integer.toHexString(nActionType)
				+ " lPollingInterval:" + lPollingInterval 
				+ " lTimeOutLimit:" + lTimeOutLimit , 0);
		long lStartTime = SystemClock.elapsedRealtime();
		int result;
		
		// A limit of 0, or bNoTimeOut, means no limit. The time is measured with elapsedRealtime,
		// so wall-clock changes do not shorten or stretch the wait. An action code with no case
		// below just sleeps until the limit, and forever when the limit is 0.
		while((bNoTimeOut|| ((SystemClock.elapsedRealtime() - lStartTime ) <= lTimeOutLimit)) || (lTimeOutLimit==0) ){
			switch(nActionType){
				case ACTION_WELCOME_SCAN_AP:
					result = wifiControl.WiFi_AP_Scan_CheckStatus();			
					if(result == 1 ) return UI_ACTION_SUCCESS;
					else if ( result == 2) return UI_ACTION_UNSUCCESS;
					break;
				case ACTION_WELCOME_CONNECT_AP:
					result = wifiControl.WiFi_AP_Connect_CheckStatus();
					if(result == 1 ) return UI_ACTION_SUCCESS;
					else if ( result == 2) return UI_ACTION_UNSUCCESS;
					break;
				case ACTION_WELCOME_OPEN_SOCKET:
					result = wifiControl.WiFi_PTPIP_Connect_CheckStatus();
					if(result == 1 ) return UI_ACTION_SUCCESS;
					else if ( result == 2) return UI_ACTION_UNSUCCESS;
					break;
				
				case ACTION_GET_ALL_HANDLES:
					result = wifiControl.WiFi_Playback_Scan_File_CheckStatus();
					if(result == 1 ) return UI_ACTION_SUCCESS;
					else if ( result == 2) return UI_ACTION_UNSUCCESS;
					break;
				case ACTION_GET_OBJECT_INFO:
					result = wifiControl.WiFi_Playback_GetObjectInfo_CheckStatus();
					if(result == 1 ) return UI_ACTION_SUCCESS;
					else if ( result == 2 ) return UI_ACTION_UNSUCCESS;
					break;
				case ACTION_GET_THUMBNAIL:
				case ACTION_GET_BIG_THUMBNAIL:
					result = wifiControl.WiFi_Playback_GetThumb_CheckStatus();
					if(result == 1 ) return UI_ACTION_SUCCESS;
					else if ( result == 2 ) return UI_ACTION_UNSUCCESS;
					break;
				case ACTION_GET_OBJECT:
					result = wifiControl.WiFi_Playback_GetObject_CheckStatus();
					if(result == 1 ) return UI_ACTION_SUCCESS;
					else if (result ==2  ) return UI_ACTION_UNSUCCESS;
					break;		
				case ACTION_PREVIEW_START:		
					// Preview start and end do not poll. They return at once from the current UDP
					// receive state: true counts as started, false counts as ended.
					return ((wifiControl.WiFi_ReceiveUDPStatus() == true)? UI_ACTION_SUCCESS : UI_ACTION_UNSUCCESS);
					
				case  ACTION_CAPTURE:
				case  ACTION_DOWNLOAD_CAPTURE_PHOTE:
					result = wifiControl.WiFi_RemoteCtrl_DoCapture_CheckStatus();
					if(result == 1 ) return UI_ACTION_SUCCESS;
					else if ( result == 2 ) return UI_ACTION_UNSUCCESS;
					break;
				case  ACTION_PREVIEW_END:				
					return ((wifiControl.WiFi_ReceiveUDPStatus() == false)? UI_ACTION_SUCCESS : UI_ACTION_UNSUCCESS);
				case  ACTION_CLOSE_SOCKET://leave
					result = wifiControl.WiFi_PTPIP_Leave_CheckStatus() ;
					if(result == 1 ) return UI_ACTION_SUCCESS;
					else if ( result == 2 ) return UI_ACTION_UNSUCCESS;
					break;
				case ACTION_SET_FLASH:
				case ACTION_SET_DSC_GPS:
					return UI_ACTION_SUCCESS;
			}
			
			
			
			try {
				Thread.sleep(lPollingInterval);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Log(TAG,"waitAction timeout nActionType:" + Integer.toHexString(nActionType),0);
		return UI_ACTION_TIMEOUT;
	}
	
	/**
	 * Runs one detect pass on WifiDetectThread. Each loop handles the first set flag in the
	 * if-chain, clears it with XOR (which clears it because the branch has just found it set) and
	 * sets the next step's flag: init, find AP, connect AP, open socket, get camera mode, get
	 * remote-control mode. Failures send 4355 or 4353 and usually set bStopWifiDetectThread before
	 * returning.
	 */
	public Runnable WifiDetectProcess = new Runnable(){
		@Override
		public void run() {
			
			while(bStopWifiDetectThread == false){
				
				// With no step pending, the thread idles in 100 ms sleeps, for example after an
				// unmatched camera mode clears its flag without setting another.
				if(gsUI.lWifiDetectActionFlag==0L){
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						Log(TAG,"WifiControlProcess sleep Exception",0);
						e.printStackTrace();
					}
					continue;
				}
				Log(TAG,"WifiDetectProcess Flag: 0x"+Long.toHexString(gsUI.lWifiDetectActionFlag),0);
				if( (gsUI.lWifiDetectActionFlag & UI_ModeMainDef.ACTION_INIT_FLAG) > 0L ){

					// May start FileDeleteThread to empty the thumbnail folder. The find-AP step
					// waits for that thread before it scans.
					InitStoragePath();
					wifiControl.setDebugPrint(true);
					//---wifi init
					wifiControl.SetWifiManager(mWifiManager);
					wifiControl.SetAndroidName("CASIO EXILIM");
					// The camera address comes from the DATA preferences under DscIP, with a
					// built-in default when none is stored.
					wifiControl.SetDscIP(getSharedPreferences(data, 0).getString("DscIP", "192.168.1.1"));
					wifiControl.SetDscPort(25740);
					// GUID sent to the camera
					byte[] temp = new byte[16];
					// Sixteen fixed bytes are passed to SetAndroidGuId as this device's GUID and
					// are also logged as a UTF-8 string.
					temp[0] = 0x43;
					temp[1] = 0x48;
					temp[2] = 0x41;
					temp[3] = 0x4E;
					temp[4] = 0x4E;
					temp[5] = 0x45;
					temp[6] = 0x4C;
					temp[7] = 0x5F;
					temp[8] = 0x41;
					temp[9] = 0x4E;
					temp[10] = 0x44;
					temp[11] = 0x52;
					temp[12] = 0x4F;
					temp[13] = 0x49;
					temp[14] = 0x44;
					temp[15] = 0x30;					
					try {
						wifiControl.SetAndroidGuId(temp);
						String str = new String(temp, "UTF-8");
						Log(TAG, str, 0);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					//-------
					gsUI.lWifiDetectActionFlag =  gsUI.lWifiDetectActionFlag ^ UI_ModeMainDef.ACTION_INIT_FLAG ;
					gsUI.lWifiDetectActionFlag = gsUI.lWifiDetectActionFlag | UI_ModeMainDef.ACTION_FIND_AP_FLAG; 
				}else if((gsUI.lWifiDetectActionFlag & UI_ModeMainDef.ACTION_FIND_AP_FLAG) > 0L){
					
					//check delete thumbnial folder finish , then start wifi scan
					if(FileDeleteThread != null)
					{	
						// Blocks this detect thread in 200 ms sleeps until thumbnail deletion
						// finishes, so the scan starts only after the old thumbnails are removed.
						while(FileDeleteThread.isAlive()){
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					FileDeleteThread = null;
				
					// If Wi-Fi is off, or no camera SSID is found, the pass stops with message
					// 4355 and status WIFI_DISCONNECT.
					if(mWifiManager.isWifiEnabled()){
						//-----------thread wifi scan process
						gsUI.sWifi.nStatus = SWIFI.WIFI_START_SCAN;
						String SSID = wifiControl.WiFi_AP_Detect();
						if(SSID != null){
							wifiControl.SetDscSsid(SSID);
							gsUI.lWifiDetectActionFlag = gsUI.lWifiDetectActionFlag ^ UI_ModeMainDef.ACTION_FIND_AP_FLAG ;
							gsUI.lWifiDetectActionFlag = gsUI.lWifiDetectActionFlag | UI_ModeMainDef.ACTION_CONNECT_AP_FLAG; 
						}else{
							sendUiMsg(4355);
							bStopWifiDetectThread = true;
							gsUI.sWifi.nStatus = SWIFI.WIFI_DISCONNECT;
							return;
						}
					}else{
						sendUiMsg(4355);
						bStopWifiDetectThread = true;
						gsUI.sWifi.nStatus = SWIFI.WIFI_DISCONNECT;
						return;
					}
					//-------------
				}else if((gsUI.lWifiDetectActionFlag & UI_ModeMainDef.ACTION_CONNECT_AP_FLAG) > 0L){
					//---------
					wifiControl.WiFi_AP_Init(); 
					// Waits with no time limit. The outcome is read from the state machine's
					// APconnected and IPgot rather than from the return value, and both must be
					// true to move on to opening the socket.
					waitAction(ACTION_WELCOME_CONNECT_AP,30,0);
					if(wifiControl.stateMachine.WifiParam.APconnected){
						if(wifiControl.stateMachine.WifiParam.IPgot){
							gsUI.sWifi.nStatus = SWIFI.WIFI_CREATE_PTP;
							gsUI.lWifiDetectActionFlag = gsUI.lWifiDetectActionFlag ^ UI_ModeMainDef.ACTION_CONNECT_AP_FLAG ;
							gsUI.lWifiDetectActionFlag = gsUI.lWifiDetectActionFlag | UI_ModeMainDef.ACTION_OPEN_SOCKET_FLAG; 
						}else{
							sendUiMsg(4355);
							bStopWifiDetectThread = true;
							gsUI.sWifi.nStatus = SWIFI.WIFI_DISCONNECT;
							return;
						}
					}else{
							gsUI.lWifiDetectActionFlag = gsUI.lWifiDetectActionFlag ^ UI_ModeMainDef.ACTION_CONNECT_AP_FLAG ;
							sendUiMsg(4355);
							bStopWifiDetectThread = true;
							gsUI.sWifi.nStatus = SWIFI.WIFI_DISCONNECT;
							return;
					}
				}
				else if((gsUI.lWifiDetectActionFlag & UI_ModeMainDef.ACTION_OPEN_SOCKET_FLAG) > 0L){
					//------
					wifiControl.WiFi_PTPIP_Init();
					// With no time limit, only success or failure comes back. On success, the
					// server GUID is saved into DSCdevice before the mode step runs.
					int waitresult = waitAction(ACTION_WELCOME_OPEN_SOCKET,100,0);
					gsUI.lWifiDetectActionFlag = gsUI.lWifiDetectActionFlag ^ UI_ModeMainDef.ACTION_OPEN_SOCKET_FLAG ;
					if(waitresult == UI_ACTION_SUCCESS){
						gsUI.lWifiDetectActionFlag = gsUI.lWifiDetectActionFlag | UI_ModeMainDef.ACTION_GET_DSC_MODE_FLAG;
						DSCdevice = wifiControl.getServerGUID();
						Log(TAG, "PTPIP Socket open all complete", 0);
					}else if(waitresult == UI_ACTION_UNSUCCESS){
						bStopWifiDetectThread = true;
						gsUI.sWifi.nStatus = SWIFI.WIFI_DISCONNECT;
						return;
					}
					
				}
				else if((gsUI.lWifiDetectActionFlag & UI_ModeMainDef.ACTION_GET_DSC_MODE_FLAG) > 0L){
					// The flag is cleared before the query, so a mode other than -1, 1 or 4 leaves
					// no step pending and the thread goes idle.
					gsUI.lWifiDetectActionFlag = gsUI.lWifiDetectActionFlag ^ UI_ModeMainDef.ACTION_GET_DSC_MODE_FLAG;
					int mode = wifiControl.WiFi_GetDSCMode();
					
					Log(TAG, "WiFi_GetDSCMode mode:" + mode , 2);
					if(mode == -1 )
					{
						// A result of -1 from the mode query sends message 4353 and ends the pass.
						sendUiMsg(4353);
						bStopWifiDetectThread = true;
						return;
					}else{
						if(mode == 1){
							
							// In mode 1, a recording capability above 1 sets bCardError. Status
							// still becomes WIFI_CONNECT, but no file scan or remote-control step
							// follows.
							if(wifiControl.WiFi_GetDSCRecordingCapability() > 1)
							{
								bCardError = true;
								gsUI.sWifi.nStatus = SWIFI.WIFI_CONNECT;
								bStopWifiDetectThread  = true;							
								return;
							}else{
								bCardError = false;
								wifiControl.WiFi_Playback_Scan_File_Structure();
								// Waits up to 10 s at 30 ms polls. Any non-zero result, failure or
								// timeout, sends 4353 and leaves no step pending.
								int waitactionresult = waitAction(ACTION_GET_ALL_HANDLES,30,10000);
								if(waitactionresult > 0){//
									sendUiMsg(4353);
								}else{
									int numofdir = wifiControl.WiFi_Playback_Scan_folder_Num();
									int numofobj [] = wifiControl.WiFi_Playback_Scan_Object_Num();
									int numOfHandles = 0;
									if(numofobj != null){
										// Adds up the object count of each of the numofdir
										// folders. For example, numofdir 2 with counts {3, 0}
										// gives 3 and sets bHaveImg. numofobj needs at least
										// numofdir entries.
										for(int howmany = 0; howmany < numofdir ; howmany++){
											numOfHandles += numofobj[howmany];
										}
										if(numOfHandles > 0)gsUI.sWifi.bHaveImg = true;
									}
									//----------------------											
									gsUI.sWifi.nStatus = SWIFI.WIFI_CONNECT;
									gsUI.sWifi.nDSCMode = SWIFI.DSC_REMOTE_CONTROL_MODE;
									gsUI.lWifiDetectActionFlag = gsUI.lWifiDetectActionFlag | UI_ModeMainDef.ACTION_GET_REMOTE_CONTROL_MODE_FLAG;
								}
							}
						}else if(mode == 4){//
							
							// In mode 4, the same file scan runs; then the mode becomes
							// send-to-app, the stop flag is set and message 34 goes to the
							// activity.
							wifiControl.WiFi_Playback_Scan_File_Structure();
							int waitactionresult = waitAction(ACTION_GET_ALL_HANDLES,30,10000);
							if(waitactionresult > 0){//
								sendUiMsg(4353);
							}else{
								int numofdir = wifiControl.WiFi_Playback_Scan_folder_Num();
								int numofobj [] =   wifiControl.WiFi_Playback_Scan_Object_Num();
								int numOfHandles = 0;
								if(numofobj != null){
									for(int howmany = 0; howmany < numofdir ; howmany++){
										numOfHandles += numofobj[howmany];
									}
									if(numOfHandles > 0)gsUI.sWifi.bHaveImg = true;
								}
								
								gsUI.sWifi.nStatus = SWIFI.WIFI_CONNECT;
								gsUI.sWifi.nDSCMode = SWIFI.DSC_SEND_TO_APP_MODE;
								bStopWifiDetectThread  = true;
								sendUiMsg(34);
							}
						}
					}
					
				}else if( (gsUI.lWifiDetectActionFlag & UI_ModeMainDef.ACTION_GET_REMOTE_CONTROL_MODE_FLAG) > 0L){
					//-----------------------Check remote control only when the dsc mode is rec
					gsUI.lWifiDetectActionFlag = gsUI.lWifiDetectActionFlag ^ UI_ModeMainDef.ACTION_GET_REMOTE_CONTROL_MODE_FLAG;
					// The flag is cleared first and this branch always returns, so it is the final
					// step of a pass. A result of -1 stores -1 and sends 4353, 1 maps to preview,
					// 2 maps to playback, and any other value leaves nRemoteControlMode unchanged.
					int remoteControlMode  = wifiControl.WiFi_GetDSCRemoteControlMode();
					Log(TAG, "WiFi_GetDSCRemoteControlMode mode:" + remoteControlMode , 2);
					
					if(remoteControlMode  == -1 )
					{						
						gsUI.sWifi.nRemoteControlMode = -1;
						sendUiMsg(4353);
					}
					else if(remoteControlMode  == 1)gsUI.sWifi.nRemoteControlMode = SWIFI.REMOTE_CONTROL_MODE_PREVIEW;
					else if(remoteControlMode  == 2)gsUI.sWifi.nRemoteControlMode = SWIFI.REMOTE_CONTROL_MODE_PLAYBACK;
					return;
				}
			}
			// Reached when the loop sees the stop flag, whether another thread set it or the
			// mode-4 branch did. Resetting it to false lets a later pass run its loop; the return
			// statements above skip this reset.
			bStopWifiDetectThread = false;
		}
	};

	/**
	 * Deletes only plain files in the thumbnail folder, not subfolders. If the folder is missing,
	 * listFiles gives null and the task simply ends.
	 */
	Runnable deleteThumbFolder = new Runnable(){
		@Override
		public void run() {	
			gsUI.sBrowse.sThumbnialPath = UI_ModeMainDef.EXILIM_TempFilePath  + "thumb" + "/";
			File pathFolder = new File(gsUI.sBrowse.sThumbnialPath);
			File[] children = pathFolder.listFiles();
			if(children==null)return;
			for(int i=0; i<children.length;i++){
				if(children[i].isFile())children[i].delete();	
		}	}
	};//end of thumbnail child thread
	
	/**
	 * Drops the Wi-Fi link when a call rings or is answered; idle and unknown states only log.
	 */
	public PhoneStateListener mPhoneListener = new PhoneStateListener(){
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			try {
				switch(state){
					case TelephonyManager.CALL_STATE_IDLE:
						Log(TAG, "mPhoneListener CALL_STATE_IDLE", 1);
						break;
					case TelephonyManager.CALL_STATE_RINGING:
						Log(TAG, "mPhoneListener CALL_STATE_RINGING", 1);
						mWifiManager.disconnect();
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
						Log(TAG, "mPhoneListener CALL_STATE_OFFHOOK", 1);
						mWifiManager.disconnect();
						break;
					default:
						Log(TAG, "mPhoneListener Unknown", 1);
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
//---------------------------------------------------------
	public void startConnectCheck(){
		// Watchdog for a detect pass. It polls every 500 ms until status is WIFI_CONNECT and
		// WifiDetectThread is null or finished. After 120 polls, about 60 s, it stops the pass and
		// sends 4355. Otherwise it sends 4354, except in send-to-app mode or when the
		// remote-control query returned -1.
		WifiCheckThread = new Thread(new Runnable(){

			@Override
			public void run() {
				int MaxRetryCount = 0;
				while(gsUI.sWifi.nStatus != SWIFI.WIFI_CONNECT || (WifiDetectThread != null && WifiDetectThread.isAlive())){
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(MaxRetryCount == 120){//1 min
						bStopWifiDetectThread =true;
						sendUiMsg(4355);
						return;
					}
					MaxRetryCount++;
				}
				
				if(gsUI.sWifi.nDSCMode != SWIFI.DSC_SEND_TO_APP_MODE &&
						gsUI.sWifi.nRemoteControlMode != -1	   )
				sendUiMsg(4354);
			}
			
		});
		WifiCheckThread.start();
	}
	
	
	/**
	 * Created only while Timer0 is null, so repeat calls do nothing until CloseWifiCheckTimer
	 * clears it. The first run comes 3 s after start, then one runs every second.
	 */
	public void SetWifiCheckTimer()//normally for check wifi and filesystem
	{
		if(Timer0 == null){
			Timer0 = new Timer();
			Timer0.scheduleAtFixedRate(new TimerTask() {
				int count=0;
				@Override
				public void run() {
					//-----
					String state = Environment.getExternalStorageState();
					// While external storage is shared over USB, message 4357 is sent on every
					// tick.
					if(Environment.MEDIA_SHARED.equals(state)){
						Log(TAG, "DEVICE_IN_MASS_STORAGE",1);
						sendUiMsg(4357);						
					}
					//------
					if(gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT){
						count++;
						if(wifiControl!=null){
							// While connected, either a dead socket or a set exceptionFlag in
							// stateMachine.mPlib sends 4353, once per tick for as long as the
							// status stays WIFI_CONNECT.
							if(!wifiControl.isSocketAlive()){
								Log(TAG,"isSocketAlive time out",1);
								sendUiMsg(4353);
							}else if(wifiControl.stateMachine.mPlib.exceptionFlag){
								sendUiMsg(4353);
							}
						}
					}
				}
			},3000, 1000);
		}
	}
	
	public void CloseWifiCheckTimer()//normally for check wifi and filesystem
	{
		if(Timer0 != null){
			// A cancelled Timer cannot be scheduled again, so the field is nulled to let
			// SetWifiCheckTimer build a new one.
			Timer0.cancel();
			Timer0 = null;
		}
	}
	
	
	/**
	 * Created only while AutoDisconnectTimer is null. It first runs after 30 s, then every 30 s,
	 * and sends 4353 while connected with bAutoDisconnect set.
	 */
	public void SetAutoDisconnectTimer()
	{
		if(AutoDisconnectTimer == null){
			AutoDisconnectTimer = new Timer();
			AutoDisconnectTimer.scheduleAtFixedRate(new TimerTask() {
				int count=0;
				@Override
				public void run() {
					//-----
					if(gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT&&bAutoDisconnect)
					{
						sendUiMsg(4353);	
					}					
				}
			},30000, 30000);
		}
	}
	//-----------------------------------------------------------------------------------------------------------------
	// Application things
	//-----------------------------------------------------------------------------------------------------------------
	
//---initial path of folder in storage when detect wifi
	private void InitStoragePath(){
//=================preview folder===========
		gsUI.sBrowse.sThumbnialPath = UI_ModeMainDef.EXILIM_TempFilePath + "thumb" + "/";			
		// An existing thumbnail folder is emptied on a background thread, while a missing one is
		// simply created.
		File pathFolder = new File(gsUI.sBrowse.sThumbnialPath);
		if(!pathFolder.exists()){
			pathFolder.mkdirs();
		}else{
			FileDeleteThread =new Thread(deleteThumbFolder);
			FileDeleteThread.start();
		}
		String movieThumbnialPath = UI_ModeMainDef.EXILIM_TempFilePath + "moviethumb" + "/";			
		pathFolder = new File(movieThumbnialPath);
		if(!pathFolder.exists()){
			pathFolder.mkdirs();
		}else{
			// The movie-thumbnail folder is emptied on this thread, plain files only.
			File[] children = pathFolder.listFiles();
			if(children!=null){
				for(int i=0; i<children.length;i++){
					if(children[i].isFile())
						children[i].delete();	
			}	}
		}
		
		String originalFilePath = UI_ModeMainDef.EXILIM_RootPath ;
		pathFolder = new File(UI_ModeMainDef.EXILIM_PrivatePath);
		if(!pathFolder.exists()){
			pathFolder.mkdirs();
		}
		
		gsUI.sBrowse.sOriginalPath = originalFilePath;
		
		//Get config.txt & check version
		pathFolder = new File(UI_ModeMainDef.EXILIM_PrivatePath + "data" + "/");
		if(!pathFolder.exists()){
			pathFolder.mkdirs();
		}
		// config.txt holds two CRLF-ended lines, version:<name> and testmode:<n>. A missing file
		// is created with testmode 0.
		File DataPath = new File(UI_ModeMainDef.EXILIM_PrivatePath + "data" + "/" +"config.txt");
		if(!DataPath.exists()){
			try {
				
				DataPath.createNewFile();
			} catch (IOException e) {
				e.printStackTrace(); 
			}
			try {
				FileWriter fileWriter = new FileWriter(DataPath);
				String str = new String("version:"+getVerName(this)+"\r\ntestmode:"+0+"\r\n");
				fileWriter.write(str.toCharArray());
				fileWriter.close();
			} catch (IOException e) {
				e.printStackTrace(); 
			}
		}
		else {
			//Check version
			boolean fileFormatError = false;
			String version = new String("");
			FileReader fileread;
			try {					
				fileread = new FileReader(UI_ModeMainDef.EXILIM_PrivatePath + "data" + "/" +"config.txt");
				
				BufferedReader bufread = new BufferedReader(fileread);
				String read;
				try {
					read = bufread.readLine();
					if (read != null) 
					{
						int index = read.indexOf("version:");
						if (index == -1) fileFormatError = true;
					}
					read = bufread.readLine();
					if (read != null) 
					{
						int index = read.indexOf("testmode:");
						if (index != -1) 
						{
							// index+9 skips the nine characters of testmode:, so the line
							// testmode:1 gives TestMode 1. Any text before the key is ignored.
							TestMode = Integer.parseInt(read.substring(index+9, read.length()));
							Log(TAG, "TestMode:"+ TestMode, 1);
						}
						else 
							fileFormatError = true;
					}
					bufread.close();
				} catch (IOException e) {
					e.printStackTrace();
				}				
				
				} catch (FileNotFoundException e) {
				e.printStackTrace();
			}	
			
			if (fileFormatError)
			{
				//Create the config.txt
				try {
					FileWriter fileWriter = new FileWriter(DataPath);
					String str = new String("version:"+getVerName(this)+"\r\ntestmode:"+0+"\r\n");							
					fileWriter.write(str.toCharArray());
					fileWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}	
			}
			
			//Check if create the log for output
			if (bLogOutputToFile && (LogfileWriter==null) )
			{						
				DataPath = new File(Environment.getExternalStorageDirectory().getPath() + "/" +"log.txt");
				if(DataPath.exists())
					DataPath.delete();
				
				try {
					
					DataPath.createNewFile();
				} catch (IOException e) {
					e.printStackTrace(); 
				}
				try {
					LogfileWriter = new FileWriter(DataPath);	
					// The same writer is handed to PTPIP_lib so its log lines go into the same
					// file.
					PTPIP_lib.LogfileWriter = LogfileWriter;
				} catch (IOException e) {
					e.printStackTrace(); 
				}					
			}
		}	
	}	
	
	//setup the log output
	public static void setLogOutPut(String str){
		// Each message becomes one CRLF-ended line. On a write error the trace is printed and the
		// message is lost.
		if(LogfileWriter!=null){
			String writeIn = new String(str + "\r\n");
			try {
				LogfileWriter.write(writeIn.toCharArray());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/** 
     * get the version name 
     */  
    public static String getVerName(Context context) { 
        // Returns the installed package's versionName, or an empty string when that package is not
        // found.
        String verName = "";  
        try {  
			verName = context.getPackageManager().getPackageInfo("jp.co.casio.exilimlink", 0).versionName;
            Log(TAG, verName , 1);
        } catch (PackageManager.NameNotFoundException e) {
            Log(TAG, e.getMessage() , 1);
        }	
        return verName;
    } 
    
    public int readAPPData()
    {
    	// Returns 1 until saveAPPData has run, and 0 after that.
    	modeMain_SharedPreSettings = getSharedPreferences(data,0);
    	String r = modeMain_SharedPreSettings.getString(firstExcute, "1");
 		return Integer.parseInt(r);
    }
	
	public void saveAPPData(){
		modeMain_SharedPreSettings = getSharedPreferences(data,0);
        modeMain_SharedPreSettings.edit().putString(firstExcute, "0").commit();      
}

	public void startCheckIdle(){
		Log(TAG, "startCheckIdle", 2);
		// Only one CheckIdle exists at a time. The first call creates and starts it with
		// SETUP_IDLE_TIME_SECONDS converted to ms, and later calls reset it.
		if(checkIdle == null){
			checkIdle = new CheckIdle(UI_ModeMainDef.SETUP_IDLE_TIME_SECONDS * 1000L, this);
			checkIdle.start();
		}else{
			checkIdle.resetThread();
		}
	}

	public void stopCheckIdle(){
		if(checkIdle != null){
			// Nulling the field lets the next startCheckIdle build a fresh instance.
			checkIdle.stopThread();
			checkIdle = null;
		}
	}

@Override
    public void onCreate(){
    	super.onCreate();
    	Log("TAG", "Application create",0);
	
    	// gsUI and wifiControl must exist before any activity calls into this class, because most
    	// methods dereference them without null checks.
    	gsUI = new SUI();	
    	wifiControl = new WiFi_Function();
		bStopWorkingThread = false;
		bBeforeActivityNotDeatroy = false;
		if(bMTBFMode == true){
			// The thread is only built here, not started. MTBF.script[0] is the round count and
			// the rest are (message, delay ms) pairs; for example, {2, 10, 500, 11, 1000} sends
			// 10, waits 500 ms, sends 11, waits 1 s, and does this twice. It stops as soon as
			// status is not WIFI_CONNECT.
			MTBFThread = new Thread(new Runnable(){
				@Override
				public void run() {			
					for(int i=0;i<MTBF.script[0];i++){	
						Log(TAG, "MTBFThread LoopTime:" + i, 1);				
						for(int j=1;j<MTBF.script.length;j+=2){
							if(!(gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT)){
								Log(TAG, "MTBFThread wifi disconnect!!", 1);
								return;
							}
							sendUiMsg(MTBF.script[j]);
							try {
								Thread.sleep(MTBF.script[j+1]);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}	
					}
				}
			});
		}
    }//end_onCreate
}
