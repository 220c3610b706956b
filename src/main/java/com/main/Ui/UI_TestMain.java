/*
 * Drives a test screen that sends single camera commands over Wi-Fi and shows each result.
 * Lifecycle callbacks post codes to TestHandler, whose create case takes a wake lock, binds this
 * screen to the shared UI_ModeMain, starts the TestProcess worker and wires twelve buttons. Each
 * button stores its index in select and starts a testRun thread; indexes below 9 set a bit in
 * gsUI.lActionFlag that TestProcess polls, runs the matching command and posts 4003, 4004 or 17
 * back to the handler, which shows resultI, resultB or resultS. Leaving goes through the back or
 * mode-switch case, which stores the next screen's intent, then the destroy case starts it.
 */
package com.main.Ui;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.main.Lib.General;
import com.main.Lib.UiDialog;
import com.main.Wifi.PTPIP_Structure.sDeviceStatus;
import com.main.Wifi.PTPIP_Structure.sFocusInfo;
import com.main.uidefine.SWIFI;
import com.main.uidefine.UI_ModeStatus;

import jp.co.casio.exilimlink.R;

public class UI_TestMain extends UI_BaseActivity {
	private static final String TAG = "UI_ReceiveFileMain";
	/**
	 * Shared application object, assigned in the create case and set to null in onDestroy;
	 * TestProcess stops looping once it is null.
	 */
	private UI_ModeMain modeMain = null;
	private int screenWidth = 0;
	private int screenHeight = 0;

	/**
	 * Acquired in the create case and released either by the destroy case or by onDestroy, whose
	 * isHeld check keeps it from being released twice.
	 */
	private PowerManager.WakeLock wakeLock;
	private WifiManager mWifiManager = null;

	@Override
	public void UI_sendMsg(int DEF, long delay) {
		if (TestHandler != null) {
			Message m = TestHandler.obtainMessage();
			m.what = DEF;
			TestHandler.sendMessageDelayed(m, delay);
		}
	}

	private Handler TestHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Cases are integer codes: 2 and 6 come from this screen's lifecycle, 16 and 17
			// request leaving, 4353 reports a lost link, and 4001 to 4005 carry test events and
			// results.
			super.handleMessage(msg);
			UI_ModeMain.Log(TAG,
					"TestHandler MSG: 0x" + Integer.toHexString(msg.what),
					1);

			switch (msg.what) {
			case 2: { // create
				// The full wake lock keeps the screen on while this test screen is active.
				PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
						"Lexiconda");
				wakeLock.acquire();
				mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

				modeMain = (UI_ModeMain) getApplication();
				modeMain.gsUI.nReceiveFileModeStatus = UI_ModeStatus.ACTIVITY_NORMAL;
				modeMain.SetCurrentMode(UI_TestMain.this); // bind current UI
				modeMain.startCheckIdle();
				// Cleared before the worker starts so that it only sees requests made from now on.
				modeMain.gsUI.lActionFlag = 0x00000000;
				modeMain.WorkingThread = new Thread(TestProcess);
				modeMain.WorkingThread.start();
				// Registers TestHandler with the Wi-Fi layer together with codes 4000, 4001 and
				// 4002; the handler shows a dialog for 4001 and for 4002.
				modeMain.wifiControl
						.WiFi_SetHandler(TestHandler,
								4000,
								4001,
								4002, 0,
								0, 0, 0, 0, 0);
				modeMain.UI_EnableKey(General.ALL_KEY);
				// Runs inside this message and not in onCreate; because code 2 is posted after
				// setContentView, the buttons already exist.
				UI_Test_UiInit();
			}
				break;
			case 6: { // destroy
				modeMain.SetCurrentMode(null);
				modeMain.gsUI.nReceiveFileModeStatus = UI_ModeStatus.ACTIVITY_DESTROY;
				// If the previous screen has not finished onDestroy yet, this case posts itself
				// again every 100 ms. It only moves on once that onDestroy sets the flag back to
				// false, and it then sets the flag to true for this screen.
				if (modeMain.bBeforeActivityNotDeatroy == false) {
					modeMain.stopCheckIdle();
					modeMain.bBeforeActivityNotDeatroy = true;
					wakeLock.release();
					// Starts the intent stored by case 16 or 17, so one of those has to run before
					// the destroy code is reached.
					startActivity(modeMain.gsUI.intent);
					finish();
				} else {
					UI_sendMsg(6, 100);
				}

			}
				break;
			case 16: { // back key
				modeMain.gsUI.intent = new Intent();
				modeMain.gsUI.intent.setClass(UI_TestMain.this,
						UI_BrowseLocalMultiMain.class);
				// The destroy code 6 is passed on, and the target screen is already stored in
				// gsUI.intent.
				modeMain.MakeSureWorkingThreadEnd(6);
			}
				break;
			case 17: { // mode switch
				modeMain.gsUI.intent = new Intent();
				modeMain.gsUI.intent.setClass(UI_TestMain.this,
						UI_RemoteCtrlMain.class);
				modeMain.MakeSureWorkingThreadEnd(6);
			}
				break;
			case 4353: { // connection lost
				// The status check means that repeated loss reports show only one dialog, because
				// the first one switches the status to WIFI_DISCONNECT.
				if (modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT) {
					modeMain.gsUI.sWifi.nStatus = SWIFI.WIFI_DISCONNECT;
					modeMain.reset();
					mWifiManager.disconnect();

					// Passes 16, the same code the back key sends.
					UiDialog.DialogWithSingleButton(UI_TestMain.this, true, false, null,
							"Receiving has been interrupted.",
							"OK", 16);
				}
			}
				break;
				case 4001: {
					UiDialog.DialogWithSingleButton(UI_TestMain.this, true, false, null, "gps event",
							"OK",0);
				}
				break;
				case 4002: {
					UiDialog.DialogWithSingleButton(UI_TestMain.this, true, false, null, "fileTransfer",
							"OK",0);
				}
				break;
			// The 4003, 4004 and 4005 cases read resultI, resultB and resultS when the message is
			// handled, so they show whatever the last test thread stored there.
			case 4003: {
				Toast mToast1 = Toast.makeText(UI_TestMain.this, "get choose:" + resultI,
						Toast.LENGTH_SHORT);
				mToast1.show();
			}
				break;
			case 4004: {
				Toast mToast2 = Toast.makeText(UI_TestMain.this, "action success:" + resultB,
						Toast.LENGTH_SHORT);
				mToast2.show();
			}
				break;
			case 4005: {
				UiDialog.DialogWithSingleButton(UI_TestMain.this, true, false, null,
						"result str:" + resultS, "OK", 0);
			}
				break;

			case 36: // request device status
				// Only sets the device-info bit; the worker clears it after it reads the status.
				if ((modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_GET_DSC_INFO_FLAG) == 0) {
					modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag
							| UI_RemoteCtrlDef.ACTION_GET_DSC_INFO_FLAG;
				}
				break;
				}

			}

	};

	private Runnable TestProcess = new Runnable() {

		@Override
		public void run() {
			// Runs on its own thread and polls the flag word every 20 ms while it is idle.
			while (modeMain != null && modeMain.bStopWorkingThread == false) {
				if (modeMain.gsUI.lActionFlag == 0) {
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						UI_ModeMain.Log(TAG, "ReceiveFileProcess sleep Exception",
								0);
						e.printStackTrace();
					}
				} else {
					UI_ModeMain.Log(TAG, "ReceiveFileProcess Flag: 0x"
							+ Long.toHexString(modeMain.gsUI.lActionFlag),
							1);
					if ((modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_GET_DSC_INFO_FLAG) > 0) {
						// Subtracting the masked bits clears just this flag. For example, with a
						// word of A|B, the word minus (word & A) leaves B.
						modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag
								- (modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_GET_DSC_INFO_FLAG);

						// Because of the else-if, a pending status request is served before a
						// pending parameter request in the same pass; the other bit stays set for
						// the next pass.
						sDeviceStatus CStatus = modeMain.wifiControl
								.WiFi_GetDSCDeviceStatus();
						if (CStatus != null) {
							modeMain.gsUI.sSetup.nBattery = CStatus.BatteryLevel;
							modeMain.gsUI.sSetup.nRemainNum = CStatus.RemainNum;
							modeMain.gsUI.sSetup.nRemainVideoSec = CStatus.RemainVideoSec;
							modeMain.gsUI.sSetup.nOpticalZoomStep = CStatus.OpticalZoomStep;
							modeMain.gsUI.sSetup.nDigitalZoomStep = CStatus.DigitalZoomStep;
							modeMain.gsUI.sSetup.nRemainDCFNum = CStatus.RemainDCFNum;
							UI_ModeMain.Log(
									TAG,
									"modeMain.gsUI.sSetup.nRemainNum:"
											+ modeMain.gsUI.sSetup.nRemainNum,
									2);
						} else {
							// A null status is reported as a lost connection, and the break ends
							// the loop, so the worker thread stops.
							modeMain.sendUiMsg(4353);
							break;
						}
					} else if ((modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_SET_DSC_PARAMETER_FLAG) > 0) {
						// test request queued by testRun
						modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag
								- (modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_SET_DSC_PARAMETER_FLAG);

						// Reads select at the moment the flag is served, which means the index of
						// the most recent button press.
						if(select == 0){
							resultI = modeMain.wifiControl.WiFi_GetShutterMode();
							modeMain.sendUiMsg(4003);
						}
						else if(select == 1){
							resultI = modeMain.wifiControl.WiFi_GetMakeUpMode();
							modeMain.sendUiMsg(4003);
						}
						else if(select == 2){
							resultI = modeMain.wifiControl.WiFi_GetDSCExposureBias();
							modeMain.sendUiMsg(4003);
						}
						else if(select == 3){
							resultI = modeMain.wifiControl.WiFi_GetDSCWhiteBalanceMode();
							modeMain.sendUiMsg(4003);
						}
						else if(select == 4){
							resultI = modeMain.wifiControl.WiFi_GetAutoRotateMode();
							modeMain.sendUiMsg(4003);
						}
						else if(select == 5){
							resultB = modeMain.wifiControl.WiFi_SetDSCAutoRotateMode(1);
							modeMain.sendUiMsg(4004);
						}
						else if(select == 6){
							resultB = modeMain.wifiControl.WiFi_SetDSCExposureBias(13);
							modeMain.sendUiMsg(4004);
						}
						else if(select == 7){
							resultB = modeMain.wifiControl.WiFi_SetDSCExposureBias(1);
							modeMain.sendUiMsg(4004);
						}
						else if(select == 8){
							// Code 17 leaves for the remote-control screen.
							modeMain.sendUiMsg(17);
						}
					}

				}
			}
		}
	};

	/**
	 * Results are written by worker or test threads and read by the handler cases 4003, 4004 and
	 * 4005.
	 */
	private int resultI;
	private boolean resultB;
	private String resultS;
	Button Btn0 = null;
	Button Btn1 = null;
	Button Btn2 = null;
	Button Btn3 = null;
	Button Btn4 = null;
	Button Btn5 = null;
	Button Btn6 = null;
	Button Btn7 = null;
	Button Btn8 = null;
	Button Btn9 = null;
	Button Btn10 = null;
	Button Btn11 = null;
	private void UI_Test_UiInit(){

		Btn0 = (Button) findViewById(R.id.Button00);
		Btn1 = (Button) findViewById(R.id.Button01);
		Btn2 = (Button) findViewById(R.id.Button02);
		Btn3 = (Button) findViewById(R.id.Button03);
		Btn4 = (Button) findViewById(R.id.Button04);
		Btn5 = (Button) findViewById(R.id.Button05);
		Btn6 = (Button) findViewById(R.id.Button06);
		Btn7 = (Button) findViewById(R.id.Button07);
		Btn8 = (Button) findViewById(R.id.Button08);
		Btn9 = (Button) findViewById(R.id.Button09);
		Btn10 = (Button) findViewById(R.id.Button10);
		Btn11 = (Button) findViewById(R.id.Button11);
		
		// Hiding the last two buttons keeps indexes 10 and 11 from being chosen on screen.
		Btn10.setVisibility(Button.INVISIBLE);
		Btn11.setVisibility(Button.INVISIBLE);
		
		// Each click stores its index in select and starts a new thread that runs testRun.
		Btn0.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				select = 0;
				testTh = new Thread(testRun);
				testTh.start();
			}
		});
		Btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				select = 1;
				testTh = new Thread(testRun);
				testTh.start();
			}
		});
		Btn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				select = 2;
				testTh = new Thread(testRun);
				testTh.start();
			}
		});
		Btn3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				select = 3;
				testTh = new Thread(testRun);
				testTh.start();
			}
		});
		Btn4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				select = 4;
				testTh = new Thread(testRun);
				testTh.start();
			}
		});
		Btn5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				select = 5;
				testTh = new Thread(testRun);
				testTh.start();
			}
		});
		Btn6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				select = 6;
				testTh = new Thread(testRun);
				testTh.start();
			}
		});
		Btn7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				select = 7;
				testTh = new Thread(testRun);
				testTh.start();
			}
		});
		Btn8.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				select = 8;
				testTh = new Thread(testRun);
				testTh.start();
			}
		});
		Btn9.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				select = 9;
				testTh = new Thread(testRun);
				testTh.start();
			}
		});
		Btn10.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				select = 10;
				testTh = new Thread(testRun);
				testTh.start();
			}
		});
		Btn11.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				select = 11;
				testTh = new Thread(testRun);
				testTh.start();
				
			}
		});
		 
	}
	int select = 0;
	private Thread testTh = null;
	private Runnable testRun = new Runnable() {
		
		@Override
		public void run() {
			
			// Indexes 0 to 8 are handed to TestProcess by setting its parameter bit in the shared
			// flag word.
			if (select < 9) {
				// handled by TestProcess
				modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag | UI_RemoteCtrlDef.ACTION_SET_DSC_PARAMETER_FLAG;
			}
			else if(select == 0){
				resultI = modeMain.wifiControl.WiFi_GetShutterMode();
				modeMain.sendUiMsg(4003);
			}
			else if(select == 1){
				resultI = modeMain.wifiControl.WiFi_GetMakeUpMode();
				modeMain.sendUiMsg(4003);
			}
			else if(select == 2){
				resultI = modeMain.wifiControl.WiFi_GetDSCExposureBias();
				modeMain.sendUiMsg(4003);
			}
			else if(select == 3){
				resultI = modeMain.wifiControl.WiFi_GetDSCWhiteBalanceMode();
				modeMain.sendUiMsg(4003);
			}
			else if(select == 4){
				resultI = modeMain.wifiControl.WiFi_GetAutoRotateMode();
				modeMain.sendUiMsg(4003);
			}
			else if(select == 5){
				resultB = modeMain.wifiControl.WiFi_SetDSCAutoRotateMode(1);
				modeMain.sendUiMsg(4004);
			}
			else if(select == 6){
				resultB = modeMain.wifiControl.WiFi_SetDSCExposureBias(13);
				modeMain.sendUiMsg(4004);
			}
			else if(select == 7){
				resultB = modeMain.wifiControl.WiFi_SetDSCExposureBias(1);
				modeMain.sendUiMsg(4004);
			}
			else if(select == 8){
				modeMain.sendUiMsg(17);
			}
			else if(select == 9){
				// Index 9 switches the camera to remote control mode and shows the returned
				// boolean through 4004.
				resultB = modeMain.wifiControl.WiFi_SetDSCRemoteControlMode(1);
				modeMain.sendUiMsg(4004);
			}
			else if(select == 10){
				

				// The 6000 timeout applies only to the remote-control-mode call and is set back to
				// 0 right after it.
				modeMain.wifiControl.WiFi_SetTimeout(6000);
				modeMain.wifiControl.WiFi_SetDSCRemoteControlMode(1);
				modeMain.wifiControl.WiFi_SetTimeout(0);
				// Re-registers TestHandler with code 16392 in place of the codes that the create
				// case registered.
				modeMain.wifiControl.WiFi_SetHandler(TestHandler,16392,0,0,0,0,0,0,0,0);
				do{
					
				}while (resultI !=1 && resultI !=2);

				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Starts the focus step, and its element count becomes the text that case 4005
				// shows.
				sFocusInfo FocusInfo =  modeMain.wifiControl.WiFi_InitiateS1();
				
				resultS = "NumberElements:"+FocusInfo.NumberElements;
				for(int i=0;i<FocusInfo.NumberElements;i++){
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				modeMain.wifiControl
						.WiFi_RemoteControl_DoCapture(false, false,"");
				// Triggers a capture and stores the returned status code in resultI.
				resultI = modeMain.wifiControl
				.WiFi_RemoteCtrl_DoCapture_CheckStatus();
				do{
					
				}while (resultI !=1 && resultI !=2);
				
				modeMain.sendUiMsg(4005);
				
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_test);
		// Screen size is read from the default display.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// Posts the create code with no delay, so the setup in case 2 runs after onCreate has
		// returned.
		UI_sendMsg(2, 0);

	}

	@Override
	public void onResume() {
		super.onResume();
		UI_ModeMain.Log(TAG, "onResume ", 1);
		UI_sendMsg(3, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		UI_ModeMain.Log(TAG, "onPause ", 1);
		UI_sendMsg(4, 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UI_ModeMain.Log(TAG, "onDestroy ", 1);
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		// Clearing the flag lets the next screen's destroy case stop waiting and go on.
		modeMain.bBeforeActivityNotDeatroy = false;
		modeMain = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {

			// The back key is consumed here (the method returns true) and sent through modeMain as
			// code 16, which stores the browse screen as the next screen.
			modeMain.sendUiMsg(16);
		}

			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;

		}
		return result;
	}
}
