/*
 * Gathers shared connection and camera state as public fields, with no methods. It holds two
 * sockets, session and transaction numbers, thread and connection flags, a UI Handler,
 * working-object and playback bookkeeping, download progress and many remote-control setting
 * values. Nothing in the class uses volatile or synchronization, so any ordering between threads
 * that read and write these fields has to come from the callers.
 */
package com.main.Wifi.PTPIP_Structure;

import Ability.RTP.RTP_Function.RTPClient;

import android.net.wifi.WifiManager;
import android.os.Handler;

import com.main.Wifi.WiFi_Function.UDP_Client;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.List;

public class sWifiParam {
	
	/**
	 * Both sockets start null, and nothing here opens or closes them.
	 */
	public Socket Wifi_Socket_Ref0 = null;
	public Socket Wifi_Socket_Ref1 = null;
	
	public int u32PTP_SessionID = 0;			/** Ptp session ID */
	public int u32PTPIP_SessionID = 0;			/** PtpIp session ID */	
	/**
	 * These match the field names of sDeviceParameter, but nothing here copies values between the
	 * two classes.
	 */
	public int DSC_HceMainVersion = 0;
	public int DSC_HceSubVersion = 0;	
	public int u16_DSC_Mode = 0;				
	
	/**
	 * The byte and string forms of guId are separate fields, and nothing here keeps them in step.
	 */
	public byte[] guIdInbytes = null;
	public String guId  = null;
	public String ServerGUID;
	public String ip = null;
	public int port = 0;
	public String ssid = null;
	public String androidName = null;
	public int u32TransactionID = 0;			/** Transaction ID of command */
	/**
	 * All of these flags start false.
	 */
	public boolean bCreatedWifiEventThread = false; 
	public boolean bCreatedWifiThread = false; 
	public boolean bSocketCreate_Evnet = false; /** true : Wifi Event use TcpIp socket */ 
	public boolean bSocketCreate = false; 		/** true : Wifi use TcpIp socket */
	public Handler	UIHandler = null;
	public boolean APconnected = false;
    public boolean IPgot = false;
	public String writeFileName = null;
	public int[] objectHandles = null;
	public String objectStorePath = null;
	public String thumbStorePath = null;

	public boolean shootOn = false;	
	public boolean zoomOn = false;	
	public boolean flashFlag = false;	
	public int flashMode;
	public boolean liveViewBreakFlag = false;	
	/**
	 * All nine message ids start at -1 instead of Java's default 0.
	 */
	public int MsgForLiveView = -1,MsgForGpsRequest = -1,MsgForFileTransfer = -1,
			MsgForFlashCoverOpen = -1,MsgForFlashCoverClose = -1,
		    MsgForDSCAllowConnect = -1,MsgForDSCNotAllowConnect = -1,
			MsgForCancelTransfer = -1, MsgForDisconnectionNotice = -1;
    
	public boolean rc_quick_image = false;           //for using quick to get image
	public boolean rc_quick_thumb = false;           //for using quick to get thumbnail
	
    
	public WifiManager mWifiManager = null;
	public boolean scanResult = false;
	
	/**
	 * The same tag string appears in sGPS_Info.debug().
	 */
	public String APP_TAG = "android camera";
	
	public boolean Writable = false;
	
	public boolean bPreviewCreated = false;
	
	public RTPClient rtpClient = null;
	public boolean bLiveViewStart = false;
	public int nFilterFileType = 0;
	
	//for Thread
	public sPTPIP_Command cmd =  new sPTPIP_Command() ;
	/**
	 * The buffer is a fixed 512 bytes allocated with the object, so content longer than that does
	 * not fit without a new array.
	 */
	public byte cmdBf[] =  new byte[512] ;
	public boolean bBufferReady = false;
	/**
	 * The handle starts at -1 rather than 0.
	 */
	public int DCIMHandle = -1;       
	public boolean bStopThread = false;
	public boolean bVendorPartial = false;
	
	public int storageID;
	public int[] folderObjectHandles;
	/** Object info of the object currently being worked on */
	public sPTPIP_ObjectInfo ObjectInfoOfWorkingObject = null;
	public int ObjInfoLength = 0;
	public sPTPIP_StorageInfo StorageInfo = null;
	public sGPS_Info GpsInfo = null;
	public sImageBuffer ImageBuffer = null;
	
	public int disconnectHint = 0;
	public boolean bReceiveImgSuccessed = false;
	public Thread EventListenThread = null;
	/**
	 * No list is created here, so adding to it needs an assignment first.
	 */
	public List<sPTPIP_Event> EvenList = null;
	public DataOutputStream PingPongSocketOut = null;
	public DataInputStream PingPongSocketIn = null;
	public UDP_Client UDPclient = null;
	
	
	/**
	 * Both 8-byte arrays are allocated eagerly, unlike the stream fields above.
	 */
	public byte[] pingPongOut = new byte[8];
	public byte[] pingPongIn = new byte[8];
	
	public int GPS_Count = 0;
	
	/**
	 * As a long, this can hold counts beyond the int range.
	 */
	public long u32_RC_RemainNum = 0;

	
	public boolean bDownloadCancel = false;	
	public int timeOutLimit = 0;        			
	/**
	 * The chunk size is an int, while the offset and total are long, so files over 2147483647
	 * bytes can still be tracked.
	 */
	public int u32_PB_DownloadPartialSize = 0;
	public 	long u32_PB_DownloadPartialoffset = 0;
	public 	long u32_PB_DownloadObjectTotalSize = 0;	
	
	
	public int  	u32_PB_indexOfWorkingDir = 0;				// Playback	
	public int  	u32_PB_WorkingObjIndexOfWorkingDir = 0;	
	
	/**
	 * Java char is an unsigned 16-bit type that defaults to 0, so these status values can never be
	 * negative.
	 */
	public char  	u8_Status_PTPIP_Init = 0;					//PTPIP_Initialization Status
	public char  	u8_Status_PTPIP_Playback = 0;				//Get Playback Info Status  
	public char  	u8_Status_PTPIP_GPS = 0; 
	public char  	u8_Status_PTPIP_RemoteCtrl = 0; 
	
	public char u16_PB_DownloadType = 0;	
	/**
	 * These arrays start null, and nothing here ties their lengths to u32_PB_NumOfDir.
	 */
	public int[]	u32_PB_NumOfObjOfDirs;
	public int 		u32_PB_NumOfDir;
	public String[]u32_PB_DirNames;	

	public int  u16_FNumber = 0;
	public long u32_RC_RemainVideoSec = 0;		
	public int u16_RC_ShutterSpeedNominator = 0;
	public int u16_RC_ShutterSpeedDenominator = 0;		
	/**
	 * These zoom steps are signed bytes, so values above 127 read as negative unless masked with
	 * 0xFF.
	 */
	public byte u8_RC_OpticalZoomStep = 0;
	public byte u8_RC_DigitalZoomStep = 0;
	public int  u8_RC_BatteryLevel = 0;
	/**
	 * This is the only field in the group named with n16 instead of u.
	 */
	public int  n16_RC_Exposure_bias = 0;
	public int  u32_RC_Exposure = 0; 	
	public long u32_RC_RemainDCFNum = 0;
	
	/**
	 * Like all the setting fields below without an initializer, this defaults to 0.
	 */
	public int u16_RC_RecordCapability;
	public int u16_RC_AutoRotateMode;
	public int u16_RC_SynSaveMode;
	public int u16_RC_MeteringMode;
	public int u16_RC_FocusMode;
	public int u16_RC_AFLampMode;
	public int u16_RC_AFAreaMode;
	public int u16_RC_MakeUpMode;
	public int u16_RC_ContinueAFMode;
	public int u16_RC_DZoomMode;
	public int u16_RC_DateStampMode;
	public int u16_RC_TimerMode;
	public int u16_RC_ISOMode;
	public int u16_RC_WindCutMode;
	public int u16_RC_WhiteBalanceMode;
	public int u16_RC_Aperture;
	public int u16_RC_ShutterMode;	
	public int u16_Flash_Cover_Mode;	
	public int u16_RC_FlashMode;
	public int u16_RC_FlashCharge;
	public int u16_RC_MaxISOMode;
	public int u16_RemoteControl_Mode;
	public int u16_RC_MaxOpticalZoomStep;
	public int u16_RC_MaxDigitalZoomStep;
    
	public int wide;
	public int tele;
	public int frameRate;
	/**
	 * Both times are ints, while lBufferReadyTime below is a long.
	 */
	public int recvTime=0,recvEndTime=0;       
	public long lBufferReadyTime = 0;
	
   	public int u16_RC_QualityMode; 
   	public int u16_RC_StabilizerMode;
   	/**
   	 * This defaults to false.
   	 */
   	public boolean rc_autoNaming;
}
