package com.main.Ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;

import com.main.Lib.OsdLib;

import java.lang.reflect.Field;

import jp.co.casio.exilimlink.R;

public class UI_RemoteCtrlMain extends UI_BaseActivity  {
	private UI_ModeMain modeMain = null;

	//remote control PopUp
	private ImageView remoteTypeThumbFrame=null;
	private Button teleButton = null;
	private Button wideButton =null;
	private Button thumbButton = null;
	private Button shutterButton = null;

	private Button controlModeButton= null;
	private Button browseCameraModeButton = null;

	private boolean bRecording = false;

	Bitmap thumbBg = null;
	BitmapFactory.Options bmOpt = new BitmapFactory.Options();

	public void teleButtonInit() {
		teleButton = (Button) findViewById(R.id.remoteControl_zoom_tele);
		teleButton.setBackgroundDrawable(null);
		teleButton.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (!modeMain.UI_IsKeyEnable(8388608L)) {
						return false;
					}
					// key masks are bit flags: disable every key except tele zoom
					modeMain.UI_DisableKey(260046847L);
					modeMain.sendUiMsg(519);
					teleButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TELEBAR));
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if((event.getX() < 0) || (event.getX() > teleButton.getWidth())
							|| (event.getY() < 0) || (event.getY() > teleButton.getHeight()))
					{
						if (!modeMain.UI_IsKeyEnable(8388608L)) {
							return false;
						}
						modeMain.UI_EnableKey(268435455L);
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
				if(modeMain.UI_IsKeyEnable(8388608L)){
					modeMain.sendUiMsg(520);
				}
			}
		});
	}

	public void wideButtonInit() {
		wideButton = (Button) findViewById(R.id.remoteControl_zoom_wide);
		wideButton.setBackgroundDrawable(null);
		wideButton.setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (!modeMain.UI_IsKeyEnable(16777216L)) {
						return false;
					}
					// disable every key except wide zoom
					modeMain.UI_DisableKey(251658239L);
					modeMain.sendUiMsg(521);
					wideButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_WIDEBAR));
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if((event.getX() < 0) || (event.getX() > wideButton.getWidth())
							|| (event.getY() < 0) || (event.getY() > wideButton.getHeight()))
					{
						if (!modeMain.UI_IsKeyEnable(16777216L)) {
							return false;
						}
						modeMain.UI_EnableKey(268435455L);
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
				if(modeMain.UI_IsKeyEnable(16777216L)){
					modeMain.sendUiMsg(522);
				}
			}
		});
	}

	public void shutterButtonInit() {
		if(shutterButton == null){
			shutterButton = (Button) findViewById(R.id.remoteControl_CameraButton);
			shutterButton.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (!modeMain.UI_IsKeyEnable(4194304L)) {
							return false;
						}
						modeMain.UI_DisableKey(0xFBFFFFF);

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
							if (!modeMain.UI_IsKeyEnable(4194304L)) {
								return false;
							}
							modeMain.UI_EnableKey(268435455L);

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
					if(modeMain.UI_IsKeyEnable(4194304L)){
						modeMain.UI_DisableKey(268435455L);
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
					if (!modeMain.UI_IsKeyEnable(262144L)) {
						return false;
					}
					modeMain.UI_DisableKey(0xFFBFFFF);
				}
				if(event.getAction() == MotionEvent.ACTION_MOVE) {
					if((event.getX() < 0) || (event.getX() > thumbButton.getWidth())
							|| (event.getY() < 0) || (event.getY() > thumbButton.getHeight())) {
						if (!modeMain.UI_IsKeyEnable(262144L)) {
							return false;
						}
						modeMain.UI_EnableKey(268435455L);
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
				if(modeMain.UI_IsKeyEnable(262144L)){
					modeMain.UI_DisableKey(268435455L);
					if(UI_RemoteCtrlMain.this.thumbBg != null){
						modeMain.sendUiMsg(18);
					}else{
						modeMain.UI_EnableKey(268435455L);
					}
				}
			}
		});
	}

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

	private void controlButtonInit(){
		this.controlModeButton = (Button) findViewById(R.id.remoteControl_ControlModeButton);
		this.controlModeButton.setEnabled(modeMain.gsUI.sWifi.nStatus == 4);
		this.controlModeButton.setBackgroundDrawable(
				OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_REMOTESHUTTER_SELECT));
	}

	public void browseCameraModeButtonInit() {
		this.browseCameraModeButton = (Button)this.findViewById(R.id.remoteControl_BrowseCameraModeButton);
		this.browseCameraModeButton.setEnabled(modeMain.gsUI.sWifi.nStatus == 4);
		this.browseCameraModeButton.setBackgroundDrawable(
				OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_CAMERALINK_UNSELECT));

		this.browseCameraModeButton.setOnTouchListener(new OnTouchListener(

		) {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (!modeMain.UI_IsKeyEnable(4L)) {
						return false;
					}
					modeMain.UI_DisableKey(0xFFFFFFB);
					browseCameraModeButton.setBackgroundDrawable(
							OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_CAMERALINK_SELECT));
					browseCameraModeButton.setTextColor(getResources().getColor(R.color.gray7));
				}

				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if ((event.getX() < 0) || (event.getX() > browseCameraModeButton.getWidth())
							|| (event.getY() < 0) || (event.getY() > browseCameraModeButton.getHeight())) {
						if (!modeMain.UI_IsKeyEnable(4L)) {
							return false;
						}
						modeMain.UI_EnableKey(268435455L);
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
				if (modeMain.UI_IsKeyEnable(4L)) {
					modeMain.UI_DisableKey(268435455L);
					modeMain.EndLayoutKey_Remote = 4L;
					modeMain.sendUiMsg(18);
				}
			}
		});
	}
}
