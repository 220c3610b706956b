package com.main.Ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.main.gridloader.HotKeyMenu;
import com.main.gridloader.MainMenuAdapter;
import com.main.gridloader.SubMenuAdapter;
import com.main.gridloader.VerticalSeekBar;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Remote-control main screen. Holds the view references, menu option lists,
 * bitmap and orientation state, and timing values used by the screen.
 */
public class UI_RemoteCtrlMain extends UI_BaseActivity
{	
	private static final String TAG = "EXILIM_RemoteCtrl";
	private UI_ModeMain modeMain;
	
	private int screenWidth   = 0;
	private int screenHeight  = 0;
	private float  minScaleR;
	private static boolean bBatteryShow = false;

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
	private LinearLayout remoteTypeSwitchDispLayout = null;
	private LinearLayout recordInfoDispLayout = null;
	private LinearLayout recordTimeDispLayout = null;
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
	//count down
	private TextView timerCountText = null;
	private TextView warningMsgText = null;
	
	private ArrayList<String> lstMainOptionName = null;
	private ArrayList<String> lstMainChoiceName = null;
	private ArrayList<String> lstSubOptionName = null;
	
	private ListView optionMainListView = null;
	private ListView optionSubListView = null;
	
	private MainMenuAdapter mainMenuAdapter = null;
	private SubMenuAdapter subMenuAdapter = null;
	
	private boolean bFirstInitFlashBtn = true;
	private boolean bRecording = false;
	
	private int InMenu = 0;
	private int nSelectOption = 0;  
	private int nTimerCount = 0;
	
	Bitmap bm[] = new Bitmap[2];
	Bitmap thumbBg = null;
	BitmapFactory.Options bmOpt = new BitmapFactory.Options();
	
	private int   preFocus = 0;
	
	private int 	dispViewOrientation = 0;
	
	private int degreeOf0 = 0;
	private int degreeOf90 = 3;
	private int degreeOf180 = 2;
	private int degreeOf270 = 1;
	
	private WifiManager mWifiManager = null;
	private PowerManager.WakeLock wakeLock = null;
	private int currentTimerType = -1;
	private long recordTimeLimit = 0;
	
	private long decodeDiff = 0;
	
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

    private Timer selfTimer = null;
	
	long lLiveViewStartDecodeTime = 0;
	long lLiveViewStartPollingTime = 0;
	long lLiveViewEndTime = 0;
	int count = 0;
	
	boolean isTimerDoubleRemain1 = false;
}
