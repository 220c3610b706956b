/*
 * Shows the photos and movies stored under a local root folder as a four-column thumbnail grid. A
 * settings menu offers sharing photos, sharing movies, deleting, and showing version and license
 * text, and toolbar buttons lead to other screens while a Wi-Fi link is up. Lifecycle callbacks,
 * button listeners and the worker post integer message codes, and BrowseLocalMultiHandler runs
 * them on the UI thread as the screen's state machine. Slow work is requested by setting bits in
 * modeMain.gsUI.lActionFlag, which the BrowseLocalMultiProcess thread polls, clears and answers by
 * sending further codes. State shared across screens lives in the UI_ModeMain application object,
 * including the path list gsUI.sBrowse.listOriginalFilePath, which checkStatus and fileType follow
 * index for index.
 */
package com.main.Ui;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.main.Lib.General;
import com.main.Lib.OsdLib;
import com.main.Lib.UiDialog;
import com.main.Wifi.PTPIP_Structure.sDeviceStatus;
import com.main.gridloader.FileTool;
import com.main.gridloader.ImageAdapter;
import com.main.gridloader.OptionAdapter;
import com.main.uidefine.SBROWSE_MULTI;
import com.main.uidefine.SWIFI;
import com.main.uidefine.UI_ModeStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import jp.co.casio.exilimlink.R;

public class UI_BrowseLocalMultiMain extends UI_BaseActivity {
	private static final String TAG = "EXILIM_BrowseLocalMulti";

	// UI object
	private int screenWidth = 0;
	/**
	 * Display size in pixels, read once in onCreate, from which nearly every size on the screen is
	 * derived; for a 720x1280 display the toolbar buttons become 720/4 = 180 by 1280/9 = 142 px
	 * and each thumbnail is 1280*2/15 = 170 px.
	 */
	private int screenHeight = 0;
	/**
	 * Set by checkImageIdxbySendToApp when the file named in modeMain.ImageNameBySendToApp is in
	 * the shared list; the 0x402 case reads it to jump straight to the single view, then clears
	 * it.
	 */
	private boolean bChangeToSligleView = false;
	/**
	 * Folder that UI_BrowseLocalMulti_GetAllFilePath hands to FileTool.ListFiles on every scan.
	 */
	private String mRootPath = UI_ModeMainDef.EXILIM_RootPath;

	private GridView gridview = null;
	private LinearLayout toolbarLayout = null;
	private FrameLayout browseMultiSettingLayout = null; 
	private LinearLayout mainMenuLayout = null;
	private LinearLayout mainMenuBg = null;
	private LinearLayout chooseTopLayout = null;
	private LinearLayout chooseButtomLayout = null;
	
	/**
	 * Wait bar shown only while the 0x402 case is jumping to the single view for a send-to-app
	 * file.
	 */
	private LinearLayout waitBarLayout = null;
	private ProgressBar localMultiWaitBar = null;

	private Button controlModeButton = null;
	private Button browseCameraModeButton = null;
	private Button WLANSettingModeButton = null;
	private Button browsePictureModeButton = null;
	private Button StartConnectingButton = null;

	private Button settingButton = null;
	private Button deleteButton = null;
	private Button cancelButton = null;
	private Button selectAllButton = null;

	private TextView titleText = null;
	private TextView countText = null;
	/**
	 * Menu labels, rebuilt each time the settings menu opens; index i pairs with disable.get(i),
	 * and a click position is matched against the UI_BrowseLocalMultiDef menu constants, so the
	 * order of both lists must follow those constants.
	 */
	private static ArrayList<String> lstOptionName = null;
	/**
	 * True greys out the menu entry at the same index; the click listener ignores taps on such
	 * entries.
	 */
	private static ArrayList<Boolean> disable = null;
	private ImageAdapter iadapter = null;

	private ListView optionMainView = null;
	/**
	 * Nonzero while the settings menu is open, so the Back key closes the menu (0x40C) instead of
	 * leaving the screen; 0x40C resets it to 0.
	 */
	private int InMenu = 0;
	private OptionAdapter optionAdapter = null;
	private static boolean bBatteryShow = false;

	private LinearLayout LicenseLayout = null;
	private Button OKButton = null;
	private Button CancelButton = null;
	private TextView LicenseWelcome_text = null;
	private ImageView deleteShareImage = null;
	private WifiManager mWifiManager = null;
	private WakeLock wakeLock = null;
	/**
	 * List filled by the latest scan on the worker thread; the 0x402 case compares it with the
	 * shared list and adopts it when the shared one is null or longer.
	 */
	private ArrayList<String> listOriginalFilePath = null;
	/**
	 * Folders FileTool reports during a scan; each is removed with File.delete, which leaves
	 * non-empty directories in place.
	 */
	private ArrayList<String> listNeedDeleteFolderPath = null;
	/**
	 * One selection flag per entry of the shared path list, at the same index; entries are removed
	 * together with the list entries on delete, so the sizes stay equal.
	 */
	private ArrayList<Boolean> checkStatus = null;
	/**
	 * File kind per shared path, by extension: 3 for mp4, 2 for avi, 1 for mov and 0 for anything
	 * else, so only 0 entries can be picked in photo-share mode.
	 */
	private ArrayList<Integer> fileType = null;
	/**
	 * Application object holding cross-screen state; assigned in the 0x02 case on each resume and
	 * set to null in onDestroy, so handlers reached before 0x02 would see null.
	 */
	private UI_ModeMain modeMain = null;

	/**
	 * Selection mode of the grid: General.NORMAL opens a tapped file in the single view, SHARE and
	 * DELETE toggle its check mark instead.
	 */
	private int checkMode = General.NORMAL;

	// Handler for handling the extern process
	@Override
	public void UI_sendMsg(int msg, long delayTime) {
		// Posts msg to this screen's handler after delayTime ms; after
		// BrowseLocalMulti_UiObjectRelease sets the handler to null, calls are silently dropped.
		if (BrowseLocalMultiHandler != null) {
			Message m = BrowseLocalMultiHandler.obtainMessage();
			m.what = msg;
			BrowseLocalMultiHandler.sendMessageDelayed(m, delayTime);
		}
	}

	/**
	 * Runs every message code on the UI thread; each case either changes the layout, sets a
	 * request bit in gsUI.lActionFlag for the worker, or chains to another code, so most user
	 * flows are a sequence of cases here.
	 */
	private Handler BrowseLocalMultiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "BrowseLocalMultiHandler_MSG: 0x" + Integer.toHexString(msg.what), 1);

			switch (msg.what) {
			// Exit path: drops a live link first (marks it disconnected and stops the idle check),
			// closes the socket and the Wi-Fi check timer, then kills the whole process rather
			// than just finishing the activity.
			case 0x01:
				if (modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT) {
					UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "CLOSE_APP", 0);
					modeMain.gsUI.sWifi.nStatus = SWIFI.WIFI_DISCONNECT;
					modeMain.stopCheckIdle();
				}
				modeMain.wifiControl.UrgentCloseSocket();
				modeMain.CloseWifiCheckTimer();
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			// Posted from onResume with no delay, so it runs after every resume and rebuilds the
			// screen from scratch.
			case 0x02:
				{
				PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
				// Releases any lock still held from an earlier resume before creating a new one,
				// so repeated resumes never stack screen-bright locks.
				if (wakeLock != null && wakeLock.isHeld()) {
					wakeLock.release();
				}
				wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Lexiconda");
				wakeLock.acquire();

				// modeMain must be set here before any later line or case uses it, since onDestroy
				// nulls it.
				modeMain = (UI_ModeMain) getApplication();
				modeMain.gsUI.nBrowseLocalMultiModeStatus = UI_ModeStatus.ACTIVITY_NORMAL;
				modeMain.SetCurrentMode(UI_BrowseLocalMultiMain.this);
				modeMain.SetPreMode(UI_BrowseLocalMultiMain.this);

				mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				modeMain.mWifiManager = mWifiManager;
	
				// When readAPPData returns 1 the license layout is shown instead (0x31); its OK
				// button saves the app data and posts 0x02 again, which reruns this case and then
				// builds the normal layout.
				if(modeMain.readAPPData() == 1){
					modeMain.sendUiMsg(0x31);
				}else{
					// The phone-state listener is registered only once per application, since the
					// manager stays stored in modeMain.
					if(modeMain.mPhoneManager == null){
						modeMain.mPhoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						modeMain.mPhoneManager.listen(modeMain.mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
					}
					modeMain.mDeviceAPI = Integer.valueOf(Build.VERSION.SDK);
					BrowseLocalMulti_UiInit();
					// Starts a new worker only when none exists or the current one was started by
					// another screen; the action flags are zeroed first so stale requests from
					// that screen are not replayed here.
					if (((modeMain.WorkingThread == null)) || 
					((modeMain.WorkingThread != null) && (!modeMain.WorkingThread.getName().equals("BrowseLocalMultiProcess")))) {
						modeMain.gsUI.lActionFlag = 0;
						modeMain.WorkingThread = new Thread(BrowseLocalMultiProcess);
						modeMain.WorkingThread.start();
						// The name is set after start, and it is this name that the check above
						// reads on the next resume to avoid a second worker.
						modeMain.WorkingThread.setName("BrowseLocalMultiProcess");
					}
	
					if (modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT){
						modeMain.startCheckIdle();
					}
					modeMain.gsUI.APP_MODE = UI_ModeStatus.APP_BROSE_LOCAL_MODE;

					modeMain.EndLayoutKey_BroseLocalMulti = General.UNKNOWN_KEY;

					// Hands this handler to wifiControl so link events arrive as message codes
					// here; 0x33, passed last, is the code of the case below that reports a
					// disconnect reason.
					modeMain.wifiControl.WiFi_SetHandler(BrowseLocalMultiHandler, 0x00,
									0x00, 0x00, 0x00,
									0x00, 0x00, 0x00,
									0x00, 0x33);		
					modeMain.SetWifiCheckTimer();
					// enable all keys
					modeMain.UI_EnableKey(General.ALL_KEY);
					
					// Starts the file scan: 0x401 sets the GET_PICTURE_PATH request bit that the
					// worker picks up.
					modeMain.sendUiMsg(0x401);
				}
				break;
				}
			// Clears the recorded exit key so a later pause is treated as not leaving through a
			// button.
			case 0x03:
				modeMain.EndLayoutKey_BroseLocalMulti = General.UNKNOWN_KEY;
				break;
			// Pause handling: when the screen is being left through a button (EndLayoutKey set),
			// waits for the worker to stop; the ACTIVITY_PAUSE status stops onPause from posting
			// this again.
			case 0x04:
				if (modeMain.EndLayoutKey_BroseLocalMulti != General.UNKNOWN_KEY) {
					modeMain.MakeSureWorkingThreadEnd(0x00);
				}
				modeMain.gsUI.nBrowseLocalMultiModeStatus = UI_ModeStatus.ACTIVITY_PAUSE;
				if (wakeLock != null) {
					wakeLock.release();
					wakeLock = null;
				}
				break;
			// Reached after the worker has stopped, with the target screen already stored in
			// gsUI.intent by the case that started the change.
			case 0x06: // change view
				modeMain.SetCurrentMode(null);

				// disable button
				if (gridview != null) {
					gridview.setEnabled(false);
				}
				if (controlModeButton != null) {
					controlModeButton.setEnabled(false);
				}
				if (browseCameraModeButton != null) {
					browseCameraModeButton.setEnabled(false);
				}
				if (WLANSettingModeButton != null) {
					WLANSettingModeButton.setEnabled(false);
				}
				if (browsePictureModeButton != null) {
					browsePictureModeButton.setEnabled(false);
				}
				if (StartConnectingButton != null) {
					StartConnectingButton.setEnabled(false);
				}
				// A change started without a recorded exit key closes the socket at once; changes
				// through toolbar buttons keep the link.
				if (modeMain.EndLayoutKey_BroseLocalMulti == General.UNKNOWN_KEY) {
					modeMain.wifiControl.UrgentCloseSocket();
				}
				modeMain.gsUI.nBrowseLocalMultiModeStatus = UI_ModeStatus.ACTIVITY_DESTROY;				
				// Clearing the shared list makes the next entry into this screen adopt its fresh
				// scan in the 0x402 case.
				modeMain.gsUI.sBrowse.listOriginalFilePath = null;
				// Starts the next screen only once the previous activity is gone; this class's
				// onDestroy clears the flag, and until then the case re-posts itself every 100 ms.
				if (!modeMain.bBeforeActivityNotDeatroy) {
					modeMain.bBeforeActivityNotDeatroy = true;
					startActivity(modeMain.gsUI.intent);
					finish();
				}else{
					UI_sendMsg(0x06, 100);
				}				
				break;
			// Cases 0x10, 0x11, 0x16 and 0x18 differ only in the target class: each stores the
			// Intent and lets MakeSureWorkingThreadEnd continue with 0x06.
			case 0x10:
				modeMain.gsUI.intent = new Intent();
				modeMain.gsUI.intent.setClass(UI_BrowseLocalMultiMain.this, UI_BrowseLocalMultiMain.class);
				modeMain.MakeSureWorkingThreadEnd(0x06);
				break;
			case 0x11:
				modeMain.gsUI.intent = new Intent();
				modeMain.gsUI.intent.setClass(UI_BrowseLocalMultiMain.this, UI_RemoteCtrlMain.class);
				modeMain.MakeSureWorkingThreadEnd(0x06);
				break;
			// Switches to the camera browse screen only when the camera mode is remote control,
			// send-to-app or unknown (-1) and the link is not disconnected; otherwise the user is
			// told to connect first, and a link in any other state starts a connection check.
			case 0x12:
				if ((modeMain.gsUI.sWifi.nDSCMode != SWIFI.DSC_REMOTE_CONTROL_MODE && modeMain.gsUI.sWifi.nDSCMode != SWIFI.DSC_SEND_TO_APP_MODE
						&& modeMain.gsUI.sWifi.nDSCMode != -1)
						|| (modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_DISCONNECT)) {
					modeMain.EndLayoutKey_BroseLocalMulti = General.UNKNOWN_KEY;
					UiDialog.DialogWithSingleButton(UI_BrowseLocalMultiMain.this, true, false, null,
							getResources().getString(R.string.connect_to_camera_hint),
							getResources().getString(R.string.ok), 0x00);
					modeMain.UI_EnableKey(General.ALL_KEY);
				} else {
					if (modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT) {
						modeMain.gsUI.intent = new Intent();
						modeMain.gsUI.intent.setClass(UI_BrowseLocalMultiMain.this, UI_BrowseDSCMultiMain.class);
						modeMain.MakeSureWorkingThreadEnd(0x06);
					} else {
						UiDialog.WarnMsg(UI_BrowseLocalMultiMain.this, true, false, null,
								getResources().getString(R.string.connecting));
						modeMain.startConnectCheck();
						modeMain.UI_EnableKey(General.ALL_KEY);
					}
				}
				break;
			// Opens the single view without finishing this activity; the PAUSE status set first
			// keeps onPause from posting 0x04.
			case 0x15:
				modeMain.gsUI.nBrowseLocalMultiModeStatus = UI_ModeStatus.ACTIVITY_PAUSE;
				modeMain.gsUI.intent = new Intent();
				modeMain.gsUI.intent.setClass(UI_BrowseLocalMultiMain.this, UI_BrowseLocalSingleMain.class);
				startActivity(modeMain.gsUI.intent);
				break;
			case 0x16:
				modeMain.gsUI.intent = new Intent();
				modeMain.gsUI.intent.setClass(UI_BrowseLocalMultiMain.this, UI_WLANSettingMain.class);
				modeMain.MakeSureWorkingThreadEnd(0x06);
				break;
			case 0x18:
				modeMain.gsUI.intent = new Intent();
				modeMain.gsUI.intent.setClass(UI_BrowseLocalMultiMain.this, UI_TestMain.class);
				modeMain.MakeSureWorkingThreadEnd(0x06);
				break;
			// Forwards to 0x11, the remote control screen.
			case 0x19:
				modeMain.sendUiMsg(0x11);
				break;
			// Dismisses the waiting dialog and goes on to the camera browse switch in 0x12.
			case 0x22:
				UiDialog.WarnMsg(UI_BrowseLocalMultiMain.this, false, false, null, null);
				modeMain.EndLayoutKey_BroseLocalMulti = General.BROWSE_DSC_KEY;
				modeMain.WifiDetectThread = null;
				modeMain.sendUiMsg(0x12);
				break;
			// With a live link the worker must leave the session first (its close-socket request
			// ends in 0x01 or 0x1101); without one the app exits at once.
			case 0x23:
				if (modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT) {
					modeMain.gsUI.lActionFlag |= UI_BrowseLocalMultiDef.ACTION_CLOSE_SOCKET_FLAG;
				} else {
					modeMain.sendUiMsg(0x01);
				}
				break;
			// Requests device status from the worker only if that request is not already pending,
			// so repeated posts queue it once.
			case 0x24:
				if ((modeMain.gsUI.lActionFlag & UI_BrowseLocalMultiDef.ACTION_GET_DSC_INFO_FLAG) == 0) {
					UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "Get Device Status", 1);
					modeMain.gsUI.lActionFlag |= UI_BrowseLocalMultiDef.ACTION_GET_DSC_INFO_FLAG;
				}
				break;
			// The worker fetches the camera SSID and password, stores them in gsUI.sWifi and then
			// posts 0x16 to open the WLAN setting screen.
			case 0x25:
				modeMain.gsUI.lActionFlag |= UI_BrowseLocalMultiDef.ACTION_GET_DEVICE_SSID_PWD;
				break;
			// Replaces the content view with the license layout; BrowseLocalMulti_UiInit restores
			// the normal layout later.
			case 0x31:
				BrowseLocalMulti_LicenseLayoutInit();
				break;
			// Rebuilds the toolbar buttons after a lost link; each init reads the link status
			// again, so the camera buttons are hidden and the Start Connecting button is shown.
			case 0x32:
				controlModeButtonInit();
				browseCameraModeButtonInit();
				WLANSettingModeButtonInit();
				StartConnectingButtonInit();
				UiDialog.DialogWithSingleButton(UI_BrowseLocalMultiMain.this, true, false, null,
						getResources().getString(R.string.connect_to_camera_hint),
						getResources().getString(R.string.ok), 0x00);
				break;
			// Shows a reason dialog for disconnect hint 1, 2 or 3 (the overheating, battery_low
			// and high_tempture strings); any other value shows nothing.
			case 0x33:
				if(modeMain.wifiControl.getDisconnectHint() == 1){
					UiDialog.DialogWithSingleButton(UI_BrowseLocalMultiMain.this, true, false, null,
							getResources().getString(R.string.overheating),
							getResources().getString(R.string.ok), 0x00);
				}else if(modeMain.wifiControl.getDisconnectHint() == 2){
					UiDialog.DialogWithSingleButton(UI_BrowseLocalMultiMain.this, true, false, null,
							getResources().getString(R.string.battery_low),
							getResources().getString(R.string.ok), 0x00);
				}else if(modeMain.wifiControl.getDisconnectHint() == 3){
					UiDialog.DialogWithSingleButton(UI_BrowseLocalMultiMain.this, true, false, null,
							getResources().getString(R.string.high_tempture),
							getResources().getString(R.string.ok), 0x00);
				}
				break;
			// Only when not connected: starts the Wi-Fi detect thread unless one already exists,
			// resetting modeMain state before it, and records BROWSE_DSC_KEY as the exit key.
			case 0x101: // enter this mode
				UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "modeMain.gsUI.sWifi.nStatus:" + modeMain.gsUI.sWifi.nStatus, 0);
				if (modeMain.gsUI.sWifi.nStatus != SWIFI.WIFI_CONNECT) {
					modeMain.SetCurrentMode(UI_BrowseLocalMultiMain.this);
					modeMain.SetPreMode(UI_BrowseLocalMultiMain.this);

					if (modeMain.WifiDetectThread == null) {
						UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "WifiDetectThread null", 0);
						modeMain.reset();
						modeMain.WifiDetectThread = new Thread(modeMain.WifiDetectProcess);
						modeMain.WifiDetectThread.start();
					}
					modeMain.EndLayoutKey_BroseLocalMulti = General.BROWSE_DSC_KEY;
					modeMain.UI_EnableKey(General.ALL_KEY);
				}else{
					modeMain.UI_EnableKey(General.ALL_KEY);
				}
				break;
			// The status and request bit are read elsewhere: the worker sees GET_PICTURE_PATH and
			// answers with 0x419 or 0x402.
			case 0x401: // initial layout
				modeMain.gsUI.nBrowseLocalMultiModeStatus = UI_ModeStatus.BROWSE_LOCAL_MULTI_GET_PICTURE_PATH;
				modeMain.gsUI.lActionFlag |= UI_BrowseLocalMultiDef.GET_PICTURE_PATH;
				break;
			// Merges the worker's scan into the shared list; the branches below are tried in order
			// and the first that matches wins.
			case 0x402: // file list loaded
				if (!modeMain.bSendToApp) {
					titleText.setVisibility(View.INVISIBLE);
					settingButton.setVisibility(View.VISIBLE);
				}
				UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "listOriginalFilePath:"+modeMain.gsUI.sBrowse.listOriginalFilePath, 1);
				// First entry or after a screen change: the scan becomes the shared list directly.
				if(modeMain.gsUI.sBrowse.listOriginalFilePath == null){
					modeMain.gsUI.sBrowse.listOriginalFilePath = listOriginalFilePath;
					setCountText(1, modeMain.gsUI.sBrowse.listOriginalFilePath.size());
				}else if(listOriginalFilePath.size() < modeMain.gsUI.sBrowse.listOriginalFilePath.size()){
					UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "listOriginalFilePath:"+listOriginalFilePath.size()+
							" sBrowse.listOriginalFilePath:"+modeMain.gsUI.sBrowse.listOriginalFilePath.size(), 1);
					modeMain.gsUI.sBrowse.listOriginalFilePath = listOriginalFilePath;
					iadapter.recycleFrmaeBitmapForDelete();
					modeMain.sendUiMsg(0x416, 500);
					setCountText(1, modeMain.gsUI.sBrowse.listOriginalFilePath.size());			
					modeMain.bDeleted = false;
				}else if (modeMain.bDeleted) {
					for(int i=0; i<modeMain.deleteList.size(); i++){
						UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "modeMain.deleteList.size() : "+modeMain.deleteList.size(), 1);
						if(checkStatus != null){					
							checkStatus.remove(modeMain.deleteList.get(i).intValue());
						}
						if(fileType != null){
							fileType.remove(modeMain.deleteList.get(i).intValue());
						}
					}	
					modeMain.deleteList.clear();
					
					if(iadapter != null){
						iadapter.recycleFrmaeBitmapForDelete();
					}
					modeMain.sendUiMsg(0x416, 500);
					
					modeMain.bDeleted = false;				
				}else {
					setCountText(1, modeMain.gsUI.sBrowse.listOriginalFilePath.size());
				}
				UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "modeMain.bSendToApp " + modeMain.bSendToApp, 1);
				// A send-to-app entry looks up the named file; if it is found, the screen jumps to
				// the single view at that index, otherwise the flag is cleared and 0x402 runs
				// again to build the normal grid.
				if (modeMain.bSendToApp) {
					
					int getImageIdx;
					getImageIdx = checkImageIdxbySendToApp();
														
					UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "bChangeToSligleView " + bChangeToSligleView, 1);
					waitBarLayout.setVisibility(View.VISIBLE);
					// 0x800000 is recorded as the exit key here, and all keys stay off until the
					// single view takes over.
					if (bChangeToSligleView) {
						modeMain.bSendToApp = false;
						bChangeToSligleView = false;
						Log.v(TAG, "enter single mode by send to app");
						modeMain.EndLayoutKey_BroseLocalMulti = 0x800000;
						modeMain.UI_DisableKey(General.ALL_KEY);
						modeMain.gsUI.sBrowse.nBrowseIndex = getImageIdx;
						modeMain.MakeSureWorkingThreadEnd(0x15);
					} else {
						modeMain.bSendToApp = false;
						waitBarLayout.setVisibility(View.INVISIBLE);
						modeMain.sendUiMsg(0x402);
					}
				} else {
					initGridView();
					modeMain.gsUI.nBrowseLocalMultiModeStatus = UI_ModeStatus.ACTIVITY_NORMAL;
				}
				break;
			// Closes the waiting dialog and gives the keys back.
			case 0x40A:
				UiDialog.WarnMsg(UI_BrowseLocalMultiMain.this, false, false, null, null);
				modeMain.UI_EnableKey(General.ALL_KEY);				
				break;
			// Returns the screen to plain browsing: hides the menu, restores the toolbar, clears
			// every check mark and sets the mode to NORMAL; cancel, Back, menu taps and the end of
			// delete or share all pass through here.
			case 0x40C:
				if (gridview != null) {
					gridview.setEnabled(true);
				}
				mainMenuLayout.setVisibility(View.INVISIBLE);
				// The toolbar and settings bar come back only if both selection bars are showing,
				// i.e. when leaving share or delete mode.
				if((chooseTopLayout != null) &&  
						(chooseTopLayout.getVisibility() == View.VISIBLE) && 
						(chooseButtomLayout.getVisibility() == View.VISIBLE)){
					chooseTopLayout.setVisibility(View.INVISIBLE);
					chooseButtomLayout.setVisibility(View.INVISIBLE);
					browseMultiSettingLayout.setVisibility(View.VISIBLE);
					toolbarLayout.setVisibility(View.VISIBLE);
				}
				settingButton.setEnabled(true);
				
				checkMode = General.NORMAL;
				InMenu = 0;
				if ((iadapter != null) && (checkStatus != null)) {
					iadapter.setSelectMode(checkMode);
					for (int i = 0; i < checkStatus.size(); i++) {
						checkStatus.set(i, false);
					}
					iadapter.update();
					SBROWSE_MULTI.isCheckAllSettingOk = false;
				}
				
				// After the Share movie menu entry, this reset continues to the single view at the
				// index the menu set, instead of re-enabling the keys.
				if(modeMain.bMovieShareMode == true){
					modeMain.MakeSureWorkingThreadEnd(0x15);
				}else{
					modeMain.UI_EnableKey(General.ALL_KEY);
				}
				break;
			// Opens the settings menu; InMenu marks it for the Back key.
			case 0x40D:
				InMenu = General.MENU_MAIN;
				initMainMenuView();
				break;
			// Enters photo-share mode: the toolbar is swapped for the selection bars and only
			// type-0 files can be checked; isCheckAllSettingOk starts true so the first press of
			// the select-all button selects.
			case 0x40E: // select photo
				mainMenuLayout.setVisibility(View.INVISIBLE);
	
				gridview.setEnabled(true);
				browseMultiSettingLayout.setVisibility(View.INVISIBLE);
				toolbarLayout.setVisibility(View.INVISIBLE);
				setCountText(1, checkStatus.size());
				checkMode = General.SHARE;
				iadapter.setSelectMode(checkMode);
				iadapter.update();
				browseMultiChoosePicLayoutInit();

				modeMain.UI_EnableKey(General.ALL_KEY);
				settingButton.setEnabled(true);
				SBROWSE_MULTI.isCheckAllSettingOk = true;

				break;
			// Enters delete mode the same way as share mode, except that every file can be
			// checked.
			case 0x40F: // select delete
				gridview.setEnabled(true);

				mainMenuLayout.setVisibility(View.INVISIBLE);

				browseMultiSettingLayout.setVisibility(View.INVISIBLE);
				toolbarLayout.setVisibility(View.INVISIBLE);
				checkMode = General.DELETE;
				browseMultiChoosePicLayoutInit();
				modeMain.UI_EnableKey(General.ALL_KEY);
				setCountText(1, checkStatus.size());
				settingButton.setEnabled(true);
				SBROWSE_MULTI.isCheckAllSettingOk = true;
				break;
			// Deletes the checked files, then refreshes the grid 500 ms later through 0x416.
			case 0x410: // delete photo
				deleteImage();
				modeMain.sendUiMsg(0x416, 500);
				break;
			// Select all: in share mode only type-0 files are checked, in delete mode all of them;
			// the flag turns false so the button next acts as unselect all.
			case 0x413:
				changeSelectStatus(true);
				iadapter.setSelectMode(checkMode);
				iadapter.update();
				SBROWSE_MULTI.isCheckAllSettingOk = false;
				setCountText(1, checkStatus.size());
				
				modeMain.UI_EnableKey(General.ALL_KEY);				
				break;
			// Unselect all: clears every check mark; the flag turns true so the button next acts
			// as select all.
			case 0x414:
				changeSelectStatus(false);
				iadapter.update();
				SBROWSE_MULTI.isCheckAllSettingOk = true;
				
				setCountText(1, checkStatus.size());
				
				modeMain.UI_EnableKey(General.ALL_KEY);				
				break;
			// Counts the checked files; only when at least one is checked does the dialog appear,
			// whose Delete button posts 0x410 and Cancel posts 0x40C.
			case 0x415: // confirm delete
				int deleteNum = 0;
				if (checkStatus != null) {
					for (int i = 0; i < checkStatus.size(); i++) {
						if (checkStatus.get(i)) {
							deleteNum++;
						}
					}
				}

				if (deleteNum > 0) {
					UiDialog.DialogWithTwoButtons(UI_BrowseLocalMultiMain.this, true, false, null,
						getResources().getString(R.string.delete_selected_file), 
						new String[] {
							getResources().getString(R.string.delete),
							getResources().getString(R.string.cancel) }, 
						new int[] { 0x410,
									0x40C });
				}else{
					modeMain.UI_EnableKey(General.ALL_KEY);
				}
				break;
			// Frees the grid's bitmaps, shows the empty-folder title when nothing is left, and
			// ends in the 0x40C reset.
			case 0x416: // file deleted
				iadapter.recycleMemoryForDelete();
				// no image left, show the empty title
				if(modeMain.gsUI.sBrowse.listOriginalFilePath.size() == 0){
					modeMain.sendUiMsg(0x419);
				}
				
				modeMain.sendUiMsg(0x40C);
				SBROWSE_MULTI.isCheckAllSettingOk = false;
				break;	
			// Collects the paths of checked entries in grid order; the share dialog opens only
			// when at least one is checked.
			case 0x417://share ok
				ArrayList<String> sUploadList = new ArrayList<String>();
				for (int i = 0; i < checkStatus.size(); i++) {
					if (checkStatus.get(i)) {
						sUploadList.add(modeMain.gsUI.sBrowse.listOriginalFilePath.get(i));
					}
				}
				if(sUploadList.size() > 0){
					SNS_ShareDialog(sUploadList);	
				}else{
					modeMain.UI_EnableKey(General.ALL_KEY);
				}			
				break;
			// Posted from onActivityResult 200 ms after the share chooser returns.
			case 0x418: // back from share
				modeMain.sendUiMsg(0x40C);
				break;
			case 0x419:
				titleText.setVisibility(View.VISIBLE);
				break;
			// Starts connecting: 0x101 starts the Wi-Fi detect thread, and the waiting dialog
			// stays up until a result code such as 0x1102 or 0x1103 arrives.
			case 0x420:
				modeMain.sendUiMsg(0x101);
				UiDialog.WarnMsg(UI_BrowseLocalMultiMain.this, true, false, null,
                           getResources().getString(R.string.connecting), 0x01);
                 modeMain.startConnectCheck();
                 break;
			// Link lost while connected: the link is marked down and closed, and the dialog's
			// button sends 0x32 to rebuild the toolbar for the offline state.
			case 0x1101:
				if (modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT) {
					modeMain.gsUI.sWifi.nStatus = SWIFI.WIFI_DISCONNECT;
					modeMain.wifiControl.UrgentCloseSocket();
					modeMain.stopCheckIdle();
					modeMain.WifiDetectThread = null;
					UiDialog.DialogWithSingleButton(UI_BrowseLocalMultiMain.this, true, false, null,
							getResources().getString(R.string.connect_offline),
							getResources().getString(R.string.ok), 0x32);
					modeMain.UI_EnableKey(General.ALL_KEY);
				}
				break;
			// Connection made: in remote control mode the preview setting picks between the remote
			// control screen (0x11) and the camera browse switch (0x12); other modes stay here.
			case 0x1102:
				UiDialog.WarnMsg(UI_BrowseLocalMultiMain.this, false, false, null, null);
				modeMain.EndLayoutKey_BroseLocalMulti = General.BROWSE_DSC_KEY;
				modeMain.WifiDetectThread = null;
				if (modeMain.gsUI.sWifi.nDSCMode == SWIFI.DSC_REMOTE_CONTROL_MODE) {
					if (modeMain.gsUI.sWifi.nRemoteControlMode == SWIFI.REMOTE_CONTROL_MODE_PREVIEW) {
						modeMain.sendUiMsg(0x11);
					} else {
						modeMain.sendUiMsg(0x12);
					}
				}
				break;
			// Connection failed: the hint dialog is shown, the link is marked down, the detect
			// thread reference is cleared and the socket is closed.
			case 0x1103:
				modeMain.EndLayoutKey_BroseLocalMulti = General.UNKNOWN_KEY;
				UiDialog.DialogWithSingleButton(UI_BrowseLocalMultiMain.this, true, false, null,
						getResources().getString(R.string.connect_to_camera_hint),
						getResources().getString(R.string.ok), 0x00);
				
				modeMain.gsUI.sWifi.nStatus = SWIFI.WIFI_DISCONNECT;
				modeMain.WifiDetectThread = null;
				modeMain.wifiControl.UrgentCloseSocket();
				break;
			// Shows the mass storage hint and disables every key, leaving the dialog as the only
			// way on.
			case 0x1105:
				UiDialog.DialogWithSingleButton(UI_BrowseLocalMultiMain.this, true, false, null,
						getResources().getString(R.string.massstorage_hint),
						getResources().getString(R.string.ok), 1, true);				
				modeMain.UI_DisableKey(General.ALL_KEY);
				break;
			default:
				break;
			}
		}
	};

	// worker thread processing the requests set in lActionFlag
	public Runnable BrowseLocalMultiProcess = new Runnable() {
		@Override
		public void run() {			
			// Polls the request bits every 20 ms while modeMain exists and bStopWorkingThread is
			// false; each pass serves one request, in priority order close socket, scan, remote
			// settings, SSID/password, device status, and a failed camera call breaks out of the
			// loop, ending the thread.
			while ((modeMain != null) && (modeMain.bStopWorkingThread == false)) {
				if (modeMain.gsUI.lActionFlag == 0) {
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "BrowseLocalMultiProcess sleep Exception", 0);
						e.printStackTrace();
					}
					continue;
				}

				UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "BrowseLocalMultiProcess Flag: 0x" + Long.toHexString(modeMain.gsUI.lActionFlag), 0);
				// XOR clears the bit here because it was just tested as set; a second request made
				// while this one runs is therefore kept for the next pass.
				if ((modeMain.gsUI.lActionFlag & UI_BrowseLocalMultiDef.ACTION_CLOSE_SOCKET_FLAG) > 0) {
					modeMain.gsUI.lActionFlag ^= UI_BrowseLocalMultiDef.ACTION_CLOSE_SOCKET_FLAG;
					modeMain.wifiControl.WiFi_PTPIP_Leave();
					// A result of 0 or less ends the app through 0x01; a positive result reports a
					// lost link through 0x1101 and stops the worker.
					if (modeMain.waitAction(UI_ModeMain.ACTION_CLOSE_SOCKET,
							30, 2000) <= 0) {
						modeMain.sendUiMsg(0x01);
					} else {
						modeMain.sendUiMsg(0x1101);
						break;
					}
				} else if ((modeMain.gsUI.lActionFlag & UI_BrowseLocalMultiDef.GET_PICTURE_PATH) > 0) {
					modeMain.gsUI.lActionFlag ^= UI_BrowseLocalMultiDef.GET_PICTURE_PATH;
					UI_BrowseLocalMulti_GetAllFilePath();
				} else if ((modeMain.gsUI.lActionFlag & UI_BrowseLocalMultiDef.ACTION_GET_RC_SETTING_FLAG) > 0) {
					modeMain.gsUI.lActionFlag ^= UI_BrowseLocalMultiDef.ACTION_GET_RC_SETTING_FLAG;
					sDeviceStatus deviceStatus = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
					if (deviceStatus != null) {
						modeMain.gsUI.sSetup.nBattery = deviceStatus.BatteryLevel;
						modeMain.gsUI.sSetup.nRemainNum = deviceStatus.RemainNum;
						modeMain.gsUI.sSetup.nRemainVideoSec = deviceStatus.RemainVideoSec;
						modeMain.gsUI.sSetup.nOpticalZoomStep = deviceStatus.OpticalZoomStep;
						modeMain.gsUI.sSetup.nDigitalZoomStep = deviceStatus.DigitalZoomStep;
						modeMain.gsUI.sSetup.nRemainDCFNum = deviceStatus.RemainDCFNum;
						modeMain.sendUiMsg(0x11);
					} else {
						modeMain.sendUiMsg(0x1101);
						break;
					}
				} else if ((modeMain.gsUI.lActionFlag & UI_BrowseLocalMultiDef.ACTION_GET_DEVICE_SSID_PWD) > 0) {
					modeMain.gsUI.lActionFlag ^= UI_BrowseLocalMultiDef.ACTION_GET_DEVICE_SSID_PWD;
					modeMain.gsUI.sWifi.mDeviceSSID = modeMain.wifiControl.WiFi_GetDSCSSID();
					modeMain.gsUI.sWifi.mDevicePassword = modeMain.wifiControl.WiFi_GetDSCPassword();
					UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "deviceSSID : " + modeMain.gsUI.sWifi.mDeviceSSID, 1);
					UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "devicePassword : ****",1);

					modeMain.sendUiMsg(0x16);
				} else if ((modeMain.gsUI.lActionFlag & UI_BrowseLocalMultiDef.ACTION_GET_DSC_INFO_FLAG) > 0) {
					modeMain.gsUI.lActionFlag ^= UI_BrowseLocalMultiDef.ACTION_GET_DSC_INFO_FLAG;
					sDeviceStatus deviceStatus = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
					if (deviceStatus != null) {
						modeMain.gsUI.sSetup.nBattery = deviceStatus.BatteryLevel;
						modeMain.gsUI.sSetup.nRemainNum = deviceStatus.RemainNum;
						modeMain.gsUI.sSetup.nRemainVideoSec = deviceStatus.RemainVideoSec;
						modeMain.gsUI.sSetup.nOpticalZoomStep = deviceStatus.OpticalZoomStep;
						modeMain.gsUI.sSetup.nDigitalZoomStep = deviceStatus.DigitalZoomStep;
						modeMain.gsUI.sSetup.nRemainDCFNum = deviceStatus.RemainDCFNum;
						UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "DSC RemainNum:" + modeMain.gsUI.sSetup.nRemainNum, 2);
					} else {
						modeMain.sendUiMsg(0x1101);
						break;
					}
				}
			}//while
		}
	};

	/**
	 * Bitmap ids loaded in onCreate and recycled in BrowseLocalMulti_OsdResourceRelease; every id
	 * this class passes to OsdLib.GetBitmap is in this array, and a new one must be added here to
	 * be loaded and freed.
	 */
	private int[] ResourceIdList = { 	
		OsdLib.ID.BROWSE_MULTI_TOOLBAR_BG.ordinal(), 
		OsdLib.ID.BROWSE_MULTI_TOOLBAR_CAMERALINK_SELECT.ordinal(),
		OsdLib.ID.BROWSE_MULTI_TOOLBAR_CAMERALINK_UNSELECT.ordinal(),
		OsdLib.ID.BROWSE_MULTI_TOOLBAR_CAMERALINK_DISABLE.ordinal(),
		OsdLib.ID.BROWSE_MULTI_TOOLBAR_WLANSETTING_SELECT.ordinal(),
		OsdLib.ID.BROWSE_MULTI_TOOLBAR_WLANSETTING_UNSELECT.ordinal(),
		OsdLib.ID.BROWSE_MULTI_TOOLBAR_MYALBUM_SELECT.ordinal(),
		OsdLib.ID.BROWSE_MULTI_TOOLBAR_REMOTESHUTTER_SELECT.ordinal(),
		OsdLib.ID.BROWSE_MULTI_TOOLBAR_REMOTESHUTTER_UNSELECT.ordinal(),
		OsdLib.ID.BROWSE_MULTI_TOOLBAR_REMOTESHUTTER_DISABLE.ordinal(),
		OsdLib.ID.BROWSE_MULTI_SETTING_BG.ordinal(),
		OsdLib.ID.BROWSE_MULTI_SETTING_SELECT.ordinal(),
		OsdLib.ID.BROWSE_MULTI_SETTING_UNSELECT.ordinal(),
		OsdLib.ID.BROWSE_MULTI_SETTINGCHOOSE_BG.ordinal(),
		OsdLib.ID.BROWSE_MULTI_SELECTALL_SELECT.ordinal(),
		OsdLib.ID.BROWSE_MULTI_SELECTALL_UNSELECT.ordinal(),
		OsdLib.ID.BROWSE_MULTI_UNSELECTALL_SELECT.ordinal(),
		OsdLib.ID.BROWSE_MULTI_UNSELECTALL_UNSELECT.ordinal(),
		OsdLib.ID.BROWSE_MULTI_TOOLBAR_DELETE.ordinal(),
		OsdLib.ID.BROWSE_MULTI_TOOLBAR_SHARE.ordinal()
	};
	
	/**
	 * Builds only the window and the bitmaps; the real layout is built in the 0x02 case posted
	 * from onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_browse_picture_multi);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "onCreate", 0);
		UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "mRootPath=" + mRootPath, 1);

		BrowseLocalMulti_OsdResourceInit();
	}

	/**
	 * Always reports the key as handled except in the branches that defer to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "keyCode " + keyCode, 1);

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (modeMain != null) {
				// Back steps out one level at a time: first the menu, then share or delete mode,
				// and only then the app itself, when the Back key is enabled.
				if (InMenu > 0) {
					UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "KEYCODE_BACK ", 1);
					modeMain.sendUiMsg(0x40C);
				} else if (checkMode > 0) {
					checkMode = General.NORMAL;
					iadapter.setSelectMode(checkMode);
					changeSelectStatus(false);
					modeMain.sendUiMsg(0x40C);
				} else if (modeMain.UI_IsKeyEnable(General.BACK_KEY)) {
					modeMain.EndLayoutKey_BroseLocalMulti = General.BACK_KEY;
					modeMain.UI_DisableKey(General.ALL_KEY);
					modeMain.sendUiMsg(0x01);
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "KEYCODE_MENU ", 1);
			if (modeMain != null && modeMain.TestMode == 1) {
				modeMain.EndLayoutKey_BroseLocalMulti = 0x18; // keeps the link, as the toolbar buttons do
				modeMain.sendUiMsg(0x18);
			}
			result = super.onKeyDown(keyCode, event);			
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * Each resume goes through the 0x02 case, which rebuilds the layout, takes the wake lock and
	 * restarts the worker if needed.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "onResume", 1);
		UI_sendMsg(0x02, 0);
	}

	/**
	 * Frees the bitmaps and views; clearing bBeforeActivityNotDeatroy lets a pending 0x06 on the
	 * next screen stop re-posting and start its own target.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "onDestroy", 1);
		BrowseLocalMulti_OsdResourceRelease();
		BrowseLocalMulti_UiObjectRelease();

		System.gc();
		modeMain.bBeforeActivityNotDeatroy = false;
		modeMain = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "onPause ", 1);

		// Skips the pause case when a screen change or pause is already under way, so the wake
		// lock is released only once.
		if (modeMain != null
				&& modeMain.gsUI.nBrowseLocalMultiModeStatus != UI_ModeStatus.ACTIVITY_DESTROY
				&& modeMain.gsUI.nBrowseLocalMultiModeStatus != UI_ModeStatus.ACTIVITY_PAUSE) {
			UI_sendMsg(0x04, 0);
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "onStop ", 1);
	}

	/**
	 * Every touch or key press restarts the idle countdown while a link is up.
	 */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		if (modeMain != null && modeMain.checkIdle != null) {
			modeMain.checkIdle.touch();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "onActivityResult requestCode:"+ requestCode, 1);

		switch (requestCode) {
		// Request code 2 is the share chooser started by SNS_ShareDialog; its return, whatever the
		// result, resets the grid through 0x418.
		case 2:
			if (modeMain != null) {
				modeMain.sendUiMsg(0x418, 200);
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void BrowseLocalMulti_OsdResourceInit() {
		OsdLib.GetBitmapFormResource(this, ResourceIdList);
	}

	/**
	 * Detaches each drawable from its view before recycling the bitmaps, so no view keeps drawing
	 * a recycled bitmap; the array is null afterwards, so this must run only once.
	 */
	private void BrowseLocalMulti_OsdResourceRelease() {
		if (mainMenuBg != null) {
			mainMenuBg.setBackgroundDrawable(null);
		}
		if (toolbarLayout!= null) {
			toolbarLayout.setBackgroundDrawable(null);
		}
		if (controlModeButton != null) {
			controlModeButton.setBackgroundDrawable(null);
		}	
		if (browseCameraModeButton != null) {
			browseCameraModeButton.setBackgroundDrawable(null);
		}
		if (WLANSettingModeButton != null) {
			WLANSettingModeButton.setBackgroundDrawable(null);
		}	
		if (browsePictureModeButton != null) {
			browsePictureModeButton.setBackgroundDrawable(null);
		}
		if (StartConnectingButton != null) {
			StartConnectingButton.setBackgroundDrawable(null);
		}
		if (browseMultiSettingLayout != null) {
			browseMultiSettingLayout.setBackgroundDrawable(null);
		}
		if (settingButton != null) {
			settingButton.setBackgroundDrawable(null);
		}
		if (deleteShareImage != null) {
			deleteShareImage.setBackgroundDrawable(null);
		}
		if (chooseTopLayout != null) {
			chooseTopLayout.setBackgroundDrawable(null);
		}
		if (chooseButtomLayout != null) {
			chooseButtomLayout.setBackgroundDrawable(null);
		}		
		
		OsdLib.RecycleBitmap(ResourceIdList);
		ResourceIdList = null;
	}

	/**
	 * Drops listeners, views and lists and recycles the adapter memory; the handler and worker
	 * Runnable become null, so UI_sendMsg turns into a no-op.
	 */
	private void BrowseLocalMulti_UiObjectRelease() {

		if (gridview != null) {
			gridview.setAdapter(null);
			gridview.setOnItemClickListener(null);
			gridview.setOnItemLongClickListener(null);
			gridview = null;
		}
		toolbarLayout = null;
		
		if (controlModeButton != null) {
			controlModeButton.setOnTouchListener(null);
			controlModeButton.setOnClickListener(null);
			controlModeButton = null;
		}
		
		if (browseCameraModeButton != null) {
			browseCameraModeButton.setOnTouchListener(null);
			browseCameraModeButton.setOnClickListener(null);
			browseCameraModeButton = null;
		}
		if (WLANSettingModeButton != null) {
			WLANSettingModeButton.setOnTouchListener(null);
			WLANSettingModeButton.setOnClickListener(null);
			WLANSettingModeButton = null;
		}
		
		if (browsePictureModeButton != null) {
			browsePictureModeButton.setOnTouchListener(null);
			browsePictureModeButton.setOnClickListener(null);
			browsePictureModeButton = null;
		}
		if (StartConnectingButton != null) {
			StartConnectingButton.setOnTouchListener(null);
			StartConnectingButton.setOnClickListener(null);
			StartConnectingButton = null;
		}
		
		if (settingButton != null) {
			settingButton.setOnTouchListener(null);
			settingButton.setOnClickListener(null);
			settingButton = null;
		}
		if (deleteButton != null) {
			deleteButton.setOnTouchListener(null);
			deleteButton.setOnClickListener(null);
			deleteButton = null;
		}
		if (cancelButton != null) {
			cancelButton.setOnTouchListener(null);
			cancelButton.setOnClickListener(null);
			cancelButton = null;
		}
		if (selectAllButton != null) {
			selectAllButton.setOnTouchListener(null);
			selectAllButton.setOnClickListener(null);
			selectAllButton = null;
		}
		mainMenuLayout = null;
		mainMenuBg = null;
		
		countText = null;
		
		if (iadapter != null) {
			iadapter.recycleAllMemory();
			iadapter = null;
		}

		listOriginalFilePath = null;
		mWifiManager = null;
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		wakeLock = null;
		checkStatus = null;
		fileType = null;
		BrowseLocalMultiHandler = null;
		BrowseLocalMultiProcess = null;
	}

	//Dynamic change layout
	private void BrowseLocalMulti_UiInit() {
		UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "modeMain.gsUI.sWifi.nStatus: " + modeMain.gsUI.sWifi.nStatus, 1);
		
		// The content view is set again because the license layout may have replaced it.
		setContentView(R.layout.layout_browse_picture_multi);
		LicenseWelcomeLayoutRelease();
		initMainMenuLayout();
		
		toolbarLayoutInit();
		browseMultiSettingLayoutInit();
		StartConnectingButtonInit();
		// The remote control, camera browse and WLAN buttons are built only while connected; Start
		// Connecting is built in both states and hides itself when connected.
		if(modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT){
			controlModeButtonInit();
			browseCameraModeButtonInit();
			WLANSettingModeButtonInit();
		}
		browsePictureModeButtonInit();
		
		settingButtonInit();
		countTextInit();		
		titleTextInit();
		waitBarLayoutInit();
		
	}

	/**
	 * Shows the license screen; OK stores acceptance and reruns 0x02, Cancel exits through 0x01.
	 */
	private void BrowseLocalMulti_LicenseLayoutInit() {
		LicenseWelcomeLayoutInit();
		buttonOKInit();
		buttonCancelInit();
	}

	public void LicenseWelcomeLayoutInit() {
		setContentView(R.layout.layout_license);
		LicenseLayout = (LinearLayout) findViewById(R.id.license_layout);
		LicenseWelcome_text = (TextView) findViewById(R.id.license_text);

		LicenseLayout.setVisibility(View.VISIBLE);

		// Text size is a fortieth of the screen height turned into dp and capped at 20; for a 1280
		// px screen at density 2.0, 1280/40 = 32, 32/2.0 + 0.5 = 16.5, giving 16.
		float dips = (float) (screenHeight / 40);
		float scale = getResources().getDisplayMetrics().density;
		int ps = (int) (dips / scale + 0.5f);
		if (ps > 20) {
			ps = 20;
		}
		UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "ps: " + ps, 1);
		LicenseWelcome_text.setTextSize(ps);
		LicenseWelcome_text.setText(readLicenseTxt(R.raw.license_agree));
		LicenseWelcome_text.setTextColor(getResources().getColor(R.color.gray7));
	}

	private void LicenseWelcomeLayoutRelease() {
		if(LicenseLayout != null){
			LicenseLayout.setVisibility(View.GONE);	
		}	
		LicenseWelcome_text = null;
		OKButton = null;
		CancelButton = null;
	}

	public void buttonOKInit() {
		OKButton = (Button) findViewById(R.id.license_agree);
		float txt_dips = (float) (screenHeight / 40);
		float btn_dips = (float) (screenHeight / 20);
		float scale = getResources().getDisplayMetrics().density;
		int txt_ps = (int) (txt_dips / scale + 0.5f);
	
		OKButton.setTextSize(txt_ps);
		// Saves the app data, then reposts 0x02, which now takes the normal branch and builds the
		// browse layout.
		OKButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				modeMain.saveAPPData();
				modeMain.sendUiMsg(0x02);
			}
		});
	}

	public void buttonCancelInit() {
		CancelButton = (Button) findViewById(R.id.license_disagree);

		float txt_dips = (float) (screenHeight / 40);
		float btn_dips = (float) (screenHeight / 20);
		float scale = getResources().getDisplayMetrics().density;
		int txt_ps = (int) (txt_dips / scale + 0.5f);
		
		CancelButton.setTextSize(txt_ps);
		// Declining ends the app through the 0x01 case.
		CancelButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				modeMain.sendUiMsg(0x01);
			}

		});
	}

	public void initGridView() {
		setCountText(1, modeMain.gsUI.sBrowse.listOriginalFilePath.size());

		// Builds fresh selection and type lists from the shared list, all unchecked, so any
		// previous selection is lost whenever the grid is rebuilt.
		checkStatus = new ArrayList<Boolean>();
		fileType = new ArrayList<Integer>();
		for (int i = 0; i < modeMain.gsUI.sBrowse.listOriginalFilePath.size(); i++) {
			checkStatus.add(false);
			final String filePath = modeMain.gsUI.sBrowse.listOriginalFilePath.get(i);
			// The extension is the text after the last dot, lower-cased; "clip.MOV" gives "mov"
			// and type 1, and a name without a dot yields the whole name, which falls to type 0.
			String extensionFileName = filePath.substring((int) (filePath.lastIndexOf(".") + 1),
						             filePath.length()).toLowerCase();
			if (extensionFileName.equals("mp4")) {
				fileType.add(3);
			} else if (extensionFileName.equals("avi")) {
				fileType.add(2);
			} else if (extensionFileName.equals("mov")) {
				fileType.add(1);
			} else {
				fileType.add(0);
			}
		}

		gridview = (GridView) findViewById(R.id.browsePicture_gridview);
		// The adapter gets the shared path list together with checkStatus and fileType, so later
		// changes to these lists appear after iadapter.update().
		iadapter = new ImageAdapter(UI_BrowseLocalMultiMain.this, modeMain.gsUI.sBrowse.listOriginalFilePath, checkStatus,
				fileType, screenHeight * 2 / 15, true);
		gridview.setAdapter(iadapter);

		// For a 720x1280 display the spacing works out to 720/75 = 9 px across and 1280/100 = 12
		// px down.
		gridview.setNumColumns(4);
		gridview.setPadding(0, 0, 0, 0);
		gridview.setHorizontalSpacing(screenWidth / 75);
		gridview.setVerticalSpacing(screenHeight / 100);
		gridview.setOnItemClickListener(new ItemClickListener());
	}

	private class ItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position,long id) {
			// In share mode only type-0 files toggle, and a file the adapter reports as broken
			// toggles only in delete mode.
			if (checkMode != General.NORMAL) {
				if ((checkMode != General.SHARE || fileType.get(position) <= 0)
				&& !(iadapter.isFileError(position) && checkMode != General.DELETE)) {
					checkStatus.set(position, !(checkStatus.get(position)));
					
					// Keeps the select-all button in step with the grid: when the last selectable
					// file is checked it turns into unselect all, and when any is unchecked it
					// turns back into select all.
					if (SBROWSE_MULTI.isCheckAllSettingOk) {
						if (checkAllSelect()) {
							SBROWSE_MULTI.isCheckAllSettingOk =  false;
							selectAllButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_UNSELECTALL_UNSELECT));
						}
					}else {
						if (!checkAllSelect()) {
							SBROWSE_MULTI.isCheckAllSettingOk = true;
							selectAllButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_SELECTALL_UNSELECT));
						}
					}
					iadapter.setSelectMode(checkMode);
					iadapter.update();
					setCountText(1, checkStatus.size());
				}
			} else {
				// In normal mode a tap opens the single view at that position, once the worker has
				// stopped.
				if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_KEY)) {
					modeMain.EndLayoutKey_BroseLocalMulti = General.BROWSE_LOCAL_SINGLE_KEY;
					modeMain.UI_DisableKey(General.ALL_KEY);
					Log.v(TAG, "enter single mode ");
					modeMain.gsUI.sBrowse.nBrowseIndex = position;
					modeMain.MakeSureWorkingThreadEnd(0x15);
				}
			}
		}// onItemClick
	}

	public void toolbarLayoutInit(){
		toolbarLayout = (LinearLayout) findViewById(R.id.browsePicture_ToolbarLayout);
		toolbarLayout.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_TOOLBAR_BG));
		toolbarLayout.setVisibility(View.VISIBLE);
	}
	public void browseMultiSettingLayoutInit(){
		browseMultiSettingLayout = (FrameLayout)findViewById(R.id.browsePicture_ControlSettingLayout);
		browseMultiSettingLayout.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_SETTING_BG));
		browseMultiSettingLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * Builds both selection bars and their three buttons; called on entering share or delete mode.
	 */
	public void browseMultiChoosePicLayoutInit(){
		browseMultiChooseTopInit();
		browseMultiChooseButtomInit();
		deleteButtonInit();
		cancelButtonInit();		
		selectAllButtonInit();
	}
	public void browseMultiChooseTopInit(){
		chooseTopLayout = (LinearLayout) findViewById(R.id.browsePicture_ChooseTabLayout);
		chooseTopLayout.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_SETTINGCHOOSE_BG));
		chooseTopLayout.setVisibility(View.VISIBLE);
	}
	public void browseMultiChooseButtomInit(){
		chooseButtomLayout = (LinearLayout) findViewById(R.id.browseCamera_ButtomLayout);
		chooseButtomLayout.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_TOOLBAR_BG));
		chooseButtomLayout.setVisibility(View.VISIBLE);
	}
	public void waitBarLayoutInit(){
		waitBarLayout = (LinearLayout) findViewById(R.id.browsePicture_WaitBarLayout);		
		waitBarLayout.setVisibility(View.INVISIBLE);	
	}
	public void settingButtonInit(){
		settingButton = (Button) findViewById(R.id.browsePicture_settingButton);
		settingButton.setVisibility(View.VISIBLE);
		settingButton.setEnabled(true);
		settingButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_SETTING_UNSELECT));
		
		// Touch handling shared by all toolbar buttons: on press only this button's key stays
		// enabled and the pressed image is shown, dragging off the button enables all keys again,
		// and releasing restores the image; returning false lets the click listener still run.
		settingButton.setOnTouchListener(new OnTouchListener() { 
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) { 
				if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
					if(modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SETTING_KEY)){
						// ALL_KEY ^ BROWSE_LOCAL_SETTING_KEY disables every key except this one,
						// so a second finger cannot start another action during the press.
						modeMain.UI_DisableKey(General.ALL_KEY ^ General.BROWSE_LOCAL_SETTING_KEY);
						settingButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_SETTING_SELECT));
					}else{
						return false;
					}
				}
				
				if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
					if (motionEvent.getX() < 0
							|| motionEvent.getX() > settingButton.getWidth()
							|| motionEvent.getY() < 0
							|| motionEvent.getY() > settingButton.getHeight()) {
						if(modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SETTING_KEY)){
							modeMain.UI_EnableKey(General.ALL_KEY);
							settingButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_SETTING_UNSELECT));
						}else{
							return false;
						}
					}
				}
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					settingButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_SETTING_UNSELECT));
				}
				return false;
			} 
		});
		
		// The click acts only if the key is still enabled, i.e. the press was not cancelled by
		// dragging off or by another action.
		settingButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SETTING_KEY)) {
					modeMain.UI_DisableKey(General.ALL_KEY);
					modeMain.sendUiMsg(0x40D);
				}
			}
		});
	}
	public void deleteButtonInit(){
		deleteButton = (Button) findViewById(R.id.browseCamera_DeleteButton);
		// The same button acts as Share or Delete; the label follows the menu item chosen, and the
		// click chooses 0x415 or 0x417 from checkMode.
		if (modeMain.gsUI.sBrowseMultiSetup.nMenuItem == UI_BrowseLocalMultiSetupDef.BROWSE_LOCAL_MULTI_SHARE) {
			deleteButton.setText(R.string.share);
		} else {
			deleteButton.setText(R.string.delete);
		}

		deleteButton.setOnTouchListener(new OnTouchListener() { 
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) { 
				if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
					if(modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_DELETE_KEY)){
						modeMain.UI_DisableKey(General.ALL_KEY ^ General.BROWSE_LOCAL_DELETE_KEY);
					}else{
						return false;
					}
				}
				
				if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
					if (motionEvent.getX() < 0
							|| motionEvent.getX() > deleteButton.getWidth()
							|| motionEvent.getY() < 0
							|| motionEvent.getY() > deleteButton.getHeight()) {
						if(modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_DELETE_KEY)){
							modeMain.UI_EnableKey(General.ALL_KEY);
						}
					}
				}

				return false;
			} 
		});

		deleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_DELETE_KEY)){
					modeMain.UI_DisableKey(General.ALL_KEY);
					
					// Delete goes through the confirmation dialog in 0x415; share goes straight to
					// the share dialog in 0x417.
					if (checkMode == General.DELETE) {
						modeMain.sendUiMsg(0x415);
					} else {
						modeMain.sendUiMsg(0x417);
					}
				}
			}
		});
	}
	public void cancelButtonInit(){
		cancelButton = (Button) findViewById(R.id.browseCamera_CancelButton);
		cancelButton.setOnTouchListener(new OnTouchListener() { 
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) { 
				if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
					if(modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_CANCEL_KEY)){
						modeMain.UI_DisableKey(General.ALL_KEY ^ General.BROWSE_LOCAL_CANCEL_KEY);					
					}else{
						return false;
					}
				}

				if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
					if (motionEvent.getX() < 0
							|| motionEvent.getX() > cancelButton.getWidth()
							|| motionEvent.getY() < 0
							|| motionEvent.getY() > cancelButton.getHeight()) {
						if(modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_CANCEL_KEY)){
							modeMain.UI_EnableKey(General.ALL_KEY);	
						}
					}
				}
				return false;
			} 
		});

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_CANCEL_KEY)){
					modeMain.UI_DisableKey(General.ALL_KEY);
					modeMain.sendUiMsg(0x40C);					
				}
			}
		});
	}
	public void selectAllButtonInit(){
		deleteShareImage = (ImageView) findViewById(R.id.browsePicture_DeleteShareIcon);
		// The icon next to the selection count follows the chosen menu item, share or delete.
		if (modeMain.gsUI.sBrowseMultiSetup.nMenuItem == UI_BrowseLocalMultiSetupDef.BROWSE_LOCAL_MULTI_SHARE) {
			deleteShareImage.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_TOOLBAR_SHARE));
		} else {
			deleteShareImage.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_TOOLBAR_DELETE));
		}
		selectAllButton = (Button) findViewById(R.id.browsePicture_selectAllButton);
		selectAllButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_SELECTALL_UNSELECT));

		selectAllButton.setOnTouchListener(new OnTouchListener() { 
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) { 
				if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
					if(modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SELECT_ALL_KEY)){
						modeMain.UI_DisableKey(General.ALL_KEY ^ General.BROWSE_LOCAL_SELECT_ALL_KEY);
						// The pressed image reflects what the click will do: select all while
						// isCheckAllSettingOk is true, unselect all otherwise.
						if (SBROWSE_MULTI.isCheckAllSettingOk) {
							selectAllButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_SELECTALL_SELECT));
						}else {
							selectAllButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_UNSELECTALL_SELECT));
						}
					}else{
						return false;
					}
				}

				if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
					if (motionEvent.getX() < 0
							|| motionEvent.getX() > selectAllButton.getWidth()
							|| motionEvent.getY() < 0
							|| motionEvent.getY() > selectAllButton.getHeight()) {
						if(modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SELECT_ALL_KEY)){
							modeMain.UI_EnableKey(General.ALL_KEY);
							if (SBROWSE_MULTI.isCheckAllSettingOk) {
								selectAllButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_SELECTALL_UNSELECT));
							}else {
								selectAllButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_UNSELECTALL_UNSELECT));
							}
						}else{
							return false;
						}
					}
				}
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					
				}
				return false;
			} 
		});
		
		selectAllButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SELECT_ALL_KEY)){			
					modeMain.UI_DisableKey(General.ALL_KEY);
					// The button shows its next action right away; the selection change itself
					// happens in 0x413 or 0x414.
					if (SBROWSE_MULTI.isCheckAllSettingOk) {
						selectAllButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_UNSELECTALL_UNSELECT));
						modeMain.sendUiMsg(0x413);
					} else {
						selectAllButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_SELECTALL_UNSELECT));
						modeMain.sendUiMsg(0x414);
					}				
				}
			}
		});
	}	
	public void StartConnectingButtonInit(){
		StartConnectingButton = (Button) findViewById(R.id.StartConnectingButton);
		// While connected this button is hidden and its listeners removed; otherwise it is sized
		// to three quarters of the width and one ninth of the height.
		if(modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT){
			StartConnectingButton.setEnabled(false);
			StartConnectingButton.setVisibility(View.GONE);
			StartConnectingButton.setOnTouchListener(null);
			StartConnectingButton.setOnClickListener(null);
		}else{
			StartConnectingButton.setEnabled(true);
			StartConnectingButton.setVisibility(View.VISIBLE);
			// Text size is a thirtieth of the screen height in dp, rounded; for a 1280 px screen
			// at density 2.0, 1280/30 = 42, 42/2.0 + 0.5 = 21.5, giving 21.
			float txt_dips = (float) (screenHeight / 30);
			float scale = getResources().getDisplayMetrics().density;
			int txt_ps = (int) (txt_dips / scale + 0.5f);	
			StartConnectingButton.setTextSize(txt_ps);
			StartConnectingButton.setText(getResources().getString(R.string.start_connecting));
			StartConnectingButton.setTextColor(getResources().getColor(R.color.white));
			ViewGroup.LayoutParams params = StartConnectingButton.getLayoutParams();
			params.width = screenWidth / 4 * 3;
			params.height = screenHeight/9;
			StartConnectingButton.setLayoutParams(params);
			
			StartConnectingButton.setOnTouchListener(new OnTouchListener() { 
				@Override
				public boolean onTouch(View v, MotionEvent motionEvent) { 
					if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
						if(modeMain.UI_IsKeyEnable(General.STARTCONNECTING_KEY)){						
							modeMain.UI_DisableKey(General.ALL_KEY ^ General.STARTCONNECTING_KEY);
							StartConnectingButton.setTextColor(getResources().getColor(R.color.gray7));					
						}else{
							return false;
						}
					}
	
					if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
						if (motionEvent.getX() < 0
								|| motionEvent.getX() > StartConnectingButton.getWidth()
								|| motionEvent.getY() < 0
								|| motionEvent.getY() > StartConnectingButton.getHeight()) {
							if(modeMain.UI_IsKeyEnable(General.STARTCONNECTING_KEY)){
								modeMain.UI_EnableKey(General.ALL_KEY);							
								StartConnectingButton.setTextColor(getResources().getColor(R.color.white));					
							}else{
								return false;
							}
						}
					}
					if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
						StartConnectingButton.setTextColor(getResources().getColor(R.color.white));				
					}
					return false;
				} 
			});
			
			StartConnectingButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(modeMain.UI_IsKeyEnable(General.STARTCONNECTING_KEY)){
						// Leaves only the Back key enabled while the connection attempt started by
						// 0x420 runs.
						modeMain.UI_DisableKey(General.ALL_KEY ^ General.BACK_KEY);
						modeMain.sendUiMsg(0x420);	
					}					
				}
			});
		}
	}
	
	public void controlModeButtonInit(){
		controlModeButton = (Button) findViewById(R.id.browsePicture_ControlModeButton);
		if(modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT){
			controlModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_TOOLBAR_REMOTESHUTTER_UNSELECT));
			controlModeButton.setEnabled(true);
			controlModeButton.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params = controlModeButton.getLayoutParams();
			params.width = screenWidth/4;
			params.height = screenHeight/9;
			controlModeButton.setLayoutParams(params);
			
			// For a device string containing "KX1329" the button keeps its place in the toolbar
			// but is invisible and disabled.
			if (modeMain.DSCdevice.contains("KX1329")) {
				controlModeButton.setVisibility(View.INVISIBLE);
				controlModeButton.setEnabled(false);
			}
			
			controlModeButton.setOnTouchListener(new OnTouchListener() { 
				@Override
				public boolean onTouch(View v, MotionEvent motionEvent) { 
					if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
						if(modeMain.UI_IsKeyEnable(General.REMOTE_CONTROL_KEY)){		
							modeMain.UI_DisableKey(General.ALL_KEY ^ General.REMOTE_CONTROL_KEY);
							controlModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_TOOLBAR_REMOTESHUTTER_SELECT));	
							controlModeButton.setTextColor(getResources().getColor(R.color.gray7));	
						}else{
							return false;
						}
					}
					
					if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
						if (motionEvent.getX() < 0
								|| motionEvent.getX() > controlModeButton.getWidth()
								|| motionEvent.getY() < 0
								|| motionEvent.getY() > controlModeButton.getHeight()) {
							if(modeMain.UI_IsKeyEnable(General.REMOTE_CONTROL_KEY)){
								modeMain.UI_EnableKey(General.ALL_KEY);
								controlModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_TOOLBAR_REMOTESHUTTER_UNSELECT));	
								controlModeButton.setTextColor(getResources().getColor(R.color.gray6));	
							}else{
								return false;
							}
						}
					}
					if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
						controlModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_TOOLBAR_REMOTESHUTTER_UNSELECT));	
						controlModeButton.setTextColor(getResources().getColor(R.color.gray6));	
					}
							
					return false;
				} 
			});
			
			controlModeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Records the remote control key as the exit key so the link is kept, then
					// opens that screen through 0x11.
					if(modeMain.UI_IsKeyEnable(General.REMOTE_CONTROL_KEY)){
						modeMain.EndLayoutKey_BroseLocalMulti = General.REMOTE_CONTROL_KEY;
						modeMain.UI_DisableKey(General.ALL_KEY);
						modeMain.sendUiMsg(0x11);	
					}
				}
			});
		}else{
			controlModeButton.setEnabled(false);
			controlModeButton.setVisibility(View.GONE);
			controlModeButton.setOnTouchListener(null);
			controlModeButton.setOnClickListener(null);
		}
	}
	public void browseCameraModeButtonInit(){
		browseCameraModeButton = (Button) findViewById(R.id.browsePicture_BrowseCameraModeButton);
		if(modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT){
			browseCameraModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_TOOLBAR_CAMERALINK_UNSELECT));
			browseCameraModeButton.setEnabled(true);
			browseCameraModeButton.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params = browseCameraModeButton.getLayoutParams();
			params.width = screenWidth/4;
			params.height = screenHeight/9;
			browseCameraModeButton.setLayoutParams(params);
		
			browseCameraModeButton.setOnTouchListener(new OnTouchListener() { 
				@Override
				public boolean onTouch(View v, MotionEvent motionEvent) { 
					if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
						if(modeMain.UI_IsKeyEnable(General.BROWSE_DSC_KEY)){						
							modeMain.UI_DisableKey(General.ALL_KEY ^ General.BROWSE_DSC_KEY);
							browseCameraModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_TOOLBAR_CAMERALINK_SELECT));
						}else{
							return false;
						}
					}
	
					if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
						if (motionEvent.getX() < 0
								|| motionEvent.getX() > browseCameraModeButton.getWidth()
								|| motionEvent.getY() < 0
								|| motionEvent.getY() > browseCameraModeButton.getHeight()) {
							if(modeMain.UI_IsKeyEnable(General.BROWSE_DSC_KEY)){
								modeMain.UI_EnableKey(General.ALL_KEY);
								browseCameraModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_TOOLBAR_CAMERALINK_UNSELECT));
							}else{
								return false;
							}
						}
					}
					if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
						browseCameraModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_TOOLBAR_CAMERALINK_UNSELECT));
					}
					return false;
				} 
			});
	
			browseCameraModeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the camera browse screen through the checks in 0x12.
					if(modeMain.UI_IsKeyEnable(General.BROWSE_DSC_KEY)){
						modeMain.EndLayoutKey_BroseLocalMulti = General.BROWSE_DSC_KEY;
						modeMain.UI_DisableKey(General.ALL_KEY);
						modeMain.sendUiMsg(0x12);					
					}
				}
			});
		}else{
			browseCameraModeButton.setEnabled(false);
			browseCameraModeButton.setVisibility(View.GONE);
			browseCameraModeButton.setOnTouchListener(null);
			browseCameraModeButton.setOnClickListener(null);
		}
	}
	
	public void WLANSettingModeButtonInit(){
		WLANSettingModeButton = (Button) findViewById(R.id.browsePicture_WLANSettingModeButton);
		if(modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT){
			WLANSettingModeButton.setEnabled(true);
			WLANSettingModeButton.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params = WLANSettingModeButton.getLayoutParams();
			params.width = screenWidth/4;
			params.height = screenHeight/9;
			WLANSettingModeButton.setLayoutParams(params);
			
			// As with the remote control button, a device string containing "KX1329" leaves this
			// button invisible and disabled.
			if (modeMain.DSCdevice.contains("KX1329")) {
				WLANSettingModeButton.setVisibility(View.INVISIBLE);
				WLANSettingModeButton.setEnabled(false);
			}

			WLANSettingModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_TOOLBAR_WLANSETTING_UNSELECT));
			WLANSettingModeButton.setOnTouchListener(new OnTouchListener() { 
				@Override
				public boolean onTouch(View v, MotionEvent motionEvent) { 
					if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
						if(modeMain.UI_IsKeyEnable(General.WLANSETTING_KEY)){			
							modeMain.UI_DisableKey(General.ALL_KEY ^ General.WLANSETTING_KEY);
							WLANSettingModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_TOOLBAR_WLANSETTING_SELECT));
							WLANSettingModeButton.setTextColor(getResources().getColor(R.color.gray7));	
						}else{
							return false;
						}
					}				
					if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
						if (motionEvent.getX() < 0
								|| motionEvent.getX() > WLANSettingModeButton.getWidth()
								|| motionEvent.getY() < 0
								|| motionEvent.getY() > WLANSettingModeButton.getHeight()) {
							if(modeMain.UI_IsKeyEnable(General.WLANSETTING_KEY)){	
								modeMain.UI_EnableKey(General.ALL_KEY);
								WLANSettingModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_TOOLBAR_WLANSETTING_UNSELECT));	
								WLANSettingModeButton.setTextColor(getResources().getColor(R.color.gray6));	
							}else{
								return false;
							}
						}
					}
					if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
						WLANSettingModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_TOOLBAR_WLANSETTING_UNSELECT));	
						WLANSettingModeButton.setTextColor(getResources().getColor(R.color.gray6));	
					}
							
					return false;
				} 
			});
	
			WLANSettingModeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Asks the worker for the SSID and password through 0x25; the screen changes
					// only after they are read.
					if(modeMain.UI_IsKeyEnable(General.WLANSETTING_KEY)){
						modeMain.EndLayoutKey_BroseLocalMulti = General.WLANSETTING_KEY;
						modeMain.UI_DisableKey(General.ALL_KEY);
						modeMain.sendUiMsg(0x25);
					}
				}
			});	
		}else{
			WLANSettingModeButton.setEnabled(false);
			WLANSettingModeButton.setVisibility(View.GONE);
			WLANSettingModeButton.setOnTouchListener(null);
			WLANSettingModeButton.setOnClickListener(null);
		}	
	}	
	
	/**
	 * This screen's own toolbar button: always shown selected and given no listeners.
	 */
	public void browsePictureModeButtonInit(){
		browsePictureModeButton = (Button) findViewById(R.id.browsePicture_BrowsePictureModeButton);
		
		browsePictureModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_MULTI_TOOLBAR_MYALBUM_SELECT));
		ViewGroup.LayoutParams params = browsePictureModeButton.getLayoutParams();
		params.width = screenWidth/4;
		params.height = screenHeight/9;
		browsePictureModeButton.setLayoutParams(params);
	}
	
	private void countTextInit() {
		countText = (TextView) findViewById(R.id.browsePicture_DeleteNumber);
		float dips = (float) (screenHeight / 32);
		float scale = getResources().getDisplayMetrics().density;
		// Unlike the other text sizes this one is truncated, not rounded; for 1280 px at density
		// 2.0, 1280/32 = 40 and 40/2.0 = 20.
		int ps = (int) (dips / scale);

		countText.setTextSize(ps);
		countText.setText("");
	}
	
	private void titleTextInit() {
		titleText = (TextView) findViewById(R.id.browsePicture_TitleText);
		titleText.setVisibility(View.INVISIBLE);
		
		float dips = 0;
		// The Japanese locale gets a smaller empty-folder title, a thirty-fifth of the screen
		// height instead of a twenty-fifth.
		if(Locale.getDefault().toString().equals("ja_JP")){									
			dips = (float) (screenHeight / 35);
		}else{
			dips = (float) (screenHeight / 25);
		}
		float scale = getResources().getDisplayMetrics().density;
		int ps = (int) (dips / scale);
		
		titleText.setTextSize(ps);
		titleText.setText(R.string.no_image);
	}

	private void setCountText(int count, int total) {
		// A nonzero count is replaced by the number of checked entries; with checkStatus [true,
		// false, true] the text becomes "2 ", while 0 is shown as given.
		if (count != 0) {
			count = 0;
			if (checkStatus != null) {
				for (int i = 0; i < checkStatus.size(); i++) {
					if (checkStatus.get(i)) {
						count++;
					}
				}
			}
		}
		UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "setCountText:" + count, 2);
		countText.setText(String.valueOf(count) + " ");
	}

	private void initMainMenuView() {
		if (gridview != null) {
			gridview.setEnabled(false);
		}

		disable = new ArrayList<Boolean>();
		boolean bhaveVideo = false;
		boolean bhaveImage = false;
		
		// Only "jpg" counts as a photo and any other extension as a movie; the loop stops once
		// both are found, e.g. after "a.JPG" and "b.mov".
		if(modeMain.gsUI.sBrowse.listOriginalFilePath != null){
			for(int i=0; i<modeMain.gsUI.sBrowse.listOriginalFilePath.size(); i++){
				String path = modeMain.gsUI.sBrowse.listOriginalFilePath.get(i);
				if(path.substring((int) (path.lastIndexOf(".") + 1), path.length()).toLowerCase().equals("jpg")){
					bhaveImage = true;
				} else {
					bhaveVideo = true;
				}
				
				if(bhaveImage && bhaveVideo){
					break;
				}
			}
		}

		// Entry order must match lstOptionName below: share photo, share movie, delete, then the
		// three information items, which are always enabled.
		disable.clear();
		if(bhaveImage){
			disable.add(false);		
		}else{
			disable.add(true);		
		}
		
		if(bhaveVideo){
			disable.add(false);		
		}else{
			disable.add(true);		
		}
		
		// Delete is disabled when the list is null or empty.
		if ((modeMain.gsUI.sBrowse.listOriginalFilePath == null)
				|| (modeMain.gsUI.sBrowse.listOriginalFilePath.size() == 0)) {
			disable.add(true);
		} else {
			disable.add(false);
		}

		disable.add(false); // version
		disable.add(false); // license information
		disable.add(false); // license agreement

		mainMenuLayout.setVisibility(View.VISIBLE);

		lstOptionName = new ArrayList<String>();
		lstOptionName.add(getResources().getString(R.string.option_share_photo));
		lstOptionName.add(getResources().getString(R.string.option_share_movie));
		lstOptionName.add(getResources().getString(R.string.delete));
		lstOptionName.add(getResources().getString(R.string.option_version));
		lstOptionName.add(getResources().getString(R.string.license_information));
		lstOptionName.add(getResources().getString(R.string.license_aggreement));

		TextView menuTitle = (TextView) findViewById(R.id.browsePicture_menu_title);
		menuTitle.setText(R.string.setting);
		float dips = (float) (screenHeight / 50);
		float scale = getResources().getDisplayMetrics().density;
		int ps = (int) (dips / scale + 0.5f);

		menuTitle.setTextSize(ps);
		menuTitle.setPadding(screenWidth / 40, 0, 0, 0);
		
		optionMainView = (ListView) findViewById(R.id.browsePicture_menu_listOption);
		optionMainView.setEnabled(true);
		optionMainView.setBackgroundColor(Color.TRANSPARENT);

		optionAdapter = new OptionAdapter(UI_BrowseLocalMultiMain.this,
			lstOptionName, disable, screenHeight / 12);
		optionMainView.setAdapter(optionAdapter);	
		optionAdapter.update();
		
		optionMainView.requestFocusFromTouch();
		optionMainView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (!disable.get(position)) {
					if (position == UI_BrowseLocalMultiDef.BROWSE_LOCAL_MULTI_SETTING_SHARE_PHOTO) {
						modeMain.gsUI.sBrowseMultiSetup.nMenuItem = UI_BrowseLocalMultiSetupDef.BROWSE_LOCAL_MULTI_SHARE;
						modeMain.sendUiMsg(0x40E);
					} else if (position == UI_BrowseLocalMultiDef.BROWSE_LOCAL_MULTI_SETTING_SHARE_MOVIE) {
						// Movie sharing runs in the single view: index 0 is set and the 0x40C
						// reset continues there because bMovieShareMode is true.
						modeMain.bMovieShareMode = true;
						modeMain.gsUI.sBrowse.nBrowseIndex = 0;
						modeMain.sendUiMsg(0x40C);
					} else if (position == UI_BrowseLocalMultiDef.BROWSE_LOCAL_MULTI_SETTING_DELETE) {
						modeMain.gsUI.sBrowseMultiSetup.nMenuItem = UI_BrowseLocalMultiSetupDef.BROWSE_LOCAL_MULTI_DELETE;
						modeMain.sendUiMsg(0x40F);
					} else if (position == UI_BrowseLocalMultiDef.BROWSE_LOCAL_MULTI_SETTING_SHOW_VERSION) {
						// When the package is not found the version text is built with an empty
						// name.
						String versionName = "";
						try {
							versionName = getPackageManager().getPackageInfo(
								"jp.co.casio.exilimlink", 0).versionName;
						} catch (NameNotFoundException e) {
							e.printStackTrace();
						}
						String displayVersion = UI_BrowseLocalMultiMain.this.getResources().getString(R.string.version, versionName);
						UiDialog.DialogWithSingleButton(UI_BrowseLocalMultiMain.this, true,
							false, null, displayVersion,
							getResources().getString(R.string.ok), 0x00);
					} else if (position == UI_BrowseLocalMultiDef.BROWSE_LOCAL_MULTI_SETTING_SHOW_TECH_INFO) {
						UiDialog.DialogWithSingleButton(UI_BrowseLocalMultiMain.this, true,
							false, null, readLicenseTxt(R.raw.license_copyright),
							getResources().getString(R.string.ok), 0x00);
					} else if (position == UI_BrowseLocalMultiDef.BROWSE_LOCAL_MULTI_SETTING_SHOW_AGREEMENT) {
						UiDialog.DialogWithSingleButton(UI_BrowseLocalMultiMain.this, true,
								false, null, readLicenseTxt(R.raw.license_agree),
								getResources().getString(R.string.ok), 0x00);
					}
				}
			}
		});
	}
	
	private void initMainMenuLayout(){
		mainMenuLayout = (LinearLayout) findViewById(R.id.browsePicture_menu_layout);
		mainMenuBg = (LinearLayout) findViewById(R.id.browsePicture_menu_bg);

		// Any touch on the menu's backdrop closes the menu through 0x40C.
		mainMenuLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					modeMain.sendUiMsg(0x40C);
				}

				if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

				}
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

				}
				return false;
			}
		});

		// An empty listener makes the layout clickable, so the rest of a tap stops at the menu
		// instead of reaching the grid beneath.
		mainMenuLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				return;
			}
		});
	}
	public Intent ShareIntent(ArrayList<String> path) {
		Intent shareIntent;
		// Several files go out as ACTION_SEND_MULTIPLE with a list of file Uris, one as
		// ACTION_SEND; the list must not be empty, since get(0) is read in the single case.
		if (path.size() > 1) {
			shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		}else{
			shareIntent = new Intent(Intent.ACTION_SEND);
		}
		shareIntent.setType("image/*");
		
		if (path.size() > 1) {
			ArrayList<Uri> uriList = new ArrayList<Uri>();
			uriList.clear();
			for(int i=0; i<path.size(); i++){
				File file = new File(path.get(i));
				Uri u = Uri.fromFile(file);
				UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "Uri :" + u, 1);
				uriList.add(u);
			}
			shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
		} else {
	    	final File file = new File(path.get(0));
		    final Uri uri = Uri.fromFile(file);
		    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		}
	    return shareIntent;
	} 

	/**
	 * Reads the raw resource one byte at a time and decodes it with the platform default charset;
	 * on an IOException the bytes read so far are returned.
	 */
	private String readLicenseTxt(int rawID) {
		InputStream inputStream = getResources().openRawResource(rawID);
		System.out.println(inputStream);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		
		int i;
		try {
			i = inputStream.read();
			while (i != -1) {
				byteArrayOutputStream.write(i);
				i = inputStream.read();
			}

			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return byteArrayOutputStream.toString();
	}	

	/**
	 * Runs on the worker thread; the new list is published through the field and the 0x402 case
	 * reads it on the UI thread.
	 */
	private void UI_BrowseLocalMulti_GetAllFilePath(){
		listOriginalFilePath = null;
		listOriginalFilePath = new ArrayList<String>();
		listOriginalFilePath.clear();
		
		listNeedDeleteFolderPath = new ArrayList<String>();
		listNeedDeleteFolderPath.clear();
		
		FileTool ft = new FileTool();			

		ft.ListFiles(mRootPath, listOriginalFilePath, listNeedDeleteFolderPath);
		
		// Each reported folder is removed with File.delete, which succeeds only for empty
		// directories and files.
		for(int i=0; i<listNeedDeleteFolderPath.size(); i++){
			UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "delete path:" + listNeedDeleteFolderPath.get(i)+"  size : "+listNeedDeleteFolderPath.size(), 2);
			File deleteDir = new File(listNeedDeleteFolderPath.get(i));
			deleteDir.delete();
		}
		
		// An empty scan that does not follow a deletion only shows the empty-folder title; every
		// other scan goes through the merge in 0x402.
		if(!modeMain.bDeleted&&listOriginalFilePath.size() == 0){
			modeMain.sendUiMsg(0x419);
		}else{
			modeMain.sendUiMsg(0x402);
		}
	
	}
	
	/**
	 * Returns true when nothing selectable is left unchecked; in share mode only type-0 files the
	 * adapter does not report as broken count, so [checked mp4, unchecked jpg] returns false and
	 * [unchecked mp4, checked jpg] returns true.
	 */
	private boolean checkAllSelect(){
		for (int i = 0; i < checkStatus.size(); i++) {
			if (checkMode == General.SHARE) {
				if (!(checkStatus.get(i))
				&& fileType.get(i) == 0
				&& (!iadapter.isFileError(i)))
				return false;
			} else {
				if (!(checkStatus.get(i))) {
					return false;
				}
			}
		}		
		return true;
	}
	
	/**
	 * Always returns true; the result is not what callers use.
	 */
	private boolean changeSelectStatus(boolean bSelectAll){
		for (int i = 0; i < checkStatus.size(); i++) {
			if(bSelectAll){
				if (checkMode == General.SHARE) {
					if (fileType.get(i) == 0) {
						checkStatus.set(i, true);
					}
				} else {
					checkStatus.set(i, true);
				}
			}else{
				checkStatus.set(i, false);
			}
		}		
		return true;
	}
	
	private void deleteImage() {
		for (int i = 0; i < checkStatus.size(); i++) {
			if (checkStatus.get(i)) {		        	
				final String filePath = modeMain.gsUI.sBrowse.listOriginalFilePath.get(i);

				final File deleteF = new File(filePath);
				String extensionFileName = filePath.substring((int) (filePath.lastIndexOf(".") + 1), filePath.length()).toLowerCase();
				// Photos are looked up in the image media store and everything else in the video
				// store, by exact path; a match is deleted through the content resolver by its id,
				// otherwise the file is deleted directly.
				if (extensionFileName.equals("jpg")) {
					Uri u = Uri.fromFile(deleteF);
					String[] projection = { MediaStore.Images.ImageColumns._ID };
					String selection = Images.Media.DATA + "=?"; 
					String[] selectionArgs = new String[] {filePath};
					if (u != null) {
						Cursor c = getContentResolver().query(
								Images.Media.EXTERNAL_CONTENT_URI,
								projection, selection, selectionArgs, null);
						if ((c == null) || !(c.moveToFirst())) {
							deleteF.delete();
						} else {
						    long id = c.getLong(c.getColumnIndexOrThrow(Images.Media._ID));
						    UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "Delete image id : " + id, 2);
						    Uri deleteUri = ContentUris.withAppendedId(Images.Media.EXTERNAL_CONTENT_URI, id);
						    getContentResolver().delete(deleteUri, null, null);  							
						}
						if (c != null) {
							c.close();
						}
						c = null;
					}
				} else {
					Uri u = Uri.fromFile(deleteF);
					String[] projection = { MediaStore.Video.VideoColumns._ID };
					String selection = Video.Media.DATA + "=?"; 
					String[] selectionArgs = new String[] {filePath};
					if (u != null) {
						Cursor c = getContentResolver().query(
								Video.Media.EXTERNAL_CONTENT_URI,
								projection, selection, selectionArgs, null);
						if ((c == null) || !(c.moveToFirst())) {
							deleteF.delete();
						} else {
						    long id = c.getLong(c.getColumnIndexOrThrow(Video.Media._ID));
						    UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "Delete video id : " + id, 2);
						    Uri deleteUri = ContentUris.withAppendedId(Video.Media.EXTERNAL_CONTENT_URI, id);
						    getContentResolver().delete(deleteUri, null, null); 
						  
						}
						if (c != null) {
							c.close();
						}
						c = null;
					}
				}
			}
		}

		// Removes entries from the last index down, so earlier indices stay valid; with checks
		// [true, false, true] index 2 goes first, then index 0, leaving the single unchecked
		// entry.
		iadapter.recycleFrmaeBitmapForDelete();
		for (int i = checkStatus.size() - 1; i >= 0; i--) {
			if (checkStatus.get(i)) {
				modeMain.gsUI.sBrowse.listOriginalFilePath.remove(i);
				checkStatus.remove(i);
				fileType.remove(i);
			}
		}
	}
	/**
	 * Confirmation with only an OK button and no cancel; OK starts the share chooser with request
	 * code 2, which onActivityResult answers.
	 */
	private void SNS_ShareDialog(final ArrayList<String> sUploadList){
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(UI_BrowseLocalMultiMain.this);
		UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "sUploadList:"+sUploadList.size(), 0);
		dialogBuilder.setMessage(R.string.sns_share_hint);
		dialogBuilder.setTitle("");
		dialogBuilder.setCancelable(false);
		dialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialoginterface, int i) {
				Intent uploadIntent = ShareIntent(sUploadList);
				startActivityForResult(uploadIntent, 2);	
			}
		});
		dialogBuilder.show();
	}
	
	private int checkImageIdxbySendToApp() {
		int imgIdx = 0;
		UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "modeMain.ImageNameBySendToApp: " + modeMain.ImageNameBySendToApp, 2);
		UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "modeMain.gsUI.sBrowse.listOriginalFilePath: " + modeMain.gsUI.sBrowse.listOriginalFilePath, 2);
		UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "modeMain.gsUI.sBrowse.listOriginalFilePath.contains(modeMain.ImageNameBySendToApp): " 
				+ modeMain.gsUI.sBrowse.listOriginalFilePath.contains(modeMain.ImageNameBySendToApp), 2);
		// Returns the index of the first path equal to modeMain.ImageNameBySendToApp and sets
		// bChangeToSligleView; for [a, b, c] and b it returns 1, and when the name is absent it
		// returns 0 with the flag false.
		if (modeMain.gsUI.sBrowse.listOriginalFilePath.contains(modeMain.ImageNameBySendToApp)) {
			for (int i=0; i<modeMain.gsUI.sBrowse.listOriginalFilePath.size(); i++) {
				String tempString = modeMain.gsUI.sBrowse.listOriginalFilePath.get(i);
				UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "modeMain.ImageNameBySendToApp.equals(temp): " + modeMain.ImageNameBySendToApp.equals(tempString), 2);
				if (modeMain.ImageNameBySendToApp.equals(tempString)) {
					imgIdx = i;
					bChangeToSligleView = true;
					UI_ModeMain.Log("EXILIM_BrowseLocalMulti", "imgIdx: and i: " + imgIdx + i, 2);
					break;
				} else {
					bChangeToSligleView = false;
				}
			}
		} else {
			bChangeToSligleView = false;
		}
 
		return imgIdx;
	}
}
