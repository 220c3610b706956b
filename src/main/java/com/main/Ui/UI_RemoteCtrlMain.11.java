package com.main.Ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.LinearLayout;

import com.main.Lib.OsdLib;
import com.main.Lib.OsdLib.ID;
import com.main.Wifi.PTPIP_Structure.sDeviceStatus;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.casio.exilimlink.R;

// Remote control screen: enabling and disabling of its toolbar buttons, reading the camera's
// initial settings, the recording, self-timer and frame-rate timers, storage-full checks,
// and the bitmap decoding and rotation helpers.
public class UI_RemoteCtrlMain extends UI_BaseActivity {

	private UI_ModeMain modeMain;
	private LinearLayout remoteTypeSwitchLayout = null;
	private Button settingButton = null;
    private Button mirrorButton = null;
	private Button dispButton = null;
	private Button zoomButton = null;
	private Button browseCameraModeButton = null;
	private Button WLANSettingModeButton = null;
	private Button browsePictureModeButton = null;
	
	private int nTimerCount = 0;
	Bitmap[] bm = new Bitmap[2];

	private int degreeOf90 = 3;
	private int degreeOf270 = 1;

	private long decodeDiff = 0;

	int count = 0;

	private Timer selfTimer = null; // for self timer 
	
	private void setAllButtonDisable()
	{
		if ( modeMain.gsUI.sSetup.bMirrorImage ) {
			mirrorButton.setBackgroundDrawable(OsdLib.GetBitmap(ID.REMOTE_CONTROL_MIRROR_ENABLE_GRAY));
        }
        else {
			mirrorButton.setBackgroundDrawable(OsdLib.GetBitmap(ID.REMOTE_CONTROL_MIRROR_DISABLE_GRAY));
        }
        mirrorButton.setEnabled(false);
        
		if ( modeMain.bIsCASIO1371_Extend() )
        {
			dispButton.setBackgroundDrawable(OsdLib.GetBitmap(ID.REMOTE_CONTROL_ENTER_DISP_UNSELECT));
			dispButton.setEnabled(false);
        }
		
		zoomButton.setBackgroundDrawable(OsdLib.GetBitmap(ID.REMOTE_CONTROL_ZOOMING_DISABLE));
		zoomButton.setEnabled(false);
		
		settingButton.setEnabled(false);
		settingButton.setBackgroundDrawable(OsdLib.GetBitmap(ID.REMOTE_CONTROL_SETUP_DISABLE));
		remoteTypeSwitchLayout.setEnabled(false);
		remoteTypeSwitchLayout.setBackgroundDrawable(OsdLib.GetBitmap(ID.REMOTE_CONTROL_LAYOUT_SHUTTER_DISABLE));
		
		browseCameraModeButton.setEnabled(false);
		browseCameraModeButton.setBackgroundDrawable(OsdLib.GetBitmap(ID.REMOTE_CONTROL_TOOLBAR_CAMERALINK_DISABLE));
		browseCameraModeButton.setTextColor(getResources().getColor(R.color.gray5));
		
		WLANSettingModeButton.setEnabled(false);
		WLANSettingModeButton.setBackgroundDrawable(OsdLib.GetBitmap(ID.REMOTE_CONTROL_TOOLBAR_WLANSETTING_DISABLE));
		WLANSettingModeButton.setTextColor(getResources().getColor(R.color.gray5));
		
		browsePictureModeButton.setEnabled(false);
		browsePictureModeButton.setBackgroundDrawable(OsdLib.GetBitmap(ID.REMOTE_CONTROL_TOOLBAR_MYALBUM_DISABLE));
		browsePictureModeButton.setTextColor(getResources().getColor(R.color.gray5));
	}
	
	private void setAllButtonEnable()
	{
		if ( modeMain.gsUI.sSetup.bMirrorImage ) {
			mirrorButton.setBackgroundDrawable(OsdLib.GetBitmap(ID.REMOTE_CONTROL_MIRROR_ENABLE));
        }
        else {
			mirrorButton.setBackgroundDrawable(OsdLib.GetBitmap(ID.REMOTE_CONTROL_MIRROR_DISABLE));
        }
        mirrorButton.setEnabled(true);
				
		if ( modeMain.bIsCASIO1371_Extend() )
        {
			dispButton.setBackgroundDrawable(OsdLib.GetBitmap(ID.REMOTE_CONTROL_ENTER_DISP_UNSELECT));
			dispButton.setEnabled(true);
        }
		
		zoomButton.setBackgroundDrawable(OsdLib.GetBitmap(ID.REMOTE_CONTROL_ZOOMING_UNSELECT));
		zoomButton.setEnabled(true);
		
		settingButton.setEnabled(true);
		settingButton.setBackgroundDrawable( OsdLib.GetBitmap(ID.REMOTE_CONTROL_SETUP_UNSELECT) );
		remoteTypeSwitchLayout.setEnabled(true);
		if ( modeMain.bRecType ) {
			remoteTypeSwitchLayout.setBackgroundDrawable(OsdLib.GetBitmap(ID.REMOTE_CONTROL_LAYOUT_VIDEO));
        }
        else {
			remoteTypeSwitchLayout.setBackgroundDrawable(OsdLib.GetBitmap(ID.REMOTE_CONTROL_LAYOUT_SHUTTER));
        }
		
		browseCameraModeButton.setEnabled(true);
		browseCameraModeButton.setBackgroundDrawable(OsdLib.GetBitmap(ID.REMOTE_CONTROL_TOOLBAR_CAMERALINK_UNSELECT));
		browseCameraModeButton.setTextColor(getResources().getColor(R.color.gray7));
		
		WLANSettingModeButton.setEnabled(true);
		WLANSettingModeButton.setBackgroundDrawable(OsdLib.GetBitmap(ID.REMOTE_CONTROL_TOOLBAR_WLANSETTING_UNSELECT));
		WLANSettingModeButton.setTextColor(getResources().getColor(R.color.gray7));
		
		browsePictureModeButton.setEnabled(true);
		browsePictureModeButton.setBackgroundDrawable(OsdLib.GetBitmap(ID.REMOTE_CONTROL_TOOLBAR_MYALBUM_UNSELECT));
		browsePictureModeButton.setTextColor(getResources().getColor(R.color.gray7));
	}
	
		
	private boolean getInitialDCSInfo()
	{
		sDeviceStatus tmpDeviceStatus = null;
		UI_ModeMain.Log("EXILIM_RemoteCtrl", "getInitialDCSInfo start", 3);
		modeMain.wifiControl.WiFi_SetTimeout(20000);
	    tmpDeviceStatus = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
	    modeMain.wifiControl.WiFi_SetTimeout(0);
		if( tmpDeviceStatus == null ) {
			return false;
		}
		
		modeMain.gsUI.sSetup.nBattery = tmpDeviceStatus.BatteryLevel;
		modeMain.gsUI.sSetup.nRemainNum = tmpDeviceStatus.RemainNum;
		modeMain.gsUI.sSetup.nRemainDCFNum = tmpDeviceStatus.RemainDCFNum;
		modeMain.gsUI.sSetup.nRemainVideoSec = tmpDeviceStatus.RemainVideoSec;
		modeMain.gsUI.sSetup.nOpticalZoomStep = tmpDeviceStatus.OpticalZoomStep;
		modeMain.gsUI.sSetup.nDigitalZoomStep = tmpDeviceStatus.DigitalZoomStep;
		UI_ModeMain.Log("EXILIM_RemoteCtrl", "nBattery:"+modeMain.gsUI.sSetup.nBattery + " nRemainNum:"+modeMain.gsUI.sSetup.nRemainNum + " nRemainVideoSec:"+modeMain.gsUI.sSetup.nRemainVideoSec + " nOpticalZoomStep:"+modeMain.gsUI.sSetup.nOpticalZoomStep + " nDigitalZoomStep:"+ modeMain.gsUI.sSetup.nDigitalZoomStep + " nRemainDCFNum:"+ modeMain.gsUI.sSetup.nRemainDCFNum, 2);
	
		modeMain.wifiControl.WiFi_SetTimeout(20000);
		int zoomStep[] = modeMain.wifiControl.WiFi_GetDSCMaxOpticalAndDigitalZoomStep();
		modeMain.wifiControl.WiFi_SetTimeout(0);
		if(zoomStep == null) {
			return false;
		}
		
		modeMain.gsUI.sSetup.nMaxOpticalZoomStep = zoomStep[0];
		modeMain.gsUI.sSetup.nMaxDigitalZoomStep = zoomStep[1];
		
		UI_ModeMain.Log("EXILIM_RemoteCtrl", "nMaxOpticalZoomStep : " + modeMain.gsUI.sSetup.nMaxOpticalZoomStep, 2);
		UI_ModeMain.Log("EXILIM_RemoteCtrl", "nMaxDigitalZoomStep : " + modeMain.gsUI.sSetup.nMaxDigitalZoomStep, 2);
		
		// ShutterModeIndex
		// "-1" is not available to set up this item on the DSC side.
		int ShutterModeIndex[] = {1, 2, 3, 4, 5, 6, 7, 8};
		
	    modeMain.wifiControl.WiFi_SetTimeout(20000);
	    int nShutterMode = modeMain.wifiControl.WiFi_GetShutterMode();
	    modeMain.wifiControl.WiFi_SetTimeout(0);
	    UI_ModeMain.Log("EXILIM_RemoteCtrl", "WiFi_GetnShutterMode:" + nShutterMode, 3);
		if (nShutterMode != -1)
		{
			for(int i=0; i<ShutterModeIndex.length; i++)
			{
				if(ShutterModeIndex[i] == nShutterMode)
				{
					modeMain.gsUI.sSetup.nShutterMode = i;
					break;
				}
			}
		}
		else return false;
  
		// -- Make UP ---
	    modeMain.wifiControl.WiFi_SetTimeout(20000);
		int MakeUPIndex[] = {1, 2};
	    int nMakeUpMode = modeMain.wifiControl.WiFi_GetMakeUpMode();
	    modeMain.wifiControl.WiFi_SetTimeout(0);
		if (nMakeUpMode != -1)
		{
			for(int i=0; i<MakeUPIndex.length; i++)
			{
				if(MakeUPIndex[i] == nMakeUpMode)
				{
					modeMain.gsUI.sSetup.nMakeup = i;
					
					UI_ModeMain.Log("EXILIM_RemoteCtrl", "WiFi_GetnMakeUpMode:"+i, 3);
					break;
				}
			}
		}
		else return false;
			
		// -- EV Compensation ---
	    modeMain.wifiControl.WiFi_SetTimeout(20000);
	    int EVIndex[] = {1, 2, 3, 4, 5,
				6, 7, 8, 9, 10,
				11, 12, 13};
	    int EVMode = modeMain.wifiControl.WiFi_GetDSCExposureBias();
	    modeMain.wifiControl.WiFi_SetTimeout(0);
		if (EVMode != -1)
		{
			for(int i=0; i<EVIndex.length; i++)
			{
				if(EVIndex[i] == EVMode)
				{
					modeMain.gsUI.sSetup.nEVCompensation = i;
					
					UI_ModeMain.Log("EXILIM_RemoteCtrl", "WiFi_GetDSCExposureBias:"+i, 3);
					break;
				}
			}
		}
		else return false;

		// -- Image size ---
	    modeMain.wifiControl.WiFi_SetTimeout(20000);
		String PhotoSizeIndex[] = {"4320x3240", "4320x2430", "2560x1920"};
	    String sPhotoSizeMode = modeMain.wifiControl.WiFi_GetDSCImageSize();
	    modeMain.wifiControl.WiFi_SetTimeout(0);
		if (sPhotoSizeMode != null)
		{
			for(int i=0; i<PhotoSizeIndex.length; i++)
			{
				if(PhotoSizeIndex[i].equals(sPhotoSizeMode))
				{
					modeMain.gsUI.sSetup.nPhotoSize = i;
					
					UI_ModeMain.Log("EXILIM_RemoteCtrl", "WiFi_GetDSCImageSize:"+i, 3);
					break;
				}
			}
		}
		else return false;

		// -- White balance ---
	    modeMain.wifiControl.WiFi_SetTimeout(20000);
		int WBIndex[] = {1, 2, 3};
	    int nWBMode = modeMain.wifiControl.WiFi_GetDSCWhiteBalanceMode();
	    modeMain.wifiControl.WiFi_SetTimeout(0);
		if (nWBMode != -1)
		{
			for(int i=0; i<WBIndex.length; i++)
			{
				if(WBIndex[i] == nWBMode)
				{
					modeMain.gsUI.sSetup.nWB = i;
					
					UI_ModeMain.Log("EXILIM_RemoteCtrl", "WiFi_GetDSCWhiteBalanceMode:"+i, 3);
					break;
				}
			}
		}
		else return false;

	    modeMain.wifiControl.WiFi_SetTimeout(20000);
		// -- Auto Rotate --
		int AutoRotateIndex[] = {1, 2};
	    int nAutoRotate = modeMain.wifiControl.WiFi_GetAutoRotateMode();
	    modeMain.wifiControl.WiFi_SetTimeout(0);
		if (nAutoRotate != -1)
		{
			for(int i=0; i<AutoRotateIndex.length; i++)
			{
				if(AutoRotateIndex[i] == nAutoRotate)
				{
					modeMain.gsUI.sSetup.nAutoRotate = i;
					
					UI_ModeMain.Log("EXILIM_RemoteCtrl", "WiFi_GetAutoRotateMode:"+i, 3);
					break;
				}
			}
		}
		else return false;
		UI_ModeMain.Log("EXILIM_RemoteCtrl", "getInitialDCSInfo end", 3);
	
		return true;	
	}
	
	private void RC_SetRecordingTimer(boolean bStart)
	{
		if (bStart)
		{
			modeMain.playTime = 0;
			modeMain.Timer1 = new Timer();
			modeMain.Timer1.scheduleAtFixedRate(
			new TimerTask() {
				public void run() 
				{					
					if(modeMain.bRecType)	//video mode
					{
						modeMain.playTime++;
						modeMain.sendUiMsg(538);
					}
				}
			}, 1000, 1000);
		}
		else
		{
			if (modeMain.Timer1 != null)
			{
				modeMain.playTime = 0;
				modeMain.Timer1.cancel();
				modeMain.Timer1 = null;
			}
		}
	}
	
	private void RC_CloseBatteryCheckTimer()
	{
		if (modeMain.Timer1 != null)
		{
			modeMain.Timer1.cancel();
			modeMain.Timer1 = null;
		}
	}
	
	private void ShutterSelfTimer(boolean bStart) // for self timer
	{
		if (bStart && selfTimer == null)
		{
			selfTimer = new Timer();
			selfTimer.scheduleAtFixedRate(
					new TimerTask() {
						public void run() 
						{
							UI_RemoteCtrlMain.this.nTimerCount--;
							modeMain.sendUiMsg(523);
						}
					}, 1000, 1000);
		} 
		else if ( selfTimer != null )
		{
			selfTimer.cancel();
			selfTimer = null;
		}
	}
	
	private void FrameRateTimer(boolean bStart) // for live view frame rate
	{
		if (bStart && modeMain.fpsTimer == null) {
			modeMain.fpsTimer = new Timer();
			modeMain.fpsTimer.scheduleAtFixedRate(
					new TimerTask() {
						public void run() {
							if (0 != modeMain.liveViewFrameCount) {
								UI_ModeMain.Log("EXILIM_RemoteCtrl", "Frame Rate : " +modeMain. liveViewFrameCount / 1, 3);	
								UI_ModeMain.Log("EXILIM_RemoteCtrl", "Decode Avg : " + (decodeDiff / modeMain.liveViewFrameCount), 3);
							}
							modeMain.liveViewFrameCount = 0;
							decodeDiff = 0;
						}
					}, 1000, 1000);
		} else if (modeMain.fpsTimer != null) {
			modeMain.fpsTimer.cancel();
			modeMain.fpsTimer = null;
		}
	}
	
	private boolean Is_DCFFull()
	{
		boolean bFull = false;

		if (modeMain.gsUI.sSetup.nRemainDCFNum < 1)
		{
			bFull = true;
		}
	
		return bFull;
	}
	
	private boolean Is_MemoryFull()
	{
		boolean bFull = false;
		
		if (modeMain.gsUI.sSetup.nRemainNum < 1 && !modeMain.bRecType 
				|| (modeMain.gsUI.sSetup.nRemainVideoSec < 1 && modeMain.bRecType))
		{
			bFull = true;
		}
	
		return bFull;
	}
    
	private void YUVdecode() {
		RandomAccessFile r = null;
    	byte[] yuvData = null;
		try {
			r = new RandomAccessFile(Environment.getExternalStorageDirectory().getPath() + "/YUYV_640_480.yuv","r");
	    	try {
				yuvData = new byte[(int) r.length()];
			} catch (IOException e1) {
				e1.printStackTrace();
			}
	
	    	try {
				r.read(yuvData);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		YuvImage yuvImage = new YuvImage(yuvData, ImageFormat.YUY2, 640, 480, null);
		yuvImage.compressToJpeg(new Rect(0, 0, 640, 480), 100, out);
		byte[] imageBytes = out.toByteArray();
		bm[count] = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
	}
	
    private boolean bIsVerticalImage(int orientation)
    {
		if (orientation == degreeOf90 || orientation == degreeOf270)
			return true;
		else
			return false;
    }

    private Bitmap MinZoomDecode(Bitmap bm)
	{
		Matrix m = new Matrix();
		Bitmap trimed = Bitmap.createBitmap(bm, bm.getWidth()/32*7, 0, bm.getWidth()/32*18, bm.getHeight(), m, false);
		trimed.setDensity(DisplayMetrics.DENSITY_MEDIUM);
		return trimed;
	}
	
	private Bitmap MirrorDecode(Bitmap bm)
	{
		Matrix m = new Matrix();
        m.preScale(-1, 1);
        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, false);
		bm.setDensity(DisplayMetrics.DENSITY_MEDIUM); 
		return bm;
	}
	
	private Bitmap NinetyDegreeDecode(Bitmap bm)
	{
		UI_ModeMain.Log("EXILIM_RemoteCtrl", "90 degree translating START: " + System.currentTimeMillis(), 2);
		Matrix m = new Matrix();
        m.postRotate(90.0f);
        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
		bm.setDensity(DisplayMetrics.DENSITY_MEDIUM); 
		UI_ModeMain.Log("EXILIM_RemoteCtrl", "90 degree translating END : " + System.currentTimeMillis(), 2);
		return bm;
	}
	
	private Bitmap ReverseDegreeDecode(Bitmap bm)
	{
		UI_ModeMain.Log("EXILIM_RemoteCtrl", "180 degree translating START: " + System.currentTimeMillis(), 2);
		Matrix m = new Matrix();
        m.postRotate(180.0f);
        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
		bm.setDensity(DisplayMetrics.DENSITY_MEDIUM); 
		UI_ModeMain.Log("EXILIM_RemoteCtrl", "180 degree translating END : " + System.currentTimeMillis(), 2);
		return bm;
	}
	
	private Bitmap NegNinetyDegreeDecode(Bitmap bm)
	{
		UI_ModeMain.Log("EXILIM_RemoteCtrl", "270 degree translating START: " + System.currentTimeMillis(), 2);
		Matrix m = new Matrix();
        m.postRotate(270.0f);
        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
		bm.setDensity(DisplayMetrics.DENSITY_MEDIUM); 
		UI_ModeMain.Log("EXILIM_RemoteCtrl", "270 degree translating END : " + System.currentTimeMillis(), 2);
		return bm;
	}
}
