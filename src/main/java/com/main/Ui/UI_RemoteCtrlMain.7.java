package com.main.Ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.main.Lib.OsdLib;

import jp.co.casio.exilimlink.R;

public class UI_RemoteCtrlMain extends UI_BaseActivity {
	private UI_ModeMain modeMain;
	private Button settingButton = null;
	private Button mirrorButton = null;
	private Button dispButton = null;
	private Button zoomButton = null;

	private Button exitDispButtonPort = null;
	private Button shutterDispPortButton = null;

	private int InMenu = 0; // 0:root 1:in cmd 2: in settup

	public void settingButtonInit() {
		settingButton = (Button) findViewById(R.id.remoteControl_ControlSettingButton);
		settingButton.setBackgroundDrawable(OsdLib
				.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SETUP_UNSELECT));
		settingButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (modeMain
							.UI_IsKeyEnable(2097152L) == false)
						return false;
					modeMain.UI_DisableKey(266338303L);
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
								.UI_IsKeyEnable(2097152L) == false)
							return false;
						modeMain.UI_EnableKey(268435455L);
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
				if (modeMain.UI_IsKeyEnable(2097152L)) {
					modeMain.UI_DisableKey(268435455L);
					if (InMenu == 0) {
						modeMain.sendUiMsg(560);
					} else if (InMenu == 1) {
						modeMain.sendUiMsg(561);
					} else if (InMenu == 2) {
						modeMain.sendUiMsg(564);
					}
				}
			}
		});
	}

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
							.UI_IsKeyEnable(33554432L) == false)
						return false;
					modeMain.UI_DisableKey(234881023L);
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// finger dragged outside the button: release the key lock
					if ((event.getX() < 0 || event.getX() > mirrorButton
							.getWidth())
							|| (event.getY() < 0 || event.getY() > mirrorButton
									.getHeight())) {
						if (modeMain
								.UI_IsKeyEnable(33554432L) == false)
							return false;
						modeMain.UI_EnableKey(268435455L);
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
				if (modeMain.UI_IsKeyEnable(33554432L)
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
							.UI_IsKeyEnable(32768L) == false)
						return false;
					modeMain.UI_DisableKey(268402687L);
					dispButton.setBackgroundDrawable(OsdLib
							.GetBitmap(OsdLib.ID.REMOTE_CONTROL_ENTER_DISP_SELECT));
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if ((event.getX() < 0 || event.getX() > dispButton
							.getWidth())
							|| (event.getY() < 0 || event.getY() > dispButton
									.getHeight())) {
						if (modeMain
								.UI_IsKeyEnable(32768L) == false)
							return false;
						modeMain.UI_EnableKey(268435455L);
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
						.UI_IsKeyEnable(32768L)) {
					modeMain.UI_DisableKey(268435455L);

					modeMain.remoteDisp = true;
					modeMain.sendUiMsg(547);
				}
			}
		});
	}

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
							.UI_IsKeyEnable(8192L) == false)
						return false;
					modeMain.UI_DisableKey(268427263L);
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
								.UI_IsKeyEnable(8192L) == false)
							return false;
						modeMain.UI_EnableKey(268435455L);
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
						.UI_IsKeyEnable(8192L)) {
					modeMain.remoteDisp = false;
					modeMain.UI_DisableKey(268435455L);
					modeMain.sendUiMsg(547);
				}
			}
		});

	}

	public void shutterDispPortButtonInit() {
		if (shutterDispPortButton == null) {
			shutterDispPortButton = (Button) findViewById(R.id.DispPortrait_CameraButton);

			shutterDispPortButton.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (modeMain
								.UI_IsKeyEnable(16384L) == false)
							return false;
						modeMain.UI_DisableKey(268419071L);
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
									.UI_IsKeyEnable(16384L) == false)
								return false;
							modeMain.UI_EnableKey(268435455L);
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
							.UI_IsKeyEnable(16384L)) {
						modeMain.UI_DisableKey(268435455L);
						if (modeMain.bRecType) {
							modeMain.bDispPortRecording = true;
							modeMain.EndLayoutKey_Remote = 32768L;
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

	public void zoomButtonInit() {
		zoomButton = (Button) findViewById(R.id.remoteControl_ControlZoomingButton);
		zoomButton.setBackgroundDrawable(OsdLib
				.GetBitmap(OsdLib.ID.REMOTE_CONTROL_ZOOMING_UNSELECT));
		zoomButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (modeMain
							.UI_IsKeyEnable(67108864L) == false)
						return false;
					modeMain.UI_DisableKey(201326591L);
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
								.UI_IsKeyEnable(67108864L) == false)
							return false;
						modeMain.UI_EnableKey(268435455L);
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
				if (modeMain.UI_IsKeyEnable(67108864L)) {
					modeMain.UI_DisableKey(268435455L);
					if (InMenu == 0) {
						modeMain.sendUiMsg(567);
					} else if (InMenu == 4) {
						modeMain.sendUiMsg(568);
					}
				}
			}
		});
	}

}
