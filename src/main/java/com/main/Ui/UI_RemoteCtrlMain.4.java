package com.main.Ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.main.Lib.OsdLib;
import com.main.Lib.OsdLib.ID;

import jp.co.casio.exilimlink.R;

public class UI_RemoteCtrlMain extends UI_BaseActivity {
	private UI_ModeMain modeMain;

	// 屏幕分辨率
	private int screenWidth = 0;
	private int screenHeight = 0;

	private LinearLayout remotectrlDispLayout = null;
	private LinearLayout DispBtnLayout = null;
	private Button shutterButton = null;

	private int InMenu = 0;
	Bitmap[] bm = new Bitmap[2];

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
	private BitmapDrawable[] time_text_resources = null;
	private String textSequence = "0123456789:[]";

	@Override
	public void UI_sendMsg(int cmd, long delay) {
		if (RemoteCtrlHandler != null) {
			Message m = RemoteCtrlHandler.obtainMessage();
			m.what = cmd;
			RemoteCtrlHandler.sendMessageDelayed(m, delay);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无title
		setContentView(R.layout.layout_remote_control);// 设置布局
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		this.screenWidth = display.getWidth();
		this.screenHeight = display.getHeight();

		UI_ModeMain.Log("EXILIM_RemoteCtrl", "sdk version:" + Build.VERSION.SDK_INT
				+ android.os.Build.MODEL, 0);

		if (android.os.Build.VERSION.SDK_INT >= 11
				&& !android.os.Build.MODEL.equals("ME172V")) {
			getWindow().setFlags(0x01000000,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			UI_ModeMain.Log("EXILIM_RemoteCtrl", "REMOTE CONTROL HW ACCELERATED", 0);
		}

		RemoteCtrl_OsdResourceInit();

		UI_sendMsg(2, 0L);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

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

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		if (modeMain != null && modeMain.checkIdle != null) {
			modeMain.checkIdle.touch();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UI_ModeMain.Log("EXILIM_RemoteCtrl", "KEYCODE_BACK ", 1);

			if (modeMain != null
					&& modeMain.UI_IsKeyEnable(1L)) {
				if (InMenu == 2) {
					modeMain.sendUiMsg(563);
				} else if (InMenu == 1) {
					modeMain.sendUiMsg(561);
				} else if (InMenu == 4) {
					modeMain.sendUiMsg(568);
				} else if (InMenu == 3) {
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
					modeMain.remoteDisp = false;
					modeMain.UI_DisableKey(0x0FFFFFFFL);
					modeMain.EndLayoutKey_Remote = 1L;
					modeMain.sendUiMsg(1);
				}
			}
		} else{
			UI_ModeMain.Log("EXILIM_RemoteCtrl", "keyCode " + keyCode,1);
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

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
}
