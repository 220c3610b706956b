package com.main.Ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.main.Lib.General;
import com.main.Lib.OsdLib;
import com.main.Lib.UiDialog;
import com.main.Wifi.PTPIP_Structure.sDeviceStatus;
import com.main.Wifi.PTPIP_Structure.sPTPIP_ObjectInfo;
import com.main.gridloader.ImageAdapter;
import com.main.uidefine.SWIFI;
import com.main.uidefine.UI_ModeStatus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import jp.co.casio.exilimlink.R;

/**
 * Besides the views, the fields below carry state between the handler and the worker thread:
 * importCount, NowGetSize, FileTotalSize, bCancelDownload, sDownloadList and handles are written
 * on one thread and read on the other, so their meaning depends on the message order set out in
 * the handler cases.
 */
public class UI_BrowseDSCMultiMain extends UI_BaseActivity{
	private static final String TAG = "EXILIM_BrowseDSCMulti";
	private static boolean bBatteryShow = false;

	/**
	 * Pixel size of the default display, read once in onCreate and used to size the grid spacing,
	 * thumbnail height, toolbar buttons and title text.
	 */
	private int screenWidth = 0, screenHeight = 0;
	private GridView gridview = null;
	private FrameLayout mainLayout = null;
	private LinearLayout toolbarLayout = null, 
						 buttonUpload = null;
	private FrameLayout topbarLayout = null;
	private LinearLayout topbarBtnLayout = null;
	
	/**
	 * Four digit slots that show how many entries are ticked; setCountText always puts the leading
	 * digit in countTextLayout4 and fills towards countTextLayout1.
	 */
	private LinearLayout countTextLayout4 = null,
						 countTextLayout3 = null,
						 countTextLayout2 = null, 
						 countTextLayout1 = null;
	private ImageAdapter iadapter = null;
	private Button buttonRemoteCtrlMode, buttonBrowseDSCMode, buttobWLANSettingMode, buttonBrowseLocalMode, buttonUploadAll;
	private UI_ModeMain modeMain = null;
	private TextView titleText = null;
	private WifiManager mWifiManager = null;
	/**
	 * sDownloadList holds one base name per ticked grid entry, such as "0-12_jpg", and is rebuilt
	 * by UI_BrowseDSCMulti_GetAllDownloadImageSize; the worker reads it entry by entry during a
	 * download.
	 */
	private String[] sImportList = null, sDownloadList = null;
	/**
	 * importCount is the index into sDownloadList of the file being downloaded; the worker
	 * increments it and several handler cases reset it to 0.
	 */
	private int importCount = 0, remainCount = 0;
	/**
	 * One flag per grid position, at the same index as listThumbnialFilePath, listFileType and
	 * gridImageSize; initGridView creates it with nNumOfHandles entries, all false.
	 */
	private ArrayList<Boolean> checkStatus = null;
	/**
	 * checkCount is the ticked total as last counted by setCountText; the item click limit and the
	 * upload button images read this cached value rather than recounting.
	 */
	private int checkCount = 0, CheckMode = General.NORMAL;
	private PowerManager.WakeLock wakeLock = null;
	private boolean isCheckAllSettingOk = false;
	/**
	 * bCancelDownload is raised on the UI thread by CancelDownload_UIrest and consumed by the
	 * worker after the current file; bIsDownloading lets onStop know a download must be cancelled.
	 */
	private boolean bCancelDownload = false, bIsDownloading = false;
	/**
	 * FileTotalSize is in KB (ObjectCompressSize/1024) unless the worker replaces it from
	 * wifiControl; NowGetSize is the latest processed-size reading; message 2072 formats both.
	 */
	private double FileTotalSize = 0, NowGetSize = 0;
	/**
	 * Running KB total of the ticked entries, compared against 1572864 when the selection changes.
	 */
	private long chooseTotalSize = 0; 
	/**
	 * Object count per camera folder, indexed by folder; nNumOfDir is the folder count and
	 * nNumOfHandles the sum of these counts.
	 */
	private int nNumOfObjOfDirs[];
	private String nDirName[];
	private int nNumOfDir = 0;
	private int nNumOfHandles = 0;
	/**
	 * Object handles the camera reports as selected for another app; only handles[0] is fetched.
	 */
	private int[] handles = null;
	/**
	 * Built in GetObjectByHandle as the original-file folder plus the object's file name.
	 */
	private String currentFilePath = null;
	/**
	 * Runs on the UI thread; the worker never touches views and posts one of these codes instead,
	 * and button, dialog and lifecycle code posts them too, so every screen change passes through
	 * this switch.
	 */
	private Handler BrowseDSCMultiHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			UI_ModeMain.Log(TAG, "BrowseDSCMultiHandler_MSG: 0x" + Integer.toHexString(msg.what), 1);
			switch(msg.what){
			// Terminates the whole process after marking Wi-Fi disconnected and closing the
			// socket; reached from the back key, from 2073 after one second and from a successful
			// socket close in the worker.
			case 1: // terminate the application
				if(modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT)
				{
					modeMain.gsUI.sWifi.nStatus = SWIFI.WIFI_DISCONNECT;
				}
				modeMain.CloseWifiCheckTimer();
				modeMain.wifiControl.UrgentCloseSocket();
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			// Posted by onResume on every resume, so it has to cope with first start, return from
			// pause and return after destroy alike.
			case 2: // Initial
				// Keep the screen on while this screen is shown.
				PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
				// A fresh wake lock is created on each resume; releasing a still-held one first
				// keeps repeated resumes from leaving extra held locks behind.
				if(wakeLock != null && wakeLock.isHeld()) wakeLock.release();
				wakeLock  = pm.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK), "Lexiconda");
				wakeLock.acquire();
				
				mWifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
				// First assignment of modeMain; onPause, onKeyDown and the button listeners
				// dereference it, so they depend on this case having run.
				modeMain = (UI_ModeMain) getApplication();
				modeMain.SetCurrentMode(UI_BrowseDSCMultiMain.this);
				modeMain.SetPreMode(UI_BrowseDSCMultiMain.this);
				// Clears any recorded exit key so a later pause is not treated as leaving by
				// button (case 4 tests this).
				modeMain.EndLayoutKey_BroseDSC = General.UNKNOWN_KEY;
				// The manager is kept in modeMain, so the call-state listener is registered only
				// once for the application, not once per resume.
				if( modeMain.mPhoneManager == null ){
	    			modeMain.mPhoneManager =  ( TelephonyManager ) getSystemService( Context.TELEPHONY_SERVICE );
	    			modeMain.mPhoneManager.listen( modeMain.mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE );
	    		}
				
				BrowseDSCMulti_UiInit();
				
				// Starts a worker only when the running one is not this screen's worker, so a
				// resume reuses it; lActionFlag is cleared first so requests left from another
				// screen are not run by the new thread.
				if((modeMain.WorkingThread == null) || 
						(modeMain.WorkingThread != null && !modeMain.WorkingThread.getName().equals("BrowseDSCMultiProcess")))
				{
					modeMain.gsUI.lActionFlag = 0;
					modeMain.WorkingThread = new Thread(BrowseDSCMultiProcess);
					modeMain.WorkingThread.start();
					modeMain.WorkingThread.setName("BrowseDSCMultiProcess");
				}
				modeMain.startCheckIdle();
				modeMain.gsUI.APP_MODE = UI_ModeStatus.APP_BROSE_DSC_MODE;
				modeMain.wifiControl.WiFi_SetHandler(BrowseDSCMultiHandler, 0, 0, 0, 0, 0, 0, 0, 0, 51);
				// With a card error the screen stays unscanned: keys are enabled and message 53
				// shows the card-error dialog and disables the upload button.
				if( modeMain.bCardError )
	       		{	
					modeMain.UI_EnableKey(General.ALL_KEY);
		       		modeMain.sendUiMsg(53);
	       		}
				else{
					// The returned size is discarded; this call only logs the free space.
					getAvailableInternalMemorySize();
					modeMain.UI_DisableKey(General.ALL_KEY);
					
					UI_ModeMain.Log(TAG, "BrowseDSCMultiModeStatus:" + modeMain.gsUI.nBrowseDSCMultiModeStatus,1);
					// Status decides whether to rescan: after destroy a scan (2050) always starts,
					// after a pause only while still connected, and any other status just becomes
					// ACTIVITY_NORMAL without a scan.
					if(modeMain.gsUI.nBrowseDSCMultiModeStatus == UI_ModeStatus.ACTIVITY_DESTROY)
					{
						modeMain.gsUI.nBrowseDSCMultiModeStatus = UI_ModeStatus.ACTIVITY_NORMAL;												
						modeMain.sendUiMsg(2050);
					}
					else if(modeMain.gsUI.nBrowseDSCMultiModeStatus == UI_ModeStatus.ACTIVITY_PAUSE)
					{
						if(modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT)
						{
							modeMain.gsUI.nBrowseDSCMultiModeStatus = UI_ModeStatus.ACTIVITY_NORMAL;												
							modeMain.sendUiMsg(2050);
						}
					}
					else
					{
						modeMain.gsUI.nBrowseDSCMultiModeStatus = UI_ModeStatus.ACTIVITY_NORMAL;
					}
				}
				break;
			// Clears the exit key without changing anything else.
			case 3:
				modeMain.EndLayoutKey_BroseDSC = General.UNKNOWN_KEY;
				break;
			// Sent by onPause; when an exit key is recorded the worker is asked to end with code
			// 0, the status becomes ACTIVITY_PAUSE, which stops case 2051 from requesting more
			// thumbnails and makes the next resume rescan, and the wake lock is dropped.
			case 4:
				if(modeMain.EndLayoutKey_BroseDSC != General.UNKNOWN_KEY)
				{
					modeMain.MakeSureWorkingThreadEnd(0);
				}
				modeMain.gsUI.nBrowseDSCMultiModeStatus = UI_ModeStatus.ACTIVITY_PAUSE;
				if(wakeLock != null)
				{
					wakeLock.release();
					wakeLock = null;
				}
				break;
			// Reached once the worker has ended for a screen change; disables every control so
			// nothing fires while the next activity starts.
			case 6: // leave this screen
				modeMain.SetCurrentMode(null);
				if(gridview!=null)
				{
					gridview.setEnabled(false);
				}
				buttonUpload.setEnabled(false);
				buttonUploadAll.setEnabled(false);
				buttonRemoteCtrlMode.setEnabled(false);
				buttonBrowseDSCMode.setEnabled(false);
				buttobWLANSettingMode.setEnabled(false);
				buttonBrowseLocalMode.setEnabled(false);
				modeMain.gsUI.nBrowseDSCMultiModeStatus = UI_ModeStatus.ACTIVITY_DESTROY;
				// An unknown exit key means the screen is leaving without a button or back press,
				// so the socket is closed here.
				if(modeMain.EndLayoutKey_BroseDSC == General.UNKNOWN_KEY)
				{
					modeMain.wifiControl.UrgentCloseSocket();
				}
				// While bBeforeActivityNotDeatroy is true this case reposts itself every 100 ms;
				// onDestroy sets the flag false, and only then is the flag taken again, the stored
				// intent started and this activity finished.
				if(modeMain.bBeforeActivityNotDeatroy == false){
					modeMain.bBeforeActivityNotDeatroy = true;
					if(wakeLock != null)
					{
						wakeLock.release();
						wakeLock = null;
					}
					startActivity(modeMain.gsUI.intent);
					finish();
				}else{
					UI_sendMsg(6, 100);
				}
				break;
			// Cases 16 and 20 both open the local album, 17 remote control and 22 WLAN settings;
			// each stores the target intent and passes 6, the leave-screen case above, to
			// MakeSureWorkingThreadEnd.
			case 16:
		        modeMain.gsUI.intent = new Intent();
        		modeMain.gsUI.intent.setClass(UI_BrowseDSCMultiMain.this, UI_BrowseLocalMultiMain.class);
        		modeMain.MakeSureWorkingThreadEnd(6);
				break;
			case 17:
		        modeMain.gsUI.intent = new Intent();
        		modeMain.gsUI.intent.setClass(UI_BrowseDSCMultiMain.this, UI_RemoteCtrlMain.class);
        		modeMain.MakeSureWorkingThreadEnd(6);
				break;
			case 20:
		        modeMain.gsUI.intent = new Intent();
        		modeMain.gsUI.intent.setClass(UI_BrowseDSCMultiMain.this, UI_BrowseLocalMultiMain.class);
        		modeMain.MakeSureWorkingThreadEnd(6);
				break;
			case 22:
				modeMain.gsUI.intent = new Intent();
				modeMain.gsUI.intent.setClass(UI_BrowseDSCMultiMain.this, UI_WLANSettingMain.class);
				modeMain.MakeSureWorkingThreadEnd(6);
				break;
			// From the remote-control button; the worker reads the camera status, stores it in
			// gsUI.sSetup and answers with 17.
			case 25:
				modeMain.gsUI.lActionFlag |= UI_BrowseDSCMultiDef.ACTION_GET_RC_SETTING_FLAG;
				break;
			// Posted by the worker when the camera is in send-to-app mode; marks a download as
			// running, sets the receive status to init and asks the worker for the selected
			// handles, which leads to 6146.
			case 34:
				modeMain.UI_EnableKey(General.ALL_KEY);
				modeMain.stopCheckIdle();
				bIsDownloading = true;
				modeMain.gsUI.nReceiveFileModeStatus = UI_ModeStatus.RECEIVE_FILE_RECEIVE_INIT;
				modeMain.gsUI.nBrowseDSCMultiModeStatus = UI_ModeStatus.BROWSE_DSC_MULTI_GET_OBJECT;
				modeMain.gsUI.lActionFlag |= UI_BrowseDSCMultiDef.ACTION_GET_SELECT_OBJECT_HANDLES;
				break;
			// Sets the status to the literal 4 and requests a socket close; the worker leaves the
			// session and replies 1 on success or 4353 on failure.
			case 35:
				modeMain.gsUI.nBrowseDSCMultiModeStatus = 4;
				modeMain.gsUI.lActionFlag |= UI_BrowseDSCMultiDef.ACTION_CLOSE_SOCKET_FLAG;
				break;
			// The flag is only added when not already set, so repeated status requests collapse
			// into one worker read.
			case 36:
				if((modeMain.gsUI.lActionFlag&UI_BrowseDSCMultiDef.ACTION_GET_DSC_INFO_FLAG) == 0)
				{
					UI_ModeMain.Log(TAG, "Get Device Status", 1);
					modeMain.gsUI.lActionFlag |= UI_BrowseDSCMultiDef.ACTION_GET_DSC_INFO_FLAG;		
				}					
				break;
			// From the WLAN button; the worker reads SSID and password into gsUI.sWifi and answers
			// with 22.
			case 37:
				modeMain.gsUI.lActionFlag |= UI_BrowseDSCMultiDef.ACTION_GET_DEVICE_SSID_PWD;
				break;
			// The dialog is given 20, the same code as the local-album case, as its reply.
			case 50:	
				UiDialog.DialogWithSingleButton(UI_BrowseDSCMultiMain.this, true, false, null,
						getResources().getString(R.string.connect_to_camera_hint), getResources().getString(R.string.ok), 20);
				break;
			// Code 51 is the last argument registered with WiFi_SetHandler in case 2; hints 1, 2
			// and 3 pick the overheating, low battery and high temperature texts, any other value
			// shows nothing.
			case 51:
				if(modeMain.wifiControl.getDisconnectHint()==1)
				{
					UiDialog.DialogWithSingleButton(UI_BrowseDSCMultiMain.this, true, false, null,
						getResources().getString(R.string.overheating), getResources().getString(R.string.ok), 0);
				}
				else if(modeMain.wifiControl.getDisconnectHint()==2)
				{
					UiDialog.DialogWithSingleButton(UI_BrowseDSCMultiMain.this, true, false, null,
						getResources().getString(R.string.battery_low), getResources().getString(R.string.ok), 0);
				}
				else if(modeMain.wifiControl.getDisconnectHint()==3)
				{
					UiDialog.DialogWithSingleButton(UI_BrowseDSCMultiMain.this, true, false, null,
						getResources().getString(R.string.high_tempture), getResources().getString(R.string.ok), 0);
				}
				break;
			// Shows the card-error dialog and leaves the upload button disabled.
			case 53:
				UiDialog.DialogWithSingleButton(UI_BrowseDSCMultiMain.this, true, false, null,
					getResources().getString(R.string.card_error), getResources().getString(R.string.ok), 0);
				CardErrorButtonDisable();
				break;
			// Starts a folder scan; the worker sets remote-control mode 2, scans the file
			// structure and calls initHandleInfo.
			case 2050:
				modeMain.gsUI.nBrowseDSCMultiModeStatus = UI_ModeStatus.BROWSE_DSC_MULTI_GET_ALL_HANDLES;
				modeMain.gsUI.lActionFlag |= UI_BrowseDSCMultiDef.GET_ALL_HANDLES_FLAG;
				break;
			// Chooses the next thumbnail or ends loading; it runs after every fetched thumbnail,
			// so each round fetches exactly one, and a pause stops the chain until a rescan.
			case 2051: // load the next thumbnail
				if(modeMain.gsUI.nBrowseDSCMultiModeStatus != UI_ModeStatus.ACTIVITY_PAUSE)
				{
					if(nNumOfObjOfDirs != null)
					{
						UI_ModeMain.Log(TAG, "nLoadThumbnialIndex:" + modeMain.gsUI.sBrowse.nLoadThumbnialIndex
								+ " nNumOfObjOfDirs:" + nNumOfObjOfDirs[modeMain.gsUI.sBrowse.nLoadDirIndex]
								+ " nLoadDirIndex:" + modeMain.gsUI.sBrowse.nLoadDirIndex
								+ " nNumOfDir:" + nNumOfDir, 1);
						// Devices passing modeMain's extension check load in ascending order; with
						// nNumOfObjOfDirs {3,2} the order is 0-0, 0-1, 0-2, 1-0, 1-1, then 2053.
						if( modeMain.bIsCASIO1371_Extend() )
						{
							if(modeMain.gsUI.sBrowse.nLoadThumbnialIndex < nNumOfObjOfDirs[modeMain.gsUI.sBrowse.nLoadDirIndex])
							{
								UI_ModeMain.Log(TAG, "@______@", 2);
								modeMain.gsUI.nBrowseDSCMultiModeStatus = UI_ModeStatus.BROWSE_DSC_MULTI_GET_THUMBNAIL;
								modeMain.gsUI.lActionFlag |= UI_BrowseDSCMultiDef.GET_THUMBNIAL_FLAG;
							}
							else if(modeMain.gsUI.sBrowse.nLoadDirIndex < nNumOfDir - 1)
							{
								modeMain.gsUI.sBrowse.nLoadDirIndex++;
								modeMain.gsUI.sBrowse.nLoadThumbnialIndex = 0;
								// An empty folder leaves index 0 not below its count, so the
								// message is reposted to step on to the next folder.
								if(modeMain.gsUI.sBrowse.nLoadThumbnialIndex < nNumOfObjOfDirs[modeMain.gsUI.sBrowse.nLoadDirIndex])
								{
									modeMain.gsUI.nBrowseDSCMultiModeStatus = UI_ModeStatus.BROWSE_DSC_MULTI_GET_THUMBNAIL;
									modeMain.gsUI.lActionFlag |= UI_BrowseDSCMultiDef.GET_THUMBNIAL_FLAG;
								}
								else
								{
									modeMain.sendUiMsg(2051);
								}
							}
							else
							{
								UI_ModeMain.Log(TAG, "loading complete", 2);
								modeMain.sendUiMsg(2053);
							}
						}
						else
						{
							// Other devices load newest first, from the last index of the last
							// folder down to 0; with {3,2} the order is 1-1, 1-0, 0-2, 0-1, 0-0,
							// then 2053.
							if(modeMain.gsUI.sBrowse.nLoadThumbnialIndex >= 0)
							{
								modeMain.gsUI.nBrowseDSCMultiModeStatus = UI_ModeStatus.BROWSE_DSC_MULTI_GET_THUMBNAIL;
								modeMain.gsUI.lActionFlag |= UI_BrowseDSCMultiDef.GET_THUMBNIAL_FLAG;
							}
							else if(modeMain.gsUI.sBrowse.nLoadDirIndex > 0)
							{
								modeMain.gsUI.sBrowse.nLoadDirIndex--;
								// Moves to the previous folder's last index; an empty folder gives
								// -1 and the message is reposted to step again.
								modeMain.gsUI.sBrowse.nLoadThumbnialIndex = nNumOfObjOfDirs[modeMain.gsUI.sBrowse.nLoadDirIndex] - 1;
								if(modeMain.gsUI.sBrowse.nLoadThumbnialIndex >= 0)
								{
									modeMain.gsUI.nBrowseDSCMultiModeStatus = UI_ModeStatus.BROWSE_DSC_MULTI_GET_THUMBNAIL;
									modeMain.gsUI.lActionFlag |= UI_BrowseDSCMultiDef.GET_THUMBNIAL_FLAG;
								}
								else
								{
									modeMain.sendUiMsg(2051);
								}
							}
							else
							{
								UI_ModeMain.Log(TAG, "loading complete", 2);
								modeMain.sendUiMsg(2053);
							}
						}
					}
					else
					{
						// No folder counts were read, so there is nothing to load and loading is
						// reported complete.
						UI_ModeMain.Log(TAG, "loading complete", 2);
						modeMain.sendUiMsg(2053);
					}
				}
				break;
			// Advances the progress dialog by one finished file.
			case 2052:
				UiDialog.PlusProgressHorizontalDialogNum();
				break;
			// Loading is done: the grid becomes clickable and the select-all button gets its image
			// and is enabled when at least one entry is not marked as an error.
			case 2053: // all thumbnails loaded
				modeMain.gsUI.nBrowseDSCMultiModeStatus = UI_ModeStatus.ACTIVITY_NORMAL;
				gridview.setClickable(true);
				gridview.setEnabled(true);
				if( haveFileCanSelect() )
				{
					buttonUploadAll.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_SELECTALL_UNSELECT));
					buttonUploadAll.setEnabled(true);
				}
				break;	
			// From the upload button; the progress dialog's maximum is the ticked count, 2069 and
			// 2073 are the codes it reports back, and the worker starts downloading sDownloadList
			// from importCount.
			case 2054: // start downloading the selected files
				modeMain.UI_EnableKey(General.ALL_KEY);
				modeMain.stopCheckIdle();
				bIsDownloading = true;
				UiDialog.ProgressHorizontalDialogWithButton(UI_BrowseDSCMultiMain.this, true, false, checkCount, 
					getResources().getString(R.string.download),
	        		getResources().getString(R.string.cancel), 2069, 2073);
				modeMain.gsUI.nBrowseDSCMultiModeStatus = UI_ModeStatus.BROWSE_DSC_MULTI_GET_OBJECT;
				modeMain.gsUI.lActionFlag |= UI_BrowseDSCMultiDef.GET_ORIGINAL_PHOTO_FLAG;
				break;
			// Posted by the worker one second after the last file; closes the progress dialog,
			// clears the ticks when a select mode is on, and the completion dialog replies 2068.
			case 2055: // download complete
				UiDialog.ProgressHorizontalDialogWithButton(UI_BrowseDSCMultiMain.this, false, false, 0, null, null, 0);
				if(CheckMode > 0)
				{
					CheckMode = General.NORMAL;
					iadapter.setSelectMode(CheckMode);
					for( int i=0; i<checkStatus.size(); i++ )
					{
						checkStatus.set(i, false );
					}
				}
				importCount = 0;
				bIsDownloading = false;
				modeMain.gsUI.nBrowseDSCMultiModeStatus = UI_ModeStatus.ACTIVITY_NORMAL;
				modeMain.UI_EnableKey(General.ALL_KEY);
				modeMain.startCheckIdle();
				UiDialog.DialogWithSingleButton(UI_BrowseDSCMultiMain.this, true, false, null,
					getResources().getString(R.string.download_complete), getResources().getString(R.string.ok), 2068, 1);
				break;	
			// First load: builds the grid, then starts thumbnail loading with 2051.
			case 2056:
				initGridView();
				modeMain.sendUiMsg(2051);
				modeMain.UI_EnableKey(General.ALL_KEY);			
				break;
			// Refreshes the adapter only near the end of the list; with 100 thumbnails it
			// refreshes once the first visible position is 72 or more, 28 being seven rows of four
			// columns.
			case 2057:
				boolean needUpdate = gridview.getFirstVisiblePosition() >= modeMain.gsUI.sBrowse.listThumbnialFilePath.size() - 28;
				UI_ModeMain.Log(TAG, "needUpdate=" + needUpdate, 2);
				if( needUpdate )
					iadapter.update();
				setCountText(1, modeMain.gsUI.sBrowse.listThumbnialFilePath.size() );
				break;
			// Refreshes the adapter and count unconditionally, used when the grid already exists.
			case 2058:
				iadapter.update();
				setCountText(1, modeMain.gsUI.sBrowse.listThumbnialFilePath.size() );
				break;
			// Closes the warning dialog and enables keys.
			case 2062:
				UiDialog.WarnMsg(UI_BrowseDSCMultiMain.this, false, false, null, null);
				modeMain.UI_EnableKey(General.ALL_KEY);
				break;
			// Ticks every entry that is not marked as an error, switches the adapter to download
			// mode and updates the count.
			case 2065: // select all
				for( int i=0; i<modeMain.gsUI.sBrowse.listThumbnialFilePath.size(); i++ )
				{
					if( !iadapter.isFileError(i) )
					{
						checkStatus.set(i, true );
					}
				}
				iadapter.setSelectMode(General.DOWNLOAD);
				iadapter.update();
				isCheckAllSettingOk = true;
				setCountText(1, checkStatus.size());
				modeMain.UI_EnableKey(General.ALL_KEY);
				break;
			// Clears every tick and refreshes the grid and count.
			case 2066: // unselect all
				for( int i=0; i<checkStatus.size(); i++ )
				{
					checkStatus.set(i, false );
				}
				iadapter.update();
				isCheckAllSettingOk = false;
				setCountText(1, checkStatus.size());
				modeMain.UI_EnableKey(General.ALL_KEY);				
				break;
			// Reply of the download-finished dialogs; clears ticks and restarts the idle timer
			// stopped when the download began.
			case 2068:
				for( int i=0; i<checkStatus.size(); i++ )
				{
					checkStatus.set(i, false );
				}
				iadapter.update();
				isCheckAllSettingOk = false;
				setCountText(1, checkStatus.size());
				modeMain.UI_EnableKey(General.ALL_KEY);	
				modeMain.startCheckIdle();
				break;
			// Cancels the running download, either from the dialog or from onStop, and shows the
			// incomplete-download dialog with reply 2068.
			case 2069: // download cancelled
				CancelDownload_UIrest();
				UiDialog.DialogWithSingleButton(UI_BrowseDSCMultiMain.this, true, false, null,
					getResources().getString(R.string.download_uncomplete), getResources().getString(R.string.ok), 2068);
				break;
			// Shows the no-image or card-error title.
			case 2070:
				titleText.setVisibility(View.VISIBLE);
				break;
			// Shows the top button row.
			case 2071:
				topbarBtnLayout.setVisibility(View.VISIBLE);
				break;
			// Both sizes are divided by 1024 and shown with one decimal; NowGetSize 2048 and
			// FileTotalSize 5120 give "2.0/5.0 MB".
			case 2072: // download progress
				DecimalFormat decFmt = new DecimalFormat("0.0");
				String updateMsg = getResources().getString(R.string.download) + "\n" +
							   decFmt.format(NowGetSize/1024) + "/" +
							   decFmt.format(FileTotalSize/1024) + " MB";
				UiDialog.PlusProgressHorizontalUpdateMsg(updateMsg);
				break;
			// Disables keys, cancels the download, clears ticks and then terminates the process
			// one second later through case 1.
			case 2073:
				modeMain.UI_DisableKey(General.ALL_KEY);
				CancelDownload_UIrest();
				for( int i=0; i<checkStatus.size(); i++ )
				{
					checkStatus.set(i, false );
				}
				iadapter.update();
				isCheckAllSettingOk = false;
				setCountText(1, checkStatus.size());
				modeMain.sendUiMsg(1, 1000);
				break;
			// Posted when a file is larger than the free space; cancels the download, clears the
			// selection and shows a short toast.
			case 2080: // not enough internal memory
				CancelDownload_UIrest();
				UiDialog.WarnMsg(UI_BrowseDSCMultiMain.this, false, false, null, null);
				modeMain.UI_EnableKey(General.ALL_KEY);	
				for( int i=0; i<checkStatus.size(); i++ )
				{
					checkStatus.set(i, false );
				}
				iadapter.update();
				isCheckAllSettingOk = false;
				setCountText(1, checkStatus.size());
				Toast popup = Toast.makeText(UI_BrowseDSCMultiMain.this, "Internal Memory Full" , Toast.LENGTH_SHORT);
				popup.show();
				modeMain.startCheckIdle();
				break;
			// End of a send-to-app transfer: records the exit key and bSendToApp, and the dialog
			// replies 20, which opens the local album.
			case 2081:
				modeMain.bSendToApp = true;
				modeMain.EndLayoutKey_BroseDSC = General.BROWSE_DSC_SEND_TO_APP_KEY;
				UiDialog.DialogWithSingleButton(UI_BrowseDSCMultiMain.this, true, false, null,
					getResources().getString(R.string.download_complete), getResources().getString(R.string.ok), 20);
				break;
			// The object was 1500 MB or larger; bSendToApp is cleared and the over-size dialog
			// shown.
			case 2082:
				modeMain.bSendToApp = false;
				modeMain.EndLayoutKey_BroseDSC = General.BROWSE_DSC_SEND_TO_APP_KEY;
				UiDialog.DialogWithSingleButton(UI_BrowseDSCMultiMain.this, true, false, null,
					getResources().getString(R.string.download_file_over_size), getResources().getString(R.string.ok), 0);
				break;
			// Progress dialog for a single send-to-app file, hence a maximum of 1.
			case 2083:
				UiDialog.ProgressHorizontalDialogWithButton(UI_BrowseDSCMultiMain.this, true, false, 1, 
					getResources().getString(R.string.download),
	        		getResources().getString(R.string.cancel), 2069, 2073);
				break;
			// Link failure, acted on only while still marked connected, so a second report does
			// nothing; PreNumOfHandles goes to 0 so the next scan reloads every thumbnail, and the
			// dialog's reply 50 leads to the connect hint.
			case 4353: // camera link failed
				if(modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT)
				{
					modeMain.gsUI.sWifi.nStatus = SWIFI.WIFI_DISCONNECT;
					modeMain.wifiControl.UrgentCloseSocket();
					modeMain.PreNumOfHandles = 0;
					modeMain.WifiDetectThread = null;
					modeMain.stopCheckIdle();
					UiDialog.DialogWithSingleButton(UI_BrowseDSCMultiMain.this, true, false, null,
							getResources().getString(R.string.connect_offline), getResources().getString(R.string.ok), 50);
				}
				break;
			// Mass-storage hint; its reply 1 terminates the process, and keys stay disabled until
			// then.
			case 4357:
				UiDialog.DialogWithSingleButton(UI_BrowseDSCMultiMain.this, true, false, null,
						getResources().getString(R.string.massstorage_hint), getResources().getString(R.string.ok), 1, true);
				modeMain.UI_DisableKey(General.ALL_KEY);
				break;
			// Handles are known; the worker now receives handles[0] through GetObjectByHandle.
			case 6146:
				modeMain.gsUI.nReceiveFileModeStatus = UI_ModeStatus.RECEIVE_FILE_RECEIVE_START;
				modeMain.gsUI.lActionFlag |= UI_BrowseDSCMultiDef.ACTION_GET_OBJECT;
				break;
			// The send-to-app object arrived; state is reset like a finished download, and 2081
			// follows after 500 ms.
			case 6147: // file for the other app received
				UiDialog.PlusProgressHorizontalDialogNum();
				if(CheckMode > 0)
				{
					CheckMode = General.NORMAL;
					iadapter.setSelectMode(CheckMode);
					for( int i=0; i<checkStatus.size(); i++ )
					{
						checkStatus.set(i, false );
					}
				}
				importCount = 0;
				bIsDownloading = false;
				modeMain.gsUI.nReceiveFileModeStatus = UI_ModeStatus.RECEIVE_FILE_RECEIVE_END;
				modeMain.gsUI.nBrowseDSCMultiModeStatus = UI_ModeStatus.ACTIVITY_NORMAL;
				modeMain.UI_EnableKey(General.ALL_KEY);
				modeMain.startCheckIdle();
				modeMain.sendUiMsg(2081, 500);
				break;	
			}
		}
	};
		
	/**
	 * Posts a code to this screen's own handler after the delay in milliseconds; once
	 * BrowseDSCMulti_UiObjectRelease has nulled the handler the call does nothing.
	 */
	public void UI_sendMsg(int Msg, long timeout)
	{
		if( BrowseDSCMultiHandler == null ) return;
        Message m = BrowseDSCMultiHandler.obtainMessage(); 
        m.what = Msg; 
        BrowseDSCMultiHandler.sendMessageDelayed(m, timeout); 
	}

	/**
	 * Digit images 0 to 9, indexed by digit value, used as backgrounds of the count slots.
	 */
	BitmapDrawable[] browse_dsc_number = null;
	/**
	 * Ordinals of every OsdLib image this screen uses; they are loaded together in onCreate and
	 * recycled together in onDestroy, so OsdLib.GetBitmap calls in between rely on this list.
	 */
	private int[] ResourceIdList = {
		OsdLib.ID.BROWSE_DSC_UPLOAD_SELECT_0.ordinal(), OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_0.ordinal(),
		OsdLib.ID.BROWSE_DSC_UPLOAD_SELECT_1.ordinal(), OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_1.ordinal(),
		OsdLib.ID.BROWSE_DSC_UPLOAD_SELECT_2.ordinal(), OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_2.ordinal(),
		OsdLib.ID.BROWSE_DSC_UPLOAD_SELECT_3.ordinal(), OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_3.ordinal(),
		OsdLib.ID.BROWSE_DSC_UPLOAD_SELECT_4.ordinal(), OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_4.ordinal(),
		OsdLib.ID.BROWSE_DSC_UPLOAD_DISABLE.ordinal(),
		OsdLib.ID.BROWSE_DSC_SELECTALL_SELECT.ordinal(), OsdLib.ID.BROWSE_DSC_SELECTALL_DISABLE.ordinal(),
		OsdLib.ID.BROWSE_DSC_SELECTALL_UNSELECT.ordinal(),
		OsdLib.ID.BROWSE_DSC_UNSELECTALL_SELECT.ordinal(), OsdLib.ID.BROWSE_DSC_UNSELECTALL_UNSELECT.ordinal(),
		OsdLib.ID.BROWSE_DSC_TOP_BG.ordinal(),
		OsdLib.ID.BROWSE_DSC_NUMBER_0.ordinal(), OsdLib.ID.BROWSE_DSC_NUMBER_1.ordinal(),
		OsdLib.ID.BROWSE_DSC_NUMBER_2.ordinal(), OsdLib.ID.BROWSE_DSC_NUMBER_3.ordinal(),
		OsdLib.ID.BROWSE_DSC_NUMBER_4.ordinal(), OsdLib.ID.BROWSE_DSC_NUMBER_5.ordinal(),
		OsdLib.ID.BROWSE_DSC_NUMBER_6.ordinal(), OsdLib.ID.BROWSE_DSC_NUMBER_7.ordinal(),
		OsdLib.ID.BROWSE_DSC_NUMBER_8.ordinal(), OsdLib.ID.BROWSE_DSC_NUMBER_9.ordinal(),
		OsdLib.ID.BROWSE_DSC_TOOLBAR_BG.ordinal(),
		OsdLib.ID.BROWSE_DSC_TOOLBAR_CAMERALINK_SELECT.ordinal(),
		OsdLib.ID.BROWSE_DSC_TOOLBAR_WLANSETTING_SELECT.ordinal(),
		OsdLib.ID.BROWSE_DSC_TOOLBAR_WLANSETTING_UNSELECT.ordinal(),
		OsdLib.ID.BROWSE_DSC_TOOLBAR_WLANSETTING_DISABLE.ordinal(),
		OsdLib.ID.BROWSE_DSC_TOOLBAR_MYALBUM_SELECT.ordinal(),
		OsdLib.ID.BROWSE_DSC_TOOLBAR_MYALBUM_UNSELECT.ordinal(),
		OsdLib.ID.BROWSE_DSC_TOOLBAR_REMOTESHUTTER_SELECT.ordinal(),
		OsdLib.ID.BROWSE_DSC_TOOLBAR_REMOTESHUTTER_UNSELECT.ordinal(),
		OsdLib.ID.BROWSE_DSC_TOOLBAR_REMOTESHUTTER_DISABLE.ordinal()};

	/**
	 * Loads all listed bitmaps, then caches the ten digit images so setCountText can index them
	 * directly.
	 */
	private void BrowseDSCMulti_OsdResourceInit(){
		
		OsdLib.GetBitmapFormResource(UI_BrowseDSCMultiMain.this,ResourceIdList );
		browse_dsc_number = new BitmapDrawable[10];
		browse_dsc_number[0] = OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_NUMBER_0);
		browse_dsc_number[1] = OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_NUMBER_1);
		browse_dsc_number[2] = OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_NUMBER_2);
		browse_dsc_number[3] = OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_NUMBER_3);
		browse_dsc_number[4] = OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_NUMBER_4);
		browse_dsc_number[5] = OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_NUMBER_5);
		browse_dsc_number[6] = OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_NUMBER_6);
		browse_dsc_number[7] = OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_NUMBER_7);
		browse_dsc_number[8] = OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_NUMBER_8);
		browse_dsc_number[9] = OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_NUMBER_9);
	}
	/**
	 * Detaches every background that may hold an OsdLib bitmap before the bitmaps are recycled, so
	 * no view keeps a recycled bitmap.
	 */
	private void BrowseDSCMulti_OsdResourceRelease(){
			
		toolbarLayout.setBackgroundDrawable(null);
		topbarLayout.setBackgroundDrawable(null);
		buttonUploadAll.setBackgroundDrawable(null);
		buttonRemoteCtrlMode.setBackgroundDrawable(null);
		buttonBrowseDSCMode.setBackgroundDrawable(null);
		buttobWLANSettingMode.setBackgroundDrawable(null);
		buttonBrowseLocalMode.setBackgroundDrawable(null);
		buttonUpload.setBackgroundDrawable(null);
		countTextLayout4.setBackgroundDrawable(null);
		countTextLayout3.setBackgroundDrawable(null);
		countTextLayout2.setBackgroundDrawable(null);
		countTextLayout1.setBackgroundDrawable(null);

		for( int i=0; i<browse_dsc_number.length; i++ ){
			browse_dsc_number[i] = null;
		}

		// The list is nulled after recycling, so this release can run only once per instance.
		OsdLib.RecycleBitmap(ResourceIdList);
		ResourceIdList = null;

		
	}	
	/**
	 * Drops listeners and references after destroy; nulling the handler makes later UI_sendMsg
	 * calls no-ops and nulling the runnable lets it be collected.
	 */
	private void BrowseDSCMulti_UiObjectRelease(){
		if(gridview!=null){
			gridview.setAdapter(null );
			gridview.setOnItemClickListener(null);
			gridview.setOnItemLongClickListener(null);
			gridview = null;
		}

		BrowseDSCMultiHandler = null;
		BrowseDSCMultiProcess = null;
		toolbarLayout = null;
		
		buttonRemoteCtrlMode.setOnTouchListener(null);
		buttonRemoteCtrlMode.setOnClickListener(null);
		buttonRemoteCtrlMode = null;
		
		buttonBrowseDSCMode.setOnTouchListener(null);
		buttonBrowseDSCMode.setOnClickListener(null);
		buttonBrowseDSCMode = null;
		
		buttobWLANSettingMode.setOnTouchListener(null);
		buttobWLANSettingMode.setOnClickListener(null);
		buttobWLANSettingMode = null;
		
		buttonBrowseLocalMode.setOnTouchListener(null);
		buttonBrowseLocalMode.setOnClickListener(null);
		buttonBrowseLocalMode = null;
		
		buttonUpload.setOnTouchListener(null);
		buttonUpload.setOnClickListener(null);
		buttonUpload = null;
		
		buttonUploadAll.setOnTouchListener(null);
		buttonUploadAll.setOnClickListener(null);
		buttonUploadAll = null;
		
		mWifiManager = null;
		
		
		nNumOfObjOfDirs = null;
		nDirName = null;
		checkStatus = null;
	
		// Releases the wake lock if the pause path did not already do so.
		if(wakeLock != null && wakeLock.isHeld()) wakeLock.release();
		wakeLock = null;
	}	
	/**
	 * Looks up and prepares every view; it reads modeMain and the loaded bitmaps, so it runs from
	 * case 2 after both exist.
	 */
	public void BrowseDSCMulti_UiInit()
	{
		mainLayoutInit();
		toolbarLayoutInit();
		titleTextInit();
		topbarLayoutInit();
		buttonRemoteCtrlModeInit();
		buttonBrowseDSCModeInit();
		buttobWLANSettingModeInit();
		buttonBrowseLocalModeInit();
		buttonUploadInit();
		buttonUploadAllInit();		
		countTextInit();		
	}
	
	// UI initial

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before setContentView, so the no-title request
		// comes first.
		super.onCreate(savedInstanceState);
		// Hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_browse_camera_multi);
		
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();		
		
		// Bitmaps are loaded here so they exist before case 2 builds the views that use them.
		BrowseDSCMulti_OsdResourceInit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back Key Click
        if (keyCode == KeyEvent.KEYCODE_BACK ) 
        {
        	// Back press records BACK_KEY, clears bSendToApp and sends 1, which ends the process;
        	// the key event is still passed on to super.
        	UI_ModeMain.Log(TAG, "KEYCODE_BACK", 2);
        	modeMain.UI_DisableKey(General.ALL_KEY);
        	modeMain.EndLayoutKey_BroseDSC = General.BACK_KEY;
        	modeMain.bSendToApp = false;
        	modeMain.sendUiMsg(1);
        } 
        return super.onKeyDown(keyCode, event);
	}
	
	// UI rerun
	protected void onResume() {
		UI_ModeMain.Log(TAG, "onResume ", 1);
		super.onResume();
		// All setup runs in case 2, so a first start and a return from pause share one path.
		UI_sendMsg(2, 0);
	}

	// UI stop
	public void onPause() {
		super.onPause();
		UI_ModeMain.Log(TAG, "onPause ", 1);
		// Skips message 4 when case 6 already marked the screen destroyed or a pause was already
		// handled.
		if(modeMain.gsUI.nBrowseDSCMultiModeStatus != UI_ModeStatus.ACTIVITY_DESTROY &&
				modeMain.gsUI.nBrowseDSCMultiModeStatus != UI_ModeStatus.ACTIVITY_PAUSE)
		{
			UI_sendMsg(4, 0);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		UI_ModeMain.Log(TAG, "onStop ", 1);
		// Leaving the foreground during a download cancels it through case 2069.
		if( bIsDownloading == true )
			modeMain.sendUiMsg(2069);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		UI_ModeMain.Log(TAG, "onDestroy ", 1);
		// Bitmaps are released before the views are nulled, because the release method still uses
		// the views.
		BrowseDSCMulti_OsdResourceRelease();
		BrowseDSCMulti_UiObjectRelease();
		System.gc();
		// Clearing this flag lets a pending case 6 stop reposting and start the next activity.
		modeMain.bBeforeActivityNotDeatroy = false;		
		modeMain = null;
	}
	
    public void onUserInteraction()
    {
    	super.onUserInteraction();
    	// Any touch resets the idle timer that startCheckIdle started.
    	if(modeMain!=null&&modeMain.checkIdle !=null)
    	modeMain.checkIdle.touch();
    }

	/**
	 * Builds the grid once the scan is done; it runs on the UI thread from message 2056.
	 */
	private void initGridView() {
		setCountText(1, modeMain.gsUI.sBrowse.listThumbnialFilePath.size() );
		checkStatus = new ArrayList<Boolean>();
		modeMain.gsUI.sBrowse.listFileType = new ArrayList<Integer>();
		// Prefills listFileType and checkStatus with nNumOfHandles entries so
		// UI_BrowseDSCMulti_GetThumbnialFile can set entries by position as thumbnails arrive.
		for (int i = 0; i < nNumOfHandles; i++) {
			modeMain.gsUI.sBrowse.listFileType.add(0);
			checkStatus.add(false);
		}
		for( int i=0; i<modeMain.gsUI.sBrowse.listThumbnialFilePath.size(); i++ )
		{
			// file type from the thumbnail name
			String sFilePath = modeMain.gsUI.sBrowse.listThumbnialFilePath.get(i);
			// Type is the text between the last "_" and the last "."; "/t/2-15_mp4.jpg" yields
			// "mp4" and type 3, and any unmatched type gives 0.
			String sFileType = sFilePath.substring(sFilePath.lastIndexOf("_")+1, sFilePath.lastIndexOf("."));
			if( sFileType.equals("mp4") ) modeMain.gsUI.sBrowse.listFileType.set(i, 3);
			else if( sFileType.equals("avi") ) modeMain.gsUI.sBrowse.listFileType.set(i, 2);
			else if( sFileType.equals("mov") ) modeMain.gsUI.sBrowse.listFileType.set(i, 1);
			else modeMain.gsUI.sBrowse.listFileType.set(i, 0);										
		}
		gridview = (GridView)findViewById(R.id.camearLink_gridview);	
		// Thumbnail height is 2/15 of the screen height, 256 px on a 1920 px screen.
		iadapter = new ImageAdapter(this, modeMain.gsUI.sBrowse.listThumbnialFilePath, checkStatus, modeMain.gsUI.sBrowse.listFileType, screenHeight * 2/15, false);		
		gridview.setAdapter(iadapter);	
		
		gridview.setNumColumns(4);
		gridview.setPadding(0, 0, 0, 0);
		// Spacing scales with the screen: a 1080x1920 screen gives 14 px horizontal and 19 px
		// vertical gaps.
		gridview.setHorizontalSpacing(screenWidth/75);
		gridview.setVerticalSpacing(screenHeight/100);		

		gridview.setOnItemClickListener(new ItemClickListener());
	}
	
	private void countTextInit()
	{
		// Looks up the four digit slots that setCountText fills.
		countTextLayout4 = (LinearLayout) findViewById(R.id.cameraLink_DeleteNumber_4);
		countTextLayout3 = (LinearLayout) findViewById(R.id.cameraLink_DeleteNumber_3);
		countTextLayout2 = (LinearLayout) findViewById(R.id.cameraLink_DeleteNumber_2);
		countTextLayout1 = (LinearLayout) findViewById(R.id.cameraLink_DeleteNumber_1);
	}
	
	/**
	 * A resultSet of 0 shows no count; any other value recounts the ticked entries into
	 * checkCount, then picks the upload image and digit slots by the number of digits.
	 */
	private void setCountText(int resultSet, int maxCount)
	{
		// resultSet 0 shows no count; otherwise the checked items are counted
		int[] checkCountNumber = new int[4];
		checkCount = resultSet;
		if( checkCount != 0 )
		{
			checkCount = 0;
			if( checkStatus != null )
			for( int i=0; i<checkStatus.size(); i++ )
			{
				if( checkStatus.get(i) == true ) checkCount++;
			}
		}
		UI_ModeMain.Log(TAG, "checkCount " + checkCount, 1);
		// Splits the count into its last four decimal digits; 1234 gives {4,3,2,1} and 37 gives
		// {7,3,0,0}.
		checkCountNumber[3] = (checkCount/1000)%10;
		checkCountNumber[2] = (checkCount/100)%10;
		checkCountNumber[1] = (checkCount/10)%10;
		checkCountNumber[0]	= (checkCount)%10;
		
		// Nothing ticked: digits hidden and upload disabled.
		if( checkCount == 0 ){
			if( resultSet == 0 )
			{
				buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_DISABLE));
				buttonUpload.setEnabled(false);
			}
			else
			{
				buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_DISABLE));
				buttonUpload.setEnabled(false);
			}
			countTextLayout4.setVisibility(View.INVISIBLE);
			countTextLayout3.setVisibility(View.INVISIBLE);
			countTextLayout2.setVisibility(View.INVISIBLE);
			countTextLayout1.setVisibility(View.INVISIBLE);
		}		
		else if( checkCount/10 == 0 ){
			if( resultSet == 0 )
			{
				buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_1));
				buttonUpload.setEnabled(true);				
			}
			else{
				buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_1));
				buttonUpload.setEnabled(true);
			}
			countTextLayout4.setVisibility(View.VISIBLE);
			countTextLayout4.setBackgroundDrawable(browse_dsc_number[checkCountNumber[0]]);
			countTextLayout3.setVisibility(View.INVISIBLE);
			countTextLayout2.setVisibility(View.INVISIBLE);
			countTextLayout1.setVisibility(View.INVISIBLE);
		}
		else if( checkCount/100 == 0 ){
			if( resultSet == 0 )
			{
				buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_2));
				buttonUpload.setEnabled(true);
			}
			else{
				buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_2));
				buttonUpload.setEnabled(true);		
			}
			countTextLayout4.setVisibility(View.VISIBLE);
			countTextLayout3.setVisibility(View.VISIBLE);
			countTextLayout4.setBackgroundDrawable(browse_dsc_number[checkCountNumber[1]]); 
			countTextLayout3.setBackgroundDrawable(browse_dsc_number[checkCountNumber[0]]);
			countTextLayout2.setVisibility(View.INVISIBLE);
			countTextLayout1.setVisibility(View.INVISIBLE);
		}
		else if( checkCount/1000 == 0 ){
			if( resultSet == 0 )
			{
				buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_3));
				buttonUpload.setEnabled(true);
			}
			else{
				buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_3));
				buttonUpload.setEnabled(true);			
			}
			countTextLayout4.setVisibility(View.VISIBLE);
			countTextLayout3.setVisibility(View.VISIBLE);
			countTextLayout2.setVisibility(View.VISIBLE);
			countTextLayout4.setBackgroundDrawable(browse_dsc_number[checkCountNumber[2]]);	
			countTextLayout3.setBackgroundDrawable(browse_dsc_number[checkCountNumber[1]]);	
			countTextLayout2.setBackgroundDrawable(browse_dsc_number[checkCountNumber[0]]);	
			countTextLayout1.setVisibility(View.INVISIBLE);
		}
		else if( checkCount/10000 == 0 ){
			if( resultSet == 0 )
			{
				buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_4));
				buttonUpload.setEnabled(true);
			}
			else{
				buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_4));
				buttonUpload.setEnabled(true);
			}
			countTextLayout4.setVisibility(View.VISIBLE);
			countTextLayout3.setVisibility(View.VISIBLE);
			countTextLayout2.setVisibility(View.VISIBLE);
			countTextLayout1.setVisibility(View.VISIBLE);
			countTextLayout4.setBackgroundDrawable(browse_dsc_number[checkCountNumber[3]]);		
			countTextLayout3.setBackgroundDrawable(browse_dsc_number[checkCountNumber[2]]);	
			countTextLayout2.setBackgroundDrawable(browse_dsc_number[checkCountNumber[1]]);
			countTextLayout1.setBackgroundDrawable(browse_dsc_number[checkCountNumber[0]]);
		}
		else{
			if( resultSet == 0 )
			{
				buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_0));
				buttonUpload.setEnabled(true);
			}
			else{
				buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_0));
				buttonUpload.setEnabled(true);
			}
			countTextLayout4.setVisibility(View.INVISIBLE);
			countTextLayout3.setVisibility(View.INVISIBLE);
			countTextLayout2.setVisibility(View.INVISIBLE);
			countTextLayout1.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Deletes the local original of every ticked position, then removes those paths from the list.
	 */
	private void deleteImage()
	{
		for( int i=0; i<checkStatus.size(); i++ )
		{
			if( checkStatus.get(i) == true )
			{
				String ImagePath = modeMain.gsUI.sBrowse.listOriginalFilePath.get(i);
				new File(ImagePath).delete();
			}
		}
		// Removal runs from the end so earlier indices stay valid while entries are taken out.
		for( int i=checkStatus.size()-1; i>=0; i-- )
		{
			if( checkStatus.get(i) == true )
			{
				modeMain.gsUI.sBrowse.listOriginalFilePath.remove(i);
			}
		}
	}
		
	/**
	 * Toggles one grid entry; entries the adapter marks as errors cannot be ticked.
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (!iadapter.isFileError(position) ) {
				// Blocks a new tick once 99 are ticked: at checkCount 98 the tick is allowed (99
				// is below 100), at 99 the limit dialog appears; unticking is always allowed.
				if (checkCount+1 >= 100 && checkStatus.get(position)==false ) {
					// 選取數量已達上限
					UiDialog.DialogWithSingleButton(UI_BrowseDSCMultiMain.this, true, false, null,
				               getResources().getString(R.string.download_file_too_much), getResources().getString(R.string.ok), 0);
					modeMain.UI_EnableKey(General.ALL_KEY);
				}
				else {
					checkStatus.set(position, !checkStatus.get(position));
					setCountText(1, checkStatus.size() );
					// 1 means the ticked total fits the size limit; 2 means it does not and the
					// tick is undone.
					switch( UI_BrowseDSCMulti_GetAllDownloadImageSize() ){
					case 1: // 沒超過一次下載上限
						iadapter.setSelectMode(General.DOWNLOAD);
						iadapter.update();
						break;
					case 2: // 超過一次下載上限
						UI_ModeMain.Log(TAG, "UI_BrowseDSCMulti_GetAllDownloadImagePath : 2", 2);
						UiDialog.DialogWithSingleButton(UI_BrowseDSCMultiMain.this, true, false, null,
								   		   getResources().getString(R.string.download_file_over_size), getResources().getString(R.string.ok), 0);
						modeMain.UI_EnableKey(General.ALL_KEY);
						// The tick is toggled back and the count and sDownloadList are rebuilt so
						// they match the selection again.
						checkStatus.set(position, !checkStatus.get(position));
						setCountText(1, checkStatus.size() );
						UI_BrowseDSCMulti_GetAllDownloadImageSize();
						break;
					}
				}
			}
		}		
	  }

	/** whether every selectable file is checked **/
	private boolean checkAllSelect()
	{
		// True when every entry not marked as an error is ticked; an empty list also gives true.
		for( int i=0; i<checkStatus.size(); i++ )
		{
			if( checkStatus.get(i)==false && iadapter.isFileError(i) == false )
			{
				return false;
			}
		}
		return true;
	}
	
	private boolean haveFileCanSelect()
	{
		// True when at least one entry is not marked as an error.
		for( int i=0; i<checkStatus.size(); i++ )
		{
			if( iadapter.isFileError(i) == false )
			{				
				return true;
			}
		}
		return false;
	}

	private void CardErrorButtonDisable()
	{
		// Leaves the upload button disabled after a card error.
		buttonUpload.setEnabled(false);
		buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_DISABLE));
	}

	private void CancelDownload_UIrest()
	{
		// The worker sees bCancelDownload only after the current file ends, so wifiControl is also
		// told to cancel the partial transfer already running.
		bCancelDownload = true;
		bIsDownloading = false;
		NowGetSize = 0;
		FileTotalSize = 0;
		modeMain.wifiControl.WiFi_Playback_CancelPartialDownload();
		importCount = 0;
	}

	/** read the camera's folder and object counts **/
	private void initHandleInfo()
	{
		// Runs on the worker thread after the folder scan; reads folder and object counts and the
		// folder names from wifiControl.
		nNumOfDir = modeMain.wifiControl.WiFi_Playback_Scan_folder_Num();
		nNumOfObjOfDirs = modeMain.wifiControl.WiFi_Playback_Scan_Object_Num();
		nDirName = modeMain.wifiControl.stateMachine.WifiParam.u32_PB_DirNames;
		nNumOfHandles = 0;
        if(nNumOfObjOfDirs != null)
        	for( int i=0; i<nNumOfDir; i++ )
        	 	nNumOfHandles += nNumOfObjOfDirs[i];
        
        UI_ModeMain.Log(TAG, "initHandleInfo nNumOfHandles :" + nNumOfHandles + " nNumOfDir :" + nNumOfDir + " PreNumOfHandles :" + modeMain.PreNumOfHandles, 2);
		
        // On the first scan the path list is created and leftover thumbnail files in the thumbnail
        // folder are deleted.
        if( modeMain.gsUI.sBrowse.listThumbnialFilePath == null )
        {
        	modeMain.gsUI.sBrowse.listThumbnialFilePath = new ArrayList<String>();
        	modeMain.gsUI.sBrowse.listThumbnialFilePath.clear();
			File directory = new File( modeMain.gsUI.sBrowse.sThumbnialPath );
			File[] children = directory.listFiles( );
			if( children != null ){
				for( int i=0; i<children.length; i++ )
				{
					if( children[i].isFile() ) children[i].delete();
				}
			}
        }
        
		// Reloads everything only when the camera now holds more objects than the previous scan;
		// with the same count or fewer the existing thumbnails are kept.
		if(modeMain.PreNumOfHandles < nNumOfHandles)
		{
			modeMain.gsUI.sBrowse.listThumbnialFilePath.clear();
			File directory = new File( modeMain.gsUI.sBrowse.sThumbnialPath );
			File[] children = directory.listFiles( );
			if( children != null ){
				for( int i=0; i<children.length; i++ )
				{
					if( children[i].isFile() )	children[i].delete();
				}
			}
			
			
			// Ascending devices start at folder 0 index 0; the others start at the last object of
			// the last folder.
			if( modeMain.bIsCASIO1371_Extend() ){
				modeMain.gsUI.sBrowse.nBrowseIndex = 0;
				modeMain.gsUI.sBrowse.nLoadDirIndex = 0;
				modeMain.gsUI.sBrowse.nLoadThumbnialIndex = 0;
			}
			else
			{	
				modeMain.gsUI.sBrowse.nBrowseIndex = 0;
				// With nNumOfObjOfDirs {3,2} the start is folder 1, index 1.
				modeMain.gsUI.sBrowse.nLoadDirIndex = nNumOfDir -1;				
				modeMain.gsUI.sBrowse.nLoadThumbnialIndex = nNumOfObjOfDirs[modeMain.gsUI.sBrowse.nLoadDirIndex] - 1;				
			}
			modeMain.PreNumOfHandles = nNumOfHandles;
		}
		
		// No grid yet, so 2056 builds it; otherwise keys are enabled, loading resumes and the grid
		// refreshes.
		if( gridview == null )
		{
			modeMain.sendUiMsg(2056, 10);
		}
		else
		{
			modeMain.UI_EnableKey(General.ALL_KEY);
			modeMain.sendUiMsg(2051);
			modeMain.sendUiMsg(2058);			
		}
	}
	
	public int UI_BrowseDSCMulti_GetThumbnialFile()
	{
		// Fetches one object's info and thumbnail at the current traversal indices; a result of 0
		// or less means success, a positive result is passed back to the worker.
		modeMain.wifiControl.SetStorePath(modeMain.gsUI.sBrowse.sOriginalPath, modeMain.gsUI.sBrowse.sThumbnialPath);
		UI_ModeMain.Log(TAG, "UI_BrowseDSCMulti_GetThumbnialFile nLoadDirIndex:" + modeMain.gsUI.sBrowse.nLoadDirIndex + " nLoadThumbnialIndex:" + modeMain.gsUI.sBrowse.nLoadThumbnialIndex, 1);
		modeMain.wifiControl.WiFi_Playback_GetObjectInfo(modeMain.gsUI.sBrowse.nLoadDirIndex, modeMain.gsUI.sBrowse.nLoadThumbnialIndex);
		int nResult = modeMain.waitAction(UI_ModeMain.ACTION_GET_OBJECT_INFO, 30, 0);
		if(nResult <= 0)
		{		
			sPTPIP_ObjectInfo objectInfo = modeMain.wifiControl.WiFi_Playback_GetFileInfo();
			String sFileName = new File(objectInfo.filename).getName();
			int sFileNameLength = objectInfo.filenameLength;
			String sFileType = sFileName.substring(sFileName.lastIndexOf(".") + 1, sFileName.length()).toLowerCase();
			int imageHeight = objectInfo.ImagePixHeight;
			int imageWidth = objectInfo.ImagePixWidth;
			
			// Local name encodes folder, index and type, such as "2-15_mp4.jpg" for folder 2,
			// index 15; initGridView and the download path parse it back.
			String sFileName1 = new String(modeMain.gsUI.sBrowse.nLoadDirIndex + "-" + modeMain.gsUI.sBrowse.nLoadThumbnialIndex +"_"+ sFileType + ".jpg");
			if(!sFileType.equals("wav")) // a wav gets no grid position
				modeMain.gsUI.sBrowse.gridImageSize.add(modeMain.gsUI.sBrowse.listThumbnialFilePath.size(), objectInfo.ObjectCompressSize/1024);

			UI_ModeMain.Log(TAG, "sFileType:" + sFileType + " objectInfo.ThumbCompressSize:" + objectInfo.ThumbCompressSize + " nBrowseIndex :" + modeMain.gsUI.sBrowse.nBrowseIndex, 2);
			UI_ModeMain.Log(TAG, "height : " + imageHeight + " width : " + imageWidth, 2);
			if(!sFileType.equals("wav"))
			{
				// An object with no thumbnail, a name of 256 or more characters or a zero
				// dimension is marked as an error, yet still appended below, which keeps the grid
				// positions aligned.
				if (objectInfo.ThumbCompressSize==0 || sFileNameLength>=256 || imageHeight == 0 || imageWidth == 0) {
					iadapter.setFileError(modeMain.gsUI.sBrowse.listThumbnialFilePath.size(), true);
				}
				else
				{				
					modeMain.wifiControl.WiFi_Playback_GetNormalThumb(modeMain.gsUI.sBrowse.nLoadDirIndex, modeMain.gsUI.sBrowse.nLoadThumbnialIndex, sFileName1);
					nResult = modeMain.waitAction(UI_ModeMain.ACTION_GET_THUMBNAIL, 30, 0);
				}
				
				// When the thumbnail fetch failed, nothing is appended and the positive result
				// makes the worker report a link failure.
				if((nResult<=0))
				{	
					UI_ModeMain.Log(TAG, "size:" + modeMain.gsUI.sBrowse.listThumbnialFilePath.size() + " size:" + modeMain.gsUI.sBrowse.listFileType.size() , 2);
					// file type of the new thumbnail
					if(sFileType.equals("mp4") ) modeMain.gsUI.sBrowse.listFileType.set(modeMain.gsUI.sBrowse.listThumbnialFilePath.size(), 3);
					else if(sFileType.equals("avi") ) modeMain.gsUI.sBrowse.listFileType.set(modeMain.gsUI.sBrowse.listThumbnialFilePath.size(), 2);
					else if(sFileType.equals("mov") ) modeMain.gsUI.sBrowse.listFileType.set(modeMain.gsUI.sBrowse.listThumbnialFilePath.size(), 1);
					else modeMain.gsUI.sBrowse.listFileType.set(modeMain.gsUI.sBrowse.listThumbnialFilePath.size(), 0);				
					// The path is appended last, so listThumbnialFilePath.size() before this line
					// is the position used for type, size and error flag.
					modeMain.gsUI.sBrowse.listThumbnialFilePath.add(modeMain.gsUI.sBrowse.sThumbnialPath + sFileName1);
				}
			}
		}

		return nResult;	
	}	
	/**
	 * 點選下載影像，根據path取得檔名，並擷取出資料夾編號、影像編號，從相機端下載影像
	 * 回傳0: 成功
	 * 回傳1: 下載失敗
	 * 回傳4: 內部記憶體不足
	 */
	private int UI_BrowseDSCMulti_DownloadImage()
	{			
		// Names such as "2-15_mp4" give folder 2 and object 15: the folder is before the last "-",
		// the object between it and the last "_".
		String sFileName = sDownloadList[importCount];
		int nDirNum = Integer.parseInt( sFileName.substring(0, sFileName.lastIndexOf("-")) );
		int nObjNum = Integer.parseInt( sFileName.substring( sFileName.lastIndexOf("-")+1, sFileName.lastIndexOf("_") ) );		
		UI_ModeMain.Log(TAG, "importCount: " + importCount + "   totalNumber:" + sDownloadList.length, 2);
		UI_ModeMain.Log(TAG, "file name:" + sFileName + " nDirNum:" + nDirNum + " nObjNum:" + nObjNum, 2);
		int nResult=0;

		modeMain.wifiControl.SetStorePath(modeMain.gsUI.sBrowse.sOriginalPath, modeMain.gsUI.sBrowse.sThumbnialPath);
		/**	Get object info  **/
		modeMain.wifiControl.WiFi_Playback_GetObjectInfo( nDirNum, nObjNum );
	    nResult = modeMain.waitAction( UI_ModeMain.ACTION_GET_OBJECT_INFO , 30, 0);
	    // Returns 0 when the file is complete, 1 when the transfer fails, 4 when space is short,
	    // or the positive info-request result.
	    if( nResult <= 0 )
        {
	    	sPTPIP_ObjectInfo objectInfo = modeMain.wifiControl.WiFi_Playback_GetFileInfo();
	    	long nFileSize = objectInfo.ObjectCompressSize;   	
	    	UI_ModeMain.Log(TAG, "FileSize "+nFileSize, 0);
	    		
	    	// Compares the object's byte size with the free bytes of external storage.
	    	if( nFileSize < getAvailableInternalMemorySize() )
	    	{
	    		sFileName = new File(objectInfo.filename).getName();
	    		/**   File path check  **/
	    		File file = new File(modeMain.gsUI.sBrowse.sOriginalPath + "/" + sFileName  );
	    		// On a name clash the counter starts at 0: "A.JPG" becomes "A(0).JPG", then
	    		// "A(1).JPG", until a free name is found.
	    		if (file.exists()) {	    			
    				int number = -1;
    				while (file != null && file.exists()) {		    				
    					number++;
    					file = new File(modeMain.gsUI.sBrowse.sOriginalPath+ sFileName.substring( 0, sFileName.indexOf(".") ) + "("+number+")" +sFileName.substring( sFileName.indexOf(".") ) );		    						
    				}
    				sFileName = new String( sFileName.substring( 0, sFileName.indexOf(".") ) + "("+number+")" +sFileName.substring( sFileName.indexOf(".") ) );			    				
	    		}
	    		
	    		/**  Get object data **/
	    		FileTotalSize = objectInfo.ObjectCompressSize/1024;
	    		NowGetSize=0;
	    		// Starts the partial transfer; the loop below polls its status.
	    		modeMain.wifiControl.WiFi_Playback_GetObjectPartial(nDirNum, nObjNum, sFileName, 512);
	    		int nResultRet=0;
	    		while(true)
	    		{
	    			// For the model string tested here and this object format, the total is taken
	    			// from wifiControl on every poll.
	    			if(modeMain.DSCdevice.contains("KX1329"))
		    		{
		    			if( objectInfo.ObjectFormat == 0x3801 )
			    		{
			    			FileTotalSize = modeMain.wifiControl.WiFi_Playback_GetPartialObjectDataSize();
			    		}	
		    		}
	    				    		
		    		/**  Get the Status of file downloading   **/
		    		nResultRet = modeMain.wifiControl.WiFi_Playback_GetObject_CheckStatus();
		    		
	    			/**  Get the File Bytes info as downloading */
	    			long tempSize;
	    			tempSize = modeMain.wifiControl.WiFi_Playback_GetPartialProcessDataSize();
	    			// Posts a progress message only when the reading changed and a total is known,
	    			// which keeps message 2072 from dividing a zero total.
	    			if( NowGetSize != tempSize )
	    			{
	    				NowGetSize = tempSize;
	    				if(FileTotalSize != 0 )
	    				{
	    					modeMain.sendUiMsg(2072);	
	    				}	    					
	    			}		    			
	    			
	    			// Status 1 means finished, 2 failed; any other value keeps polling every 30
	    			// ms.
	    			if(nResultRet==1)
		    			{
		    				nResult = 0;
		    				break;
		    			}	    			
		    			else if( nResultRet == 2 )
		    			{
		    				// 下載失敗
		    				nResult = 1;
		    				break;
		    			}
    		    		//== waitting for get messgae
	    			    try {
							Thread.sleep(30);
						} catch (InterruptedException e) {
							e.printStackTrace();
						} 				    		    			 		    			
	    			
    		    	}    	
    				/** 
    				 * Scan source 
    				 * Add image changed source  
    				 * */
    				if ( file.exists() ) {
	   					  // Asks the media scanner to index the new file so it appears to other
	   					  // apps.
	   					  Uri uri = Uri.fromFile(file);
	   				      sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
	   				}	    			 		    			
    				return nResult;
	    	}
	    	else
	    	{
	    		// Not enough free space; the worker answers with message 2080.
	    		nResult = 4;	    	
	    	}
        } 				
		return nResult;		
	}
	
	/**	Get the Storage of internal memory	 */
	public static long getAvailableInternalMemorySize() {
        // Reads free bytes of the external storage directory; download paths compare object sizes
        // against it.
        File path = Environment.getExternalStorageDirectory();
        long availableMemory = path.getFreeSpace();
        UI_ModeMain.Log(TAG, "AvailableInternalMemorySize "+availableMemory, 2);
        return path.getFreeSpace();
    }

	/** download one object by its handle, for passing to another app **/
	private int GetObjectByHandle(int handle)
	{
		// Fetches one object by handle for another app; returns 0 on success, 1 on transfer
		// failure, 4 when space is short, 774 when the object is 1500 MB or more, or a positive
		// wait result.
		modeMain.wifiControl.WiFi_Playback_GetObjectInfoByHandle(handle);
		int nResult = modeMain.waitAction(UI_ModeMain.ACTION_GET_OBJECT_INFO, 30, 2000);
		if( nResult <= 0 )
		{
			sPTPIP_ObjectInfo objectInfo = modeMain.wifiControl.WiFi_Playback_GetFileInfo();
			// Requests the parent object; its result only decides whether the fetch continues.
			modeMain.wifiControl.WiFi_Playback_GetObjectInfoByHandle(objectInfo.ParentObject);
			nResult = modeMain.waitAction(UI_ModeMain.ACTION_GET_OBJECT_INFO, 30, 2000);
			if( nResult <= 0 )
			{
				this.currentFilePath = modeMain.gsUI.sBrowse.sOriginalPath;
				modeMain.wifiControl.SetStorePath(modeMain.gsUI.sBrowse.sOriginalPath, modeMain.gsUI.sBrowse.sThumbnialPath);
				// The object is requested again so the file info read next describes the object,
				// not its parent.
				modeMain.wifiControl.WiFi_Playback_GetObjectInfoByHandle(handle);
				nResult = modeMain.waitAction(UI_ModeMain.ACTION_GET_OBJECT_INFO, 30, 2000);
				if( nResult <= 0 )
				{
					objectInfo = modeMain.wifiControl.WiFi_Playback_GetFileInfo();
					long nFileSize = objectInfo.ObjectCompressSize;
					String sObjectName = new File(objectInfo.filename).getName();
					this.currentFilePath = this.currentFilePath + sObjectName;
					modeMain.ImageNameBySendToApp = this.currentFilePath;
					UI_ModeMain.Log(TAG, "nFileSize: " + nFileSize, 2);
					// Space is checked first; 1572864000 bytes is 1500 × 1048576, the limit the
					// log line names.
					if( nFileSize >= getAvailableInternalMemorySize() )
					{
						nResult = 4;
					}
					else if( nFileSize < 1572864000L )
					{
						// Opens the one-file progress dialog before the transfer starts.
						modeMain.sendUiMsg(2083);
						String sFileName = sObjectName;
						/**   File path check  **/
						File file = new File(modeMain.gsUI.sBrowse.sOriginalPath + "/" + sFileName );
						if (file.exists()) {
							int number = -1;
							while (file != null && file.exists()) {
								number++;
								file = new File(modeMain.gsUI.sBrowse.sOriginalPath+ sFileName.substring( 0, sFileName.indexOf(".") ) + "("+number+")" +sFileName.substring( sFileName.indexOf(".") ) );
							}
							sFileName = new String( sFileName.substring( 0, sFileName.indexOf(".") ) + "("+number+")" +sFileName.substring( sFileName.indexOf(".") ) );
							// After a rename the stored path for the other app follows the new
							// name.
							modeMain.ImageNameBySendToApp = modeMain.gsUI.sBrowse.sOriginalPath + sFileName;
						}

						/**  Get object data **/
						FileTotalSize = objectInfo.ObjectCompressSize/1024;
						NowGetSize=0;
						modeMain.wifiControl.WiFi_Playback_GetObjectPartialByHandle(handle, sFileName, 512);
						int nResultRet=0;
						while(true)
						{
							if(modeMain.DSCdevice.contains("KX1329"))
							{
								if( objectInfo.ObjectFormat == 0x3801 )
								{
									FileTotalSize = modeMain.wifiControl.WiFi_Playback_GetPartialObjectDataSize();
								}
							}

							/**  Get the Status of file downloading   **/
							nResultRet = modeMain.wifiControl.WiFi_Playback_GetObject_CheckStatus();

							/**  Get the File Bytes info as downloading */
							long tempSize;
							tempSize = modeMain.wifiControl.WiFi_Playback_GetPartialProcessDataSize();
							if( NowGetSize != tempSize )
							{
								NowGetSize = tempSize;
								if(FileTotalSize != 0 )
								{
									modeMain.sendUiMsg(2072);
								}
							}

							if(nResultRet==1)
							{
								nResult = 0;
								break;
							}
							else if( nResultRet == 2 )
							{
								// 下載失敗
								nResult = 1;
								break;
							}
							//== waitting for get messgae
							try {
								Thread.sleep(30);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						if ( file.exists() ) {
							Uri uri = Uri.fromFile(file);
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
						}
						return nResult;
					}
					else
					{
						UI_ModeMain.Log(TAG, "nFileSize>=1500MB", 2);
						// Code 774 makes the worker post 2082.
						nResult = 774;
					}
				}
			}
		}
		return nResult;
	}
	
	/**
	 * Worker loop: runs until bStopWorkingThread is set, handles at most one request per pass and
	 * checks flags in a fixed order, so a close-socket request wins over everything else.
	 */
	public Runnable BrowseDSCMultiProcess = new Runnable() {
		@Override
		public void run() {
			int UI_PROCESS_STATE = 0;
			while( modeMain.bStopWorkingThread == false )
			{
				// A camera switched to send-to-app mode is set back to remote-control mode and
				// message 34 starts the handle request.
				if(modeMain.gsUI.sWifi.nDSCMode == SWIFI.DSC_SEND_TO_APP_MODE)
				{
					modeMain.gsUI.sWifi.nDSCMode = SWIFI.DSC_REMOTE_CONTROL_MODE;
					modeMain.sendUiMsg(34);
				}
				if( modeMain.gsUI.lActionFlag == 0 )
				{
					// Nothing requested: sleep 20 ms and poll again.
					try {
						// 使用Thread.sleep 休息20ms,讓出CPU
						Thread.sleep(20);
					} catch (InterruptedException e) {
						UI_ModeMain.Log(TAG, "BrowseDSCMultiProcess sleep Exception", 0);	
						e.printStackTrace();
					} 
					continue;
				}
				else{
					UI_ModeMain.Log(TAG, "BrowseDSCMultiProcess Flag: 0x" + Long.toHexString(modeMain.gsUI.lActionFlag), 1);
				}				
							
				if((modeMain.gsUI.lActionFlag&UI_BrowseDSCMultiDef.ACTION_CLOSE_SOCKET_FLAG) > 0) {
					// leave the PTP/IP session
					modeMain.gsUI.lActionFlag ^= UI_BrowseDSCMultiDef.ACTION_CLOSE_SOCKET_FLAG;
        			modeMain.wifiControl.WiFi_PTPIP_Leave();
        			// Leaves the session; success terminates the app through message 1, failure
        			// reports a link failure.
        			UI_PROCESS_STATE = modeMain.waitAction(UI_ModeMain.ACTION_CLOSE_SOCKET, 30, 2000);
        			if( UI_PROCESS_STATE <= 0 )
        			{		
        				modeMain.sendUiMsg(1);
        				continue;
        			}
        			modeMain.sendUiMsg(4353);
				}				
				else if( (modeMain.gsUI.lActionFlag & UI_BrowseDSCMultiDef.ACTION_GET_RC_SETTING_FLAG) > 0 ){
					// device status, then switch to remote control
					modeMain.gsUI.lActionFlag ^= UI_BrowseDSCMultiDef.ACTION_GET_RC_SETTING_FLAG;
					// Stores battery, remaining shots, video seconds, zoom steps and DCF count,
					// then switches screen with 17; a null status reports a link failure.
					sDeviceStatus deviceStatus = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
				    if(deviceStatus!=null)
				    {
				    	modeMain.gsUI.sSetup.nBattery = deviceStatus.BatteryLevel;
						modeMain.gsUI.sSetup.nRemainNum = deviceStatus.RemainNum;
						modeMain.gsUI.sSetup.nRemainVideoSec = deviceStatus.RemainVideoSec;							
						modeMain.gsUI.sSetup.nOpticalZoomStep = deviceStatus.OpticalZoomStep;
						modeMain.gsUI.sSetup.nDigitalZoomStep = deviceStatus.DigitalZoomStep;
						modeMain.gsUI.sSetup.nRemainDCFNum = deviceStatus.RemainDCFNum;	
						modeMain.sendUiMsg(17);
						continue;
				    }
			        modeMain.sendUiMsg(4353);
				}
				else if( (modeMain.gsUI.lActionFlag & UI_BrowseDSCMultiDef.GET_ALL_HANDLES_FLAG) > 0 ){
					// scan the camera's file structure
					if( !modeMain.wifiControl.WiFi_SetDSCRemoteControlMode(2) )
					{
						// If remote-control mode cannot be set the flag stays set, a link failure
						// is posted and the loop ends at the final break.
						modeMain.sendUiMsg(4353);
					}
					else
					{
						// Flag cleared only once the mode switch worked; a successful scan goes on
						// to initHandleInfo.
						modeMain.gsUI.lActionFlag ^= UI_BrowseDSCMultiDef.GET_ALL_HANDLES_FLAG;
						modeMain.wifiControl.WiFi_Playback_Scan_File_Structure();
						UI_PROCESS_STATE = modeMain.waitAction( UI_ModeMain.ACTION_GET_ALL_HANDLES , 30, 0);
						if( UI_PROCESS_STATE <= 0 )
						{
							initHandleInfo();
							continue;
						}
						modeMain.sendUiMsg(4353);
					}
				}
				else
				{
					if( (modeMain.gsUI.lActionFlag & UI_BrowseDSCMultiDef.GET_ORIGINAL_PHOTO_FLAG ) > 0){
						// download the selected files one by one
						UI_PROCESS_STATE = UI_BrowseDSCMulti_DownloadImage();
						if( UI_PROCESS_STATE == 4 )
						{
							UI_ModeMain.Log(TAG, "UI_ACTION_MEMORY_TERMINATE_DOWLOAD ", 2);
							modeMain.sendUiMsg(2080);
							modeMain.gsUI.lActionFlag ^= UI_BrowseDSCMultiDef.GET_ORIGINAL_PHOTO_FLAG;
							continue;
						}
						else if( UI_PROCESS_STATE > 0 )
						{
							// A failed transfer posts a link failure and ends the worker.
							modeMain.sendUiMsg(4353);
							return;
						}
						
						// importCount advances only after a file completed; 2052 moves the
						// progress bar.
						importCount++;					
						modeMain.sendUiMsg(2052);
						if(importCount < sDownloadList.length)
						{
							// A cancel seen between files resets the index and drops the flag, so
							// no further file is fetched.
							if(bCancelDownload)
							{
								bCancelDownload = false;
								importCount = 0;
								modeMain.gsUI.lActionFlag ^= UI_BrowseDSCMultiDef.GET_ORIGINAL_PHOTO_FLAG;
							}
							continue;
						}
						else
						{
							UI_ModeMain.Log(TAG, "downloading complete", 2);							
							if(bCancelDownload){
								bCancelDownload = false;
								importCount = 0;
								modeMain.gsUI.lActionFlag ^= UI_BrowseDSCMultiDef.GET_ORIGINAL_PHOTO_FLAG;
								continue;
							}
							else{
								// Last file done: the flag is dropped and completion is reported
								// one second later.
								modeMain.gsUI.lActionFlag ^= UI_BrowseDSCMultiDef.GET_ORIGINAL_PHOTO_FLAG;
								modeMain.sendUiMsg(2055, 1000);
								continue;
							}
						}
					}
					if( (modeMain.gsUI.lActionFlag&UI_BrowseDSCMultiDef.GET_THUMBNIAL_FLAG) > 0){
						//讀取所有的縮圖
						modeMain.gsUI.lActionFlag ^= UI_BrowseDSCMultiDef.GET_THUMBNIAL_FLAG;				
						UI_PROCESS_STATE = UI_BrowseDSCMulti_GetThumbnialFile();
						if( UI_PROCESS_STATE <= 0 )
						{
							// Advances in the same direction as case 2051 walks the folders: up
							// for ascending devices, down for the rest.
							if( modeMain.bIsCASIO1371_Extend() )
							{
								modeMain.gsUI.sBrowse.nBrowseIndex++;
								modeMain.gsUI.sBrowse.nLoadThumbnialIndex++;
							}
							else
							{
								modeMain.gsUI.sBrowse.nBrowseIndex++;
								modeMain.gsUI.sBrowse.nLoadThumbnialIndex--;
							}
							// 2057 updates grid and count, 2051 picks the next thumbnail or ends
							// loading.
							modeMain.sendUiMsg(2057);
							modeMain.sendUiMsg(2051);
							continue;
						}
						modeMain.sendUiMsg(4353);
					}
					else
					{
						if( (modeMain.gsUI.lActionFlag & UI_BrowseDSCMultiDef.ACTION_GET_DEVICE_SSID_PWD) > 0 ){
							// read the camera's WLAN settings
							modeMain.gsUI.lActionFlag ^= UI_BrowseDSCMultiDef.ACTION_GET_DEVICE_SSID_PWD;
							int mDeviceAPI = modeMain.mDeviceAPI;  
							modeMain.gsUI.sWifi.mDeviceSSID = modeMain.wifiControl.WiFi_GetDSCSSID();							
							modeMain.gsUI.sWifi.mDevicePassword = modeMain.wifiControl.WiFi_GetDSCPassword();
							UI_ModeMain.Log(TAG, "deviceSSID : "+ modeMain.gsUI.sWifi.mDeviceSSID, 1);
							// Only a masked placeholder is logged for the password.
							UI_ModeMain.Log(TAG, "devicePassword : ******", 1);
							modeMain.sendUiMsg(22);
							continue;
						}
						// Entered only while no status read is pending; this branch handles the
						// send-to-app steps and then loops.
						if( (modeMain.gsUI.lActionFlag & UI_BrowseDSCMultiDef.ACTION_GET_DSC_INFO_FLAG) <= 0 ){
							if( (modeMain.gsUI.lActionFlag & UI_BrowseDSCMultiDef.ACTION_GET_SELECT_OBJECT_HANDLES) > 0 ){
								// handles selected on the camera
								modeMain.gsUI.lActionFlag ^= UI_BrowseDSCMultiDef.ACTION_GET_SELECT_OBJECT_HANDLES;
								// A null result reports a link failure; otherwise 6146 follows
								// after 100 ms.
								handles = modeMain.wifiControl.WiFi_GetSelectObjectHandles();
								if( handles != null )
								{
									modeMain.sendUiMsg(6146, 100);
									continue;
								}
								modeMain.sendUiMsg(4353);
								continue;
							}
							if( (modeMain.gsUI.lActionFlag & UI_BrowseDSCMultiDef.ACTION_GET_OBJECT) > 0 ){
								// receive the file for the other app
								modeMain.gsUI.lActionFlag ^= UI_BrowseDSCMultiDef.ACTION_GET_OBJECT;
								// Only the first selected handle is received.
								UI_PROCESS_STATE = GetObjectByHandle(handles[0]);
								if( UI_PROCESS_STATE == 4 )
								{
									modeMain.sendUiMsg(2080);
									continue;
								}
								if( UI_PROCESS_STATE == 774 )
								{
									UI_ModeMain.Log(TAG, "UI_BrowseDSCMulti_SendToAPP_FileLimitation", 2);
									modeMain.sendUiMsg(2082);
									continue;
								}
								if( UI_PROCESS_STATE > 0 )
								{
									modeMain.sendUiMsg(4353);
									continue;
								}
								// Success hands over to case 6147.
								modeMain.sendUiMsg(6147);
							}
							continue;
						}
						// device status
						modeMain.gsUI.lActionFlag ^= UI_BrowseDSCMultiDef.ACTION_GET_DSC_INFO_FLAG;					
						// Status read from case 36; on success the loop continues, a null status
						// reports a link failure.
						sDeviceStatus deviceStatus = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
					    if(deviceStatus!=null)
					    {
					    	modeMain.gsUI.sSetup.nBattery = deviceStatus.BatteryLevel;
							modeMain.gsUI.sSetup.nRemainNum = deviceStatus.RemainNum;
							modeMain.gsUI.sSetup.nRemainVideoSec = deviceStatus.RemainVideoSec;							
							modeMain.gsUI.sSetup.nOpticalZoomStep = deviceStatus.OpticalZoomStep;
							modeMain.gsUI.sSetup.nDigitalZoomStep = deviceStatus.DigitalZoomStep;
							modeMain.gsUI.sSetup.nRemainDCFNum = deviceStatus.RemainDCFNum;	
							UI_ModeMain.Log(TAG, "DSC RemainNum:" + modeMain.gsUI.sSetup.nRemainNum, 2);
							continue;
					    }
				        modeMain.sendUiMsg(4353);
					}
				}
				// Reached after a failure that posted 4353; it ends the worker loop so the thread
				// stops.
				break;
			}
		}
	};

	public void mainLayoutInit(){
		mainLayout = (FrameLayout) findViewById(R.id.cameraLink_MainLayout);
	}
	
	public void toolbarLayoutInit(){
		toolbarLayout = (LinearLayout)findViewById(R.id.cameraLink_ToolbarLayout);	
		// Toolbar background from the loaded OsdLib images.
		toolbarLayout.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_TOOLBAR_BG));				
	}
	public void topbarLayoutInit(){
		topbarLayout = (FrameLayout)findViewById(R.id.cameraLink_ControlSettingLayout);
		topbarLayout.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_TOP_BG));
		topbarBtnLayout = (LinearLayout)findViewById(R.id.cameraLink_ControlButtonLayout);
		// With images on the camera the button row is shown; titleTextInit shows the title in the
		// opposite case.
		if(modeMain.gsUI.sWifi.bHaveImg)
		{
			topbarBtnLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			topbarBtnLayout.setVisibility(View.INVISIBLE);
		}
	}

	private void titleTextInit(){
		titleText = (TextView)findViewById(R.id.cameraLink_ControlTitleText);
		float dips = screenHeight/25;
		float scale = getResources().getDisplayMetrics().density;
		// Size from screen height and density; a 1920 px screen at density 3 gives 1920/25 = 76,
		// then 76/3 truncated to 25.
		int ps = (int) (dips/scale);
		titleText.setTextSize(ps);
		if(modeMain.gsUI.sWifi.bHaveImg)
		{
			titleText.setVisibility(View.INVISIBLE);
		}
		else{
			titleText.setVisibility(View.VISIBLE);
		}
		// The title names a card error when one is known, otherwise the no-image text.
		if( modeMain.bCardError ){
			titleText.setText(R.string.card_error);
		}else{
			titleText.setText(R.string.no_image);
		}
	}
	
	public void buttonUploadInit(){
		buttonUpload = (LinearLayout)findViewById(R.id.cameraLink_UploadButton);
		// Starts disabled with an image chosen by the digit count of checkCount; setCountText
		// later enables it.
		buttonUpload.setEnabled(false);
		if( checkCount == 0 ){			
			buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_DISABLE));			
		}		
		else if( checkCount/10 == 0 ){
			buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_1));				
		}
		else if( checkCount/100 == 0 ){
			buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_2));		
		}
		else if( checkCount/1000 == 0 ){
			buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_3));						
		}
		else if( checkCount/10000 == 0 ){
			buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_4));			
		}
		else{
			buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_1));
		}		
		// Press feedback: on down all other keys are disabled and the pressed image for the
		// current digit count is shown.
		buttonUpload.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (modeMain.UI_IsKeyEnable(General.BROWSE_DSC_UPLOAD_KEY))
					{
						// ALL_KEY XOR the upload key disables every key except this one, so the
						// button still accepts its own click.
						modeMain.UI_DisableKey(General.ALL_KEY ^ General.BROWSE_DSC_UPLOAD_KEY);
						if( checkCount == 0 ){
							buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_DISABLE));
						}
						else if( checkCount/10 == 0 ){
							buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_SELECT_1));
						}
						else if( checkCount/100 == 0 ){
							buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_SELECT_2));
						}
						else if( checkCount/1000 == 0 ){
							buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_SELECT_3));
						}
						else if( checkCount/10000 == 0 ){
							buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_SELECT_4));
						}
						else{
							buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_SELECT_0));
						}
					}
					else
						return false;
				}
				// Dragging outside the button re-enables all keys and restores the normal image,
				// which abandons the press.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (event.getX() < 0 || event.getX() > buttonUpload.getWidth() || event.getY() < 0
	        				|| event.getY() > buttonUpload.getHeight()) {
						if (modeMain.UI_IsKeyEnable(General.BROWSE_DSC_UPLOAD_KEY))
						{
							modeMain.UI_EnableKey(General.ALL_KEY);
							if( checkCount == 0 ){
								buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_DISABLE));
							}
							else if( checkCount/10 == 0 ){
								buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_1));
							}
							else if( checkCount/100 == 0 ){
								buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_2));
							}
							else if( checkCount/1000 == 0 ){
								buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_3));
							}
							else if( checkCount/10000 == 0 ){
								buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_4));
							}
							else{
								buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_0));
							}
							
						}
						else 
							return false;
					}
				}
				// Release restores the normal image; the click listener decides whether an upload
				// starts.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if( checkCount == 0 ){
						buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_DISABLE));
					}
					else if( checkCount/10 == 0 ){
						buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_1));
					}
					else if( checkCount/100 == 0 ){
						buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_2));
					}
					else if( checkCount/1000 == 0 ){
						buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_3));
					}
					else if( checkCount/10000 == 0 ){
						buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_4));
					}
					else{
						buttonUpload.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_UPLOAD_UNSELECT_0));
					}
				}
				// Returning false lets the click listener still receive the click.
				return false;
			}
		});
		buttonUpload.setOnClickListener(new android.view.View.OnClickListener() {
			@Override public void onClick(View arg0) {
					// The key is still enabled only for a press that stayed on the button; the
					// upload then starts through 2054.
					if (modeMain.UI_IsKeyEnable(General.BROWSE_DSC_UPLOAD_KEY)) {
						modeMain.UI_DisableKey(General.ALL_KEY);
						modeMain.sendUiMsg(2054);
					}
			}
			});
	}
	
	public void buttonUploadAllInit(){
		buttonUploadAll = (Button)findViewById(R.id.cameraLink_UploadAllButton);
		// Hidden and disabled at start; case 2053 later sets its image and enabled state.
		buttonUploadAll.setVisibility(View.GONE);
		buttonUploadAll.setEnabled(false);
	}
	
	
	/**
	 * Counts ticked entries, rebuilds sDownloadList in grid order and sums their sizes; returns 2
	 * once the running total exceeds 1572864 KB (1536 MB), otherwise 1.
	 */
	private int UI_BrowseDSCMulti_GetAllDownloadImageSize()
	{
		
		remainCount = 0;
		for( int i=0; i<checkStatus.size(); i++ )
		{			
			if( checkStatus.get(i) == true )
			{
				remainCount++;			
			}
		}
		UI_ModeMain.Log(TAG, "remainCount " + remainCount, 2);
		
		if(remainCount != 0)
		{
			// Left unchanged when nothing is ticked, so an empty selection keeps the previous
			// list.
			sDownloadList = new String[remainCount];
			chooseTotalSize = 0;
			int count = 0;
			for( int i=0; i<checkStatus.size(); i++ )
			{			
				if( checkStatus.get(i) == true )
				{
					chooseTotalSize += modeMain.gsUI.sBrowse.gridImageSize.get(i);
					UI_ModeMain.Log(TAG, "chooseTotalSize " + chooseTotalSize, 2);
					// With ticked sizes 1000000 and 600000 KB the second entry brings the total to
					// 1600000, over the limit, so 2 is returned.
					if( chooseTotalSize > 1572864L )
					{
						String tempString[] = sDownloadList;
						sDownloadList = new String[remainCount-1];
						System.arraycopy(tempString, 0, sDownloadList, 0, remainCount - 1 );						
						return 2;
					}
					String path = modeMain.gsUI.sBrowse.listThumbnialFilePath.get(i);
					// Keeps the name between the last "/" and the last "."; ".../0-3_jpg.jpg"
					// becomes "0-3_jpg".
					sDownloadList[count] = new String(path.substring(path.lastIndexOf("/")+1, path.lastIndexOf(".")));
					UI_ModeMain.Log(TAG, "sDownloadList["+ count +"] : " + sDownloadList[count], 2);
					count++;
				}
			}
		}
		return 1;
	}
		
	public void buttonRemoteCtrlModeInit(){
		buttonRemoteCtrlMode = (Button)findViewById(R.id.cameraLink_ControlModeButton);	
		ViewGroup.LayoutParams params = buttonRemoteCtrlMode.getLayoutParams();
		// Each toolbar button is a quarter of the width and a ninth of the height, 270x213 px on a
		// 1080x1920 screen.
		params.width = screenWidth/4;
		params.height = screenHeight/9;
		buttonRemoteCtrlMode.setLayoutParams(params);
		// For the model string tested here the button is hidden and disabled and gets no
		// listeners.
		if(modeMain.DSCdevice.contains("KX1329")){
			buttonRemoteCtrlMode.setVisibility(View.INVISIBLE);
			buttonRemoteCtrlMode.setEnabled(false);
		}
		else
		{
			buttonRemoteCtrlMode.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_TOOLBAR_REMOTESHUTTER_UNSELECT));			
			buttonRemoteCtrlMode.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (modeMain.UI_IsKeyEnable(General.REMOTE_CONTROL_KEY))
						{
							modeMain.UI_DisableKey(General.ALL_KEY ^ General.REMOTE_CONTROL_KEY);
							buttonRemoteCtrlMode.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_TOOLBAR_REMOTESHUTTER_SELECT));
							buttonRemoteCtrlMode.setTextColor(getResources().getColor(R.color.gray7));
						}
						else 
							return false;
					}
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						if (event.getX() < 0 || event.getX() > buttonRemoteCtrlMode.getWidth() || event.getY() < 0
		        				|| event.getY() > buttonRemoteCtrlMode.getHeight()) {
							if (modeMain.UI_IsKeyEnable(General.REMOTE_CONTROL_KEY))
							{
								modeMain.UI_EnableKey(General.ALL_KEY);
								buttonRemoteCtrlMode.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_TOOLBAR_REMOTESHUTTER_UNSELECT));
								buttonRemoteCtrlMode.setTextColor(getResources().getColor(R.color.gray6));
							}
							else
								return false;
						}
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						buttonRemoteCtrlMode.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_TOOLBAR_REMOTESHUTTER_UNSELECT));
						buttonRemoteCtrlMode.setTextColor(getResources().getColor(R.color.gray6));
					}
					return false;
				}
			});
			buttonRemoteCtrlMode.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (modeMain.UI_IsKeyEnable(General.REMOTE_CONTROL_KEY)) {
						modeMain.UI_DisableKey(General.ALL_KEY);
						// The exit key is recorded before the request, so case 4 treats a
						// following pause as leaving by button.
						modeMain.EndLayoutKey_BroseDSC = General.REMOTE_CONTROL_KEY;
						modeMain.sendUiMsg(25);
					}
				}
			});			
		}
	}

	public void buttonBrowseDSCModeInit(){
		buttonBrowseDSCMode = (Button)findViewById(R.id.cameraLink_BrowseCameraModeButton);
		// Enabled only while connected; it shows the selected image because this is the current
		// screen, and it has no listeners.
		buttonBrowseDSCMode.setEnabled(modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT);
		ViewGroup.LayoutParams params = buttonBrowseDSCMode.getLayoutParams();
		params.width = screenWidth/4;
		params.height = screenHeight/9;
		buttonBrowseDSCMode.setLayoutParams(params);
		buttonBrowseDSCMode.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_TOOLBAR_CAMERALINK_SELECT));
	}
	public void buttobWLANSettingModeInit(){
		buttobWLANSettingMode = (Button)findViewById(R.id.cameraLink_WLANSettingModeButton);
		buttobWLANSettingMode.setEnabled(true);
		ViewGroup.LayoutParams params = buttobWLANSettingMode.getLayoutParams();
		params.width = screenWidth/4;
		params.height = screenHeight/9;
		buttobWLANSettingMode.setLayoutParams(params);
		// Hidden and disabled for the model string tested here, the same rule as the
		// remote-control button.
		if(modeMain.DSCdevice.contains("KX1329")){

			buttobWLANSettingMode.setVisibility(View.INVISIBLE);
			buttobWLANSettingMode.setEnabled(false);
		}
		else
		{
			buttobWLANSettingMode.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_TOOLBAR_WLANSETTING_UNSELECT));
			buttobWLANSettingMode.setOnTouchListener(new View.OnTouchListener() {
		
				@Override
				public boolean onTouch(View view, MotionEvent event) {			
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (modeMain.UI_IsKeyEnable(General.WLANSETTING_KEY))
						{
							modeMain.UI_DisableKey(General.ALL_KEY ^ General.WLANSETTING_KEY);
							buttobWLANSettingMode.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_TOOLBAR_WLANSETTING_SELECT));
							buttobWLANSettingMode.setTextColor(getResources().getColor(R.color.gray7));
						}
						else 
							return false;
					}
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						if (event.getX() < 0 || event.getX() > buttobWLANSettingMode.getWidth() || event.getY() < 0
		        				|| event.getY() > buttobWLANSettingMode.getHeight()) {
							if (modeMain.UI_IsKeyEnable(General.WLANSETTING_KEY))
							{
								modeMain.UI_EnableKey(General.ALL_KEY);
								buttobWLANSettingMode.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_TOOLBAR_WLANSETTING_UNSELECT));
								buttobWLANSettingMode.setTextColor(getResources().getColor(R.color.gray6));
							}
							else
								return false;
						}
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						buttobWLANSettingMode.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_TOOLBAR_WLANSETTING_UNSELECT));
						buttobWLANSettingMode.setTextColor(getResources().getColor(R.color.gray6));
					}
					return false;
				}
			});
			buttobWLANSettingMode.setOnClickListener(new android.view.View.OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				if (modeMain.UI_IsKeyEnable(General.WLANSETTING_KEY)) {
					modeMain.UI_DisableKey(General.ALL_KEY);
					// Records the exit key, then asks the worker for the camera's WLAN settings
					// before changing screen.
					modeMain.EndLayoutKey_BroseDSC = General.WLANSETTING_KEY;
					modeMain.sendUiMsg(37);					
				}
			}
			});
		}
	}
	
	public void buttonBrowseLocalModeInit(){
		buttonBrowseLocalMode = (Button)findViewById(R.id.cameraLink_BrowsePictureModeButton);
		// Local album button, always shown, using the same press and drag handling as the other
		// toolbar buttons.
		buttonBrowseLocalMode.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_TOOLBAR_MYALBUM_UNSELECT));
		ViewGroup.LayoutParams params = buttonBrowseLocalMode.getLayoutParams();
		params.width = screenWidth/4;
		params.height = screenHeight/9;
		buttonBrowseLocalMode.setLayoutParams(params);
		buttonBrowseLocalMode.setOnTouchListener(new View.OnTouchListener() {
	
			@Override
			public boolean onTouch(View view, MotionEvent event) {			
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_KEY))
					{
						modeMain.UI_DisableKey(General.ALL_KEY ^ General.BROWSE_LOCAL_KEY);
						buttonBrowseLocalMode.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_TOOLBAR_MYALBUM_SELECT));
						buttonBrowseLocalMode.setTextColor(getResources().getColor(R.color.gray7));
					}
					else 
						return false;
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (event.getX() < 0 || event.getX() > buttonBrowseLocalMode.getWidth() || event.getY() < 0
	        				|| event.getY() > buttonBrowseLocalMode.getHeight()) {
						if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_KEY))
						{
							modeMain.UI_EnableKey(General.ALL_KEY);
							buttonBrowseLocalMode.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_TOOLBAR_MYALBUM_UNSELECT));
							buttonBrowseLocalMode.setTextColor(getResources().getColor(R.color.gray6));
						}
						else
							return false;
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					buttonBrowseLocalMode.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_DSC_TOOLBAR_MYALBUM_UNSELECT));
					buttonBrowseLocalMode.setTextColor(getResources().getColor(R.color.gray6));
				}
				return false;
			}
		});
		buttonBrowseLocalMode.setOnClickListener(new android.view.View.OnClickListener() {
	
			@Override
			public void onClick(View arg0) {
				if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_KEY)) {
					modeMain.UI_DisableKey(General.ALL_KEY);
					// Code 20 stores the local-album intent and waits for the worker to end before
					// leaving.
					modeMain.EndLayoutKey_BroseDSC = General.BROWSE_LOCAL_KEY;
					modeMain.sendUiMsg(20);
				}
			}
		});		
	}
}
