package com.main.Wifi.WiFi_Function;

import android.os.Message;
import android.os.SystemClock;

import com.main.Wifi.PTPIP_Structure.sDeviceInfo;
import com.main.Wifi.PTPIP_Structure.sFocusInfo;
import com.main.Wifi.PTPIP_Structure.sImageBuffer;
import com.main.Wifi.PTPIP_Structure.sPTPIP_Event;
import com.main.Wifi.PTPIP_Structure.sPTPIP_ObjectInfo;
import com.main.Wifi.PTPIP_Structure.sPTPIP_StorageInfo;
import com.main.Wifi.PTPIP_Structure.sRtspInfo;
import com.main.Wifi.PTPIP_Structure.sWifiParam;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class PTPIP_State_Machine 
{
	public sWifiParam WifiParam = null;
	public PTPIP_lib mPlib = null;
	private int targetObjectHandle = 0;
	public int tarObjHandle = 0;
	
	long start,end;
	

	//----------------------------------------------------------------------------------------------------------------------
	
	PTPIP_State_Machine()
	{
		initialVariables();
	}
	
	void initialVariables()
	{
		if(WifiParam==null)
		{
			WifiParam = new sWifiParam();
		}
		WifiParam.shootOn = false;
		WifiParam.zoomOn = false;
		WifiParam.frameRate = 0;
		WifiParam.Writable = false;
		WifiParam.scanResult = false;
		WifiParam.APconnected = false;
		WifiParam.IPgot = false;
		WifiParam.rc_quick_thumb = false;
		WifiParam.rc_quick_image = false;
		WifiParam.rc_autoNaming = false;
		WifiParam.bCreatedWifiThread = false;
		WifiParam.bCreatedWifiEventThread = false;
		WifiParam.bSocketCreate = false;
		WifiParam.bSocketCreate_Evnet = false;
		WifiParam.Wifi_Socket_Ref0 = null;
		WifiParam.Wifi_Socket_Ref1 = null;
		WifiParam.u8_Status_PTPIP_Init = '\0';
		WifiParam.u8_Status_PTPIP_RemoteCtrl = '\0';
		WifiParam.u8_Status_PTPIP_GPS = '\0';
		WifiParam.u32TransactionID = 0;
		WifiParam.u32PTP_SessionID = 0;
		WifiParam.u32PTPIP_SessionID = 0;
		WifiParam.u16_RC_FlashMode = 1;
		WifiParam.u8_Status_PTPIP_Playback = '\0';
		WifiParam.ImageBuffer = new sImageBuffer();
		WifiParam.ImageBuffer.MainBuf = null;
		WifiParam.ImageBuffer.BufferLength = 0;

		WifiParam.u32_PB_NumOfDir = 0;
		WifiParam.u32_PB_NumOfObjOfDirs = null;
		WifiParam.u32_PB_indexOfWorkingDir = -1;
		WifiParam.u32_PB_WorkingObjIndexOfWorkingDir = -1;
		WifiParam.ObjectInfoOfWorkingObject = new sPTPIP_ObjectInfo();
		WifiParam.u16_PB_DownloadType = 0;
		
		WifiParam.folderObjectHandles = null;
		WifiParam.objectHandles = null;
		WifiParam.GpsInfo = null;

		mPlib = new PTPIP_lib(WifiParam);
	}

	
	//----------------------------------------------------------------------------------------------------------------------
	
	char Get_InitPTPIP_Status()
	{
		return WifiParam.u8_Status_PTPIP_Init;
	}

	void Set_InitPTPIP_Status(char msg)
	{
		WifiParam.u8_Status_PTPIP_Init = msg;
	}
	
	public void setTargetObjectHandle(int targetObjectHandle) {
	   this.targetObjectHandle = targetObjectHandle;
	}
	
	// Reduces a name reported by the camera to a single local path component
	private static String localFileName(String name)
	{
		if(name == null)
			return null;
		String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		if(base.equals(".") || base.equals(".."))
			return "";
		return base;
	}
	
	// Puts every state machine into its exception state when the flag is set
	boolean checkException( boolean exceptionFlag )
	{
		if( exceptionFlag )
		{
			PTPIP_lib.printLogf("checkException occur!!");
			Set_InitPTPIP_Status('\u00fa');
			Set_RemoteControl_Status('\u00fa');
			Set_Playback_Status('\u00fa');
			Set_GPS_Status('\u00ff');
			return true;
		}	
		else
		{
			return false;
		}
	}

	
	Runnable Send_Init_PTPIP_MSG_Thread = new Runnable() 
	{
		 @Override  
       public void run() 
       {  
			mPlib.exceptionFlag = false;
			WifiParam.bCreatedWifiThread = true;
       	
			Send_Init_PTPIP_MSG( Get_InitPTPIP_Status(), WifiParam.Wifi_Socket_Ref0 );

			WifiParam.bCreatedWifiThread = false;
			mPlib.exceptionFlag = false;
		 }
	};
	
	
	void Send_Init_PTPIP_MSG( char msg , Socket socket )
	{
		Set_InitPTPIP_Status(msg);
		
		PTPIP_lib.printLogf("Send_Init_PTPIP_MSG msg:" + (int) msg);
		
		switch( msg )
		{
			default :
				
				break;

			case '\u00fb':
				// scan only
				PTPIP_lib.printLogf("scan start");
				WifiParam.scanResult = mPlib.Scan(WifiParam.mWifiManager , WifiParam.ssid);
				PTPIP_lib.printLogf("scan stop");
				PTPIP_lib.printLogf("WifiParam.scanResult: "+WifiParam.scanResult);
			
				if(checkException(mPlib.exceptionFlag))
					return;
				
				Set_InitPTPIP_Status('\u00fc');
				break;

			case '\0':
				// connect to the access point and wait for an IP address
				
				WifiParam.IPgot = false;
				WifiParam.APconnected = false;
				
				PTPIP_lib.printLogf("scan start");
				if(mPlib.ScanAndConnectWifiAP(WifiParam.mWifiManager, WifiParam.ssid) == true)
				{
					WifiParam.APconnected = true;
				}
				
				if(checkException(mPlib.exceptionFlag))
					return;
				
				PTPIP_lib.printLogf("WifiParam.APconnected: "+WifiParam.APconnected);
				PTPIP_lib.printLogf("scan stop");
				
				
				PTPIP_lib.printLogf("IP start");
				if(mPlib.GettingIpOK(WifiParam.mWifiManager) == true)
				{
					WifiParam.IPgot = true;
				}
				
				if(checkException(mPlib.exceptionFlag))
					return;
				
				PTPIP_lib.printLogf("WifiParam.IPgot: "+WifiParam.IPgot);
				PTPIP_lib.printLogf("IP end");
				Set_InitPTPIP_Status('\u00fc');
				break;
				
			case '\u0001':
		
				PTPIP_lib.printLogf("initial ptp start");
				
				if(checkException(mPlib.exceptionFlag))
					return;
				
				Set_InitPTPIP_Status('\u0002');
        
     	case '\u0002':
     		
				//Create command socket
				WifiParam.Wifi_Socket_Ref0 = mPlib.SocketOpenForPTPIP( WifiParam.ip, WifiParam.port );
				if(checkException(mPlib.exceptionFlag))
					return;
												
				Set_InitPTPIP_Status('\u0003');
				
			case '\u0003':
				
				mPlib.InitCmd(WifiParam.Wifi_Socket_Ref0);
				if(checkException(mPlib.exceptionFlag))
					return;
					
				Set_InitPTPIP_Status('\u0004');                	
       
			case '\u0004':
				
				// Create event socket
                WifiParam.Wifi_Socket_Ref1 = mPlib.SocketOpenForPTPIP( WifiParam.ip, WifiParam.port );
                if(checkException(mPlib.exceptionFlag))
                	return;
                
                try 
                {
                	//Android set the timer for socket time out
	    		    WifiParam.Wifi_Socket_Ref1.setSoTimeout(8000);
	    		} 
                catch (SocketException e) 
                {
	    			mPlib.exceptionFlag = true;
					e.printStackTrace();
				}
                
                if(checkException(mPlib.exceptionFlag))
                	return;
                
                Set_InitPTPIP_Status('\u0005');

       		case '\u0005':
       			
                mPlib.InitEvt(WifiParam.Wifi_Socket_Ref1);
            	//create event socket listener
    			WifiParam.EventListenThread = new Thread(EventSocketListener);
    			WifiParam.EventListenThread.start();
                if(checkException(mPlib.exceptionFlag))
                	return;
                
    			Set_InitPTPIP_Status('\u0006');
    			
			case '\u0006':
				
				WifiParam.u32TransactionID = 0;
				
				WifiParam.u32PTP_SessionID = 1;
				
				mPlib.OpenSession(WifiParam.Wifi_Socket_Ref0);
				if(checkException(mPlib.exceptionFlag))
					return;
				
				SystemClock.sleep(500);
				Set_InitPTPIP_Status('\u00f9');
				
			case '\u00f9':
				
				WifiParam.storageID = mPlib.GetStorageIDs(WifiParam.Wifi_Socket_Ref0);
				if(checkException(mPlib.exceptionFlag))
					return;
	 
				sPTPIP_StorageInfo storeInfo = mPlib.GetStorageInfo(WifiParam.Wifi_Socket_Ref0, WifiParam.storageID);
				if(checkException(mPlib.exceptionFlag))
					return;

				if(storeInfo.AccessCapability == '\0')
				{
					WifiParam.Writable = true;
				}
				else
				{
					WifiParam.Writable = false;
				}
				
				SystemClock.sleep(500);
				Set_InitPTPIP_Status('\u00f0');
				
				break;
			case '\u00ff':
				// close the session and both sockets
				try {
						if(WifiParam.Wifi_Socket_Ref0 != null)
						{	
							if(WifiParam.Wifi_Socket_Ref0.isConnected())
							{	
								mPlib.CloseSession(WifiParam.Wifi_Socket_Ref0);				
								WifiParam.Wifi_Socket_Ref0.close();
							}
							if(WifiParam.Wifi_Socket_Ref1 != null)
							{
								if(WifiParam.Wifi_Socket_Ref1.isConnected())
									WifiParam.Wifi_Socket_Ref1.close();
							}
							SystemClock.sleep(1000);
							if(checkException(mPlib.exceptionFlag))
								return;	

							Set_InitPTPIP_Status('\u00fe');
						}
						
					} catch (IOException e) {
						e.printStackTrace();
						Set_InitPTPIP_Status('\u00fa');
					}

				break;
		}
	}

	
	//----------------------------------------------------------------------------------------------------------------------
	
	char Get_RemoteControl_Status()
	{
		return WifiParam.u8_Status_PTPIP_RemoteCtrl;
	}

	void Set_RemoteControl_Status( char Status )
	{
		WifiParam.u8_Status_PTPIP_RemoteCtrl = Status;
	}

	
	Runnable Send_RemoteControl_MSG_Thread = new Runnable() 
	{
		 @Override  
        public void run() 
        {  
			WifiParam.bPreviewCreated = true;
		
			mPlib.exceptionFlag = false;
			do
			{
				Send_RemoteControl_MSG( Get_RemoteControl_Status() , WifiParam.Wifi_Socket_Ref0 );
			}
			while(Get_RemoteControl_Status() != '\u0013' && Get_RemoteControl_Status() != '\u00fa');
			
			WifiParam.bPreviewCreated = false;
			mPlib.exceptionFlag = false;
		 }
	};
	
	
	void Send_RemoteControl_MSG( char msg , Socket socket ) 
	{
		Set_RemoteControl_Status(msg);
		
		switch( msg )
		{
			default : 
				break;
			case '\u0001':

				mPlib.ChangeCameraMode(WifiParam.Wifi_Socket_Ref0, 1);
				mPlib.GetDevicePropValue(WifiParam.Wifi_Socket_Ref0, 53668);
				if(checkException(mPlib.exceptionFlag))
					return;
				Set_RemoteControl_Status('\u0002');

			case '\u0002':

				mPlib.GetDevicePropValue(WifiParam.Wifi_Socket_Ref0, 53666);
				if(checkException(mPlib.exceptionFlag))
					return;
				Set_RemoteControl_Status('\u0003');
				
			case '\u0003':
				
				mPlib.GetDevicePropValue(WifiParam.Wifi_Socket_Ref0, 53341);
				if(checkException(mPlib.exceptionFlag))
					return;
				Set_RemoteControl_Status('\u0004');				
				
			case '\u0004':
				mPlib.StartLiveView(WifiParam.Wifi_Socket_Ref0);
				if(checkException(mPlib.exceptionFlag))
					return;		

				Set_RemoteControl_Status('\u0005');
			case '\u0005':
				{
					// wait up to 5 seconds for the camera to become ready
					start = SystemClock.elapsedRealtime();
					while(!mPlib.DeviceReady(WifiParam.Wifi_Socket_Ref0))
					{
						end = SystemClock.elapsedRealtime();
						if(end-start>5000)
						{
							mPlib.exceptionFlag = true;
						}
						if(checkException(mPlib.exceptionFlag))
							break;
					}
					if(checkException(mPlib.exceptionFlag))
						return;
					WifiParam.liveViewBreakFlag = false;
					Set_RemoteControl_Status('\u0006');
				}
			case '\u0006':

				mPlib.GetOneliveViewImage(WifiParam.Wifi_Socket_Ref0, WifiParam.ImageBuffer);
				if(checkException(mPlib.exceptionFlag))
					return;
				Set_RemoteControl_Status('\u000f');
			case '\u000f':
				// choose the next step of the live view loop
				
				if(WifiParam.flashFlag)
				{
					Set_RemoteControl_Status('\u0050');
				}
				else if(WifiParam.shootOn)
				{
					Set_RemoteControl_Status('\u0020');
				}
				else if(WifiParam.liveViewBreakFlag)
				{
					Set_RemoteControl_Status('\u0010');
				}
				else if(WifiParam.zoomOn)
				{
					if(WifiParam.tele == 1)
					{
						Set_RemoteControl_Status('\u0030');
					}
					else
					{
						Set_RemoteControl_Status('\u0031');
					}
				}
				else
				{
					Set_RemoteControl_Status('\u0006');
				}
				break;

			case '\u0010':

				mPlib.EndLiveView(WifiParam.Wifi_Socket_Ref0);
				if(checkException(mPlib.exceptionFlag))
					return;
				Set_RemoteControl_Status('\u0011');

			case '\u0011':

				start = SystemClock.elapsedRealtime();
				while(!mPlib.DeviceReady(WifiParam.Wifi_Socket_Ref0))
				{
					end = SystemClock.elapsedRealtime();
					if(end-start>5000)
					{
						mPlib.exceptionFlag = true;
					}
					if(checkException(mPlib.exceptionFlag))
						break;
				}
				if(checkException(mPlib.exceptionFlag))
					return;
				Set_RemoteControl_Status('\u0012');

			case '\u0012':

				mPlib.ChangeCameraMode(WifiParam.Wifi_Socket_Ref0, 0);
				if(checkException(mPlib.exceptionFlag))
					return;
				Set_RemoteControl_Status('\u0013');
				break;

			case '\u0020':

				start = SystemClock.elapsedRealtime();
				while(!mPlib.DeviceReady(WifiParam.Wifi_Socket_Ref0))
				{
					end = SystemClock.elapsedRealtime();
					if(end-start>5000)
					{
						mPlib.exceptionFlag = true;
					}
					if(checkException(mPlib.exceptionFlag))
						break;
				}
				if(checkException(mPlib.exceptionFlag))
				{
					WifiParam.shootOn = false;
					return;
				}
				Set_RemoteControl_Status('\u0021');
				
			case '\u0021': //shoot
			
				if(!mPlib.InitiateCaptureRecInMedia(WifiParam.Wifi_Socket_Ref0))
				{
					Set_RemoteControl_Status('\u0006');
					mPlib.exceptionFlag = false;
					WifiParam.shootOn = false;
					return;
				}else{
					if(checkException(mPlib.exceptionFlag))
					{
						WifiParam.shootOn = false;
						return;
					}
				}
				Set_RemoteControl_Status('\u0022');
			case '\u0022':
				try 
				{
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				start = SystemClock.elapsedRealtime();
				while(true)
				{
					SystemClock.sleep(200);
					end = SystemClock.elapsedRealtime();
					PTPIP_lib.printLogf("end-start: "+(end-start));
					if((end-start) > 12000)
					{
						break;
					}

					if(checkException(mPlib.exceptionFlag))
						break;
				}
				
				if(WifiParam.shootOn)
				{
					WifiParam.shootOn = false;
				}
				else{
					return;
				}
				
				if(checkException(mPlib.exceptionFlag))
					return;
				
				WifiParam.storageID = mPlib.GetStorageIDs(WifiParam.Wifi_Socket_Ref0);
				if(checkException(mPlib.exceptionFlag))
					return;
				
				if(WifiParam.DCIMHandle==-1)
				{
					WifiParam.u32_PB_NumOfDir = mPlib.GetObjectRootHandles(WifiParam.Wifi_Socket_Ref0, WifiParam.storageID, 12289, 0xFFFFFFFF);
					if(checkException(mPlib.exceptionFlag))
						return;
					for(int j=0;j<WifiParam.u32_PB_NumOfDir;j++)
					{
						WifiParam.DCIMHandle = WifiParam.folderObjectHandles[j]; 
						mPlib.GetObjectInfo(WifiParam.Wifi_Socket_Ref0, WifiParam.DCIMHandle);
						if(checkException(mPlib.exceptionFlag))
							break;
						if(WifiParam.ObjectInfoOfWorkingObject.filename.toUpperCase().equals("DCIM"))
						{
							PTPIP_lib.printLogf("find DCIM folder handle:" + WifiParam.DCIMHandle);
							break;
						}
					}
					if(checkException(mPlib.exceptionFlag))
						return;
				}
				
				WifiParam.u32_PB_NumOfDir = mPlib.GetObjectRootHandles(WifiParam.Wifi_Socket_Ref0, WifiParam.storageID, 12289, WifiParam.DCIMHandle);
				if(checkException(mPlib.exceptionFlag))
					return;
				
				WifiParam.u32_PB_DirNames = new String[WifiParam.u32_PB_NumOfDir];
				for(int i=0;i<WifiParam.u32_PB_NumOfDir;i++)
				{
					mPlib.GetObjectInfo(WifiParam.Wifi_Socket_Ref0, WifiParam.folderObjectHandles[i]);
					if(checkException(mPlib.exceptionFlag))
						break;
					WifiParam.u32_PB_DirNames[i] = WifiParam.ObjectInfoOfWorkingObject.filename; 
					PTPIP_lib.printLogf("folderName: "+WifiParam.u32_PB_DirNames[i]);
				}
				if(checkException(mPlib.exceptionFlag))
					return;
				
				WifiParam.objectStorePath += "/" + localFileName(WifiParam.u32_PB_DirNames[WifiParam.u32_PB_NumOfDir-1]) + "/";
				if(checkException(mPlib.exceptionFlag))
					return;
				
				WifiParam.u32_PB_NumOfObjOfDirs = new int[WifiParam.u32_PB_NumOfDir];
				
				WifiParam.u32_PB_NumOfObjOfDirs[WifiParam.u32_PB_NumOfDir-1] = mPlib.GetObjectHandles(WifiParam.Wifi_Socket_Ref0, WifiParam.storageID, WifiParam.nFilterFileType, WifiParam.folderObjectHandles[WifiParam.u32_PB_NumOfDir-1] , WifiParam.objectHandles);
				if(checkException(mPlib.exceptionFlag))
					return;
				
				if(WifiParam.rc_quick_thumb)
				{
					Set_RemoteControl_Status('\u0023');
					return;
				}
				else if(WifiParam.rc_quick_image)
				{
					Set_RemoteControl_Status('\u0025');
					return;
				}
				else
				{
					Set_RemoteControl_Status('\u0006');
				}
				break;
				
			case '\u0025':
				
				if(WifiParam.rc_autoNaming)
				{
					mPlib.GetObjectInfo(WifiParam.Wifi_Socket_Ref0, targetObjectHandle);
					if(checkException(mPlib.exceptionFlag))
						return;
					
					WifiParam.writeFileName = localFileName(WifiParam.ObjectInfoOfWorkingObject.filename);
				}
				
				mPlib.GetObject(WifiParam.Wifi_Socket_Ref0, targetObjectHandle, WifiParam.writeFileName, WifiParam.objectStorePath);

				if(checkException(mPlib.exceptionFlag))
					return;
				
				Set_RemoteControl_Status('\u0006');
				
				break;
				
			case '\u0030':
			case '\u0031':
			
				mPlib.ZoomControl(WifiParam.Wifi_Socket_Ref0, WifiParam.wide, WifiParam.tele);
				if(checkException(mPlib.exceptionFlag))
					return;
					
				Set_RemoteControl_Status('\u0006');
				
				break;

			case '\u0050':
			
				mPlib.SetFlashMode(WifiParam.Wifi_Socket_Ref0, WifiParam.flashMode);
				WifiParam.flashFlag = false;
				if(checkException(mPlib.exceptionFlag))
					return;
					
				Set_RemoteControl_Status('\u0006');
				
				break;	
				
			case '\u0023':
				
				mPlib.GetThumb(WifiParam.Wifi_Socket_Ref0, targetObjectHandle, WifiParam.writeFileName, WifiParam.thumbStorePath);
				if(checkException(mPlib.exceptionFlag))
					return;
				if(WifiParam.rc_quick_image)
				{
					Set_RemoteControl_Status('\u0025');
					return;
				}
				Set_RemoteControl_Status('\u0006');
				
				break;
			case '\u0024':
				{
					mPlib.GetNormalThumb(WifiParam.Wifi_Socket_Ref0, targetObjectHandle, WifiParam.writeFileName, WifiParam.thumbStorePath);
					if(checkException(mPlib.exceptionFlag))
						return;
					if(WifiParam.rc_quick_image)
					{
						Set_RemoteControl_Status('\u0025');
						return;
					}
					Set_RemoteControl_Status('\u0006');
				}				
				break;
		}
		
	}


	//----------------------------------------------------------------------------------------------------------------------
	
	char Get_Playback_Status()
	{
		return WifiParam.u8_Status_PTPIP_Playback;
	}

	public void CancelPartialDownload()
	{
		WifiParam.bDownloadCancel = true;
	}
	
	void Set_Playback_Status( char Status )
	{
		WifiParam.u8_Status_PTPIP_Playback = Status;
	}
	
	Runnable Send_Playback_MSG_Thread = new Runnable() 
	{
		 @Override  
      public void run() 
      {  
			mPlib.exceptionFlag = false;
			WifiParam.bCreatedWifiThread = true;
		 
			do
			{
				Send_Playback_MSG( Get_Playback_Status(), WifiParam.Wifi_Socket_Ref0 );
			}
			while( Get_Playback_Status() != '\u0003' && 
					 Get_Playback_Status() != '\u0016' &&
					 Get_Playback_Status() != '\u0018' &&
					 Get_Playback_Status() != '\u00fa' );
			
			WifiParam.bCreatedWifiThread = false;
			mPlib.exceptionFlag = false;
		 }
	};
	
	
	void Send_Playback_MSG( char msg , Socket socket )
	{
		Set_Playback_Status(msg);

		PTPIP_lib.printLogf("Send_Playback_MSG:" + (int) msg);
		
		switch( msg )
		{
			default : 

				break;
					
			case '\u0001':

				WifiParam.storageID = mPlib.GetStorageIDs(WifiParam.Wifi_Socket_Ref0);

				PTPIP_lib.printLogf("WifiParam.DCIMHandle:" + WifiParam.DCIMHandle);
				if(WifiParam.DCIMHandle==-1)
				{
					WifiParam.u32_PB_NumOfDir = mPlib.GetObjectRootHandles(WifiParam.Wifi_Socket_Ref0, WifiParam.storageID, 12289, 0xFFFFFFFF);
					for(int j=0;j<WifiParam.u32_PB_NumOfDir;j++)
					{
						WifiParam.DCIMHandle = WifiParam.folderObjectHandles[j]; 
						mPlib.GetObjectInfo(WifiParam.Wifi_Socket_Ref0, WifiParam.DCIMHandle);
						if(checkException(mPlib.exceptionFlag))
							break;
						PTPIP_lib.printLogf("folder name:" + WifiParam.ObjectInfoOfWorkingObject.filename);
						if(WifiParam.ObjectInfoOfWorkingObject.filename.toUpperCase().equals("DCIM"))
						{
							PTPIP_lib.printLogf("find DCIM folder handle:" + WifiParam.DCIMHandle);
							break;
						}
					}
					if(checkException(mPlib.exceptionFlag))
						return;
					
					
				}
				WifiParam.u32_PB_NumOfDir = mPlib.GetObjectRootHandles(WifiParam.Wifi_Socket_Ref0, WifiParam.storageID, 12289, WifiParam.DCIMHandle);
				if(checkException(mPlib.exceptionFlag))
					return;

				WifiParam.u32_PB_DirNames = new String[WifiParam.u32_PB_NumOfDir];

				for(int i=0;i<WifiParam.u32_PB_NumOfDir;i++)
				{
					mPlib.GetObjectInfo(WifiParam.Wifi_Socket_Ref0, WifiParam.folderObjectHandles[i]);
					if(checkException(mPlib.exceptionFlag))
						break;
					WifiParam.u32_PB_DirNames[i] = WifiParam.ObjectInfoOfWorkingObject.filename; 
					PTPIP_lib.printLogf("folderName: "+WifiParam.u32_PB_DirNames[i]);
				}
				if(checkException(mPlib.exceptionFlag))
					return;

				WifiParam.u32_PB_NumOfObjOfDirs = new int[WifiParam.u32_PB_NumOfDir];
								
				PTPIP_lib.printLogf("WifiParam.u32_PB_NumOfDir: "+WifiParam.u32_PB_NumOfDir);

				Set_Playback_Status('\u0002');
				
			case '\u0002':
				
				for(int i=0;i<WifiParam.u32_PB_NumOfDir;i++)
				{
					WifiParam.u32_PB_NumOfObjOfDirs[i] = mPlib.GetNumOfObject(WifiParam.Wifi_Socket_Ref0, WifiParam.storageID, WifiParam.nFilterFileType, WifiParam.folderObjectHandles[i]);
					PTPIP_lib.printLogf("WifiParam.u32_PB_NumOfObjOfDirs["+i+"]: "+WifiParam.u32_PB_NumOfObjOfDirs[i]);
					if(checkException(mPlib.exceptionFlag))
						break;
				}

				if(checkException(mPlib.exceptionFlag))
					return;

				Set_Playback_Status('\u0003');
				
				break;
				
			case '\u0010':

				WifiParam.u32_PB_NumOfObjOfDirs[WifiParam.u32_PB_indexOfWorkingDir] = mPlib.GetObjectHandles(WifiParam.Wifi_Socket_Ref0, WifiParam.storageID, WifiParam.nFilterFileType, WifiParam.folderObjectHandles[WifiParam.u32_PB_indexOfWorkingDir] , WifiParam.objectHandles);
				if(checkException(mPlib.exceptionFlag))
					return;
				Set_Playback_Status('\u0011');
               
			case '\u0011':
				PTPIP_lib.printLogf("PLAYBACK_DOWNLOAD_STEP_1_SET_OBJECT_INDEX");
				targetObjectHandle = WifiParam.objectHandles[WifiParam.u32_PB_WorkingObjIndexOfWorkingDir];
				
				PTPIP_lib.printLogf("PLAYBACK_DOWNLOAD_STEP_1_SET_OBJECT_INDEX ObjectHandle: "+ targetObjectHandle + " ObjIndex: " + WifiParam.u32_PB_WorkingObjIndexOfWorkingDir);
				Set_Playback_Status(WifiParam.u16_PB_DownloadType);
				
				break;
			case '\u0012':
				{

					PTPIP_lib.printLogf("PLAYBACK_DOWNLOAD_THUMB:" + targetObjectHandle);
					
					mPlib.GetThumb(WifiParam.Wifi_Socket_Ref0, targetObjectHandle, WifiParam.writeFileName, WifiParam.thumbStorePath);
					if(checkException(mPlib.exceptionFlag))
						return;
					
					if(mPlib.noThumbnialFlag)
					{						
						Set_Playback_Status('\u0018');
						return;
					}
					
					Set_Playback_Status('\u0016');
					
				}
				break;
			case '\u0017':
				{

					PTPIP_lib.printLogf("PLAYBACK_DOWNLOAD_NORMAL_THUMB:" + WifiParam.writeFileName);
					
					mPlib.GetNormalThumb(WifiParam.Wifi_Socket_Ref0, targetObjectHandle, WifiParam.writeFileName, WifiParam.thumbStorePath);
					if(checkException(mPlib.exceptionFlag))
						return;
					
					if(mPlib.noThumbnialFlag)
					{						
						Set_Playback_Status('\u0018');
						return;
					}
					
					Set_Playback_Status('\u0016');
					
				}
				break;
			case '\u0015':
				{

					
					PTPIP_lib.printLogf("PLAYBACK_DOWNLOAD_INFO:" + targetObjectHandle);
					 
					mPlib.GetObjectInfo(WifiParam.Wifi_Socket_Ref0, targetObjectHandle);
					PTPIP_lib.printLogf("noThumbnialFlag:"+mPlib.noThumbnialFlag);
					if(checkException(mPlib.exceptionFlag))
				   		 return;
					
					if(mPlib.noThumbnialFlag)
					{

				   		 Set_Playback_Status('\u0018');
						return;
					}
					
					PTPIP_lib.printLogf("PTPIP_Playback_Status:PLAYBACK_DOWNLOAD_COMPLETE");
					Set_Playback_Status('\u0016');
					
				}
				break;
			case '\u0013':
				{	
					PTPIP_lib.printLogf("PLAYBACK_DOWNLOAD_OBJECT:" + WifiParam.writeFileName);
					
					mPlib.GetObject(WifiParam.Wifi_Socket_Ref0, targetObjectHandle, WifiParam.writeFileName, WifiParam.objectStorePath);
				   
					if(checkException(mPlib.exceptionFlag))
						return;
					
					if(mPlib.noThumbnialFlag)
					{						
						Set_Playback_Status('\u0018');
						return;
					}
					
					Set_Playback_Status('\u0016');
				}
				break;
				
			
			case '\u0014':
			{	
				PTPIP_lib.printLogf("PLAYBACK_DOWNLOAD_OBJECT_PARTIAL:" + WifiParam.writeFileName+"  bDownloadCancel"+WifiParam.bDownloadCancel);

				int state = 0 ;
				WifiParam.u32_PB_DownloadObjectTotalSize = 0;
				WifiParam.u32_PB_DownloadPartialoffset = 0;
				
				// download in chunks until done, failed or cancelled
				while(true)
				{
					if(WifiParam.bDownloadCancel == true )
					{
						WifiParam.bDownloadCancel = false;
						
						mPlib.DeletePartialObject(WifiParam.writeFileName, WifiParam.objectStorePath);
						break;
					}

					if(WifiParam.bVendorPartial == true && WifiParam.ObjectInfoOfWorkingObject.ObjectFormat == '\u3801')
					{
					     state = mPlib.GetObjectPartial(WifiParam.Wifi_Socket_Ref0, targetObjectHandle, WifiParam.writeFileName, WifiParam.objectStorePath, WifiParam.u32_PB_DownloadPartialoffset, WifiParam.u32_PB_DownloadPartialSize ,1) ;
					}
					else
						state = mPlib.GetObjectPartial(WifiParam.Wifi_Socket_Ref0, targetObjectHandle, WifiParam.writeFileName, WifiParam.objectStorePath, WifiParam.u32_PB_DownloadPartialoffset, WifiParam.u32_PB_DownloadPartialSize ) ;

					if(state == 0 )
					{
				   		break ;
					}
					else if(state == 1)
					{
					     WifiParam.u32_PB_DownloadPartialoffset += WifiParam.u32_PB_DownloadPartialSize ;
					}
					else if(state == 2)
					{
				   		 break ;
					}
				}
			
				if(WifiParam.bVendorPartial == true && WifiParam.ObjectInfoOfWorkingObject.ObjectFormat == '\u3801')
				{
				   	WifiParam.u32_PB_DownloadPartialoffset = WifiParam.u32_PB_DownloadObjectTotalSize ;
				 }
				else
				{
				    	WifiParam.u32_PB_DownloadPartialoffset = WifiParam.ObjectInfoOfWorkingObject.ObjectCompressSize ;
				}

				if(checkException(mPlib.exceptionFlag))
					return;
				
				if(mPlib.noThumbnialFlag)
				{
					Set_Playback_Status('\u0018');
					return;
				}
				
				Set_Playback_Status('\u0016');
				

			}
			break;
			case '\u0016':
				
				PTPIP_lib.printLogf("PLAYBACK_DOWNLOAD_COMPLETE");
			
				break;
			
			case '\u0018':
				
				PTPIP_lib.printLogf("PLAYBACK_FILE_ERROR!");

				break;
		}
	}
	
	
	//----------------------------------------------------------------------------------------------------------------------
	
	char Get_GPS_Status()
	{
		return WifiParam.u8_Status_PTPIP_GPS;
	}

	void Set_GPS_Status(char Status)
	{
		WifiParam.u8_Status_PTPIP_GPS = Status;
	}

	Runnable Send_GPS_MSG_Thread = new Runnable() 
	{
		 @Override  
      public void run() 
      {  
			PTPIP_lib.printLogf("gps thread in");
			mPlib.exceptionFlag = false;
			WifiParam.bCreatedWifiThread = true;
			
			Send_GPS_MSG( Get_GPS_Status(), WifiParam.Wifi_Socket_Ref0 );
			
			WifiParam.bCreatedWifiThread = false;
			mPlib.exceptionFlag = false;
			PTPIP_lib.printLogf("gps thread out");
		 }
	};
	
	
	void Send_GPS_MSG( char msg , Socket socket )
	{
		Set_GPS_Status(msg);
		
		PTPIP_lib.printLogf("msg: "+(int) msg);

		switch( msg )
		{
			default : 
				PTPIP_lib.printLogf("unknown");
				break;
			case '\0':
				
				PTPIP_lib.printLogf("GPS_STEP_0_SEND_GPS_INFO");
				mPlib.SetGPSInfo(WifiParam.Wifi_Socket_Ref0, WifiParam.GpsInfo, WifiParam.GPS_Count);
				if(checkException(mPlib.exceptionFlag))
					return;
				
				Set_GPS_Status('\u0001');
			case '\u0001':
				
				PTPIP_lib.printLogf("GPS_STEP_1_SEND_COMPLETE");
				break;
		}
	}
	public boolean SendGpxFile(sPTPIP_ObjectInfo ObjectInfo, byte[] ObjectData, int ObjectDataLendth)
	{
		boolean boolApiRet = mPlib.SendObjectInfo(WifiParam.Wifi_Socket_Ref0, ObjectInfo);
		checkException(mPlib.exceptionFlag);
		
		if(boolApiRet)
		{
			boolApiRet = mPlib.SendObject(WifiParam.Wifi_Socket_Ref0, ObjectData, ObjectDataLendth);
			checkException(mPlib.exceptionFlag);
		}
		
		return boolApiRet;
		
	}
	public boolean InitiateRecord()
	{
		boolean InitiateContinousShootRetCodeRet = false;
		
		InitiateContinousShootRetCodeRet = mPlib.InitiateRecordRecInMedia(WifiParam.Wifi_Socket_Ref0);
		return InitiateContinousShootRetCodeRet;

	}
	
	public boolean TempTerminateRecord()
	{
		boolean TempTerminateShootRetCodeRet = false;
		TempTerminateShootRetCodeRet = mPlib.TerminateRecordRecInMedia(WifiParam.Wifi_Socket_Ref0);
		
		return TempTerminateShootRetCodeRet;

	}
	
	public boolean TerminateRecord()
	{
		boolean TempTerminateShootRetCodeRet = false;
		WifiParam.EvenList.clear();
		targetObjectHandle = -1;
		TempTerminateShootRetCodeRet = mPlib.TerminateRecordRecInMedia(WifiParam.Wifi_Socket_Ref0);
		if(TempTerminateShootRetCodeRet)
		{
			
			int timeOutCount = 0;
			
			// wait for the object-added and capture-complete events
			while(true)
			{
			
			
				if(timeOutCount>100)
				{
					targetObjectHandle = -1;
					TempTerminateShootRetCodeRet = false;
					PTPIP_lib.printLogf("TerminateRecord time out!!");
					break;
				}
				if(WifiParam.EvenList.size()>0)
				{
					sPTPIP_Event event = WifiParam.EvenList.get(0);
					
					if(event.eventCode == 16386)
					{
						targetObjectHandle = event.eventParameter;						
						tarObjHandle = event.eventParameter;						
						PTPIP_lib.printLogf("tarObjHandle :"+tarObjHandle);						
						WifiParam.EvenList.remove(0);
					}
					else if(event.eventCode == 16397)
					{
						WifiParam.EvenList.remove(0);
						if(targetObjectHandle == -1)
						{
							PTPIP_lib.printLogf("targetObjectHandle error!!");
							TempTerminateShootRetCodeRet = false;
						}						
						break;
					}
					else
					{
						WifiParam.EvenList.remove(0);
					}
				}
				else
				{
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				timeOutCount++;;
			}
		}
		
		return TempTerminateShootRetCodeRet;

	}
	public boolean Set_Zoom(int value) 
	{
		WifiParam.EvenList.clear();
		
		boolean ret = false;
		
		if( value > 0 )
		{
			ret  = mPlib.ZoomControl(WifiParam.Wifi_Socket_Ref0, 0, value);	
		}
		else if( value < 0 )
		{
			ret  = mPlib.ZoomControl(WifiParam.Wifi_Socket_Ref0, Math.abs(value), 0);
		}
		else
		{
			return true;
		}
		
		if(ret)
		{
			PTPIP_lib.printLogf("Set_Zoom get event");
			
			int timeOutCount = 0;
			
			// wait for the zoom-complete event
			while(true)
			{
			
				if(checkException(mPlib.exceptionFlag))
				{	
					ret = false;
					break;
				}
				
				if(timeOutCount*100>WifiParam.timeOutLimit&&WifiParam.timeOutLimit!=0)
				{
					ret = false;
					break;
				}
				if(WifiParam.EvenList.size()>0)
				{
					sPTPIP_Event event = WifiParam.EvenList.get(0);
					
					if(event.eventCode == 51713)
					{
						PTPIP_lib.printLogf("get zoom event complete");
						WifiParam.EvenList.remove(0);
						break;
					}
					else
					{
						WifiParam.EvenList.remove(0);
					}
				}
				else
				{
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				timeOutCount++;;
			}
			
			
		}
		
	
		return ret;
	}
	
	public boolean Set_DSC_DateTime()
	{
		SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd'T'HHmmss");
		String str=format.format(new Date());
		PTPIP_lib.printLogf("Set_DSC_DateTime str:" + str);
		
		boolean ret = false;
		
		try 
		{
			ret = mPlib.SetDateTime(WifiParam.Wifi_Socket_Ref0, str);
		} 
		catch (IOException e) 
		{				
			e.printStackTrace();
		}
		
		return ret;
	}
	
	public boolean Set_DSC_ImageSize(String size)
	{
		String str = size;
		
		PTPIP_lib.printLogf("Set_DSC_ImageSize str:" + str);
		
		boolean ret = false;
		
		try 
		{
			ret = mPlib.SetImageSize(WifiParam.Wifi_Socket_Ref0, str);
		} 
		catch (IOException e) 
		{				
			e.printStackTrace();
		}
		
		return ret;
	}
	
	public String Get_DSC_ImageSize()
	{
		return mPlib.GetImageSize(WifiParam.Wifi_Socket_Ref0);
	}
	
	public String Get_DSC_DeviceSSID()
	{
		return mPlib.GetDeviceSSID(WifiParam.Wifi_Socket_Ref0);
	}
	
	public String Get_DSC_DevicePassword()
	{
		return mPlib.GetDevicePassword(WifiParam.Wifi_Socket_Ref0);
	}
	
	public String Get_DSC_DateTime()
	{
		return mPlib.GetDSCDateTime(WifiParam.Wifi_Socket_Ref0);
	}
	
	public boolean Set_DSC_ExposureBias(int bias)
	{
		boolean ret = false;
		
		int option = bias;
		
		PTPIP_lib.printLogf("Set_DSC_ExposureBias option:" + option);
		
		ret = mPlib.SetExposureBias(WifiParam.Wifi_Socket_Ref0, option);

		return ret;
	}
	
	public boolean Set_DSC_FlashMode(int mode)
	{
		boolean ret = false;
		
		int option = mode;
		
		PTPIP_lib.printLogf("Set_DSC_FlashMode option:" + option);
		
		ret = mPlib.SetFlashMode(WifiParam.Wifi_Socket_Ref0, option);

		return ret;
	}
	
	public boolean Set_DSC_WhiteBalanceMode(int mode)
	{
		boolean ret = false;
		
		int option = mode;
		
		PTPIP_lib.printLogf("Set_DSC_WhiteBalanceMode option:" + option);
		
		ret = mPlib.SetWhiteBalanceMode(WifiParam.Wifi_Socket_Ref0, option);

		return ret;
	}
	
	public boolean Set_DSC_ShutterMode(int mode)
	{
		boolean ret = false;
		
		int option = mode;
		
		PTPIP_lib.printLogf("Set_DSC_ShutterMode option:" + option);
		
		ret = mPlib.SetShutterMode(WifiParam.Wifi_Socket_Ref0, option);

		return ret;
	}
	
	public boolean Set_DSC_MakeUpMode(int mode)
	{
		boolean ret = false;
		
		int option = mode;
		
		PTPIP_lib.printLogf("Set_DSC_MakeUpMode option:" + option);
		
		ret = mPlib.SetMakeUpMode(WifiParam.Wifi_Socket_Ref0, option);

		return ret;
	}
	
	public boolean Set_DSC_AutoRotateMode(int mode)
	{
		boolean ret = false;
		
		int option = mode;
		
		PTPIP_lib.printLogf("Set_DSC_AutoRotateMode option:" + option);
		
		ret = mPlib.SetAutoRotateMode(WifiParam.Wifi_Socket_Ref0, option);

		return ret;
	}
	
	public boolean Set_DSC_SynSaveMode(int mode)
	{
		boolean ret = false;
		
		int option = mode;
		
		PTPIP_lib.printLogf("Set_DSC_SynSaveMode option:" + option);
		
		ret = mPlib.SetSynSaveMode(WifiParam.Wifi_Socket_Ref0, option);

		return ret;
	}
	
	public boolean Set_DSC_DeviceSSID(String str)
	{
		boolean ret = false;
		
		String strSSID = str;
		
		PTPIP_lib.printLogf("Set_DSC_DeviceSSID str:" + strSSID);
		
		try 
		{
			ret = mPlib.SetDeviceSSID(WifiParam.Wifi_Socket_Ref0, strSSID);
		} 
		catch (IOException e) 
		{				
			e.printStackTrace();
		}
		
		return ret;
	}
	
	public boolean Set_DSC_DevicePassword(String str)
	{
		boolean ret = false;
		
		String Password = str;
		
		PTPIP_lib.printLogf("Set_DSC_DevicePassword");
		
		try 
		{
			ret = mPlib.SetDevicePassword(WifiParam.Wifi_Socket_Ref0, Password);
		} 
		catch (IOException e) 
		{				
			e.printStackTrace();
		}
		
		return ret;
	}
	
	public boolean PTPIP_TempCature()
	{
		boolean ret = false;
					
		ret = mPlib.InitiateCapture(WifiParam.Wifi_Socket_Ref0);
		
		return ret;	
		
	}
	public boolean Send_PTPIPStartLiveView()
	{
		boolean ret = false;
		PTPIP_lib.printLogf("Send_PTPIPStartLiveView ");		
		ret = mPlib.Send_PTPIPStartLiveView(WifiParam.Wifi_Socket_Ref0);		
		return ret;	
	}
	public boolean Send_PTPIPStopLiveView()
	{
		boolean ret = false;
		PTPIP_lib.printLogf("Send_PTPIPStopLiveView ");		
		ret = mPlib.Send_PTPIPStopLiveView(WifiParam.Wifi_Socket_Ref0);		
		return ret;	
	}
	
	public boolean Set_DSC_RemoteControlMode(int lock)
	{
		boolean ret = false;
		
		int option = lock;
		
		PTPIP_lib.printLogf("Set_DSC_RemoteControlMode option:" + option);
		
		ret = mPlib.SetRemoteControlMode(WifiParam.Wifi_Socket_Ref0, option);

		return ret;
	}
	
	public boolean Set_DSC_FunctionalMode(int mode)
	{
		boolean ret = false;
		
		int option = mode;
		
		PTPIP_lib.printLogf("Set_DSC_FunctionalMode option:" + option);
		
		ret = mPlib.SetFunctionalMode(WifiParam.Wifi_Socket_Ref0, option);

		return ret;
	}
	
	public boolean Set_DSC_FocusMode(int mode)
	{
		boolean ret = false;
		
		int option = mode;
		
		PTPIP_lib.printLogf("Set_DSC_FocusMode option:" + option);
		
		ret = mPlib.SetFocusMode(WifiParam.Wifi_Socket_Ref0, option);

		return ret;
	}
	
	public boolean Set_DSC_AFAreaMode(int mode)
	{
		boolean ret = false;
		
		int option = mode;
		
		PTPIP_lib.printLogf("Set_DSC_AFAreaMode option:" + option);
		
		ret = mPlib.SetAFAreaMode(WifiParam.Wifi_Socket_Ref0, option);

		return ret;
	}
	
	public boolean Set_DSC_AFLampMode(int mode)
	{
		boolean ret = false;
		
		int option = mode;
		
		PTPIP_lib.printLogf("Set_DSC_AFLampMode option:" + option);
		
		ret = mPlib.SetAFLampMode(WifiParam.Wifi_Socket_Ref0, option);

		return ret;
	}
	
	public boolean Set_DSC_ContinuousAFMode(int mode)
	{
		boolean ret = false;
		
		int option = mode;
		
		PTPIP_lib.printLogf("Set_DSC_ContinuousAFMode option:" + option);
		
		ret = mPlib.SetContinuousAFMode(WifiParam.Wifi_Socket_Ref0, option);

		return ret;
	}
	
	public boolean Set_DSC_DateStampMode(int mode)
	{
		boolean ret = false;
		
		int option = mode;
		
		PTPIP_lib.printLogf("Set_DSC_DateStampMode option:" + option);
		
		ret = mPlib.SetDateStampMode(WifiParam.Wifi_Socket_Ref0, option);

		return ret;
	}
	
	public boolean Set_DSC_DigitalZoomMode(int mode)
	{
		boolean ret = false;
		
		int option = mode;
		
		PTPIP_lib.printLogf("Set_DSC_DigitalZoomMode option:" + option);
		
		ret = mPlib.SetDigitalZoomMode(WifiParam.Wifi_Socket_Ref0, option);

		return ret;
	}
	
	public boolean Set_DSC_StabilizerMode(int mode)
	{
		boolean ret = false;
		
		int option = mode;
		
		PTPIP_lib.printLogf("Set_DSC_StabilizerMode option:" + option);
		
		ret = mPlib.SetStabilizerMode(WifiParam.Wifi_Socket_Ref0, option);

		return ret;
	}
	
	public boolean Set_DSC_WindCutMode(int mode)
	{
		boolean ret = false;
		
		int option = mode;
		
		PTPIP_lib.printLogf("Set_DSC_WindCutMode option:" + option);
		
		ret = mPlib.SetWindCutMode(WifiParam.Wifi_Socket_Ref0, option);

		return ret;
	}
	
	public boolean Set_DSC_QualityMode(int mode)
	{
		boolean ret = false;
		
		int option = mode;
		
		PTPIP_lib.printLogf("Set_DSC_QualityMode option:" + option);
		
		ret = mPlib.SetQualityMode(WifiParam.Wifi_Socket_Ref0, option);

		return ret;
	}
	
	public boolean Set_DSC_ISOMode(int mode)
	{
		boolean ret = false;
		
		int option = mode;
		
		PTPIP_lib.printLogf("Set_DSC_ISOMode option:" + option);
		
		ret = mPlib.SetISOMode(WifiParam.Wifi_Socket_Ref0, option);

		return ret;
	}
	
	public boolean Set_DSC_MaxISOMode(int mode)
	{
		boolean ret = false;
		
		int option = mode;
		
		PTPIP_lib.printLogf("Set_DSC_MaxISOMode option:" + option);
		
		ret = mPlib.SetMaxISOMode(WifiParam.Wifi_Socket_Ref0, option);

		return ret;
	}
	
	public boolean Set_DSC_MeteringMode(int mode)
	{
		boolean ret = false;
		
		int option = mode;
		
		PTPIP_lib.printLogf("Set_DSC_MeteringMode option:" + option);
		
		ret = mPlib.SetMeteringMode(WifiParam.Wifi_Socket_Ref0, option);

		return ret;
	}
	
	public int Get_DSC_BatteryLevel()
	{
		WifiParam.u8_RC_BatteryLevel = (byte) mPlib.GetBatteryLevel(WifiParam.Wifi_Socket_Ref0);

		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u8_RC_BatteryLevel;
	}
	
	public int Get_DSC_FNumber()
	{
		WifiParam.u16_FNumber = mPlib.GetFNumber(WifiParam.Wifi_Socket_Ref0);
		
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_FNumber;
	}
	
	public int Get_DSC_ExposureBias()
	{
		WifiParam.n16_RC_Exposure_bias = mPlib.GetExposureBias(WifiParam.Wifi_Socket_Ref0);
		
		if(checkException(mPlib.exceptionFlag))
			return -10;
		else
			return WifiParam.n16_RC_Exposure_bias;
	}
	
	public int Get_DSC_FlashMode()
	{
		
		WifiParam.u16_RC_FlashMode = mPlib.GetFlashMode(WifiParam.Wifi_Socket_Ref0);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_RC_FlashMode;
			
	}
	
	public int Get_DSC_WhiteBalanceMode()
	{
		
		WifiParam.u16_RC_WhiteBalanceMode = mPlib.GetWhiteBalanceMode(WifiParam.Wifi_Socket_Ref0);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_RC_WhiteBalanceMode;
			
	}
	
	public int Get_DSC_FunctionMode()
	{
		
		int mode = mPlib.GetFunctionMode(WifiParam.Wifi_Socket_Ref0);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return mode;
			
	}
	
	public int Get_DSC_FocusMode()
	{
		
		WifiParam.u16_RC_FocusMode = mPlib.GetFocusMode(WifiParam.Wifi_Socket_Ref0);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_RC_FocusMode;
			
	}
	
	public int Get_DSC_MeteringMode()
	{
		
		WifiParam.u16_RC_MeteringMode = mPlib.GetMeteringMode(WifiParam.Wifi_Socket_Ref0);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_RC_MeteringMode;
			
	}
	
	public int Get_DSC_FocalLength()
	{
		
		int mode = (int) mPlib.GetFocalLength(WifiParam.Wifi_Socket_Ref0);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return mode;
			
	}
	
	public int[] Get_DSC_MaxZoomStep()
	{
		// low 16 bits: optical steps, high bits: digital steps
		int data=mPlib.GetMaxZoomStep(WifiParam.Wifi_Socket_Ref0);
		
		WifiParam.u16_RC_MaxOpticalZoomStep=data&0xFFFF;
		WifiParam.u16_RC_MaxDigitalZoomStep=data>>16;
		
		if(checkException(mPlib.exceptionFlag))
			return null;
		else
		{
			int temp[] = {WifiParam.u16_RC_MaxOpticalZoomStep, WifiParam.u16_RC_MaxDigitalZoomStep};
			return temp;
		}
					
	}
	
	public int Get_FlashCoverMode()
	{
		WifiParam.u16_Flash_Cover_Mode = mPlib.GetFlashCoverMode(WifiParam.Wifi_Socket_Ref0);
		
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_Flash_Cover_Mode;
				
	}
	
	public int Get_DSC_QualityMode()
	{
		
		WifiParam.u16_RC_QualityMode = mPlib.GetQualityMode(WifiParam.Wifi_Socket_Ref0);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_RC_QualityMode;
			
	}
	
	public int Get_DSC_ISOMode()
	{
		
		WifiParam.u16_RC_ISOMode = mPlib.GetISOMode(WifiParam.Wifi_Socket_Ref0);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_RC_ISOMode;
			
	}
	
	public int Get_DSC_MaxISOMode()
	{
		
		WifiParam.u16_RC_MaxISOMode = mPlib.GetMaxISOMode(WifiParam.Wifi_Socket_Ref0);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_RC_MaxISOMode;
			
	}
	
	public int Get_DSC_AFAreaMode()
	{
		
		WifiParam.u16_RC_AFAreaMode = mPlib.GetAFAreaMode(WifiParam.Wifi_Socket_Ref0);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_RC_AFAreaMode;
			
	}
	
	public int Get_DSC_AFLampMode()
	{
		
		WifiParam.u16_RC_AFLampMode = mPlib.GetAFLampMode(WifiParam.Wifi_Socket_Ref0);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_RC_AFLampMode;
			
	}
	
	public int Get_DSC_DZoomMode()
	{
		
		WifiParam.u16_RC_DZoomMode = mPlib.GetDigitalZoomMode(WifiParam.Wifi_Socket_Ref0);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_RC_DZoomMode;
			
	}
	
	public int Get_DSC_DateStampMode()
	{
		
		WifiParam.u16_RC_DateStampMode = mPlib.GetDateStampMode(WifiParam.Wifi_Socket_Ref0);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_RC_DateStampMode;
			
	}
	
	public int Get_DSC_StabilizerMode()
	{
		
		WifiParam.u16_RC_StabilizerMode = mPlib.GetStabilizerMode(WifiParam.Wifi_Socket_Ref0);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_RC_StabilizerMode;
			
	}
	
	public int Get_DSC_WindCutMode()
	{
		
		WifiParam.u16_RC_WindCutMode = mPlib.GetWindCutMode(WifiParam.Wifi_Socket_Ref0);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_RC_WindCutMode;
			
	}
	
	public int Get_DSC_ContinuousAFMode()
	{
		
		WifiParam.u16_RC_ContinueAFMode = mPlib.GetContinuousAFMode(WifiParam.Wifi_Socket_Ref0);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_RC_ContinueAFMode;
			
	}
	
	public int Get_DSC_Mode()
	{
		
		WifiParam.u16_DSC_Mode = mPlib.GetDSCMode(WifiParam.Wifi_Socket_Ref0);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_DSC_Mode;
			
	}
	
	public int Get_DSC_RemoteControlMode()
	{
		
		WifiParam.u16_RemoteControl_Mode = mPlib.GetRemoteControlMode(WifiParam.Wifi_Socket_Ref0);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_RemoteControl_Mode;
			
	}
	
	public int Get_DSC_RecordCapability()
	{
		
		WifiParam.u16_RC_RecordCapability = mPlib.GetRecordingCapability(WifiParam.Wifi_Socket_Ref0);
		PTPIP_lib.printLogf("RecordCapability : "+WifiParam.u16_RC_RecordCapability);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_RC_RecordCapability;
			
	}
	
	public int Get_Timer_Mode()
	{
		
		WifiParam.u16_RC_TimerMode = mPlib.GetTimerMode(WifiParam.Wifi_Socket_Ref0);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_RC_TimerMode;
			
	}
	
	public int Get_FlashCharge()
	{
		
		WifiParam.u16_RC_FlashCharge = mPlib.GetFlashCharge(WifiParam.Wifi_Socket_Ref0);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_RC_FlashCharge;
			
	}
	
	public int Get_ShutterMode()
	{
		
		WifiParam.u16_RC_ShutterMode = mPlib.GetShutterMode(WifiParam.Wifi_Socket_Ref0);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_RC_ShutterMode;
			
	}
	
	public int Get_MakeUpMode()
	{
		
		WifiParam.u16_RC_MakeUpMode = mPlib.GetMakeUpMode(WifiParam.Wifi_Socket_Ref0);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_RC_MakeUpMode;
			
	}
	
	public int Get_AutoRotateMode()
	{
		
		WifiParam.u16_RC_AutoRotateMode = mPlib.GetAutoRotateMode(WifiParam.Wifi_Socket_Ref0);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_RC_AutoRotateMode;
			
	}
	
	public int Get_SynSaveMode()
	{
		
		WifiParam.u16_RC_SynSaveMode = mPlib.GetSynSaveMode(WifiParam.Wifi_Socket_Ref0);
		if(checkException(mPlib.exceptionFlag))
			return -1;
		else
			return WifiParam.u16_RC_SynSaveMode;
			
	}
	
	public boolean Get_DSC_DeviceParameter()
	{
		
		return mPlib.GetDeviceParameter(WifiParam.Wifi_Socket_Ref0);
		
					
	}
		
	public boolean Get_DSC_DeviceStatus()
	{
		
		return mPlib.GetDeviceStatus(WifiParam.Wifi_Socket_Ref0);
		
					
	}
	
	public int[] Get_SelectObjectHandles()
	{
		return mPlib.SelectObjectHandles(WifiParam.Wifi_Socket_Ref0);
	}

	public sDeviceInfo Get_DeviceInfo()
	{
		return mPlib.GetDeviceInfo(WifiParam.Wifi_Socket_Ref0);
	}

	public sRtspInfo Get_RtspInfo()
	{
		return mPlib.GetRtspInfo(WifiParam.Wifi_Socket_Ref0);
	}

	public sFocusInfo Set_InitiateS1()
	{
		return mPlib.SetInitiateS1(WifiParam.Wifi_Socket_Ref0);
	}

	public boolean Set_ReleaseS1()
	{
		return mPlib.SetReleaseS1(WifiParam.Wifi_Socket_Ref0);
	}

	public void Set_CancelTransfer()
	{
		mPlib.SendCancelDataTransfer(WifiParam.Wifi_Socket_Ref1);
	}


	//----------------------------------------------------------------------------------------------------------------------
	
	// Reads events from the event socket; UI-relevant ones are posted to the handler, the rest are queued
	private Runnable EventSocketListener = new Runnable() 
	{
        @Override
        public void run() 
        {
        	WifiParam.EvenList = Collections.synchronizedList(new ArrayList<sPTPIP_Event>());
        	
        	while(!WifiParam.bStopThread)
        	{
	        	if(WifiParam.Wifi_Socket_Ref1 == null)
	        	{
	        		return;
	        	}
	        	
	        	if(WifiParam.Wifi_Socket_Ref1.isClosed())
	        	{
	        		PTPIP_lib.printLogf("EventSocketListener close");
	        		return;
	        	}
	        		 
	        	if(mPlib.exceptionFlag)
	        	{
	        		PTPIP_lib.printLogf("EventSocketListener exceptionFlag");
	        		return;
	        	}
	        	 
	        	sPTPIP_Event event = mPlib.GetEvent(WifiParam.Wifi_Socket_Ref1);

	        	if(event != null)
	        	{
	        		
	        		PTPIP_lib.printLogf("Event.eventCode "+event.eventCode);
	        		if( event.eventCode == 16393)
	        		{
	        			if(WifiParam.UIHandler != null&&WifiParam.MsgForFileTransfer!=-1)
	        			{
		    				Message msg = WifiParam.UIHandler.obtainMessage(WifiParam.MsgForFileTransfer);
							WifiParam.UIHandler.sendMessageDelayed(msg, 0);
	        			}
	        		}
	        		else if(event.eventCode == 49153)
	        		{
	        			if(WifiParam.UIHandler != null&&WifiParam.MsgForGpsRequest!=-1)
	        			{
		    				Message msg = WifiParam.UIHandler.obtainMessage(WifiParam.MsgForGpsRequest);
							WifiParam.UIHandler.sendMessageDelayed(msg, 0);
	        			}
	        		}
	        		else if(event.eventCode == 51714)
	        		{
	        			// flash cover state changed
	        			if(WifiParam.UIHandler != null)
	        			{
	        				if(event.eventParameter == 1)
	        				{
	        					if(WifiParam.MsgForFlashCoverOpen!=-1)
	        					{
	        						Message msg = WifiParam.UIHandler.obtainMessage(WifiParam.MsgForFlashCoverOpen);
									WifiParam.UIHandler.sendMessageDelayed(msg, 0);
	        					}
	        				}
	        				else
	        				{
	        					if(WifiParam.MsgForFlashCoverClose!=-1)
	        					{
	        						Message msg = WifiParam.UIHandler.obtainMessage(WifiParam.MsgForFlashCoverClose);
									WifiParam.UIHandler.sendMessageDelayed(msg, 0);
	        					}
	        				}
	        					
	        			}
	        		}
	        		else if(event.eventCode == 51715)
	        		{
	        			// camera allows or refuses the connection
	        			if(WifiParam.UIHandler != null)
	        			{
	        				if(event.eventParameter == 1)
	        				{
	        					if(WifiParam.MsgForDSCAllowConnect!=-1)
	        					{
	        						Message msg = WifiParam.UIHandler.obtainMessage(WifiParam.MsgForDSCAllowConnect);
	        						WifiParam.UIHandler.sendMessageDelayed(msg, 0);
	        					}
	        				}
	        				else
	        				{
	        					if(WifiParam.MsgForDSCNotAllowConnect!=-1)
	        					{
	        						Message msg = WifiParam.UIHandler.obtainMessage(WifiParam.MsgForDSCNotAllowConnect);
	        						WifiParam.UIHandler.sendMessageDelayed(msg, 0);
	        					}
	        				}
	        					
	        			}
	        		}
	        		else if(event.eventCode == 16385)
	        		{
	        			if(WifiParam.UIHandler != null&&WifiParam.MsgForCancelTransfer!=-1)
	        			{
		    				Message msg = WifiParam.UIHandler.obtainMessage(WifiParam.MsgForCancelTransfer);
							WifiParam.UIHandler.sendMessageDelayed(msg, 0);
	        			}
	        		}
	        		else if(event.eventCode == 51717)
	        		{
	        			if(WifiParam.UIHandler != null&&WifiParam.MsgForDisconnectionNotice!=-1)
	        			{
	        				PTPIP_lib.printLogf("Disconnection Hint " + event.eventParameter);
	        				WifiParam.disconnectHint = event.eventParameter;
		    				Message msg = WifiParam.UIHandler.obtainMessage(WifiParam.MsgForDisconnectionNotice);
							WifiParam.UIHandler.sendMessageDelayed(msg, 0);
	        			}
	        		}
	        		else
	        		{
		        		WifiParam.EvenList.add(event);
	        		}
	        	}
	        	else
	        	{
		        	try 
		        	{
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
	        	}
        	}	        
        	WifiParam.bStopThread = false;
        } 		 
	};
	

	Runnable InitiateCapture_Thread = new Runnable() 
	{
		 @Override    
        public void run() 
        {  
			boolean memoryFullFlag = false;
			
			WifiParam.EvenList.clear();
			
			mPlib.InitiateCapture(WifiParam.Wifi_Socket_Ref0);	

			if(mPlib.memoryFullFlag)
			{
				memoryFullFlag = true;
				Set_RemoteControl_Status('\u00fb');
			}
			else if(mPlib.deviceBusyFlag)
			{
				mPlib.exceptionFlag = true;
			}
			
			if(checkException(mPlib.exceptionFlag))
				return;
			
			targetObjectHandle = -1;
			int timeOutCount = 0;
			
			// wait for object-added, capture-complete or memory-full events
			while(true)
			{
			
				if(checkException(mPlib.exceptionFlag))
				{
					targetObjectHandle = -1;
					break;
				}
					
				
				if(timeOutCount*100>WifiParam.timeOutLimit&&WifiParam.timeOutLimit!=0)
				{
					targetObjectHandle = -1;
					break;
				}
				if(WifiParam.EvenList.size()>0)
				{
					sPTPIP_Event event = WifiParam.EvenList.get(0);
					
					PTPIP_lib.printLogf("PTPIP_Event:"+event.eventCode+" "+event.eventParameter);
					
					if(event.eventCode == 16386)
					{
						targetObjectHandle = event.eventParameter;						
						tarObjHandle = event.eventParameter;						
						PTPIP_lib.printLogf("tarObjHandle :"+tarObjHandle);						
						WifiParam.EvenList.remove(0);
					}
					else if(event.eventCode == 16397)
					{
						WifiParam.EvenList.remove(0);
						PTPIP_lib.printLogf("PTPIP_Const.PTPIP_Event_CaptureComplete!!");
						break;
					}
					else if(event.eventCode == 16394)
					{
						memoryFullFlag = true;
						PTPIP_lib.printLogf("Memory Full");
						break;
					}
					else
					{
						WifiParam.EvenList.remove(0);
					}
				}
				else
				{
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				timeOutCount++;;
			}
			
			if(memoryFullFlag ==false)
			{
				if(targetObjectHandle == -1)
				{
					PTPIP_lib.printLogf("targetObjectHandle error!!");	
					mPlib.exceptionFlag = true;
					checkException(mPlib.exceptionFlag);
					return;
				}
				
				Set_RemoteControl_Status('\u0025');
				
				
				if(WifiParam.rc_quick_image)
				{
					if(WifiParam.rc_autoNaming)
					{
						mPlib.GetObjectInfo(WifiParam.Wifi_Socket_Ref0, targetObjectHandle);
						if(checkException(mPlib.exceptionFlag))
							return;
						WifiParam.writeFileName = localFileName(WifiParam.ObjectInfoOfWorkingObject.filename);
					}
					
					mPlib.GetObject(WifiParam.Wifi_Socket_Ref0, targetObjectHandle, WifiParam.writeFileName, WifiParam.objectStorePath);
				}
				
				if(checkException(mPlib.exceptionFlag))
					return;
				
				Set_RemoteControl_Status('\u0006');
			}
			else
			{
				Set_RemoteControl_Status('\u0006');
			}
		}
	};
	

}
