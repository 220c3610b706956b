package com.main.Ui;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.main.Lib.OsdLib;
import com.main.gridloader.MainMenuAdapter;
import com.main.gridloader.SubMenuAdapter;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.casio.exilimlink.R;

public class UI_RemoteCtrlMain extends UI_BaseActivity
{
	//
	//	Variable
	//
	private UI_ModeMain modeMain = null;
	/* UI FrameLayout Resolution */
	private int screenWidth = 0, screenHeight = 0;
	//	Layout
	private LinearLayout subMenuLayout = null;
	private FrameLayout TimerCountBg = null, TimerCountBgDisp = null;

	//	Button.
	private Button WLANSettingModeButton = null;
	private Button browsePictureModeButton = null;

	//	TextView
	private TextView timerCountTextDisp = null;	// Duplicate for Remote Control View During Self Timer.
	private TextView timerCountText = null;			// Self Timer Countdown Text.
	private TextView warningMsgText = null;			// Status (Parameter) Warning.

	//	Adapter.
	private ArrayList<String> lstMainOptionName = null, lstMainChoiceName = null, lstSubOptionName = null;
	private ListView optionMainListView = null, optionSubListView = null;

	private MainMenuAdapter mainMenuAdapter = null;
	private SubMenuAdapter subMenuAdapter = null;

	//	Menu Status
	private int InMenu = 0;
	private int nSelectOption = 0;

	ArrayList<String> ShutterMainOption = null, VideoMainOption = null;
	ArrayList<String> RecModeOption = null, MakeupOption = null, EVOption = null, TimerOption = null;
	ArrayList<String> PhotoSizeOption = null, WBOption = null, SyncSaveOption = null;
	ArrayList<String> RecordingTimeOption = null, AutoRotateOption = null;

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
					if(!modeMain.UI_IsKeyEnable(8L))
						return false;

					// Disable every key except this button.
					modeMain.UI_DisableKey(268435447L);
					// Change Button Image.

					WLANSettingModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_WLANSETTING_SELECT));
				}

				if(event.getAction() == android.view.MotionEvent.ACTION_MOVE)
				{
					if( event.getX() < 0 || event.getX() > WLANSettingModeButton.getWidth()
							|| event.getY() < 0 || event.getY() > WLANSettingModeButton.getHeight()) // 移出範圍
					{
						if(!modeMain.UI_IsKeyEnable(8L))
							return false;

						modeMain.UI_EnableKey(268435455L);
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
				if(!modeMain.UI_IsKeyEnable(8L))
					return;

				modeMain.UI_DisableKey(268435455L);
				modeMain.EndLayoutKey_Remote = 8L;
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
		browsePictureModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_MYALBUM_UNSELECT));
		browsePictureModeButton.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction() == android.view.MotionEvent.ACTION_DOWN)
				{
					// Key bit 16 belongs to this button.
					if(!modeMain.UI_IsKeyEnable(16L))
						return false;

					// Disable every key except this button.
					modeMain.UI_DisableKey(268435439L);
					// Change Button Image.
					browsePictureModeButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_TOOLBAR_MYALBUM_SELECT));
					browsePictureModeButton.setTextColor(getResources().getColor(R.color.gray7));
				}

				if(event.getAction() == android.view.MotionEvent.ACTION_MOVE)
				{
					if( event.getX() < 0 || event.getX() > browsePictureModeButton.getWidth()
							|| event.getY() < 0 || event.getY() > browsePictureModeButton.getHeight()) // 移出範圍
					{
						if(!modeMain.UI_IsKeyEnable(16L))
							return false;

						modeMain.UI_EnableKey(268435455L);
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
				if(!modeMain.UI_IsKeyEnable(16L))
					return;

				modeMain.UI_DisableKey(268435455L);
				modeMain.EndLayoutKey_Remote = 16L;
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
		lstMainOptionName.clear();
		if(!modeMain.bRecType) //Still
			lstMainOptionName.addAll(0, ShutterMainOption);
		else //Movie
			lstMainOptionName.addAll(0, VideoMainOption);

		updateMainMenuChoice();

		TextView menuTitle = (TextView)findViewById(R.id.remoteControl_menu_title);
		menuTitle.setText(R.string.setting);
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
					@Override
					public void onItemClick(android.widget.AdapterView<?> arg0, View arg1, int arg2, long arg3)
					{
						//	Store the selected choice.
						if(modeMain.gsUI.sSetup.nShutterMode == 0)
						{
							nSelectOption = arg2;
							mainMenuAdapter.setPress(arg2);
							mainMenuAdapter.update();
							optionMainListView.setEnabled(false);
							modeMain.UI_EnableKey(1179648L);
							initSubMenuView(arg2);
						}
						else if(modeMain.gsUI.sSetup.nShutterMode != 0)
						{
							nSelectOption = arg2;
							if(nSelectOption == 2)	//Make Up.
								return;

							mainMenuAdapter.setPress(arg2);
							mainMenuAdapter.update();
							optionMainListView.setEnabled(false);
							modeMain.UI_EnableKey(1179648L);
							initSubMenuView(arg2);
						}
					}
				});
	}

	/**
	 * subMenuView Init
	 */
	private void initSubMenuView(int index)
	{
		InMenu = 2;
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
					@Override
					public void onItemClick(android.widget.AdapterView<?> arg0, View arg1, int arg2, long arg3)
					{
						//	Store the selected choice.
						if(modeMain.UI_IsKeyEnable(1048576L))
						{
							modeMain.UI_DisableKey(268435455L);
							saveParameter(arg2);
							subMenuAdapter.setChoice(arg2);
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
}
