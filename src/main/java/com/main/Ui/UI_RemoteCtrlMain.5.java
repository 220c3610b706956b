package com.main.Ui;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.main.Lib.OsdLib;
import com.main.gridloader.HotKeyMenu;
import com.main.gridloader.MainMenuAdapter;
import com.main.gridloader.SubMenuAdapter;
import com.main.gridloader.VerticalSeekBar;
import java.util.ArrayList;

import jp.co.casio.exilimlink.R;

public class UI_RemoteCtrlMain extends UI_BaseActivity
{
	
	private UI_ModeMain modeMain;
	
	private ImageView previewFrameDisp = null;
	private ImageView previewFrame = null;
	
	private ImageView remoteTypeThumbFrame = null;
	private LinearLayout mainMenuLayout = null;
	private LinearLayout mainMenuBg = null;
	private LinearLayout subMenuLayout = null;
	private LinearLayout subMenuBg = null;
	private LinearLayout flashMenuLayout = null;
	private LinearLayout remotectrlDispLayout = null;
	private LinearLayout DispBtnLayout = null;
	
	/*record time info in Disp*/
	private LinearLayout recordInfoDispLayout = null;
	private LinearLayout recordTimeDispLayout = null;
	private FrameLayout recordPointDisp = null;
	private FrameLayout[] recordTimeDispFrames = null;
	
	private LinearLayout zoomLayout = null;
	private LinearLayout zoombarLayout = null;
	private LinearLayout remoteTypeLayout = null;
	private LinearLayout remoteChooseLayout = null;
	private LinearLayout remoteTypeSwitchLayout = null;
	
	private LinearLayout recordInfoLayout = null;
	private LinearLayout recordTimeLayout = null;
	
	private FrameLayout recordPoint = null;
	private FrameLayout[] recordTimeFrames = null;
	private FrameLayout[] remainTimeFrames = null;
    private FrameLayout seekbarContentLayout = null;
	
	private FrameLayout evIcon = null;
	private FrameLayout shuttermodeIcon = null;
	private FrameLayout wbIcon = null;
	private FrameLayout makeupIcon = null;
	private FrameLayout timerIcon = null;
	private FrameLayout batteryIcon = null;
	private VerticalSeekBar zoomSeekbar = null;
	private FrameLayout flashMenuContentLayout = null;
	private HotKeyMenu flashHotKeyMenu = null;
	
	private Button settingButton = null;
	private Button mirrorButton = null;
	private Button dispButton = null;
	private Button zoomButton = null;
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
	private TextView timerCountText = null;

	private ArrayList<String> lstMainOptionName = null;
	private ArrayList<String> lstMainChoiceName = null;
	private ArrayList<String> lstSubOptionName  = null;
	private ListView optionMainListView = null;
	private ListView optionSubListView = null;
	private MainMenuAdapter mainMenuAdapter = null;
	private SubMenuAdapter subMenuAdapter = null;
	
	Bitmap[] bm = new Bitmap[2];
	Bitmap thumbBg = null;

	BitmapFactory.Options bmOpt = new BitmapFactory.Options();
	private WifiManager mWifiManager = null;
	private PowerManager.WakeLock wakeLock = null;
	
	ArrayList<String> ShutterMainOption = null;
	ArrayList<String> VideoMainOption = null;
	ArrayList<String> EVOption = null;
	ArrayList<String> TimerOption = null;
	ArrayList<String> PhotoSizeOption = null;
	ArrayList<String> WBOption = null;
	ArrayList<String> SyncSaveOption = null;
	ArrayList<String> AutoRotateOption = null;
	
	private BitmapDrawable time_text_resources[] = null;
	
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
		
		for (int i = 0; i < time_text_resources.length; i++)
		{
			time_text_resources[i] = null;
		}
		time_text_resources = null;
		
		OsdLib.RecycleBitmap(ResourceIdList);
		ResourceIdList = null;
	}
	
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
	
	public void previewFrameDispInit()
	{
		previewFrameDisp = (ImageView)findViewById(R.id.remoteControl_PreviewDisp);
		previewFrameDisp.setBackgroundColor(this.getResources().getColor(R.color.black));
		previewFrameDisp.setVisibility(View.INVISIBLE);
	}
	
	public void previewWaitBarDispInit()
	{
	    previewWaitBarDisp = (ProgressBar) findViewById(R.id.remoteControl_viewWaitBarDisp);
		previewWaitBarDisp.setVisibility(View.VISIBLE);
	}
	
	public void previewFrameInit()
	{
		previewFrame = (ImageView)findViewById(R.id.remoteControl_Preview);
		previewFrame.setBackgroundColor(this.getResources().getColor(R.color.black));
	}
	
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
		
		mainMenuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void initSubMenuLayout()
	{
		subMenuLayout = (LinearLayout)findViewById(R.id.remoteControl_submenu_layout);
		subMenuBg = (LinearLayout)findViewById(R.id.remoteControl_submenu_bg);
		
		subMenuLayout.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event)	{
				if(event.getAction() == MotionEvent.ACTION_DOWN)	{
					if(modeMain.UI_IsKeyEnable(131072L) == false) {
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
	
	private void initZoomLayout() 
	{
		zoomLayout = (LinearLayout)findViewById(R.id.remoteControl_zoom_layout);
		
		zoomLayout.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event)	{
				if(event.getAction() == MotionEvent.ACTION_DOWN)	{
					if(modeMain.UI_IsKeyEnable(67108864L) == false) {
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
	
	public void zoombarLayoutInit()
	{
		if (null != zoombarLayout)
		{
			if (0 == modeMain.gsUI.sSetup.nDZoom)
			{
				UI_ModeMain.Log("EXILIM_RemoteCtrl",
						"nDigitalZoomStep " + modeMain.gsUI.sSetup.nDigitalZoomStep, 1);
				zoomSeekbar.setPosition(100 - 100
						* ((modeMain.gsUI.sSetup.nDigitalZoomStep + modeMain.gsUI.sSetup.nMaxOpticalZoomStep))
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
						* ((modeMain.gsUI.sSetup.nDigitalZoomStep + modeMain.gsUI.sSetup.nMaxOpticalZoomStep))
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
	
	public void remoteTypeLayoutInit()
	{
		remoteTypeLayout = (LinearLayout) findViewById(R.id.remoteControl_RemoteTypeLayout);
		remoteTypeLayout.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_BG));
		remoteTypeThumbFrame = (ImageView)findViewById(R.id.remoteControl_ThumbFrame);
		remoteTypeThumbFrame.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_THUMBFRAME));
		remoteTypeThumbFrame.setImageBitmap(null);
		remoteTypeThumbFrame.setVisibility(View.INVISIBLE);
	}
	
}
