package com.main.Wifi.WiFi_Function;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.main.Wifi.PTPIP_Structure.sDeviceInfo;
import com.main.Wifi.PTPIP_Structure.sDeviceParameter;
import com.main.Wifi.PTPIP_Structure.sDeviceStatus;
import com.main.Wifi.PTPIP_Structure.sFocusInfo;
import com.main.Wifi.PTPIP_Structure.sGPS_Info;
import com.main.Wifi.PTPIP_Structure.sPTPIP_ObjectInfo;
import com.main.Wifi.PTPIP_Structure.sRtspInfo;
import com.main.Wifi.PTPIP_Structure.sWifiParam;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.SocketException;

public class WiFi_Function {
	public final String WIFI_VERSION = new String("0.1B.00");
	public boolean bNeedReScan = true;
	public PTPIP_State_Machine stateMachine = null;
	public sPTPIP_ObjectInfo ObjectInfoStructure = new sPTPIP_ObjectInfo();
	
	public WiFi_Function()
	{
		PTPIP_lib.printLogf("WiFi_VERSION:v" + WIFI_VERSION);
		stateMachine = new PTPIP_State_Machine();
	}
	
	public void setDebugPrint(boolean bShow) {
		PTPIP_lib.printLog = bShow;
	}
	
	public void setBrowseOnlyJPG(boolean On) {
		if(On)
			stateMachine.WifiParam.nFilterFileType = 0x3801;
		else
			stateMachine.WifiParam.nFilterFileType = 0x0;
	}

	public String getServerGUID() {
		return stateMachine.WifiParam.ServerGUID;
	}

	public int getDisconnectHint() {
		return stateMachine.WifiParam.disconnectHint;
	}

	public void WiFi_SetHandler(Handler UIHandler, int MsgForLiveView, int MsgForGpsRequest, int MsgForFileTransfer, int MsgForFlashCoverOpen, int MsgForFlashCoverClose, 
										int MsgForDSCAllowConnect, int MsgForDSCNotAllowConnect, int MsgForCancelTransfer, int MsgForDisconnectionNotice){
		stateMachine.WifiParam.UIHandler = UIHandler;
		stateMachine.WifiParam.MsgForLiveView = MsgForLiveView;
		stateMachine.WifiParam.MsgForGpsRequest = MsgForGpsRequest;
		stateMachine.WifiParam.MsgForFileTransfer = MsgForFileTransfer;
		stateMachine.WifiParam.MsgForFlashCoverOpen = MsgForFlashCoverOpen;
		stateMachine.WifiParam.MsgForFlashCoverClose = MsgForFlashCoverClose;
		stateMachine.WifiParam.MsgForDSCAllowConnect = MsgForDSCAllowConnect;
		stateMachine.WifiParam.MsgForDSCNotAllowConnect = MsgForDSCNotAllowConnect;
		stateMachine.WifiParam.MsgForCancelTransfer = MsgForCancelTransfer;
		stateMachine.WifiParam.MsgForDisconnectionNotice = MsgForDisconnectionNotice;
	}
	
	public void SetWifiManager(WifiManager wm){
		stateMachine.WifiParam.mWifiManager = wm;
	}

	public void SetDscSsid(String ssid){
		stateMachine.WifiParam.ssid = ssid;
	}

	public void SetDscIP(String ip){
		stateMachine.WifiParam.ip = ip;
	}
	
	public void SetDscPort(int port){
		stateMachine.WifiParam.port = port;
	}

	public void SetAndroidName(String androidName){
		stateMachine.WifiParam.androidName = androidName;
	}

	public void SetAndroidGuId(String androidGuid){
		stateMachine.WifiParam.guId = androidGuid;
		stateMachine.WifiParam.guIdInbytes = null;
	}
	
	public void SetAndroidGuId(byte[] androidGuid){
		stateMachine.WifiParam.guId = null;
		stateMachine.WifiParam.guIdInbytes = androidGuid;
	}
		
	public void SetStorePath(String objPath, String thumbPath){
		PTPIP_lib.printLogf("SetStorePath:" + objPath + "\n" + thumbPath);
		stateMachine.WifiParam.objectStorePath = objPath;
		stateMachine.WifiParam.thumbStorePath = thumbPath;
	}

    /************************************************************Wi-Fi AP + PTP/IP Scan (Initialze PTP/IP)****************************************************************/
    
	public void WiFi_AP_Scan(){
		stateMachine.Set_InitPTPIP_Status('\u00fb');
		Thread thread = new Thread(stateMachine.Send_Init_PTPIP_MSG_Thread) ;
		thread.start();
    }
	
	public String WiFi_AP_Detect(){
		String SSID = null;
		WifiInfo wifiInfo = stateMachine.WifiParam.mWifiManager.getConnectionInfo();
		
        if(wifiInfo != null && wifiInfo.getSSID()!=null){
        	PTPIP_lib.printLogf("SSID: " + wifiInfo.getSSID());
        	SSID = wifiInfo.getSSID();
        }

        return SSID;
    }
	
	public int WiFi_AP_Scan_CheckStatus() {//0=not success , 1=success  2=disconnected
		
		if(Check_Status().u8_Status_PTPIP_Init == '\u00fc') {
			return 1;
		}
		else if(Check_Status().u8_Status_PTPIP_Init == '\u00fa') {
			return 2;
		}
		else {
			return 0;
		}
	}

    /*****************************************************************Wi-Fi AP Init************************************************************************************/
	
	public void WiFi_AP_Init(){	
		stateMachine.Set_InitPTPIP_Status('\0');
		Thread thread = new Thread(stateMachine.Send_Init_PTPIP_MSG_Thread) ;
		thread.start();
    }
	
	public int WiFi_AP_Connect_CheckStatus() {//0=not success , 1=success  2=disconnected
		if(Check_Status().u8_Status_PTPIP_Init == '\u00fc') {
			return 1;
		}
		else if(Check_Status().u8_Status_PTPIP_Init == '\u00fa') {
			return 2;
		}
		else {
			return 0;
		}	
	}
  
    /*****************************************************************PTP_IP_Init**************************************************************************************/
	
	public void WiFi_PTPIP_Init(){
		stateMachine.Set_InitPTPIP_Status('\u0001');
		Thread thread = new Thread(stateMachine.Send_Init_PTPIP_MSG_Thread) ;
		thread.start();
    }
	
	public int WiFi_PTPIP_Connect_CheckStatus() {//0=not success , 1=success  2=disconnected	
		if(Check_Status().u8_Status_PTPIP_Init == '\u00f0') {
			return 1;
		}
		else if(Check_Status().u8_Status_PTPIP_Init == '\u00fa') {
			return 2;
		}
		else {
			return 0;
		}
	}

    /****************************************************************PTP_IP_End****************************************************************************************/
	
	public void WiFi_PTPIP_Leave(){
		stateMachine.Set_InitPTPIP_Status('\u00ff');
		Thread thread = new Thread(stateMachine.Send_Init_PTPIP_MSG_Thread) ;
		thread.start();
    }
	public int WiFi_PTPIP_Leave_CheckStatus() {//0=not success , 1=success  2=disconnected
		
		if(Check_Status().u8_Status_PTPIP_Init == '\u00fe') {
			return 1;
		}
		else if(Check_Status().u8_Status_PTPIP_Init == '\u00fa') {
			return 2;
		}
		else {
			return 0;
		}
	}

    /*****************************************************************WiFi_RemoteCtrl_PreviewInit*****************************************************/
	
	private void WiFi_RemoteCtrl_PreviewInit(){
		if(stateMachine.WifiParam.Wifi_Socket_Ref0 != null){
			stateMachine.Set_RemoteControl_Status('\u0001');
			Thread thread = new Thread(stateMachine.Send_RemoteControl_MSG_Thread);
			thread.setPriority(Thread.MAX_PRIORITY);// high priority
			thread.start();
		}
	}
	private int WiFi_RemoteCtrl_PreviewInit_CheckStatus() {//0=not success , 1=success  2=disconnected
		if(Check_Status().u8_Status_PTPIP_RemoteCtrl == '\u0006') {
			return 1;
		}else if(Check_Status().u8_Status_PTPIP_RemoteCtrl == '\u00fa') {
    		return 2;
    	}else {
			return 0;
		}
	}
	
	private void WiFi_RemoteCtrl_PreviewEnd(){
		stateMachine.WifiParam.liveViewBreakFlag = true; 
	}
	
	private int WiFi_RemoteCtrl_PreviewEnd_CheckStatus() {//0=not success , 1=success  2=disconnected
		if(Check_Status().u8_Status_PTPIP_RemoteCtrl == '\u0013') {
			return 1;
		}else if(Check_Status().u8_Status_PTPIP_RemoteCtrl == '\u00fa') {
    		return 2;
    	}else {
			return 0;
		}
	}
	
	public int WiFi_RemoteCtrl_DoCapture_CheckStatus() {//0=is process , 1=success  2=disconnected	3=Force Closed
		if(Check_Status().u8_Status_PTPIP_RemoteCtrl == '\u0006') {
    		return 1;
    	}else if(Check_Status().u8_Status_PTPIP_RemoteCtrl == '\u00fa') {
    		return 2;
    	}else if(Check_Status().u8_Status_PTPIP_RemoteCtrl == '\u00fb') {
    		return 3;
    	}else {
			return 0;
		}
	}

    /*******************************************************************Zoom***********************************************************************************/
	
	private void WiFi_RemoteControl_Zooming(boolean bTele, boolean bPress){
    	if(bPress){
			stateMachine.WifiParam.zoomOn = true;
			if(bTele){
				stateMachine.Set_RemoteControl_Status('\u0030');
				stateMachine.WifiParam.tele = 1;
				stateMachine.WifiParam.wide = 0;
	    	}else{
	    		stateMachine.Set_RemoteControl_Status('\u0031');
	    		stateMachine.WifiParam.tele = 0;
				stateMachine.WifiParam.wide = 1;	
	    	}
		}else{
			stateMachine.WifiParam.zoomOn = false;
			stateMachine.WifiParam.tele = 0;
			stateMachine.WifiParam.wide = 0;
		}
	}
	
	private int WiFi_RemoteCtrl_Zooming_CheckStatus() {//0=not success , 1=success  2=disconnected
		if(Check_Status().u8_Status_PTPIP_RemoteCtrl == '\u0006') {
			return 1;
		}else if(Check_Status().u8_Status_PTPIP_RemoteCtrl == '\u00fa') {
    		return 2;
    	}else {
			return 0;
		}
	} 
	
	private void WiFi_RemoteCtrl_SetFlash(int mode){
		stateMachine.Set_RemoteControl_Status('\u0050');
		stateMachine.WifiParam.flashMode = mode;		
		stateMachine.WifiParam.flashFlag = true;
	}
	private int WiFi_RemoteCtrl_SetFlash_CheckStatus() {//0=not success , 1=success  2=disconnected
		if(Check_Status().u8_Status_PTPIP_RemoteCtrl == '\u0006') {
			return 1;
		}else if(Check_Status().u8_Status_PTPIP_RemoteCtrl == '\u00fa') {
    		return 2;
    	}else {
			return 0;
		}
	}
	
		
    /***********************************************************Scan Playback + GetAllChildObject **********************************************************************/
	public void WiFi_Playback_Scan_File_Structure(){ 
		WaitingWiFiThreadEnd();
		bNeedReScan = true;
		
		if(stateMachine.WifiParam.Wifi_Socket_Ref0 != null){
    		stateMachine.Set_Playback_Status('\u0001');
    		Thread thread = new Thread(stateMachine.Send_Playback_MSG_Thread) ;
    		thread.start();
        }
    }

	public int WiFi_Playback_Scan_File_CheckStatus() {//0=not success , 1=success  2=disconnected
		if(Check_Status().u8_Status_PTPIP_Playback == '\u0003') {
    		return 1;
    	}else if(Check_Status().u8_Status_PTPIP_Playback == '\u00fa') {
    		return 2;
    	}else {
			return 0;
		}
	} 

	public int WiFi_Playback_Scan_folder_Num() {//get total folder number, after Playback_Scan_File_Structure()
		return stateMachine.WifiParam.u32_PB_NumOfDir;
	}
	
	public int[] WiFi_Playback_Scan_Object_Num() {//get "Number of objects number of each folder" array, after Playback_Scan_File_Structure()
		int[] NumberOfObj;
		if(stateMachine.WifiParam.u32_PB_NumOfDir == 0) {
			NumberOfObj = null;
		}else {
			NumberOfObj = new int[stateMachine.WifiParam.u32_PB_NumOfDir];
			for(int i = 0; i < stateMachine.WifiParam.u32_PB_NumOfDir; i++) {
				PTPIP_lib.printLogf("WifiParam.u32_PB_NumOfObjOfDirs[" + i + "]: " + stateMachine.WifiParam.u32_PB_NumOfObjOfDirs[i]);
				NumberOfObj[i] = stateMachine.WifiParam.u32_PB_NumOfObjOfDirs[i];
			}
		}
		
		return NumberOfObj;
	}
	
	public void WiFi_Playback_GetThumb(int dirIndex, int objectIndex, String fileName){
		PTPIP_lib.printLogf("WiFi_Playback_GetThumb:" + dirIndex + " " + objectIndex);
		stateMachine.WifiParam.writeFileName = fileName;
		WiFi_Playback_Download(dirIndex, objectIndex, '\u0012');
    }
	
	public int WiFi_Playback_GetThumb_CheckStatus() {//0= is process , 1=success  2=disconnected
		if(Check_Status().u8_Status_PTPIP_Playback == '\u0016') {
    		return 1;	
    	}else if(Check_Status().u8_Status_PTPIP_Playback == '\u00fa') {
    		return 2;
    	}else {
			return 0;
		}
	}
	
	public void WiFi_Playback_GetNormalThumb(int dirIndex, int objectIndex, String fileName){
		stateMachine.WifiParam.writeFileName = fileName;
		WiFi_Playback_Download(dirIndex, objectIndex, '\u0017');
    }
	
	public void WiFi_Playback_GetNormalThumbByHandle(int handle, String fileName){
		stateMachine.WifiParam.writeFileName = fileName;
		WiFi_Playback_Download(handle, '\u0017');
    }
	
	public int WiFi_Playback_GetNormalThumb_CheckStatus() {//0=not success , 1=success  2=disconnected
		if(Check_Status().u8_Status_PTPIP_Playback == '\u0016') {
    		return 1;
    	}else if(Check_Status().u8_Status_PTPIP_Playback == '\u00fa') {
    		return 2;
    	}else {
			return 0;
		}
	}
	
	public void WiFi_Playback_GetObject(int dirIndex, int objectIndex, String fileName){
		PTPIP_lib.printLogf("WiFi_Playback_GetObject:" + dirIndex + " " + objectIndex);
		
		stateMachine.WifiParam.writeFileName = fileName;
		WiFi_Playback_Download(dirIndex, objectIndex, '\u0013');
    }
	
	public void WiFi_Playback_GetObjectPartial(int dirIndex, int objectIndex, String fileName, int partialSize){
		PTPIP_lib.printLogf("WiFi_Playback_GetObjectPartial:" + dirIndex + " " + objectIndex + " partialSize:" + partialSize);
		
		stateMachine.WifiParam.writeFileName = fileName;
		stateMachine.WifiParam.u32_PB_DownloadPartialoffset = 0;
		stateMachine.WifiParam.u32_PB_DownloadPartialSize = partialSize * 1024 ;
		stateMachine.WifiParam.bDownloadCancel = false;
		WiFi_Playback_Download(dirIndex, objectIndex, '\u0014');
    }
	
	public void WiFi_Playback_GetObjectPartialByHandle(int handle, String fileName, int partialSize){
		PTPIP_lib.printLogf("WiFi_Playback_GetObjectPartialByHandle:" + handle + " partialSize:" + partialSize);
		bNeedReScan = true;
		
		stateMachine.WifiParam.writeFileName = fileName;
		stateMachine.WifiParam.u32_PB_DownloadPartialoffset = 0;
		stateMachine.WifiParam.u32_PB_DownloadPartialSize = partialSize * 1024 ;
		WiFi_Playback_Download(handle, '\u0014');
    }

	public long WiFi_Playback_GetPartialProcessDataSize(){// for GetObjectPartial, in Kilo unit
		return stateMachine.WifiParam.u32_PB_DownloadPartialoffset/1024;
	}
	public long WiFi_Playback_GetPartialObjectDataSize(){// for GetObjectPartial, in Kilo unit
		return stateMachine.WifiParam.u32_PB_DownloadObjectTotalSize/1024;
	}
	public void WiFi_Playback_CancelPartialDownload(){
		PTPIP_lib.printLogf("WiFi_Playback_CancelPartialDownload");
		stateMachine.CancelPartialDownload();
	}
	
	public int WiFi_Playback_GetObject_CheckStatus() {//0=is process , 1=success  2=disconnected 3=cancel download
		if(Check_Status().u8_Status_PTPIP_Playback == '\u0016') {
    		return 1;
    	}else if(Check_Status().u8_Status_PTPIP_Playback == '\u00fa') {
    		return 2;
    	}else if(Check_Status().u8_Status_PTPIP_Playback == '\u0018') {
    		return 3;
    	}else {
			return 0;
		}
	}

	/****************************************************************Single Object Info(GetObjectInfo)*******************************************************************/

	public void WiFi_Playback_GetObjectInfo(int dirIndex, int objectIndex){
		PTPIP_lib.printLogf("WiFi_Playback_GetObjectInfo dirIndex:" + dirIndex + " objectIndex:" + objectIndex);
		WiFi_Playback_Download(dirIndex, objectIndex, '\u0015');
    }
	
	public sPTPIP_ObjectInfo WiFi_Playback_GetFileInfo(int dirIndex, int objectIndex){
		return WiFi_Playback_GetFileInfo();
	}
	
	public sPTPIP_ObjectInfo WiFi_Playback_GetFileInfo(){
		ObjectInfoStructure.StorageID = stateMachine.WifiParam.ObjectInfoOfWorkingObject.StorageID;
		ObjectInfoStructure.ObjectFormat = stateMachine.WifiParam.ObjectInfoOfWorkingObject.ObjectFormat;
		ObjectInfoStructure.ProtectionStatus = stateMachine.WifiParam.ObjectInfoOfWorkingObject.ProtectionStatus;
		ObjectInfoStructure.ObjectCompressSize = stateMachine.WifiParam.ObjectInfoOfWorkingObject.ObjectCompressSize;
		ObjectInfoStructure.ThumbFormat = stateMachine.WifiParam.ObjectInfoOfWorkingObject.ThumbFormat;
		ObjectInfoStructure.ThumbCompressSize = stateMachine.WifiParam.ObjectInfoOfWorkingObject.ThumbCompressSize;
		ObjectInfoStructure.ThumbPixWidth = stateMachine.WifiParam.ObjectInfoOfWorkingObject.ThumbPixWidth;
		ObjectInfoStructure.ThumbPixHeight = stateMachine.WifiParam.ObjectInfoOfWorkingObject.ThumbPixHeight;
		ObjectInfoStructure.ImagePixWidth = stateMachine.WifiParam.ObjectInfoOfWorkingObject.ImagePixWidth;
		ObjectInfoStructure.ImagePixHeight = stateMachine.WifiParam.ObjectInfoOfWorkingObject.ImagePixHeight;
		ObjectInfoStructure.ImageBitDepth = stateMachine.WifiParam.ObjectInfoOfWorkingObject.ImageBitDepth;
		ObjectInfoStructure.ParentObject = stateMachine.WifiParam.ObjectInfoOfWorkingObject.ParentObject;
		ObjectInfoStructure.AssocationType = stateMachine.WifiParam.ObjectInfoOfWorkingObject.AssocationType;
		ObjectInfoStructure.AssocationDesc = stateMachine.WifiParam.ObjectInfoOfWorkingObject.AssocationDesc;
		ObjectInfoStructure.SequenceNumber = stateMachine.WifiParam.ObjectInfoOfWorkingObject.SequenceNumber;
		
		if(stateMachine.WifiParam.ObjInfoLength > 51){
			ObjectInfoStructure.filenameLength = stateMachine.WifiParam.ObjectInfoOfWorkingObject.filenameLength;
			ObjectInfoStructure.filename = stateMachine.WifiParam.ObjectInfoOfWorkingObject.filename;
		}else{
			ObjectInfoStructure.filenameLength = 0x00;
			ObjectInfoStructure.filename = null;
		}
		
		if(stateMachine.WifiParam.ObjInfoLength > 78){
			ObjectInfoStructure.captureDateLength = stateMachine.WifiParam.ObjectInfoOfWorkingObject.captureDateLength;
			ObjectInfoStructure.captureDate = stateMachine.WifiParam.ObjectInfoOfWorkingObject.captureDate;
		}else{
			ObjectInfoStructure.captureDateLength = 0x00;
			ObjectInfoStructure.captureDate = null;
		}			
		
		if(stateMachine.WifiParam.ObjInfoLength > 112){
			ObjectInfoStructure.modificationDateLength = stateMachine.WifiParam.ObjectInfoOfWorkingObject.modificationDateLength;
			ObjectInfoStructure.modificationDate = stateMachine.WifiParam.ObjectInfoOfWorkingObject.modificationDate;
		}else{
			ObjectInfoStructure.modificationDateLength = 0x00;
			ObjectInfoStructure.modificationDate = null;
		}
	
		return ObjectInfoStructure;
	}
	void WaitingWiFiThreadEnd(){
		while(stateMachine.WifiParam.bCreatedWifiThread == true){
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public int WiFi_Playback_GetObjectInfo_CheckStatus() {//0=not success , 1=success , 2=disconnected
		if(Check_Status().u8_Status_PTPIP_Playback == '\u0016') {
    		return 1;
    	}else if(Check_Status().u8_Status_PTPIP_Playback == '\u00fa') {
    		return 2;
    	}else {
			return 0;
		}
	}
		
	/****************************************************************Scan Playback + GetAllChildObject + Download**********************************************************/

	void WiFi_Playback_Download(int dirIndex, int objectIndex, char downloadType){
		WaitingWiFiThreadEnd();
		if(stateMachine.WifiParam.u32_PB_indexOfWorkingDir == dirIndex && bNeedReScan == false){// skip GetAllChildObject
        	stateMachine.Set_Playback_Status('\u0011');
        }else{
        	bNeedReScan = false;
        	stateMachine.Set_Playback_Status('\u0010');
        	stateMachine.WifiParam.u32_PB_indexOfWorkingDir = CheckdirIndex(dirIndex);
    	}
       
        stateMachine.WifiParam.u32_PB_WorkingObjIndexOfWorkingDir = CheckobjectIndex(objectIndex);
    	stateMachine.WifiParam.u16_PB_DownloadType = downloadType;
        Thread thread = new Thread(stateMachine.Send_Playback_MSG_Thread) ;
        thread.start();
    }

	
	void WiFi_Playback_Download(int handle, char downloadType){
		WaitingWiFiThreadEnd();
    	stateMachine.Set_Playback_Status(downloadType);
    	
    	stateMachine.WifiParam.u16_PB_DownloadType = downloadType;
    	stateMachine.setTargetObjectHandle(handle);
    	Thread thread = new Thread(stateMachine.Send_Playback_MSG_Thread) ;
        thread.start();
    }
	
	int CheckobjectIndex(int objectIndex) {
		
		PTPIP_lib.printLogf("CheckobjectIndex:" + stateMachine.WifiParam.u32_PB_NumOfObjOfDirs[stateMachine.WifiParam.u32_PB_indexOfWorkingDir] + " " + objectIndex);	
		
		if(stateMachine.WifiParam.u32_PB_NumOfObjOfDirs[stateMachine.WifiParam.u32_PB_indexOfWorkingDir] <= objectIndex) {
			return 0;//out of range, fall back to index 0
		}else {
			return objectIndex;
		}
	}
	
	int CheckdirIndex(int dirIndex) {
		if(stateMachine.WifiParam.u32_PB_NumOfDir <= dirIndex) {
			return 0;//out of range, fall back to index 0
		}else {
			return dirIndex;
		}
	}

  

    /***********************************************************************GPS_Send*****************************************************************************/
	
	private void WiFi_GPS_Send(sGPS_Info gps){
		PTPIP_lib.printLogf("gps func in");
		stateMachine.WifiParam.GpsInfo = gps;
		stateMachine.Set_GPS_Status('\0');
		Thread thread = new Thread(stateMachine.Send_GPS_MSG_Thread) ;
		thread.start();
		PTPIP_lib.printLogf("gps func out");
    }
	
	private int WiFi_GPS_Send_CheckStatus() {//0=not success , 1=success  2=disconnected
		if(Check_Status().u8_Status_PTPIP_GPS == '\u0001') {
    		return 1;
    	}else if(Check_Status().u8_Status_PTPIP_GPS == '\u00ff') {
    		return 2;
    	}else {
			return 0;
		}
	}
	
	/****************************************************************Check Status********************************************************************************/

	private sWifiParam Check_Status() {
		return stateMachine.WifiParam;
    }

	//return true if the socket is alive
	public boolean isSocketAlive() {
		
		//check if phone is connect to DSC
		if( stateMachine.WifiParam.mWifiManager != null )
		{
			WifiInfo wifiInfo = stateMachine.WifiParam.mWifiManager.getConnectionInfo();
			
			if( wifiInfo != null && wifiInfo.getSSID() != null && wifiInfo.getIpAddress() != 0 )
			{
				if( wifiInfo.getSSID().equals(stateMachine.WifiParam.ssid) ){
				}
				
		    	if( wifiInfo.getSSID().equals("\"" + stateMachine.WifiParam.ssid + "\"") ){
				}
			}
		}
		
		if (stateMachine.WifiParam.Wifi_Socket_Ref0 != null && stateMachine.WifiParam.Wifi_Socket_Ref1 != null
				&& stateMachine.WifiParam.Wifi_Socket_Ref0.isConnected() && stateMachine.WifiParam.Wifi_Socket_Ref1.isConnected())
			return true;
		else
			return false;
	}
	
	//delete thumbnail store files
	public void DeleteThumbDir(String thumbnialPath){
		
		File directory = new File(thumbnialPath);
	   	File[] children = directory.listFiles();
	   	if(children != null){
		   	for(int i = 0; i < children.length; i++){
		   		if(children[i].isFile()){
		   			children[i].delete();
		   		}
		   	}
	   	}
	   	
		directory.delete();
	} 
	public boolean SendPingPongPacket(){
	
		try {
			PTPIP_lib.printLogf("ping pong start");
			stateMachine.WifiParam.PingPongSocketOut.write(stateMachine.WifiParam.pingPongOut);
			stateMachine.WifiParam.PingPongSocketOut.flush();		
			if(stateMachine.WifiParam.PingPongSocketIn.read(stateMachine.WifiParam.pingPongIn) < 0)
				return false;
			PTPIP_lib.printLogf("ping pong end");
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	// UDP
	public boolean WiFi_openUDPsocket(){
		if(stateMachine.WifiParam.UDPclient == null)
			stateMachine.WifiParam.UDPclient = new UDP_Client();
			
		return stateMachine.WifiParam.UDPclient.OpenUDPSocket(stateMachine.WifiParam);			
	}
	
	public void WiFi_closeUDPsocket(){
		if(stateMachine.WifiParam.UDPclient != null){
			stateMachine.WifiParam.UDPclient.CloseUDPSocket();
			stateMachine.WifiParam.UDPclient.UDPSocketStatus = false;
		}
	}
	
	public boolean WiFi_CheckUDPSocket(){
		return stateMachine.WifiParam.UDPclient != null && stateMachine.WifiParam.UDPclient.UDPSocketStatus;
	}
	
	public void WiFi_StartReceiveUDP(){
		stateMachine.WifiParam.UDPclient.UDPReceiveStart();
	}
	
	public void WiFi_StopReceiveUDP(){
		if(stateMachine.WifiParam.UDPclient != null )
			stateMachine.WifiParam.UDPclient.UDPReceiveStop();
	}
	
	public void WiFi_SleepReceiveUDP(){       // liveViewSleep
		stateMachine.WifiParam.UDPclient.UDPReceiveSleep();
	}
	
	public void WiFi_ResumeReceiveUDP(){
		stateMachine.WifiParam.UDPclient.UDPReceiveResume();
	}
	
	public boolean WiFi_ReceiveUDPStatus(){
		return stateMachine.WifiParam.UDPclient.bReceive;
	}
	
	public void WiFi_SetLiveBitmapBufferNull(){
		stateMachine.WifiParam.UDPclient.imageDataBuffer = null;
	}
	
	public byte[] WiFi_GetLiveBitmapBuffer(){
		return stateMachine.WifiParam.UDPclient.imageDataBuffer;
	}
	
	public int WiFi_GetLiveBitmapBufferLength(){
		return stateMachine.WifiParam.UDPclient.imageDataBufferLength;
	}
	
	public boolean WiFi_TempCapture(){
		boolean result = stateMachine.PTPIP_TempCature();
		return result;	
		
	}	
	
	public int WiFi_GetLiveOrientation(){
		return stateMachine.WifiParam.UDPclient.UDPCameraOrientation();
	}
	
	//For RTP
	public byte[] WiFi_GetLiveViewBuffer(){
		byte[] liveviewTmp = null;
		if(stateMachine.WifiParam.rtpClient == null)
			liveviewTmp = null;
		else
			liveviewTmp = stateMachine.WifiParam.rtpClient.GetLiveViewBuffer();
		return liveviewTmp;
	}
	
	//For RTP
	public int WiFi_GetLiveViewBufferLength(){
		if(stateMachine.WifiParam.rtpClient == null)
			return 0;
		else
			return stateMachine.WifiParam.rtpClient.GetLiveViewBufferLength();
	}
	
	public void WiFi_Playback_GetObjectByHandle(int handle, String fileName){
		PTPIP_lib.printLogf("WiFi_Playback_GetObjectByHandle:" + handle);
		bNeedReScan = true;
		stateMachine.WifiParam.writeFileName = fileName;
		WiFi_Playback_Download(handle, '\u0013');
    }

	public void WiFi_Playback_GetObjectInfoByHandle(int handle){
		PTPIP_lib.printLogf("WiFi_Playback_GetObjectInfoByHandle:" + handle);
		WiFi_Playback_Download(handle, '\u0015');
    }
	
	public void WiFi_RemoteControl_DoCapture(boolean downloadFlag, boolean autoNaming, String fileName) {
		if(stateMachine.WifiParam.bLiveViewStart){// stop live view before capturing
			stateMachine.WifiParam.EvenList.clear();
			WiFi_StopReceiveUDP();
			stateMachine.WifiParam.bLiveViewStart = false;
		}
		stateMachine.WifiParam.rc_quick_image = downloadFlag;
		stateMachine.WifiParam.rc_autoNaming = autoNaming;
		stateMachine.WifiParam.writeFileName = fileName;

		stateMachine.Set_RemoteControl_Status('\u0020');
		Thread thread = new Thread(stateMachine.InitiateCapture_Thread);
		thread.start();
    }
	
	public static byte[] readFile(File file) throws IOException {
	    // Open file
	    RandomAccessFile f = new RandomAccessFile(file, "r");
	    try {
	        // Get and check length
	        long longlength = f.length();
	        int length = (int) longlength;
	        if (length != longlength)
	            throw new IOException("File size >= 2 GB");
	        // Read file and return data
	        byte[] data = new byte[length];
	        f.readFully(data);
	        return data;
	    } finally {
	        f.close();
	    }
	}
	
	public boolean WiFi_SetDSCDateTime() {
		return stateMachine.Set_DSC_DateTime();
	}
	
	public boolean WiFi_RemoteControl_InitiateRecord() {
		return stateMachine.InitiateRecord();
	}
	
	public boolean WiFi_RemoteControl_TempTerminateRecord() {// temp.terminate during record
		return stateMachine.TempTerminateRecord();
	}
	
	public boolean WiFi_RemoteControl_TerminateRecord() {// terminate => stop recording
		return stateMachine.TerminateRecord();
	}
	
	public boolean WiFi_RemoteControl_Zooming(int zoomStep) {
		return stateMachine.Set_Zoom(zoomStep);
	}
	
	// camera DSC properties
	
	public boolean WiFi_SetDSCImageSize(String ImageSize) {
		return stateMachine.Set_DSC_ImageSize(ImageSize);
	}
	
	public String WiFi_GetDSCImageSize() {
		String ImageSize = stateMachine.Get_DSC_ImageSize();
		PTPIP_lib.printLogf("Get_DSC_ImageSize str:" + ImageSize);
		return ImageSize;
	}
	
	public String WiFi_GetDSCSSID() {
		String SSID = stateMachine.Get_DSC_DeviceSSID();
		PTPIP_lib.printLogf("Get_DSC_DeviceSSID str:" + SSID);
		return SSID;
	}
	
	public String WiFi_GetDSCPassword() {
		String Password = stateMachine.Get_DSC_DevicePassword();
		PTPIP_lib.printLogf("Get_DSC_DevicePassword str:" + (Password != null ? "***" : null));
		return Password;
	}
	
	public String WiFi_GetDSCDateTime() {
		String DateTime = stateMachine.Get_DSC_DateTime();
		PTPIP_lib.printLogf("WiFi_GetDSCDateTime str:" + DateTime);
		return DateTime;
	}
	
	public boolean WiFi_SetDSCExposureBias(int mode) {
		return stateMachine.Set_DSC_ExposureBias(mode);
	}
	
	public boolean WiFi_SetDSCFlashMode(int mode) {
		return stateMachine.Set_DSC_FlashMode(mode);
	}
	
	public boolean WiFi_SetDSCWhiteBalanceMode(int mode) {
		return stateMachine.Set_DSC_WhiteBalanceMode(mode);
	}
	
	public boolean WiFi_SetDSCShutterMode(int mode) {
		return stateMachine.Set_DSC_ShutterMode(mode);
	}
	
	public boolean WiFi_SetDSCMakeUpMode(int mode) {
		return stateMachine.Set_DSC_MakeUpMode(mode);
	}
	
	public boolean WiFi_SetDSCAutoRotateMode(int mode) {
		return stateMachine.Set_DSC_AutoRotateMode(mode);
	}
	
	public boolean WiFi_SetDSCSynSaveMode(int mode) {
		return stateMachine.Set_DSC_SynSaveMode(mode);
	}
	
	public boolean WiFi_Send_PTPIPStartLiveView() {
		return stateMachine.Send_PTPIPStartLiveView();
	}
	
	public boolean WiFi_Send_PTPIPStopLiveView() {
		return stateMachine.Send_PTPIPStopLiveView();
	}
	
	public boolean WiFi_SetDSCRemoteControlMode(int mode) {
		return stateMachine.Set_DSC_RemoteControlMode(mode);
	}
	
	public boolean WiFi_SetDSCFunctionalMode(int mode) {
		return stateMachine.Set_DSC_FunctionalMode(mode);
	}
	
	public boolean WiFi_SetDSCAFAreaMode(int mode) {
		return stateMachine.Set_DSC_AFAreaMode(mode);
	}
	
	public boolean WiFi_SetDSCAFLampMode(int mode) {
		return stateMachine.Set_DSC_AFLampMode(mode);
	}
	public boolean WiFi_SetDSCContinuousAFMode(int mode) {
		return stateMachine.Set_DSC_ContinuousAFMode(mode);
	}
	
	public boolean WiFi_SetDSCDateStampMode(int mode) {
		return stateMachine.Set_DSC_DateStampMode(mode);
	}
	
	public boolean WiFi_SetDSCDigitalZoomMode(int mode) {
		return stateMachine.Set_DSC_DigitalZoomMode(mode);
	}
	
	public boolean WiFi_SetDSCStabilizerMode(int mode) {
		return stateMachine.Set_DSC_StabilizerMode(mode);
	}
	
	public boolean WiFi_SetDSCWindCutMode(int mode) {
		return stateMachine.Set_DSC_WindCutMode(mode);
	}
	
	public boolean WiFi_SetDSCQualityMode(int mode) {
		return stateMachine.Set_DSC_QualityMode(mode);
	}
	
	public boolean WiFi_SetDSCISOMode(int mode) {
		return stateMachine.Set_DSC_ISOMode(mode);
	}
	
	public boolean WiFi_SetDSCMaxISOMode(int mode) {
		return stateMachine.Set_DSC_MaxISOMode(mode);
	}
	
	public boolean WiFi_SetDSCFocusMode(int mode) {
		return stateMachine.Set_DSC_FocusMode(mode);
	}
	
	public boolean WiFi_SetDSCMeteringMode(int mode) {
		return stateMachine.Set_DSC_MeteringMode(mode);
	}
	
	public int WiFi_GetDSCBatteryLevel() {
		return stateMachine.Get_DSC_BatteryLevel();
	}
	
	public int WiFi_GetDSCFNumber() {
		return stateMachine.Get_DSC_FNumber();
	}
	
	public int WiFi_GetDSCExposureBias() {
		return stateMachine.Get_DSC_ExposureBias();
	}
	
	public int WiFi_GetDSCFlashMode() {
		int mode = stateMachine.Get_DSC_FlashMode();
		return mode;
	}
	
	public int WiFi_GetDSCWhiteBalanceMode() {
		int mode = stateMachine.Get_DSC_WhiteBalanceMode();
		return mode;
	}
	
	public int WiFi_GetDSCRemoteControlMode() {
		int mode = stateMachine.Get_DSC_RemoteControlMode();
		return mode;
	}
	
	public int WiFi_GetDSCFunctionMode() {
		int mode = stateMachine.Get_DSC_FunctionMode();
		return mode;
	}
	
	public int WiFi_GetDSCFocusMode() {
		int mode = stateMachine.Get_DSC_FocusMode();
		return mode;
	}
	
	public int WiFi_GetDSCMeteringMode() {
		int mode = stateMachine.Get_DSC_MeteringMode();
		return mode;
	}
	
	public int WiFi_GetDSCOpticalZoom() {
		return stateMachine.Get_DSC_FocalLength();
	}
	
	public int[] WiFi_GetDSCMaxOpticalAndDigitalZoomStep() {
		return stateMachine.Get_DSC_MaxZoomStep();
	}
	
	public int WiFi_GetDSCQualityMode() {
		return stateMachine.Get_DSC_QualityMode();
	}
	
	public int WiFi_GetDSCISOMode() {
		return stateMachine.Get_DSC_ISOMode();
	}
	
	public int WiFi_GetDSCMaxISOMode() {
		return stateMachine.Get_DSC_MaxISOMode();
	}
	
	public int WiFi_GetDSCAFAreaMode() {
		return stateMachine.Get_DSC_AFAreaMode();
	}
	
	public int WiFi_GetDSCAFLampMode() {
		return stateMachine.Get_DSC_AFLampMode();
	}
	
	public int WiFi_GetDSCDigitalZoomMode() {
		return stateMachine.Get_DSC_DZoomMode();
	}
	
	public int WiFi_GetDSCDateStampMode() {
		return stateMachine.Get_DSC_DateStampMode();
	}
	
	public int WiFi_GetDSCStabilizerMode() {
		return stateMachine.Get_DSC_StabilizerMode();
	}
	
	public int WiFi_GetDSCWindCutMode() {
		return stateMachine.Get_DSC_WindCutMode();
	}
	
	public int WiFi_SetDSCContinuousAFMode() {
		return stateMachine.Get_DSC_ContinuousAFMode();
	}
	
	public int WiFi_GetDSCMaxZoomStep() {
		int[] zoomSteps = stateMachine.Get_DSC_MaxZoomStep();
		return (zoomSteps != null)? zoomSteps[0] : -1;
	}
	
	public int WiFi_GetFlashCoverMode() {
		return stateMachine.Get_FlashCoverMode();
	}
	
	public int WiFi_GetDSCMode() {
		return stateMachine.Get_DSC_Mode();
	}
	
	public int WiFi_GetDSCRecordingCapability() {
		return stateMachine.Get_DSC_RecordCapability();
	}
	
	public int WiFi_GetTimerMode() {
		return stateMachine.Get_Timer_Mode();
	}
	
	public int WiFi_GetFlashCharge() {
		return stateMachine.Get_FlashCharge();
	}
	
	public int WiFi_GetShutterMode() {
		return stateMachine.Get_ShutterMode();
	}
	
	public int WiFi_GetMakeUpMode() {
		return stateMachine.Get_MakeUpMode();
	}
	
	public int WiFi_GetAutoRotateMode() {
		return stateMachine.Get_AutoRotateMode();
	}
	
	public int WiFi_GetSynSaveMode() {
		return stateMachine.Get_SynSaveMode();
	}
	
	public boolean WiFi_SetDSCDeviceSSID(String strSSID) {
		return stateMachine.Set_DSC_DeviceSSID(strSSID);
	}
	
	public boolean WiFi_SetDSCDevicePassword(String strPassword) {
		return stateMachine.Set_DSC_DevicePassword(strPassword);
	}
	
	public sDeviceParameter WiFi_GetDSCDeviceParameter() {
		sDeviceParameter DeviceParameter = null;
		if(stateMachine.Get_DSC_DeviceParameter()) {
			DeviceParameter = new sDeviceParameter();
			DeviceParameter.DSC_HceMainVersion = stateMachine.WifiParam.DSC_HceMainVersion;
			DeviceParameter.DSC_HceSubVersion = stateMachine.WifiParam.DSC_HceSubVersion;
		}
		
		return DeviceParameter;
	}

	public sDeviceStatus WiFi_GetDSCDeviceStatus() {
		sDeviceStatus DeviceStatus = null;
		
		if(stateMachine.Get_DSC_DeviceStatus()) {
			DeviceStatus = new sDeviceStatus();
			DeviceStatus.FNumber = stateMachine.WifiParam.u16_FNumber;
			DeviceStatus.BatteryLevel = Math.abs(stateMachine.WifiParam.u8_RC_BatteryLevel);
			DeviceStatus.ShutterSpeedNominator = stateMachine.WifiParam.u16_RC_ShutterSpeedNominator;
			DeviceStatus.ShutterSpeedDenominator = stateMachine.WifiParam.u16_RC_ShutterSpeedDenominator;
			DeviceStatus.RemainNum = stateMachine.WifiParam.u32_RC_RemainNum;
			DeviceStatus.RemainVideoSec = stateMachine.WifiParam.u32_RC_RemainVideoSec;
			DeviceStatus.OpticalZoomStep = stateMachine.WifiParam.u8_RC_OpticalZoomStep;
			DeviceStatus.DigitalZoomStep = stateMachine.WifiParam.u8_RC_DigitalZoomStep;
			DeviceStatus.RemainDCFNum = stateMachine.WifiParam.u32_RC_RemainDCFNum;
		}
		
		return DeviceStatus;
	}
	
	public int WiFi_GetDSCCurrentZoomStep() {
		int currentStep = -1;
		sDeviceStatus DeviceStatus = WiFi_GetDSCDeviceStatus();
		if(DeviceStatus != null) currentStep= DeviceStatus.OpticalZoomStep;
		return currentStep;
	}
	
	public int[] WiFi_GetSelectObjectHandles() {
		return stateMachine.Get_SelectObjectHandles();
	}
	
	public sDeviceInfo WiFi_GetDeviceInfo() {
		return stateMachine.Get_DeviceInfo();
	}
	
	public sRtspInfo WiFi_GetRtspInfo() {
		return stateMachine.Get_RtspInfo();
	}
	
	public sFocusInfo WiFi_InitiateS1() {
		return stateMachine.Set_InitiateS1();
	}
	
	public boolean WiFi_ReleaseS1() {
		return stateMachine.Set_ReleaseS1();
	}
	
	public void WiFi_CancelTransfer() {
		stateMachine.Set_CancelTransfer();
	}
	
	public void UrgentCloseSocket() {
		stateMachine.WifiParam.bStopThread = true;
		PTPIP_lib.printLogf("UrgentCloseSocket");
		
		try {
			if(stateMachine.WifiParam.Wifi_Socket_Ref0 != null && stateMachine.WifiParam.Wifi_Socket_Ref0.isConnected())
				stateMachine.WifiParam.Wifi_Socket_Ref0.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			if(stateMachine.WifiParam.Wifi_Socket_Ref1 != null && stateMachine.WifiParam.Wifi_Socket_Ref1.isConnected())
				stateMachine.WifiParam.Wifi_Socket_Ref1.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean WiFi_SetTimeout(int millis) {
		boolean bResult = false;
		if(stateMachine.WifiParam.Wifi_Socket_Ref0 != null) { 
			try {
				stateMachine.WifiParam.Wifi_Socket_Ref0.setSoTimeout(millis);
				stateMachine.WifiParam.timeOutLimit = millis;
				bResult = true;
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}else {
			PTPIP_lib.printLogf("WiFi_SetTimeout socket is null");
		}
		
		return bResult;
	}
	
	public boolean WiFi_IsConnectAlive (){
		boolean blink = true;
		if(stateMachine.WifiParam.rtpClient != null  && stateMachine.WifiParam.rtpClient.CheckLivaViewEnd() == 2) {// 2 = connection force closed
			stateMachine.mPlib.exceptionFlag = true;
			stateMachine.checkException(stateMachine.mPlib.exceptionFlag);
			blink = false;
		}else {
			blink = isSocketAlive();
		}
		
		return blink;
	}
}
