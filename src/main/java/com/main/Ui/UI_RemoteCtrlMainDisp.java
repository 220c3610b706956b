/*
 * Shows a camera's live view over Wi-Fi and drives remote photo capture, self-timer countdown,
 * video recording, zoom and setting changes. Lifecycle callbacks and touches post numbered
 * messages that RemoteCtrlDispHandler handles on the main thread. The handler sets bits in
 * modeMain.gsUI.lActionFlag, and the RemoteCtrlDispProcess worker polls those bits, runs the
 * blocking network calls and answers with modeMain.sendUiMsg codes that the handler's cases
 * consume. Live frames arrive as message 515 and are decoded into the two-slot bm array. State is
 * shared through modeMain, chiefly lActionFlag, nRemoteCtrlModeStatus and gsUI.sSetup, and
 * modeMain is only assigned when message 2 runs.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.main.Lib.General;
import com.main.Lib.OsdLib;
import com.main.Lib.UiDialog;
import com.main.Wifi.PTPIP_Structure.sDeviceStatus;
import com.main.Wifi.PTPIP_Structure.sPTPIP_ObjectInfo;
import com.main.uidefine.SWIFI;
import com.main.uidefine.UI_ModeStatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.casio.exilimlink.R;

/**
 * The activity keeps almost no state of its own between screens. Settings, connection status,
 * timers and the worker thread all live on the application object modeMain, so a later instance of
 * this screen picks them up from there.
 */
public class UI_RemoteCtrlMainDisp extends UI_BaseActivity {

	private static final String TAG = "EXILIM_RemoteCtrl_Disp";

	// GlobalData
	private int screenWidth = 0;
	/**
	 * Both dimensions are read once in onCreate and used only by timerCountTextInit to size the
	 * countdown text and its square background.
	 */
	private int screenHeight = 0;

	// Main object
	private UI_ModeMain modeMain;

	// Object
	private ImageView previewFrame = null;
	/**
	 * The backgrounds of these two layouts are cleared in RemoteCtrl_OsdResourceRelease before the
	 * OSD bitmaps are recycled, and the references are dropped afterwards in
	 * RemoteCtrl_UiObjectRelease.
	 */
	private LinearLayout remotectrlDispLayout = null;
	private LinearLayout DispBtnLayout = null;

	private LinearLayout remoteTypeSwitchLayout = null;
	private LinearLayout recordInfoLayout = null;
	private LinearLayout captureInfoLayout = null;

	private FrameLayout[] remainNumberFrames = null;
	private FrameLayout recordPoint = null;
	/**
	 * Holds seven cells in the order hour, colon, minute tens, minute ones, colon, second tens,
	 * second ones. These match the seven characters that "%01d:%02d:%02d" produces for times under
	 * ten hours.
	 */
	private FrameLayout[] recordTimeFrames = null;
	private LinearLayout recordTimeLayout = null;

	private TextView timerCountText = null;
	private FrameLayout timerIcon = null;
	private FrameLayout TimerCountBg = null;

	private Button exitDispButtonLand = null;
	private Button shutterDispLandButton = null;
	private ProgressBar previewWaitBar = null;

	/**
	 * Set when a recording is started from messages 523 or 528 and cleared by message 531. It
	 * decides whether a shutter click in video mode sends stop (530) or start (528). The worker
	 * also checks it so that stopping the live view during a recording does not end the worker
	 * thread.
	 */
	private boolean bRecording = false;
	/**
	 * Compared against the General.MENU_* values. It selects which message the back key sends and
	 * whether setDscParameter applies a setting at all.
	 */
	private int InMenu = 0;
	/**
	 * Index of the setting to apply. The worker passes it to setDscParameter when
	 * ACTION_SET_DSC_PARAMETER_FLAG is handled, and its meaning differs between photo mode and
	 * video mode.
	 */
	private int nSelectOption = 0;
	/**
	 * Declared volatile because the selfTimer thread decrements it while the main thread reads it
	 * in message 523 and resets it in 516 and 528.
	 */
	private volatile int nTimerCount = 0;

	// Preview Frame
	Bitmap[] bm = new Bitmap[2];
	Bitmap thumbBg = null;
	/**
	 * One options object is reused for every live-view decode. Case 515 reconfigures it before
	 * each frame.
	 */
	BitmapFactory.Options bmOpt = new BitmapFactory.Options();
	private WifiManager mWifiManager = null;
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Holds the orientation code returned with the latest live-view frame. bIsVerticalImage
	 * compares it with degreeOf90 and degreeOf270, that is with codes 3 and 1.
	 */
	private int orientatation = 0;
	private int degreeOf0 = 0;
	private int degreeOf90 = 3;
	private int degreeOf180 = 2;
	private int degreeOf270 = 1;

	private int currentTimerType = -1;
	/**
	 * Set from nRemainVideoSec when recording actually starts (message 529). Message 538 stops the
	 * recording once playTime reaches this many seconds.
	 */
	private long recordTimeLimit = 0;

	// check frame per second
	private long decodeDiff = 0;
	long lLiveViewStartDecodeTime = 0;
	long lLiveViewStartPollingTime = 0;
	long lLiveViewEndTime = 0;
	/**
	 * Selects the bm slot, 0 or 1, that the next live-view frame is decoded into. Case 515 flips
	 * it after each frame is shown.
	 */
	int count = 0;

	boolean isTimerDoubleRemain1 = false;
	/**
	 * The countdown timer. It is non-null only while a self-timer countdown is running, and
	 * ShutterSelfTimer both creates and cancels it.
	 */
	private Timer selfTimer = null;

	/**
	 * Posts a message to this screen's handler after the given delay. Once
	 * RemoteCtrl_UiObjectRelease has nulled the handler, calls are silently dropped, so a late
	 * post after destroy does not reach a torn-down UI.
	 */
	@Override
	public void UI_sendMsg(int msg, long delay) {
		if (RemoteCtrlDispHandler != null) {
			Message m = RemoteCtrlDispHandler.obtainMessage();
			m.what = msg;
			RemoteCtrlDispHandler.sendMessageDelayed(m, delay);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires requestWindowFeature to run before setContentView. Reordering these two
		// calls makes the framework throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_remote_control_disp);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();

		// The screen size is captured once here. Any rotation later does not update it, so the
		// countdown sizes stay those of the launch orientation.
		screenWidth = disp.getWidth();
		screenHeight = disp.getHeight();

		// Use Hardware Acceleration
		UI_ModeMain.Log(TAG, "sdk version:" + android.os.Build.VERSION.SDK_INT + android.os.Build.MODEL, 0);
		// FLAG_HARDWARE_ACCELERATED only exists from API level 11, so older systems skip it. One
		// device model, matched by its Build.MODEL string, is also kept on software rendering.
		if (android.os.Build.VERSION.SDK_INT >= 11 && !android.os.Build.MODEL.equals("ME172V"))// ME172V
																								// special
																								// case
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			UI_ModeMain.Log(TAG, "REMOTE CONTROL HW ACCELERATED", 0);
		}

		// Loads the OSD bitmaps before message 2 builds the views, because the init methods fetch
		// their button backgrounds from OsdLib.GetBitmap.
		RemoteCtrl_OsdResourceInit();

		// Message 2 runs the real setup on the next looper pass, after onCreate has returned.
		// Until it runs, modeMain is still null, which is why onUserInteraction guards against
		// null.
		UI_sendMsg(2, 0);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onResume() {
		super.onResume();
		UI_ModeMain.Log(TAG, "onResume ", 1);

		// Message 3 restarts the idle checker and, if the connection dropped while the screen was
		// paused, closes the socket and shows the offline dialog.
		UI_sendMsg(3, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		UI_ModeMain.Log(TAG, "onPause ", 1);

		UI_sendMsg(4, 0);
	}

	@Override
	public void onStop() {
		super.onStop();
		UI_ModeMain.Log(TAG, "onStop ", 1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UI_ModeMain.Log(TAG, "onDestroy ", 1);

		// Both frame slots are recycled here. RemoteCtrl_UiObjectRelease repeats the check, so it
		// only recycles slots that are still live.
		if (bm[0] != null) {
			if (!bm[0].isRecycled())
				bm[0].recycle();
		}

		if (bm[1] != null) {
			if (!bm[1].isRecycled())
				bm[1].recycle();
		}

		// These two calls must run in this order. The OSD release dereferences
		// remotectrlDispLayout, DispBtnLayout, the buttons and recordPoint, and the UI-object
		// release then sets those same fields to null.
		RemoteCtrl_OsdResourceRelease();
		RemoteCtrl_UiObjectRelease();
		System.gc();

		// Clearing this flag lets a waiting case 6 finish. Case 6 sets the flag before calling
		// finish and otherwise reposts itself every 100 ms, so another instance waits until this
		// onDestroy has run.
		modeMain.bBeforeActivityNotDeatroy = false;
		modeMain = null;
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Any touch or key press resets the idle checker. The null checks cover the window before
		// message 2 runs and the time after onDestroy.
		if (modeMain != null && modeMain.checkIdle != null) {
			modeMain.checkIdle.touch();
		}
	}

	/**
	 * Back is always reported as handled, even when UI_IsKeyEnable refuses it. The key is
	 * therefore swallowed while input is locked instead of closing the activity. The menu-specific
	 * messages close that menu level; outside any menu, the screen is left through message 576
	 * with BACK_KEY recorded as the exit key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bHandled = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UI_ModeMain.Log(TAG, "KEYCODE_BACK ", 1);
			if (modeMain != null && modeMain.UI_IsKeyEnable(General.BACK_KEY)) {
				if (InMenu == General.MENU_SUB) {
					modeMain.sendUiMsg(563);
				} else if (InMenu == General.MENU_MAIN) {
					modeMain.sendUiMsg(561);
				} else if (InMenu == General.MENU_ZOOM) {
					modeMain.sendUiMsg(568);
				} else if (InMenu == General.MENU_HOTKEY) {
					modeMain.sendUiMsg(566);
				} else {
					modeMain.remoteDisp = true;
					// Locking all keys first stops a second tap from starting another action while
					// the exit is carried out asynchronously.
					modeMain.UI_DisableKey(General.ALL_KEY);
					modeMain.EndLayoutKey_Remote = General.BACK_KEY;
					modeMain.sendUiMsg(576);
				}
			}
		} else {
			UI_ModeMain.Log(TAG, "keyCode " + keyCode, 1);
			bHandled = super.onKeyDown(keyCode, event);
		}

		return bHandled;
	}

	// OSD image
	private int ResourceIdList[] = {
			OsdLib.ID.REMOTE_CONTROL_EXIT_DISP_SELECT_LAND.ordinal(),
			OsdLib.ID.REMOTE_CONTROL_EXIT_DISP_UNSELECT_LAND.ordinal(),
			OsdLib.ID.REMOTE_CONTROL_DISP_SHUTTER_KEY_NORMAL.ordinal(),
			OsdLib.ID.REMOTE_CONTROL_DISP_SHUTTER_KEY_PRESS.ordinal(),
			OsdLib.ID.REMOTE_CONTROL_DISP_SHUTTER_KEY_DISABLE.ordinal(),
			OsdLib.ID.REMOTE_CONTROL_DISP_RECORD_KEY_NORMAL.ordinal(),
			OsdLib.ID.REMOTE_CONTROL_DISP_RECORD_KEY_PRESS.ordinal(),
			OsdLib.ID.REMOTE_CONTROL_DISP_RECORD_KEY_DISABLE.ordinal(),
			OsdLib.ID.REMOTE_CONTROL_DISP_REC_POINT.ordinal(),
			OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_0.ordinal(),
			OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_1.ordinal(),
			OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_2.ordinal(),
			OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_3.ordinal(),
			OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_4.ordinal(),
			OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_5.ordinal(),
			OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_6.ordinal(),
			OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_7.ordinal(),
			OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_8.ordinal(),
			OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_9.ordinal(),
			OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_COLON.ordinal(),
			OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_LEFT_SQUARE_BRACKET.ordinal(),
			OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_RIGHT_SQUARE_BRACKET.ordinal() };

	/**
	 * Every OSD id this screen uses is loaded in one call. The digit drawables are then listed in
	 * the same order as textSequence, so indexOf maps a character straight to its image; for
	 * example ':' sits at index 10 and selects the colon glyph.
	 */
	private void RemoteCtrl_OsdResourceInit() {
		OsdLib.GetBitmapFormResource(this, ResourceIdList);
		// digit images indexed like textSequence
		time_text_resources = new BitmapDrawable[] {
				OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_0),
				OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_1),
				OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_2),
				OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_3),
				OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_4),
				OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_5),
				OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_6),
				OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_7),
				OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_8),
				OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_9),
				OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_COLON),
				OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_LEFT_SQUARE_BRACKET),
				OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_CAMERA_STATUS_NUMBER_RIGHT_SQUARE_BRACKET) };
	}

	/**
	 * Views stop pointing at the OSD drawables before OsdLib.RecycleBitmap recycles the bitmaps,
	 * because drawing a recycled bitmap throws. ResourceIdList is nulled afterwards, so this
	 * method can only run once per instance.
	 */
	private void RemoteCtrl_OsdResourceRelease() {
		remotectrlDispLayout.setBackgroundDrawable(null);
		DispBtnLayout.setBackgroundDrawable(null);
		exitDispButtonLand.setBackgroundDrawable(null);
		shutterDispLandButton.setBackgroundDrawable(null);
		recordPoint.setBackgroundDrawable(null);
		for (int i = 0; i < time_text_resources.length; i++)
			time_text_resources[i] = null;
		time_text_resources = null;

		OsdLib.RecycleBitmap(ResourceIdList);
		ResourceIdList = null;
	}

	private void RemoteCtrl_UiObjectRelease() {
		// The bitmap is detached from the ImageView before the frame slots are recycled, for the
		// same reason the OSD backgrounds are cleared first.
		previewFrame.setImageBitmap(null);
		if (bm != null) {
			if (bm[0] != null) {
				if (!bm[0].isRecycled()) {
					bm[0].recycle();
					bm[0] = null;
				}
			}
			if (bm[1] != null) {
				if (!bm[1].isRecycled()) {
					bm[1].recycle();
					bm[1] = null;
				}
			}
		}

		// Holds a thumbnail background bitmap that is recycled and dropped here along with the
		// other UI objects.
		if (thumbBg != null) {
			thumbBg.recycle();
			thumbBg = null;
		}

		remotectrlDispLayout = null;
		DispBtnLayout = null;

		previewFrame = null;
		exitDispButtonLand.setOnTouchListener(null);
		exitDispButtonLand = null;
		shutterDispLandButton.setOnTouchListener(null);
		shutterDispLandButton = null;

		previewWaitBar = null;

		bmOpt = null;
		mWifiManager = null;
		// The wake lock is released only if still held, because case 6 may already have released
		// it before finishing.
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		wakeLock = null;

		// Nulling the handler turns UI_sendMsg into a no-op for the rest of this instance.
		RemoteCtrlDispHandler = null;
		RemoteCtrlDispProcess = null;

		recordInfoLayout = null;
		recordPoint = null;
		recordTimeFrames = null;
		timerIcon = null;
	}

	/**
	 * Called from message 2 only after modeMain has been assigned. shutterDispLandButtonInit reads
	 * modeMain.bRecType, the Writable flag and the card and capacity state, so calling this
	 * earlier would hit a null modeMain.
	 */
	public void UI_RemoteCtrl_UiInit() {
		initRemoteCtrlDispLayout();
		previewWaitBarInit();
		previewFrameInit();
		timerCountTextInit();
		DispLandscapeButtonInit();
		shutterDispLandButtonInit();
		recordInfoInit();
	}

	public void previewFrameInit() {
		previewFrame = (ImageView) findViewById(R.id.remoteControlDisp_Preview);
		previewFrame.setBackgroundColor(getResources().getColor(R.color.black));
	}

	public void previewWaitBarInit() {
		previewWaitBar = (ProgressBar) findViewById(R.id.remoteControlDisp_viewWaitBar);
		// The progress bar shows until message 514 reports that live view is running, and message
		// 518 shows it again after a capture.
		previewWaitBar.setVisibility(View.VISIBLE);
	}

	public void initRemoteCtrlDispLayout() {
		remotectrlDispLayout = (LinearLayout) findViewById(R.id.remoteControlDisp_ImageViewLayout);
		remotectrlDispLayout.setVisibility(View.VISIBLE);

		DispBtnLayout = (LinearLayout) findViewById(R.id.remoteControlDisp_DispBtnLayout);
		DispBtnLayout.setVisibility(View.VISIBLE);
	}

	public void remoteTypeSwitchLayoutInit() {
		remoteTypeSwitchLayout = (LinearLayout) findViewById(R.id.remoteControl_CameraVdoSwitchButton);
		remoteTypeSwitchLayout.setVisibility(View.VISIBLE);

		if (modeMain.bRecType)
			remoteTypeSwitchLayout.setBackgroundDrawable(OsdLib
					.GetBitmap(OsdLib.ID.REMOTE_CONTROL_LAYOUT_VIDEO));
		else
			remoteTypeSwitchLayout.setBackgroundDrawable(OsdLib
					.GetBitmap(OsdLib.ID.REMOTE_CONTROL_LAYOUT_SHUTTER));

		remoteTypeSwitchLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
						&& motionEvent.getX() > remoteTypeSwitchLayout
								.getWidth() / 4
						&& motionEvent.getX() < remoteTypeSwitchLayout
								.getWidth() * 3 / 4
						&& motionEvent.getY() > remoteTypeSwitchLayout
								.getHeight() / 3
						&& motionEvent.getY() < remoteTypeSwitchLayout
								.getHeight() * 2 / 3) {
					// Use UI_IsKeyEnable only if you want to ignore the all UI
					// touch event;
					if (!modeMain
							.UI_IsKeyEnable(General.REMOTE_CTRL_TYPE_KEY)) {
						return false;
					}

					modeMain.UI_DisableKey(General.ALL_KEY);
					modeMain.sendUiMsg(532);
				}

				if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
					if (motionEvent.getX() < 0
							|| motionEvent.getX() > remoteTypeSwitchLayout
									.getWidth() || motionEvent.getY() < 0
							|| motionEvent.getY() > remoteTypeSwitchLayout
									.getHeight()) {
						if (!modeMain
								.UI_IsKeyEnable(General.REMOTE_CTRL_TYPE_KEY)) {
							return false;
						}
					}
				}

				return false;
			}
		});
	}

	/**
	 * The record-info row starts hidden. Messages 513 and 528 show it in video mode, and 530 hides
	 * it when recording ends.
	 */
	private void recordInfoInit() {
		recordInfoLayout = (LinearLayout) findViewById(R.id.remoteControlDispLandscape_recordInfoLayout);
		recordInfoLayout.setVisibility(View.INVISIBLE);

		recordTimeLayout = (LinearLayout) findViewById(R.id.remoteControlDispLandscape_recordTimeLayout);
		recordTimeLayout.setBackgroundColor(Color.BLACK);

		recordPoint = (FrameLayout) findViewById(R.id.remoteControlDispLandscape_recordTimeRecPoint);
		recordPoint.setBackgroundDrawable(OsdLib
				.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_REC_POINT));

		int recordTimelayoutId[] = { R.id.remoteControlDispLandscape_recordTimeHour,
				R.id.remoteControlDispLandscape_recordTimeColon0, R.id.remoteControlDispLandscape_recordTimeMin0,
				R.id.remoteControlDispLandscape_recordTimeMin1, R.id.remoteControlDispLandscape_recordTimeColon1,
				R.id.remoteControlDispLandscape_recordTimeSec0, R.id.remoteControlDispLandscape_recordTimeSec1, };
		recordTimeFrames = new FrameLayout[recordTimelayoutId.length];
		for (int i = 0; i < recordTimelayoutId.length; i++) {
			recordTimeFrames[i] = (FrameLayout) findViewById(recordTimelayoutId[i]);
		}
	}

	/**
	 * While recording, the elapsed seconds are split into hours, minutes and seconds; for example
	 * 3725 becomes "1:02:05" and fills the seven cells. When not recording, the red point is
	 * hidden and seven spaces are drawn, which match no glyph and so clear every cell.
	 */
	private void updateRecordInfo(boolean bRecord, long recordTime, long remainTime) {
		if (bRecord) {
			recordPoint.setVisibility(View.VISIBLE);
			String str = String.format("%01d:%02d:%02d", recordTime / 3600, recordTime / 60 % 60, recordTime % 60);
			setRecordTime(str);
		} else {
			recordPoint.setVisibility(View.INVISIBLE);
			if (modeMain.gsUI.sSetup.nRecordingTime == 0 && modeMain.gsUI.sSetup.nRemainVideoSec > 15) {
				setRecordTime("       ");
			} else {
				setRecordTime("       ");
				if (remainTime > 35999)
					remainTime = 35999;
				String str = String.format("[%01d:%02d:%02d]", remainTime / 3600, remainTime / 60 % 60, remainTime % 60);
			}
		}
	}

	private void setRecordTime(String time) {
		if (time != null) {
			setSerialBitmaps(time, recordTimeFrames);
		}
	}

	/**
	 * Each character of the string lands in the frame with the same index, so the array must have
	 * at least as many frames as the string has characters. Characters missing from textSequence,
	 * such as a space, clear their frame's background.
	 */
	private void setSerialBitmaps(String time, FrameLayout[] frameLayouts) {
		int count;
		for (int i = 0; i < time.length(); i++) {
			count = textSequence.indexOf(time.substring(i, i + 1));
			if (count != -1)
				frameLayouts[i].setBackgroundDrawable(time_text_resources[count]);
			else
				frameLayouts[i].setBackgroundDrawable(null);
		}
	}

	private BitmapDrawable[] time_text_resources = null;
	/**
	 * The position of each character here is the index into time_text_resources. Both must keep
	 * the same order.
	 */
	private String textSequence = "0123456789:[]";

	private void captureInfoInit() {
		captureInfoLayout = (LinearLayout) findViewById(R.id.remoteControl_captureInfoLayout);
		captureInfoLayout.setBackgroundColor(Color.BLACK);

		timerIcon = (FrameLayout) findViewById(R.id.remoteControl_timerIcon);

		int remainNumberlayoutId[] = { R.id.remoteControl_RemainNumber0, R.id.remoteControl_RemainNumber1,
				R.id.remoteControl_RemainNumber2, R.id.remoteControl_RemainNumber3, R.id.remoteControl_RemainNumber4,
				R.id.remoteControl_RemainNumber5, R.id.remoteControl_RemainNumber6, };
		remainNumberFrames = new FrameLayout[remainNumberlayoutId.length];
		for (int i = 0; i < remainNumberlayoutId.length; i++) {
			remainNumberFrames[i] = (FrameLayout) findViewById(remainNumberlayoutId[i]);
		}
	}

	private void updateCaptureInfo() {
	}

	private void setRemainNumber(String number) {
		setSerialBitmaps(number, remainNumberFrames);
	}

	/**
	 * The touch listener only handles the pressed look and the key lock, and it always returns
	 * false so the Button still goes on to fire onClick. On press, every other key is locked;
	 * dragging off the button unlocks all keys and restores the normal image, and lifting the
	 * finger restores the image.
	 */
	public void DispLandscapeButtonInit() {
		exitDispButtonLand = (Button) findViewById(R.id.remoteControlDisp_landExitBtn);
		exitDispButtonLand.setBackgroundDrawable(OsdLib
				.GetBitmap(OsdLib.ID.REMOTE_CONTROL_EXIT_DISP_UNSELECT_LAND));
		exitDispButtonLand.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					if (!modeMain.UI_IsKeyEnable(General.REMOTE_CTRL_EXITDISP_LAND_KEY)) {
						return false;
					}

					// XOR takes this button's bit out of the ALL_KEY mask. All other keys are
					// locked while this one stays enabled, so its own onClick can still pass
					// UI_IsKeyEnable.
					modeMain.UI_DisableKey(General.ALL_KEY ^ General.REMOTE_CTRL_EXITDISP_LAND_KEY);

					exitDispButtonLand.setBackgroundDrawable(OsdLib
							.GetBitmap(OsdLib.ID.REMOTE_CONTROL_EXIT_DISP_SELECT_LAND));
				}

				if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
					if (motionEvent.getX() < 0 || motionEvent.getX() > exitDispButtonLand.getWidth()
							|| motionEvent.getY() < 0 || motionEvent.getY() > exitDispButtonLand.getHeight()) {
						if (!modeMain.UI_IsKeyEnable(General.REMOTE_CTRL_EXITDISP_LAND_KEY)) {
							return false;
						}

						modeMain.UI_EnableKey(General.ALL_KEY);

						exitDispButtonLand.setBackgroundDrawable(OsdLib
								.GetBitmap(OsdLib.ID.REMOTE_CONTROL_EXIT_DISP_UNSELECT_LAND));
					}
				}

				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					exitDispButtonLand.setBackgroundDrawable(OsdLib
							.GetBitmap(OsdLib.ID.REMOTE_CONTROL_EXIT_DISP_UNSELECT_LAND));
				}

				return false;
			}
		});

		exitDispButtonLand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click re-checks the key because a drag-off in the touch listener may have
				// changed the lock state between press and release.
				if (!modeMain.UI_IsKeyEnable(General.REMOTE_CTRL_EXITDISP_LAND_KEY)) {
					return;
				}

				modeMain.UI_DisableKey(General.ALL_KEY);
				// EndLayoutKey_Remote records which control ended the screen. Case 6 compares it
				// with UNKNOWN_KEY to decide whether the socket must be force-closed.
				modeMain.EndLayoutKey_Remote = General.REMOTE_CTRL_EXITDISP_LAND_KEY;
				modeMain.sendUiMsg(576);
			}
		});
	}

	/**
	 * The listeners are attached only on the first call. The lower half runs on every call and
	 * chooses the record or shutter image set by bRecType. The button is disabled with the grey
	 * image if the camera is not writable, has a card error, has no DCF numbers left or has no
	 * capacity left, checked in that order; otherwise it is enabled with the normal image.
	 */
	public void shutterDispLandButtonInit() {
		if (shutterDispLandButton == null) {
			shutterDispLandButton = (Button) findViewById(R.id.remoteControlDisp_landCameraBtn);
			shutterDispLandButton.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						if (!modeMain.UI_IsKeyEnable(General.REMOTE_CTRL_SHUTTER_LAND_KEY)) {
							return false;
						}

						// As with the exit button, only this key stays unlocked while it is
						// pressed, so its click can still go through.
						modeMain.UI_DisableKey(General.ALL_KEY ^ General.REMOTE_CTRL_SHUTTER_LAND_KEY);
						if (modeMain.bRecType)
							shutterDispLandButton.setBackgroundDrawable(OsdLib
									.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_RECORD_KEY_PRESS));
						else
							shutterDispLandButton.setBackgroundDrawable(OsdLib
									.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_SHUTTER_KEY_PRESS));
					}

					if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
						if (motionEvent.getX() < 0 || motionEvent.getX() > shutterDispLandButton.getWidth()
								|| motionEvent.getY() < 0 || motionEvent.getY() > shutterDispLandButton.getHeight()) {
							if (!modeMain.UI_IsKeyEnable(General.REMOTE_CTRL_SHUTTER_LAND_KEY)) {
								return false;
							}
							modeMain.UI_EnableKey(General.ALL_KEY);
							if (modeMain.bRecType)
								shutterDispLandButton.setBackgroundDrawable(OsdLib
										.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_RECORD_KEY_NORMAL));
							else
								shutterDispLandButton.setBackgroundDrawable(OsdLib
										.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_SHUTTER_KEY_NORMAL));
						}
					}

					if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
						if (modeMain.bRecType)
							shutterDispLandButton.setBackgroundDrawable(OsdLib
									.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_RECORD_KEY_NORMAL));
						else
							shutterDispLandButton.setBackgroundDrawable(OsdLib
									.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_SHUTTER_KEY_NORMAL));
					}

					return false;
				}
			});

			shutterDispLandButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!modeMain.UI_IsKeyEnable(General.REMOTE_CTRL_SHUTTER_LAND_KEY)) {
						return;
					}

					modeMain.UI_DisableKey(General.ALL_KEY);
					// In video mode the button toggles: 530 stops a recording in progress and 528
					// starts one. In photo mode it sends 542, which the handler forwards to the
					// shutter message 516.
					if (modeMain.bRecType) {
						if (bRecording)
							modeMain.sendUiMsg(530);
						else
							modeMain.sendUiMsg(528);
					} else
						modeMain.sendUiMsg(542);
				}
			});
		}
		if (modeMain.bRecType) {
			if (!modeMain.wifiControl.stateMachine.WifiParam.Writable) {
				shutterDispLandButton.setBackgroundDrawable(OsdLib
						.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_RECORD_KEY_DISABLE));
				shutterDispLandButton.setEnabled(false);
			} else {
				if (modeMain.bCardError) {
					shutterDispLandButton.setBackgroundDrawable(OsdLib
							.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_RECORD_KEY_DISABLE));
					shutterDispLandButton.setEnabled(false);
				} else {
					if (Is_DCFFull()) {
						shutterDispLandButton.setBackgroundDrawable(OsdLib
								.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_RECORD_KEY_DISABLE));
						shutterDispLandButton.setEnabled(false);
					} else {
						if (Is_MemoryFull()) {
							shutterDispLandButton.setBackgroundDrawable(OsdLib
									.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_RECORD_KEY_DISABLE));
							shutterDispLandButton.setEnabled(false);
						} else {
							shutterDispLandButton.setBackgroundDrawable(OsdLib
									.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_RECORD_KEY_NORMAL));
							shutterDispLandButton.setEnabled(true);
						}
					}
				}
			}
		} else {
			if (!modeMain.wifiControl.stateMachine.WifiParam.Writable) {
				shutterDispLandButton.setBackgroundDrawable(OsdLib
						.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_SHUTTER_KEY_DISABLE));
				shutterDispLandButton.setEnabled(false);
			} else {
				if (modeMain.bCardError) {
					shutterDispLandButton.setBackgroundDrawable(OsdLib
							.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_SHUTTER_KEY_DISABLE));
					shutterDispLandButton.setEnabled(false);
				} else {
					if (Is_DCFFull()) {
						shutterDispLandButton.setBackgroundDrawable(OsdLib
								.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_SHUTTER_KEY_DISABLE));
						shutterDispLandButton.setEnabled(false);
					} else {
						if (Is_MemoryFull()) {
							shutterDispLandButton.setBackgroundDrawable(OsdLib
									.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_SHUTTER_KEY_DISABLE));
							shutterDispLandButton.setEnabled(false);
						} else {
							shutterDispLandButton.setBackgroundDrawable(OsdLib
									.GetBitmap(OsdLib.ID.REMOTE_CONTROL_DISP_SHUTTER_KEY_NORMAL));
							shutterDispLandButton.setEnabled(true);
						}
					}
				}
			}
		}
	}

	/**
	 * The text size is one fourteenth of the screen height in pixels, converted through density
	 * and passed to setTextSize as sp. For example, height 1080 and density 3.0 give 1080/14 = 77
	 * (integer division), then 77/3 + 0.5 = 26.17, truncated to 26. The background is a square
	 * with a side of one sixth of the screen width, e.g. 320 px on a 1920-wide screen.
	 */
	public void timerCountTextInit() {
		timerCountText = (TextView) findViewById(R.id.remoteControlDisp_timerCountText);
		timerCountText.setText("");
		float dips = (screenHeight / 14);
		float scale = getResources().getDisplayMetrics().density;
		int ps = (int) (dips / scale + 0.5f);
		timerCountText.setTextSize(ps);
		timerCountText.setVisibility(View.INVISIBLE);

		TimerCountBg = (FrameLayout) findViewById(R.id.remoteControlDisp_timerCountBg);
		TimerCountBg.getLayoutParams().width = screenWidth / 6;
		TimerCountBg.getLayoutParams().height = screenWidth / 6;
		TimerCountBg.setVisibility(View.INVISIBLE);
	}

	private void RC_SetBatteryCheckTimer() {
		modeMain.Timer1 = new Timer();
		modeMain.Timer1.scheduleAtFixedRate(new TimerTask() {
			public void run() {

			}
		}, 0, 1000);
	}

	private void saveParameter(int index) {
		UI_ModeMain.Log(TAG, "saveParameter:", 2);
		if (!modeMain.bRecType) {
			switch (nSelectOption) {
			case 0:
				modeMain.gsUI.sSetup.nShutterMode = index;
				break;
			case 1:
				modeMain.gsUI.sSetup.nTimerType = index;
				break;
			case 2:
				modeMain.gsUI.sSetup.nMakeup = index;
				break;
			case 3:
				modeMain.gsUI.sSetup.nPhotoSize = index;
				break;
			case 4:
				modeMain.gsUI.sSetup.nEVCompensation = index;
				break;
			case 5:
				modeMain.gsUI.sSetup.nWB = index;
				break;
			case 6:
				modeMain.gsUI.sSetup.nAutoRotate = index;
				break;
			case 7:
				modeMain.gsUI.sSetup.nSyncSave = index;
				break;
			}
		} else {
			switch (nSelectOption) {
			case 0:
				modeMain.gsUI.sSetup.nRecTimerType = index;
				break;
			case 1:
				modeMain.gsUI.sSetup.nRecordingTime = index;
				break;
			case 2:
				modeMain.gsUI.sSetup.nEVCompensation = index;
				break;
			case 3:
				modeMain.gsUI.sSetup.nWB = index;
				break;
			case 4:
				modeMain.gsUI.sSetup.nAutoRotate = index;
				break;
			}
		}
	}

	/**
	 * Returns the last waitAction result, and callers treat a value of 0 or below as success. The
	 * steps are: read the target's info to learn its file name and parent handle, read the
	 * parent's info, delete the old quickview.jpg, re-read the target's info, then fetch its
	 * thumbnail as quickview.jpg into the temp path. With bCaptureDownload set, the full file is
	 * also fetched into sOriginalPath. Each step runs only if the previous one succeeded, so the
	 * first failure's positive result is returned.
	 */
	private int downloadCaptureObject(boolean bCaptureDownload) {
		String objName = null;
		int tarObjHandle = modeMain.wifiControl.stateMachine.tarObjHandle;
		int nResult;
		UI_ModeMain.Log(TAG, "tarObjHande : " + tarObjHandle, 2);
		modeMain.wifiControl.WiFi_Playback_GetObjectInfoByHandle(tarObjHandle);
		nResult = modeMain.waitAction(UI_ModeMain.ACTION_GET_OBJECT_INFO, 30L, 20000L);
		if (nResult <= 0) {
			sPTPIP_ObjectInfo ObjInfo = modeMain.wifiControl.WiFi_Playback_GetFileInfo();
			objName = ObjInfo.filename;
			int parentHandle = ObjInfo.ParentObject;
			UI_ModeMain.Log(TAG, "objName :" + objName, 2);
			modeMain.wifiControl.WiFi_Playback_GetObjectInfoByHandle(parentHandle);
			nResult = modeMain.waitAction(UI_ModeMain.ACTION_GET_OBJECT_INFO, 30L, 20000L);
			if (nResult <= 0) {
				String parentName = modeMain.wifiControl.WiFi_Playback_GetFileInfo().filename;
				// The previous quick-view file is removed before a new thumbnail is stored under
				// the same name.
				File thumbnialFile = new File(UI_ModeMainDef.EXILIM_TempFilePath + "quickview.jpg");
				if (thumbnialFile.exists()) {
					thumbnialFile.delete();
				}
				// The target's info is requested again because the parent lookup just above
				// replaced the file info held by wifiControl.
				modeMain.wifiControl.WiFi_Playback_GetObjectInfoByHandle(tarObjHandle);
				nResult = modeMain.waitAction(UI_ModeMain.ACTION_GET_OBJECT_INFO, 30L, 20000L);
				if (nResult <= 0) {
					UI_ModeMain.Log(TAG, "Path :" + modeMain.gsUI.sBrowse.sOriginalPath + parentName, 2);
					modeMain.wifiControl.SetStorePath(modeMain.gsUI.sBrowse.sOriginalPath,
							UI_ModeMainDef.EXILIM_TempFilePath);
					modeMain.wifiControl.WiFi_Playback_GetNormalThumbByHandle(tarObjHandle, "quickview.jpg");
					nResult = modeMain.waitAction(UI_ModeMain.ACTION_GET_THUMBNAIL, 30L, 20000L);
					if (nResult <= 0) {
						// Message 534 is sent as soon as the thumbnail is available, before any
						// full-size download starts.
						modeMain.sendUiMsg(534);
						if (bCaptureDownload) {
							modeMain.wifiControl.SetStorePath(modeMain.gsUI.sBrowse.sOriginalPath,
									modeMain.gsUI.sBrowse.sThumbnialPath);
							modeMain.wifiControl.WiFi_Playback_GetObjectByHandle(tarObjHandle, objName);
							nResult = modeMain.waitAction(UI_ModeMain.ACTION_GET_OBJECT, 30L, 20000L);
							if (nResult <= 0) {
								File file = new File(modeMain.gsUI.sBrowse.sOriginalPath + objName);
								if (file.exists()) {
									// ACTION_MEDIA_SCANNER_SCAN_FILE asks the system media scanner
									// to index the downloaded file, so gallery apps can list it.
									sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
								}
							}
						}
					}
				}
			}
		}
		return nResult;
	}

	/* set DSC parameter */
	private boolean setDscParameter(int selectOption) {
		boolean bSuccess = false;
		UI_ModeMain.Log(TAG, "InMenu:" + InMenu + " bRecType:" + modeMain.bRecType + " selectOption:" + selectOption,
				2);
		if (InMenu != General.MENU_HOTKEY) {
			if (!modeMain.bRecType) {
				switch (selectOption) {
				case 0: {
					int[] ShutterModeIndex = { 1, 2, 3, 4, 5, 6, 7, 8 };
					bSuccess = modeMain.wifiControl
							.WiFi_SetDSCShutterMode(ShutterModeIndex[modeMain.gsUI.sSetup.nShutterMode]);
					break;
				}
				case 2: {
					int[] MakeUPIndex = { 1, 2 };
					bSuccess = modeMain.wifiControl.WiFi_SetDSCMakeUpMode(MakeUPIndex[modeMain.gsUI.sSetup.nMakeup]);
					break;
				}
				case 3: {
					String[] PhotoSizeIndex = { "4320x3240", "4320x2430", "2560x1920" };
					bSuccess = modeMain.wifiControl
							.WiFi_SetDSCImageSize(PhotoSizeIndex[modeMain.gsUI.sSetup.nPhotoSize]);
					break;
				}
				case 4: {
					int[] EVIndex = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
					bSuccess = modeMain.wifiControl
							.WiFi_SetDSCExposureBias(EVIndex[modeMain.gsUI.sSetup.nEVCompensation]);
					break;
				}
				case 5: {
					int[] WBIndex = { 1, 2, 3 };
					bSuccess = modeMain.wifiControl
							.WiFi_SetDSCWhiteBalanceMode(WBIndex[modeMain.gsUI.sSetup.nWB]);
					break;
				}
				case 6: {
					int[] AutoRotateIndex = { 1, 2 };
					bSuccess = modeMain.wifiControl.WiFi_SetDSCAutoRotateMode(AutoRotateIndex[modeMain.gsUI.sSetup.nAutoRotate]);
					break;
				}
				}
			} else {
				switch (selectOption) {
				case 2: {
					int[] EVIndex = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
					bSuccess = modeMain.wifiControl
							.WiFi_SetDSCExposureBias(EVIndex[modeMain.gsUI.sSetup.nEVCompensation]);
					break;
				}
				case 3: {
					int[] WBIndex = { 1, 2, 3 };
					bSuccess = modeMain.wifiControl
							.WiFi_SetDSCWhiteBalanceMode(WBIndex[modeMain.gsUI.sSetup.nWB]);
					break;
				}
				case 4: {
					int[] AutoRotateIndex = { 1, 2 };
					bSuccess = modeMain.wifiControl.WiFi_SetDSCAutoRotateMode(AutoRotateIndex[modeMain.gsUI.sSetup.nAutoRotate]);
					break;
				}
				}
			}
		}
		return bSuccess;
	}

	private void RecordSetAllButtonEnable() {
		exitDispButtonLand.setEnabled(true);
	}

	private void RecordSetAllButtonDisable() {
		exitDispButtonLand.setEnabled(false);
	}

	private void setAllButtonDisable() {
	}

	private void setAllButtonEnable() {
	}

	/**
	 * Reads the camera state step by step: device status, maximum zoom steps, then shutter mode,
	 * make-up, EV, image size, white balance and auto-rotate. A null or -1 from any read stops the
	 * chain and returns false, leaving the later settings unchanged. A value that is not found in
	 * its table keeps the old index but does not stop the chain. True is returned only when every
	 * read succeeded.
	 */
	private boolean getInitialDCSInfo() {
		boolean bResult = false;
		UI_ModeMain.Log(TAG, "getInitialDCSInfo start", 3);
		// Get information such as battery, DSC capacity and zoom steps
		modeMain.wifiControl.WiFi_SetTimeout(20000);
		sDeviceStatus deviceStatus = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
		modeMain.wifiControl.WiFi_SetTimeout(0);
		if (deviceStatus != null) {
			modeMain.gsUI.sSetup.nBattery = deviceStatus.BatteryLevel;
			modeMain.gsUI.sSetup.nRemainNum = deviceStatus.RemainNum;
			modeMain.gsUI.sSetup.nRemainDCFNum = deviceStatus.RemainDCFNum;
			modeMain.gsUI.sSetup.nRemainVideoSec = deviceStatus.RemainVideoSec;
			modeMain.gsUI.sSetup.nOpticalZoomStep = deviceStatus.OpticalZoomStep;
			modeMain.gsUI.sSetup.nDigitalZoomStep = deviceStatus.DigitalZoomStep;
			UI_ModeMain.Log(TAG, "nBattery:" + modeMain.gsUI.sSetup.nBattery + " nRemainNum:"
					+ modeMain.gsUI.sSetup.nRemainNum + " nRemainVideoSec:" + modeMain.gsUI.sSetup.nRemainVideoSec
					+ " nOpticalZoomStep:" + modeMain.gsUI.sSetup.nOpticalZoomStep + " nDigitalZoomStep:"
					+ modeMain.gsUI.sSetup.nDigitalZoomStep + " nRemainDCFNum:" + modeMain.gsUI.sSetup.nRemainDCFNum, 2);

			modeMain.wifiControl.WiFi_SetTimeout(20000);
			int[] zoomStep = modeMain.wifiControl.WiFi_GetDSCMaxOpticalAndDigitalZoomStep();
			modeMain.wifiControl.WiFi_SetTimeout(0);
			if (zoomStep != null) {
				// Index 0 holds the optical maximum and index 1 the digital one. The zoom-in
				// branch of the worker stops at nMaxDigitalZoomStep.
				modeMain.gsUI.sSetup.nMaxOpticalZoomStep = zoomStep[0];
				modeMain.gsUI.sSetup.nMaxDigitalZoomStep = zoomStep[1];
				UI_ModeMain.Log(TAG, "nMaxOpticalZoomStep : " + modeMain.gsUI.sSetup.nMaxOpticalZoomStep,
						2);
				UI_ModeMain.Log(TAG, "nMaxDigitalZoomStep : " + modeMain.gsUI.sSetup.nMaxDigitalZoomStep,
						2);

				// Get the current shutter, make-up, EV, photo size, WB and
				// auto-rotate settings
				int[] ShutterModeIndex = { 1, 2, 3, 4, 5, 6, 7, 8 };
				int[] MakeUPIndex = { 1, 2 };
				int[] EVIndex = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
				String[] PhotoSizeIndex = { "4320x3240", "4320x2430", "2560x1920" };
				int[] WBIndex = { 1, 2, 3 };
				int[] AutoRotateIndex = { 1, 2 };

				modeMain.wifiControl.WiFi_SetTimeout(20000);
				int ShutterMode = modeMain.wifiControl.WiFi_GetShutterMode();
				modeMain.wifiControl.WiFi_SetTimeout(0);
				UI_ModeMain.Log(TAG, "WiFi_GetnShutterMode:" + ShutterMode, 3);

				// Reverse lookup from device value to menu index; for example a shutter mode value
				// of 3 is found at index 2, so nShutterMode becomes 2.
				if (ShutterMode != -1) {
					for (int i = 0; i < ShutterModeIndex.length; i++) {
						if (ShutterModeIndex[i] == ShutterMode) {
							modeMain.gsUI.sSetup.nShutterMode = i;
							break;
						}
					}
					modeMain.wifiControl.WiFi_SetTimeout(20000);
					int MakeUpMode = modeMain.wifiControl.WiFi_GetMakeUpMode();
					modeMain.wifiControl.WiFi_SetTimeout(0);
					if (MakeUpMode != -1) {
						for (int i = 0; i < MakeUPIndex.length; i++) {
							if (MakeUPIndex[i] == MakeUpMode) {
								modeMain.gsUI.sSetup.nMakeup = i;
								UI_ModeMain.Log(TAG, "WiFi_GetnMakeUpMode:" + modeMain.gsUI.sSetup.nMakeup, 3);

								break;
							}
						}
						modeMain.wifiControl.WiFi_SetTimeout(20000);
						int EVMode = modeMain.wifiControl.WiFi_GetDSCExposureBias();
						modeMain.wifiControl.WiFi_SetTimeout(0);
						if (EVMode != -1) {
							for (int i = 0; i < EVIndex.length; i++) {
								if (EVIndex[i] == EVMode) {
									modeMain.gsUI.sSetup.nEVCompensation = i;
									UI_ModeMain.Log(TAG, "WiFi_GetDSCExposureBias:"
											+ modeMain.gsUI.sSetup.nEVCompensation, 3);
									break;
								}
							}
							modeMain.wifiControl.WiFi_SetTimeout(20000);
							String PhotoSizeMode = modeMain.wifiControl.WiFi_GetDSCImageSize();
							modeMain.wifiControl.WiFi_SetTimeout(0);
							if (PhotoSizeMode != null) {
								for (int i = 0; i < PhotoSizeIndex.length; i++) {
									if (PhotoSizeIndex[i].equals(PhotoSizeMode)) {
										modeMain.gsUI.sSetup.nPhotoSize = i;
										UI_ModeMain.Log(TAG, "WiFi_GetDSCImageSize:" + modeMain.gsUI.sSetup.nPhotoSize, 3);
										break;
									}
								}
								modeMain.wifiControl.WiFi_SetTimeout(20000);
								int WBMode = modeMain.wifiControl.WiFi_GetDSCWhiteBalanceMode();
								modeMain.wifiControl.WiFi_SetTimeout(0);
								if (WBMode != -1) {
									for (int i = 0; i < WBIndex.length; i++) {
										if (WBIndex[i] == WBMode) {
											modeMain.gsUI.sSetup.nWB = i;
											UI_ModeMain.Log(TAG, "WiFi_GetDSCWhiteBalanceMode:" + modeMain.gsUI.sSetup.nWB,
													3);
											break;
										}
									}
									modeMain.wifiControl.WiFi_SetTimeout(20000);
									int AutoRotateMode = modeMain.wifiControl.WiFi_GetAutoRotateMode();
									modeMain.wifiControl.WiFi_SetTimeout(0);
									if (AutoRotateMode != -1) {
										for (int i = 0; i < AutoRotateIndex.length; i++) {
											if (AutoRotateIndex[i] == AutoRotateMode) {
												modeMain.gsUI.sSetup.nAutoRotate = i;
												UI_ModeMain.Log(TAG, "WiFi_GetAutoRotateMode:"
														+ modeMain.gsUI.sSetup.nAutoRotate, 3);
												break;
											}
										}
										UI_ModeMain.Log(TAG, "getInitialDCSInfo end", 3);
										bResult = true;
									}
								}
							}
						}
					}
				}
			}
		}
		return bResult;
	}

	/**
	 * Timer1 on modeMain is shared with the other timer helpers. Starting resets playTime and,
	 * after one second and then every second, adds one second and posts 538 while in video mode;
	 * message 538 decides when the recording ends. Stopping cancels the timer and resets playTime,
	 * but only if a timer exists.
	 */
	private void RC_SetRecordingTimer(boolean bStart) {
		if (bStart) {
			modeMain.playTime = 0;
			modeMain.Timer1 = new Timer();
			modeMain.Timer1.scheduleAtFixedRate(new TimerTask() {
				public void run() {
					if (modeMain.bRecType) {
						modeMain.playTime++;
						modeMain.sendUiMsg(538);
					}
				}
			}, 1000, 1000);
		} else {
			if (modeMain.Timer1 != null) {
				modeMain.playTime = 0;
				modeMain.Timer1.cancel();
				modeMain.Timer1 = null;
			}
		}
	}

	private void RC_CloseBatteryCheckTimer() {
		if (modeMain.Timer1 != null) {
			modeMain.Timer1.cancel();
			modeMain.Timer1 = null;
		}
	}

	/**
	 * A start request is honoured only when no countdown is running. Any other call, including a
	 * start while one is already running, falls into the else branch and cancels the existing
	 * timer. Each tick lowers nTimerCount and posts 523. With the caller's immediate 523 showing
	 * 5, the ticks show 4 down to 0, and at 0 the capture or recording fires, about five seconds
	 * after the start.
	 */
	private void ShutterSelfTimer(boolean bStart) {
		if (bStart && selfTimer == null) {
			selfTimer = new Timer();
			selfTimer.scheduleAtFixedRate(new TimerTask() {
				public void run() {
					nTimerCount--;
					modeMain.sendUiMsg(523);
				}
			}, 1000, 1000);
		} else if (selfTimer != null) {
			selfTimer.cancel();
			selfTimer = null;
		}
	}

	/**
	 * Logs once per second how many frames were shown in that second and their average decode time
	 * in ms, then resets both counters. Because liveViewFrameCount restarts from 0 every second,
	 * the modulo checks in case 515 count frames within the current second.
	 */
	private void FrameRateTimer(boolean bStart) {
		if (bStart && modeMain.fpsTimer == null) {
			modeMain.fpsTimer = new Timer();
			modeMain.fpsTimer.scheduleAtFixedRate(new TimerTask() {
				public void run() {
					if (modeMain.liveViewFrameCount != 0) {
						UI_ModeMain.Log(TAG, "Frame Rate : " + modeMain.liveViewFrameCount / 1, 3);
						UI_ModeMain.Log(TAG, "Decode Avg : " + decodeDiff / modeMain.liveViewFrameCount, 3);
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
	 * Full means fewer than one DCF number is left, so zero or a negative count both count as
	 * full.
	 */
	private boolean Is_DCFFull() {
		boolean bFull = false;

		if (modeMain.gsUI.sSetup.nRemainDCFNum < 1)
			bFull = true;

		return bFull;
	}

	/**
	 * In photo mode this checks the remaining shot count; in video mode it checks the remaining
	 * video seconds. Either one below 1 counts as full.
	 */
	private boolean Is_MemoryFull() {
		boolean bFull = false;

		if ((modeMain.gsUI.sSetup.nRemainNum < 1 && !modeMain.bRecType)
				|| (modeMain.gsUI.sSetup.nRemainVideoSec < 1 && modeMain.bRecType))
			bFull = true;

		return bFull;
	}

	private void YUVdecode() {
		byte[] b = null;
		try {
			RandomAccessFile f = new RandomAccessFile(Environment.getExternalStorageDirectory().getPath()
					+ "/YUYV_640_480.yuv", "r");
			try {
				b = new byte[(int) f.length()];
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				f.read(b);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		YuvImage yuvImage = new YuvImage(b, ImageFormat.YUY2, 640, 480, null);
		yuvImage.compressToJpeg(new Rect(0, 0, 640, 480), 100, out);
		byte[] imageBytes = out.toByteArray();

		bm[count] = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
	}

	/**
	 * Codes 3 and 1 are the values assigned to degreeOf90 and degreeOf270, and only these count as
	 * a portrait frame.
	 */
	private boolean bIsVerticalImage(int orientation) {
		if (orientation == degreeOf90 || orientation == degreeOf270) {
			return true;
		}
		return false;
	}

	/**
	 * A scale of -1 on X mirrors the frame left to right. The source bitmap is recycled here, so
	 * the caller must replace its reference with the result, as case 515 does.
	 */
	private Bitmap MirrorDecode(Bitmap bm) {
		Matrix m = new Matrix();
		m.preScale(-1, 1);
		Bitmap src = bm;
		Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, false);
		dst.setDensity(DisplayMetrics.DENSITY_DEFAULT);
		src.recycle();

		return dst;
	}

	private Bitmap NinetyDegreeDecode(Bitmap bm) {
		UI_ModeMain.Log(TAG, "90 degree translating START: " + System.currentTimeMillis(), 2);
		Matrix m = new Matrix();
		m.postRotate(90);
		Bitmap dst = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
		dst.setDensity(DisplayMetrics.DENSITY_DEFAULT);

		UI_ModeMain.Log(TAG, "90 degree translating END : " + System.currentTimeMillis(), 2);
		return dst;
	}

	private Bitmap ReverseDegreeDecode(Bitmap bm) {
		UI_ModeMain.Log(TAG, "180 degree translating START: " + System.currentTimeMillis(), 2);
		Matrix m = new Matrix();
		m.postRotate(180);
		Bitmap dst = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
		dst.setDensity(DisplayMetrics.DENSITY_DEFAULT);

		UI_ModeMain.Log(TAG, "180 degree translating END : " + System.currentTimeMillis(), 2);
		return dst;
	}

	private Bitmap NegNinetyDegreeDecode(Bitmap bm) {
		UI_ModeMain.Log(TAG, "270 degree translating START: " + System.currentTimeMillis(), 2);
		Matrix m = new Matrix();
		m.postRotate(270);
		Bitmap dst = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
		dst.setDensity(DisplayMetrics.DENSITY_DEFAULT);

		UI_ModeMain.Log(TAG, "270 degree translating END : " + System.currentTimeMillis(), 2);
		return dst;
	}

	// Worker loop: handles one action flag per pass and exits after reporting a
	// connection error (message 4353).
	public Runnable RemoteCtrlDispProcess = new Runnable() {
		// The branches are tested in a fixed order, so when several bits are set the earliest
		// branch wins and the rest wait for later passes. Each handled bit is cleared with XOR,
		// which is valid only because the & test has just shown that bit is set. The loop also
		// ends when modeMain.bStopWorkingThread becomes true.
		public void run() {
			while (!modeMain.bStopWorkingThread) {
				// With no pending work, the loop sleeps 20 ms per pass, so a new bit is picked up
				// within about that time.
				if (modeMain.gsUI.lActionFlag == 0) {
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						UI_ModeMain.Log(TAG, "RemoteCtrlDispProcess sleep Exception", 0);
						e.printStackTrace();
					}
					continue;
				}

				UI_ModeMain.Log(TAG, "RemoteCtrlDispProcess Flag: 0x" + Long.toHexString(modeMain.gsUI.lActionFlag), 0);
				if ((modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_CLOSE_SOCKET_FLAG) > 0) // Leave PTP/IP session
				{
					modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag ^ UI_RemoteCtrlDef.ACTION_CLOSE_SOCKET_FLAG;

					modeMain.wifiControl.WiFi_PTPIP_Leave();
					int nResult = modeMain.waitAction(UI_ModeMain.ACTION_CLOSE_SOCKET, 30L, 2000L);
					// On a successful leave, message 1 is sent, and its handler case kills the app
					// process.
					if (nResult <= 0) {
						modeMain.sendUiMsg(1);
					} else {
						modeMain.sendUiMsg(4353);
						break;
					}
				} else if ((modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_GET_INIT_DSC_INFO_FLAG) > 0) // Enter remote control mode
				{
					modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag ^ UI_RemoteCtrlDef.ACTION_GET_INIT_DSC_INFO_FLAG;
					// The UDP socket is opened before entering remote control mode. On success,
					// message 513 sets ACTION_PREVIEW_START_FLAG, so the next pass starts live
					// view, and 514 finally unlocks the keys.
					modeMain.wifiControl.WiFi_openUDPsocket();
					modeMain.wifiControl.WiFi_SetTimeout(10000);
					boolean bSuccess = modeMain.wifiControl.WiFi_SetDSCRemoteControlMode(1);
					modeMain.wifiControl.WiFi_SetTimeout(0);
					if (!bSuccess) {
						modeMain.sendUiMsg(4353);
						break;
					} else {
						bSuccess = getInitialDCSInfo();
						if (bSuccess)
							modeMain.sendUiMsg(513);
						else {
							modeMain.sendUiMsg(4353);
							break;
						}
					}
				} else if ((modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_START_SWITCH_FLAG) > 0) // Set shutter mode
				{
					modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag ^ UI_RemoteCtrlDef.ACTION_START_SWITCH_FLAG;
					boolean bSuccess;
					// Video mode always sends shutter mode value 1. Photo mode restores the user's
					// choice through the same table as setDscParameter. Message 544 then unlocks
					// the keys.
					if (modeMain.bRecType) {
						bSuccess = modeMain.wifiControl.WiFi_SetDSCShutterMode(1);
					} else {
						int[] ShutterModeIndex = { 1, 2, 3, 4, 5, 6, 7, 8 };
						bSuccess = modeMain.wifiControl
								.WiFi_SetDSCShutterMode(ShutterModeIndex[modeMain.gsUI.sSetup.nShutterMode]);
					}
					if (bSuccess) {
						modeMain.sendUiMsg(544);
					} else {
						modeMain.sendUiMsg(4353);
						break;
					}
				} else if ((modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_PREVIEW_START_FLAG) > 0) { // Start live view
					modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag ^ UI_RemoteCtrlDef.ACTION_PREVIEW_START_FLAG;

					// After the camera agrees to stream, UDP receiving is started and resumed so
					// frames begin arriving as message 515.
					if (modeMain.wifiControl.WiFi_Send_PTPIPStartLiveView()) {
						modeMain.wifiControl.WiFi_StartReceiveUDP();
						modeMain.wifiControl.WiFi_ResumeReceiveUDP();
						modeMain.sendUiMsg(514);
					} else {
						modeMain.sendUiMsg(4353);
						break;
					}
				} else if ((modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_PREVIEW_END_FLAG) > 0) { // Stop live view
					modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag ^ UI_RemoteCtrlDef.ACTION_PREVIEW_END_FLAG;

					if (modeMain.wifiControl.WiFi_Send_PTPIPStopLiveView()) {
						modeMain.wifiControl.WiFi_SleepReceiveUDP();
						// A capture sets ACTION_CAPTURE_FLAG together with this flag. Because this
						// branch comes first, live view is stopped before the capture runs on the
						// next pass. The worker is only ended when no capture is pending and no
						// recording is running, because those still need the worker.
						if (modeMain.gsUI.nRemoteCtrlModeStatus != UI_ModeStatus.REMOTE_CTRL_CAPTURE && !bRecording)
							modeMain.MakeSureWorkingThreadEnd(6);
					} else {
						modeMain.sendUiMsg(4353);
						break;
					}
				} else if ((modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_PREVIEW_STOP_FLAG) > 0) { // Leave this screen
					modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag ^ UI_RemoteCtrlDef.ACTION_PREVIEW_STOP_FLAG;

					// Unlike the branch above, no stop command is sent to the camera; UDP
					// receiving is only paused while the screen is left.
					modeMain.wifiControl.WiFi_SleepReceiveUDP();
					if (modeMain.gsUI.nRemoteCtrlModeStatus != UI_ModeStatus.REMOTE_CTRL_CAPTURE && !bRecording)
						modeMain.MakeSureWorkingThreadEnd(6);
				} else if ((modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_RECORD_END_FLAG) > 0) // Stop recording and download thumbnail
				{
					modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag ^ UI_RemoteCtrlDef.ACTION_RECORD_END_FLAG;

					modeMain.wifiControl.WiFi_SetTimeout(20000);
					boolean bSuccess = modeMain.wifiControl.WiFi_RemoteControl_TerminateRecord();
					if (!bSuccess) {
						UI_ModeMain.Log(TAG, "UiMsg.WIFI_TIME_OUT 7", 0);
						modeMain.sendUiMsg(4353);
						break;
					} else {
						modeMain.wifiControl.WiFi_SetTimeout(0);
						// Passing false fetches only the thumbnail of the new clip. Message 537
						// then refreshes the remaining-time display, and 531 unlocks the UI and
						// restarts live view.
						if (downloadCaptureObject(false) > 0) {
							modeMain.sendUiMsg(4353);
							break;
						}
						sDeviceStatus status = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
						if (status != null) {
							modeMain.gsUI.sSetup.nBattery = status.BatteryLevel;
							modeMain.gsUI.sSetup.nRemainNum = status.RemainNum;
							modeMain.gsUI.sSetup.nRemainVideoSec = status.RemainVideoSec;
							modeMain.gsUI.sSetup.nOpticalZoomStep = status.OpticalZoomStep;
							modeMain.gsUI.sSetup.nDigitalZoomStep = status.DigitalZoomStep;
							modeMain.gsUI.sSetup.nRemainDCFNum = status.RemainDCFNum;
							UI_ModeMain.Log(TAG, "DSC RemainNum: " + modeMain.gsUI.sSetup.nRemainNum, 2);
							modeMain.sendUiMsg(537);
							modeMain.sendUiMsg(531);
						} else {
							modeMain.sendUiMsg(4353);
							break;
						}
					}
				} else if ((modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_TELE_START_FLAG) > 0) // Zoom one step up; flag stays set
				{
					// This branch never clears its bit, so every pass repeats it. Each pass zooms
					// one digital step and refreshes the status, and once the step reaches the
					// maximum, or live view is not updating, it just sleeps 20 ms.
					if (modeMain.gsUI.nRemoteCtrlModeStatus != UI_ModeStatus.REMOTE_CTRL_PREVIEW_UPDATE
							|| modeMain.gsUI.sSetup.nDigitalZoomStep >= modeMain.gsUI.sSetup.nMaxDigitalZoomStep) {
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							UI_ModeMain.Log(TAG, "RemoteCtrlDispProcess sleep Exception", 0);
							e.printStackTrace();
						}
					} else if (!modeMain.wifiControl.WiFi_RemoteControl_Zooming(1)) {
						modeMain.sendUiMsg(4353);
						break;
					} else {
						sDeviceStatus status = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
						if (status != null) {
							modeMain.gsUI.sSetup.nBattery = status.BatteryLevel;
							modeMain.gsUI.sSetup.nRemainNum = status.RemainNum;
							modeMain.gsUI.sSetup.nRemainVideoSec = status.RemainVideoSec;
							modeMain.gsUI.sSetup.nOpticalZoomStep = status.OpticalZoomStep;
							modeMain.gsUI.sSetup.nDigitalZoomStep = status.DigitalZoomStep;
							modeMain.gsUI.sSetup.nRemainDCFNum = status.RemainDCFNum;

							modeMain.sendUiMsg(539);
							modeMain.sendUiMsg(539);
							UI_ModeMain.Log(TAG, "ACTION_WIDE_START_FLAG DigitalZoomStep:"
									+ modeMain.gsUI.sSetup.nDigitalZoomStep, 2);
						} else {
							modeMain.sendUiMsg(4353);
							break;
						}
					}
				} else if ((modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_TELE_END_FLAG) > 0) {
					// The end flags only clear their own bit; the zoom loop above decides the
					// steps.
					modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag ^ UI_RemoteCtrlDef.ACTION_TELE_END_FLAG;
				} else if ((modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_WIDE_START_FLAG) > 0) // Zoom one step down; flag stays set
				{
					// Zooming out stops at digital step 0 and otherwise repeats one step per pass,
					// like the zoom-in branch.
					if (modeMain.gsUI.nRemoteCtrlModeStatus != UI_ModeStatus.REMOTE_CTRL_PREVIEW_UPDATE
							|| modeMain.gsUI.sSetup.nDigitalZoomStep <= 0) {
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							UI_ModeMain.Log(TAG, "RemoteCtrlDispProcess sleep Exception", 0);
							e.printStackTrace();
						}
					} else if (!modeMain.wifiControl.WiFi_RemoteControl_Zooming(-1)) {
						modeMain.sendUiMsg(4353);
						break;
					} else {
						sDeviceStatus status = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
						if (status != null) {
							modeMain.gsUI.sSetup.nBattery = status.BatteryLevel;
							modeMain.gsUI.sSetup.nRemainNum = status.RemainNum;
							modeMain.gsUI.sSetup.nRemainVideoSec = status.RemainVideoSec;
							modeMain.gsUI.sSetup.nOpticalZoomStep = status.OpticalZoomStep;
							modeMain.gsUI.sSetup.nDigitalZoomStep = status.DigitalZoomStep;
							modeMain.gsUI.sSetup.nRemainDCFNum = status.RemainDCFNum;
							modeMain.sendUiMsg(539);
							modeMain.sendUiMsg(539);
							UI_ModeMain.Log(TAG, "ACTION_WIDE_START_FLAG DigitalZoomStep:"
									+ modeMain.gsUI.sSetup.nDigitalZoomStep, 2);
						} else {
							modeMain.sendUiMsg(4353);
							break;
						}
					}
				} else if ((modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_WIDE_END_FLAG) > 0) {
					modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag ^ UI_RemoteCtrlDef.ACTION_WIDE_END_FLAG;
				} else if ((modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_SET_DSC_PARAMETER_FLAG) > 0) { // Apply selected setting
					modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag ^ UI_RemoteCtrlDef.ACTION_SET_DSC_PARAMETER_FLAG;

					boolean bSuccess = setDscParameter(nSelectOption);
					if (bSuccess) {
						// Only shutter mode (option 0) closes the hotkey menu after a change;
						// other hotkey options send no menu message. Outside the hotkey menu, 564
						// is sent instead.
						if (InMenu == General.MENU_HOTKEY) {
							if (nSelectOption == 0) {
								modeMain.sendUiMsg(566);
							}
						} else {
							modeMain.sendUiMsg(564);
						}
						sDeviceStatus status = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
						if (status != null) {
							modeMain.gsUI.sSetup.nBattery = status.BatteryLevel;
							modeMain.gsUI.sSetup.nRemainNum = status.RemainNum;
							modeMain.gsUI.sSetup.nRemainVideoSec = status.RemainVideoSec;
							modeMain.gsUI.sSetup.nOpticalZoomStep = status.OpticalZoomStep;
							modeMain.gsUI.sSetup.nDigitalZoomStep = status.DigitalZoomStep;
							modeMain.gsUI.sSetup.nRemainDCFNum = status.RemainDCFNum;
							modeMain.sendUiMsg(537);
						} else {
							modeMain.sendUiMsg(4353);
							break;
						}
					} else {
						modeMain.sendUiMsg(4353);
						break;
					}
				} else if ((modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_CAPTURE_FLAG) > 0) { // Capture
					modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag ^ UI_RemoteCtrlDef.ACTION_CAPTURE_FLAG;

					UI_ModeMain.Log(TAG, "OriginalPath " + modeMain.gsUI.sBrowse.sOriginalPath, 1);
					modeMain.wifiControl.WiFi_RemoteControl_DoCapture(false, false, "");

					int nResult = modeMain.waitAction(UI_ModeMain.ACTION_CAPTURE, 30L, 20000L);
					// A wait result of 3 posts 516 after 500 ms. Because the status is then
					// CAPTURE rather than COUNT_DOWN, and the timer type was reset to off, 516
					// requests the capture again. Results 1 and 2 report the disconnect without
					// leaving the loop.
					if (nResult > 0) {
						if (nResult == 1) {
							modeMain.sendUiMsg(4353);
						} else if (nResult == 2) {
							modeMain.sendUiMsg(4353);
						} else if (nResult == 3) {
							modeMain.sendUiMsg(516, 500);
						}
					} else {
						sDeviceStatus status = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
						if (status != null) {
							modeMain.gsUI.sSetup.nBattery = status.BatteryLevel;
							modeMain.gsUI.sSetup.nRemainNum = status.RemainNum;
							modeMain.gsUI.sSetup.nRemainVideoSec = status.RemainVideoSec;
							modeMain.gsUI.sSetup.nOpticalZoomStep = status.OpticalZoomStep;
							modeMain.gsUI.sSetup.nDigitalZoomStep = status.DigitalZoomStep;
							modeMain.gsUI.sSetup.nRemainDCFNum = status.RemainDCFNum;
							modeMain.sendUiMsg(537);
							// With nSyncSave 1, message 517 starts a full-size download through
							// its own flag. Otherwise only the thumbnail is fetched here, and 518
							// follows 100 ms later.
							if (modeMain.gsUI.sSetup.nSyncSave == 1) {//sync
								modeMain.sendUiMsg(517);
							} else {
								if (downloadCaptureObject(false) <= 0)
									modeMain.sendUiMsg(518, 100);
								else {
									modeMain.sendUiMsg(4353);
									break;
								}
							}
						} else {
							modeMain.sendUiMsg(4353);
							break;
						}
					}
				} else if ((modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_RECORD_START_FLAG) > 0) { // Start recording
					modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag ^ UI_RemoteCtrlDef.ACTION_RECORD_START_FLAG;

					if (!modeMain.wifiControl.WiFi_RemoteControl_InitiateRecord()) {
						modeMain.sendUiMsg(4353);
						break;
					} else {
						boolean bSuccess = modeMain.wifiControl.WiFi_Send_PTPIPStartLiveView();
						if (bSuccess) {
							modeMain.wifiControl.WiFi_StartReceiveUDP();

							// The status is set here on the worker thread so that frames arriving
							// during the recording are drawn by case 515. Message 529 after one
							// second then starts the recording clock.
							modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_UPDATE;
							modeMain.sendUiMsg(529, 1000);
						} else {
							modeMain.sendUiMsg(4353);
							break;
						}
					}
				} else if ((modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_DOWNLOAD_CAPTURE_PHOTE_FLAG) > 0) { // Download captured object
					modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag ^ UI_RemoteCtrlDef.ACTION_DOWNLOAD_CAPTURE_PHOTE_FLAG;

					// True requests the full-size file as well as the thumbnail, and message 518
					// restarts live view afterwards.
					if (downloadCaptureObject(true) <= 0) {
						modeMain.sendUiMsg(518);
					} else {
						modeMain.sendUiMsg(4353);
						break;
					}
				} else if ((modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_GET_DEVICE_SSID_PWD) > 0) { // SSID and password, then the WLAN settings
					modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag ^ UI_RemoteCtrlDef.ACTION_GET_DEVICE_SSID_PWD;
					modeMain.gsUI.sWifi.mDeviceSSID = modeMain.wifiControl.WiFi_GetDSCSSID();
					modeMain.gsUI.sWifi.mDevicePassword = modeMain.wifiControl.WiFi_GetDSCPassword();
					UI_ModeMain.Log(TAG, "deviceSSID : " + modeMain.gsUI.sWifi.mDeviceSSID, 1);
					// The password is never written to the log, only a mask.
					UI_ModeMain.Log(TAG, "devicePassword : ****", 1);
					modeMain.sendUiMsg(22);
				} else if ((modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_GET_DSC_INFO_FLAG) > 0) { // Refresh device status
					modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag ^ UI_RemoteCtrlDef.ACTION_GET_DSC_INFO_FLAG;
					sDeviceStatus status = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
					if (status != null) {
						modeMain.gsUI.sSetup.nBattery = status.BatteryLevel;
						modeMain.gsUI.sSetup.nRemainNum = status.RemainNum;
						modeMain.gsUI.sSetup.nRemainVideoSec = status.RemainVideoSec;
						modeMain.gsUI.sSetup.nOpticalZoomStep = status.OpticalZoomStep;
						modeMain.gsUI.sSetup.nDigitalZoomStep = status.DigitalZoomStep;
						modeMain.gsUI.sSetup.nRemainDCFNum = status.RemainDCFNum;

						UI_ModeMain.Log(TAG, "DSC RemainNum:" + modeMain.gsUI.sSetup.nRemainNum + " BatteryLevel :"
								+ modeMain.gsUI.sSetup.nBattery, 2);
						if (!modeMain.bRecType)
							modeMain.sendUiMsg(537);
					} else {
						modeMain.sendUiMsg(4353);
						break;
					}
				}
			}
		}
	};

	/**
	 * The handler is created during construction on the main thread, so every case runs there and
	 * may touch views. Message 515 is left out of the log because it arrives for every live-view
	 * frame.
	 */
	private Handler RemoteCtrlDispHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what != 515) {
				UI_ModeMain.Log(TAG, "RemoteCtrlDispHandler_MSG: 0x" + Integer.toHexString(msg.what),
						0);
			}

			switch (msg.what) {
			case 1: {
				// Case 1 marks the link as down, stops the frame-rate timer, closes the socket,
				// stops the idle and Wi-Fi checks, then kills the app process.
				if (modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT) {
					modeMain.gsUI.sWifi.nStatus = SWIFI.WIFI_DISCONNECT;
				}
				FrameRateTimer(false);
				modeMain.wifiControl.UrgentCloseSocket();
				modeMain.stopCheckIdle();
				modeMain.CloseWifiCheckTimer();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
				break;
			case 2: {
				// A screen-bright wake lock keeps the display on during live view. It is released
				// in case 6 or in RemoteCtrl_UiObjectRelease.
				mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Lexiconda");
				wakeLock.acquire();
				// modeMain must be assigned before UI_RemoteCtrl_UiInit and before the worker
				// starts, since both read it.
				modeMain = ((UI_ModeMain) getApplication());

				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.ACTIVITY_NORMAL;
				modeMain.SetCurrentMode(UI_RemoteCtrlMainDisp.this);
				modeMain.EndLayoutKey_Remote = General.UNKNOWN_KEY;

				// The call-state listener is registered only once per process and kept on
				// modeMain, so re-entering this screen does not add another.
				if (modeMain.mPhoneManager == null) {
					modeMain.mPhoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					modeMain.mPhoneManager.listen(modeMain.mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
				}

				UI_RemoteCtrl_UiInit();

				modeMain.gsUI.APP_MODE = UI_ModeStatus.APP_REMOTE_MODE_DISP;
				// This handler becomes the live-view receiver: frames arrive as 515, and the last
				// argument, 51, is the code whose case shows disconnect-hint dialogs.
				modeMain.wifiControl.WiFi_SetHandler(RemoteCtrlDispHandler, 515,
						0, 0, 0, 0, 0, 0, 0, 51);
				FrameRateTimer(true);
				// Clearing the flags before the worker starts keeps bits left by a previous screen
				// from being executed.
				modeMain.gsUI.lActionFlag = 0;
				modeMain.WorkingThread = new Thread(RemoteCtrlDispProcess);
				modeMain.WorkingThread.start();
				modeMain.WorkingThread.setName("RemoteCtrlDispProcess");
				modeMain.startCheckIdle();

				// All keys stay locked until 514, which is reached from 548, unlocks them.
				modeMain.UI_DisableKey(General.ALL_KEY);
				modeMain.sendUiMsg(548);
			}
				break;
			case 3: {
				modeMain.EndLayoutKey_Remote = General.UNKNOWN_KEY;

				modeMain.startCheckIdle();
				// Case 3 runs on every resume. If the link dropped while paused, the socket is
				// closed and the offline dialog is shown, carrying the same trailing code 50 that
				// case 50 handles.
				if (modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_DISCONNECT) {
					modeMain.wifiControl.UrgentCloseSocket();

					UiDialog.DialogWithSingleButton(UI_RemoteCtrlMainDisp.this, true, false, null,
							getResources().getString(R.string.connect_offline),
							getResources().getString(R.string.ok), 50);
				}
			}
				break;
			// Case 6 disables both buttons, stops the frame-rate timer and blanks the preview. The
			// socket is force-closed only when no exit key was recorded, i.e. EndLayoutKey_Remote
			// is still UNKNOWN_KEY. It finishes only after bBeforeActivityNotDeatroy has been
			// cleared by a previous onDestroy; otherwise it reposts itself every 100 ms.
			case 6: {
				modeMain.bDispPortRecording = false;
				modeMain.SetCurrentMode(null);
				exitDispButtonLand.setEnabled(false);
				shutterDispLandButton.setEnabled(false);

				FrameRateTimer(false);
				if (modeMain.EndLayoutKey_Remote == General.UNKNOWN_KEY) {
					modeMain.wifiControl.UrgentCloseSocket();
				}
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.ACTIVITY_DESTROY;
				previewFrame.setImageBitmap(null);

				if (!modeMain.bBeforeActivityNotDeatroy) {
					modeMain.bBeforeActivityNotDeatroy = true;
					wakeLock.release(); // don't forget!
					finish();
				} else {
					UI_sendMsg(6, 100);
				}
			}
				break;
			// Case 16 leaves remote control for local browsing. It resets photo mode, closes UDP
			// and starts UI_BrowseLocalMultiMain before asking the worker to end.
			case 16: {
				FrameRateTimer(false);
				modeMain.bRecType = false;
				modeMain.wifiControl.WiFi_closeUDPsocket();
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_END;
				modeMain.gsUI.intent = new Intent();
				modeMain.gsUI.intent.setClass(UI_RemoteCtrlMainDisp.this,
						UI_BrowseLocalMultiMain.class);
				startActivity(modeMain.gsUI.intent);
				modeMain.MakeSureWorkingThreadEnd(6);
			}
				break;
			// Case 35 sets the status to 4 and queues a session close; the worker then sends
			// message 1 on success or 4353 on failure.
			case 35: {
				modeMain.gsUI.nRemoteCtrlModeStatus = 4;
				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_CLOSE_SOCKET_FLAG;
			}
				break;
			case 36: {
				// Case 36 queues a status refresh, and only if one is not already pending.
				if ((modeMain.gsUI.lActionFlag & UI_RemoteCtrlDef.ACTION_GET_DSC_INFO_FLAG) == 0) {
					modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_GET_DSC_INFO_FLAG;
				}
			}
				break;
			case 50:
				UiDialog.DialogWithSingleButton(UI_RemoteCtrlMainDisp.this, true, false, null,
						getResources().getString(R.string.connect_to_camera_hint),
						getResources().getString(R.string.ok), 16);
				break;
			case 51: {
				// Case 51 picks one of three dialog texts from the disconnect hint value 1, 2 or
				// 3; any other value shows nothing.
				if (modeMain.wifiControl.getDisconnectHint() == 1) {
					UiDialog.DialogWithSingleButton(UI_RemoteCtrlMainDisp.this, true, false, null,
							getResources().getString(R.string.overheating),
							getResources().getString(R.string.ok), 0);
				} else if (modeMain.wifiControl.getDisconnectHint() == 2) {
					UiDialog.DialogWithSingleButton(UI_RemoteCtrlMainDisp.this, true, false, null,
							getResources().getString(R.string.battery_low),
							getResources().getString(R.string.ok), 0);
				} else if (modeMain.wifiControl.getDisconnectHint() == 3) {
					UiDialog.DialogWithSingleButton(UI_RemoteCtrlMainDisp.this, true, false, null,
							getResources().getString(R.string.high_tempture),
							getResources().getString(R.string.ok), 0);
				}
			}
				break;
			case 513: {
				// Case 513 runs after the initial camera info is read and again after each capture
				// through 518. It shows or hides the record row by mode, warns about a full memory
				// before a missing folder unless the card is in error, then queues a live-view
				// start.
				if (modeMain.bRecType) {
					recordInfoLayout.setVisibility(View.VISIBLE);
					updateRecordInfo(false, 0, modeMain.gsUI.sSetup.nRemainVideoSec);
				} else {
					recordInfoLayout.setVisibility(View.INVISIBLE);
				}
				if (!modeMain.bCardError) {
					if (Is_MemoryFull())
						UiDialog.DialogWithSingleButton(UI_RemoteCtrlMainDisp.this, true, false, null,
								getResources().getString(R.string.memory_full),
								getResources().getString(R.string.ok), 0);
					else if (Is_DCFFull())
						UiDialog.DialogWithSingleButton(UI_RemoteCtrlMainDisp.this, true, false, null,
								getResources().getString(R.string.folder_not_create),
								getResources().getString(R.string.ok), 0);
				}
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_START;
				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_PREVIEW_START_FLAG;
			}
				break;
			// Case 514 means live view is running: the wait bar is hidden and every key is
			// unlocked.
			case 514: {
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_UPDATE;
				previewWaitBar.setVisibility(View.INVISIBLE);
				modeMain.UI_EnableKey(General.ALL_KEY);
			}
				break;
			case 515: // Preview Frame
			{
				// Frames are only drawn in these three statuses. During a capture, download or
				// mode switch they are ignored.
				if (modeMain.gsUI.nRemoteCtrlModeStatus == UI_ModeStatus.REMOTE_CTRL_PREVIEW_UPDATE
						|| modeMain.gsUI.nRemoteCtrlModeStatus == UI_ModeStatus.REMOTE_CTRL_SET_DSC_PARAMETER
						|| modeMain.gsUI.nRemoteCtrlModeStatus == UI_ModeStatus.REMOTE_CTRL_COUNT_DOWN) {
					// The reflection step sets the inNativeAlloc option only where the field
					// exists; any failure is ignored so the decode still proceeds with the
					// standard options.
					bmOpt.inSampleSize = 1;
					bmOpt.inPurgeable = true;
					bmOpt.inInputShareable = true;

					// inNativeAlloc is a hidden field that may not exist
					try {
						java.lang.reflect.Field f = null;
						f = BitmapFactory.Options.class.getField("inNativeAlloc");
						f.setBoolean(bmOpt, true);
					} catch (IllegalArgumentException e1) {
					} catch (SecurityException e1) {
					} catch (IllegalAccessException e1) {
					} catch (NoSuchFieldException e) {
					}

					byte[] tempImageBuffer = modeMain.wifiControl
							.WiFi_GetLiveBitmapBuffer();
					int tempImageBufferLength = modeMain.wifiControl
							.WiFi_GetLiveBitmapBufferLength();
					orientatation = degreeOf0;
					orientatation = modeMain.wifiControl.WiFi_GetLiveOrientation();
					// The buffer reference is taken first and the shared slot cleared afterwards,
					// so the next incoming frame does not overwrite the bytes being decoded.
					modeMain.wifiControl.WiFi_SetLiveBitmapBufferNull();

					if (tempImageBuffer != null) {
						long decodeStart = System.currentTimeMillis();
						// Decode image
						bm[count] = BitmapFactory.decodeByteArray(
								tempImageBuffer, 0, tempImageBufferLength,
								bmOpt);
						long decodeEnd = System.currentTimeMillis();
						decodeDiff += (decodeEnd - decodeStart);

						// UDP receiving is paused while this frame is processed and resumed
						// afterwards, so at most one frame is handled at a time.
						modeMain.wifiControl.WiFi_SleepReceiveUDP();

						if (modeMain.gsUI.sSetup.bMirrorImage && bm[count] != null) {
							bm[count] = MirrorDecode(bm[count]); // Mirror
																	// image
						}

						// decode orientation
						if (bIsVerticalImage(orientatation)
								&& !modeMain.bDispPortRecording) {
							modeMain.EndLayoutKey_Remote = General.REMOTE_CTRL_EXITDISP_LAND_KEY;
							modeMain.sendUiMsg(569);
							break;
						} else {
							previewFrame.setImageBitmap(bm[count]);
							previewFrame.invalidate();
							// Two-slot buffering: the new frame is shown, count moves to the other
							// slot, and that slot's older bitmap, no longer attached to the view,
							// is recycled. For example, frame A goes in slot 0 and is shown, then
							// slot 1 is freed; frame B goes in slot 1 and is shown, then A in slot
							// 0 is freed. The bitmap on screen is never the one recycled.
							count = ++count % 2;
							if (bm[count] != null) {
								if (!bm[count].isRecycled()) {
									bm[count].recycle();
								}
								bm[count] = null;
							} else
								UI_ModeMain.Log(TAG, "decode error!!",
										1);
						}
						modeMain.wifiControl.WiFi_ResumeReceiveUDP();

						// Release Memory
						if (modeMain.liveViewFrameCount % 150 != 0) {
							if (modeMain.liveViewFrameCount % 5 == 0) {
								System.gc();
							}
						}
						modeMain.liveViewFrameCount++;
					} else {
						modeMain.wifiControl.WiFi_ResumeReceiveUDP();

						UI_ModeMain.Log(TAG, "WiFi_LiveBitmap() null",
								2);
					}

				}

			}
				break;
			case 516: {
				UI_ModeMain.Log(TAG, "REMOTE_CTRL_SHUTTER " + "RemainNumber:"
						+ modeMain.wifiControl.stateMachine.WifiParam.u32_RC_RemainNum + " timer option:"
						+ modeMain.gsUI.sSetup.nTimerType, 1);
				// A shutter press during a countdown cancels it. Pending 523 ticks are removed,
				// the timer is stopped and the overlay is hidden, and all keys are unlocked again.
				if (modeMain.gsUI.nRemoteCtrlModeStatus == UI_ModeStatus.REMOTE_CTRL_COUNT_DOWN) {
					modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_UPDATE;
					RemoteCtrlDispHandler.removeMessages(523);
					ShutterSelfTimer(false);
					TimerCountBg.setVisibility(View.INVISIBLE);
					timerCountText.setVisibility(View.INVISIBLE);
					nTimerCount = 0;
					currentTimerType = -1;
					modeMain.UI_EnableKey(General.ALL_KEY);
				} else {
					nTimerCount = 0;
					// Only the five-second timer type starts a countdown. For any other type, the
					// capture is requested at once, with ACTION_PREVIEW_END_FLAG so the worker
					// stops live view first.
					if (modeMain.gsUI.sSetup.nTimerType == UI_SetupDef.TIMER_FIVE_SEC)
						nTimerCount = 5;

					if (nTimerCount <= 0) {
						modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_CAPTURE;
						UiDialog.ProgressSpinnerDialog(UI_RemoteCtrlMainDisp.this, true, false, getResources().getString(R.string.capturing));
						modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_CAPTURE_FLAG | UI_RemoteCtrlDef.ACTION_PREVIEW_END_FLAG;
					} else {
						TimerCountBg.setVisibility(View.VISIBLE);
						timerCountText.setText("");
						timerCountText.setVisibility(View.VISIBLE);
						modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_COUNT_DOWN;
						// During a countdown only the shutter key stays usable, so the user can
						// cancel. The immediate 523 shows the first count before the timer's first
						// tick.
						modeMain.UI_EnableKey(General.REMOTE_CTRL_SHUTTER_KEY);
						modeMain.sendUiMsg(523);
						ShutterSelfTimer(true);
					}
				}
			}
				break;
			case 517: {
				UiDialog.ProgressSpinnerDialog(UI_RemoteCtrlMainDisp.this, true, false,
						getResources().getString(R.string.download));
				// Case 517 shows the spinner and queues the full-size download; when the worker
				// finishes, it sends 518.
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_DOWNLOAD_PHOTO;
				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_DOWNLOAD_CAPTURE_PHOTE_FLAG;
			}
				break;
			case 518: {
				// Case 518 runs after a capture or download completes. It marks that a new image
				// exists, blanks the old frame, hides the spinner and goes back through 513 to
				// restart live view.
				modeMain.gsUI.sWifi.bHaveImg = true;
				previewFrame.setImageBitmap(null);

				previewWaitBar.setVisibility(View.VISIBLE);
				UiDialog.ProgressSpinnerDialog(UI_RemoteCtrlMainDisp.this, false, false, "");
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_START;
				if (Is_MemoryFull())
					UiDialog.DialogWithSingleButton(UI_RemoteCtrlMainDisp.this, true, false, null,
							getResources().getString(R.string.memory_full),
							getResources().getString(R.string.ok), 0);
				modeMain.sendUiMsg(513);
			}
				break;
			case 523: {
				// Ticks that arrive after the countdown was cancelled are ignored, because the
				// status is no longer COUNT_DOWN.
				if (modeMain.gsUI.nRemoteCtrlModeStatus == UI_ModeStatus.REMOTE_CTRL_COUNT_DOWN) {
					timerCountText.setText("" + nTimerCount);
					if (nTimerCount <= 0) {
						TimerCountBg.setVisibility(View.INVISIBLE);
						timerCountText.setVisibility(View.INVISIBLE);
						ShutterSelfTimer(false);
						if (modeMain.bRecType) {
							modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_RECORD_START;
							bRecording = true;
							modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_PREVIEW_END_FLAG;
							modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_RECORD_START_FLAG;
							// The timer type is reset to off after it fires, so the self-timer
							// applies to one shot or one recording only and the next press acts at
							// once.
							modeMain.gsUI.sSetup.nRecTimerType = UI_SetupDef.TIMER_OFF;
						} else {
							modeMain.UI_DisableKey(General.REMOTE_CTRL_SHUTTER_KEY);
							modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_CAPTURE;
							UiDialog.ProgressSpinnerDialog(UI_RemoteCtrlMainDisp.this, true, false,
									getResources().getString(R.string.capturing));
							modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_CAPTURE_FLAG | UI_RemoteCtrlDef.ACTION_PREVIEW_END_FLAG;
							modeMain.gsUI.sSetup.nTimerType = UI_SetupDef.TIMER_OFF;
						}
					}
				}
			}
				break;
			case 524: {
				UiDialog.WarnMsg(UI_RemoteCtrlMainDisp.this, false, false, null, null);
				modeMain.UI_EnableKey(General.ALL_KEY);
			}
				break;
			case 528: {
				// Case 528 switches to video mode. With no remaining seconds, it only unlocks the
				// keys and starts nothing.
				modeMain.bRecType = true;
				recordInfoLayout.setVisibility(View.VISIBLE);

				UI_ModeMain.Log(TAG, "nRemainVideoSec : " + modeMain.gsUI.sSetup.nRemainVideoSec, 1);
				updateRecordInfo(false, modeMain.playTime, modeMain.gsUI.sSetup.nRemainVideoSec);

				if (modeMain.gsUI.sSetup.nRemainVideoSec > 0) {
					RecordSetAllButtonDisable();

					// As in 516, a second press during a countdown cancels it instead of starting
					// a recording.
					if (modeMain.gsUI.nRemoteCtrlModeStatus == UI_ModeStatus.REMOTE_CTRL_COUNT_DOWN) {
						modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_UPDATE;
						RemoteCtrlDispHandler.removeMessages(523);
						ShutterSelfTimer(false);
						TimerCountBg.setVisibility(View.INVISIBLE);
						timerCountText.setVisibility(View.INVISIBLE);
						nTimerCount = 0;
						currentTimerType = -1;
						RecordSetAllButtonEnable();
						modeMain.UI_EnableKey(General.ALL_KEY);
					} else {
						if (modeMain.gsUI.sSetup.nRecTimerType == UI_SetupDef.TIMER_FIVE_SEC) {
							nTimerCount = 5;
						}

						if (nTimerCount > 0) {
							TimerCountBg.setVisibility(View.VISIBLE);
							timerCountText.setText("");
							timerCountText.setVisibility(View.VISIBLE);
							modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_COUNT_DOWN;
							modeMain.UI_EnableKey(General.REMOTE_CTRL_SHUTTER_KEY);
							modeMain.sendUiMsg(523);
							ShutterSelfTimer(true);
						} else {
							// Without a countdown, recording is requested at once.
							// ACTION_PREVIEW_END_FLAG is handled before ACTION_RECORD_START_FLAG,
							// and bRecording set here keeps the worker alive through the preview
							// stop.
							modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_RECORD_START;
							bRecording = true;
							modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_PREVIEW_END_FLAG;
							modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_RECORD_START_FLAG;
						}
					}
				} else {
					modeMain.UI_EnableKey(General.ALL_KEY);
				}
			}
				break;
			case 529: {
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_UPDATE;
				modeMain.UI_EnableKey(General.ALL_KEY);
				updateRecordInfo(true, 0, modeMain.gsUI.sSetup.nRemainVideoSec);
				UI_ModeMain.Log(TAG, "recordTimeLimit :" + recordTimeLimit, 1);

				// Case 529 fires once the camera confirms the recording. The remaining video
				// seconds become the hard limit that message 538 enforces.
				recordTimeLimit = modeMain.gsUI.sSetup.nRemainVideoSec;

				RC_SetRecordingTimer(true);
			}
				break;
			case 530: {
				// Case 530 stops the clock first so no more 538 ticks add time. The worker then
				// stops live view and ends the recording, in that order, and reports back with 537
				// and 531.
				RC_SetRecordingTimer(false);
				recordInfoLayout.setVisibility(View.INVISIBLE);
				modeMain.UI_DisableKey(General.ALL_KEY);
				UiDialog.ProgressSpinnerDialog(UI_RemoteCtrlMainDisp.this, true, false,
						getResources().getString(R.string.recording_done));
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_RECORD_END;
				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_PREVIEW_END_FLAG;
				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_RECORD_END_FLAG;
			}
				break;
			case 531: {
				updateRecordInfo(false, modeMain.playTime, modeMain.gsUI.sSetup.nRemainVideoSec);
				modeMain.gsUI.sWifi.bHaveImg = true;
				// Case 531 clears the recording state, hides the spinner, re-enables the buttons
				// and keys, and queues a live-view restart.
				bRecording = false;

				RecordSetAllButtonEnable();
				modeMain.UI_EnableKey(General.ALL_KEY);
				UiDialog.ProgressSpinnerDialog(UI_RemoteCtrlMainDisp.this, false, false, "");
				if (Is_MemoryFull())
					UiDialog.DialogWithSingleButton(UI_RemoteCtrlMainDisp.this, true, false, null,
							getResources().getString(R.string.memory_full),
							getResources().getString(R.string.ok), 0);
				modeMain.bDispPortRecording = false;
				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_PREVIEW_START_FLAG;
			}
				break;
			case 532: {
				// Case 532 toggles between photo and video mode; the worker then sets the matching
				// shutter mode on the camera.
				if (modeMain.bRecType) {
					modeMain.bRecType = false;
				} else {
					modeMain.bRecType = true;
					UI_ModeMain.Log(TAG, "nRemainVideoSec : " + modeMain.gsUI.sSetup.nRemainVideoSec, 1);
				}
				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_START_SWITCH_FLAG;
			}
				break;
			case 533: {
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_SET_DSC_PARAMETER;
				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_SET_DSC_PARAMETER_FLAG;
			}
				break;
			case 535: {
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_GET_INIT_DSC_INFO;
				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_GET_INIT_DSC_INFO_FLAG;
			}
				break;
			case 537: {
				if (modeMain.bRecType) {
					updateRecordInfo(false, modeMain.playTime, modeMain.gsUI.sSetup.nRemainVideoSec);
				}
			}
				break;
			case 538: {
				updateRecordInfo(true, modeMain.playTime, modeMain.gsUI.sSetup.nRemainVideoSec);
				// The recording stops when the elapsed time reaches the limit, or when
				// nRecordingTime is 0 and 15 seconds have passed; for example, with 600 s
				// remaining and nRecordingTime 0 it stops at 15 s.
				if (modeMain.playTime >= recordTimeLimit
						|| (modeMain.gsUI.sSetup.nRecordingTime == 0 && modeMain.playTime == 15)) {
					UI_ModeMain.Log(TAG, "recordTimeLimit :" + recordTimeLimit + " playTime :" + modeMain.playTime
							+ " sSetup.nRecordingTime :" + modeMain.gsUI.sSetup.nRecordingTime, 1);
					RC_SetRecordingTimer(false);
					modeMain.sendUiMsg(530);
				}
			}
				break;
			case 542:
				modeMain.sendUiMsg(516);
				break;
			case 544: {
				modeMain.UI_EnableKey(General.ALL_KEY);
				if (Is_MemoryFull() && !modeMain.bCardError)
					UiDialog.DialogWithSingleButton(UI_RemoteCtrlMainDisp.this, true, false, null,
							getResources().getString(R.string.memory_full),
							getResources().getString(R.string.ok), 0);
			}
				break;
			// Case 548 is the first message after setup. It resumes UDP receiving and shows the
			// same memory and folder warnings as 513. A recording started from the portrait screen
			// is then continued through 528; otherwise 514 unlocks the keys.
			case 548: {
				modeMain.wifiControl.WiFi_ResumeReceiveUDP();
				if (!modeMain.bCardError) {
					if (Is_MemoryFull())
						UiDialog.DialogWithSingleButton(UI_RemoteCtrlMainDisp.this, true, false, null,
								getResources().getString(R.string.memory_full),
								getResources().getString(R.string.ok), 0);
					else if (Is_DCFFull())
						UiDialog.DialogWithSingleButton(UI_RemoteCtrlMainDisp.this, true, false, null,
								getResources().getString(R.string.folder_not_create),
								getResources().getString(R.string.ok), 0);
				}
				if (modeMain.bDispPortRecording) {
					previewWaitBar.setVisibility(View.INVISIBLE);
					modeMain.sendUiMsg(528);
				} else {
					modeMain.sendUiMsg(514);
				}
			}
				break;
			// Cases 569 and 576 both leave the screen through ACTION_PREVIEW_STOP_FLAG. They
			// differ only in the remoteDisp and exitRemoteDisp values they leave on modeMain: 569
			// for a portrait frame, 576 for an explicit exit.
			case 569:
				modeMain.remoteDisp = true;
				modeMain.exitRemoteDisp = false;
				FrameRateTimer(false);
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_END;
				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_PREVIEW_STOP_FLAG;
				break;
			case 576:
				modeMain.remoteDisp = false;
				modeMain.exitRemoteDisp = true;
				FrameRateTimer(false);
				modeMain.gsUI.nRemoteCtrlModeStatus = UI_ModeStatus.REMOTE_CTRL_PREVIEW_END;
				modeMain.gsUI.lActionFlag |= UI_RemoteCtrlDef.ACTION_PREVIEW_STOP_FLAG;
				break;
			case 4353: {
				// The WIFI_CONNECT check makes the teardown run once: the status switches to
				// DISCONNECT here, so further 4353 messages from the worker or the timers do
				// nothing.
				if (modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT) {
					modeMain.remoteDisp = false;
					modeMain.exitRemoteDisp = true;
					RC_SetRecordingTimer(false);
					modeMain.EndLayoutKey_Remote = General.WIFI_TIMEOUT_VIRTUAL_KEY;

					modeMain.gsUI.sWifi.nStatus = SWIFI.WIFI_DISCONNECT;
					modeMain.wifiControl.UrgentCloseSocket();
					modeMain.WifiDetectThread = null;
					modeMain.stopCheckIdle();
					modeMain.wifiControl.WiFi_closeUDPsocket();

					modeMain.FinishPreActivity();

					UiDialog.DialogWithSingleButton(UI_RemoteCtrlMainDisp.this, true, false, null,
							getResources().getString(R.string.connect_offline),
							getResources().getString(R.string.ok), 50);
				}
			}
				break;
			case 4357: {
				// Case 4357 shows the mass-storage hint and locks every key, so no remote action
				// can start after it.
				UiDialog.DialogWithSingleButton(UI_RemoteCtrlMainDisp.this, true, false, null,
						getResources().getString(R.string.massstorage_hint),
						getResources().getString(R.string.ok), 1, true);

				modeMain.UI_DisableKey(General.ALL_KEY);
			}
				break;

			default:
				break;
			}
		}
	};
}
