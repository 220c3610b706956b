/*
 * Screen for editing the SSID and password of the connected device, plus a toolbar that switches
 * to the other app screens. onCreate only loads bitmaps and posts message 2 to WLANSettingHandler,
 * which binds the shared application object modeMain, builds the views and starts a worker thread
 * running WLANSettingProcess. The UI thread and the worker share the bit flags in
 * modeMain.gsUI.lActionFlag: handler cases set a flag, the worker polls, clears one flag per pass,
 * makes the network call and reports back through modeMain.sendUiMsg with codes this handler
 * handles. Leaving the screen goes through gsUI.intent and message 6, and the
 * UI_IsKeyEnable/UI_DisableKey key mask stops a second action from starting while one is in
 * progress.
 */
package com.main.Ui;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.main.Lib.General;
import com.main.Lib.OsdLib;
import com.main.Lib.OsdLib.ID;
import com.main.Lib.UiDialog;
import com.main.Wifi.PTPIP_Structure.sDeviceStatus;
import com.main.uidefine.SWIFI;
import com.main.uidefine.UI_ModeStatus;

import jp.co.casio.exilimlink.R;

public class UI_WLANSettingMain extends UI_BaseActivity {
	/**
	 * Log tag used by every UI_ModeMain.Log call in this class.
	 */
	private String TAG = "WLAN_Setting";
	private Button buttonRemoteCtrlMode = null;
	private Button browseCameraModeButton = null;
	private Button WLANSettingModeButton = null;
	private Button browsePictureModeButton = null;
	private Button OKButton = null;
	private Button CancelButton = null;
	private LinearLayout toolbarLayout = null;
	private TextView WLANSetting_title = null;
	private TextView WLANSetting_hint = null;
	private TextView WLANSetting_Password = null;
	private TextView WLANSetting_SSID = null;
	private EditText Edit_SSIDtext = null;
	private EditText Edit_Passwordtext = null;
	/**
	 * Screen size in pixels, read once in onCreate; later divided to size text and the four
	 * toolbar buttons.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	/**
	 * Application object cast in message 2; it stays null until that message runs and again after
	 * onDestroy, which is why onKeyDown and onUserInteraction check it.
	 */
	private UI_ModeMain modeMain;
	/**
	 * Screen-bright lock taken in message 2; it is released in message 6 before another screen is
	 * started, or in onDestroy only if it is still held.
	 */
	private PowerManager.WakeLock wakeLock;
	private WifiManager mWifiManager = null;
	private WifiInfo mWiFiInfo;
	private int deviceAPI;
	private int CheckMode = 0;
	/**
	 * Validity of the two edit fields, written by their TextWatchers and read by the OK button;
	 * being static they survive between instances, so WLANSettingLayoutInit resets them to true.
	 */
	private static boolean SSIDCorrectFormat = true;
	private static boolean PasswordCorrectFormat = true;
	/**
	 * Set when an edit field is tapped and cleared by OK and by Back.
	 */
	private boolean bShowKeyboard = false;
	private static boolean bBatteryShow = false;
	
	
	@Override
	public void UI_sendMsg(int what, long arg) {
		if (WLANSettingHandler != null) {
			Message m = WLANSettingHandler.obtainMessage();
			m.what = what;
			WLANSettingHandler.sendMessageDelayed(m, arg);
		}
	}
	
	@Override
	public void onUserInteraction() {
        super.onUserInteraction();
        if (modeMain != null)  {
        	if (modeMain.checkIdle != null) {
        		modeMain.checkIdle.touch();
        	}
        }
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the title feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_ssid);
		
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		UI_ModeMain.Log(TAG, "onCreate",0);

		// Bitmaps must be loaded before message 2, since the init methods fetch them through
		// OsdLib.GetBitmap.
		WLANSetting_OsdResourceInit();

		// The rest of setup runs from the handler after onCreate returns, with no delay.
		UI_sendMsg(2, 0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (modeMain == null) return ret; 
			
			// a keyboard shown takes Back itself: here it is hidden
			bShowKeyboard = false;
			// Only while Back is enabled: all keys are disabled first so repeated presses are
			// ignored, then message 1 ends the process.
			if(modeMain.UI_IsKeyEnable(General.BACK_KEY)) {
				modeMain.UI_DisableKey(General.ALL_KEY);
				modeMain.sendUiMsg(1);
			}
			
		}else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UI_ModeMain.Log(TAG,"onResume ",1);
		// Message 3 is queued behind message 2 from onCreate, so on first launch modeMain is
		// already set when it runs.
		UI_sendMsg(3, 0);
	}
	
	@Override	
	public void onStop() {
		super.onStop();
		UI_ModeMain.Log(TAG,"onStop ",1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UI_ModeMain.Log(TAG,"onDestroy ",1);
		// Bitmaps are released before the listeners and view fields are dropped, because the
		// release method still needs the button references.
		WLANSetting_OsdResourceRelease();
		WLANSetting_UiObjectRelease();
		// Message 6 may already have released the lock, hence the isHeld check.
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		System.gc();
		// Clearing this flag is what message 6, in whichever screen runs it next, waits for before
		// starting the following activity.
		modeMain.bBeforeActivityNotDeatroy = false;
		modeMain = null;
	}
	
	
	/**
	 * OsdLib ID ordinals for this screen's bitmaps; the same array is passed to load in onCreate
	 * and to recycle in onDestroy so each loaded bitmap is recycled.
	 */
	private int ResourceIdList[] = {
			ID.WLANSETTING_TOOLBAR_BG.ordinal(), 
			ID.WLANSETTING_TOOLBAR_CAMERALINK_SELECT.ordinal(),
			ID.WLANSETTING_TOOLBAR_CAMERALINK_UNSELECT.ordinal(),
			ID.WLANSETTING_TOOLBAR_CAMERALINK_DISABLE.ordinal(),
			ID.WLANSETTING_TOOLBAR_WLANSETTING_SELECT.ordinal(),
			ID.WLANSETTING_TOOLBAR_MYALBUM_SELECT.ordinal(),
			ID.WLANSETTING_TOOLBAR_MYALBUM_UNSELECT.ordinal(),
			ID.WLANSETTING_TOOLBAR_MYALBUM_DISABLE.ordinal(),
			ID.WLANSETTING_TOOLBAR_REMOTESHUTTER_SELECT.ordinal(),
			ID.WLANSETTING_TOOLBAR_REMOTESHUTTER_UNSELECT.ordinal(),
			ID.WLANSETTING_TOOLBAR_REMOTESHUTTER_DISABLE.ordinal(),
			ID.WLANSETTING_TITLE_BG.ordinal(),
			
			ID.WLANSETTING_BUTTON_UPLOAD_DISABLE.ordinal(),
			ID.WLANSETTING_BUTTON_UPLOAD_NORMAL.ordinal(),
			ID.WLANSETTING_BUTTON_UPLOAD_PRESS.ordinal(),
			ID.WLANSETTING_BUTTON_REC_NORMAL.ordinal(),
			ID.WLANSETTING_BUTTON_REC_PRESS.ordinal(),
			ID.WLANSETTING_BUTTON_STOP_NORMAL.ordinal(),
			ID.WLANSETTING_BUTTON_STOP_PRESS.ordinal(),
			ID.WLANSETTING_BACKGROUND.ordinal(),		

	};
	
	
	
	private void WLANSetting_OsdResourceInit(){
		OsdLib.GetBitmapFormResource(this, ResourceIdList);
	}

	
	private void WLANSetting_OsdResourceRelease(){
		// Backgrounds are detached before recycling, because Android throws when a view draws a
		// recycled bitmap.
		buttonRemoteCtrlMode.setBackgroundDrawable(null);
		browseCameraModeButton.setBackgroundDrawable(null);
		WLANSettingModeButton.setBackgroundDrawable(null);
		browsePictureModeButton.setBackgroundDrawable(null);
		OsdLib.RecycleBitmap(ResourceIdList);
		ResourceIdList = null;
	}
	
	
	
	private void WLANSetting_UiObjectRelease(){
		// Nulling these makes UI_sendMsg a no-op; the worker loop stops on its own once modeMain
		// is null or bStopWorkingThread is set.
		WLANSettingHandler = null;
		WLANSettingProcess = null;
		mWifiManager = null;
		WLANSetting_title = null;
		WLANSetting_hint = null;
		WLANSetting_SSID = null;
		WLANSetting_Password = null;
		Edit_SSIDtext = null;
		Edit_Passwordtext = null;
		
		buttonRemoteCtrlMode.setOnTouchListener(null);
		buttonRemoteCtrlMode.setOnClickListener(null);
		
		browseCameraModeButton.setOnTouchListener(null);
		browseCameraModeButton.setOnClickListener(null);
		
		WLANSettingModeButton.setOnTouchListener(null);
		WLANSettingModeButton.setOnClickListener(null);
		
		browsePictureModeButton.setOnTouchListener(null);
		browsePictureModeButton.setOnClickListener(null);
	}

	
	/**
	 * Runs on the main thread, where the worker's results arrive as message codes; each case below
	 * is keyed by the code it handles.
	 */
	private Handler WLANSettingHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			UI_ModeMain.Log(TAG, "WLANSettingHandler MSG: 0x" + Integer.toHexString(msg.what),1);
			switch(msg.what){
			case 1:
				// Message 1 marks the link down, stops timers, closes the socket and then kills
				// the whole app process, so nothing after killProcess runs.
				if(modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT){
					modeMain.gsUI.sWifi.nStatus = SWIFI.WIFI_DISCONNECT;
				}
				modeMain.stopCheckIdle();
				modeMain.CloseWifiCheckTimer();
				modeMain.wifiControl.UrgentCloseSocket();				
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
				
			case 2:
				// Message 2, deferred setup: keep the screen bright, bind modeMain, register this
				// activity as current, and route Wi-Fi events to this handler.
				PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
				wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Lexiconda");
				wakeLock.acquire();
				
				mWifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
				mWiFiInfo = mWifiManager.getConnectionInfo(); 
				
				modeMain = (UI_ModeMain)getApplication();
				modeMain.gsUI.nWLANSettingModeStatus = UI_ModeStatus.ACTIVITY_NORMAL;
				modeMain.SetCurrentMode(UI_WLANSettingMain.this);
				
				// mPhoneManager lives on the application object, so the call-state listener is
				// registered once for the whole app, not once per screen.
				if(modeMain.mPhoneManager == null) {
					modeMain.mPhoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					modeMain.mPhoneManager.listen(modeMain.mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
				}
				
				// Flags left over from the previous screen are cleared before the worker starts,
				// so it does not act on them.
				modeMain.gsUI.lActionFlag = 0;
				
				modeMain.EndLayoutKey_WLANSet = General.UNKNOWN_KEY;
				modeMain.wifiControl.WiFi_SetHandler(WLANSettingHandler, 0, 0,0,0,0,0,0,0,51);
				modeMain.startCheckIdle();
				
				UI_WLANSetting_UiInit();
				modeMain.gsUI.lActionFlag = 0;
				// The worker starts before its name is set, so the first log lines may come from
				// an unnamed thread.
				modeMain.WorkingThread = new Thread(WLANSettingProcess);
				modeMain.WorkingThread.start();
				modeMain.WorkingThread.setName("WLANSettingProcess");

				// Keys are enabled last, so toolbar taps are ignored until the views and the
				// worker exist.
				modeMain.UI_EnableKey(General.ALL_KEY);
				
				break;
				
			case 3:
				// Message 3, on resume: restart the idle check and, if the link already dropped,
				// close the socket and show the offline dialog; its button code 50 matches the
				// case that shows the connect hint.
				modeMain.EndLayoutKey_WLANSet = General.UNKNOWN_KEY;
				modeMain.startCheckIdle();
				
				if(modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_DISCONNECT){
					modeMain.wifiControl.UrgentCloseSocket();
					UiDialog.DialogWithSingleButton(UI_WLANSettingMain.this, true, false, null, 
							getResources().getString(R.string.connect_offline), 
							getResources().getString(R.string.ok), 50);
				}
				break;
				
			case 6:
				// Message 6 leaves the screen: toolbar disabled, current mode cleared, status set
				// to destroyed.
				buttonRemoteCtrlMode.setEnabled(false);
				browseCameraModeButton.setEnabled(false);
				WLANSettingModeButton.setEnabled(false);
				browsePictureModeButton.setEnabled(false);
				modeMain.SetCurrentMode(null);
				modeMain.gsUI.nWLANSettingModeStatus = UI_ModeStatus.ACTIVITY_DESTROY;
				// If no toolbar button recorded why the screen is ending, the socket is closed
				// here.
				if(modeMain.EndLayoutKey_WLANSet == General.UNKNOWN_KEY){
					modeMain.wifiControl.UrgentCloseSocket();
				}
				// A true flag means the previous activity has not finished onDestroy. Example:
				// flag true, so the message is reposted every 100 ms until that onDestroy clears
				// it; then this branch sets it, releases the lock, starts gsUI.intent and
				// finishes.
				if(!modeMain.bBeforeActivityNotDeatroy){
					modeMain.bBeforeActivityNotDeatroy = true;
					wakeLock.release();
					startActivity(modeMain.gsUI.intent);
					finish();
					break;
				}
				// previous activity not destroyed yet, try again later
				UI_sendMsg(6, 100);
				break;
			
			case 17:
				// Messages 17, 18 and 20 pick the next screen into gsUI.intent and hand message
				// code 6 to MakeSureWorkingThreadEnd.
				modeMain.gsUI.intent = new Intent();
				modeMain.gsUI.intent.setClass(UI_WLANSettingMain.this, UI_RemoteCtrlMain.class);
				modeMain.MakeSureWorkingThreadEnd(6);
				break;

			case 18:
				modeMain.gsUI.intent = new Intent();
				modeMain.gsUI.intent.setClass(UI_WLANSettingMain.this, UI_BrowseDSCMultiMain.class);
				modeMain.MakeSureWorkingThreadEnd(6);
				break;

			case 20:	
				modeMain.gsUI.intent = new Intent();
				modeMain.gsUI.intent.setClass(UI_WLANSettingMain.this, UI_BrowseLocalMultiMain.class);
				modeMain.MakeSureWorkingThreadEnd(6);
				break;
				
			case 25:
				// && binds tighter than ||, so this reads (mode is neither remote control nor -1)
				// or disconnected. Example: nDSCMode -1 while connected fails both sides and falls
				// to the connected branch below.
				if(modeMain.gsUI.sWifi.nDSCMode != SWIFI.DSC_REMOTE_CONTROL_MODE && modeMain.gsUI.sWifi.nDSCMode != -1
						|| modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_DISCONNECT){
					modeMain.EndLayoutKey_WLANSet = General.UNKNOWN_KEY;
					UiDialog.DialogWithSingleButton(UI_WLANSettingMain.this, true, false, null, 
							getResources().getString(R.string.connect_to_camera_hint), 
							getResources().getString(R.string.ok), 0);
					modeMain.UI_EnableKey(General.ALL_KEY);
					break;
				}
				// When connected, the work is left to the worker, which reads the device status.
				if(modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT){
					modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag | UI_WLANSettingDef.ACTION_GET_RC_SETTING_FLAG;
					break;
				}
				// Any other status: show a connecting notice and start the connect check.
				UiDialog.WarnMsg(UI_WLANSettingMain.this, true, false, null, 
						getResources().getString(R.string.connecting));
				modeMain.startConnectCheck();
				modeMain.UI_EnableKey(General.ALL_KEY);
				break;
				
			case 35:
				// Message 35 sets mode status 4 and asks the worker to leave the session.
				modeMain.gsUI.nWLANSettingModeStatus = 4;
				modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag | UI_WLANSettingDef.ACTION_CLOSE_SOCKET_FLAG;
				break;
				
			case 36:
				// A status read already pending is not queued again, so repeated 36 messages
				// collapse into one query.
				if((modeMain.gsUI.lActionFlag & UI_WLANSettingDef.ACTION_GET_DSC_INFO_FLAG) == 0){
					UI_ModeMain.Log(TAG, "Get Device Status",1);
					modeMain.gsUI.lActionFlag  = modeMain.gsUI.lActionFlag | UI_WLANSettingDef.ACTION_GET_DSC_INFO_FLAG;
				}
				break;
				
			case 50:
				UiDialog.DialogWithSingleButton(UI_WLANSettingMain.this, true, false, null, 
						getResources().getString(R.string.connect_to_camera_hint), 
						getResources().getString(R.string.ok), 20);
				break;
				
			case 51:
				// Message 51 shows a dialog for disconnect hints 1, 2 and 3; any other value shows
				// nothing. The hint is read again for each test.
				if(modeMain.wifiControl.getDisconnectHint() == 1){
					UiDialog.DialogWithSingleButton(UI_WLANSettingMain.this, true, false, null, 
							getResources().getString(R.string.overheating), 
							getResources().getString(R.string.ok), 0);
					break;
				}
				if(modeMain.wifiControl.getDisconnectHint() == 2){
					UiDialog.DialogWithSingleButton(UI_WLANSettingMain.this, true, false, null, 
							getResources().getString(R.string.battery_low), 
							getResources().getString(R.string.ok), 0);
					break;
				}
				if(modeMain.wifiControl.getDisconnectHint() == 3){
					UiDialog.DialogWithSingleButton(UI_WLANSettingMain.this, true, false, null, 
							getResources().getString(R.string.high_tempture), 
							getResources().getString(R.string.ok), 0);
				}
				break;
				
			case 769:
				// Message 769 comes from OK after validation. The fields and buttons are locked so
				// the text cannot change while the worker reads it from its thread.
				modeMain.UI_DisableKey(General.ALL_KEY);
				
				OKButton.setEnabled(false);
				CancelButton.setEnabled(false);
				Edit_SSIDtext.setEnabled(false);
				Edit_Passwordtext.setEnabled(false);
				
				modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag | UI_WLANSettingDef.ACTION_SET_DEVICE_SSID_PWD;
				break;
				
			case 770:
				// Message 770 is the button code of the invalid-input dialog: the fields go back
				// to the device values, which also reruns both watchers.
				Edit_SSIDtext.setText(modeMain.gsUI.sWifi.mDeviceSSID);
				Edit_Passwordtext.setText(modeMain.gsUI.sWifi.mDevicePassword);
				modeMain.UI_EnableKey(General.ALL_KEY);
				break;
					
			case 771:
				// Message 771 follows a successful write of both values and moves on to the screen
				// for gsUI.APP_MODE; no message is sent for any other APP_MODE value.
				modeMain.UI_DisableKey(General.ALL_KEY);
				UI_ModeMain.Log(TAG, "APP_MODE : " + modeMain.gsUI.APP_MODE, 1);
				if(modeMain.gsUI.APP_MODE == UI_ModeStatus.APP_REMOTE_MODE){
					modeMain.sendUiMsg(17);
				}
				else if(modeMain.gsUI.APP_MODE == UI_ModeStatus.APP_BROSE_DSC_MODE){
					modeMain.sendUiMsg(18);
				}
				else if(modeMain.gsUI.APP_MODE == UI_ModeStatus.APP_BROSE_LOCAL_MODE){
					modeMain.sendUiMsg(20);
				}
				break;
				
			case 4353:
				// Message 4353 reports a worker failure or a closed socket. It acts only while
				// connected, so a second report does not show a second dialog.
				if(modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT){
					modeMain.gsUI.sWifi.nStatus = SWIFI.WIFI_DISCONNECT;
					modeMain.wifiControl.UrgentCloseSocket();
					modeMain.WifiDetectThread = null;
					modeMain.stopCheckIdle();
					UiDialog.DialogWithSingleButton(UI_WLANSettingMain.this, true, false, null, 
							getResources().getString(R.string.connect_offline), 
							getResources().getString(R.string.ok), 50);
				}
				break;
				
			case 4355:
				// Message 4355 clears the recorded exit key and shows the connect hint.
				modeMain.EndLayoutKey_WLANSet = General.UNKNOWN_KEY;
				UiDialog.DialogWithSingleButton(UI_WLANSettingMain.this, true, false, null, 
						getResources().getString(R.string.connect_to_camera_hint), 
						getResources().getString(R.string.ok), 0);
				break;
				
			default:
				break;
			}

		}
	};
	
	
	
	private void UI_WLANSetting_UiInit(){
		// Order matters: the layout init resets the static format flags, and the edit fields must
		// exist before the OK and Cancel listeners can use them.
		WLANSettingLayoutInit();
		WLANSettingToolbarLayoutInit();
		
		buttonRemoteCtrlModeInit();
		browseCameraModeButtonInit();
		WLANSettingModeButtonInit();
		browsePictureModeButtonInit();
		
		EditSSIDinit();
		EditPasswordinit();
		buttonOKInit();
		buttonCancelInit();
	}
	
	
	public void WLANSettingLayoutInit() {     
    	WLANSetting_title = (TextView) findViewById(R.id.ssid_title);
    	WLANSetting_hint = (TextView) findViewById(R.id.ssid_hint);
    	WLANSetting_SSID = (TextView) findViewById(R.id.ssid_label);
    	WLANSetting_Password = (TextView) findViewById(R.id.password_label);
 
    	// The height is divided as an int before the float conversion, and setTextSize takes sp.
    	// Example: height 1280 and density 2.0 give 1280/25=51, 51/2+0.5=26.0, size 26.
    	float font = (screenHeight/25);
    	float fontSF = this.getResources().getDisplayMetrics().density;
    	int fontSize = (int) (font/fontSF +0.5f);   	 
    	WLANSetting_title.setTextSize(fontSize);
    	
    	// Same conversion with /30. Example: 1280/30=42, 42/2+0.5=21.5, cast to 21.
    	font = (screenHeight/30);
    	fontSF = this.getResources().getDisplayMetrics().density;
    	fontSize = (int) (font/fontSF +0.5f);
    	WLANSetting_hint.setTextSize(fontSize);
    	WLANSetting_SSID.setTextSize(fontSize);
    	WLANSetting_SSID.setGravity(Gravity.CENTER_VERTICAL);
    	WLANSetting_Password.setTextSize(fontSize);
    	WLANSetting_Password.setGravity(Gravity.CENTER_VERTICAL);
    	
    	// Reset because the static flags may still be false from an earlier instance.
    	SSIDCorrectFormat = true;
    	PasswordCorrectFormat = true;
    }
    
    
    public void WLANSettingToolbarLayoutInit() {     
    	toolbarLayout = (LinearLayout) findViewById(R.id.WLANSetting_ToolBarLayout);
    	// The toolbar background is never detached in WLANSetting_OsdResourceRelease, unlike the
    	// four buttons.
    	toolbarLayout.setBackgroundDrawable(OsdLib.GetBitmap(ID.WLANSETTING_TOOLBAR_BG));
    }
	
    
    private void EditSSIDinit() {
    	float font = (screenHeight/30);
    	float fontSF = this.getResources().getDisplayMetrics().density;
    	int fontSize = (int) (font/fontSF +0.5f);
    	
    	
    	Edit_SSIDtext = (EditText) findViewById(R.id.ssid_editText);
    	// The text is set before the watcher is added, so the initial device value is not
    	// validated and the flag stays true.
    	Edit_SSIDtext.setText(modeMain.gsUI.sWifi.mDeviceSSID);
    	Edit_SSIDtext.setTextSize(fontSize);
    	
    	       
        // SSID edittext
    	Edit_SSIDtext.setSelection(modeMain.gsUI.sWifi.mDeviceSSID.length());
    	Edit_SSIDtext.addTextChangedListener(new TextWatcher() {
				
			private int SpaceCount = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			
			@Override
			public void afterTextChanged(Editable e) {
				String textFromEditView = e.toString();
				SpaceCount = 0;
				
				if(textFromEditView.length()<8){
					UI_ModeMain.Log(TAG, "SSIDCorrectFormat too short", 1);
					SSIDCorrectFormat = false;
				} 
				else if(textFromEditView.length()>=8 && textFromEditView.length()<=32){
					SSIDCorrectFormat = true;
					
					// only printable ASCII is allowed
					for(int i=0; i<textFromEditView.length(); i++){
						char lastCharacter = textFromEditView.charAt(i);
						
						if(lastCharacter<32 || lastCharacter>126) {
							UI_ModeMain.Log(TAG, ""+textFromEditView, 1);
							UI_ModeMain.Log(TAG, ""+lastCharacter, 1);
							UI_ModeMain.Log(TAG, ""+(int)lastCharacter, 1);
							UI_ModeMain.Log(TAG, "SSIDCorrectFormat to false", 1);
							SSIDCorrectFormat = false;							
						}
						if(lastCharacter == 32) SpaceCount++;
					} 
					if(SpaceCount == textFromEditView.length()){
						UI_ModeMain.Log(TAG, "SSIDCorrectFormat all are space", 1);
						SSIDCorrectFormat = false;
					}
				}
				else{
					UI_ModeMain.Log(TAG, "SSIDCorrectFormat too long", 1);
					SSIDCorrectFormat = false;
				}
				

			}

		});
    	
    	Edit_SSIDtext.setOnClickListener(new View.OnClickListener()  {
			
			@Override
			public void onClick(View v) {
				bShowKeyboard = true;
			}
		}); 
    }
	
	
	private void EditPasswordinit() {
		float font = (screenHeight/30);
    	float fontSF = this.getResources().getDisplayMetrics().density;
    	int fontSize = (int) (font/fontSF +0.5f);
		
		Edit_Passwordtext = (EditText) findViewById(R.id.password_editText);
		// As for the SSID, the text is set before the watcher is added, so the stored password is
		// not checked at start.
		Edit_Passwordtext.setText(modeMain.gsUI.sWifi.mDevicePassword);
		Edit_Passwordtext.setTextSize(fontSize);
		
		
		Edit_Passwordtext.setSelection(modeMain.gsUI.sWifi.mDevicePassword.length());
		Edit_Passwordtext.addTextChangedListener(new TextWatcher()  {
				
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
		   
			}
			
			@Override
			public void afterTextChanged(Editable e) {
				
				
				String textFromEditView = e.toString();
				if(textFromEditView.length()<8){
					UI_ModeMain.Log(TAG, "Password too short", 1);
					PasswordCorrectFormat = false;
				}
				else if(textFromEditView.length()>=8 && textFromEditView.length()<=32){
					PasswordCorrectFormat = true;
					
					// only printable ASCII is allowed
					for(int i=0; i<textFromEditView.length(); i++){
						char lastCharacter = textFromEditView.charAt(i);
						if(lastCharacter<32 || lastCharacter>126) {
							UI_ModeMain.Log(TAG, ""+lastCharacter, 1);
							UI_ModeMain.Log(TAG, ""+(int)lastCharacter, 1);
							UI_ModeMain.Log(TAG, "PasswordCorrectFormat to false", 1);
							PasswordCorrectFormat = false;
							break;
						}

					} 
				}
				else{
					UI_ModeMain.Log(TAG, "Password too long", 1);
					PasswordCorrectFormat = false;

				}
				
				

			}

		});
    	
    	Edit_Passwordtext.setOnClickListener(new View.OnClickListener()  {
			
			@Override
			public void onClick(View v) {
				bShowKeyboard = true;
			}
		}); 
    }
	
	
	public void buttonOKInit(){
    	OKButton = (Button) findViewById(R.id.OK_button);
    	float font = (screenHeight/30);
    	float fontSF = this.getResources().getDisplayMetrics().density;
    	int fontSize = (int) (font/fontSF +0.5f);
    	// Each button is half the screen width, so OK and Cancel share one row.
    	OKButton.setWidth(screenWidth/2);
    	OKButton.setTextSize(fontSize);
    	OKButton.setClickable(true);
    	OKButton.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View OKButton){
				// Both flags must hold. If they do, the exit key is set and message 769 starts the
				// write; if not, a dialog with button code 770 restores the stored values.
				if(SSIDCorrectFormat && PasswordCorrectFormat){
					modeMain.EndLayoutKey_WLANSet = 16;
					bShowKeyboard = false;
					modeMain.sendUiMsg(769);
				}
				else {
					UI_ModeMain.Log(TAG, "SSIDCorrectFormat :"+SSIDCorrectFormat+" PasswordCorrectFormat :"+PasswordCorrectFormat, 1);
					UiDialog.DialogWithSingleButton(UI_WLANSettingMain.this, true, false, null, 
							getResources().getString(R.string.enter_specified_char), 
							getResources().getString(R.string.ok), 770);
				}
				
			}
    	});
	}
	
	public void buttonCancelInit(){
    	CancelButton = (Button) findViewById(R.id.cancel_button);
    	float font = (screenHeight/30);
    	float fontSF = this.getResources().getDisplayMetrics().density;
    	int fontSize = (int) (font/fontSF +0.5f);
    	CancelButton.setWidth(screenWidth/2);
    	CancelButton.setTextSize(fontSize);
    	CancelButton.setClickable(true);
    	CancelButton.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View CancelButton){
				
				// setText fires the watchers on the stored values; both flags are then forced to
				// true regardless of what the watchers computed.
				Edit_SSIDtext.setText(modeMain.gsUI.sWifi.mDeviceSSID);
				Edit_Passwordtext.setText(modeMain.gsUI.sWifi.mDevicePassword);
				SSIDCorrectFormat = true;
				PasswordCorrectFormat = true;

			}
    	});
	}
	
	
	
	public void buttonRemoteCtrlModeInit(){
		buttonRemoteCtrlMode = (Button) findViewById(R.id.WLANSetting_ControlModeButton);
		buttonRemoteCtrlMode.setEnabled(true);
		ViewGroup.LayoutParams r = buttonRemoteCtrlMode.getLayoutParams();
		// Each toolbar button is a quarter of the screen wide and a ninth of its height.
		r.width = screenWidth/4;
		r.height = screenHeight/9;
		buttonRemoteCtrlMode.setLayoutParams(r);
		buttonRemoteCtrlMode.setBackgroundDrawable(OsdLib.GetBitmap(ID.WLANSETTING_TOOLBAR_REMOTESHUTTER_UNSELECT));		
		// The touch listener only changes the pressed look and the key mask; it returns false so
		// Android still delivers the click below.
		buttonRemoteCtrlMode.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {		
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					if(!modeMain.UI_IsKeyEnable(General.REMOTE_CONTROL_KEY)) return false;
					// XOR clears this button's bit from ALL_KEY, so every other key is disabled
					// while this one stays enabled for the click.
					modeMain.UI_DisableKey(General.ALL_KEY ^ General.REMOTE_CONTROL_KEY);	
					buttonRemoteCtrlMode.setBackgroundDrawable(OsdLib.GetBitmap(ID.WLANSETTING_TOOLBAR_REMOTESHUTTER_SELECT));
					buttonRemoteCtrlMode.setTextColor(getResources().getColor(R.color.gray7));
				}
				// Dragging outside the button cancels the press: all keys are enabled again and
				// the normal image returns.
				if((event.getAction() == MotionEvent.ACTION_MOVE) && 
					((event.getX() <0 ) || 
					(event.getX() >buttonRemoteCtrlMode.getWidth()) || 
					(event.getY() <0 ) || 
					(event.getY() >buttonRemoteCtrlMode.getHeight()) )){	
					if(!modeMain.UI_IsKeyEnable(General.REMOTE_CONTROL_KEY)) return false;
					modeMain.UI_EnableKey(General.ALL_KEY);
					buttonRemoteCtrlMode.setBackgroundDrawable(OsdLib.GetBitmap(ID.WLANSETTING_TOOLBAR_REMOTESHUTTER_UNSELECT));					
					buttonRemoteCtrlMode.setTextColor(getResources().getColor(R.color.gray6));
				}
				if(event.getAction() == MotionEvent.ACTION_UP) {					
					buttonRemoteCtrlMode.setBackgroundDrawable(OsdLib.GetBitmap(ID.WLANSETTING_TOOLBAR_REMOTESHUTTER_UNSELECT));
					buttonRemoteCtrlMode.setTextColor(getResources().getColor(R.color.gray6));
				}
				return false;
			}
		});
		buttonRemoteCtrlMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The key is checked again, because a back press or another message may have
				// disabled it since ACTION_DOWN.
				if(modeMain.UI_IsKeyEnable(General.REMOTE_CONTROL_KEY)) {
					modeMain.UI_DisableKey(General.ALL_KEY);
					modeMain.EndLayoutKey_WLANSet = General.REMOTE_CONTROL_KEY;
					// Records which button ended the screen, then requests the remote-control
					// screen.
					modeMain.sendUiMsg(17);	
				}
			}
		});
	};
	
	public void browseCameraModeButtonInit(){
		browseCameraModeButton = (Button) findViewById(R.id.WLANSetting_BrowseCameraModeButton);
		browseCameraModeButton.setEnabled(true);
		ViewGroup.LayoutParams r = browseCameraModeButton.getLayoutParams();
		r.width = screenWidth/4;
		r.height = screenHeight/9;
		browseCameraModeButton.setLayoutParams(r);	
		browseCameraModeButton.setBackgroundDrawable(OsdLib.GetBitmap(ID.WLANSETTING_TOOLBAR_CAMERALINK_UNSELECT));	
		// Same press handling as the remote-control button, for the browse-camera key; this one
		// has no text colour change.
		browseCameraModeButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					if(!modeMain.UI_IsKeyEnable(General.BROWSE_DSC_KEY)) return false;						
						modeMain.UI_DisableKey(General.ALL_KEY ^ General.BROWSE_DSC_KEY);
						browseCameraModeButton.setBackgroundDrawable(OsdLib.GetBitmap(ID.WLANSETTING_TOOLBAR_CAMERALINK_SELECT));						
				}
				if((event.getAction() == MotionEvent.ACTION_MOVE) && 
					((event.getX() <0 ) || 
					(event.getX() >browseCameraModeButton.getWidth()) || 
					(event.getY() <0 ) || 
					(event.getY() >browseCameraModeButton.getHeight()) )){
					if(!modeMain.UI_IsKeyEnable(General.BROWSE_DSC_KEY)) return false;
					modeMain.UI_EnableKey(General.ALL_KEY);
					browseCameraModeButton.setBackgroundDrawable(OsdLib.GetBitmap(ID.WLANSETTING_TOOLBAR_CAMERALINK_UNSELECT));	
				}
				if(event.getAction() == MotionEvent.ACTION_UP) {					
					browseCameraModeButton.setBackgroundDrawable(OsdLib.GetBitmap(ID.WLANSETTING_TOOLBAR_CAMERALINK_UNSELECT));					
				}
				return false;
			}
		});
		browseCameraModeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On click, with the key still enabled, all keys are locked, the exit key is
				// recorded and message 18 opens the camera browser.
				if(modeMain.UI_IsKeyEnable(General.BROWSE_DSC_KEY)) {
					modeMain.UI_DisableKey(General.ALL_KEY);
					modeMain.EndLayoutKey_WLANSet = General.BROWSE_DSC_KEY;
					modeMain.sendUiMsg(18);
				}
			}
		});			
	};	
	
	public void WLANSettingModeButtonInit(){
		// Button for this screen: it shows the selected image and gets no listeners.
		WLANSettingModeButton = (Button) findViewById(R.id.WLANSetting_WLANSettingModeButton);
		WLANSettingModeButton.setEnabled(true);
		WLANSettingModeButton.setBackgroundDrawable(OsdLib.GetBitmap(ID.WLANSETTING_TOOLBAR_WLANSETTING_SELECT));	
		ViewGroup.LayoutParams r = WLANSettingModeButton.getLayoutParams();
		r.width = screenWidth/4;
		r.height = screenHeight/9;
		WLANSettingModeButton.setLayoutParams(r);
		
	};
	
	public void browsePictureModeButtonInit(){
		browsePictureModeButton = (Button) findViewById(R.id.WLANSetting_BrowsePictureModeButton);
		browsePictureModeButton.setEnabled(true);
		browsePictureModeButton.setBackgroundDrawable(OsdLib.GetBitmap(ID.WLANSETTING_TOOLBAR_MYALBUM_UNSELECT));	
		
		ViewGroup.LayoutParams r = browsePictureModeButton.getLayoutParams();
		r.width = screenWidth/4;
		r.height = screenHeight/9;
		browsePictureModeButton.setLayoutParams(r);
		
		// Same press handling as the remote-control button, for the local album key.
		browsePictureModeButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					if(!modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_KEY)) return false;						
					modeMain.UI_DisableKey(General.ALL_KEY ^ General.BROWSE_LOCAL_KEY);
					browsePictureModeButton.setBackgroundDrawable(OsdLib.GetBitmap(ID.WLANSETTING_TOOLBAR_MYALBUM_SELECT));					
					browsePictureModeButton.setTextColor(getResources().getColor(R.color.gray7));
				}
				if((event.getAction() == MotionEvent.ACTION_MOVE) && 
					((event.getX() <0 ) || 
					(event.getX() >browsePictureModeButton.getWidth()) || 
					(event.getY() <0 ) || 
					(event.getY() >browsePictureModeButton.getHeight()) )){
					if(!modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_KEY)) return false;
					modeMain.UI_EnableKey(General.ALL_KEY);
					browsePictureModeButton.setBackgroundDrawable(OsdLib.GetBitmap(ID.WLANSETTING_TOOLBAR_MYALBUM_UNSELECT));
					browsePictureModeButton.setTextColor(getResources().getColor(R.color.gray6));
				}
				if(event.getAction() == MotionEvent.ACTION_UP) {					
					browsePictureModeButton.setBackgroundDrawable(OsdLib.GetBitmap(ID.WLANSETTING_TOOLBAR_MYALBUM_UNSELECT));
					browsePictureModeButton.setTextColor(getResources().getColor(R.color.gray6));
				}
				return false;
			}
		});
		browsePictureModeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On click, with the key still enabled, all keys are locked, the exit key is
				// recorded and message 20 opens the local browser.
				if(modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_KEY)) {
					modeMain.UI_DisableKey(General.ALL_KEY);
					modeMain.EndLayoutKey_WLANSet = General.BROWSE_LOCAL_KEY;
					modeMain.sendUiMsg(20);
				}
			}
		});		
	};
	
	/**
	 * Worker loop on its own thread. It handles one flag per pass in a fixed priority: close
	 * socket, remote settings, SSID/password, device info.
	 */
	public Runnable WLANSettingProcess = new Runnable(){
		@Override
		public void run(){
			sDeviceStatus mDeviceStatus;
			// Runs until modeMain is gone or bStopWorkingThread is set; a failure break also ends
			// the thread.
			while(modeMain != null && !modeMain.bStopWorkingThread){
				if(modeMain.gsUI.lActionFlag != 0x00) {
					
					UI_ModeMain.Log(TAG, "WLANSettingProcess Flag: 0x" + Long.toHexString(modeMain.gsUI.lActionFlag),0);
					if((modeMain.gsUI.lActionFlag & UI_WLANSettingDef.ACTION_CLOSE_SOCKET_FLAG) > 0){
						// leave the PTP/IP session
						modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag ^ UI_WLANSettingDef.ACTION_CLOSE_SOCKET_FLAG;
						modeMain.wifiControl.WiFi_PTPIP_Leave();
						// A result of 0 or less ends the process through message 1, while continue
						// keeps the loop running until then. Otherwise 4353 is reported and the
						// thread ends.
						if(modeMain.waitAction(UI_ModeMain.ACTION_CLOSE_SOCKET, 30L, 2000L) <= 0){
							modeMain.sendUiMsg(1);
							continue;
						}
						modeMain.sendUiMsg(4353);
						break;
					}
					else if((modeMain.gsUI.lActionFlag & UI_WLANSettingDef.ACTION_GET_RC_SETTING_FLAG) > 0){
						modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag ^ UI_WLANSettingDef.ACTION_GET_RC_SETTING_FLAG;
						// Copies the device status into gsUI.sSetup. A null result is treated as a
						// lost link: 4353 is sent and the worker stops.
						mDeviceStatus = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
						if(mDeviceStatus != null){
							modeMain.gsUI.sSetup.nBattery = mDeviceStatus.BatteryLevel;
							modeMain.gsUI.sSetup.nRemainNum = mDeviceStatus.RemainNum;
							modeMain.gsUI.sSetup.nRemainVideoSec= mDeviceStatus.RemainVideoSec;
							modeMain.gsUI.sSetup.nOpticalZoomStep= mDeviceStatus.OpticalZoomStep;
							modeMain.gsUI.sSetup.nDigitalZoomStep= mDeviceStatus.DigitalZoomStep;
							modeMain.gsUI.sSetup.nRemainDCFNum= mDeviceStatus.RemainDCFNum;
						}
						else{
							modeMain.sendUiMsg(4353);
							break;
						}
					}
					else if((modeMain.gsUI.lActionFlag & UI_WLANSettingDef.ACTION_SET_DEVICE_SSID_PWD) > 0) {
						// write the new SSID and password to the camera
						modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag ^ UI_WLANSettingDef.ACTION_SET_DEVICE_SSID_PWD;
						String mDeviceSSID;
						String mDevicePassword;
						
						// The EditText is read from this thread, which message 769 made possible
						// by disabling the fields first. The SSID is written before the password,
						// and 771 is sent only when both writes succeed.
						mDeviceSSID = Edit_SSIDtext.getText().toString();
						if(modeMain.wifiControl.WiFi_SetDSCDeviceSSID(mDeviceSSID)==false) {
							modeMain.sendUiMsg(4353);
							break;
						}
						
						mDevicePassword = Edit_Passwordtext.getText().toString();
						if(modeMain.wifiControl.WiFi_SetDSCDevicePassword(mDevicePassword)) {
							modeMain.sendUiMsg(771);
						}
						else {
							modeMain.sendUiMsg(4353);
							break;
						}
	
					}
					else if((modeMain.gsUI.lActionFlag & UI_WLANSettingDef.ACTION_GET_DSC_INFO_FLAG) > 0){
						modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag ^ UI_WLANSettingDef.ACTION_GET_DSC_INFO_FLAG;
						// Same status copy as the remote-settings branch, also logging the
						// remaining count; a null result again reports 4353 and ends the worker.
						mDeviceStatus = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
						if(mDeviceStatus != null){
							modeMain.gsUI.sSetup.nBattery = mDeviceStatus.BatteryLevel;
							modeMain.gsUI.sSetup.nRemainNum = mDeviceStatus.RemainNum;
							modeMain.gsUI.sSetup.nRemainVideoSec= mDeviceStatus.RemainVideoSec;
							modeMain.gsUI.sSetup.nOpticalZoomStep= mDeviceStatus.OpticalZoomStep;
							modeMain.gsUI.sSetup.nDigitalZoomStep= mDeviceStatus.DigitalZoomStep;
							modeMain.gsUI.sSetup.nRemainDCFNum= mDeviceStatus.RemainDCFNum;
							UI_ModeMain.Log(TAG, "DSC RemainNum:" + modeMain.gsUI.sSetup.nRemainNum, 2);
						}
						else{
							modeMain.sendUiMsg(4353);
							break;
						}
					}
										
				}
				else {
			    	try {
						// With no flag set the loop sleeps 20 ms, so a new request waits at most
						// about that long.
						Thread.sleep(20);
					} catch (InterruptedException e) {
						UI_ModeMain.Log(TAG,"BrowseLocalMultiProcess sleep Exception",0);
						e.printStackTrace();
					}					
				}				
			}
		}
	};
			
}
