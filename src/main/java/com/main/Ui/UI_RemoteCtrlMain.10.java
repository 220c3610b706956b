package com.main.Ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.main.Lib.OsdLib;
import com.main.Wifi.PTPIP_Structure.sPTPIP_ObjectInfo;
import com.main.Wifi.WiFi_Function.WiFi_Function;
import java.io.File;
import java.util.ArrayList;

import jp.co.casio.exilimlink.R;

public class UI_RemoteCtrlMain extends UI_BaseActivity{
	private UI_ModeMain modeMain = null;
	
	private LinearLayout remoteTypeLayout = null;
	private LinearLayout remoteChooseLayout = null; 
	private LinearLayout remoteTypeSwitchLayout = null;
	private Button	settingButton = null;
	private Button	mirrorButton = null;
	private Button	dispButton = null;
	private Button	zoomButton = null;
	private LinearLayout toolbarLayout = null;
	private Button	browseCameraModeButton = null;
	private Button	WLANSettingModeButton = null;
	private Button	browsePictureModeButton = null;
	
	private ArrayList<String>lstMainChoiceName = null;
	private int	InMenu=0; 
	private int	nSelectOption = 0;

	//Option Variable
	ArrayList<String> ShutterMainOption=null;
	ArrayList<String> VideoMainOption=null;
	ArrayList<String> RecModeOption=null;
	ArrayList<String> MakeupOption = null;
	ArrayList<String> EVOption = null;
	ArrayList<String> TimerOption = null;
	ArrayList<String> PhotoSizeOption = null;
	ArrayList<String> WBOption = null;
	ArrayList<String> SyncSaveOption = null;
	ArrayList<String> RecordingTimeOption = null;
	ArrayList<String> AutoRotateOption = null;
	
	//---------------------------------------------------------------------------------------
		/*
		 * Option Function
		 */
		
		
		/**********************************************************
		 * initial option
		 */
		private void initMenuData(){
			
			ShutterMainOption = new ArrayList<String>();
			ShutterMainOption.add(getResources().getString(R.string.rec_mode));
			ShutterMainOption.add(getResources().getString(R.string.selftimer));
			ShutterMainOption.add(getResources().getString(R.string.make_up));
			ShutterMainOption.add(getResources().getString(R.string.image_size));
			ShutterMainOption.add(getResources().getString(R.string.EV_compensation));
			ShutterMainOption.add(getResources().getString(R.string.white_balance));
			ShutterMainOption.add(getResources().getString(R.string.auto_rotate));
			ShutterMainOption.add(getResources().getString(R.string.synchronous_save));
			
			VideoMainOption = new ArrayList<String>();
			VideoMainOption.add(getResources().getString(R.string.selftimer));
			VideoMainOption.add(getResources().getString(R.string.recording_time));
			VideoMainOption.add(getResources().getString(R.string.EV_compensation));
			VideoMainOption.add(getResources().getString(R.string.white_balance));
			VideoMainOption.add(getResources().getString(R.string.auto_rotate));
			
			RecModeOption = new ArrayList<String>();
			if(modeMain.bIsCASIO1371_Extend())
			{
				RecModeOption.add(getResources().getString(R.string.rec_mode_premium_auto));
			}else{
				RecModeOption.add(getResources().getString(R.string.rec_mode_auto));
			}
				
			RecModeOption.add(getResources().getString(R.string.rec_mode_toy_camera));
			RecModeOption.add(getResources().getString(R.string.rec_mode_soft_focus));
			RecModeOption.add(getResources().getString(R.string.rec_mode_light_tone));
			RecModeOption.add(getResources().getString(R.string.rec_mode_sepia));
			RecModeOption.add(getResources().getString(R.string.rec_mode_monochrone));
			
			TimerOption = new ArrayList<String>();
			TimerOption.add(getResources().getString(R.string.selftimer_off));
			TimerOption.add(getResources().getString(R.string.selftimer_5sec));
			
			MakeupOption = new ArrayList<String>();
			MakeupOption.add(getResources().getString(R.string.make_up_off));
			MakeupOption.add(getResources().getString(R.string.make_up_on));

			EVOption = new ArrayList<String>();
			EVOption.add(getResources().getString(R.string.EV_20p));
			EVOption.add(getResources().getString(R.string.EV_17p));
			EVOption.add(getResources().getString(R.string.EV_13p));
			EVOption.add(getResources().getString(R.string.EV_10p));
			EVOption.add(getResources().getString(R.string.EV_07p));
			EVOption.add(getResources().getString(R.string.EV_03p));
			EVOption.add(getResources().getString(R.string.EV_0));
			EVOption.add(getResources().getString(R.string.EV_03m));
			EVOption.add(getResources().getString(R.string.EV_07m));
			EVOption.add(getResources().getString(R.string.EV_10m));
			EVOption.add(getResources().getString(R.string.EV_13m));
			EVOption.add(getResources().getString(R.string.EV_17m));
			EVOption.add(getResources().getString(R.string.EV_20m));
			
			
			PhotoSizeOption = new ArrayList<String>();
			PhotoSizeOption.add(getResources().getString(R.string.image_size_14m));
			PhotoSizeOption.add(getResources().getString(R.string.image_size_16_9));
			PhotoSizeOption.add(getResources().getString(R.string.image_size_5m));
			
			WBOption = new ArrayList<String>();
			WBOption.add(getResources().getString(R.string.white_balance_auto));
			WBOption.add(getResources().getString(R.string.white_balance_indoor));
			WBOption.add(getResources().getString(R.string.white_balance_outdoor));
			
			SyncSaveOption = new ArrayList<String>();
			SyncSaveOption.add(getResources().getString(R.string.synchronous_save_off));
			SyncSaveOption.add(getResources().getString(R.string.synchronous_save_on));
			
			RecordingTimeOption = new ArrayList<String>();
			RecordingTimeOption.add(getResources().getString(R.string.recording_time_15));
			RecordingTimeOption.add(getResources().getString(R.string.recording_time_off));
			
			AutoRotateOption = new ArrayList<String>();
			AutoRotateOption.add(getResources().getString(R.string.auto_rotate_off));
			AutoRotateOption.add(getResources().getString(R.string.auto_rotate_on));
		}
	/**
	 *   refresh the current value names shown in the main menu
	 */
	private void updateMainMenuChoice()
	{
		lstMainChoiceName.clear();
		
		if(!modeMain.bRecType)
		{
			lstMainChoiceName.add(RecModeOption.get(modeMain.gsUI.sSetup.nShutterMode));	
			lstMainChoiceName.add(TimerOption.get(modeMain.gsUI.sSetup.nTimerType));
			lstMainChoiceName.add(MakeupOption.get(modeMain.gsUI.sSetup.nMakeup));
			lstMainChoiceName.add(PhotoSizeOption.get(modeMain.gsUI.sSetup.nPhotoSize));
			lstMainChoiceName.add(EVOption.get(modeMain.gsUI.sSetup.nEVCompensation));
			lstMainChoiceName.add(WBOption.get(modeMain.gsUI.sSetup.nWB));
			lstMainChoiceName.add(AutoRotateOption.get(modeMain.gsUI.sSetup.nAutoRotate));
			lstMainChoiceName.add(SyncSaveOption.get(modeMain.gsUI.sSetup.nSyncSave));	
		}
		else
		{
			lstMainChoiceName.add(TimerOption.get(modeMain.gsUI.sSetup.nRecTimerType));
			lstMainChoiceName.add(RecordingTimeOption.get(modeMain.gsUI.sSetup.nRecordingTime));
			lstMainChoiceName.add(EVOption.get(modeMain.gsUI.sSetup.nEVCompensation));
			lstMainChoiceName.add(WBOption.get(modeMain.gsUI.sSetup.nWB));
			lstMainChoiceName.add(AutoRotateOption.get(modeMain.gsUI.sSetup.nAutoRotate));
		}
	}
	
	// Save Parameters
	private void saveParameter(int nVale)
	{
		UI_ModeMain.Log("EXILIM_RemoteCtrl","saveParameter:",2);
		
		if(!modeMain.bRecType)
		{
			switch(nSelectOption)
			{
			case 0:	//Recording Mode
				modeMain.gsUI.sSetup.nShutterMode = nVale;
				break;
			case 1:	//Timer
				modeMain.gsUI.sSetup.nTimerType = nVale;
				break;
			case 2: //Makeup
				modeMain.gsUI.sSetup.nMakeup = nVale;
				break;
			case 3: //Image Size
				modeMain.gsUI.sSetup.nPhotoSize = nVale;
				break;
			case 4:	//EV Compensation
				modeMain.gsUI.sSetup.nEVCompensation = nVale;
				break;
			case 5:	//White Balance
				modeMain.gsUI.sSetup.nWB = nVale;
				break;
			case 6:	//Auto Rotate
				modeMain.gsUI.sSetup.nAutoRotate = nVale;
				break;
			case 7: //Sync. Save
				modeMain.gsUI.sSetup.nSyncSave = nVale;
				break;
			}
		}
		else {
			switch(nSelectOption)
			{
			case 0:	//Self Timer
				modeMain.gsUI.sSetup.nRecTimerType = nVale;
				break;
			case 1: //Recording Time
				modeMain.gsUI.sSetup.nRecordingTime = nVale;
				break;
			case 2: //EV Compensation
				modeMain.gsUI.sSetup.nEVCompensation = nVale;
				break;
			case 3:	//White Balance
				modeMain.gsUI.sSetup.nWB = nVale;
				break;
			case 4://Auto Rotate
				modeMain.gsUI.sSetup.nAutoRotate = nVale;
				break;
			}
		}
		
	}
	 /**********************************************************************
		 * download the quick view (and optionally the file) of the captured object
		 */
	private int downloadCaptureObject(boolean bCaptureDownload){
		int nResult;
		int tarObjHandle = modeMain.wifiControl.stateMachine.tarObjHandle;
		sPTPIP_ObjectInfo ObjInfo;
		String objName = null;
		String parentName = null;
		int parentHandle;
		File thumbnialFile;
		UI_ModeMain.Log("EXILIM_RemoteCtrl", "tarObjHande : " + tarObjHandle, 2);
		//get file information after capture
		modeMain.wifiControl.WiFi_Playback_GetObjectInfoByHandle(tarObjHandle);		
		nResult = modeMain.waitAction(770, 30, 20000);
		if(nResult > 0)
			return nResult;
		ObjInfo = modeMain.wifiControl.WiFi_Playback_GetFileInfo();			
		objName = localFileName(ObjInfo.filename);
		parentHandle = ObjInfo.ParentObject;
		UI_ModeMain.Log("EXILIM_RemoteCtrl", "objName :" + objName, 2);
		//get file information of file hosting  after capture 
		modeMain.wifiControl.WiFi_Playback_GetObjectInfoByHandle(parentHandle);		
		nResult = modeMain.waitAction(770, 30, 20000);
		if(nResult > 0)
			return nResult;
		parentName = modeMain.wifiControl.WiFi_Playback_GetFileInfo().filename;
		
		//check and delete temp file "quickview.jpg"
		thumbnialFile = new File(UI_ModeMainDef.EXILIM_TempFilePath + "quickview.jpg");
		if(thumbnialFile.exists())
			 thumbnialFile.delete();
		
		//make sure the object is still available
		modeMain.wifiControl.WiFi_Playback_GetObjectInfoByHandle(tarObjHandle);		
		nResult = modeMain.waitAction(770, 30, 20000);
		if(nResult > 0)
			return nResult;
		
		UI_ModeMain.Log("EXILIM_RemoteCtrl","Path :" +  modeMain.gsUI.sBrowse.sOriginalPath + parentName, 2);
		modeMain.wifiControl.SetStorePath(modeMain.gsUI.sBrowse.sOriginalPath, UI_ModeMainDef.EXILIM_TempFilePath);		
		//download quick view to temp folder and fast preview after capture
		modeMain.wifiControl.WiFi_Playback_GetNormalThumbByHandle(tarObjHandle, "quickview.jpg");		
		nResult = modeMain.waitAction(771, 30, 20000);
		if(nResult > 0)
			return nResult;
		
		//load and show quick view in UI
		modeMain.sendUiMsg(534);
		
		if(bCaptureDownload && objName != null && objName.length() > 0){
			modeMain.wifiControl.SetStorePath(modeMain.gsUI.sBrowse.sOriginalPath, modeMain.gsUI.sBrowse.sThumbnialPath);
				
			modeMain.wifiControl.WiFi_Playback_GetObjectByHandle(tarObjHandle,  objName);	
			nResult = modeMain.waitAction(773, 30, 20000);
			if(nResult > 0)
				return nResult;
			//update media database
			File file = new File(modeMain.gsUI.sBrowse.sOriginalPath + objName);		
			if(file.exists()){
				 sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			}
		}
		return nResult;
	}
	/**
	 * reduce a camera file name to its last path element
	 */
	private static String localFileName(String name){
		if(name == null)
			return null;
		String base = new File(name).getName();
		if(base.equals(".") || base.equals(".."))
			return "";
		return base;
	}
	/********************************************************************
	 * send the selected option value to the camera
	 * @param nSelectOption
	 * @return boolean
	 */
	private boolean setDscParameter(int nSelectOption)
	{
		boolean bResult = false;
		UI_ModeMain.Log("EXILIM_RemoteCtrl", "InMenu:" + InMenu + " bRecType:" + modeMain.bRecType+ " selectOption:" + nSelectOption, 2);
		
		//nothing is sent while in menu state 3
		if(InMenu == 3)
			return bResult;
		if(!modeMain.bRecType)
		{
			switch(nSelectOption)
			{
			case 0:  //Recording Mode
				{
					int[] ShutterIndex = {1,2,3,4,5,6,7,8};
				
					bResult = modeMain.wifiControl.WiFi_SetDSCShutterMode(ShutterIndex[modeMain.gsUI.sSetup.nShutterMode]);
				}
				break;
			case 2:   //Make Up
				{
					int[] MakeUpIndex = {1,2};
					bResult = modeMain.wifiControl.WiFi_SetDSCMakeUpMode(MakeUpIndex[modeMain.gsUI.sSetup.nMakeup]);
				}
				break;
			case 3:	//Photo Size
				{
					String[] PhotoSizeIndex = {"4320x3240","4320x2430","2560x1920"};
					bResult =  modeMain.wifiControl.WiFi_SetDSCImageSize(PhotoSizeIndex[modeMain.gsUI.sSetup.nPhotoSize]);
				}
				break;
			
			case 4:    //E.V Compensation
				{
					int[] EVIndex = {1,2,3,4,5,6,7,8,9,10,11,12,13};	
					
					bResult = modeMain.wifiControl.WiFi_SetDSCExposureBias(EVIndex[modeMain.gsUI.sSetup.nEVCompensation]);
				}
				break;
	
			case 5:  //W/B
				{
					int[] WBIndex = {1,2,3};
					bResult = modeMain.wifiControl.WiFi_SetDSCWhiteBalanceMode(WBIndex[modeMain.gsUI.sSetup.nWB]);
				}
				break;
			case 6:  
				{
					  //Auto Rotate
					int[] AutoRotateIndex =  {1,2};
					bResult =  modeMain.wifiControl.WiFi_SetDSCAutoRotateMode(AutoRotateIndex[modeMain.gsUI.sSetup.nAutoRotate]);
				}
				break;
			}
		}
		else {
			
			switch(nSelectOption)
			{ 
			case 2:	 //E.V Compensation
				{
					int[] EVIndex = {1,2,3,4,5,6,7,8,9,10,11,12,13};				
					bResult = modeMain.wifiControl.WiFi_SetDSCExposureBias(EVIndex[modeMain.gsUI.sSetup.nEVCompensation]);
				}
				break;
			case 3:	//W/B
				{
					int[] WBIndex = {1,2,3};
					bResult = modeMain.wifiControl.WiFi_SetDSCWhiteBalanceMode(WBIndex[modeMain.gsUI.sSetup.nWB]);
				}
				break;
			case 4: //Auto Rotate
				{
					int[] AutoRotateIndex =  {1,2};
					bResult =  modeMain.wifiControl.WiFi_SetDSCAutoRotateMode(AutoRotateIndex[modeMain.gsUI.sSetup.nAutoRotate]);
				}
				break;
			}
		}
		return bResult;
	}//setDscParameter
	// --------------------------------------------------------------------------
	// Set All Buttons Enable
	// --------------------------------------------------------------------------
	private void RecordSetAllButtonEnable()
	{
		settingButton.setEnabled(true);
		settingButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SETUP_UNSELECT));
		
		remoteTypeSwitchLayout.setEnabled(true);	
		remoteTypeSwitchLayout.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_LAYOUT_VIDEO));
		
		browseCameraModeButton.setEnabled(true);	
		browseCameraModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_CAMERALINK_UNSELECT));
		browseCameraModeButton.setTextColor(getResources().getColor(R.color.gray6));
		
	
		WLANSettingModeButton.setEnabled(true);	
		WLANSettingModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_WLANSETTING_UNSELECT));
		WLANSettingModeButton.setTextColor(getResources().getColor(R.color.gray6));
		
		
		browsePictureModeButton.setEnabled(true);	
		browsePictureModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_MYALBUM_UNSELECT));
	    browsePictureModeButton.setTextColor(getResources().getColor(R.color.gray6));
		
		if(modeMain.bIsCASIO1371_Extend()){
			dispButton.setEnabled(true);
			dispButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_ENTER_DISP_UNSELECT));
		}
		
		zoomButton.setEnabled(true);
		zoomButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_ZOOMING_UNSELECT));
		
		mirrorButton.setEnabled(true);
		if(modeMain.gsUI.sSetup.bMirrorImage == true)
			mirrorButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_MIRROR_ENABLE));
		else
			mirrorButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_MIRROR_DISABLE));
			
	}
	
	// --------------------------------------------------------------------------
	// Set All Buttons Disable
	// --------------------------------------------------------------------------
	private void RecordSetAllButtonDisable()
	{
		settingButton.setEnabled(false);
		settingButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SETUP_DISABLE));
	
		if(modeMain.bIsCASIO1371_Extend()){
			dispButton.setEnabled(false);
			dispButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_ENTER_DISP_UNSELECT));
		}
			
		zoomButton.setEnabled(false);
		zoomButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_ZOOMING_DISABLE));
		
		
		remoteTypeSwitchLayout.setEnabled(false);	
		remoteTypeSwitchLayout.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_LAYOUT_VIDEO_DISABLE));
		
		browseCameraModeButton.setEnabled(false);	
		browseCameraModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_CAMERALINK_DISABLE));
		
		browseCameraModeButton.setTextColor(getResources().getColor(R.color.gray5));
		WLANSettingModeButton.setEnabled(false);	
		WLANSettingModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_WLANSETTING_DISABLE));
		WLANSettingModeButton.setTextColor(getResources().getColor(R.color.gray5));
		browsePictureModeButton.setEnabled(false);	
		browsePictureModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_MYALBUM_DISABLE));
		browsePictureModeButton.setTextColor(getResources().getColor(R.color.gray5));
		mirrorButton.setEnabled(false);
		
		if(modeMain.gsUI.sSetup.bMirrorImage == true)
			mirrorButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_MIRROR_ENABLE_GRAY));
		else
			mirrorButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_MIRROR_DISABLE_GRAY)); 
			
	}//RecordSetAllButtonDisable
	/**
	 * initialize all display parts of the remote control screen
	 */
	private void displayFunctionInit(){
		initRemoteCtrlDispLayout();
		//Timer count text
		timerCountTextDispInit();
		//progress bar dialog
		previewWaitBarDispInit();
		//camera preview Area
		previewFrameDispInit();
		// for portrait button
		DispPortraitButtonInit();
		//shutter button
		shutterDispPortButtonInit();
		//record info
		recordInfoDispInit();
	}

	private void setLayoutInvisible(){
		remoteChooseLayout.setVisibility(View.INVISIBLE);	
		remoteTypeLayout.setVisibility(View.INVISIBLE);
		toolbarLayout.setVisibility(View.INVISIBLE);
	}
}//UI_RemoteCtrlMain
