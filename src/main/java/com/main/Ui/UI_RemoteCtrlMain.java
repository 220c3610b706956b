/*
 * Runs the live remote-control screen for a camera reached over Wi-Fi: streamed preview, photo and
 * video capture, setting menus, and hand-off to the browsing and WLAN-setting screens.
 * RemoteCtrlHandler, on the UI thread, answers integer message codes, updates views and sets bits
 * in modeMain.gsUI.lActionFlag. The worker RemoteCtrlProcess polls those bits, makes one camera
 * request per pass through modeMain.wifiControl, and posts further codes back with
 * modeMain.sendUiMsg. Startup runs onCreate, then messages 2, 535, 513 and 514, after which each
 * 515 draws one frame. Leaving the screen stops live view through a flag and ends in message 6,
 * which starts the next activity.
 */
package com.main.Ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.main.Lib.General;
import com.main.Lib.OsdLib.ID;
import com.main.Lib.OsdLib;
import com.main.Lib.UiDialog;
import com.main.Wifi.PTPIP_Structure.sDeviceStatus;
import com.main.Wifi.PTPIP_Structure.sPTPIP_ObjectInfo;
import com.main.Wifi.WiFi_Function.WiFi_Function;
import com.main.gridloader.HotKeyMenu;
import com.main.gridloader.MainMenuAdapter;
import com.main.gridloader.SubMenuAdapter;
import com.main.gridloader.VerticalSeekBar;
import com.main.uidefine.SWIFI;
import com.main.uidefine.UI_ModeStatus;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import jp.co.casio.exilimlink.R;

/**
 * Remote-control main screen. Holds the view references, menu option lists,
 * bitmap and orientation state, and timing values used by the screen.
 */
public class UI_RemoteCtrlMain extends UI_BaseActivity
{	
	private static final String TAG = "EXILIM_RemoteCtrl";
	/**
	 * Application object that holds the state shared with the worker thread and with the other
	 * screens. It is assigned in message 2 from getApplication() and set to null in onDestroy. The
	 * init methods and listeners that read it are reached only from message 2, after that
	 * assignment.
	 */
	private UI_ModeMain modeMain;
	
	/**
	 * Pixel size of the default display. It is read once in onCreate and scales the countdown
	 * text, warning text, menu titles and menu row heights; it stays 0 until then.
	 */
	private int screenWidth   = 0;
	private int screenHeight  = 0;
	private float  minScaleR;
	private static boolean bBatteryShow = false;

	/**
	 * Preview targets: previewFrame in the normal layout and previewFrameDisp in display mode.
	 * Message 515 gives each frame to at most one of them and sets the other to null, so only one
	 * view holds the current bitmap.
	 */
	private ImageView previewFrameDisp = null;
	private ImageView previewFrame = null;
	private ImageView remoteTypeThumbFrame = null;
	private LinearLayout mainMenuLayout = null;
	private LinearLayout mainMenuBg = null;
	private LinearLayout subMenuLayout = null;
	private LinearLayout subMenuBg = null;
	private LinearLayout flashMenuLayout = null;
	/**
	 * These overlays are shown together while display mode is active (547, 569) and hidden
	 * together when it ends (548, back key).
	 */
	private LinearLayout remotectrlDispLayout = null;
	private LinearLayout DispBtnLayout = null;
	private LinearLayout remoteTypeSwitchDispLayout = null;
	private LinearLayout recordInfoDispLayout = null;
	private LinearLayout recordTimeDispLayout = null;
	/**
	 * Recording dot of the display-mode record bar; it is visible only after updateRecordInfoDisp
	 * runs with bRecord true.
	 */
	private FrameLayout recordPointDisp = null;
	//portrait landscape record time
	private FrameLayout recordTimeDispFrames[] = null;
	private LinearLayout zoomLayout = null;
	private LinearLayout zoombarLayout = null;
	private LinearLayout remoteTypeLayout = null;
	private LinearLayout remoteChooseLayout = null;
	private LinearLayout remoteTypeSwitchLayout = null;
	private LinearLayout recordInfoLayout = null;
	private LinearLayout captureInfoLayout = null;
	private LinearLayout remainNumberLayout = null;
	//remain number
	private FrameLayout remainNumberFrames[] = null;
	//portrait landscape record time
	private LinearLayout recordTimeLayout = null;
	private FrameLayout recordPoint = null;
	/**
	 * Seven glyph frames for the elapsed recording time as H:MM:SS, one character each, filled by
	 * setRecordTime; 3725 s appears as 1:02:05. remainTimeFrames has nine frames for the bracketed
	 * remaining time.
	 */
	private FrameLayout recordTimeFrames[] = null;
	//normal landscape remain time
	private FrameLayout remainTimeFrames[] = null;
	private FrameLayout seekbarContentLayout = null;
	private FrameLayout evIcon = null;
	private FrameLayout shuttermodeIcon = null;
	private FrameLayout wbIcon = null;
	private FrameLayout makeupIcon = null;
	private FrameLayout timerIcon = null;
	private FrameLayout batteryIcon = null;
	private FrameLayout TimerCountBg = null;
	private FrameLayout TimerCountBgDisp = null;
	/**
	 * Created on the first zoombarLayoutInit call, not at start, so it stays null until the zoom
	 * bar has been opened once; RemoteCtrl_UiObjectRelease releases it and clears the field.
	 */
	private VerticalSeekBar zoomSeekbar = null;
	
	private FrameLayout flashMenuContentLayout = null;
	private HotKeyMenu flashHotKeyMenu = null;
	private Button settingButton = null;
	private Button mirrorButton = null;
	private Button dispButton = null;
	private Button zoomButton = null;
	/**
	 * The tele and wide buttons exist only after the zoom bar is first built, hence the null
	 * checks in case 6 and in both release methods.
	 */
	private Button teleButton = null;
	private Button wideButton = null;
	private Button thumbButton = null;
	private Button exitDispButtonPort = null;
	private Button shutterDispPortButton = null;
	private ProgressBar previewWaitBarDisp = null;
	private ProgressBar previewWaitBar = null;
	private Button shutterButton = null;
	private LinearLayout toolbarLayout = null;
	
	private Button controlModeButton = null;
	private Button browseCameraModeButton = null;
	private Button WLANSettingModeButton = null;
	private Button browsePictureModeButton = null;

	private TextView timerCountTextDisp = null;
	//count down
	private TextView timerCountText = null;
	private TextView warningMsgText = null;
	
	/**
	 * Row texts for the main menu (setting names) and, in parallel, the current value of each.
	 * initMainMenuView and updateMainMenuChoice clear and refill them in place instead of
	 * reassigning them, so the adapter built over them keeps the same list objects.
	 */
	private ArrayList<String> lstMainOptionName = null;
	private ArrayList<String> lstMainChoiceName = null;
	/**
	 * Value names for the open submenu, refilled by initSubMenuView from one of the option lists
	 * below.
	 */
	private ArrayList<String> lstSubOptionName = null;
	
	/**
	 * Looked up and given adapters the first time a menu opens; later openings only refresh the
	 * adapters.
	 */
	private ListView optionMainListView = null;
	private ListView optionSubListView = null;
	
	private MainMenuAdapter mainMenuAdapter = null;
	private SubMenuAdapter subMenuAdapter = null;
	
	private boolean bFirstInitFlashBtn = true;
	/**
	 * True from the moment a recording starts (523 or 528) until message 531 after it ends. The
	 * worker reads it to decide whether stopping live view means leaving the screen, and the
	 * shutter click reads it to choose stop (530) over start (528).
	 */
	private boolean bRecording = false;
	
	/**
	 * Which overlay is open: 0 for none, or General.MENU_MAIN, MENU_SUB, MENU_ZOOM or MENU_HOTKEY.
	 * The back key and the setting and zoom buttons route on this value, and setDscParameter sends
	 * nothing while it equals MENU_HOTKEY.
	 */
	private int InMenu = 0;
	/**
	 * Row index last chosen in the main menu. Its meaning depends on modeMain.bRecType: in still
	 * mode 0 is the recording mode and 7 is synchronous save; in movie mode 0 is the self-timer
	 * and 4 is auto rotate. This matches the order of ShutterMainOption and VideoMainOption.
	 */
	private int nSelectOption = 0;  
	/**
	 * Seconds left in the self-timer countdown. It is volatile because the selfTimer thread
	 * decrements it while message 523 reads it on the UI thread; 0 means no countdown is running.
	 */
	private volatile int nTimerCount = 0;
	
	/**
	 * Two-slot ring for decoded preview frames, indexed by count. A frame is decoded into
	 * bm[count] and shown; count then moves to the other slot, and the bitmap there, which is the
	 * previous frame, is recycled. The frame on screen stays alive while the one before it is
	 * freed.
	 */
	Bitmap bm[] = new Bitmap[2];
	/**
	 * Scaled quick-view image of the last capture. Only while it is non-null does the thumbnail
	 * button open camera browsing.
	 */
	Bitmap thumbBg = null;
	/**
	 * Decode options reused by message 515 and updateThumbnail. Both run on the UI thread and set
	 * the same fields again before each decode.
	 */
	BitmapFactory.Options bmOpt = new BitmapFactory.Options();
	
	private int   preFocus = 0;
	
	/**
	 * Latest orientation code read from wifiControl on each frame or display toggle;
	 * bIsVerticalImage tests it.
	 */
	private int 	dispViewOrientation = 0;
	
	/**
	 * Orientation codes as WiFi_GetLiveOrientation reports them. Only degreeOf90 (3) and
	 * degreeOf270 (1) are compared, in bIsVerticalImage, to tell a vertical frame from a
	 * horizontal one.
	 */
	private int degreeOf0 = 0;
	private int degreeOf90 = 3;
	private int degreeOf180 = 2;
	private int degreeOf270 = 1;
	
	private WifiManager mWifiManager = null;
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Reset to -1 whenever a countdown is aborted.
	 */
	private int currentTimerType = -1;
	/**
	 * Recording limit in seconds. Message 529 copies it from nRemainVideoSec when a recording
	 * starts, and message 538 stops the recording once playTime reaches it.
	 */
	private long recordTimeLimit = 0;
	
	/**
	 * Milliseconds spent in BitmapFactory.decodeByteArray since the last FrameRateTimer tick. That
	 * tick logs the per-frame average and resets this field to 0.
	 */
	private long decodeDiff = 0;
	
	/**
	 * Setting names and value names for the menus, built by initMenuData. In each value list the
	 * row index is the value stored in modeMain.gsUI.sSetup. For example, EVOption row 6 is EV 0,
	 * and nEVCompensation 6 also selects the EV_0 icon in updateCaptureInfo.
	 */
	ArrayList<String> ShutterMainOption = null ;
	ArrayList<String> VideoMainOption = null ;
	ArrayList<String> RecModeOption = null;
	ArrayList<String> MakeupOption = null  ;	
	ArrayList<String> EVOption = null  ;	
	ArrayList<String> TimerOption = null ;	
	ArrayList<String> PhotoSizeOption = null ;
	ArrayList<String> WBOption = null  ;
	ArrayList<String> SyncSaveOption = null  ;	
	ArrayList<String> RecordingTimeOption = null;
	ArrayList<String> AutoRotateOption = null  ;	
	ArrayList<String> LEDOption = null  ;
	ArrayList<String> WaterOption = null  ;

    /**
     * Countdown Timer, non-null only while a countdown runs; ShutterSelfTimer creates it only when
     * it is null.
     */
    private Timer selfTimer = null;
	
	long lLiveViewStartDecodeTime = 0;
	long lLiveViewStartPollingTime = 0;
	long lLiveViewEndTime = 0;
	/**
	 * Slot of bm that the next decoded frame is written to. It is 0 or 1, because message 515
	 * advances it modulo 2.
	 */
	int count = 0;
	
	boolean isTimerDoubleRemain1 = false;


	/**
	 * Created in a field initializer while the activity is constructed on the main thread, so it
	 * is bound to the main looper and every case below runs on the UI thread. Worker, timer and
	 * network code reach it only by posting messages.
	 */
	private Handler RemoteCtrlHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// 515 is the code handed to WiFi_SetHandler and handled below as the per-frame preview
			// update, so it is kept out of the log.
			if (msg.what != 515)
				UI_ModeMain.Log("EXILIM_RemoteCtrl",
						"RemoteCtrlHandler_MSG: 0x"
								+ Integer.toHexString(msg.what),
						0);

			switch (msg.what) {
			// Ends the application: marks the link as down, stops the frame-rate timer, closes the
			// socket and the idle and Wi-Fi check timers, then kills the process. It is posted by
			// the back key at the top level and by the worker after the socket-close action.
			// Nothing after killProcess runs.
			case 1:
				if (modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT)
					modeMain.gsUI.sWifi.nStatus = SWIFI.WIFI_DISCONNECT;

				FrameRateTimer(false);
				modeMain.wifiControl.UrgentCloseSocket();
				modeMain.stopCheckIdle();
				modeMain.CloseWifiCheckTimer();
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			// First setup, posted by onCreate. modeMain must be assigned before
			// UI_RemoteCtrl_UiInit, because the init methods and listeners read it. This handler
			// is handed to wifiControl before the worker starts, so the network layer can post
			// frames and hints here. Keys stay disabled until message 514 reports that live view
			// is running.
			case 2: {
				mWifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

				// Start WakeLock
				PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
				// A SCREEN_BRIGHT wake lock keeps the screen on and bright while the camera is
				// controlled. It is released in message 6 before a screen switch, or in
				// RemoteCtrl_UiObjectRelease if it is still held.
				wakeLock = powerManager.newWakeLock(
						PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Lexiconda");
				wakeLock.acquire();

				modeMain = (UI_ModeMain) getApplication();
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.ACTIVITY_NORMAL;
				modeMain.SetCurrentMode(UI_RemoteCtrlMain.this);
				modeMain.SetPreMode(null);
				modeMain.EndLayoutKey_Remote = General.UNKNOWN_KEY;

				// The phone-state listener is registered once for the application; later screens
				// find mPhoneManager already set and skip this.
				if (modeMain.mPhoneManager == null) {
					modeMain.mPhoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					modeMain.mPhoneManager.listen(modeMain.mPhoneListener,
							PhoneStateListener.LISTEN_CALL_STATE);
				}

				UI_RemoteCtrl_UiInit();
				modeMain.gsUI.APP_MODE = UI_ModeStatus.APP_REMOTE_MODE;
				// Hands this handler to wifiControl together with 515, the frame-update case, and
				// 51, the disconnect-hint case; every other argument is passed as 0.
				modeMain.wifiControl.WiFi_SetHandler(RemoteCtrlHandler,
						515, 0, 0, 0, 0, 0, 0, 0,
						51);
				FrameRateTimer(true);

				// Clearing lActionFlag before the worker starts keeps flags left by an earlier
				// screen from being carried out.
				modeMain.gsUI.lActionFlag = 0;
				modeMain.WorkingThread = new Thread(RemoteCtrlProcess);
				modeMain.WorkingThread.start();
				modeMain.WorkingThread.setName("RemoteCtrlProcess");

				// Idle checking starts here, and onUserInteraction resets it on every touch.
				modeMain.startCheckIdle();
				modeMain.UI_DisableKey(General.ALL_KEY);

				// After 200 ms, 535 sets the flag that makes the worker switch the camera to
				// remote mode and read its settings. Success leads on to 513.
				modeMain.sendUiMsg(535, 200L);
				break;
			}
			// Posted by onResume. onCreate posts 2 first with the same zero delay, so on a fresh
			// start 2 runs before this case and modeMain is already set. exitRemoteDisp and
			// remoteDisp choose how to restart. Both branches re-register the handler, restart the
			// frame-rate timer and start a new worker; then 548 restores the normal layout or 569
			// the display-mode layout. When neither branch matches, only idle checking and the
			// link check run.
			case 3:
				// switched back from browsing mode or remote display mode
				modeMain.EndLayoutKey_Remote = General.UNKNOWN_KEY;
				modeMain.startCheckIdle();
				UI_ModeMain.Log("EXILIM_RemoteCtrl", "modeMain.exitRemoteDisp= " + modeMain.exitRemoteDisp, 1);
				UI_ModeMain.Log("EXILIM_RemoteCtrl", "modeMain.remoteDisp= " + modeMain.remoteDisp, 1);
				if (modeMain.exitRemoteDisp == true
						&& modeMain.remoteDisp == false) {

					modeMain.exitRemoteDisp = false;
					modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.ACTIVITY_NORMAL;

					modeMain.SetCurrentMode(UI_RemoteCtrlMain.this);
					modeMain.SetPreMode(null);
					modeMain.gsUI.APP_MODE = UI_ModeStatus.APP_REMOTE_MODE;
					modeMain.wifiControl.WiFi_SetHandler(RemoteCtrlHandler,
							515, 0, 0, 0, 0, 0, 0, 0,
							51);
					FrameRateTimer(true);

					modeMain.gsUI.lActionFlag = 0;
					modeMain.WorkingThread = new Thread(RemoteCtrlProcess);
					modeMain.WorkingThread.start();
					modeMain.WorkingThread.setName("RemoteCtrlProcess");

					modeMain.sendUiMsg(548);
				} else if (modeMain.exitRemoteDisp == false
						&& modeMain.remoteDisp == true) {

					modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.ACTIVITY_NORMAL;
					modeMain.SetCurrentMode(UI_RemoteCtrlMain.this);
					modeMain.SetPreMode(null);
					modeMain.gsUI.APP_MODE = UI_ModeStatus.APP_REMOTE_MODE;
					modeMain.wifiControl.WiFi_SetHandler(RemoteCtrlHandler,
							515, 0, 0, 0, 0, 0, 0, 0,
							51);
					FrameRateTimer(true);

					modeMain.gsUI.lActionFlag = 0;
					modeMain.WorkingThread = new Thread(RemoteCtrlProcess);
					modeMain.WorkingThread.start();
					modeMain.WorkingThread.setName("RemoteCtrlProcess");

					modeMain.sendUiMsg(569);
				}

				// If the link dropped while this screen was away, the socket is closed and a
				// dialog is shown. Its final argument, 50, matches the case below that shows the
				// connect hint.
				if (modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_DISCONNECT) {
					modeMain.wifiControl.UrgentCloseSocket();

					// show warning dialog
					UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this,
							true, false, null, getResources()
									.getString(R.string.connect_offline),
							getResources().getString(R.string.ok),
							50);
				}
				break;
			// Reached after message 546 sets the preview-stop flag and the worker calls
			// MakeSureWorkingThreadEnd(4). Both preview views are cleared before the display-mode
			// activity prepared in 546 is started. This activity is not finished, so onResume
			// posts 3 when the user returns.
			case 4:
				if (modeMain.remoteDisp) {
					previewFrame.setImageBitmap(null);
					previewFrameDisp.setImageBitmap(null);
					startActivity(modeMain.gsUI.intent);
				}
				break;
			// Final step of a screen switch. The next activity is already in modeMain.gsUI.intent,
			// set by 16, 18, 20 or 22.
			case 6:// turn to other modes
				// Stop thread and release handler because class isn't yet
				// changed
				modeMain.SetCurrentMode(null);

				// Temporarily disable all buttons before change activity to
				// avoid button response
				shutterButton.setEnabled(false);
				controlModeButton.setEnabled(false);
				browseCameraModeButton.setEnabled(false);
				browsePictureModeButton.setEnabled(false);
				settingButton.setEnabled(false);
				mirrorButton.setEnabled(false);
				dispButton.setEnabled(false);
				zoomButton.setEnabled(false);
				exitDispButtonPort.setEnabled(false);
				shutterDispPortButton.setEnabled(false);
				if (teleButton != null)
					teleButton.setEnabled(false);
				if (wideButton != null)
					wideButton.setEnabled(false);
				thumbButton.setEnabled(false);

				// Frame-rate logging stops before the screen changes.
				FrameRateTimer(false);

				// turn off UDP connection only if moving from RC to home
				if (modeMain.EndLayoutKey_Remote == General.UNKNOWN_KEY)
					modeMain.wifiControl.UrgentCloseSocket();

				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.ACTIVITY_DESTROY;

				// bBeforeActivityNotDeatroy is set here just before the next activity starts and
				// is cleared only in onDestroy. While the screen that last switched has not
				// reached onDestroy, this case re-posts itself every 100 ms instead of starting a
				// second activity.
				if (!modeMain.bBeforeActivityNotDeatroy) {
					modeMain.bBeforeActivityNotDeatroy = true;
					// End WakeLock
					wakeLock.release();
					startActivity(modeMain.gsUI.intent);
					finish();
					break;
				}
				// previous activity still alive: retry later
				UI_sendMsg(6, 100L);
				break;
			// Switches to local browsing without the worker's live-view stop: UDP is closed here
			// and code 6 goes straight to MakeSureWorkingThreadEnd. This case is reached from the
			// connect-hint dialog of case 50.
			case 16: {
				FrameRateTimer(false);
				modeMain.bRecType = false;
				modeMain.wifiControl.WiFi_closeUDPsocket();
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_END;
				modeMain.gsUI.intent = new Intent();
				modeMain.gsUI.intent.setClass(UI_RemoteCtrlMain.this, UI_BrowseLocalMultiMain.class);
				modeMain.MakeSureWorkingThreadEnd(6);
				break;
			}
			// Switches to camera browsing; posted by the camera-browse tab and the thumbnail
			// button. Unlike 16, it sets the preview-end flag. The worker first stops live view
			// and then, with no capture or recording in progress, calls
			// MakeSureWorkingThreadEnd(6).
			case 18: {
				FrameRateTimer(false);
				modeMain.bRecType = false;
				modeMain.wifiControl.WiFi_closeUDPsocket();
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_END;
				modeMain.gsUI.intent = new Intent();
				modeMain.gsUI.intent.setClass(UI_RemoteCtrlMain.this, UI_BrowseDSCMultiMain.class);

				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_PREVIEW_END_FLAG;
				break;
			}
			// Same sequence as 18, but for local browsing; posted by the browse-picture tab.
			case 20: {
				FrameRateTimer(false);
				modeMain.bRecType = false;
				modeMain.wifiControl.WiFi_closeUDPsocket();
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_END;
				modeMain.gsUI.intent = new Intent();
				modeMain.gsUI.intent.setClass(UI_RemoteCtrlMain.this, UI_BrowseLocalMultiMain.class);

				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_PREVIEW_END_FLAG;
				break;
			}
			// Same sequence for the WLAN setting screen. The worker posts it after reading the
			// camera SSID and password in answer to message 37.
			case 22: {
				FrameRateTimer(false);
				modeMain.bRecType = false;
				modeMain.wifiControl.WiFi_closeUDPsocket();
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_END;
				modeMain.gsUI.intent = new Intent();
				modeMain.gsUI.intent.setClass(UI_RemoteCtrlMain.this, UI_WLANSettingMain.class);

				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_PREVIEW_END_FLAG;
				break;
			}
			// Sets the close-socket flag, which the worker tests before every other flag. The
			// worker sends a PTP/IP leave and then waits for the close action.
			case 35:
				modeMain.gsUI.nRemoteCtrlModeStatus = 4;
				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_CLOSE_SOCKET_FLAG;
				break;
			// Asks the worker for a status refresh of battery, remaining shots and seconds, and
			// zoom steps. In still mode the worker then posts 537 to redraw the info bar.
			case 36:
				if ((modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_GET_DSC_INFO_FLAG) == 0)
					modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_GET_DSC_INFO_FLAG;
				break;
			// Posted by the WLAN setting tab. The worker reads the SSID and password, then posts
			// 22.
			case 37:
				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_GET_DEVICE_SSID_PWD;
				break;
			// Shows the connect hint. Its dialog is given 16, the case that switches to local
			// browsing.
			case 50:
				UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null,
								getResources().getString(R.string.connect_to_camera_hint),
										getResources().getString(R.string.ok),
										16);
				break;
			// Explains why the camera dropped the link: hint 1 shows the overheating text, 2 low
			// battery and 3 high temperature; any other value shows nothing.
			case 51:
				if (modeMain.wifiControl.getDisconnectHint() == 1) {
					UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null, getResources().getString(R.string.overheating), getResources().getString(R.string.ok), 0);
				} else if (modeMain.wifiControl.getDisconnectHint() == 2) {
					UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null, getResources().getString(R.string.battery_low), getResources().getString(R.string.ok), 0);
				} else if (modeMain.wifiControl.getDisconnectHint() == 3) {
					UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null, getResources().getString(R.string.high_tempture), getResources().getString(R.string.ok), 0);
				}
				break;
			// Live view is about to start. This is posted after the initial settings are read, and
			// again by 518 after each capture. It shows the info bar for the current mode, warns
			// about a full card or folder, then sets the preview-start flag; the worker starts
			// live view and answers with 514.
			case 513:
				if (modeMain.bRecType) {
					recordInfoLayout.setVisibility(View.VISIBLE);
					captureInfoLayout.setVisibility(View.INVISIBLE);
					updateRecordInfo(false, 0, modeMain.gsUI.sSetup.nRemainVideoSec);
				} else {
					recordInfoLayout.setVisibility(View.INVISIBLE);
					captureInfoLayout.setVisibility(View.VISIBLE);
					updateCaptureInfo();
				}
				// A card error already has its own text from warningMsgTextInit, so the full-card
				// and full-folder dialogs are skipped in that case. Memory full is tested first,
				// so at most one dialog appears.
				if (!modeMain.bCardError) {
					if (Is_MemoryFull())
						UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null, getResources().getString(R.string.memory_full),
								getResources().getString(R.string.ok), 0);
					else if (Is_DCFFull())
						UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null, getResources().getString(R.string.folder_not_create),
								getResources().getString(R.string.ok), 0);
				}
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_START;
				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_PREVIEW_START_FLAG;
				break;
			// Live view is running. Frames are now drawn in PREVIEW_UPDATE, the wait spinners are
			// hidden, a first 515 is requested, and every key is enabled, ending the lock set in
			// message 2.
			case 514:
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_UPDATE;
				previewWaitBar.setVisibility(View.INVISIBLE);
				previewWaitBarDisp.setVisibility(View.INVISIBLE);
				modeMain.sendUiMsg(515);
				modeMain.UI_EnableKey(General.ALL_KEY);
				break;
			// Draws one live-view frame. Outside PREVIEW_UPDATE, SET_DSC_PARAMETER and COUNT_DOWN
			// the message is ignored, and the pending buffer in wifiControl is left untouched.
			case 515: {
				if (modeMain.gsUI.nRemoteCtrlModeStatus != UI_ModeStatus.REMOTE_CTRL_PREVIEW_UPDATE
						&& modeMain.gsUI.nRemoteCtrlModeStatus != UI_ModeStatus.REMOTE_CTRL_SET_DSC_PARAMETER
						&& modeMain.gsUI.nRemoteCtrlModeStatus != UI_ModeStatus.REMOTE_CTRL_COUNT_DOWN)
					break;

				// bmOpt is shared with updateThumbnail, so every field this decode relies on is
				// set again here.
				bmOpt.inSampleSize = 1;
				bmOpt.inPurgeable = true;
				bmOpt.inInputShareable = true;
				try {
					BitmapFactory.Options.class.getField("inNativeAlloc")
							.setBoolean(bmOpt, true);
				} catch (IllegalArgumentException | SecurityException | IllegalAccessException | NoSuchFieldException e2) {
					// the field does not exist on every platform version
				}

				// The buffer, its length and the orientation are read together. The buffer in
				// wifiControl is then set to null so the same frame is not decoded twice; a 515
				// that arrives with no new frame takes the null branch below.
				byte[] tempImageBuffer = modeMain.wifiControl.WiFi_GetLiveBitmapBuffer();
				int tempImageBufferLength = modeMain.wifiControl.WiFi_GetLiveBitmapBufferLength();

				dispViewOrientation = modeMain.wifiControl.WiFi_GetLiveOrientation();
				modeMain.wifiControl.WiFi_SetLiveBitmapBufferNull();
				if (tempImageBuffer != null) {

					// decodeByteArray decodes the byte array data and returns
					// the Bitmap object; the decode time is accumulated
					long decodeStart = System.currentTimeMillis();
					bm[count] = BitmapFactory.decodeByteArray(tempImageBuffer, 0, tempImageBufferLength, bmOpt);
					long decodeEnd = System.currentTimeMillis();
					decodeDiff += decodeEnd - decodeStart;
					// UDP receiving is paused while the bitmap is processed. It is resumed on both
					// paths: at the end of this branch, or in the null branch.
					modeMain.wifiControl.WiFi_SleepReceiveUDP();

					// Flip Image Preview if enabled
					if (modeMain.gsUI.sSetup.bMirrorImage && bm[count] != null)
						bm[count] = MirrorDecode(bm[count]);
					// In display mode a vertical frame is cropped by MinZoomDecode and shown in
					// previewFrameDisp. A horizontal frame in display mode instead asks 546, with
					// EndLayoutKey_Remote set to the display key, to move to the display-mode
					// activity.
					if (modeMain.remoteDisp
							&& bIsVerticalImage(dispViewOrientation)) {
						bm[count] = MinZoomDecode(bm[count]);
						previewFrameDisp.setImageBitmap(bm[count]);
						previewFrameDisp.invalidate();
						previewFrame.setImageBitmap(null);
					} else if (modeMain.remoteDisp
							&& !bIsVerticalImage(dispViewOrientation)) {

						modeMain.EndLayoutKey_Remote = General.REMOTE_CTRL_DISP_KEY;
						modeMain.sendUiMsg(546);
					} else {
						previewFrame.setImageBitmap(bm[count]);
						previewFrame.invalidate();
						previewFrameDisp.setImageBitmap(null);
					}
					// Worked ring advance: with count 0, the frame goes into bm[0] and is shown,
					// count becomes 1, and bm[1], still holding the frame shown before, is
					// recycled and cleared.
					count = (count + 1) % 2;

					// The slot is recycled only after the view has been given the new bitmap, so
					// the view is not left drawing a recycled one. A null slot is only logged.
					if (bm[count] != null) {
						if (!bm[count].isRecycled())
							bm[count].recycle();
						bm[count] = null;
					} else
						UI_ModeMain.Log("EXILIM_RemoteCtrl", "decode error!!",
								1);

					modeMain.wifiControl.WiFi_ResumeReceiveUDP();

					// FrameRateTimer resets liveViewFrameCount to 0 every second, and the count is
					// tested before it is incremented. At 30 frames per second it runs from 0 to
					// 29 each second, so System.gc() runs at counts 5, 10, 15, 20 and 25. Count 0
					// is skipped because 0 % 150 is 0.
					if (modeMain.liveViewFrameCount % 150 != 0
							&& modeMain.liveViewFrameCount % 5 == 0) {
						System.gc();
					}
					modeMain.liveViewFrameCount++;
				} else {
					modeMain.wifiControl.WiFi_ResumeReceiveUDP();
					UI_ModeMain
							.Log("EXILIM_RemoteCtrl", "WiFi_LiveBitmap() null", 2);
				}
				break;
			}
			// Shutter press in still mode, posted through 542 or retried by the worker after 500
			// ms. During a countdown a second press aborts it. Otherwise a five-second timer
			// starts a countdown, and with no timer the capture starts at once.
			case 516:
				UI_ModeMain.Log("EXILIM_RemoteCtrl", "REMOTE_CTRL_SHUTTER RemainNumber:"
						+ modeMain.wifiControl.stateMachine.WifiParam.u32_RC_RemainNum
						+ " timer option:"
						+ modeMain.gsUI.sSetup.nTimerType,
						1);

				// If during countdown -> Abort countdown process
				if (modeMain.gsUI.nRemoteCtrlModeStatus == UI_ModeStatus.REMOTE_CTRL_COUNT_DOWN) {
					modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_UPDATE;

					// Stop countdown counter
					RemoteCtrlHandler
							.removeMessages(523);
					ShutterSelfTimer(false);
					TimerCountBg.setVisibility(View.INVISIBLE);
					TimerCountBgDisp.setVisibility(View.INVISIBLE);
					timerCountText.setVisibility(View.INVISIBLE);
					timerCountTextDisp.setVisibility(View.INVISIBLE);

					// Clean up and init record and capture status
					nTimerCount = 0;
					currentTimerType = -1;

					// Set buttons back to clickable
					setAllButtonEnable();
					modeMain.UI_EnableKey(General.ALL_KEY);
				} else {
					// Set countdown timer for various types
					nTimerCount = 0;
					// Only TIMER_FIVE_SEC starts a countdown; any other nTimerType leaves
					// nTimerCount at 0 and captures at once.
					if (modeMain.gsUI.sSetup.nTimerType == UI_SetupDef.TIMER_FIVE_SEC) {
						nTimerCount = 5;
					}

					// Start countdown
					if (nTimerCount > 0) {
						TimerCountBg.setVisibility(View.VISIBLE);
						TimerCountBgDisp.setVisibility(View.VISIBLE);
						timerCountText.setText("");
						timerCountText.setVisibility(View.VISIBLE);
						timerCountTextDisp.setText("");
						timerCountTextDisp.setVisibility(View.VISIBLE);

						setAllButtonDisable();
						modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_COUNT_DOWN;
						// Only the shutter key stays enabled during the countdown, so pressing it
						// again reaches the abort branch above.
						modeMain.UI_EnableKey(General.REMOTE_CTRL_SHUTTER_KEY);
						modeMain.sendUiMsg(523);

						ShutterSelfTimer(true);
					} else {
						// The worker tests flags in a fixed order, and PREVIEW_END comes before
						// CAPTURE, so live view is stopped first. Because the status is
						// REMOTE_CTRL_CAPTURE, the worker does not leave the screen, and the
						// capture runs on the next pass.
						modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_CAPTURE;
						// Display Progress Spinner
						UiDialog.ProgressSpinnerDialog(UI_RemoteCtrlMain.this,
								true, false, getResources()
										.getString(R.string.capturing));

						modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_CAPTURE_FLAG
								| UI_RemoteCtrlDef.ACTION_PREVIEW_END_FLAG;
					}
				}
				break;
			// Posted by the worker after a capture when synchronous save (nSyncSave 1) is on. The
			// whole file is downloaded as well as the quick view, and the worker then posts 518.
			case 517:
				// Display Progress Spinner
				UiDialog.ProgressSpinnerDialog(UI_RemoteCtrlMain.this, true,
						false, getResources()
								.getString(R.string.download));

				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_DOWNLOAD_PHOTO;
				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_DOWNLOAD_CAPTURE_PHOTE_FLAG;
				break;
			// Capture finished. bHaveImg is set, the preview is blanked with the wait spinners
			// shown, and the capture spinner is closed. The shutter button and warning text are
			// refreshed from the new remaining counts before 513 restarts live view.
			case 518:
				modeMain.gsUI.sWifi.bHaveImg = true;
				previewFrame.setImageBitmap(null);
				previewWaitBar.setVisibility(View.VISIBLE);
				previewFrameDisp.setImageBitmap(null);
				previewWaitBarDisp.setVisibility(View.VISIBLE);

				UiDialog.ProgressSpinnerDialog(UI_RemoteCtrlMain.this, false,
						false, "");
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_START;
				shutterButtonInit();
				warningMsgTextInit();

				if(Is_MemoryFull())
					UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null, getResources().getString(R.string.memory_full),
							getResources().getString(R.string.ok), 0);
				modeMain.sendUiMsg(513);
				break;
			// Tele press. The worker keeps zooming in, one step per pass, while this flag stays
			// set.
			case 519:
				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_TELE_START_FLAG;
				break;
			// XOR clears the bit only because it is known to be set; without this check, a release
			// with no press pending would turn tele zooming on.
			case 520:
				if ((modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_TELE_START_FLAG) > 0) {
					modeMain.gsUI.lActionFlag ^= UI_RemoteCtrlDef.ACTION_TELE_START_FLAG;
					modeMain.UI_EnableKey(General.ALL_KEY);
				}
				break;
			// Wide press; the same continuous zoom as 519, but zooming out.
			case 521:
				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_WIDE_START_FLAG;
				break;
			// Same guarded XOR as 520, applied to the wide flag.
			case 522:
				if ((modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_WIDE_START_FLAG) > 0) {
					modeMain.gsUI.lActionFlag ^= UI_RemoteCtrlDef.ACTION_WIDE_START_FLAG;
					modeMain.UI_EnableKey(General.ALL_KEY);
				}
				break;
			// Countdown tick from the selfTimer thread, or the first display posted by 516 or 528.
			// It is ignored once the status has left COUNT_DOWN, as after an abort.
			case 523:
				// Update Counter
				if (modeMain.gsUI.nRemoteCtrlModeStatus == UI_ModeStatus.REMOTE_CTRL_COUNT_DOWN) {
					timerCountText.setText("" + nTimerCount);
					timerCountTextDisp.setText("" + nTimerCount);

					// If count down counter becomes 0 -> Instantly initiate
					// shoot
					if (nTimerCount <= 0) {
						TimerCountBg.setVisibility(View.INVISIBLE);
						TimerCountBgDisp.setVisibility(View.INVISIBLE);
						timerCountText.setVisibility(View.INVISIBLE);
						timerCountTextDisp.setVisibility(View.INVISIBLE);

						ShutterSelfTimer(false);
						// Movie countdown ends. Recording starts through PREVIEW_END and then
						// RECORD_START on the worker. bRecording is set first, so the worker does
						// not leave the screen when it stops live view. nRecTimerType is reset to
						// TIMER_OFF, so the timer applies to one recording only.
						if (modeMain.bRecType) {
							modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_RECORD_START;
							bRecording = true;
							modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_PREVIEW_END_FLAG;
							modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_RECORD_START_FLAG;
							modeMain.gsUI.sSetup.nRecTimerType = UI_SetupDef.TIMER_OFF;

						} else {
							// Still countdown ends. The shutter key is disabled again and the
							// capture runs as in 516. nTimerType is reset to TIMER_OFF, so the
							// next press captures at once.
							modeMain.UI_DisableKey(General.REMOTE_CTRL_SHUTTER_KEY);
							setAllButtonEnable();

							// Display Progress Spinner
							modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_CAPTURE;
							UiDialog.ProgressSpinnerDialog(UI_RemoteCtrlMain.this,
									true, false, getResources()
											.getString(R.string.capturing));

							modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_CAPTURE_FLAG
									| UI_RemoteCtrlDef.ACTION_PREVIEW_END_FLAG;
							modeMain.gsUI.sSetup.nTimerType = UI_SetupDef.TIMER_OFF;
						}
					}
				}
				break;
			// Closes the warning message and re-enables keys.
			case 524:
				UiDialog.WarnMsg(UI_RemoteCtrlMain.this, false, false, null, null);
				modeMain.UI_EnableKey(General.ALL_KEY);
				break;
			// Record press while not recording. With nRemainVideoSec at 0 or less, nothing starts
			// and keys are re-enabled. Otherwise the other controls are greyed. As in 516, a
			// running countdown is aborted, a five-second nRecTimerType starts one, and no timer
			// starts recording at once.
			case 528:

				// In display mode the portrait record bar is shown with the elapsed time.
				if (modeMain.remoteDisp) {
					recordInfoDispLayout.setVisibility(View.VISIBLE);
					UI_ModeMain.Log("EXILIM_RemoteCtrl", "nRemainVideoSec : " + modeMain.gsUI.sSetup.nRemainVideoSec, 1);
					updateRecordInfoDisp(true, modeMain.playTime, modeMain.gsUI.sSetup.nRemainVideoSec);
				}

				if(modeMain.gsUI.sSetup.nRemainVideoSec > 0)
				{
					RecordSetAllButtonDisable();
					if (modeMain.gsUI.nRemoteCtrlModeStatus == UI_ModeStatus.REMOTE_CTRL_COUNT_DOWN) {
						modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_UPDATE;

						// Stop Count Down counter
						RemoteCtrlHandler
								.removeMessages(523);
						ShutterSelfTimer(false);
						TimerCountBg.setVisibility(View.INVISIBLE);
						TimerCountBgDisp.setVisibility(View.INVISIBLE);
						timerCountText.setVisibility(View.INVISIBLE);
						timerCountTextDisp.setVisibility(View.INVISIBLE);
						nTimerCount = 0;
						currentTimerType = -1;

						RecordSetAllButtonEnable();
						modeMain.UI_EnableKey(General.ALL_KEY);
					} else {
						// Only TIMER_FIVE_SEC sets the count here; otherwise nTimerCount keeps its
						// value, which is 0 after a completed or aborted countdown.
						if (modeMain.gsUI.sSetup.nRecTimerType == UI_SetupDef.TIMER_FIVE_SEC)
							nTimerCount = 5;

						if (nTimerCount > 0) {
							TimerCountBg.setVisibility(View.VISIBLE);
							TimerCountBgDisp.setVisibility(View.VISIBLE);
							timerCountText.setText("");
							timerCountText.setVisibility(View.VISIBLE);
							timerCountTextDisp.setText("");
							timerCountTextDisp.setVisibility(View.VISIBLE);

							modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_COUNT_DOWN;
							modeMain.UI_EnableKey(General.REMOTE_CTRL_SHUTTER_KEY);

							modeMain.sendUiMsg(523);
							ShutterSelfTimer(true);
						} else {
							// No timer: recording starts through the same flags that end a movie
							// countdown in 523.
							modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_RECORD_START;
							bRecording = true;
							modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_PREVIEW_END_FLAG;
							modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_RECORD_START_FLAG;

						}
					}
				} else {
					modeMain.UI_EnableKey(General.ALL_KEY);
				}
				break;
			// Recording confirmed; the worker posts this 1000 ms after it started the recording
			// and restarted live view. The elapsed display starts at 0:00:00, recordTimeLimit
			// takes the remaining seconds, and RC_SetRecordingTimer then posts 538 every second.
			case 529:
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_UPDATE;
				modeMain.UI_EnableKey(General.ALL_KEY);

				updateRecordInfo(true, 0, modeMain.gsUI.sSetup.nRemainVideoSec);
				updateRecordInfoDisp(true, 0, modeMain.gsUI.sSetup.nRemainVideoSec);
				UI_ModeMain.Log("EXILIM_RemoteCtrl", "recordTimeLimit :" + recordTimeLimit, 1);

				recordTimeLimit = modeMain.gsUI.sSetup.nRemainVideoSec;
				RC_SetRecordingTimer(true);
				break;
			// Stops the recording; posted by the shutter button or by the time limit in 538. The
			// worker handles PREVIEW_END before RECORD_END. bRecording is still true here, so
			// stopping live view does not leave the screen. The worker then ends the recording,
			// fetches its quick view, and posts 537 and 531.
			case 530:
				RC_SetRecordingTimer(false);
				recordInfoDispLayout.setVisibility(View.INVISIBLE);
				modeMain.UI_DisableKey(General.ALL_KEY);
				UiDialog.ProgressSpinnerDialog(UI_RemoteCtrlMain.this, true,
						false, getResources()
								.getString(R.string.recording_done));

				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_RECORD_END;
				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_PREVIEW_END_FLAG;
				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_RECORD_END_FLAG;
				break;
			// Recording done. bRecording is cleared, the buttons are restored for movie mode and
			// the spinner closes. The preview-start flag restarts live view through the worker and
			// 514.
			case 531:
				updateRecordInfo(false, modeMain.playTime, modeMain.gsUI.sSetup.nRemainVideoSec);

				modeMain.gsUI.sWifi.bHaveImg = true;
				bRecording = false;
				RecordSetAllButtonEnable();
				shutterButtonInit();
				warningMsgTextInit();
				modeMain.UI_EnableKey(General.ALL_KEY);
				UiDialog.ProgressSpinnerDialog(UI_RemoteCtrlMain.this, false, false, "");
				if(Is_MemoryFull())
					UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null, getResources().getString(R.string.memory_full),
							getResources().getString(R.string.ok), 0);
				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_PREVIEW_START_FLAG;
				break;
			// Toggles between still and movie mode; posted from the centre of the mode switch. The
			// layout backgrounds and buttons follow the new mode. The worker then sends the
			// matching shutter mode to the camera and answers with 544.
			case 532:
				if (modeMain.bRecType) {
					modeMain.bRecType = false;
					recordInfoLayout.setVisibility(View.INVISIBLE);
					captureInfoLayout.setVisibility(View.VISIBLE);
					remoteTypeSwitchLayout.setBackgroundDrawable(OsdLib
							.GetBitmap(OsdLib.ID.REMOTE_CONTROL_LAYOUT_SHUTTER));
					remoteChooseLayout.setBackgroundDrawable(OsdLib
							.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SETTINGCHOOSE_SHUTTER_BG));

				} else {
					modeMain.bRecType = true;
					recordInfoLayout.setVisibility(View.VISIBLE);
					captureInfoLayout.setVisibility(View.INVISIBLE);
					remoteTypeSwitchLayout.setBackgroundDrawable(OsdLib
							.GetBitmap(OsdLib.ID.REMOTE_CONTROL_LAYOUT_VIDEO));
					remoteChooseLayout.setBackgroundDrawable(OsdLib
							.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SETTINGCHOOSE_MOVIE_BG));

					UI_ModeMain.Log("EXILIM_RemoteCtrl", "nRemainVideoSec : " + modeMain.gsUI.sSetup.nRemainVideoSec, 1);
					updateRecordInfo(false, modeMain.playTime, modeMain.gsUI.sSetup.nRemainVideoSec);
				}
				dispButtonInit();
				zoomButtonInit();
				shutterButtonInit();
				warningMsgTextInit();

				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_START_SWITCH_FLAG;
				break;
			// A submenu value that the camera must apply. The worker calls
			// setDscParameter(nSelectOption), refreshes status, and posts 564 and 537.
			case 533:
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_SET_DSC_PARAMETER;
				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_SET_DSC_PARAMETER_FLAG;
				break;
			// Posted by downloadCaptureObject after the quick view has been saved.
			case 534:
				updateThumbnail();
				break;
			// Asks the worker to put the camera in remote mode and read its settings through
			// getInitialDCSInfo; success posts 513 and failure 4353.
			case 535:
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_GET_INIT_DSC_INFO;
				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_GET_INIT_DSC_INFO_FLAG;
				break;
			// Redraws status after the worker refreshed it. In still mode the capture info and
			// shutter button are skipped while a countdown runs (nTimerCount above 0), so neither
			// is redrawn in the middle of one.
			case 537:
				if (modeMain.bRecType) {
					updateRecordInfo(false, modeMain.playTime, modeMain.gsUI.sSetup.nRemainVideoSec);
				} else if (nTimerCount <= 0) {
					updateCaptureInfo();
					shutterButtonInit();
				}
				warningMsgTextInit();
				break;
			// One second of recording, posted by RC_SetRecordingTimer. Worked: with nRecordingTime
			// 0, the 15-second option, the check fails when playTime reaches 15 and the recording
			// stops, or earlier if recordTimeLimit is smaller. With option 1 it runs until
			// playTime reaches recordTimeLimit, for example 120 when 120 seconds remained at the
			// start.
			case 538:
				updateRecordInfo(true, modeMain.playTime, modeMain.gsUI.sSetup.nRemainVideoSec);
				updateRecordInfoDisp(true, modeMain.playTime, modeMain.gsUI.sSetup.nRemainVideoSec);
				// stop when the time limit is reached, or after 15 s when nRecordingTime is 0
				if (modeMain.playTime < recordTimeLimit
						&& (modeMain.gsUI.sSetup.nRecordingTime != 0
						|| modeMain.playTime != 15L))
					break;
				UI_ModeMain.Log("EXILIM_RemoteCtrl",
						"recordTimeLimit :" + recordTimeLimit + " playTime :"
						+ modeMain.playTime + " sSetup.nRecordingTime :"
						+ modeMain.gsUI.sSetup.nRecordingTime, 1);
				RC_SetRecordingTimer(false);
				modeMain.sendUiMsg(530);
				break;
			// Moves the zoom pointer; the worker posts this twice after each zoom step. The
			// position is 100 minus the percentage of zoom in use. With nDZoom 0, optical and
			// digital steps both count: 3 + 1 of 10 + 10 gives 4 * 100 / 20 = 20, so position 80.
			// Otherwise only optical counts: 5 of 10 gives 50. The maxima come from
			// getInitialDCSInfo and must not be 0.
			case 539:
				if (modeMain.gsUI.sSetup.nDZoom == 0)
					zoomSeekbar
							.setPosition(100
									- ((modeMain.gsUI.sSetup.nOpticalZoomStep + modeMain.gsUI.sSetup.nDigitalZoomStep) * 100 / (modeMain.gsUI.sSetup.nMaxOpticalZoomStep + modeMain.gsUI.sSetup.nMaxDigitalZoomStep)));
				else
					zoomSeekbar
							.setPosition(100
									- modeMain.gsUI.sSetup.nOpticalZoomStep
									* 100
									/ modeMain.gsUI.sSetup.nMaxOpticalZoomStep);
				break;
			// Shutter click in still mode, routed through the queue to 516.
			case 542:
				modeMain.sendUiMsg(516);
				break;
			// The camera accepted the mode switch. Keys come back and, unless the card has an
			// error, a full card for the new mode is reported.
			case 544:
				modeMain.UI_EnableKey(General.ALL_KEY);
				if (Is_MemoryFull() && !modeMain.bCardError)
					UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null, getResources().getString(R.string.memory_full),
							getResources().getString(R.string.ok), 0);
				break;
			// Posted after the mirror button toggles; the new bMirrorImage takes effect on the
			// next 515 frame.
			case 545:
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_UPDATE;
				InMenu = 0;
				modeMain.UI_EnableKey(General.ALL_KEY);
				break;
			// Moves to the display-mode activity. The intent is prepared here, and the
			// preview-stop flag makes the worker pause UDP. Unless a capture or recording is
			// running, the worker then calls MakeSureWorkingThreadEnd(4), which leads to case 4
			// and starts the activity.
			case 546: {
				modeMain.SetPreMode(UI_RemoteCtrlMain.this);
				modeMain.remoteDisp = true;
				modeMain.UI_DisableKey(General.ALL_KEY);
				FrameRateTimer(false);
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.ACTIVITY_PAUSE;
				modeMain.gsUI.intent = new Intent();
				// Change class to RemoteCtrlDisp

				modeMain.gsUI.intent
						.setClass(UI_RemoteCtrlMain.this,
								UI_RemoteCtrlMainDisp.class);

				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_PREVIEW_STOP_FLAG;
				break;
			}
			// Enters or leaves display mode according to remoteDisp. Entering with a vertical
			// frame stays in this activity, greys the normal buttons and shows the display
			// layouts. Entering with a horizontal frame goes through 546 to the separate activity.
			// Leaving restores the normal buttons. Both in-place paths request a new frame with
			// 515.
			case 547:
				if (modeMain.remoteDisp) {
					modeMain.UI_EnableKey(General.REMOTE_CTRL_SHUTTER_PORT_KEY);
					modeMain.UI_EnableKey(General.REMOTE_CTRL_EXITDISP_PORT_KEY);
					modeMain.UI_EnableKey(General.BACK_KEY);

					dispViewOrientation = modeMain.wifiControl.WiFi_GetLiveOrientation();
					if (bIsVerticalImage(dispViewOrientation)) {
						setAllButtonDisable();
						shutterButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SHUTTER_KEY_DISABLE));
						shutterButton.setEnabled(false);
						shutterDispPortButtonInit();
						remotectrlDispLayout.setVisibility(View.VISIBLE);
						DispBtnLayout.setVisibility(View.VISIBLE);
						previewFrameDisp.setVisibility(View.VISIBLE);
						modeMain.sendUiMsg(515);
					} else {
						modeMain.EndLayoutKey_Remote = General.REMOTE_CTRL_DISP_KEY;
						modeMain.sendUiMsg(546);
					}
				} else {
					modeMain.UI_EnableKey(General.ALL_KEY);
					remotectrlDispLayout.setVisibility(View.INVISIBLE);
					DispBtnLayout.setVisibility(View.INVISIBLE);
					setAllButtonEnable();
					shutterButtonInit();
					shutterButton.setEnabled(true);

					modeMain.sendUiMsg(515);
				}
				break;
			// Back in the normal layout after display mode, reached from case 3. UDP receiving
			// resumes, the display overlays are hidden, warnings are shown, and 514 restarts frame
			// drawing.
			case 548:
				modeMain.wifiControl.WiFi_ResumeReceiveUDP();
				shutterDispPortButtonInit();
				remotectrlDispLayout.setVisibility(View.INVISIBLE);
				DispBtnLayout.setVisibility(View.INVISIBLE);
				previewFrameDisp.setVisibility(View.INVISIBLE);
				// memory full notification unnecessary if card error
				if (!modeMain.bCardError) {
					if (Is_MemoryFull())
						UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null, getResources().getString(R.string.memory_full),
								getResources().getString(R.string.ok), 0);
					else if (Is_DCFFull())
						UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null, getResources().getString(R.string.folder_not_create),
								getResources().getString(R.string.ok), 0);
				}
				modeMain.sendUiMsg(514);
				break;
			// Runs after every submenu choice. In a shutter mode other than 0, make-up is forced
			// off in the settings and in the menu; in mode 0 the adapter's make-up row is reset.
			// The make-up flag then makes the worker call setDscParameter(2), which is make-up in
			// still mode and EV compensation in movie mode.
			case 549:
			{
				if (modeMain.gsUI.sSetup.nShutterMode != 0)
				{
					modeMain.gsUI.sSetup.nMakeup = 0;
					mainMenuAdapter.setMakeupOff(2);
					mainMenuAdapter.update();
				}
				else
				{
					mainMenuAdapter.resetMakeup();
					mainMenuAdapter.update();
				}
				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_SET_DSC_MAKEUP_PARAMETER_FLAG;
				break;
			}
			// Opens the main menu. Only the setting and back keys stay enabled while it is shown.
			case 560:// press option button
				InMenu = General.MENU_MAIN;
				initMainMenuView();
				optionMainListView.setEnabled(true);
				mainMenuLayout.setVisibility(View.VISIBLE);
				modeMain.UI_EnableKey(General.REMOTE_CTRL_SETUP_KEY | General.BACK_KEY);
				break;
			// Closes the main menu; posted by the setting button or the back key.
			case 561:// exit top bar
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_UPDATE;
				InMenu = 0;
				mainMenuLayout.setVisibility(View.INVISIBLE);
				modeMain.UI_EnableKey(General.ALL_KEY);
				break;
			// Goes back from a submenu to the main menu. The submenu is hidden, the pressed row is
			// released, and the main list becomes clickable again.
			case 563:// enter top bar
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_UPDATE;
				zoomButtonInit();
				InMenu = General.MENU_MAIN;
				if (!modeMain.bRecType) {
					recordInfoLayout.setVisibility(View.INVISIBLE);
					captureInfoLayout.setVisibility(View.VISIBLE);
					updateCaptureInfo();
				}
				subMenuLayout.setVisibility(View.INVISIBLE);
				mainMenuAdapter.setUnPress();
				mainMenuAdapter.update();
				modeMain.UI_EnableKey(General.REMOTE_CTRL_SETUP_KEY | General.BACK_KEY);
				optionMainListView.setEnabled(true);
				break;
			// Closes every menu and redraws the info bar. It is posted after a setting is applied
			// and by touches on the menu overlays.
			case 564:
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_UPDATE;
				InMenu = 0;
				if (modeMain.bRecType) {
					updateRecordInfo(false, 0, modeMain.gsUI.sSetup.nRemainVideoSec);
				} else {
					updateCaptureInfo();
				}
				mainMenuLayout.setVisibility(View.INVISIBLE);
				subMenuLayout.setVisibility(View.INVISIBLE);
				modeMain.UI_EnableKey(General.ALL_KEY);
				break;
			// Opens the zoom bar; zoombarLayoutInit builds it on first use and otherwise only
			// repositions the pointer. Only the zoom, tele, wide and back keys stay enabled.
			case 567:// enter zoom bar
				InMenu = General.MENU_ZOOM;
				zoombarLayoutInit();
				zoomLayout.setVisibility(View.VISIBLE);
				modeMain.UI_EnableKey(General.REMOTE_CTRL_ZOOM_KEY | General.REMOTE_CTRL_WIDE_KEY | General.REMOTE_CTRL_TELE_KEY | General.BACK_KEY);
				break;
			// Closes the zoom bar and re-enables all keys.
			case 568:// exit zoom bar
				InMenu = 0;
				zoomLayout.setVisibility(View.INVISIBLE);
				modeMain.UI_EnableKey(General.ALL_KEY);
				break;
			// Back in display mode, reached from case 3. It works like 548, except that the
			// display overlays are shown.
			case 569:
				modeMain.wifiControl.WiFi_ResumeReceiveUDP();
				shutterDispPortButtonInit();
				remotectrlDispLayout.setVisibility(View.VISIBLE);
				DispBtnLayout.setVisibility(View.VISIBLE);
				previewFrameDisp.setVisibility(View.VISIBLE);
				if (!modeMain.bCardError) {
					if (Is_MemoryFull())
						UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null, getResources().getString(R.string.memory_full),
								getResources().getString(R.string.ok), 0);
					else if (Is_DCFFull())
						UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null, getResources().getString(R.string.folder_not_create),
								getResources().getString(R.string.ok), 0);
				}
				modeMain.sendUiMsg(514);
				break;
			// Link failure or time-out; the worker posts this after any failed request. Only the
			// first one acts while the status is WIFI_CONNECT, because setting WIFI_DISCONNECT
			// makes later copies do nothing. The dialog then leads on through 50.
			case 4353:
				if (modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT) {
					RC_SetRecordingTimer(false);
					modeMain.EndLayoutKey_Remote = General.WIFI_TIMEOUT_VIRTUAL_KEY;
					modeMain.gsUI.sWifi.nStatus = SWIFI.WIFI_DISCONNECT;
					modeMain.wifiControl.UrgentCloseSocket();
					modeMain.WifiDetectThread = null;
					modeMain.stopCheckIdle();
					modeMain.wifiControl.WiFi_closeUDPsocket();
					UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this,
							true, false, null,
							getResources().getString(R.string.connect_offline),
							getResources().getString(R.string.ok),
							50);
				}
				break;
			// Shows the mass-storage hint and disables every key.
			case 4357:
				UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this,
						true, false, null,
						getResources().getString(R.string.massstorage_hint),
						getResources().getString(R.string.ok),
						1, true);
				modeMain.UI_DisableKey(General.ALL_KEY);
				break;
			default:
				break;
			}
		}

	};

	// Worker loop: handles one action flag per pass; most failures (message 4353) end the loop
	public Runnable RemoteCtrlProcess = new Runnable () {

		@Override
		public void run () {
			// Runs until modeMain.bStopWorkingThread is set. Each pass handles at most one bit of
			// modeMain.gsUI.lActionFlag, tested in this order: close socket, initial info, mode
			// switch, preview start, preview end, record end, tele, wide, parameters, capture,
			// record start, download, SSID, status, preview stop, make-up. When several bits are
			// set, the earlier one runs first.
			while(!modeMain.bStopWorkingThread) {// !bStopWorkingThread代表執行緒沒有要結束
				// With no flag set, the thread sleeps 20 ms and looks again.
				if(modeMain.gsUI.lActionFlag == 0L) {
					try {
						Thread.sleep(20L);
					}
					catch (InterruptedException e) {
						UI_ModeMain.Log("EXILIM_RemoteCtrl", "RemoteCtrlProcess sleep Exception", 0);
						e.printStackTrace();
					}
				}
				else {
					UI_ModeMain.Log("EXILIM_RemoteCtrl", "RemoteCtrlProcess Flag: 0x"+Long.toHexString(modeMain.gsUI.lActionFlag), 0);
					// Each branch clears its bit with XOR right after finding it set, so the UI
					// thread may set it again while the action runs. Every break below leaves the
					// while loop and ends this thread; only a new worker, started by message 2 or
					// 3, handles flags again.
					if( (modeMain.gsUI.lActionFlag&UI_RemoteCtrlDef.ACTION_CLOSE_SOCKET_FLAG) > 0 ) {
						//Action Stop Flag On//查結束
						modeMain.gsUI.lActionFlag ^= UI_RemoteCtrlDef.ACTION_CLOSE_SOCKET_FLAG;//Action Stop Flag Down
						modeMain.wifiControl.WiFi_PTPIP_Leave();

						// A result of 0 or less ends the app through message 1; a positive result
						// goes to 4353 and ends the worker.
						if( modeMain.waitAction(UI_ModeMain.ACTION_CLOSE_SOCKET, 30L, 2000L) <= 0 ) {
							modeMain.sendUiMsg(1);
						}
						else {
							modeMain.sendUiMsg(4353);
							break;
						}
					}
					else if( (modeMain.gsUI.lActionFlag&UI_RemoteCtrlDef.ACTION_GET_INIT_DSC_INFO_FLAG) > 0 ) {
						//Action Start Flag On
						modeMain.gsUI.lActionFlag ^= UI_RemoteCtrlDef.ACTION_GET_INIT_DSC_INFO_FLAG;//Action Start Flag Down
						// UDP is opened before the remote-mode request. That request gets a
						// 10-second timeout, and the timeout is set back to 0 right after, as
						// every timed call in this class does.
						modeMain.wifiControl.WiFi_openUDPsocket();

						boolean bSuccess = false;

						modeMain.wifiControl.WiFi_SetTimeout(10000);
						bSuccess = modeMain.wifiControl.WiFi_SetDSCRemoteControlMode(1);
						modeMain.wifiControl.WiFi_SetTimeout(0);

						if( !bSuccess ) {
							modeMain.sendUiMsg(4353);
							break;
						}
						else {
							// getInitialDCSInfo fills the settings and zoom limits; 513 then shows
							// them and starts live view.
							if( getInitialDCSInfo() ) {
								modeMain.sendUiMsg(513);
							}
							else {
								modeMain.sendUiMsg(4353);
								break;
							}
						}
					}
					else if( (modeMain.gsUI.lActionFlag&UI_RemoteCtrlDef.ACTION_START_SWITCH_FLAG) > 0 ) {
						//Action ShutterMode Flag On//快門模式
						modeMain.gsUI.lActionFlag ^= UI_RemoteCtrlDef.ACTION_START_SWITCH_FLAG;//Action ShutterMode Flag Down
						boolean bResult = false;
						// Movie mode always sends 1. Still mode maps nShutterMode through
						// SERVER_SHUTTER_MODE, row i to value i + 1, so 0 becomes 1 and 7 becomes
						// 8.
						if( modeMain.bRecType )
							bResult = modeMain.wifiControl.WiFi_SetDSCShutterMode(1);

						else {
							final int SERVER_SHUTTER_MODE[] = {1, 2, 3, 4, 5, 6, 7, 8};

							bResult = modeMain.wifiControl.WiFi_SetDSCShutterMode(SERVER_SHUTTER_MODE[modeMain.gsUI.sSetup.nShutterMode]);
						}

						if( bResult )
							modeMain.sendUiMsg(544);
						else {
							modeMain.sendUiMsg(4353);
							break;
						}
					}
					else if( (modeMain.gsUI.lActionFlag&UI_RemoteCtrlDef.ACTION_PREVIEW_START_FLAG) > 0 ) {
						//Action Start LiveView On
						modeMain.gsUI.lActionFlag ^= UI_RemoteCtrlDef.ACTION_PREVIEW_START_FLAG;//Action Start LiveView Flag Down
						// Live view is started on the camera before UDP receiving is started and
						// resumed, and only then does 514 let frames be drawn.
						if( modeMain.wifiControl.WiFi_Send_PTPIPStartLiveView() ) {
							modeMain.wifiControl.WiFi_StartReceiveUDP();
							modeMain.wifiControl.WiFi_ResumeReceiveUDP();
							modeMain.sendUiMsg(514);
						}
						else {
							modeMain.sendUiMsg(4353);
							break;
						}

					}
					else if( (modeMain.gsUI.lActionFlag&UI_RemoteCtrlDef.ACTION_PREVIEW_END_FLAG) > 0 ) {
						//Action Stop LiveView Flag On
						modeMain.gsUI.lActionFlag ^= UI_RemoteCtrlDef.ACTION_PREVIEW_END_FLAG;//Action Stop LiveView Flag Down
						// Stops live view and pauses UDP. The screen is left (code 6) only when no
						// capture or recording follows, because 516, 523, 528 and 530 set this
						// flag together with the action that comes next.
						if( modeMain.wifiControl.WiFi_Send_PTPIPStopLiveView()) {
							modeMain.wifiControl.WiFi_SleepReceiveUDP();

							if( modeMain.gsUI.nRemoteCtrlModeStatus != UI_ModeStatus.REMOTE_CTRL_CAPTURE &&
									!bRecording )
								modeMain.MakeSureWorkingThreadEnd(6);
						}
						else {
							modeMain.sendUiMsg(4353);
							break;
						}
					}
					else if( (modeMain.gsUI.lActionFlag&UI_RemoteCtrlDef.ACTION_RECORD_END_FLAG) > 0 ) {
						//Action Terminate Record Flag On
						modeMain.gsUI.lActionFlag ^= UI_RemoteCtrlDef.ACTION_RECORD_END_FLAG;//Action Terminate Record Flag Down
						// Ending a recording gets a 20-second timeout.
						// downloadCaptureObject(false) then fetches only the quick view, which 534
						// shows; a positive return counts as failure.
						modeMain.wifiControl.WiFi_SetTimeout(20000);
						boolean bResult = modeMain.wifiControl.WiFi_RemoteControl_TerminateRecord();
						if( !bResult ) {
							modeMain.sendUiMsg(4353);
							break;
						}
						else {
							modeMain.wifiControl.WiFi_SetTimeout(0);
							if (downloadCaptureObject(false) > 0) {// Download Capture Video Thumbnail
								modeMain.sendUiMsg(4353);
								break;
							}
							else{
								// The six status fields are copied into sSetup; 537 redraws them
								// and 531 restores the recording controls.
								sDeviceStatus deviceStatus = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
								if( deviceStatus != null ) {
									modeMain.gsUI.sSetup.nBattery = deviceStatus.BatteryLevel;// 更新相機電池資訊
									modeMain.gsUI.sSetup.nRemainNum = deviceStatus.RemainNum;// 更新相機剩餘拍攝張數資訊
									modeMain.gsUI.sSetup.nRemainVideoSec = deviceStatus.RemainVideoSec;// 更新相機剩餘錄影秒數資訊
									modeMain.gsUI.sSetup.nOpticalZoomStep = deviceStatus.OpticalZoomStep;// 更新光學變焦資訊
									modeMain.gsUI.sSetup.nDigitalZoomStep = deviceStatus.DigitalZoomStep;// 更新數位變焦資訊
									modeMain.gsUI.sSetup.nRemainDCFNum = deviceStatus.RemainDCFNum;//更新相機剩餘存儲空間資訊
									UI_ModeMain.Log("EXILIM_RemoteCtrl", "DSC RemainNum: " + modeMain.gsUI.sSetup.nRemainNum, 2);// 印出相機剩餘拍攝張數
									modeMain.sendUiMsg(537);
									modeMain.sendUiMsg(531);
								}
								else {
									modeMain.sendUiMsg(4353);
									break;
								}
							}
						}
					}
					else if( (modeMain.gsUI.lActionFlag&UI_RemoteCtrlDef.ACTION_TELE_START_FLAG) > 0 ) {
						// ACTION_WIDE_START_FLAG stays set while zooming continues
						if( modeMain.gsUI.nRemoteCtrlModeStatus!=UI_ModeStatus.REMOTE_CTRL_PREVIEW_UPDATE
								|| modeMain.gsUI.sSetup.nOpticalZoomStep+modeMain.gsUI.sSetup.nDigitalZoomStep>=modeMain.gsUI.sSetup.nMaxOpticalZoomStep+modeMain.gsUI.sSetup.nMaxDigitalZoomStep) {
							// The tele flag is not cleared in this branch; message 520 clears it.
							// While the status is not PREVIEW_UPDATE, or the zoom is already at
							// its combined maximum, the thread only sleeps 20 ms and tests again
							// on the next pass. Worked: with maxima 10 and 4 and steps 9 and 4,
							// one more step brings the sum to 14, and later passes only sleep.
							try {
								Thread.sleep(20L);
							}
							catch (InterruptedException e) {
								UI_ModeMain.Log("EXILIM_RemoteCtrl", "RemoteCtrlProcess sleep Exception", 0);
								e.printStackTrace();
							}
						}
						else {
							// Each pass sends one zoom-in step (+1) and reads the device status,
							// so the new optical and digital steps move the pointer through 539.
							if( !modeMain.wifiControl.WiFi_RemoteControl_Zooming(1) ) {
								modeMain.sendUiMsg(4353);
								break;
							}
							else {
								sDeviceStatus deviceStatus = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
								if( deviceStatus != null ) {
									modeMain.gsUI.sSetup.nBattery = deviceStatus.BatteryLevel;// 更新相機電池資訊
									modeMain.gsUI.sSetup.nRemainNum = deviceStatus.RemainNum;// 更新相機剩餘拍攝張數資訊
									modeMain.gsUI.sSetup.nRemainVideoSec = deviceStatus.RemainVideoSec;// 更新相機剩餘錄影秒數資訊
									modeMain.gsUI.sSetup.nOpticalZoomStep = deviceStatus.OpticalZoomStep;// 更新光學變焦資訊
									modeMain.gsUI.sSetup.nDigitalZoomStep = deviceStatus.DigitalZoomStep;// 更新數位變焦資訊
									modeMain.gsUI.sSetup.nRemainDCFNum = deviceStatus.RemainDCFNum;//更新相機剩餘存儲空間資訊
									modeMain.sendUiMsg(539);
									modeMain.sendUiMsg(539);
									UI_ModeMain.Log("EXILIM_RemoteCtrl", "ACTION_WIDE_START_FLAG " + "DigitalZoomStep:" + modeMain.gsUI.sSetup.nDigitalZoomStep, 2);
								}
								else {
									modeMain.sendUiMsg(4353);
									break;
								}
							}
						}
					}
					else if( (modeMain.gsUI.lActionFlag&UI_RemoteCtrlDef.ACTION_TELE_END_FLAG) > 0 ) {
						// The tele-end flag only needs clearing; nothing is sent to the camera.
						modeMain.gsUI.lActionFlag ^= UI_RemoteCtrlDef.ACTION_TELE_END_FLAG;
					}
					else if( (modeMain.gsUI.lActionFlag&UI_RemoteCtrlDef.ACTION_WIDE_START_FLAG) > 0 ) {
						// Zooming out mirrors tele: the flag stays set until 522 clears it, and
						// the thread only sleeps while the status is not PREVIEW_UPDATE or once
						// both steps have reached 0.
						if( modeMain.gsUI.nRemoteCtrlModeStatus!=UI_ModeStatus.REMOTE_CTRL_PREVIEW_UPDATE
								|| modeMain.gsUI.sSetup.nOpticalZoomStep+modeMain.gsUI.sSetup.nDigitalZoomStep<=0) {
							try {
								Thread.sleep(20L);
							}
							catch (InterruptedException e) {
								UI_ModeMain.Log("EXILIM_RemoteCtrl", "RemoteCtrlProcess sleep Exception", 0);
								e.printStackTrace();
							}
						}
						else {
							// One zoom-out step (-1) per pass, followed by a status read.
							if( !modeMain.wifiControl.WiFi_RemoteControl_Zooming(-1) ) {
								modeMain.sendUiMsg(4353);
								break;
							}
							else {
								sDeviceStatus deviceStatus = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
								if( deviceStatus != null ) {
									modeMain.gsUI.sSetup.nBattery = deviceStatus.BatteryLevel;// 更新相機電池資訊
									modeMain.gsUI.sSetup.nRemainNum = deviceStatus.RemainNum;// 更新相機剩餘拍攝張數資訊
									modeMain.gsUI.sSetup.nRemainVideoSec = deviceStatus.RemainVideoSec;// 更新相機剩餘錄影秒數資訊
									modeMain.gsUI.sSetup.nOpticalZoomStep = deviceStatus.OpticalZoomStep;// 更新光學變焦資訊
									modeMain.gsUI.sSetup.nDigitalZoomStep = deviceStatus.DigitalZoomStep;// 更新數位變焦資訊
									modeMain.gsUI.sSetup.nRemainDCFNum = deviceStatus.RemainDCFNum;//更新相機剩餘存儲空間資訊
									modeMain.sendUiMsg(539);
									modeMain.sendUiMsg(539);
									UI_ModeMain.Log("EXILIM_RemoteCtrl", "ACTION_WIDE_START_FLAG " + "DigitalZoomStep:" + modeMain.gsUI.sSetup.nDigitalZoomStep, 2);
								}
								else {
									modeMain.sendUiMsg(4353);
									break;
								}
							}
						}
					}
					else if( (modeMain.gsUI.lActionFlag&UI_RemoteCtrlDef.ACTION_WIDE_END_FLAG) > 0 ) {
						// The wide-end flag is only cleared.
						modeMain.gsUI.lActionFlag ^= UI_RemoteCtrlDef.ACTION_WIDE_END_FLAG;
					}
					else if( (modeMain.gsUI.lActionFlag&UI_RemoteCtrlDef.ACTION_SET_DSC_PARAMETER_FLAG) > 0 ) {

						// Applies the value chosen in the submenu. Submenu clicks post 533 only
						// for rows that setDscParameter sends; a false result ends the worker
						// through 4353.
						modeMain.gsUI.lActionFlag ^= UI_RemoteCtrlDef.ACTION_SET_DSC_PARAMETER_FLAG;
						if( setDscParameter(nSelectOption) ) {
							if( InMenu == General.MENU_HOTKEY ) {
								if( nSelectOption == 0 ) {
									modeMain.sendUiMsg(566);
								}
							}
							else {
								modeMain.sendUiMsg(564);
							}

							// Refreshes the remaining counts and zoom steps after the change, then
							// redraws them with 537.
							sDeviceStatus deviceStatus = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
							if( deviceStatus != null ) {
								modeMain.gsUI.sSetup.nRemainNum = deviceStatus.RemainNum;// 更新相機剩餘拍攝張數資訊
								modeMain.gsUI.sSetup.nRemainNum = deviceStatus.RemainNum;// 更新相機剩餘拍攝張數資訊
								modeMain.gsUI.sSetup.nRemainVideoSec = deviceStatus.RemainVideoSec;// 更新相機剩餘錄影秒數資訊
								modeMain.gsUI.sSetup.nOpticalZoomStep = deviceStatus.OpticalZoomStep;// 更新光學變焦資訊
								modeMain.gsUI.sSetup.nDigitalZoomStep = deviceStatus.DigitalZoomStep;// 更新數位變焦資訊
								modeMain.gsUI.sSetup.nRemainDCFNum = deviceStatus.RemainDCFNum;//更新相機剩餘存儲空間資訊
								modeMain.sendUiMsg(537);
							}
							else {
								modeMain.sendUiMsg(4353);
								break;
							}
						}
						else {
							modeMain.sendUiMsg(4353);
							break;
						}
					}
					else if((modeMain.gsUI.lActionFlag&UI_RemoteCtrlDef.ACTION_CAPTURE_FLAG) > 0 ) {
						//Action Photo Capture Flag Start
						modeMain.gsUI.lActionFlag ^= UI_RemoteCtrlDef.ACTION_CAPTURE_FLAG;//拍照関閉

						UI_ModeMain.Log("EXILIM_RemoteCtrl", "OriginalPath " + modeMain.gsUI.sBrowse.sOriginalPath, 1);

						// The status is already REMOTE_CTRL_CAPTURE, and live view was stopped by
						// the preview-end flag on an earlier pass.
						modeMain.wifiControl.WiFi_RemoteControl_DoCapture(false, false, "");

						// Result 1 or 2 counts as failure (4353), and 3 re-posts the shutter
						// message after 500 ms. Any other positive value posts nothing, and 0 or
						// less means the photo was taken.
						int nResult = modeMain.waitAction(UI_ModeMain.ACTION_CAPTURE, 30L, 20000L);// 等待接收相機照片訊息

						if( nResult > 0 ) {
							if( (nResult == 1) || (nResult == 2) ) {
								modeMain.sendUiMsg(4353);
							}
							else if( nResult == 3 ) {
								modeMain.sendUiMsg(516, 500L);
							}
						}
						else {

							sDeviceStatus deviceStatus = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
							if( deviceStatus != null ) {
								modeMain.gsUI.sSetup.nBattery = deviceStatus.BatteryLevel;// 更新相機電池資訊
								modeMain.gsUI.sSetup.nRemainNum = deviceStatus.RemainNum;// 更新相機剩餘拍攝張數資訊
								modeMain.gsUI.sSetup.nRemainVideoSec = deviceStatus.RemainVideoSec;// 更新相機剩餘錄影秒數資訊
								modeMain.gsUI.sSetup.nOpticalZoomStep = deviceStatus.OpticalZoomStep;// 更新光學變焦資訊
								modeMain.gsUI.sSetup.nDigitalZoomStep = deviceStatus.DigitalZoomStep;// 更新數位變焦資訊
								modeMain.gsUI.sSetup.nRemainDCFNum = deviceStatus.RemainDCFNum;//更新相機剩餘存儲空間資訊

								modeMain.sendUiMsg(537);
								// With synchronous save on, 517 downloads the full file; otherwise
								// only the quick view is fetched here, and 518 follows after 100
								// ms.
								if( modeMain.gsUI.sSetup.nSyncSave == 1 )
									modeMain.sendUiMsg(517);
								else if( downloadCaptureObject(false)<=0 ) {
									modeMain.sendUiMsg(518, 100L);
								}
								else {
									modeMain.sendUiMsg(4353);
									break;
								}
							}
							else {
								modeMain.sendUiMsg(4353);
								break;
							}
						}
					}
					else if( (modeMain.gsUI.lActionFlag&UI_RemoteCtrlDef.ACTION_RECORD_START_FLAG) > 0 ) {
						//Action Video Capture Flag Start
						modeMain.gsUI.lActionFlag ^= UI_RemoteCtrlDef.ACTION_RECORD_START_FLAG;//影像関閉
						// Starting a recording needs live view again, because PREVIEW_END stopped
						// it. The status is set to PREVIEW_UPDATE so 515 draws frames during
						// recording, and 529 starts the elapsed-time display a second later.
						if( !modeMain.wifiControl.WiFi_RemoteControl_InitiateRecord() ) {
							modeMain.sendUiMsg(4353);
							break;
						}
						else {
							if( modeMain.wifiControl.WiFi_Send_PTPIPStartLiveView() ) {
								modeMain.wifiControl.WiFi_StartReceiveUDP();
								modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_UPDATE;
								modeMain.sendUiMsg(529, 1000L);
							}
							else {
								modeMain.sendUiMsg(4353);
								break;
							}
						}

					}
					else if( (modeMain.gsUI.lActionFlag&UI_RemoteCtrlDef.ACTION_DOWNLOAD_CAPTURE_PHOTE_FLAG) > 0 ) {
						//Action Capture Download Flag On
						modeMain.gsUI.lActionFlag ^= UI_RemoteCtrlDef.ACTION_DOWNLOAD_CAPTURE_PHOTE_FLAG;
						// Full download for synchronous save, covering the quick view and the file
						// itself; 518 then restarts live view.
						if( downloadCaptureObject(true) <= 0 ) {
							modeMain.sendUiMsg(518);
						}
						else {
							modeMain.sendUiMsg(4353);
							break;
						}
					}
					else if( (modeMain.gsUI.lActionFlag&UI_RemoteCtrlDef.ACTION_GET_DEVICE_SSID_PWD) > 0 ) {
						modeMain.gsUI.lActionFlag ^= UI_RemoteCtrlDef.ACTION_GET_DEVICE_SSID_PWD;//找相機
						// The SSID and password are stored in sWifi for the WLAN setting screen,
						// and the password is masked in the log. 22 then starts that switch.
						modeMain.gsUI.sWifi.mDeviceSSID = modeMain.wifiControl.WiFi_GetDSCSSID();
						modeMain.gsUI.sWifi.mDevicePassword = modeMain.wifiControl.WiFi_GetDSCPassword();
						UI_ModeMain.Log("EXILIM_RemoteCtrl", "deviceSSID : " + modeMain.gsUI.sWifi.mDeviceSSID, 1);
						UI_ModeMain.Log("EXILIM_RemoteCtrl", "devicePassword : ****", 1);
						modeMain.sendUiMsg(22);
					}
					else if( (modeMain.gsUI.lActionFlag&UI_RemoteCtrlDef.ACTION_GET_DSC_INFO_FLAG) > 0 ) {
						modeMain.gsUI.lActionFlag ^= UI_RemoteCtrlDef.ACTION_GET_DSC_INFO_FLAG;
						// Plain status refresh requested by 36. The info bar is redrawn only in
						// still mode, since movie mode shows the record bar instead.
						sDeviceStatus deviceStatus = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();

						if (deviceStatus != null) {
							modeMain.gsUI.sSetup.nBattery = deviceStatus.BatteryLevel;// 更新相機電池資訊
							modeMain.gsUI.sSetup.nRemainNum = deviceStatus.RemainNum;// 更新相機剩餘拍攝張數資訊
							modeMain.gsUI.sSetup.nRemainVideoSec = deviceStatus.RemainVideoSec;// 更新相機剩餘錄影秒數資訊
							modeMain.gsUI.sSetup.nOpticalZoomStep = deviceStatus.OpticalZoomStep;// 更新光學變焦資訊
							modeMain.gsUI.sSetup.nDigitalZoomStep = deviceStatus.DigitalZoomStep;// 更新數位變焦資訊
							modeMain.gsUI.sSetup.nRemainDCFNum = deviceStatus.RemainDCFNum;//更新相機剩餘存儲空間資訊

							UI_ModeMain.Log("EXILIM_RemoteCtrl", "DSC RemainNum:" + modeMain.gsUI.sSetup.nRemainNum + " BatteryLevel :"+
									modeMain.gsUI.sSetup.nBattery, 2);

							if(!modeMain.bRecType)
								modeMain.sendUiMsg(537);

						}
						else {
							modeMain.sendUiMsg(4353);
							break;
						}
					}
					else if( (modeMain.gsUI.lActionFlag&UI_RemoteCtrlDef.ACTION_PREVIEW_STOP_FLAG)>0 ) {
						//Action End LiveView Flag On
						modeMain.gsUI.lActionFlag ^= UI_RemoteCtrlDef.ACTION_PREVIEW_STOP_FLAG;//Action End LiveView Flag Down
						// Display-mode switch requested by 546. Unlike PREVIEW_END, no stop
						// command is sent; only UDP is paused, and code 4 leads to case 4, which
						// starts the display activity.
						modeMain.wifiControl.WiFi_SleepReceiveUDP();

						if( modeMain.gsUI.nRemoteCtrlModeStatus != UI_ModeStatus.REMOTE_CTRL_CAPTURE &&
								!bRecording )
							modeMain.MakeSureWorkingThreadEnd(4);
					}
					else if( (modeMain.gsUI.lActionFlag&UI_RemoteCtrlDef.ACTION_SET_DSC_MAKEUP_PARAMETER_FLAG)>0 ) {
						//Action Set DSC Makeup Parameter Flag On
						modeMain.gsUI.lActionFlag ^= UI_RemoteCtrlDef.ACTION_SET_DSC_MAKEUP_PARAMETER_FLAG;//Action Set DSC Makeup Parameter Flag Down

						// setDscParameter(2) is read against the current mode: make-up in still
						// mode, EV compensation in movie mode.
						boolean bSuccess = setDscParameter(2); //Select Makeup Mode
						UI_ModeMain.Log("EXILIM_RemoteCtrl", "@@ ACTION_SET_DSC_MAKEUP_PARAMETER_FLAG @@", 1);
						if( !bSuccess ) {
							modeMain.sendUiMsg(4353);
							break;
						}
						else {
							sDeviceStatus deviceStatus = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
							if( deviceStatus != null ) {
								modeMain.gsUI.sSetup.nRemainNum = deviceStatus.RemainNum;// 更新相機剩餘拍攝張數資訊
								modeMain.gsUI.sSetup.nRemainNum = deviceStatus.RemainNum;// 更新相機剩餘拍攝張數資訊
								modeMain.gsUI.sSetup.nRemainVideoSec = deviceStatus.RemainVideoSec;// 更新相機剩餘錄影秒數資訊
								modeMain.gsUI.sSetup.nOpticalZoomStep = deviceStatus.OpticalZoomStep;// 更新光學變焦資訊
								modeMain.gsUI.sSetup.nDigitalZoomStep = deviceStatus.DigitalZoomStep;// 更新數位變焦資訊
								modeMain.gsUI.sSetup.nRemainDCFNum = deviceStatus.RemainDCFNum;//更新相機剩餘存儲空間資訊
								modeMain.sendUiMsg(537);
							}
							else {
								modeMain.sendUiMsg(4353);
								break;
							}
						}
					}
				}
			}
		}
	};

	/**
	 * Ordinals of the on-screen bitmaps this screen uses. RemoteCtrl_OsdResourceInit loads them as
	 * one batch before any view is built. RemoteCtrl_OsdResourceRelease recycles the same batch
	 * and sets this field to null, so each activity instance loads and frees it once.
	 */
	private int[] ResourceIdList = { ID.REMOTE_CONTROL_BG.ordinal(),
			ID.REMOTE_CONTROL_THUMBFRAME.ordinal(),
			ID.REMOTE_CONTROL_ENTER_DISP_SELECT.ordinal(),
			ID.REMOTE_CONTROL_ENTER_DISP_UNSELECT.ordinal(),
			ID.REMOTE_CONTROL_EXIT_DISP_SELECT_PORT.ordinal(),
			ID.REMOTE_CONTROL_EXIT_DISP_UNSELECT_PORT.ordinal(),
			ID.REMOTE_CONTROL_SHUTTER_KEY_NORMAL_DISP.ordinal(),
			ID.REMOTE_CONTROL_SHUTTER_KEY_PRESS_DISP.ordinal(),
			ID.REMOTE_CONTROL_SHUTTER_KEY_DISABLE_DISP.ordinal(),
			ID.REMOTE_CONTROL_SHUTTER_KEY_NORMAL.ordinal(),
			ID.REMOTE_CONTROL_SHUTTER_KEY_PRESS.ordinal(),
			ID.REMOTE_CONTROL_SHUTTER_KEY_DISABLE.ordinal(),
			ID.REMOTE_CONTROL_RECORD_KEY_NORMAL.ordinal(),
			ID.REMOTE_CONTROL_RECORD_KEY_PRESS.ordinal(),
			ID.REMOTE_CONTROL_RECORD_KEY_DISABLE.ordinal(),
			ID.REMOTE_CONTROL_SETUP_SELECT.ordinal(),
			ID.REMOTE_CONTROL_SETUP_UNSELECT.ordinal(),
			ID.REMOTE_CONTROL_SETUP_DISABLE.ordinal(),
			ID.REMOTE_CONTROL_ZOOMING_SELECT.ordinal(),
			ID.REMOTE_CONTROL_ZOOMING_UNSELECT.ordinal(),
			ID.REMOTE_CONTROL_ZOOMING_DISABLE.ordinal(),
			ID.REMOTE_CONTROL_ZOOMBAR_BG.ordinal(),
			ID.REMOTE_CONTROL_TELEBAR.ordinal(),
			ID.REMOTE_CONTROL_WIDEBAR.ordinal(),
			ID.REMOTE_CONTROL_LAYOUT_SHUTTER.ordinal(),
			ID.REMOTE_CONTROL_LAYOUT_SHUTTER_DISABLE.ordinal(),
			ID.REMOTE_CONTROL_LAYOUT_VIDEO.ordinal(),
			ID.REMOTE_CONTROL_LAYOUT_VIDEO_DISABLE.ordinal(),
			ID.REMOTE_CONTROL_SETTINGCHOOSE_SHUTTER_BG.ordinal(),
			ID.REMOTE_CONTROL_SETTINGCHOOSE_MOVIE_BG.ordinal(),
			ID.REMOTE_CONTROL_MIRROR_ENABLE.ordinal(),
			ID.REMOTE_CONTROL_MIRROR_ENABLE_GRAY.ordinal(),
			ID.REMOTE_CONTROL_MIRROR_DISABLE.ordinal(),
			ID.REMOTE_CONTROL_MIRROR_DISABLE_GRAY.ordinal(),
			ID.REMOTE_CONTROL_REC_POINT.ordinal(),
			ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_0.ordinal(),
			ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_1.ordinal(),
			ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_2.ordinal(),
			ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_3.ordinal(),
			ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_4.ordinal(),
			ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_5.ordinal(),
			ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_6.ordinal(),
			ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_7.ordinal(),
			ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_8.ordinal(),
			ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_9.ordinal(),
			ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_COLON.ordinal(),
			ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_LEFT_SQUARE_BRACKET.ordinal(),
			ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_RIGHT_SQUARE_BRACKET
					.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_BATTERY_CHARGING.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_BATTERY_EMPTY.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_BATTERY_FULL.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_BATTERY_HALF.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_BATTERY_LOW.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_SHUTTER_MODE_A.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_SHUTTER_MODE_P_A.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_SHUTTER_MODE_ART.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_MAKEUP_ON.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_MAKEUP_OFF.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_EV_0.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_EV_NEGATIVE03.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_EV_NEGATIVE07.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_EV_NEGATIVE10.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_EV_NEGATIVE13.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_EV_NEGATIVE17.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_EV_NEGATIVE20.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_EV_POSITIVE03.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_EV_POSITIVE07.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_EV_POSITIVE10.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_EV_POSITIVE13.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_EV_POSITIVE17.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_EV_POSITIVE20.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_FOCUS_AF.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_FOCUS_INFINITY.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_FOCUS_MACRO.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_FOCUS_SUPERMACRO.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_ISO_AUTO.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_ISO_100.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_ISO_200.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_ISO_400.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_ISO_800.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_ISO_1600.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_ISO_3200.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_ISO_6400.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_SELFTIMER_2.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_SELFTIMER_5.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_SELFTIMER_DOUBLE.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_WB_AUTO.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_WB_INDOOR.ordinal(),
			ID.REMOTESHUTTER_CAMERASTATUS_WB_OUTDOOR.ordinal(),
			/*toolbar*/
			ID.REMOTE_CONTROL_TOOLBAR_BG.ordinal(),
			ID.REMOTE_CONTROL_TOOLBAR_CAMERALINK_SELECT.ordinal(),
			ID.REMOTE_CONTROL_TOOLBAR_CAMERALINK_UNSELECT.ordinal(),
			ID.REMOTE_CONTROL_TOOLBAR_CAMERALINK_DISABLE.ordinal(),
			ID.REMOTE_CONTROL_TOOLBAR_WLANSETTING_SELECT.ordinal(),
			ID.REMOTE_CONTROL_TOOLBAR_WLANSETTING_UNSELECT.ordinal(),
			ID.REMOTE_CONTROL_TOOLBAR_WLANSETTING_DISABLE.ordinal(),
			ID.REMOTE_CONTROL_TOOLBAR_MYALBUM_SELECT.ordinal(),
			ID.REMOTE_CONTROL_TOOLBAR_MYALBUM_UNSELECT.ordinal(),
			ID.REMOTE_CONTROL_TOOLBAR_MYALBUM_DISABLE.ordinal(),
			ID.REMOTE_CONTROL_TOOLBAR_REMOTESHUTTER_SELECT.ordinal(),
			ID.REMOTE_CONTROL_TOOLBAR_FLASH_STANDBY.ordinal()
	};
	/**
	 * Digit and punctuation glyphs, kept in the same order as textSequence, so a character's index
	 * in textSequence selects its glyph.
	 */
	private BitmapDrawable[] time_text_resources = null;
	/**
	 * Characters that have glyphs: '0' to '9' are indexes 0 to 9, ':' is 10, '[' is 11 and ']' is
	 * 12. Any other character, such as a space, gets index -1 and clears its frame.
	 */
	private String textSequence = "0123456789:[]";

	/**
	 * Posts cmd to this screen's handler after delay milliseconds. Once RemoteCtrl_UiObjectRelease
	 * has set the handler to null, the call does nothing.
	 */
	@Override
	public void UI_sendMsg(int cmd, long delay) {
		if (RemoteCtrlHandler != null) {
			Message m = RemoteCtrlHandler.obtainMessage();
			m.what = cmd;
			RemoteCtrlHandler.sendMessageDelayed(m, delay);
		}
	}

	/**
	 * Loads the layout and screen size, turns on hardware acceleration where allowed, loads the
	 * bitmaps, and posts 2 for the rest of the setup.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, as the platform requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无title
		setContentView(R.layout.layout_remote_control);// 设置布局
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		this.screenWidth = display.getWidth();
		this.screenHeight = display.getHeight();

		UI_ModeMain.Log("EXILIM_RemoteCtrl", "sdk version:" + Build.VERSION.SDK_INT
				+ android.os.Build.MODEL, 0);

		// FLAG_HARDWARE_ACCELERATED exists from API level 11, and one device model, compared by
		// name, is left without it. The mask limits the change to that flag.
		if (android.os.Build.VERSION.SDK_INT >= 11
				&& !android.os.Build.MODEL.equals("ME172V")) {
			getWindow().setFlags(0x01000000,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			UI_ModeMain.Log("EXILIM_RemoteCtrl", "REMOTE CONTROL HW ACCELERATED", 0);
		}

		// Bitmaps are loaded before message 2, because the init methods there draw their
		// backgrounds from OsdLib.
		RemoteCtrl_OsdResourceInit();

		// The rest of the setup runs on a later pass of the looper. onResume posts 3 after this,
		// and with both at zero delay, 2 is handled first.
		UI_sendMsg(2, 0L);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	/**
	 * Every return to this screen posts 3, which decides how the preview restarts.
	 */
	@Override
	public void onResume() {
		super.onResume();
		UI_ModeMain.Log("EXILIM_RemoteCtrl", "onResume ", 1);
		UI_sendMsg(3, 0L);
	}

	@Override
	public void onPause() {
		super.onPause();
		UI_ModeMain.Log("EXILIM_RemoteCtrl", "onPause ", 1);
	}

	@Override
	public void onStop() {
		super.onStop();
		UI_ModeMain.Log("EXILIM_RemoteCtrl", "onStop ", 1);
	}

	/**
	 * Recycles both frame slots, then releases bitmaps and views. RemoteCtrl_OsdResourceRelease
	 * must run before RemoteCtrl_UiObjectRelease, because it calls methods on views that the
	 * latter sets to null. Clearing bBeforeActivityNotDeatroy lets a waiting message 6 go ahead.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		UI_ModeMain.Log("EXILIM_RemoteCtrl", "onDestroy ", 1);
		if (bm[0] != null && !bm[0].isRecycled()) {
			bm[0].recycle();
		}
		if (bm[1] != null && !bm[1].isRecycled()) {
			bm[1].recycle();
		}
		RemoteCtrl_OsdResourceRelease();
		RemoteCtrl_UiObjectRelease();

		System.gc();
		modeMain.bBeforeActivityNotDeatroy=false;
		modeMain = null;

	}

	/**
	 * Each user interaction resets the idle checker, if one is running.
	 */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		if (modeMain != null && modeMain.checkIdle != null) {
			modeMain.checkIdle.touch();
		}
	}

	/**
	 * The back key is consumed (true) even while BACK_KEY is disabled. It closes the innermost
	 * open overlay, leaves display mode, or at the top level ends the app. Other keys go to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UI_ModeMain.Log("EXILIM_RemoteCtrl", "KEYCODE_BACK ", 1);

			if (modeMain != null
					&& modeMain.UI_IsKeyEnable(General.BACK_KEY)) {
				if (InMenu == General.MENU_SUB) {
					modeMain.sendUiMsg(563);
				} else if (InMenu == General.MENU_MAIN) {
					modeMain.sendUiMsg(561);
				} else if (InMenu == General.MENU_ZOOM) {
					modeMain.sendUiMsg(568);
				} else if (InMenu == General.MENU_HOTKEY) {
					modeMain.sendUiMsg(566);
				} else if (modeMain.remoteDisp) {
					modeMain.remoteDisp = false;
	                modeMain.exitRemoteDisp = true;
	                remotectrlDispLayout.setVisibility(View.INVISIBLE);
	                DispBtnLayout.setVisibility(View.INVISIBLE);
	                setAllButtonEnable();
	                shutterButtonInit();
	                shutterButton.setEnabled(true);
		            modeMain.sendUiMsg(547);
				} else {
					// At the top level, keys are locked and message 1 closes the socket and kills
					// the process.
					modeMain.remoteDisp = false;
					modeMain.UI_DisableKey(General.ALL_KEY);
					modeMain.EndLayoutKey_Remote = General.BACK_KEY;
					modeMain.sendUiMsg(1);
				}
			}
		} else{
			UI_ModeMain.Log("EXILIM_RemoteCtrl", "keyCode " + keyCode,1);
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	/**
	 * Loads the listed bitmaps, then builds the glyph table. Its order must follow textSequence,
	 * or times and counts would show the wrong characters.
	 */
	private void RemoteCtrl_OsdResourceInit() {
		OsdLib.GetBitmapFormResource(this, ResourceIdList);
		time_text_resources = new BitmapDrawable[] {
				OsdLib.GetBitmap(ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_0),
				OsdLib.GetBitmap(ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_1),
				OsdLib.GetBitmap(ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_2),
				OsdLib.GetBitmap(ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_3),
				OsdLib.GetBitmap(ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_4),
				OsdLib.GetBitmap(ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_5),
				OsdLib.GetBitmap(ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_6),
				OsdLib.GetBitmap(ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_7),
				OsdLib.GetBitmap(ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_8),
				OsdLib.GetBitmap(ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_9),
				OsdLib.GetBitmap(ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_COLON),
				OsdLib.GetBitmap(ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_LEFT_SQUARE_BRACKET),
				OsdLib.GetBitmap(ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_RIGHT_SQUARE_BRACKET) };
	}
	
	/**
	 * Detaches backgrounds from the views before OsdLib.RecycleBitmap frees the batch at the end.
	 */
	private void RemoteCtrl_OsdResourceRelease()
	{
    	/***********************OSD without event******************************/
		/* bg resource */
		mainMenuBg.setBackgroundDrawable(null);
		subMenuBg.setBackgroundDrawable(null);
		thumbButton.setBackgroundDrawable(null);
		remoteTypeLayout.setBackgroundDrawable(null);
		remoteTypeThumbFrame.setBackgroundDrawable(null);
		remoteChooseLayout.setBackgroundDrawable(null);
		remoteTypeSwitchLayout.setBackgroundDrawable(null);
		
    	/***********************OSD with event********************************/
		/* bg resource */
		settingButton.setBackgroundDrawable(null);
		shutterButton.setBackgroundDrawable(null);
		mirrorButton.setBackgroundDrawable(null);
		dispButton.setBackgroundDrawable(null);
		zoomButton.setBackgroundDrawable(null);
		exitDispButtonPort.setBackgroundDrawable(null);
		shutterDispPortButton.setBackgroundDrawable(null);
		if(null != teleButton)
		    teleButton.setBackgroundDrawable(null);
		if(null != wideButton)
		    wideButton.setBackgroundDrawable(null);
		
		if(null != flashMenuContentLayout)
			flashMenuContentLayout.setBackgroundDrawable(null);
		if(null != zoombarLayout)
			zoombarLayout.setBackgroundDrawable(null);
		
		toolbarLayout.setBackgroundDrawable(null);
		controlModeButton.setBackgroundDrawable(null);
		browseCameraModeButton.setBackgroundDrawable(null);
		WLANSettingModeButton.setBackgroundDrawable(null);
		browsePictureModeButton.setBackgroundDrawable(null);
		recordPoint.setBackgroundDrawable(null);
		evIcon.setBackgroundDrawable(null);
		shuttermodeIcon.setBackgroundDrawable(null);
		makeupIcon.setBackgroundDrawable(null);
		wbIcon.setBackgroundDrawable(null);
		timerIcon.setBackgroundDrawable(null);
		batteryIcon.setBackgroundDrawable(null);
		
		for (int i = 0; i < recordTimeFrames.length; i++)
		{
			recordTimeFrames[i].setBackgroundDrawable(null);
		}
		
		// The glyph table only holds references into the batch, so it is cleared rather than
		// recycled.
		for (int i = 0; i < time_text_resources.length; i++)
		{
			time_text_resources[i] = null;
		}
		time_text_resources = null;
		
		OsdLib.RecycleBitmap(ResourceIdList);
		ResourceIdList = null;
	}
	
	/**
	 * Drops views, listeners, frame bitmaps and the wake lock after the shared bitmaps were
	 * released. Afterwards RemoteCtrlHandler and RemoteCtrlProcess are null, so UI_sendMsg posts
	 * nothing.
	 */
	private void RemoteCtrl_UiObjectRelease()
	{
		previewFrame.setImageBitmap(null);

		if (bm != null)
		{
			if (null != bm[0] && !bm[0].isRecycled())
			{
				bm[0].recycle();
				bm[0] = null;
			}

			if (null != bm[1] && !bm[1].isRecycled())
			{
				bm[1].recycle();
				bm[1] = null;
			}
		}
		// thumbBg is decoded by this screen rather than taken from OsdLib, so it is recycled here.
		if (null != thumbBg)
		{
			thumbBg.recycle();
			thumbBg = null;
		}

		previewFrame = null;
		previewFrameDisp = null;
		mainMenuLayout = null;
		mainMenuBg = null;
		subMenuLayout = null;
		subMenuBg = null;
		flashMenuLayout = null;
		zoomLayout = null;
		
		remoteTypeLayout = null;
		remoteTypeThumbFrame = null;
		remoteChooseLayout = null;

		settingButton.setOnTouchListener(null);
		settingButton = null;
		
		mirrorButton.setOnTouchListener(null);
		mirrorButton = null;
		
		dispButton.setOnTouchListener(null);
		dispButton = null;
		exitDispButtonPort.setOnTouchListener(null);
		exitDispButtonPort = null;
		shutterDispPortButton.setOnTouchListener(null);
		shutterDispPortButton = null;
		zoombarLayout = null;
		seekbarContentLayout = null;
        if(zoomSeekbar != null){
        	zoomSeekbar.release();
        }
		zoomSeekbar = null;
    	zoomButton.setOnTouchListener(null);
    	zoomButton.setOnClickListener(null);
		zoomButton = null;
	    if(null != teleButton)	{
	    	teleButton.setOnTouchListener(null);
	    	teleButton.setOnClickListener(null);
		    teleButton = null;		    
	    }
	    if(null != wideButton)	{
	    	wideButton.setOnTouchListener(null);
	    	wideButton.setOnClickListener(null);
	    	wideButton = null;
	    }

		shutterButton.setOnTouchListener(null);
		shutterButton = null;								
		remoteTypeSwitchLayout.setOnTouchListener(null);
		remoteTypeSwitchLayout = null;

		toolbarLayout = null;
		controlModeButton.setOnTouchListener(null);
		controlModeButton.setOnClickListener(null);
		controlModeButton = null;
		
		browseCameraModeButton.setOnTouchListener(null);
		browseCameraModeButton.setOnClickListener(null);
		browseCameraModeButton = null;
		
		WLANSettingModeButton.setOnTouchListener(null);
		WLANSettingModeButton.setOnClickListener(null);
		WLANSettingModeButton = null;
		
		browsePictureModeButton.setOnTouchListener(null);
		browsePictureModeButton.setOnClickListener(null);
		browsePictureModeButton = null;
        
		timerCountText = null;
		timerCountTextDisp = null;

		previewWaitBar = null;
		previewWaitBarDisp = null;

		bmOpt = null;
		mWifiManager =null;
		// Message 6 may already have released the lock, so it is released only if it is still
		// held.
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		wakeLock = null;
		
		RemoteCtrlHandler = null;
		RemoteCtrlProcess = null;
		if(null != subMenuAdapter)	{
			subMenuAdapter.recycleAllMemory();
			subMenuAdapter = null;
		}
		mainMenuAdapter = null;
		
		if(null != flashMenuContentLayout)	{
			flashMenuContentLayout.setBackgroundDrawable(null);
			flashMenuContentLayout = null;
		}
		if(null != flashHotKeyMenu)	{
			flashHotKeyMenu.release();
			flashHotKeyMenu = null;
		}
		
		lstMainOptionName = null;
		lstMainChoiceName = null;
		lstSubOptionName = null;
		optionMainListView = null;
		optionSubListView = null;
		
		ShutterMainOption = null;
		VideoMainOption = null;
		EVOption = null;
		TimerOption = null;
		PhotoSizeOption = null;
		WBOption = null;
		SyncSaveOption = null;
		AutoRotateOption = null;
		
		recordInfoLayout = null;
		recordTimeLayout = null;
		recordPoint = null;
		recordTimeFrames = null;
		remainTimeFrames = null;

		evIcon = null;
		shuttermodeIcon = null;
		makeupIcon = null;
		wbIcon = null;
		timerIcon = null;
		batteryIcon = null;
	}
	
	/**
	 * Builds the screen in a fixed order: display-mode parts first, then the menu lists, overlays,
	 * menu data and the main controls. The lists and the option data must exist before a menu is
	 * opened, since initMainMenuView and initSubMenuView fill the former from the latter.
	 */
	public void UI_RemoteCtrl_UiInit()
	{
		displayFunctionInit();
		lstMainOptionName = new ArrayList<String>();
    	lstMainChoiceName = new ArrayList<String>();
    	lstSubOptionName = new ArrayList<String>();
	    initMainMenuLayout();
	    initSubMenuLayout();
	    initZoomLayout();
	    
	    initMenuData();
	    previewWaitBarInit();
		previewFrameInit();
		timerCountTextInit();
		warningMsgTextInit();
		settingButtonInit();
		remoteTypeLayoutInit();
		remoteTypeSwitchLayoutInit();
		zoomButtonInit();
		dispButtonInit();
		MirrorButtonInit();
		shutterButtonInit();
		thumbButtonInit();
		recordInfoInit();
		captureInfoInit();
		toolbarLayoutInit();
		remoteChooseTopInit();
		controlButtonInit();
		browseCameraModeButtonInit();
		WLANSettingModeButtonInit();
		browsePictureModeButtonInit();
	}
	
	/**
	 * Display-mode preview, black and hidden until display mode is entered.
	 */
	public void previewFrameDispInit()
	{
		previewFrameDisp = (ImageView)findViewById(R.id.remoteControl_PreviewDisp);
		previewFrameDisp.setBackgroundColor(this.getResources().getColor(R.color.black));
		previewFrameDisp.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Display-mode spinner, visible until 514 hides it.
	 */
	public void previewWaitBarDispInit()
	{
	    previewWaitBarDisp = (ProgressBar) findViewById(R.id.remoteControl_viewWaitBarDisp);
		previewWaitBarDisp.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Normal preview on a black background; frames arrive through 515.
	 */
	public void previewFrameInit()
	{
		previewFrame = (ImageView)findViewById(R.id.remoteControl_Preview);
		previewFrame.setBackgroundColor(this.getResources().getColor(R.color.black));
	}
	
    /**
     * Normal spinner, shown until 514 reports live view running and shown again by 518 after each
     * capture.
     */
    public void previewWaitBarInit()
    {
    	previewWaitBar = (ProgressBar) findViewById(R.id.remoteControl_viewWaitBar);
    	previewWaitBar.setVisibility(View.VISIBLE);
    }
    
    public void toolbarLayoutInit()
    {
    	toolbarLayout = (LinearLayout) findViewById(R.id.remoteControl_ToolBarLayout);
        toolbarLayout.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_BG));
    }
    
    /**
     * The settings-choice layout is hidden while its background is picked by mode, then shown; 532
     * swaps the background when the mode changes.
     */
    public void remoteChooseTopInit()
	{
	    remoteChooseLayout = (LinearLayout) findViewById(R.id.remoteControl_ControlSettingLayout);
	    remoteChooseLayout.setVisibility(View.INVISIBLE);
	    
	    if(false == modeMain.bRecType)//Shoot Mode
	    {
	    	remoteChooseLayout.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SETTINGCHOOSE_SHUTTER_BG));
	    }
	    else//Movie Mode
	    {
	    	remoteChooseLayout.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SETTINGCHOOSE_MOVIE_BG));
	    }
	    
	    remoteChooseLayout.setVisibility(View.VISIBLE);
	}

	
	/**
	 * Main menu overlay. A press on it posts 564 and closes all menus; the listener returns false,
	 * so normal touch handling continues.
	 */
	private void initMainMenuLayout()
	{
		mainMenuLayout = (LinearLayout)findViewById(R.id.remoteControl_menu_layout);
		mainMenuBg = (LinearLayout)findViewById(R.id.remoteControl_menu_bg);

		mainMenuLayout.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event)	{
				if(event.getAction() == MotionEvent.ACTION_DOWN)	{
					modeMain.sendUiMsg(564);
				}
				
				if(event.getAction() == MotionEvent.ACTION_MOVE)	{
					
				}
				if(event.getAction() == MotionEvent.ACTION_UP)	{
				}
				return false;
			}
		});
		
		// An empty click listener makes the overlay clickable, so the platform treats touches on
		// it as consumed and they do not reach the preview and buttons beneath.
		mainMenuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Submenu overlay, handled like the main menu overlay. The press is ignored unless
	 * REMOTE_CTRL_SUBMENU_LAYOUT_KEY is enabled, as it is once a main-menu row opens a submenu.
	 */
	private void initSubMenuLayout()
	{
		subMenuLayout = (LinearLayout)findViewById(R.id.remoteControl_submenu_layout);
		subMenuBg = (LinearLayout)findViewById(R.id.remoteControl_submenu_bg);
		
		subMenuLayout.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event)	{
				if(event.getAction() == MotionEvent.ACTION_DOWN)	{
					if(modeMain.UI_IsKeyEnable(General.REMOTE_CTRL_SUBMENU_LAYOUT_KEY) == false) {
						return false;
					}
					modeMain.sendUiMsg(564);
				}
				
				if(event.getAction() == MotionEvent.ACTION_MOVE)	{
					
				}
				if(event.getAction() == MotionEvent.ACTION_UP)	{
				}
				return false;
			}
		});
		subMenuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Display-mode record bar: a black strip with the record dot and seven glyph frames for
	 * H:MM:SS, hidden until recording runs in display mode.
	 */
	private void recordInfoDispInit()
	{
	    recordInfoDispLayout = (LinearLayout) findViewById(R.id.remoteControlDispPortrait_recordInfoLayout);
	    recordInfoDispLayout.setBackgroundColor(0xff000000);
	    recordInfoDispLayout.setVisibility(View.INVISIBLE);
	    
	    /*************************record time layout*************************/
		recordTimeDispLayout = (LinearLayout) findViewById(R.id.remoteControlDispPortrait_recordTimeLayout);
		recordPointDisp = (FrameLayout) findViewById(R.id.remoteControlDispPortrait_recordTimeRecPoint);
		recordPointDisp.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_REC_POINT));
		int[] recordTimeDisplayoutId = { R.id.remoteControlDispPortrait_recordTimeHour,
										R.id.remoteControlDispPortrait_recordTimeColon0, 
										R.id.remoteControlDispPortrait_recordTimeMin0, 
										R.id.remoteControlDispPortrait_recordTimeMin1,  
										R.id.remoteControlDispPortrait_recordTimeColon1,
										R.id.remoteControlDispPortrait_recordTimeSec0,
										R.id.remoteControlDispPortrait_recordTimeSec1,
										};
		recordTimeDispFrames = new FrameLayout[recordTimeDisplayoutId.length];

		for(int i = 0; i < recordTimeDisplayoutId.length; i++)
		{
			recordTimeDispFrames[i] = (FrameLayout) findViewById(recordTimeDisplayoutId[i]);
		}
	}
	
	public void initRemoteCtrlDispLayout()
	{

		remotectrlDispLayout = (LinearLayout)findViewById(R.id.remoteControl_DispImageViewLayout);
		remotectrlDispLayout.setVisibility(View.INVISIBLE);
		
		DispBtnLayout = (LinearLayout)findViewById(R.id.remoteControl_DispBtnLayout);
		DispBtnLayout.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Zoom overlay. A press on it closes the zoom bar through 568 while the zoom key is enabled,
	 * and the empty click listener keeps touches from falling through.
	 */
	private void initZoomLayout() 
	{
		zoomLayout = (LinearLayout)findViewById(R.id.remoteControl_zoom_layout);
		
		zoomLayout.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event)	{
				if(event.getAction() == MotionEvent.ACTION_DOWN)	{
					if(modeMain.UI_IsKeyEnable(General.REMOTE_CTRL_ZOOM_KEY) == false) {
						return false;
					}
					modeMain.sendUiMsg(568);
				}
				
				if(event.getAction() == MotionEvent.ACTION_MOVE)	{
					
				}
				if(event.getAction() == MotionEvent.ACTION_UP)	{
				}
				return false;
			}
		});
		
		zoomLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	/**
	 * The first call builds the zoom bar, its seek bar, and the tele and wide buttons; later calls
	 * only move the pointer. The position rule is the same as in 539: steps 3 + 1 of 10 + 10 give
	 * 100 - 400 / 20 = 80.
	 */
	public void zoombarLayoutInit()
	{
		if (null != zoombarLayout)
		{
			if (0 == modeMain.gsUI.sSetup.nDZoom)
			{
				UI_ModeMain.Log("EXILIM_RemoteCtrl",
						"nDigitalZoomStep " + modeMain.gsUI.sSetup.nDigitalZoomStep, 1);
				zoomSeekbar.setPosition(100 - 100
						* ((modeMain.gsUI.sSetup.nDigitalZoomStep + modeMain.gsUI.sSetup.nOpticalZoomStep))
						/ (modeMain.gsUI.sSetup.nMaxDigitalZoomStep + modeMain.gsUI.sSetup.nMaxOpticalZoomStep));
			}
			else
			{
				zoomSeekbar.setPosition(100 - 100 * (modeMain.gsUI.sSetup.nOpticalZoomStep)
						/ modeMain.gsUI.sSetup.nMaxOpticalZoomStep);
			}
		}
		else
		{
			zoombarLayout = (LinearLayout) findViewById(R.id.remoteControl_ZoomBarLayout);
			zoombarLayout.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_ZOOMBAR_BG));

			seekbarContentLayout = (FrameLayout) findViewById(R.id.remoteControl_seekbar_content_layout);

			zoomSeekbar = new VerticalSeekBar(this, seekbarContentLayout,
					R.drawable.remoteshutter_zoompointer, false);
			
			// set zoom seek bar's point from the current zoom step
			if (0 == modeMain.gsUI.sSetup.nDZoom)
			{
				zoomSeekbar.setPosition(100 - 100
						* ((modeMain.gsUI.sSetup.nDigitalZoomStep + modeMain.gsUI.sSetup.nOpticalZoomStep))
						/ (modeMain.gsUI.sSetup.nMaxDigitalZoomStep + modeMain.gsUI.sSetup.nMaxOpticalZoomStep));
			}
			else
			{
				zoomSeekbar.setPosition(100 - 100 * (modeMain.gsUI.sSetup.nOpticalZoomStep)
						/ modeMain.gsUI.sSetup.nMaxOpticalZoomStep);
			}
			
			teleButtonInit();
	    	wideButtonInit();
		}
	}
	
	/**
	 * Background of the mode area and the thumbnail frame; the frame is hidden, with no image,
	 * until updateThumbnail draws a quick view.
	 */
	public void remoteTypeLayoutInit()
	{
		remoteTypeLayout = (LinearLayout) findViewById(R.id.remoteControl_RemoteTypeLayout);
		remoteTypeLayout.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_BG));
		remoteTypeThumbFrame = (ImageView)findViewById(R.id.remoteControl_ThumbFrame);
		remoteTypeThumbFrame.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_THUMBFRAME));
		remoteTypeThumbFrame.setImageBitmap(null);
		remoteTypeThumbFrame.setVisibility(View.INVISIBLE);
	}
	/**
	 * Still/movie switch. Its background follows bRecType, and 532 toggles the mode.
	 */
	public void remoteTypeSwitchLayoutInit(){
		remoteTypeSwitchLayout = (LinearLayout)findViewById(R.id.remoteControl_CameraVdoSwitchButton);
		remoteTypeSwitchLayout.setVisibility(View.VISIBLE);
		if (modeMain.bRecType){
			remoteTypeSwitchLayout.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_LAYOUT_VIDEO));
		}else{
			remoteTypeSwitchLayout.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_LAYOUT_SHUTTER));
		}
		
		remoteTypeSwitchLayout.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				// a press in the middle area of the switcher toggles the mode
				if(motionEvent.getAction() == MotionEvent.ACTION_DOWN
						&& motionEvent.getX() > ( remoteTypeSwitchLayout.getWidth()/4 )
						&& motionEvent.getX() < ( remoteTypeSwitchLayout.getWidth() * 3 / 4 )
						&& motionEvent.getY() > ( remoteTypeSwitchLayout.getHeight()/3 )
						&& motionEvent.getY() < ( remoteTypeSwitchLayout.getHeight() * 2 / 3 )	){

					// Worked: on a switch 200 by 90 pixels, a press counts only for x between 50
					// and 150 and y between 30 and 60, the middle half across and the middle third
					// down. All keys stay locked until 544, after the camera accepts the change.
					if ( ! modeMain.UI_IsKeyEnable( General.REMOTE_CTRL_TYPE_KEY ) ) return false;
					modeMain.UI_DisableKey( General.ALL_KEY );
					modeMain.sendUiMsg( 532 );
				}
				if ( motionEvent.getAction() == MotionEvent.ACTION_MOVE ){
					if ( motionEvent.getX() < 0 || motionEvent.getX() > remoteTypeSwitchLayout.getWidth() || motionEvent.getY() < 0 || motionEvent.getY() > remoteTypeSwitchLayout.getHeight()){
					}
				}
				if ( motionEvent.getAction() == MotionEvent.ACTION_UP ){
				}
				return false;
			}
		});
	}

	/**
	 * Initialize the sub-layout and widget of remote controler sub screen
	 */
	private void recordInfoInit(){
		// Normal record bar, black and hidden until movie mode shows it. It holds the record dot,
		// seven frames for elapsed H:MM:SS and nine for the bracketed remaining time.
		recordInfoLayout = (LinearLayout)findViewById(R.id.remoteControl_recordInfoLayout);
		recordInfoLayout.setBackgroundColor(Color.BLACK);
		recordInfoLayout.setVisibility(View.INVISIBLE);
		
		//recordTimeLayout
		recordTimeLayout = (LinearLayout)findViewById(R.id.remoteControl_recordTimeLayout);
		recordPoint = (FrameLayout)findViewById(R.id.remoteControl_recordTimeRecPoint);
		recordPoint.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_REC_POINT));
		
		int [] recordTimelayoutId = {
				R.id.remoteControl_recordTimeHour,
				R.id.remoteControl_recordTimeColon0, 
				R.id.remoteControl_recordTimeMin0, 
				R.id.remoteControl_recordTimeMin1,
				R.id.remoteControl_recordTimeColon1,
				R.id.remoteControl_recordTimeSec0,
				R.id.remoteControl_recordTimeSec1};
		
		//record time
		recordTimeFrames = new FrameLayout[recordTimelayoutId.length];
		for(int i = 0; i < recordTimelayoutId.length;i++){
			recordTimeFrames[i] = (FrameLayout)findViewById(recordTimelayoutId[i]);
		}
		
		int [] remainTimelayoutId = {R.id.remoteControl_remainTimeLeftSquare,
			    R.id.remoteControl_remainTimeHour,
			    R.id.remoteControl_remainTimeColon0, 
			    R.id.remoteControl_remainTimeMin0, 
			    R.id.remoteControl_remainTimeMin1,
			    R.id.remoteControl_remainTimeColon1,
			    R.id.remoteControl_remainTimeSec0,
			    R.id.remoteControl_remainTimeSec1,
			    R.id.remoteControl_remainTimeRightSquare};
			
		//remain time
		remainTimeFrames = new FrameLayout[remainTimelayoutId.length];
		for(int i = 0; i < remainTimelayoutId.length;i++){
			remainTimeFrames[i] = (FrameLayout)findViewById(remainTimelayoutId[i]);
		}
	}
	
	/**
	 * update the record information
	 * @param bRecord
	 * @param recordTime
	 * @param remainTime
	 */
	private void updateRecordInfo(boolean bRecord, long recordTime, long remainTime){
		String str;
		// While recording, the nine remaining-time frames are blanked and the elapsed time is
		// shown, 3725 s as 1:02:05. Otherwise the record frames are blanked and the remaining time
		// is shown in brackets. With the 15-second option (nRecordingTime 0) and more than 15 s
		// left, it shows [0:00:15].
		if(bRecord){
			setRemainTime("         ");		  
			recordPoint.setVisibility(View.VISIBLE);
			str = String.format("%01d:%02d:%02d", recordTime/3600, (recordTime/60)%60, recordTime%60);
			setRecordTime(str);
		}else{
			recordPoint.setVisibility(View.INVISIBLE);
			if(modeMain.gsUI.sSetup.nRecordingTime == 0 && modeMain.gsUI.sSetup.nRemainVideoSec > 15){
				setRecordTime("       ");	
				str = "[0:00:15]";
				setRemainTime(str);				
			}else{
				setRecordTime("       ");	
				// Capped at 35999 s (9:59:59) because the hour has a single frame: 36000 s would
				// format as [10:00:00], ten characters for nine frames. For example, 40000 shows
				// [9:59:59] and 754 shows [0:12:34].
				remainTime= (remainTime > 35999) ? 35999 : remainTime;
				str = String.format("[%01d:%02d:%02d]", remainTime/3600, (remainTime/60)%60, remainTime%60);
				setRemainTime(str);
			}			
		}		
	}

	/**
	 * Null is ignored; otherwise one glyph per character is drawn into the seven record frames.
	 */
	private void setRecordTime(String time){
		if(time != null){
			setSerialBitmaps(time, recordTimeFrames);
		}
	}
	
	/**
	 * Same for the nine remaining-time frames.
	 */
	private void setRemainTime(String time){
		if(time != null){
			setSerialBitmaps(time, remainTimeFrames);
		}
	}
	
	/**
	 * Set the Serial BitmapDrawable for the layout that have complex 
	 * effects, such as time or remain number
	 * @param time
	 * @param frameLayouts
	 */
	private void setSerialBitmaps(String time, FrameLayout[] frameLayouts){
		// This local count hides the field of the same name, so drawing text does not move the bm
		// slot index.
		int count = 0;
		UI_ModeMain.Log("EXILIM_RemoteCtrl", "time:" + time + " frameLayouts:" + frameLayouts.length, 2);
		// Each character is looked up in textSequence, and frameLayouts must have at least as many
		// entries as the string has characters. "1:02:05" draws the glyphs 1, colon, 0, 2, colon,
		// 0 and 5, and a space clears its frame.
		for(int i = 0;i < time.length();i++){
			count = textSequence.indexOf(time.substring(i, i + 1));
			if(count != -1){
				frameLayouts[i].setBackgroundDrawable(time_text_resources[count]);
			}else{
				frameLayouts[i].setBackgroundDrawable(null);
			}
		}
	}
	/////**************///Disp
	private void updateRecordInfoDisp(boolean bRecord, long recordTime, long remainTime){
		// Display-mode twin of updateRecordInfo, with the same formats, the same 35999-second cap
		// and the same 15-second rule, drawn through the display-mode setters.
		String str;
		if(bRecord){
			setRemainTimeDisp("         ");
			recordPointDisp.setVisibility(View.VISIBLE);
			str = String.format("%01d:%02d:%02d", recordTime/3600, (recordTime/60)%60, recordTime%60);
			setRecordTimeDisp(str);
		}else{
			recordPointDisp.setVisibility(View.INVISIBLE);
			if(modeMain.gsUI.sSetup.nRecordingTime == 0 && modeMain.gsUI.sSetup.nRemainVideoSec > 15){
				setRecordTimeDisp("       ");
				str = "[0:00:15]";
				setRemainTimeDisp(str);
			}else{
				setRecordTimeDisp("       ");
				remainTime= (remainTime > 35999) ? 35999 : remainTime;
				str = String.format("[%01d:%02d:%02d]", remainTime/3600, (remainTime/60)%60, remainTime%60);
				setRemainTimeDisp(str);
			}
		}
	}
	
	/**
	 * Writes the seven display-mode record frames.
	 */
	private void setRecordTimeDisp(String time){
		if(time != null){
			setSerialBitmaps(time, recordTimeDispFrames);
		}
	}
	
	private void setRemainTimeDisp(String time){
		if(time != null){
			setSerialBitmapsDisp(time, remainTimeFrames);
		}
	}
	
	/**
	 * Same character lookup as setSerialBitmaps.
	 */
	private void setSerialBitmapsDisp(String time, FrameLayout[] frameLayouts){
		int count = 0;
		UI_ModeMain.Log("EXILIM_RemoteCtrl", "time:" + time + " frameLayouts:" + frameLayouts.length, 2);		
		for(int i = 0;i < time.length();i++){
			count = textSequence.indexOf(time.substring(i, i + 1));
			if(count != -1){
				frameLayouts[i].setBackgroundDrawable(time_text_resources[count]);
			}else{
				frameLayouts[i].setBackgroundDrawable(null);
			}
		}	
	}

	////////////////Disp
	/**
	 * Initialize the layouts and items about capture information
	 */
	private void captureInfoInit(){
		// Capture info bar: a black strip with EV, shutter-mode, white-balance, make-up, timer and
		// battery icons, plus seven frames for the bracketed count of remaining shots.
		captureInfoLayout = (LinearLayout)findViewById(R.id.remoteControl_captureInfoLayout);
		//remain number layout
		remainNumberLayout= (LinearLayout)findViewById(R.id.remoteControl_RemainNumberLayout);
		
		captureInfoLayout.setBackgroundColor(Color.BLACK);
		evIcon = (FrameLayout)findViewById(R.id.remoteControl_evIcon);
		shuttermodeIcon = (FrameLayout)findViewById(R.id.remoteControl_shuttermodeIcon);
		wbIcon = (FrameLayout)findViewById(R.id.remoteControl_wbIcon);
		makeupIcon = (FrameLayout)findViewById(R.id.remoteControl_makeupIcon);
		timerIcon = (FrameLayout)findViewById(R.id.remoteControl_timerIcon);
		batteryIcon = (FrameLayout)findViewById(R.id.remoteControl_batteryIcon);
		
		//remain number frames
		int [] remainNumberlayoutId = { R.id.remoteControl_RemainNumber0,
					      R.id.remoteControl_RemainNumber1,
					      R.id.remoteControl_RemainNumber2, 
					      R.id.remoteControl_RemainNumber3, 
					      R.id.remoteControl_RemainNumber4,
					      R.id.remoteControl_RemainNumber5,
					      R.id.remoteControl_RemainNumber6};
		remainNumberFrames = new FrameLayout[remainNumberlayoutId.length];
		for(int i = 0; i < remainNumberlayoutId.length;i++){
			remainNumberFrames[i] = (FrameLayout)findViewById(remainNumberlayoutId[i]);
		}
	}
	
	/**
	 * update the capture information bar, EV, shuttermode, wb,
	 * makeup, selftimer, battery
	 */
	private void updateCaptureInfo(){
		/**********EV**********/
		switch(modeMain.gsUI.sSetup.nEVCompensation){
		// Index 0 is +2.0 EV and 12 is -2.0, in thirds, with 6 as 0: the same order as EVOption. A
		// value outside 0 to 12 leaves the previous icon in place.
		case 0:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_POSITIVE20));
			break;
		case 1:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_POSITIVE17));
			break;
		case 2:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_POSITIVE13));
			break;
		case 3:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_POSITIVE10));
			break;
		case 4:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_POSITIVE07));
			break;
		case 5:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_POSITIVE03));
			break;
		case 6:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_0));
			break;
		case 7:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_NEGATIVE03));
			break;
		case 8:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_NEGATIVE07));
			break;
		case 9:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_NEGATIVE10));
			break;
		case 10:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_NEGATIVE13));
			break;
		case 11:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_NEGATIVE17));
			break;
		case 12:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_NEGATIVE20));
			break;
		}
		
		/*********WB*********/
		switch(modeMain.gsUI.sSetup.nWB){
		// Auto, indoor and outdoor, in the order of WBOption.
		case 0:
			wbIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_WB_AUTO));
			break;
		case 1:
			wbIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_WB_INDOOR));
			break;
		case 2:
			wbIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_WB_OUTDOOR));
			break;
		}
		
		/*********Selftimer*********/
		switch(modeMain.gsUI.sSetup.nTimerType){
		// 0 (off) clears the icon and 1 shows the five-second timer; any other value keeps the
		// last icon.
		case 0:
			timerIcon.setBackgroundDrawable(null);
			break;
		case 1:
			timerIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_SELFTIMER_5));
			break;
		}
		
		/************shuttermode****************/
		switch(modeMain.gsUI.sSetup.nShutterMode){
			// The icon for mode 0 depends on the model check on modeMain; modes 1 to 7 all use the
			// ART icon.
			case 0:
				if( modeMain.bIsCASIO1371_Extend() ){
					shuttermodeIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_SHUTTER_MODE_P_A));
				}else{
					shuttermodeIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_SHUTTER_MODE_A));
				}
				break;
			case 1:
				shuttermodeIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_SHUTTER_MODE_ART));
				break;
			case 2:
				shuttermodeIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_SHUTTER_MODE_ART));
				break;
			case 3:
				shuttermodeIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_SHUTTER_MODE_ART));
				break;
			case 4:
				shuttermodeIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_SHUTTER_MODE_ART));
				break;
			case 5:
				shuttermodeIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_SHUTTER_MODE_ART));
				break;
			case 6:
				shuttermodeIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_SHUTTER_MODE_ART));
				break;	
			case 7:
				shuttermodeIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_SHUTTER_MODE_ART));
				break;		
		}
		
		/*************Makeup*******************/
		switch(modeMain.gsUI.sSetup.nMakeup){
			// 0 is off and 1 is on, as in MakeupOption.
			case 0:
				makeupIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_MAKEUP_OFF));
				break;
			case 1:
				makeupIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_MAKEUP_ON));
				break;	
		}
		
		/*************Battery*********************/
		if(modeMain.gsUI.sSetup.nBattery == 3){
			// Levels 3, 2 and 1 map to full, half and low, 128 maps to charging, and any other
			// value, 0 included, maps to empty.
			batteryIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_BATTERY_FULL));
		}else if(modeMain.gsUI.sSetup.nBattery == 2){
			batteryIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_BATTERY_HALF));
		}else if(modeMain.gsUI.sSetup.nBattery == 1){
			batteryIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_BATTERY_LOW));
		}else if(modeMain.gsUI.sSetup.nBattery == 128){		
			batteryIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_BATTERY_CHARGING));
		}else{
			batteryIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_BATTERY_EMPTY));
		}   	
		
		/*************Remain number*************/
		String remainStr = String.format("[%5d]", modeMain.gsUI.sSetup.nRemainNum);
		// Remaining shots are padded to five characters, so 42 becomes [   42]. That is seven
		// characters for the seven frames, and the spaces clear their frames. Counts up to 99999
		// fit.
		setRemainNumber(remainStr);
	}  
        
	private void setRemainNumber(String number){
		setSerialBitmaps(number, remainNumberFrames);
	}

	/**
	 * Key lock used by the buttons here. On ACTION_DOWN, if this button's key is enabled, every
	 * other key is disabled (ALL_KEY ^ key removes only this key's bit from the mask) and the
	 * pressed image is shown. Dragging outside re-enables all keys, and ACTION_UP restores the
	 * image. The listener returns false, so the button's own handling still runs and onClick fires
	 * on release inside it.
	 */
	public void settingButtonInit() {
		settingButton = (Button) findViewById(R.id.remoteControl_ControlSettingButton);
		settingButton.setBackgroundDrawable(OsdLib
				.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SETUP_UNSELECT));
		settingButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (modeMain
							.UI_IsKeyEnable(General.REMOTE_CTRL_SETUP_KEY) == false)
						return false;
					modeMain.UI_DisableKey(General.ALL_KEY ^ General.REMOTE_CTRL_SETUP_KEY);
					settingButton.setBackgroundDrawable(OsdLib
							.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SETUP_SELECT));
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// finger dragged outside the button: release the key lock
					if ((event.getX() < 0 || event.getX() > settingButton
							.getWidth())
							|| (event.getY() < 0 || event.getY() > settingButton
									.getHeight())) {
						if (modeMain
								.UI_IsKeyEnable(General.REMOTE_CTRL_SETUP_KEY) == false)
							return false;
						modeMain.UI_EnableKey(General.ALL_KEY);
						settingButton
								.setBackgroundDrawable(OsdLib
										.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SETUP_UNSELECT));
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					settingButton.setBackgroundDrawable(OsdLib
							.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SETUP_UNSELECT));
				}
				return false;
			}
		});

		settingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click acts only if the key survived the press. It locks all keys and lets
				// the menu message re-enable the right ones: with no menu it opens the main menu,
				// with the main menu it closes it, and with a submenu it closes both.
				if (modeMain.UI_IsKeyEnable(General.REMOTE_CTRL_SETUP_KEY)) {
					modeMain.UI_DisableKey(General.ALL_KEY);
					if (InMenu == 0) {
						modeMain.sendUiMsg(560);
					} else if (InMenu == General.MENU_MAIN) {
						modeMain.sendUiMsg(561);
					} else if (InMenu == General.MENU_SUB) {
						modeMain.sendUiMsg(564);
					}
				}
			}
		});
	}

	/**
	 * Mirror toggle. Its key lock works as for the setting button, and the click flips
	 * bMirrorImage only when no menu is open. Message 515 then mirrors each frame, and 545
	 * re-enables the keys.
	 */
	public void MirrorButtonInit() {
		mirrorButton = (Button) findViewById(R.id.remoteControl_ControlMirrorButton);
		if (modeMain.gsUI.sSetup.bMirrorImage) {
			mirrorButton.setBackgroundDrawable(OsdLib
					.GetBitmap(OsdLib.ID.REMOTE_CONTROL_MIRROR_ENABLE));
		} else {
			mirrorButton.setBackgroundDrawable(OsdLib
					.GetBitmap(OsdLib.ID.REMOTE_CONTROL_MIRROR_DISABLE));
		}
		mirrorButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (modeMain
							.UI_IsKeyEnable(General.REMOTE_CTRL_MIRROR_KEY) == false)
						return false;
					modeMain.UI_DisableKey(General.ALL_KEY ^ General.REMOTE_CTRL_MIRROR_KEY);
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// finger dragged outside the button: release the key lock
					if ((event.getX() < 0 || event.getX() > mirrorButton
							.getWidth())
							|| (event.getY() < 0 || event.getY() > mirrorButton
									.getHeight())) {
						if (modeMain
								.UI_IsKeyEnable(General.REMOTE_CTRL_MIRROR_KEY) == false)
							return false;
						modeMain.UI_EnableKey(General.ALL_KEY);
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {

				}
				return false;
			}
		});

		mirrorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (modeMain.UI_IsKeyEnable(General.REMOTE_CTRL_MIRROR_KEY)
						&& InMenu == 0) {
					modeMain.gsUI.sSetup.bMirrorImage = !modeMain.gsUI.sSetup.bMirrorImage;

					if (modeMain.gsUI.sSetup.bMirrorImage) {
						mirrorButton
								.setBackgroundDrawable(OsdLib
										.GetBitmap(OsdLib.ID.REMOTE_CONTROL_MIRROR_ENABLE));
					} else {
						mirrorButton
								.setBackgroundDrawable(OsdLib
										.GetBitmap(OsdLib.ID.REMOTE_CONTROL_MIRROR_DISABLE));
					}

					modeMain.sendUiMsg(545);

				}
			}
		});
	}

	/**
	 * Display-mode button, visible only when the model check on modeMain passes. A click sets
	 * remoteDisp and posts 547.
	 */
	public void dispButtonInit() {
		dispButton = (Button) findViewById(R.id.remoteControl_ControlDispButton);
		dispButton.setBackgroundDrawable(OsdLib
				.GetBitmap(OsdLib.ID.REMOTE_CONTROL_ENTER_DISP_UNSELECT));
		if(modeMain.bIsCASIO1371_Extend()) {
			dispButton.setVisibility(View.VISIBLE);
		} else {
			dispButton.setVisibility(View.INVISIBLE);
		}
		
		dispButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (modeMain
							.UI_IsKeyEnable(General.REMOTE_CTRL_DISP_KEY) == false)
						return false;
					modeMain.UI_DisableKey(General.ALL_KEY ^ General.REMOTE_CTRL_DISP_KEY);
					dispButton.setBackgroundDrawable(OsdLib
							.GetBitmap(OsdLib.ID.REMOTE_CONTROL_ENTER_DISP_SELECT));
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if ((event.getX() < 0 || event.getX() > dispButton
							.getWidth())
							|| (event.getY() < 0 || event.getY() > dispButton
									.getHeight())) {
						if (modeMain
								.UI_IsKeyEnable(General.REMOTE_CTRL_DISP_KEY) == false)
							return false;
						modeMain.UI_EnableKey(General.ALL_KEY);
						dispButton
								.setBackgroundDrawable(OsdLib
										.GetBitmap(OsdLib.ID.REMOTE_CONTROL_ENTER_DISP_UNSELECT));
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dispButton.setBackgroundDrawable(OsdLib
							.GetBitmap(OsdLib.ID.REMOTE_CONTROL_ENTER_DISP_UNSELECT));
				}
				return false;
			}
		});

		dispButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (modeMain
						.UI_IsKeyEnable(General.REMOTE_CTRL_DISP_KEY)) {
					modeMain.UI_DisableKey(General.ALL_KEY);

					modeMain.remoteDisp = true;
					modeMain.sendUiMsg(547);
				}
			}
		});
	}

	/**
	 * Exit button of display mode. Clearing remoteDisp makes 547 restore the normal layout.
	 */
	public void DispPortraitButtonInit() {
		exitDispButtonPort = (Button) findViewById(R.id.btnDispPortrait);
		exitDispButtonPort
				.setBackgroundDrawable(OsdLib
						.GetBitmap(OsdLib.ID.REMOTE_CONTROL_EXIT_DISP_UNSELECT_PORT));
		exitDispButtonPort.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (modeMain
							.UI_IsKeyEnable(General.REMOTE_CTRL_EXITDISP_PORT_KEY) == false)
						return false;
					modeMain.UI_DisableKey(General.ALL_KEY ^ General.REMOTE_CTRL_EXITDISP_PORT_KEY);
					exitDispButtonPort
							.setBackgroundDrawable(OsdLib
									.GetBitmap(OsdLib.ID.REMOTE_CONTROL_EXIT_DISP_SELECT_PORT));
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if ((event.getX() < 0 || event.getX() > exitDispButtonPort
							.getWidth())
							|| (event.getY() < 0 || event.getY() > exitDispButtonPort
									.getHeight())) {
						if (modeMain
								.UI_IsKeyEnable(General.REMOTE_CTRL_EXITDISP_PORT_KEY) == false)
							return false;
						modeMain.UI_EnableKey(General.ALL_KEY);
						exitDispButtonPort
								.setBackgroundDrawable(OsdLib
										.GetBitmap(OsdLib.ID.REMOTE_CONTROL_EXIT_DISP_UNSELECT_PORT));
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					exitDispButtonPort
							.setBackgroundDrawable(OsdLib
									.GetBitmap(OsdLib.ID.REMOTE_CONTROL_EXIT_DISP_UNSELECT_PORT));
				}
				return false;
			}
		});

		exitDispButtonPort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (modeMain
						.UI_IsKeyEnable(General.REMOTE_CTRL_EXITDISP_PORT_KEY)) {
					modeMain.remoteDisp = false;
					modeMain.UI_DisableKey(General.ALL_KEY);
					modeMain.sendUiMsg(547);
				}
			}
		});

	}

	/**
	 * Listeners are attached once, behind the null check, but the look is recomputed on every
	 * call. The first matching condition wins: write-protected card, card error, full folder, full
	 * memory. This is the order warningMsgTextInit uses, so the warning text and the disabled
	 * button agree.
	 */
	public void shutterDispPortButtonInit() {
		if (shutterDispPortButton == null) {
			shutterDispPortButton = (Button) findViewById(R.id.DispPortrait_CameraButton);

			shutterDispPortButton.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (modeMain
								.UI_IsKeyEnable(General.REMOTE_CTRL_SHUTTER_PORT_KEY) == false)
							return false;
						modeMain.UI_DisableKey(General.ALL_KEY ^ General.REMOTE_CTRL_SHUTTER_PORT_KEY);
						if (modeMain.bRecType) {
							shutterDispPortButton
									.setBackgroundDrawable(OsdLib
											.GetBitmap(OsdLib.ID.REMOTE_CONTROL_RECORD_KEY_PRESS));
						} else {
							shutterDispPortButton
									.setBackgroundDrawable(OsdLib
											.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SHUTTER_KEY_PRESS));
						}
					}
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						if ((event.getX() < 0 || event.getX() > shutterDispPortButton
								.getWidth())
								|| (event.getY() < 0 || event.getY() > shutterDispPortButton
										.getHeight())) {
							if (modeMain
									.UI_IsKeyEnable(General.REMOTE_CTRL_SHUTTER_PORT_KEY) == false)
								return false;
							modeMain.UI_EnableKey(General.ALL_KEY);
							if (modeMain.bRecType) {
								shutterDispPortButton
										.setBackgroundDrawable(OsdLib
												.GetBitmap(OsdLib.ID.REMOTE_CONTROL_RECORD_KEY_NORMAL));
							} else {
								shutterDispPortButton
										.setBackgroundDrawable(OsdLib
												.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SHUTTER_KEY_NORMAL));
							}
						}
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (modeMain.bRecType) {
							shutterDispPortButton
									.setBackgroundDrawable(OsdLib
											.GetBitmap(OsdLib.ID.REMOTE_CONTROL_RECORD_KEY_NORMAL));
						} else {
							shutterDispPortButton
									.setBackgroundDrawable(OsdLib
											.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SHUTTER_KEY_NORMAL));
						}
					}
					return false;
				}
			});

			shutterDispPortButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (modeMain
							.UI_IsKeyEnable(General.REMOTE_CTRL_SHUTTER_PORT_KEY)) {
						modeMain.UI_DisableKey(General.ALL_KEY);
						// In movie mode this shutter does not record here: it sets
						// bDispPortRecording and moves to the display-mode activity through 546.
						// In still mode it takes a photo through 542.
						if (modeMain.bRecType) {
							modeMain.bDispPortRecording = true;
							modeMain.EndLayoutKey_Remote = General.REMOTE_CTRL_DISP_KEY;
							modeMain.sendUiMsg(546);
						} else {
							modeMain.sendUiMsg(542);
						}
					}
				}
			});
		}

		if (modeMain.bRecType) {
			if (!modeMain.wifiControl.stateMachine.WifiParam.Writable) {
				shutterDispPortButton.setBackgroundDrawable(OsdLib
						.GetBitmap(OsdLib.ID.REMOTE_CONTROL_RECORD_KEY_DISABLE));
				shutterDispPortButton.setEnabled(false);
			} else if (modeMain.bCardError) {
				shutterDispPortButton.setBackgroundDrawable(OsdLib
						.GetBitmap(OsdLib.ID.REMOTE_CONTROL_RECORD_KEY_DISABLE));
				shutterDispPortButton.setEnabled(false);
			} else if (Is_DCFFull()) {
				shutterDispPortButton.setBackgroundDrawable(OsdLib
						.GetBitmap(OsdLib.ID.REMOTE_CONTROL_RECORD_KEY_DISABLE));
				shutterDispPortButton.setEnabled(false);
			} else if (Is_MemoryFull()) {
				shutterDispPortButton.setBackgroundDrawable(OsdLib
						.GetBitmap(OsdLib.ID.REMOTE_CONTROL_RECORD_KEY_DISABLE));
				shutterDispPortButton.setEnabled(false);
			} else {
				shutterDispPortButton.setBackgroundDrawable(OsdLib
						.GetBitmap(OsdLib.ID.REMOTE_CONTROL_RECORD_KEY_NORMAL));
				shutterDispPortButton.setEnabled(true);
			}

		} else {
			if (!modeMain.wifiControl.stateMachine.WifiParam.Writable) {
				shutterDispPortButton.setBackgroundDrawable(OsdLib
						.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SHUTTER_KEY_DISABLE));
				shutterDispPortButton.setEnabled(false);
			} else if (modeMain.bCardError) {
				shutterDispPortButton.setBackgroundDrawable(OsdLib
						.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SHUTTER_KEY_DISABLE));
				shutterDispPortButton.setEnabled(false);
			} else if (Is_DCFFull()) {
				shutterDispPortButton.setBackgroundDrawable(OsdLib
						.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SHUTTER_KEY_DISABLE));
				shutterDispPortButton.setEnabled(false);
			} else if (Is_MemoryFull()) {
				shutterDispPortButton.setBackgroundDrawable(OsdLib
						.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SHUTTER_KEY_DISABLE));
				shutterDispPortButton.setEnabled(false);
			} else {
				shutterDispPortButton.setBackgroundDrawable(OsdLib
						.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SHUTTER_KEY_NORMAL));
				shutterDispPortButton.setEnabled(true);
			}
		}
	}

	/**
	 * Zoom button. 532 and 563 run this again, each time finding the view and replacing its
	 * listeners and image. The click opens the zoom bar when no menu is open and closes it when
	 * the zoom bar is open.
	 */
	public void zoomButtonInit() {
		zoomButton = (Button) findViewById(R.id.remoteControl_ControlZoomingButton);
		zoomButton.setBackgroundDrawable(OsdLib
				.GetBitmap(OsdLib.ID.REMOTE_CONTROL_ZOOMING_UNSELECT));
		zoomButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (modeMain
							.UI_IsKeyEnable(General.REMOTE_CTRL_ZOOM_KEY) == false)
						return false;
					modeMain.UI_DisableKey(General.ALL_KEY ^ General.REMOTE_CTRL_ZOOM_KEY);
					zoomButton
							.setBackgroundDrawable(OsdLib
									.GetBitmap(OsdLib.ID.REMOTE_CONTROL_ZOOMING_SELECT));
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if ((event.getX() < 0 || event.getX() > zoomButton
							.getWidth())
							|| (event.getY() < 0 || event.getY() > zoomButton
									.getHeight())) {
						if (modeMain
								.UI_IsKeyEnable(General.REMOTE_CTRL_ZOOM_KEY) == false)
							return false;
						modeMain.UI_EnableKey(General.ALL_KEY);
						zoomButton
								.setBackgroundDrawable(OsdLib
										.GetBitmap(OsdLib.ID.REMOTE_CONTROL_ZOOMING_UNSELECT));
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					zoomButton.setBackgroundDrawable(OsdLib
							.GetBitmap(OsdLib.ID.REMOTE_CONTROL_ZOOMING_UNSELECT));
				}
				return false;
			}
		});

		zoomButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (modeMain.UI_IsKeyEnable(General.REMOTE_CTRL_ZOOM_KEY)) {
					modeMain.UI_DisableKey(General.ALL_KEY);
					if (InMenu == 0) {
						modeMain.sendUiMsg(567);
					} else if (InMenu == General.MENU_ZOOM) {
						modeMain.sendUiMsg(568);
					}
				}
			}
		});
	}

	/**
	 * Tele button. A press starts continuous zoom-in (519); sliding off stops it (520) and unlocks
	 * the keys; a release inside the button stops it through the click listener. The background
	 * stays null except while pressed.
	 */
	public void teleButtonInit() {
		teleButton = (Button) findViewById(R.id.remoteControl_zoom_tele);
		teleButton.setBackgroundDrawable(null);
		teleButton.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (!modeMain.UI_IsKeyEnable(General.REMOTE_CTRL_TELE_KEY)) {
						return false;
					}
					// key masks are bit flags: disable every key except tele zoom
					modeMain.UI_DisableKey(General.ALL_KEY ^ General.REMOTE_CTRL_TELE_KEY);
					modeMain.sendUiMsg(519);
					teleButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TELEBAR));
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if((event.getX() < 0) || (event.getX() > teleButton.getWidth())
							|| (event.getY() < 0) || (event.getY() > teleButton.getHeight()))
					{
						if (!modeMain.UI_IsKeyEnable(General.REMOTE_CTRL_TELE_KEY)) {
							return false;
						}
						modeMain.UI_EnableKey(General.ALL_KEY);
						modeMain.sendUiMsg(520);
						teleButton.setBackgroundDrawable(null);
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					teleButton.setBackgroundDrawable(null);
				}
				return false;
			}
		});

		teleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(modeMain.UI_IsKeyEnable(General.REMOTE_CTRL_TELE_KEY)){
					modeMain.sendUiMsg(520);
				}
			}
		});
	}

	/**
	 * Wide button: the zoom-out twin of the tele button, using 521 and 522.
	 */
	public void wideButtonInit() {
		wideButton = (Button) findViewById(R.id.remoteControl_zoom_wide);
		wideButton.setBackgroundDrawable(null);
		wideButton.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (!modeMain.UI_IsKeyEnable(General.REMOTE_CTRL_WIDE_KEY)) {
						return false;
					}
					// disable every key except wide zoom
					modeMain.UI_DisableKey(General.ALL_KEY ^ General.REMOTE_CTRL_WIDE_KEY);
					modeMain.sendUiMsg(521);
					wideButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_WIDEBAR));
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if((event.getX() < 0) || (event.getX() > wideButton.getWidth())
							|| (event.getY() < 0) || (event.getY() > wideButton.getHeight()))
					{
						if (!modeMain.UI_IsKeyEnable(General.REMOTE_CTRL_WIDE_KEY)) {
							return false;
						}
						modeMain.UI_EnableKey(General.ALL_KEY);
						modeMain.sendUiMsg(522);
						wideButton.setBackgroundDrawable(null);
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					wideButton.setBackgroundDrawable(null);
				}
				return false;
			}
		});

		wideButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(modeMain.UI_IsKeyEnable(General.REMOTE_CTRL_WIDE_KEY)){
					modeMain.sendUiMsg(522);
				}
			}
		});
	}

	/**
	 * Shutter button. Listeners are attached once, while the enable state and image follow the
	 * mode and card on every call. In movie mode a click stops (530) or starts (528) a recording
	 * according to bRecording; in still mode it posts 542.
	 */
	public void shutterButtonInit() {
		if(shutterButton == null){
			shutterButton = (Button) findViewById(R.id.remoteControl_CameraButton);
			shutterButton.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (!modeMain.UI_IsKeyEnable(General.REMOTE_CTRL_SHUTTER_KEY)) {
							return false;
						}
						modeMain.UI_DisableKey(General.ALL_KEY ^ General.REMOTE_CTRL_SHUTTER_KEY);

						if(modeMain.bRecType){
							shutterButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_RECORD_KEY_PRESS));
						}else{
							shutterButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SHUTTER_KEY_PRESS));
						}
					}
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						if((event.getX() < 0) || (event.getX() > shutterButton.getWidth())
								|| (event.getY() < 0) || (event.getY() > shutterButton.getHeight()))
						{
							if (!modeMain.UI_IsKeyEnable(General.REMOTE_CTRL_SHUTTER_KEY)) {
								return false;
							}
							modeMain.UI_EnableKey(General.ALL_KEY);

							if(modeMain.bRecType){
								shutterButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_RECORD_KEY_NORMAL));
							}else{
								shutterButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SHUTTER_KEY_NORMAL));
							}
						}
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if(modeMain.bRecType){
							shutterButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_RECORD_KEY_NORMAL));
						}else{
							shutterButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SHUTTER_KEY_NORMAL));
						}
					}
					return false;
				}
			});

			shutterButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(modeMain.UI_IsKeyEnable(General.REMOTE_CTRL_SHUTTER_KEY)){
						modeMain.UI_DisableKey(General.ALL_KEY);
						if(modeMain.bRecType){
							if(bRecording){
								modeMain.sendUiMsg(530);
							}else{
								modeMain.sendUiMsg(528);
							}
						}else{
							modeMain.sendUiMsg(542);
						}
					}
				}
			});
		}

		// Same condition order as warningMsgTextInit: write-protect, card error, full folder, full
		// memory. The first match disables the button.
		if(modeMain.bRecType){
			if (!modeMain.wifiControl.stateMachine.WifiParam.Writable) {
				shutterButton.setBackgroundDrawable(
						OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_RECORD_KEY_DISABLE));
				this.shutterButton.setEnabled(false);
			}else if(modeMain.bCardError == true){
				shutterButton.setBackgroundDrawable(
						OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_RECORD_KEY_DISABLE));
				this.shutterButton.setEnabled(false);
			}else if(Is_DCFFull()==true){
				shutterButton.setBackgroundDrawable(
						OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_RECORD_KEY_DISABLE));
				this.shutterButton.setEnabled(false);
			}else if(Is_MemoryFull()==true){
				shutterButton.setBackgroundDrawable(
						OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_RECORD_KEY_DISABLE));
				this.shutterButton.setEnabled(false);
			}else{
				shutterButton.setBackgroundDrawable(
						OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_RECORD_KEY_NORMAL));
				this.shutterButton.setEnabled(true);
			}
		}else{
			if (!modeMain.wifiControl.stateMachine.WifiParam.Writable) {
				shutterButton.setBackgroundDrawable(
						OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SHUTTER_KEY_DISABLE));
				this.shutterButton.setEnabled(false);
			}else if(modeMain.bCardError == true){
				shutterButton.setBackgroundDrawable(
						OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SHUTTER_KEY_DISABLE));
				this.shutterButton.setEnabled(false);
			}else if(Is_DCFFull()==true){
				shutterButton.setBackgroundDrawable(
						OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SHUTTER_KEY_DISABLE));
				this.shutterButton.setEnabled(false);
			}else if(Is_MemoryFull()==true){
				shutterButton.setBackgroundDrawable(
						OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SHUTTER_KEY_DISABLE));
				this.shutterButton.setEnabled(false);
			}else{
				shutterButton.setBackgroundDrawable(
						OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SHUTTER_KEY_NORMAL));
				this.shutterButton.setEnabled(true);
			}
		}
	}

	/**
	 * Thumbnail button, hidden and disabled at start. A click opens camera browsing (18) only when
	 * thumbBg holds a quick view; otherwise the keys are simply re-enabled.
	 */
	public void thumbButtonInit() {
		this.thumbButton = (Button) findViewById(R.id.remoteControl_ThumbButton);
		this.thumbButton.setBackgroundDrawable(
				OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_THUMBFRAME));
		this.thumbButton.setVisibility(View.INVISIBLE);
		this.thumbButton.setEnabled(false);
		this.thumbButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (!modeMain.UI_IsKeyEnable(General.REMOTE_CTRL_THUMB_KEY)) {
						return false;
					}
					modeMain.UI_DisableKey(General.ALL_KEY ^ General.REMOTE_CTRL_THUMB_KEY);
				}
				if(event.getAction() == MotionEvent.ACTION_MOVE) {
					if((event.getX() < 0) || (event.getX() > thumbButton.getWidth())
							|| (event.getY() < 0) || (event.getY() > thumbButton.getHeight())) {
						if (!modeMain.UI_IsKeyEnable(General.REMOTE_CTRL_THUMB_KEY)) {
							return false;
						}
						modeMain.UI_EnableKey(General.ALL_KEY);
					}
				}
				if (event.getAction()==MotionEvent.ACTION_UP) {
				}
				return false;
			}
		});
		this.thumbButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(modeMain.UI_IsKeyEnable(General.REMOTE_CTRL_THUMB_KEY)){
					modeMain.UI_DisableKey(General.ALL_KEY);
					if(UI_RemoteCtrlMain.this.thumbBg != null){
						modeMain.sendUiMsg(18);
					}else{
						modeMain.UI_EnableKey(General.ALL_KEY);
					}
				}
			}
		});
	}

	/**
	 * Shows the latest quick view; posted as 534 after downloadCaptureObject saved quickview.jpg.
	 * The image view is cleared first, so it no longer holds the bitmap that is recycled next. The
	 * frame bitmap gives the target size, and a missing or unreadable file leaves the frame empty.
	 */
	private void updateThumbnail() {
		thumbButton.setVisibility(View.VISIBLE);
		remoteTypeThumbFrame.setVisibility(View.VISIBLE);
		remoteTypeThumbFrame.setImageBitmap(null);

		int height = OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_THUMBFRAME)
				.getBitmap().getHeight();
		int width = OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_THUMBFRAME)
				.getBitmap().getWidth();
		if (this.thumbBg != null) {
			this.thumbBg.recycle();
            this.thumbBg = null;
		}

		// bmOpt is shared with message 515, so its fields are set again here.
		this.bmOpt.inSampleSize = 1;
		this.bmOpt.inPurgeable = true;
		this.bmOpt.inInputShareable = true;
		// inNativeAlloc is a hidden field that only exists on some platform versions
		try {
			Class<?> clazz = BitmapFactory.Options.class;
			Field field = clazz.getField("inNativeAlloc");
			field.setBoolean(this.bmOpt, true);
		} catch (IllegalArgumentException e) {
		} catch (SecurityException e) {
		} catch (IllegalAccessException e) {
		} catch (NoSuchFieldException e) {
		}

		this.thumbBg = BitmapFactory.decodeFile(
				UI_ModeMainDef.EXILIM_TempFilePath + "quickview.jpg", this.bmOpt);
		if (this.thumbBg != null) {
			this.thumbBg = Bitmap.createScaledBitmap(this.thumbBg, width, height, true);
		}
		this.remoteTypeThumbFrame.setImageBitmap(this.thumbBg);
	}

	/**
	 * This screen's own toolbar tab. It is enabled only while connected, always shown selected,
	 * and has no listeners.
	 */
	private void controlButtonInit(){
		this.controlModeButton = (Button) findViewById(R.id.remoteControl_ControlModeButton);
		this.controlModeButton.setEnabled(modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT);
		this.controlModeButton.setBackgroundDrawable(
				OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_REMOTESHUTTER_SELECT));
	}

	/**
	 * Camera-browse tab. It uses the setting button's key lock, adding gray text colours for the
	 * pressed and normal states. The click sets EndLayoutKey_Remote to BROWSE_DSC_KEY, which keeps
	 * case 6 from closing the socket, and posts 18.
	 */
	public void browseCameraModeButtonInit() {
		this.browseCameraModeButton = (Button)this.findViewById(R.id.remoteControl_BrowseCameraModeButton);
		this.browseCameraModeButton.setEnabled(modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT);
		this.browseCameraModeButton.setBackgroundDrawable(
				OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_CAMERALINK_UNSELECT));

		this.browseCameraModeButton.setOnTouchListener(new OnTouchListener(

		) {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (!modeMain.UI_IsKeyEnable(General.BROWSE_DSC_KEY)) {
						return false;
					}
					modeMain.UI_DisableKey(General.ALL_KEY ^ General.BROWSE_DSC_KEY);
					browseCameraModeButton.setBackgroundDrawable(
							OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_CAMERALINK_SELECT));
					browseCameraModeButton.setTextColor(getResources().getColor(R.color.gray7));
				}

				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if ((event.getX() < 0) || (event.getX() > browseCameraModeButton.getWidth())
							|| (event.getY() < 0) || (event.getY() > browseCameraModeButton.getHeight())) {
						if (!modeMain.UI_IsKeyEnable(General.BROWSE_DSC_KEY)) {
							return false;
						}
						modeMain.UI_EnableKey(General.ALL_KEY);
						browseCameraModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_CAMERALINK_UNSELECT));
						browseCameraModeButton.setTextColor(getResources().getColor(R.color.gray6));
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					browseCameraModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_CAMERALINK_UNSELECT));
					browseCameraModeButton.setTextColor(getResources().getColor(R.color.gray6));
				}
				return false;
			}
		}

		);

		this.browseCameraModeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (modeMain.UI_IsKeyEnable(General.BROWSE_DSC_KEY)) {
					modeMain.UI_DisableKey(General.ALL_KEY);
					modeMain.EndLayoutKey_Remote = General.BROWSE_DSC_KEY;
					modeMain.sendUiMsg(18);
				}
			}
		});
	}

	//
	//	Methods.
	//
	/**
	 * WLAN Setting Mode Button Init
	 */
	public void WLANSettingModeButtonInit()
	{
		//	WLAN Setting Mode
		WLANSettingModeButton = (Button)findViewById(R.id.remoteControl_WLANSettingModeButton);
		// Enabled regardless of the connection, unlike the camera-browse tab. The click path runs
		// as follows: 37 makes the worker read the SSID and password; its 22 prepares the WLAN
		// setting intent with the preview-end flag; the worker then stops live view and ends in
		// case 6. EndLayoutKey_Remote keeps the socket open during that switch.
		WLANSettingModeButton.setEnabled(true);
		WLANSettingModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_WLANSETTING_UNSELECT));
		WLANSettingModeButton.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN)
				{
					// Key bit 8 belongs to this button.
					if(!modeMain.UI_IsKeyEnable(General.WLANSETTING_KEY))
						return false;

					// Disable every key except this button.
					modeMain.UI_DisableKey(General.ALL_KEY ^ General.WLANSETTING_KEY);
					// Change Button Image.

					WLANSettingModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_WLANSETTING_SELECT));
				}

				if(event.getAction() == android.view.MotionEvent.ACTION_MOVE)
				{
					if( event.getX() < 0 || event.getX() > WLANSettingModeButton.getWidth()
							|| event.getY() < 0 || event.getY() > WLANSettingModeButton.getHeight()) // 移出範圍
					{
						if(!modeMain.UI_IsKeyEnable(General.WLANSETTING_KEY))
							return false;

						modeMain.UI_EnableKey(General.ALL_KEY);
						// Change Back Drawable.
						WLANSettingModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_WLANSETTING_UNSELECT));
					}
				}

                if(event.getAction() == android.view.MotionEvent.ACTION_UP)
                {
                    WLANSettingModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_WLANSETTING_UNSELECT));
                }

				return false;
			}
		});

		WLANSettingModeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(!modeMain.UI_IsKeyEnable(General.WLANSETTING_KEY))
					return;

				modeMain.UI_DisableKey(General.ALL_KEY);
				modeMain.EndLayoutKey_Remote = General.WLANSETTING_KEY;
				modeMain.sendUiMsg(37);
			}
		});
	}

	/**
	 * Browse Picture Mode Button Init
	 */
	public void browsePictureModeButtonInit()
	{
		//	Browse Picture Mode
		browsePictureModeButton = (Button)findViewById(R.id.remoteControl_BrowsePictureModeButton);
		// Browse-picture tab. It follows the same pattern and posts 20 for local browsing, with
		// EndLayoutKey_Remote set so case 6 keeps the socket open.
		browsePictureModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_MYALBUM_UNSELECT));
		browsePictureModeButton.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN)
				{
					// Key bit 16 belongs to this button.
					if(!modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_KEY))
						return false;

					// Disable every key except this button.
					modeMain.UI_DisableKey(General.ALL_KEY ^ General.BROWSE_LOCAL_KEY);
					// Change Button Image.
					browsePictureModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_MYALBUM_SELECT));
					browsePictureModeButton.setTextColor(getResources().getColor(R.color.gray7));
				}

				if(event.getAction() == android.view.MotionEvent.ACTION_MOVE)
				{
					if( event.getX() < 0 || event.getX() > browsePictureModeButton.getWidth()
							|| event.getY() < 0 || event.getY() > browsePictureModeButton.getHeight()) // 移出範圍
					{
						if(!modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_KEY))
							return false;

						modeMain.UI_EnableKey(General.ALL_KEY);
						// Change Back Drawable.
						browsePictureModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_MYALBUM_UNSELECT));
						browsePictureModeButton.setTextColor(getResources().getColor(R.color.gray6));
					}
				}

                if(event.getAction() == android.view.MotionEvent.ACTION_UP)
                {
                    browsePictureModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_MYALBUM_UNSELECT));
                    browsePictureModeButton.setTextColor(getResources().getColor(R.color.gray6));
                }
				return false;
			}
		});
		browsePictureModeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(!modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_KEY))
					return;

				modeMain.UI_DisableKey(General.ALL_KEY);
				modeMain.EndLayoutKey_Remote = General.BROWSE_LOCAL_KEY;
				modeMain.sendUiMsg(20);
			}
		});
	}

	/**
	 * TimerCountTextDisp Init
	 */
	public void timerCountTextDispInit()
	{
		//	TimerCountText
		timerCountTextDisp = (TextView)findViewById(R.id.remoteControl_timerCountTextDisp);
		// The text size is screenHeight / 14 pixels divided by the display density and rounded,
		// then passed to setTextSize, which takes scaled pixels. Height 1280 and density 2.0 give
		// 91 px, and 45.5 + 0.5 gives 46. The background is a square one sixth of the screen
		// width, 120 px on a 720-pixel-wide screen.
		timerCountTextDisp.setText("");
		int timerCountTextDispSize = (screenHeight / 14);
		float scaleTimerCountTextDisp = this.getResources().getDisplayMetrics().density;
		timerCountTextDisp.setTextSize((int)((timerCountTextDispSize / scaleTimerCountTextDisp) + 0.5f));
		timerCountTextDisp.setVisibility(View.INVISIBLE);

		//	TimerCountBgDisp
		TimerCountBgDisp = (FrameLayout)findViewById(R.id.remoteControl_timerCountBgDisp);
		TimerCountBgDisp.getLayoutParams().width = screenWidth / 6;
		TimerCountBgDisp.getLayoutParams().height = screenWidth / 6;
		TimerCountBgDisp.setVisibility(View.INVISIBLE);
	}

	/**
	 * TimerCountText Init
	 */
	public void timerCountTextInit()
	{
		//	TimerCountText
		timerCountText = (TextView)findViewById(R.id.remoteControl_timerCountText);
		// Same sizing as the display-mode countdown, for the normal layout.
		timerCountText.setText("");
		int timerCountTextSize = (screenHeight / 14);
		float scaleTimerCountText = this.getResources().getDisplayMetrics().density;
		timerCountText.setTextSize((int)((timerCountTextSize / scaleTimerCountText) + 0.5f));
		timerCountText.setVisibility(View.INVISIBLE);

		//	TimerCountBg
		TimerCountBg = (FrameLayout)findViewById(R.id.remoteControl_timerCountBg);
		TimerCountBg.getLayoutParams().width = screenWidth / 6;
		TimerCountBg.getLayoutParams().height = screenWidth / 6;
		TimerCountBg.setVisibility(View.INVISIBLE);
	}

	/**
	 * WarningMsgText Init
	 */
	public void warningMsgTextInit()
	{
		// The view is looked up and sized once, at screenHeight / 40 pixels divided by density.
		// The text is chosen on every call by priority: write-protect, card error, full folder,
		// full memory, otherwise hidden.
		if(warningMsgText == null)
		{
			//	TextView
			warningMsgText = (TextView)findViewById(R.id.remoteControl_warningMsgText);
			warningMsgText.setBackgroundColor(Color.BLACK);
			int appTitleTextSize = (screenHeight / 40);
			float scaleAppTitleText = this.getResources().getDisplayMetrics().density;
			warningMsgText.setTextSize((int)((appTitleTextSize / scaleAppTitleText) + 0.5f));
		}

		//	Display
		if(!modeMain.wifiControl.stateMachine.WifiParam.Writable)
		{
			warningMsgText.setText(R.string.card_locked);
			warningMsgText.setVisibility(View.VISIBLE);
		}
		else if(modeMain.bCardError)
		{
			warningMsgText.setText(R.string.card_error);
			warningMsgText.setVisibility(View.VISIBLE);
		}
		else if(Is_DCFFull())
		{
			warningMsgText.setText(R.string.folder_not_create);
			warningMsgText.setVisibility(View.VISIBLE);
		}
		else if(Is_MemoryFull())
		{
			warningMsgText.setText(R.string.memory_full);
			warningMsgText.setVisibility(View.VISIBLE);
		}
		else
		{
			warningMsgText.setText("");
			warningMsgText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Timer1
	 */
	private void RC_SetBatteryCheckTimer()
	{
		// Schedules a task every second, starting at once, on modeMain.Timer1, the same field
		// RC_SetRecordingTimer uses. RC_CloseBatteryCheckTimer cancels whichever Timer the field
		// holds.
		modeMain.Timer1 = new Timer();

		//	Runs every second, starting at once.
		modeMain.Timer1.scheduleAtFixedRate(new TimerTask()
 		{
			@Override
			public void run()
			{
			}
		}, 0, 1000);

	}

	/**
	 * mainMenuView Init
	 */
	private void initMainMenuView()
	{
		// Fills the main menu for the current mode and refreshes the value column. The first call
		// creates the adapter with rows of screenHeight / 12 pixels and the current shutter mode;
		// later calls refresh it and select row 0.
		lstMainOptionName.clear();
		if(!modeMain.bRecType) //Still
			lstMainOptionName.addAll(0, ShutterMainOption);
		else //Movie
			lstMainOptionName.addAll(0, VideoMainOption);

		updateMainMenuChoice();

		TextView menuTitle = (TextView)findViewById(R.id.remoteControl_menu_title);
		menuTitle.setText(R.string.setting);
		// The title is sized as screenHeight / 50 pixels divided by density, so 1280 and 2.0 give
		// 25 / 2 + 0.5 = 13. Its left padding is a fortieth of the width.
		int menuTitleSize = (screenHeight / 50);
		float scaleMenuTitle = this.getResources().getDisplayMetrics().density;
		menuTitle.setTextSize((int)((menuTitleSize / scaleMenuTitle) + 0.5f));
		menuTitle.setPadding((screenWidth / 40), 0, 0, 0);

		if(optionMainListView == null)
		{
			optionMainListView = (ListView)findViewById(R.id.remoteControl_menu_listOption);
			optionMainListView.setBackgroundColor(Color.TRANSPARENT);
			mainMenuAdapter = new MainMenuAdapter(this, lstMainOptionName, lstMainChoiceName, screenHeight / 12, modeMain.gsUI.sSetup.nShutterMode);
			optionMainListView.setAdapter(mainMenuAdapter);
		}
		else
		{
			mainMenuAdapter.updateStatus();
			mainMenuAdapter.update();
			optionMainListView.requestFocusFromTouch();
			optionMainListView.setSelection(0);
		}

		// Selected Listener
		optionMainListView.setOnItemClickListener(
				new AdapterView.OnItemClickListener()
				{
					// In a shutter mode other than 0 the make-up row does not open, matching 549,
					// which forces make-up off there. Choosing a row locks the main list and
					// enables only the submenu keys.
					@Override
					public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id)
					{
						//	Store the selected choice.
						if(modeMain.gsUI.sSetup.nShutterMode == 0)
						{
							nSelectOption = position;
							mainMenuAdapter.setPress(position);
							mainMenuAdapter.update();
							optionMainListView.setEnabled(false);
							modeMain.UI_EnableKey(General.REMOTE_CTRL_SUBMENU_LAYOUT_KEY | General.REMOTE_CTRL_SUBMENU_ITEM_KEY);
							initSubMenuView(position);
						}
						else if(modeMain.gsUI.sSetup.nShutterMode != 0)
						{
							nSelectOption = position;
							if(nSelectOption == UI_SetupDef.SHUTTER_MAKE_UP)
								return;

							mainMenuAdapter.setPress(position);
							mainMenuAdapter.update();
							optionMainListView.setEnabled(false);
							modeMain.UI_EnableKey(General.REMOTE_CTRL_SUBMENU_LAYOUT_KEY | General.REMOTE_CTRL_SUBMENU_ITEM_KEY);
							initSubMenuView(position);
						}
					}
				});
	}

	/**
	 * subMenuView Init
	 */
	private void initSubMenuView(int index)
	{
		// Opens the submenu for main-menu row index, taking the value list by mode. choose is the
		// current stored value and serves both as the list selection and as the adapter's checked
		// row. In still mode, index 4 loads EVOption, and nEVCompensation 6 checks EV 0. An index
		// without a case leaves the list empty and the title null.
		InMenu = General.MENU_SUB;
		int choose = 0;
		String title = null;
		lstSubOptionName.clear();

		if(!modeMain.bRecType) //Still
		{
			switch (index)
			{
				case 0:
					lstSubOptionName.addAll(0, RecModeOption);
					title = this.getResources().getString(R.string.rec_mode);
					choose = modeMain.gsUI.sSetup.nShutterMode;
					break;
				case 1:
					lstSubOptionName.addAll(0, TimerOption);
					title = this.getResources().getString(R.string.selftimer);
					choose = modeMain.gsUI.sSetup.nTimerType;
					break;
				case 2:
					lstSubOptionName.addAll(0, MakeupOption);
					title = this.getResources().getString(R.string.make_up);
					choose = modeMain.gsUI.sSetup.nMakeup;
					break;
				case 3:
					lstSubOptionName.addAll(0, PhotoSizeOption);
					title = this.getResources().getString(R.string.image_size);
					choose = modeMain.gsUI.sSetup.nPhotoSize;
					break;
				case 4:
					lstSubOptionName.addAll(0, EVOption);
					title = this.getResources().getString(R.string.EV_compensation);
					choose = modeMain.gsUI.sSetup.nEVCompensation;
					break;
				case 5:
					lstSubOptionName.addAll(0, WBOption);
					title = this.getResources().getString(R.string.white_balance);
					choose = modeMain.gsUI.sSetup.nWB;
					break;
				case 6:
					lstSubOptionName.addAll(0, AutoRotateOption);
					title = this.getResources().getString(R.string.auto_rotate);
					choose = modeMain.gsUI.sSetup.nAutoRotate;
					break;
				case 7:
					lstSubOptionName.addAll(0, SyncSaveOption);
					title = this.getResources().getString(R.string.synchronous_save);
					choose = modeMain.gsUI.sSetup.nSyncSave;
					break;
			}
		}
		else //Movie
		{
			switch (index)
			{
				case 0:
					lstSubOptionName.addAll(0, TimerOption);
					title = this.getResources().getString(R.string.selftimer);
					choose = modeMain.gsUI.sSetup.nRecTimerType;
					break;
				case 1:
					lstSubOptionName.addAll(0, RecordingTimeOption);
					title = this.getResources().getString(R.string.recording_time);
					choose = modeMain.gsUI.sSetup.nRecordingTime;
					break;
				case 2:
					lstSubOptionName.addAll(0, EVOption);
					title = this.getResources().getString(R.string.EV_compensation);
					choose = modeMain.gsUI.sSetup.nEVCompensation;
					break;
				case 3:
					lstSubOptionName.addAll(0, WBOption);
					title = this.getResources().getString(R.string.white_balance);
					choose = modeMain.gsUI.sSetup.nWB;
					break;
				case 4:
					lstSubOptionName.addAll(0, AutoRotateOption);
					title = this.getResources().getString(R.string.auto_rotate);
					choose = modeMain.gsUI.sSetup.nAutoRotate;
					break;
			}
		}

		TextView menuTitle = (TextView)findViewById(R.id.remoteControl_submenu_title);
		menuTitle.setText(title);
		int menuTitleSize = (screenHeight / 50);
		float scaleMenuTitle = this.getResources().getDisplayMetrics().density;
		menuTitle.setTextSize((int)((menuTitleSize / scaleMenuTitle) + 0.5f));
		menuTitle.setPadding((screenWidth / 40), 0, 0, 0);

		if(optionSubListView == null)
		{
			optionSubListView = (ListView)findViewById(R.id.remoteControl_submenu_listOption);
			optionSubListView.setBackgroundColor(Color.TRANSPARENT);
			subMenuAdapter = new SubMenuAdapter(this, lstSubOptionName, screenHeight / 12);
			optionSubListView.setAdapter(subMenuAdapter);
			optionSubListView.requestFocusFromTouch();
			optionSubListView.setSelection(choose);
			subMenuAdapter.setChoice(choose);
			subMenuAdapter.update();
		}
		else
		{
			subMenuAdapter.setChoice(choose);
			subMenuAdapter.update();
			optionSubListView.requestFocusFromTouch();
			optionSubListView.setSelection(choose);
		}

		subMenuLayout.setVisibility(View.VISIBLE);

		// Selected Listener
		optionSubListView.setOnItemClickListener(
				new AdapterView.OnItemClickListener()
				{
					// Applies the tapped row: the value is stored, the check mark moves, 549
					// reconciles make-up and sends it, and the value column is refreshed.
					// Self-timer and synchronous save in still mode, and self-timer and recording
					// time in movie mode, are not sent to the camera here, so they only close the
					// menus (564). Every other row goes to the camera through 533.
					@Override
					public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id)
					{
						//	Store the selected choice.
						if(modeMain.UI_IsKeyEnable(General.REMOTE_CTRL_SUBMENU_ITEM_KEY))
						{
							modeMain.UI_DisableKey(General.ALL_KEY);
							saveParameter(position);
							subMenuAdapter.setChoice(position);
							modeMain.sendUiMsg(549);
							subMenuAdapter.update();
							updateMainMenuChoice();
							if(!modeMain.bRecType) //Still
							{
								if(nSelectOption == 1 || nSelectOption == 7)	//Set.Timer / Synchronous Save.
								{
									modeMain.sendUiMsg(564);
								}
								else
									modeMain.sendUiMsg(533);
							}
							else //Movie
							{
								if(nSelectOption == 0 || nSelectOption == 1) //Set.Timer / Rec.Time
								{
									modeMain.sendUiMsg(564);
								}
								else
									modeMain.sendUiMsg(533);
							}
						}
						return;
					}
				});
	}
	
	//---------------------------------------------------------------------------------------
		/*
		 * Option Function
		 */
		
		
		/**********************************************************
		 * initial option
		 */
		private void initMenuData(){
			
			// Builds every label list from string resources, with row order equal to the stored
			// value. RecordingTimeOption row 0 is the 15-second option, which is why
			// nRecordingTime 0 means a 15-second limit in 538 and updateRecordInfo. The first
			// recording-mode name depends on the model check on modeMain.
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
		// Looks up the label of each stored value, in the same row order as the main menu. Each
		// sSetup value must be a valid index into its list, or get throws
		// IndexOutOfBoundsException.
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
		// Stores nVale, the tapped submenu row, into the field chosen by nSelectOption. The
		// indexes differ between still and movie mode, following the main-menu lists, and an index
		// without a case stores nothing.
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
		// Fetches the result of the camera's last capture or recording, tarObjHandle. It reads the
		// object's info to get its name, reads the parent's info, deletes any old quickview.jpg,
		// checks the object again, downloads its thumbnail as quickview.jpg into the temp folder
		// and posts 534. With bCaptureDownload it also downloads the file into sOriginalPath. A
		// positive wait result is returned at once; otherwise the last result is returned.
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
		nResult = modeMain.waitAction(UI_ModeMain.ACTION_GET_OBJECT_INFO, 30, 20000);
		if(nResult > 0)
			return nResult;
		ObjInfo = modeMain.wifiControl.WiFi_Playback_GetFileInfo();			
		// The camera's name is reduced to its last path element, so the file is written directly
		// under sOriginalPath.
		objName = localFileName(ObjInfo.filename);
		parentHandle = ObjInfo.ParentObject;
		UI_ModeMain.Log("EXILIM_RemoteCtrl", "objName :" + objName, 2);
		//get file information of file hosting  after capture 
		modeMain.wifiControl.WiFi_Playback_GetObjectInfoByHandle(parentHandle);		
		nResult = modeMain.waitAction(UI_ModeMain.ACTION_GET_OBJECT_INFO, 30, 20000);
		if(nResult > 0)
			return nResult;
		parentName = modeMain.wifiControl.WiFi_Playback_GetFileInfo().filename;
		
		//check and delete temp file "quickview.jpg"
		thumbnialFile = new File(UI_ModeMainDef.EXILIM_TempFilePath + "quickview.jpg");
		if(thumbnialFile.exists())
			 thumbnialFile.delete();
		
		//make sure the object is still available
		modeMain.wifiControl.WiFi_Playback_GetObjectInfoByHandle(tarObjHandle);		
		nResult = modeMain.waitAction(UI_ModeMain.ACTION_GET_OBJECT_INFO, 30, 20000);
		if(nResult > 0)
			return nResult;
		
		UI_ModeMain.Log("EXILIM_RemoteCtrl","Path :" +  modeMain.gsUI.sBrowse.sOriginalPath + parentName, 2);
		modeMain.wifiControl.SetStorePath(modeMain.gsUI.sBrowse.sOriginalPath, UI_ModeMainDef.EXILIM_TempFilePath);		
		//download quick view to temp folder and fast preview after capture
		modeMain.wifiControl.WiFi_Playback_GetNormalThumbByHandle(tarObjHandle, "quickview.jpg");		
		nResult = modeMain.waitAction(UI_ModeMain.ACTION_GET_THUMBNAIL, 30, 20000);
		if(nResult > 0)
			return nResult;
		
		//load and show quick view in UI
		modeMain.sendUiMsg(534);
		
		// Skipped for a null or empty name, including . or .., which localFileName turns into an
		// empty name.
		if(bCaptureDownload && objName != null && objName.length() > 0){
			modeMain.wifiControl.SetStorePath(modeMain.gsUI.sBrowse.sOriginalPath, modeMain.gsUI.sBrowse.sThumbnialPath);
				
			modeMain.wifiControl.WiFi_Playback_GetObjectByHandle(tarObjHandle,  objName);	
			nResult = modeMain.waitAction(UI_ModeMain.ACTION_GET_OBJECT, 30, 20000);
			if(nResult > 0)
				return nResult;
			//update media database
			File file = new File(modeMain.gsUI.sBrowse.sOriginalPath + objName);		
			if(file.exists()){
				 // The media-scanner broadcast lets gallery apps index the new file.
				 sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			}
		}
		return nResult;
	}
	/**
	 * reduce a camera file name to its last path element
	 */
	private static String localFileName(String name){
		// "DIR/SUB/IMG_0001.JPG" gives "IMG_0001.JPG", "a/.." gives "", and null stays null.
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
		// Sends the stored value of main-menu row nSelectOption, a parameter that hides the field
		// of the same name, to the camera. Each int table maps row i to camera value i + 1, so EV
		// row 6 sends 7; image size sends a resolution string instead. Returns false in hot-key
		// mode and for rows with no case, such as the self-timer.
		boolean bResult = false;
		UI_ModeMain.Log("EXILIM_RemoteCtrl", "InMenu:" + InMenu + " bRecType:" + modeMain.bRecType+ " selectOption:" + nSelectOption, 2);
		
		if(InMenu == General.MENU_HOTKEY)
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
		// Restores the controls after a recording or an aborted movie countdown, with the mode
		// switch in its movie image. The shutter button is not touched, so it stays usable as the
		// stop control.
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
		// Greys every control except the shutter when a recording or its countdown starts, so the
		// shutter can still stop or abort it.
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
		// Builds all display-mode parts, hidden, before the normal screen is set up.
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
	
	/**
	 * Greys the controls during a still countdown and in vertical display mode. The shutter button
	 * is left alone, so during a countdown it can still abort it.
	 */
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
	
	/**
	 * Undoes setAllButtonDisable, choosing images from the current mirror setting and mode.
	 */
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
	
		
	/**
	 * Reads the camera's state in a fixed order, each call with a 20-second timeout that is set
	 * back to 0 afterwards: device status, zoom maxima, shutter mode, make-up, EV, image size,
	 * white balance and auto rotate. Any null or -1 answer returns false, which the worker turns
	 * into 4353.
	 */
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
		
		// zoomStep holds the optical maximum and then the digital maximum; 539 and
		// zoombarLayoutInit divide by them.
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
		// Camera values map back to menu rows by searching the table: shutter value 3 is found at
		// i = 2, so nShutterMode becomes 2. A value not in the table leaves the stored row
		// unchanged.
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
				// Image size is matched as a string, so "2560x1920" gives row 2.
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
	
	/**
	 * Starting resets playTime and schedules a tick every second, the first one second later; each
	 * tick counts and posts 538 only in movie mode. Stopping cancels the timer and resets
	 * playTime, and does nothing when no timer exists.
	 */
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
	
	/**
	 * Cancels whatever Timer modeMain.Timer1 holds.
	 */
	private void RC_CloseBatteryCheckTimer()
	{
		if (modeMain.Timer1 != null)
		{
			modeMain.Timer1.cancel();
			modeMain.Timer1 = null;
		}
	}
	
	/**
	 * true starts a one-second countdown tick when no timer is running; each tick, the first one
	 * second after start, decrements nTimerCount and posts 523. Any other call while a timer is
	 * running, including true, cancels it.
	 */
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
	
	/**
	 * Every second, logs the frames drawn in the last second and the average decode time, then
	 * resets both counters; 25 frames with decodeDiff 500 log 25 and 20 ms. As with
	 * ShutterSelfTimer, calling it with true while the timer runs cancels the timer.
	 */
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
	
	/**
	 * True when nRemainDCFNum is below 1, zero or negative.
	 */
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
		
		// && binds tighter than ||, so this reads as no shots left in still mode, or no video
		// seconds left in movie mode. nRemainNum 0 in movie mode with 300 seconds left is not
		// full.
		if (modeMain.gsUI.sSetup.nRemainNum < 1 && !modeMain.bRecType 
				|| (modeMain.gsUI.sSetup.nRemainVideoSec < 1 && modeMain.bRecType))
		{
			bFull = true;
		}
	
		return bFull;
	}
    
	/**
	 * Reads a raw 640 by 480 YUY2 file from external storage, compresses it to a JPEG at quality
	 * 100, and decodes that into bm[count]. A YUY2 frame of that size is 640 * 480 * 2 = 614400
	 * bytes.
	 */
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
	
    /**
     * True for the orientation codes degreeOf90 and degreeOf270.
     */
    private boolean bIsVerticalImage(int orientation)
    {
		if (orientation == degreeOf90 || orientation == degreeOf270)
			return true;
		else
			return false;
    }

    /**
     * Crops the centre of a frame: x starts at 7/32 of the width and the crop is 18/32 wide,
     * leaving 7/32 on each side. A 640-pixel frame gives 640 / 32 = 20, so x = 140 and width 360.
     * Integer division comes first, so 630 pixels give 19, x = 133 and width 342.
     */
    private Bitmap MinZoomDecode(Bitmap bm)
	{
		Matrix m = new Matrix();
		Bitmap trimed = Bitmap.createBitmap(bm, bm.getWidth()/32*7, 0, bm.getWidth()/32*18, bm.getHeight(), m, false);
		trimed.setDensity(DisplayMetrics.DENSITY_MEDIUM);
		return trimed;
	}
	
	/**
	 * Flips horizontally with a -1 x scale and recycles the input, so the caller must replace its
	 * reference with the result, as message 515 does.
	 */
	private Bitmap MirrorDecode(Bitmap bm)
	{
		Matrix m = new Matrix();
        m.preScale(-1, 1);
        Bitmap src = bm;
        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, false);
        src.recycle();
		bm.setDensity(DisplayMetrics.DENSITY_MEDIUM); 
		return bm;
	}
	
	/**
	 * Rotates a copy by 90 degrees with filtering and logs the start and end times; the input is
	 * not recycled.
	 */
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
	
	/**
	 * Same as the 90-degree rotation, but by 180 degrees.
	 */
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
	
	/**
	 * Same as the 90-degree rotation, but by 270 degrees.
	 */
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
