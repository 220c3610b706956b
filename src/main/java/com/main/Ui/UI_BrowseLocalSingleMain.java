/*
 * Shows one local photo or video at a time from the path list in modeMain.gsUI.sBrowse, with arrow
 * and swipe navigation, pinch zoom, delete, share and a rotated full-screen Disp view. Nearly all
 * control runs through BrowseLocalSingleHandler: lifecycle callbacks, listeners and dialogs post
 * numeric message codes, and the handler moves between them by sending further codes. Loading is
 * handed to the BrowseLocalSingleProcess worker by setting bits in gsUI.lActionFlag; the worker
 * clears each bit, does the work, and answers with another code. Both image views share one
 * Matrix, and zoom or pan done in one view is carried into the other through the ...ForDisp and
 * ...ForNormal fields. Leaving the screen sets gsUI.nextActivity and ends in message 6, which
 * waits for modeMain's bBeforeActivityNotDeatroy flag to be clear before it starts the next
 * activity.
 */
package com.main.Ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.FloatMath;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.main.Lib.General;
import com.main.Lib.OsdLib;
import com.main.Lib.UiDialog;
import com.main.Wifi.PTPIP_Structure.sDeviceStatus;
import com.main.gridloader.FileTool;
import com.main.uidefine.SWIFI;
import com.main.uidefine.UI_ModeStatus;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

import jp.co.casio.exilimlink.R;

/**
 * Almost every handler case, listener and helper dereferences modeMain without a null check. It is
 * assigned in message 2 and set to null in onDestroy, so code added here must not run before
 * message 2 or after destruction.
 */
public class UI_BrowseLocalSingleMain extends UI_BaseActivity
{
    // Log TAG
    private static final String TAG = "EXILIM_" + "BrowseLocalSingle";
    
    /**
     * Gesture state kept in mode: NONE between gestures, DRAG after the first finger lands on an
     * enabled frame, and ZOOM once a second finger lands more than 10 px from the first.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    // 最大放大倍率
    private static final float MAX_SCALE = 8f;
    
    private static boolean bBatteryShow = false;
    
    /**
     * Display size is read once in onCreate, and screenWidth sizes the square play buttons.
     * center() declares locals with the same names, and those hold the size of the current image
     * view instead.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    
    // OSD佈局檔
    private LinearLayout toolbarLayout = null;
    private LinearLayout chooseTopLayout = null;

    // Disp用
    private LinearLayout DispLinearLayout = null;
    // Disp工具列
    private LinearLayout DispBtnLayout = null;
    
    // 工具列按鈕
    private Button deleteButton = null;
    private Button dispButton = null;
    private Button exitDispButtonPort = null;
    private Button exitDispButtonLand = null;
    private Button shareButton = null;
    private Button thumbnailButton = null;
    private Button videoPlayButton = null;
    private Button videoPlayButtonDisp = null;
    private Button leftButton = null;
    private Button rightButton = null;
    
    // 檔名顯示用
    private TextView infoText = null;
    
    // 呼叫UI
    private UI_ModeMain modeMain = null;
    
    /**
     * imageFrame and videoFrame form the normal view, and the ...Disp pair inside DispLinearLayout
     * is used while bIsDisp is true. DrawImage gives the bitmap to only one ImageView and clears
     * the other.
     */
    private ImageView imageFrame = null;
    private VideoView videoFrame = null;
    private ImageView imageFrameDisp = null;
    private VideoView videoFrameDisp = null;
    
    /**
     * videoFrameInit and videoFrameDispInit both assign this field, and the Disp version runs
     * second in BrowseLocalSingle_UiInit. After init the field holds the controller anchored to
     * videoFrameDisp, and both video touch listeners call show() on that one.
     */
    private MediaController vodeoController = null;
    // 讀入檔案用progress
    private ProgressBar watiProgressBar = null;
    private ProgressBar watiProgressBarDisp = null;

    // 檔案路徑
    private String mRootPath = UI_ModeMainDef.EXILIM_RootPath;
    /**
     * Filled only by UI_BrowseLocalMulti_GetAllFilePath. Browsing, deleting and sharing all read
     * gsUI.sBrowse.listOriginalFilePath instead.
     */
    public ArrayList<String> listOriginalFilePath = null;
    
    // WIFI
    private WifiManager mWifiManager = null;
    /**
     * When true, the back key sends 1036 and clears the flag instead of leaving the screen.
     */
    private boolean isInMenu = false;
    
    // Screen Light
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Transform of whichever ImageView is active. DrawImage and CheckView replace it with a new
     * instance, so no code should keep a reference to an old one.
     */
    private Matrix matrix = new Matrix();
    /**
     * Snapshot taken at touch-down and at second-finger-down. Each MOVE event restarts from it, so
     * the drag or pinch is measured from the gesture start and not from the previous event.
     */
    private Matrix savedMatrix = new Matrix();
    
    /**
     * start holds the touch-down point and endMovePoint the last drag position; their difference
     * is the drag offset that DrawImage re-applies when switching views. mid is the pinch pivot.
     */
    private PointF start = new PointF();
    private PointF mid = new PointF();
    private PointF endMovePoint = new PointF();
    /**
     * Finger distance when the second finger landed. The pinch scale is newDist / oldDist, so
     * fingers going from 100 px to 150 px apart give 1.5 times savedMatrix.
     */
    private float oldDist;
    
    private int mode = NONE;
    
    /**
     * EXIF orientation of the current file, or -1 when the tag is missing or unreadable. Videos
     * are forced to ORIENTATION_NORMAL. DrawImage uses it to pick the rotation and CheckView uses
     * it to read the scale back out.
     */
    private int Orientation = -1;

    /**
     * The only bitmap on screen. It is recycled before each load, on pause and on exit. The worker
     * thread assigns it while the UI thread draws it, and the handler sequence 1028 → worker →
     * 1029 keeps the two apart.
     */
    private Bitmap bm =null;
    
    /**
     * Set false only when a photo failed to decode and the error icon is shown. While false, pinch
     * zoom is ignored and the share button only re-enables the keys.
     */
    private boolean decodeSuccess = true;
    
    /**
     * Set by message 1027 from the file extension: true for jpg, false for mov, avi and mp4.
     */
    private boolean bIsPhoto = true;
    
    /**
     * bIsDisp is switched by the Disp button, the exit buttons and the back key. bIsRotate is set
     * by DrawImage when the applied rotation leaves the picture turned by 90 or 270 degrees.
     */
    private boolean bIsDisp = false;
    private boolean bIsRotate = false;
    
    /**
     * Horizontal offset used to detect a swipe. center() sets it to its own horizontal correction,
     * and the video touch listeners set it to the down x minus the up x. A value beyond half the
     * frame width moves to the next file; beyond minus half, to the previous one.
     */
    private float preDeltaX = 0;
    
    private boolean bIsRight = true;
    /**
     * Scale that fits the whole bitmap in the active view, computed by minZoom. It is the lower
     * bound for pinch zoom and the divisor when zoom is carried between views.
     */
    private float minScaleR;
    
    /**
     * Records which view received the last pinch: the Normal flag for imageFrame, the Disp flag
     * for imageFrameDisp. Each view's pinch sets its own flag and clears the other, and DrawImage
     * reads them to rebuild that zoom after a switch.
     */
    private boolean bNormalScaleForDisp = false;
    private boolean bDispScaleForNormal = false;
    
    /**
     * Same pairing as the scale flags, but for drags. Either flag makes DrawImage re-apply the
     * last drag offset.
     */
    private boolean bNormalTranslateForDisp = false;
    private boolean bDispTranslateForNormal = false;
    
    /**
     * Absolute scale last measured by CheckView, with the rotation taken out.
     */
    private float matrixRatioForDisp = 0f;
    /**
     * Zoom relative to fit, computed as matrixRatioForDisp / minScaleR when a view is redrawn. For
     * example, 0.6 divided by a new fit scale of 0.24 gives 2.5.
     */
    private float realScaleRatio = 0f;
    
    private float realMatrixTranslate_X = 0f;
    private float realMatrixTranslate_Y = 0f;
    
    /**
     * Pinch pivot, in the coordinates of the view where the pinch happened. DrawImage scales it
     * proportionally when the zoom is applied to the other view.
     */
    private float normalMidXForDisp = 0f;
    private float normalMidYForDisp = 0f;
    
    private float DispMidXForNormal = 0f;
    private float DispMidYForNormal = 0f;
    
    /**
     * Neighbouring video indices found by messages 1093 and 1094 in movie-share mode, or -1 when
     * none exists in that direction.
     */
    private int resultLeft;
    private int resultRight;
    
    /**
     * Size of the path list, set in message 2 and after each delete. In normal mode it bounds the
     * right arrow and the right swipe.
     */
    private int nTotalIndex;
    
    /**
     * True while an external player started by 1032 is open, so another 1032 from a repeated
     * playback error is ignored. It is cleared by 1033 when that activity returns, or at once when
     * no player is found.
     */
    private boolean bVideoSupportSearch = false;
    /**
     * Set true at the start of each ShareIntent call. Message 1090 reads it to choose between the
     * share dialog and the "not available" toast.
     */
    private boolean bVideoSupportUpload = true;
    
    /**
     * Used only by message 1033.
     */
    Intent intent = null;
    
    /** 畫面更新用handler */
    private Handler BrowseLocalSingleHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            
            // The handler is created with the activity on the main thread, so every case below
            // runs on the UI thread. msg.what is the code sent by UI_sendMsg or by
            // modeMain.sendUiMsg.
            UI_ModeMain.Log(TAG, "BrowseLocalSingleHandler_MSG: 0x" + Integer.toHexString(msg.what), 1);
            switch (msg.what)
            {
                // 結束程式
                case 1:
                    // Message 1: exit the application. It marks Wi-Fi as disconnected and stops
                    // modeMain's idle check and Wi-Fi timer before killing the process.
                    if(modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT)
                    {
                        modeMain.gsUI.sWifi.nStatus = SWIFI.WIFI_DISCONNECT;
                    }
                    modeMain.stopCheckIdle();
                    modeMain.CloseWifiCheckTimer();
                    // Ends the whole process at once; no activity lifecycle callbacks follow, so
                    // all cleanup has to happen above.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    break;
                // 呼叫sub執行緒開始
                case 2:
                    // Message 2: the deferred start-up from onCreate. The wake lock keeps the
                    // screen bright while browsing; message 4 and onDestroy release it.
                    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Lexiconda");
                    wakeLock.acquire();
                    
                    // modeMain has to be fetched first, because everything after this line and
                    // every init method reached from BrowseLocalSingle_UiInit reads it.
                    modeMain = (UI_ModeMain) UI_BrowseLocalSingleMain.this.getApplication();
                    modeMain.SetCurrentMode(UI_BrowseLocalSingleMain.this);
                    // nTotalIndex is taken from the shared list that the previous screen filled.
                    nTotalIndex = modeMain.gsUI.sBrowse.listOriginalFilePath.size();

                    // 初始化
                    mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                    
					// Registers the call-state listener once per process. A later screen finds
					// mPhoneManager already set and does not register a second time.
					if (modeMain.mPhoneManager == null)
	                {
	                    modeMain.mPhoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	                    modeMain.mPhoneManager.listen(modeMain.mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	                }
					
                    // Clears all pending actions before the worker starts, so the worker idles
                    // until 1028 or 36 sets a bit.
                    modeMain.gsUI.lActionFlag = 0L;
                    // 初始化Action flag 並啟動sub執行緒
                    modeMain.WorkingThread = new Thread(BrowseLocalSingleProcess);
                    modeMain.WorkingThread.start();
                    modeMain.WorkingThread.setName("BrowseLocalSingleProcess");
					
                    // The idle check starts only while the camera link is up.
                    if(modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT){
                        modeMain.startCheckIdle();
                    }
                    // UI現在所在layout   
                    modeMain.gsUI.APP_MODE = UI_ModeStatus.APP_BROSE_LOCAL_MODE;
                    // set handler
                    modeMain.wifiControl.WiFi_SetHandler(BrowseLocalSingleHandler, 0, 0, 0, 0, 0, 0, 0, 0, 51);
                    // 開始前 對鍵做可動控管
                    modeMain.UI_EnableKey(General.ALL_KEY);
                    // 設定離開前可按的鍵
                    modeMain.EndLayoutKey_BroseLocalSingle = General.UNKNOWN_KEY;
                    //狀態
                    modeMain.gsUI.nBrowseLocalSingleModeStatus = UI_ModeStatus.ACTIVITY_NORMAL;
                    
                    // 如果是movie share模式 從第一個影片開始顯示
                    if(modeMain.bMovieShareMode)
                    {
                        // In movie-share mode the first item shown is the first non-jpg entry of
                        // the list, or -1 when there is none.
                        modeMain.gsUI.sBrowse.nBrowseIndex = findVideoIndex(-1, true);
                    }
                    
                    // Binds every view and listener. It has to run after modeMain is assigned,
                    // because LeftButtonInit and RightButtonInit read the browse index and the
                    // share mode.
                    BrowseLocalSingle_UiInit();
                    // 發送UI更新訊息
                    modeMain.sendUiMsg(1027, 100);
                    break;
                // 回到前景 重新顯示
                case 3:
                    // Message 3, sent from onResume after a pause: it returns the status to normal
                    // and reloads the current file through 1035 → 1027, because message 4 recycled
                    // the bitmap.
                    modeMain.EndLayoutKey_BroseLocalSingle = General.UNKNOWN_KEY;
                    modeMain.gsUI.nBrowseLocalSingleModeStatus = UI_ModeStatus.ACTIVITY_NORMAL;
                    modeMain.sendUiMsg(1035, 100);
                    break;
                // Message 4, sent from onPause: it detaches the bitmap from both views before
                // recycling it, so neither view draws a recycled bitmap, then marks the screen
                // paused and releases the wake lock.
                case 4:
                    // 關閉
                    imageFrame.setImageDrawable(null);
                    imageFrameDisp.setImageDrawable(null);
                    if(bm != null && !bm.isRecycled())
                    {
                        bm.recycle();
                        bm = null;
                    }
                    
                    modeMain.gsUI.nBrowseLocalSingleModeStatus = UI_ModeStatus.ACTIVITY_PAUSE;
                    
                    if (wakeLock != null)
                    {
                        wakeLock.release();
                        wakeLock = null;
                    }
                    
                    System.gc();
                    break;
                // Message 4353: the worker could not read the device status. If the link was still
                // marked connected, it is marked disconnected, modeMain's connection state is
                // reset, and the offline dialog is shown.
                case 4353:
                    if(modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT){
                        modeMain.gsUI.sWifi.nStatus = SWIFI.WIFI_DISCONNECT;
                        modeMain.reset();
                        modeMain.WifiDetectThread = null;
                        modeMain.stopCheckIdle();
                        UiDialog.DialogWithSingleButton(UI_BrowseLocalSingleMain.this, true, false, null, 
                                UI_BrowseLocalSingleMain.this.getResources().getString(R.string.connect_offline), 
                                UI_BrowseLocalSingleMain.this.getResources().getString(R.string.ok), 0);
                    }
                    break;
                /**
                 * 開啟下一個Activity
                 */
                case 6:
                    // Message 6: the final step of every screen change. It disables all inputs
                    // first, so no further message can start while the activity is being torn
                    // down.
                    modeMain.bMovieShareMode = false;
                    modeMain.SetCurrentMode(null);

                    imageFrame.setEnabled(false);
                    videoFrame.setEnabled(false);
                    deleteButton.setEnabled(false);
                    shareButton.setEnabled(false);
                    thumbnailButton.setEnabled(false);
                    leftButton.setEnabled(false);
                    rightButton.setEnabled(false);
                    exitDispButtonLand.setEnabled(false);
                    exitDispButtonPort.setEnabled(false);
                    dispButton.setEnabled(false);
                    
                    modeMain.gsUI.nBrowseLocalSingleModeStatus = UI_ModeStatus.ACTIVITY_DESTROY;
                    
                    imageFrame.setImageDrawable(null);
                    imageFrameDisp.setImageDrawable(null);
                    
                    // bBeforeActivityNotDeatroy acts as a hand-off lock, and onDestroy clears it.
                    // While it is still set, this step is retried every 100 ms. Once it is clear,
                    // the step sets it, recycles the bitmap and leaves.
                    if (!modeMain.bBeforeActivityNotDeatroy)
                    {
                        modeMain.bBeforeActivityNotDeatroy = true;
                        
                        if(bm != null && !bm.isRecycled())
                        {
                            bm.recycle();
                            bm = null;
                        }
                        // Going back to the thumbnail screen only finishes this activity and keeps
                        // the path list. Any other target clears the list, starts gsUI.intent and
                        // then asks modeMain to finish the previous activity.
                        if (modeMain.gsUI.nextActivity == UI_BrowseLocalMultiMain.class)
                        {
                            UI_BrowseLocalSingleMain.this.finish();
                            break;
                        }
                        modeMain.gsUI.sBrowse.listOriginalFilePath = null;
                        startActivity(modeMain.gsUI.intent);
                        UI_BrowseLocalSingleMain.this.finish();
                        // 關閉前一個Activity 並把執行緒關閉
                        modeMain.FinishPreActivity();
                    }
                    else
                    {
                        // 延遲關閉 給100mSec 讓sub執行緒停止
                        UI_sendMsg(6, 100);
                    }
                    break;
                // 切換至遙控畫面
                case 17:
                    // Messages 17, 18, 20 and 22 each name the next screen and let
                    // MakeSureWorkingThreadEnd run message 6. Message 20 builds no intent, because
                    // message 6 only finishes this activity when the target is the thumbnail
                    // screen.
                    modeMain.gsUI.nextActivity = UI_RemoteCtrlMain.class;
                    modeMain.gsUI.intent = new Intent();
                    modeMain.gsUI.intent.setClass(UI_BrowseLocalSingleMain.this, UI_RemoteCtrlMain.class);
                    modeMain.MakeSureWorkingThreadEnd(6);
                    break;
                // 切換至相機瀏覽畫面
                case 18:
                    modeMain.gsUI.nextActivity = UI_BrowseDSCMultiMain.class;
                    modeMain.gsUI.intent = new Intent();
                    modeMain.gsUI.intent.setClass(UI_BrowseLocalSingleMain.this, UI_BrowseDSCMultiMain.class);
                    modeMain.MakeSureWorkingThreadEnd(6);
                    break;
                // 回到縮圖畫面
                case 20:
                    modeMain.gsUI.nextActivity = UI_BrowseLocalMultiMain.class;
                    modeMain.MakeSureWorkingThreadEnd(6);
                    break;
                // 切換至WLAN設定畫面
                case 22:
                    modeMain.gsUI.nextActivity = UI_WLANSettingMain.class;
                    modeMain.gsUI.intent = new Intent();
                    modeMain.gsUI.intent.setClass(UI_BrowseLocalSingleMain.this, UI_WLANSettingMain.class);
                    modeMain.MakeSureWorkingThreadEnd(6);
                    break;
                // 詢問device status
                case 36:
                    // Message 36: asks the worker to refresh the device status. The bit is only
                    // set when it is not already pending, so repeated requests collapse into one.
                    if ((modeMain.gsUI.lActionFlag & UI_BrowseLocalSingleDef.ACTION_GET_DSC_INFO_FLAG) == 0)
                    {
                        UI_ModeMain.Log(TAG, "Get Device Status", 1);
                        modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag | UI_BrowseLocalSingleDef.ACTION_GET_DSC_INFO_FLAG;
                    }
                    break;
                /**
                 * 顯示同名函式
                 */
                case 1027:
                    // Message 1027: choose and start loading the file at nBrowseIndex. Both frames
                    // are disabled and all keys are locked until 1029 or 1031 re-enables them.
                    videoPlayButton.setVisibility(View.INVISIBLE);
                    videoPlayButtonDisp.setVisibility(View.INVISIBLE);

                    imageFrame.setEnabled(false);
                    videoFrame.setEnabled(false);
                    
                    // 對鍵做可動控管
                    modeMain.UI_DisableKey(General.ALL_KEY);
                    // 狀態
                    modeMain.gsUI.nBrowseLocalSingleModeStatus = UI_ModeStatus.BROWSE_LOCAL_SINGLE_CHECK_FILE_TYPE;
                    watiProgressBar.setVisibility(View.VISIBLE);
                    watiProgressBarDisp.setVisibility(View.VISIBLE);

                    imageFrame.setImageDrawable(null);
                    imageFrameDisp.setImageDrawable(null);
                    
                    DispBtnLayout.setVisibility(View.INVISIBLE);
                    
                    // An empty list returns to the thumbnail screen instead of indexing into it.
                    if(modeMain.gsUI.sBrowse.listOriginalFilePath.size() == 0)
                    {
                        modeMain.sendUiMsg(20);
                        break;
                    }
                    
                    // The first redraw after a delete fixes the index. In movie-share mode it
                    // jumps to the first video, or to the thumbnails if none is left.
                    if(modeMain.bDeleted)
                    {
                        modeMain.bDeleted = false;
                        if(modeMain.bMovieShareMode)
                        {
                            modeMain.gsUI.sBrowse.nBrowseIndex = findVideoIndex(-1, true);
                            if(modeMain.gsUI.sBrowse.nBrowseIndex == -1)
                            {
                                modeMain.sendUiMsg(20);
                                break;
                            }
                        }
                        else
                        {
                            // 指標越界
                            if (modeMain.gsUI.sBrowse.nBrowseIndex == modeMain.gsUI.sBrowse.listOriginalFilePath.size())
                            {
                                // A list of 5 with index 4 deleted shrinks to 4 entries, so the
                                // index becomes 3, the new last item. Deleting anywhere else
                                // leaves the index on the item that moved into the freed slot.
                                modeMain.gsUI.sBrowse.nBrowseIndex--;
                            }
                        }
                    }
                    String filePath = modeMain.gsUI.sBrowse.listOriginalFilePath.get(modeMain.gsUI.sBrowse.nBrowseIndex);

                    // Everything after the last dot, lowercased, so "a/IMG.JPG" gives "jpg". A
                    // path without a dot yields the whole path, which matches neither branch
                    // below.
                    String fileType = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length()).toLowerCase(); 
                    // For any extension other than the four listed, no load is requested and the
                    // screen stays in the check-file-type state.
                    if(fileType.equals("jpg"))
                    {
                        bIsPhoto = true;
                        dispButton.setVisibility(View.VISIBLE);
                        
                        imageFrame.setVisibility(View.VISIBLE);
                        imageFrameDisp.setVisibility(View.VISIBLE);
                        videoFrame.setVisibility(View.INVISIBLE);
                        videoFrameDisp.setVisibility(View.INVISIBLE);
                        
                        // Only photos read EXIF; the value picks the rotation in DrawImage.
                        Orientation = getExifInfo(filePath);

                        modeMain.sendUiMsg(1028);
                    }
                    else if(fileType.equals("mov") || fileType.equals("avi") || fileType.equals("mp4"))
                    {
                        bIsPhoto = false;
                        dispButton.setVisibility(View.INVISIBLE);
                        
                        // Videos are also shown in imageFrame, as a placeholder. The worker
                        // recycles the bitmap for non-photos, so DrawImage draws the movie icon,
                        // and videoFrame stays hidden until playback is requested.
                        imageFrame.setVisibility(View.VISIBLE);
                        imageFrameDisp.setVisibility(View.VISIBLE);
                        videoFrame.setVisibility(View.INVISIBLE);
                        videoFrameDisp.setVisibility(View.INVISIBLE);
                        
                        Orientation = ExifInterface.ORIENTATION_NORMAL;
                        
                        modeMain.sendUiMsg(1028);
                    }
                    break;
                /**
                 * 讀入圖片
                 */
                case 1028:
                    // Message 1028: hand the load to the worker, which answers with 1029.
                    modeMain.gsUI.nBrowseLocalSingleModeStatus = UI_ModeStatus.BROWSE_LOCAL_SINGLE_LOAD_IMAGE;
                    modeMain.gsUI.lActionFlag |= UI_BrowseLocalSingleDef.LOAD_PHOTO;
                    break;
                /**
                 * 圖片顯示同名函式
                 */
                case 1029:
                    // Message 1029: the worker has finished. Draw the bitmap, show the play button
                    // for videos, and show the Disp layout or the normal toolbar depending on
                    // bIsDisp.
                    UI_BrowseLocalSingle_DrawImage();
                    if(bIsPhoto)
                    {
                        videoPlayButton.setVisibility(View.INVISIBLE);
                        videoPlayButtonDisp.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        videoPlayButton.setVisibility(View.VISIBLE);
                        videoPlayButtonDisp.setVisibility(View.VISIBLE);
                    }
                    if(bIsDisp)
                    {
                        DispLinearLayout.setVisibility(View.VISIBLE);
                        DispBtnLayout.setVisibility(View.VISIBLE);
                        // In Disp mode the exit button that matches the rotation DrawImage just
                        // applied is shown.
                        if(bIsRotate)
                        {
                            exitDispButtonLand.setVisibility(View.VISIBLE);
                            exitDispButtonPort.setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                            exitDispButtonLand.setVisibility(View.INVISIBLE);
                            exitDispButtonPort.setVisibility(View.VISIBLE);
                        }
                        
                        imageFrame.setImageDrawable(null);
                    }
                    else
                    {
                        DispLinearLayout.setVisibility(View.INVISIBLE);
                        DispBtnLayout.setVisibility(View.INVISIBLE);    

                        // Re-running these re-binds their listeners and resets their drawables to
                        // the unselected state after a press.
                        DeleteButtonInit();
                        DispButtonInit();
                        
                        imageFrameDisp.setImageDrawable(null);
                    }
                    // Arrow state is re-derived from the new index before keys are re-enabled.
                    checkLeftRightButton();
                    imageFrame.setEnabled(true);
                    videoFrame.setEnabled(true);
                    imageFrameDisp.setEnabled(true);
                    videoFrameDisp.setEnabled(true);
                    // 對鍵做可動控管
                    modeMain.UI_EnableKey(General.ALL_KEY);
                    // 狀態
                    modeMain.gsUI.nBrowseLocalSingleModeStatus = UI_ModeStatus.ACTIVITY_NORMAL;
                    break;
                /**
                 * 讀入影片
                 */
                case 1030:
                    // Message 1030: the same hand-off as 1028, but it sets LOAD_VIDEO so the
                    // worker builds a video thumbnail.
                    modeMain.gsUI.nBrowseLocalSingleModeStatus = UI_ModeStatus.BROWSE_LOCAL_SINGLE_LOAD_VIDEO;
                    modeMain.gsUI.lActionFlag |= UI_BrowseLocalSingleDef.LOAD_VIDEO;
                    break;
                /**
                 * 影片顯示同名函式
                 */
                case 1031:
                    // Message 1031, sent by a VideoView's prepared listener: show the video's
                    // first frame and unlock input.
                    UI_BrowseLocalSingle_DrawVideo();

                    videoFrame.setVisibility(View.VISIBLE);
                    imageFrame.setEnabled(true);
                    videoFrame.setEnabled(true);
                    imageFrameDisp.setEnabled(true);
                    videoFrameDisp.setEnabled(true);
                    // 對鍵做可動控管
                    modeMain.UI_EnableKey(General.ALL_KEY);
                    // 狀態
                    modeMain.gsUI.nBrowseLocalSingleModeStatus = UI_ModeStatus.ACTIVITY_NORMAL;
                    break;
                case 1032:
                    // Message 1032: play the current video in an external player. Request code 4
                    // is the code onActivityResult turns into 1033.
                    if(bVideoSupportSearch)
                    {
                        break;
                    }
                    else
                    {
                        videoFrame.setVisibility(View.INVISIBLE);
                        
                        bVideoSupportSearch = true;
                        try
                        {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.fromFile(new File(modeMain.gsUI.sBrowse.listOriginalFilePath.get(modeMain.gsUI.sBrowse.nBrowseIndex)));
                            i.setDataAndType(uri, "video/*");
                            startActivityForResult(i, 4);
                        }
                        catch(ActivityNotFoundException e)
                        {
                            // When no app can play the video, a toast is shown, the guard is
                            // cleared and the placeholder is reloaded through 1028.
                            Toast.makeText(UI_BrowseLocalSingleMain.this, "Cannot play this video", Toast.LENGTH_SHORT).show();
                            bVideoSupportSearch = false;
                            
                            modeMain.sendUiMsg(1028);
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1033:
                    // Message 1033: the external player returned. The guard is cleared so a later
                    // play request can start it again.
                    bVideoSupportSearch = false;
                    
                    if(modeMain == null){
						intent = new Intent();
						intent.setClass(UI_BrowseLocalSingleMain.this, UI_BrowseLocalMultiMain.class);
						startActivity(intent);
					}
                    break;
                case 1034:
                    // Message 1034: show the warning dialog and unlock the keys.
                    UiDialog.WarnMsg(UI_BrowseLocalSingleMain.this, false, false, null, null);
                    // 對鍵做可動控管
                    modeMain.UI_EnableKey(General.ALL_KEY);
                    break;
                /**
                 * 取消刪除 恢復按鍵
                 */
                case 1088:
                    // Message 1088, the Cancel answer of the delete dialog: re-enables keys and
                    // buttons, and the arrow init methods re-derive which arrows are usable.
                    modeMain.UI_EnableKey(General.ALL_KEY);
                    deleteButton.setEnabled(true);
                    shareButton.setEnabled(true);
                    thumbnailButton.setEnabled(true);
                    dispButton.setEnabled(true);
                    LeftButtonInit();
                    RightButtonInit();
                    break;
                /**
                 * 刪除影像同名函式
                 */
                case 1089:
                    // Message 1089, the Delete answer: removes the file and its list entry,
                    // refreshes the count, and flags the deletion so the redraw through 1035 →
                    // 1027 fixes the index. Carried zoom and pan are reset so the next file starts
                    // at fit.
                    deleteImage();
                    nTotalIndex = modeMain.gsUI.sBrowse.listOriginalFilePath.size();
                    modeMain.bDeleted = true;
                    ResetAllScaleAndTranslate();
                    modeMain.sendUiMsg(1035);
                    break;
                /**
                 * 分享
                 */
                case 1090:
                    // Message 1090: share the current file. It only proceeds after a successful
                    // decode, because a failed photo has nothing to send.
                    if(decodeSuccess)
                    {
                        Intent uploadIntent = ShareIntent(modeMain.gsUI.sBrowse.listOriginalFilePath.get(modeMain.gsUI.sBrowse.nBrowseIndex));
                        if(bVideoSupportUpload)
                        {
                            // The send intent is started only after the user confirms the SNS hint
                            // dialog.
                            SNS_ShareDialog(uploadIntent);
                            break;
                        }
                        Toast.makeText(UI_BrowseLocalSingleMain.this, "Video not availiable", Toast.LENGTH_SHORT).show();
                        modeMain.sendUiMsg(1027);
                        break;
                    }
                    modeMain.UI_EnableKey(General.ALL_KEY);
                    break;
                /**
                 * 重新顯示
                 */
                case 1035:
                    // Message 1035: full redraw of the current index through 1027.
                    modeMain.sendUiMsg(1027);
                    break;
                /**
                 * 顯示左方影像同名函式
                 */
                case 1093:
                    // Message 1093, left arrow: clears carried zoom first so the previous file
                    // opens at fit.
                    ResetAllScaleAndTranslate();
                    if(modeMain.bMovieShareMode)
                    {
                        // Movie-share mode jumps straight to the nearest earlier video and lets
                        // 1027 and checkLeftRightButton settle the arrows.
                        resultLeft = findVideoIndex(modeMain.gsUI.sBrowse.nBrowseIndex, false);
                        UI_ModeMain.Log(TAG, "nBrowseIndex : " + modeMain.gsUI.sBrowse.nBrowseIndex + " resultLeft " + resultLeft, 0);
                        modeMain.gsUI.sBrowse.nBrowseIndex = resultLeft;
                        UI_ModeMain.Log(TAG, "nBrowseIndex : " + modeMain.gsUI.sBrowse.nBrowseIndex + " resultRight " + findVideoIndex(modeMain.gsUI.sBrowse.nBrowseIndex, true), 0);
                        modeMain.sendUiMsg(1027);
                        break;
                    }
                    
                    // In normal mode the index steps down by one, the right arrow becomes usable
                    // again, and the left arrow is disabled on reaching index 0. At index 0 the
                    // keys are just unlocked.
                    if (modeMain.gsUI.sBrowse.nBrowseIndex > 0)
                    {
                        modeMain.gsUI.sBrowse.nBrowseIndex--;
                        bIsRight = false;
                        
                        rightButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWRIGHT_UNSELECT));
                        rightButton.setEnabled(true);
                        
                        if (modeMain.gsUI.sBrowse.nBrowseIndex == 0)
                        {
                            leftButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWLEFT_DISABLE));
                            leftButton.setEnabled(false);
                        }
                        
                        modeMain.sendUiMsg(1027);
                        CheckView();
                    }
                    else
                    {
                        // 對鍵做可動控管
                        modeMain.UI_EnableKey(General.ALL_KEY);
                    }
                    break;
                /**
                 * 顯示右方影像同名函式
                 */
                case 1094:
                    // Message 1094, right arrow: mirrors 1093, bounded by nTotalIndex - 1. With 10
                    // files, index 8 becomes 9 and the right arrow is disabled.
                    ResetAllScaleAndTranslate();
                    if(modeMain.bMovieShareMode)
                    {
                        resultRight = findVideoIndex(modeMain.gsUI.sBrowse.nBrowseIndex, true);
                        UI_ModeMain.Log(TAG, "nBrowseIndex : " + modeMain.gsUI.sBrowse.nBrowseIndex + " resultRight " + resultRight, 0);
                        modeMain.gsUI.sBrowse.nBrowseIndex = resultRight;
                        UI_ModeMain.Log(TAG, "nBrowseIndex : " + modeMain.gsUI.sBrowse.nBrowseIndex + " resultLeft " + findVideoIndex(modeMain.gsUI.sBrowse.nBrowseIndex, false), 0);
                        modeMain.sendUiMsg(1027);
                        break;
                    }
                    
                    if (modeMain.gsUI.sBrowse.nBrowseIndex < nTotalIndex - 1)
                    {
                        modeMain.gsUI.sBrowse.nBrowseIndex++;
                        bIsRight = true;
                        
                        leftButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWLEFT_UNSELECT));
                        leftButton.setEnabled(true);
                        
                        if (modeMain.gsUI.sBrowse.nBrowseIndex == nTotalIndex - 1)
                        {
                            rightButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWRIGHT_DISABLE));
                            rightButton.setEnabled(false);
                        }
                        
                        modeMain.sendUiMsg(1027);
                        CheckView();
                    }
                    else
                    {
                        // 對鍵做可動控管
                        modeMain.UI_EnableKey(General.ALL_KEY);
                    }
                    break;
                case 51:
                    // Message 51: the camera gave a disconnect reason. Hint 1 shows the
                    // overheating text, 2 the low-battery text and 3 the high-temperature text;
                    // any other value shows nothing.
                    if (modeMain.wifiControl.getDisconnectHint() == 1)
                    {
                        UiDialog.DialogWithSingleButton(UI_BrowseLocalSingleMain.this, true, false, null, getResources()
                            .getString(R.string.overheating), getResources().getString(R.string.ok), 0);
                    }
                    else if (modeMain.wifiControl.getDisconnectHint() == 2)
                    {
                        UiDialog.DialogWithSingleButton(UI_BrowseLocalSingleMain.this, true, false, null, getResources()
                            .getString(R.string.battery_low), getResources().getString(R.string.ok), 0);
                    }
                    else if (modeMain.wifiControl.getDisconnectHint() == 3)
                    {
                        UiDialog.DialogWithSingleButton(UI_BrowseLocalSingleMain.this, true, false, null, getResources()
                            .getString(R.string.high_tempture), getResources().getString(R.string.ok), 0);
                    }
                    break;
                /**
                 * 顯示刪除照片
                 */
                case 1095:
                    // Message 1095: confirm before deleting. The two labels are paired by position
                    // with codes 1089 and 1088.
                    UiDialog.DialogWithTwoButtons(UI_BrowseLocalSingleMain.this, true, false, null, getResources()
                            .getString(R.string.delete_this_file),
                            new String[] { getResources().getString(R.string.delete),
                                    getResources().getString(R.string.cancel) }, new int[] { 1089, 1088 });
                    break;
                /**
                 * THUMBNAIL同名函式
                 */
                case 1092:
                    // Message 1092 goes back to the thumbnail screen through 20.
                    modeMain.sendUiMsg(20);
                    break;
                /**
                 * 播放影片
                 */
                case 1097:
                    // Message 1097, from either play button, starts external playback through
                    // 1032.
                    modeMain.sendUiMsg(1032);
                    break;
                /**
                 * DISP同名函式
                 */
                case 1104:
                    // Message 1104: enter or leave Disp after bIsDisp was flipped. DrawImage
                    // rebuilds the matrix for the other view and carries over any zoom or pan made
                    // in the view being left.
                    UI_BrowseLocalSingle_DrawImage();
                    UI_ModeMain.Log(TAG, "bIsDisp " + bIsDisp, 2);
                    UI_ModeMain.Log(TAG, "bIsRotate " + bIsRotate, 2);
                    if(bIsDisp)
                    {
                        DispLinearLayout.setVisibility(View.VISIBLE);
                        DispBtnLayout.setVisibility(View.VISIBLE);
                        // Unlike 1029, the exit button here is chosen from the EXIF orientation:
                        // pictures turned 90 or 270 degrees get the portrait button.
                        if(!bIsImageVertical())
                        {
                            exitDispButtonPort.setVisibility(View.INVISIBLE);
                            exitDispButtonLand.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            exitDispButtonPort.setVisibility(View.VISIBLE);
                            exitDispButtonLand.setVisibility(View.INVISIBLE);
                        }

                        imageFrame.setImageDrawable(null);
                    }
                    else
                    {
                        DispLinearLayout.setVisibility(View.INVISIBLE);
                        DispBtnLayout.setVisibility(View.INVISIBLE);
                        imageFrameDisp.setImageDrawable(null);
                    }
                    // 對鍵做可動控管
                    modeMain.UI_EnableKey(General.ALL_KEY);
                    break;                    
				case 4357:
					// Message 4357: show the mass-storage hint and lock every key.
					UiDialog.DialogWithSingleButton(UI_BrowseLocalSingleMain.this, true, false, null, getResources()
							.getString(R.string.massstorage_hint), getResources().getString(R.string.ok), 1, true);
					modeMain.UI_DisableKey(General.ALL_KEY);
					break;
                default:
                    break;
            }
        }
    };
    
    /** sub執行緒space */
    public Runnable BrowseLocalSingleProcess = new Runnable()
    {
        public void run()
        {
            // The worker loop ends when message 6's teardown or onDestroy clears the state it
            // checks. Each pass handles at most one action, with photo loading first, then video,
            // then device status.
            while (modeMain != null && modeMain.bStopWorkingThread == false)
            {                
                // With nothing requested, it sleeps 20 ms between checks instead of spinning.
                if (modeMain.gsUI.lActionFlag == 0L)
                {
                    try
                    {
                        Thread.sleep(20);
                    }
                    catch (InterruptedException e)
                    {
                        UI_ModeMain.Log(TAG, "BrowseLocalSingleProcess sleep Exception", 0);
                        e.printStackTrace();
                    }
                    continue;
                }
                else
                {
                    UI_ModeMain.Log(TAG, "BrowseLocalSingleProcess Flag: 0x" + Long.toHexString(modeMain.gsUI.lActionFlag), 0);
                       
                    if ((modeMain.gsUI.lActionFlag & UI_BrowseLocalSingleDef.LOAD_PHOTO) > 0)
                    {
                        // XOR removes the bit, because the test above proved it was set. The flag
                        // is read and written here and in the handler without locking.
                        modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag ^ UI_BrowseLocalSingleDef.LOAD_PHOTO;
                        
                        // Photos are decoded from disk. For videos the old bitmap is just dropped,
                        // so DrawImage falls back to the movie icon.
                        if (bIsPhoto)
                        {
                            UI_BrowseLocalSingle_LoadImage();
                        }
                        else
                        {
                            if(bm != null && !bm.isRecycled())
                            {
                                bm.recycle();
                                bm = null;
                            }
                        }
                        // Either way, 1029 draws the result on the UI thread.
                        modeMain.sendUiMsg(1029);
                    }
                    else if ((modeMain.gsUI.lActionFlag & UI_BrowseLocalSingleDef.LOAD_VIDEO) > 0)
                    {
                        modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag ^ UI_BrowseLocalSingleDef.LOAD_VIDEO;
                        // Builds the video's thumbnail into bm, then reuses the 1029 drawing path.
                        UI_BrowseLocalSingle_LoadVideo();
                        modeMain.sendUiMsg(1029);
                    }
                    else if ((modeMain.gsUI.lActionFlag & UI_BrowseLocalSingleDef.ACTION_GET_DSC_INFO_FLAG) > 0)
                    {
                        modeMain.gsUI.lActionFlag = modeMain.gsUI.lActionFlag ^ UI_BrowseLocalSingleDef.ACTION_GET_DSC_INFO_FLAG;
                        // 同步設定資訊 該問device status
                        sDeviceStatus deviceStatus = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
                        if (deviceStatus == null)
                        {
                        	modeMain.sendUiMsg(4353);
                            continue;
                        }
                        // 設定資訊
                        modeMain.gsUI.sSetup.nBattery = deviceStatus.BatteryLevel;
                        modeMain.gsUI.sSetup.nRemainNum = deviceStatus.RemainNum;
                        modeMain.gsUI.sSetup.nRemainVideoSec = deviceStatus.RemainVideoSec;
                        modeMain.gsUI.sSetup.nOpticalZoomStep = deviceStatus.OpticalZoomStep;
                        modeMain.gsUI.sSetup.nDigitalZoomStep = deviceStatus.DigitalZoomStep;
                        modeMain.gsUI.sSetup.nRemainDCFNum = deviceStatus.RemainDCFNum;
                        UI_ModeMain.Log(TAG, "DSC" + " nRemainNum:" + modeMain.gsUI.sSetup.nRemainNum, 2);
                    }
                }
            }
        }
    };
    
    /**
     * UI訊息傳送處理
     */
    public void UI_sendMsg(int msg, long delay)
    {
        // Posts code msg to this activity's own handler after delay milliseconds. A delay of 0
        // still runs after the current handler case or callback returns.
        if (BrowseLocalSingleHandler != null)
        {
            Message m = BrowseLocalSingleHandler.obtainMessage();
            m.what = msg;
            BrowseLocalSingleHandler.sendMessageDelayed(m, delay);
        }
    }
    
    /**
     * onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_browse_picture_single);
        
        // 螢幕尺寸控制
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        
        // Loads every bitmap in ResourceIdList into OsdLib before any view asks for one.
        BrowseLocalMulti_OsdResourceInit();
        
        // The rest of start-up is posted as message 2, so it runs on the main looper after
        // onCreate has returned.
        UI_ModeMain.Log(TAG, "onCreate ", 1);
        // 發送開始訊息
        UI_sendMsg(2, 0);
    }
    
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        UI_ModeMain.Log(TAG, "onResume ", 1);
        
        // Only a resume that follows message 4 reloads the screen. The first resume after onCreate
        // finds modeMain still null or the status not paused.
        if(modeMain != null && modeMain.gsUI.nBrowseLocalSingleModeStatus == UI_ModeStatus.ACTIVITY_PAUSE)
        {   
            UI_sendMsg(3, 0);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 4, the external video player, is acted on. The share activity started
        // with code 2 returns here without any effect.
        UI_ModeMain.Log(TAG, "onActivityResult requestCode:" + requestCode, 1);
        UI_ModeMain.Log(TAG, "BackFromVideoPlayer modeMain Pointer: " + modeMain, 1);
        if (modeMain != null)
        {
            switch (requestCode)
            {
                case 4:
                    modeMain.sendUiMsg(1033);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onPause()
    {
        // Every pause except the one during a screen change releases the bitmap and wake lock
        // through message 4. Message 6 sets the destroy status first, so its own teardown is not
        // repeated.
        super.onPause();
        
        UI_ModeMain.Log(TAG, "onPause ", 1);
        
        if(modeMain != null)
        {
            if (modeMain.gsUI.nBrowseLocalSingleModeStatus != UI_ModeStatus.ACTIVITY_DESTROY)
            {
                UI_sendMsg(4, 0);
            }
        }
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
        UI_ModeMain.Log(TAG, "onStop ", 1);
    }
    
    @Override
    public void onDestroy()
    {
        // Drawables are detached from the views before OsdLib recycles their bitmaps, and the
        // listeners are then dropped.
        super.onDestroy();
        
        UI_ModeMain.Log(TAG, "onDestroy ", 1);

        BrowseLocalMulti_OsdResourceRelease();
        BrowseLocalMulti_UiObjectRelease();
        if (wakeLock != null && wakeLock.isHeld())
        {
            wakeLock.release();
        }
        System.gc();
        
        // Clearing this flag lets a waiting message 6 go ahead. modeMain is set to null last,
        // which also stops the worker loop.
        modeMain.bBeforeActivityNotDeatroy = false;
        modeMain = null;
    }
    
    /**
     * 有人在用APP
     */
    public void onUserInteraction()
    {
        // Any touch or key resets modeMain's idle timer, when one is running.
        super.onUserInteraction();
        if(modeMain != null && modeMain.checkIdle != null)
        {
            modeMain.checkIdle.touch();
        }
    }

    
	  /**
     * 對鍵事件處理
     * UI會使用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {        
        // Only the back key is handled here; every other key goes to the base class.
        boolean ret = true;
        
        switch (keyCode) 
        {
            // 返回鍵
            case KeyEvent.KEYCODE_BACK:
                if(modeMain != null)
                {
                    // Back steps out one level at a time: first the menu, then Disp mode, and only
                    // then the whole application through message 1.
                    if (isInMenu)
                    {
                        UI_ModeMain.Log(TAG, "KEYCODE_BACK ", 1);                       
                        modeMain.sendUiMsg(1036);
                        isInMenu = false;
                    }
                    else if(bIsDisp)
                    {
                        // Leaving Disp hides its layouts at once, and message 1104 then redraws
                        // the normal view.
                        UI_ModeMain.Log(TAG, "KEYCODE_BACK_bIsDisp==true", 1);
                        bIsDisp = false;
                        DispLinearLayout.setVisibility(View.INVISIBLE);
                        DispBtnLayout.setVisibility(View.INVISIBLE);    

                        modeMain.sendUiMsg(1104);
                    }
                    else if (modeMain.gsUI.nBrowseLocalSingleModeStatus == UI_ModeStatus.ACTIVITY_NORMAL)
                    {
                        // Back quits only in the normal state with the back key enabled. While a
                        // load runs, all keys are disabled and back does nothing.
                        if (modeMain.UI_IsKeyEnable(General.BACK_KEY))
                        {
                            // 離開前 設定可按鍵的條件 此處為離開鍵
                            modeMain.EndLayoutKey_BroseLocalSingle = General.BACK_KEY;
                            modeMain.UI_DisableKey(General.ALL_KEY);
                            modeMain.sendUiMsg(1);
                        }
                    }
                }
                break;
            default:
                 ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }
    
    /**
     * 螢幕切換時 讓他記住現在Activity的狀況
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        UI_ModeMain.Log(TAG, "onSaveInstanceState ", 1); 
        super.onSaveInstanceState(savedInstanceState);
    }
    /**
     * 螢幕切換時 讓他記住現在Activity的狀況
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        UI_ModeMain.Log(TAG, "onRestoreInstanceState ", 1); 
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    private void BrowseLocalMulti_OsdResourceInit()
    {
        // Decodes the bitmaps for every ID in ResourceIdList into OsdLib's cache.
        OsdLib.GetBitmapFormResource(this, ResourceIdList);
    }
    
    private void BrowseLocalMulti_OsdResourceRelease()
    {
        // Every view that received an OsdLib drawable is detached first, so none of them draws a
        // bitmap after RecycleBitmap frees it.
        toolbarLayout.setBackgroundDrawable(null);
        chooseTopLayout.setBackgroundDrawable(null);
        
        thumbnailButton.setBackgroundDrawable(null);
        leftButton.setBackgroundDrawable(null);
        rightButton.setBackgroundDrawable(null);
        deleteButton.setBackgroundDrawable(null);
        shareButton.setBackgroundDrawable(null);
        dispButton.setBackgroundDrawable(null);
        exitDispButtonLand.setBackgroundDrawable(null);
        exitDispButtonPort.setBackgroundDrawable(null);
        
        // Recycles the listed bitmaps and drops the list, so this can only run once per activity.
        OsdLib.RecycleBitmap(ResourceIdList);
        ResourceIdList = null;
    }
    
    private void BrowseLocalMulti_UiObjectRelease()
    {
        // Removing listeners and button references after onDestroy keeps the views from calling
        // back into this activity.
        dispButton.setOnTouchListener(null);
        dispButton.setOnClickListener(null);
        dispButton = null;
        
        exitDispButtonLand.setOnTouchListener(null);
        exitDispButtonLand.setOnClickListener(null);
        exitDispButtonLand = null;
        
        exitDispButtonPort.setOnTouchListener(null);
        exitDispButtonPort.setOnClickListener(null);
        exitDispButtonPort = null;
        
        deleteButton.setOnTouchListener(null);
        deleteButton.setOnClickListener(null);
        deleteButton = null;
        
        shareButton.setOnTouchListener(null);
        shareButton.setOnClickListener(null);
        shareButton = null;
        
        thumbnailButton.setOnTouchListener(null);
        thumbnailButton.setOnClickListener(null);
        thumbnailButton = null;
        
        leftButton.setOnTouchListener(null);
        leftButton.setOnClickListener(null);
        leftButton = null;
        
        rightButton.setOnTouchListener(null);
        rightButton.setOnClickListener(null);
        rightButton = null;
    }
    
    private void BrowseLocalSingle_UiInit()
    {
        // The frames and Disp layout are bound before the buttons, and the arrows read modeMain's
        // index to pick their first state.
        waitProgressBarInit();
        
        toolbarLayoutInit();
        browseSingleChooseTopInit();
        
        browseSingleDispLayoutInit();
        
        videoPlayButtonInit();
        videoPlayButtonDispInit();
        
        imageFrameInit();
        videoFrameInit();
        imageFrameDispInit();
        videoFrameDispInit();
        
        ThumbnailButtonInit();
        LeftButtonInit();
        RightButtonInit();
        
        DeleteButtonInit();
        ShareButtonInit();
        DispButtonInit();

        DispLandscapeButtonInit();
        DispPortraitButtonInit();
    }
    
    /**
     * Ordinals of every OsdLib image this screen draws: each ID passed to GetBitmap in this class
     * is listed. Loaded in onCreate and recycled in onDestroy.
     */
    private int[] ResourceIdList =
    { 
        OsdLib.ID.BROWSE_SINGLE_TOOLBAR_BG.ordinal(),
        OsdLib.ID.BROWSE_SINGLE_THUMBNAIL_SELECT.ordinal(),
        OsdLib.ID.BROWSE_SINGLE_THUMBNAIL_UNSELECT.ordinal(),
        OsdLib.ID.BROWSE_SINGLE_ARROWLEFT_SELECT.ordinal(), 
        OsdLib.ID.BROWSE_SINGLE_ARROWLEFT_UNSELECT.ordinal(), 
        OsdLib.ID.BROWSE_SINGLE_ARROWRIGHT_SELECT.ordinal(),
        OsdLib.ID.BROWSE_SINGLE_ARROWRIGHT_UNSELECT.ordinal(), 
        OsdLib.ID.BROWSE_SINGLE_ENTER_DISP_SELECT.ordinal(), 
        OsdLib.ID.BROWSE_SINGLE_ENTER_DISP_UNSELECT.ordinal(),
        OsdLib.ID.BROWSE_SINGLE_EXIT_DISP_SELECT_PORT.ordinal(), 
        OsdLib.ID.BROWSE_SINGLE_EXIT_DISP_UNSELECT_PORT.ordinal(), 
        OsdLib.ID.BROWSE_SINGLE_EXIT_DISP_SELECT_LAND.ordinal(), 
        OsdLib.ID.BROWSE_SINGLE_EXIT_DISP_UNSELECT_LAND.ordinal(),
        OsdLib.ID.BROWSE_SINGLE_DELETE_SELECT.ordinal(), 
        OsdLib.ID.BROWSE_SINGLE_DELETE_UNSELECT.ordinal(),
        OsdLib.ID.BROWSE_SINGLE_SHARE_SELECT.ordinal(), 
        OsdLib.ID.BROWSE_SINGLE_SHARE_UNSELECT.ordinal(),
        OsdLib.ID.BROWSE_SINGLE_SETTINGCHOOSE_BG.ordinal(), 
        OsdLib.ID.BROWSE_SINGLE_FILE_ERROR_BIG.ordinal(),
        OsdLib.ID.BROWSE_SINGLE_MOVIE_FILE_BIG.ordinal(),
        OsdLib.ID.BROWSE_SINGLE_VIDEO_PLAY_ICON.ordinal(), 
        OsdLib.ID.BROWSE_SINGLE_ARROWLEFT_DISABLE.ordinal(), 
        OsdLib.ID.BROWSE_SINGLE_ARROWRIGHT_DISABLE.ordinal()
    };
    
    public void waitProgressBarInit()
    {
        // Both spinners start visible, because message 1027 follows at once.
        watiProgressBar = (ProgressBar)findViewById(R.id.browsePictureSingle_watiProgressBar);
        watiProgressBar.setVisibility(View.VISIBLE);
        
        watiProgressBarDisp = (ProgressBar)findViewById(R.id.browsePictureSingle_watiProgressBarDisp);
        watiProgressBarDisp.setVisibility(View.VISIBLE);
    }
    

    public void imageFrameInit()
    {
        // imageFrame starts hidden until 1027 picks a file. Its touch listener handles drag and
        // swipe on the normal view, and pinch zoom for decoded photos.
        imageFrame = (ImageView)findViewById(R.id.browsePictureSingle_imageFrame);
        imageFrame.setVisibility(View.INVISIBLE);
        imageFrame.setOnTouchListener(new OnTouchListener()
        {
            @SuppressWarnings("static-access")
            @Override
            public boolean onTouch(View v, MotionEvent event) 
            {
                // Cleared only when the finger is lifted and a swipe has already queued another
                // file, so the old matrix is not pushed back onto the view.
                boolean bNeedDraw = true;

                ImageView view = (ImageView) v;
                // make the image scalable.
                switch (event.getAction() & MotionEvent.ACTION_MASK) 
                {
                    case MotionEvent.ACTION_DOWN:
                        // The play button is hidden during a touch and shown again on release if
                        // no swipe happened.
                        videoPlayButton.setVisibility(View.INVISIBLE);
                        
                        // Touches are ignored while keys are locked, for example during a load.
                        // Returning true consumes the event without starting a drag.
                        if(modeMain.UI_IsKeyEnable(General.BROWSE_SINGLE_TOUCH_FRAME_KEY))
                        {
                            // 對鍵做可動控管
                            modeMain.UI_DisableKey(General.ALL_KEY);
                            savedMatrix.set(matrix);
                            start.set(event.getX(), event.getY());
                            UI_ModeMain.Log(TAG, "start.getX() "+ start.x, 1);
                            UI_ModeMain.Log(TAG, "start.getY() "+ start.y, 1);
                            logImageViewMatrixInfos(matrix);
                            mode = DRAG;
                        }
                        else
                        {
                            return true;
                        }
                        break;
                    // Releasing either the last finger or a second finger ends the gesture and
                    // unlocks keys. The accumulated preDeltaX then decides whether this was a
                    // swipe.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        modeMain.UI_EnableKey(General.ALL_KEY);
                        mode = NONE;

                        bNeedDraw = UI_BrowseLocalSingle_CheckImageChange();
                        if(bNeedDraw && !bIsPhoto)
                        {
                            videoPlayButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    // A second finger closer than 10 px is ignored, which also keeps oldDist from
                    // being tiny or zero in the scale division.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldDist = spacing(event);
                        if (oldDist > 10f) 
                        {
                            savedMatrix.set(matrix);
                            midPoint(mid, event);
                            mode = ZOOM;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Drag restarts from savedMatrix each time, so the offset is the total
                        // movement since touch-down. Only the vertical edges are corrected here;
                        // CheckView below corrects both axes and records the horizontal pull-back
                        // in preDeltaX.
                        if (mode == DRAG)
                        { 
                            bNormalTranslateForDisp = true;
                            bDispTranslateForNormal = false;
                            
                            matrix.set(savedMatrix);
                            // Dragging 300 px left from (500, 400) to (200, 400) translates by
                            // (-300, 0) from the saved state.
                            matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                            endMovePoint.set(event.getX(), event.getY());
                            UI_ModeMain.Log(TAG, "event.getX() " + event.getX(), 1);
                            UI_ModeMain.Log(TAG, "event.getY() " + event.getY(), 1);
                            logImageViewMatrixInfos(matrix);
                            center(false, true);
                        }
                        else if (mode == ZOOM)
                        {
                            // Videos and failed photos show fixed placeholders, so pinch does
                            // nothing on them.
                            if(decodeSuccess && bIsPhoto) 
                            {
                                float newDist = spacing(event);
                                if (newDist > 10f) 
                                {
                                    matrix.set(savedMatrix);
                                    // Scale is relative to the pinch start, about the finger
                                    // midpoint.
                                    float scale = newDist / oldDist;
                                    matrix.postScale(scale, scale, mid.x, mid.y);
                                    
                                    bNormalScaleForDisp = true;
                                    bDispScaleForNormal = false;
                                    
                                    // The pivot and the Normal flag are kept so that entering Disp
                                    // can rebuild this zoom in the other view.
                                    normalMidXForDisp = mid.x;
                                    normalMidYForDisp = mid.y;
                                    
                                    UI_ModeMain.Log(TAG, "imageFrame_bPrepareScaleForDisp " + bNormalScaleForDisp, 1);
                                    UI_ModeMain.Log(TAG, "imageFrame_midXForDisp " + normalMidXForDisp, 1);
                                    UI_ModeMain.Log(TAG, "imageFrame_midYForDisp " + normalMidYForDisp, 1);
                                    logImageViewMatrixInfos(matrix);
                                }
                            }
                        }
                        break;
                }
                // CheckView enforces the zoom limits and centring after every event, so the matrix
                // set here may be corrected before the next frame.
                if(bNeedDraw)
                {
                    view.setImageMatrix(matrix);
                    CheckView();
                }
                return true;
            }
        });
    }
    
    private void videoFrameInit()
    {
        // Video frame used while a video is prepared for playback. Its prepared listener continues
        // the flow with 1031.
        videoFrame = (VideoView)findViewById(R.id.browsePictureSingle_videoFrame);
        videoFrame.setVisibility(View.INVISIBLE);
        
        vodeoController = new MediaController(this);
        vodeoController.setAnchorView(videoFrame);
        videoFrame.setMediaController(vodeoController);
        
        // Preparation finishing is reported as message 1031, which shows the first frame.
        videoFrame.setOnPreparedListener(new OnPreparedListener() 
        {
            @Override
            public void onPrepared(MediaPlayer arg0) 
            {
                modeMain.sendUiMsg(1031);
            }
        });
        
        videoFrame.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction() & MotionEvent.ACTION_MASK) 
                {
                    case MotionEvent.ACTION_DOWN:
                        // Any touch shows the playback controls, and the down x is kept to measure
                        // a swipe.
                        vodeoController.show();
                        preDeltaX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        if (!videoFrame.isPlaying())
                        {
                            // While paused, down x minus up x becomes the swipe distance: a finger
                            // moving from 600 to 100 gives +500, which selects the next file when
                            // the frame is narrower than 1000 px.
                            preDeltaX = preDeltaX - event.getX();
                            
                            UI_BrowseLocalSingle_CheckImageChange();
                        }
                        break;
                }
                return true;
           }
        });
        
        // A playback error is handled by passing the file to an external player through 1032;
        // returning true keeps the platform's own error dialog from appearing.
        videoFrame.setOnErrorListener(new MediaPlayer.OnErrorListener() 
        {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) 
            {
                modeMain.sendUiMsg(1032);
                return true;
            }
        });
    }
    
    public void imageFrameDispInit()
    {
        // Same gestures as imageFrame, applied to the Disp view, with one difference: drags are
        // centred on both axes.
        imageFrameDisp = (ImageView)findViewById(R.id.browsePictureSingle_imageFrameDisp);
        imageFrameDisp.setVisibility(View.INVISIBLE);
        imageFrameDisp.setOnTouchListener(new OnTouchListener()
        {
            @SuppressWarnings("static-access")
            @Override
            public boolean onTouch(View v, MotionEvent event) 
            {
                 // Cleared only when a swipe on release has already queued another file.
                 boolean bNeedDraw = true;
                 
                ImageView view = (ImageView) v;
                // make the image scalable.
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                        videoPlayButtonDisp.setVisibility(View.INVISIBLE);
                        
                        // Locked keys make the Disp view ignore touches in the same way the normal
                        // view does.
                        if(modeMain.UI_IsKeyEnable(General.BROWSE_SINGLE_TOUCH_FRAME_KEY))
                        {
                            // 對鍵做可動控管
                            modeMain.UI_DisableKey(General.ALL_KEY);
                            savedMatrix.set(matrix);
                            start.set(event.getX(), event.getY());
                            mode = DRAG;
                        }
                        else
                        {
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        modeMain.UI_EnableKey(General.ALL_KEY);
                        mode = NONE;
                        
                        bNeedDraw = UI_BrowseLocalSingle_CheckImageChange();
                        if(bNeedDraw && !bIsPhoto)
                        {
                            videoPlayButtonDisp.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldDist = spacing(event);
                        if (oldDist > 10f)
                        {
                            savedMatrix.set(matrix);
                            midPoint(mid, event);
                            mode = ZOOM;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mode == DRAG)
                        { 
                            // Marks the drag as made in Disp, so leaving Disp re-applies it to
                            // imageFrame.
                            bDispTranslateForNormal = true;
                            bNormalTranslateForDisp = false;
                            
                            matrix.set(savedMatrix);
                            matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                            endMovePoint.set(event.getX(), event.getY());
                            // Both axes are corrected immediately here, unlike the normal view,
                            // which corrects only vertically during the move.
                            center(true, true);
                        }
                        else if (mode == ZOOM)
                        {
                            if(decodeSuccess && bIsPhoto)
                            {
                                float newDist = spacing(event);
                                if (newDist > 10f) 
                                {
                                    matrix.set(savedMatrix);
                                    float scale = newDist / oldDist;
                                    matrix.postScale(scale, scale, mid.x, mid.y);
                                    
                                    // The Disp pivot and flag let DrawImage rebuild this zoom on
                                    // imageFrame when Disp is left.
                                    bDispScaleForNormal = true;
                                    bNormalScaleForDisp = false;
                                    
                                    DispMidXForNormal = mid.x;
                                    DispMidYForNormal = mid.y;
                                    
                                    UI_ModeMain.Log(TAG, "imageFrame_bPrepareScaleForDisp " + bDispScaleForNormal, 1);
                                    UI_ModeMain.Log(TAG, "imageFrame_midXForDisp " + DispMidXForNormal, 1);
                                    UI_ModeMain.Log(TAG, "imageFrame_midYForDisp " + DispMidYForNormal, 1);
                                }
                            }
                        }
                        break;
                }
                         
                if(bNeedDraw)
                {
                    view.setImageMatrix(matrix);
                    CheckView();
                }
                return true;
            }
        });
    }
    
    private void videoFrameDispInit()
    {
        // Video frame for Disp mode. Its listeners mirror videoFrame's, but isPlaying() is checked
        // on videoFrameDisp.
        videoFrameDisp = (VideoView)findViewById(R.id.browsePictureSingle_videoFrameDisp);
        videoFrameDisp.setVisibility(View.INVISIBLE);
        
        // Replaces the controller made in videoFrameInit, so the shared field now refers to this
        // one.
        vodeoController = new MediaController(this);
        vodeoController.setAnchorView(videoFrameDisp);
        videoFrameDisp.setMediaController(vodeoController);
        
        videoFrameDisp.setOnPreparedListener(new OnPreparedListener() 
        {
            @Override
            public void onPrepared(MediaPlayer arg0) 
            {
                modeMain.sendUiMsg(1031);
            }
        });
        
        videoFrameDisp.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction() & MotionEvent.ACTION_MASK) 
                {
                    case MotionEvent.ACTION_DOWN:
                        vodeoController.show();
                        preDeltaX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        if (!videoFrameDisp.isPlaying())
                        {
                            preDeltaX = preDeltaX - event.getX();
                            
                            UI_BrowseLocalSingle_CheckImageChange();
                        }
                        break;
                }
                return true;
           }
        });
        
        videoFrameDisp.setOnErrorListener(new MediaPlayer.OnErrorListener() 
        {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) 
            {
                modeMain.sendUiMsg(1032);
                return true;
            }
        });
    }

    // Determine the space between the first two fingers
    private float spacing(MotionEvent event) 
    {
       // Distance between the first two pointers. Pointers 3 px apart in x and 4 px in y give 5.
       float x = event.getX(0) - event.getX(1);
       float y = event.getY(0) - event.getY(1);
       return FloatMath.sqrt(x * x + y * y);
    }
    // Calculate the mid point of the first two fingers
    private void midPoint(PointF point, MotionEvent event) 
    {
       // Average of the first two pointers. Fingers at (100, 200) and (300, 400) give (200, 300).
       float x = event.getX(0) + event.getX(1);
       float y = event.getY(0) + event.getY(1);
       point.set(x / 2, y / 2);
    }

    private void deleteImage()
    {
        // Deletes the file at nBrowseIndex and removes it from the list. The caller must refresh
        // nTotalIndex and the index afterwards, as message 1089 does.
        String filePath = modeMain.gsUI.sBrowse.listOriginalFilePath.get(modeMain.gsUI.sBrowse.nBrowseIndex);
        
        File deleteF = new File(filePath);
        // Only "jpg" is looked up among images; every other extension is looked up among videos.
        String fileType = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase(); 
        
        if(fileType.equals("jpg"))
        {
            Uri u = Uri.fromFile(deleteF);
    
            String[] projection = { MediaStore.Images.Media._ID };
            String selection = MediaStore.Images.Media.DATA + "=?";
            String[] selectionArgs = { filePath };
    
            if (u != null)
            {
                // Finds the media-store row whose DATA column equals this path. Deleting through
                // that row keeps the gallery index in step with the disk.
                Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                if (c != null && c.moveToFirst())
                {
                    long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    UI_ModeMain.Log(TAG, "Delete image id : " + id, 2);
                    Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    getContentResolver().delete(deleteUri, null, null);
                }
                else
                {
                    // With no media-store row, the file itself is deleted from disk.
                    deleteF.delete();
                }
                if (c != null)
                {
                    c.close();
                }
            }
        }
        else
        {
            // Videos take the same two routes against the video collection.
            Uri u = Uri.fromFile(deleteF);

            String[] projection = { MediaStore.Video.Media._ID };
            String selection = MediaStore.Video.Media.DATA + "=?";
            String[] selectionArgs = { filePath };

            if (u != null)
            {
                Cursor c = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                if (c != null && c.moveToFirst())
                {
                    long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    UI_ModeMain.Log(TAG, "Delete video id : " + id, 2);
                    Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    getContentResolver().delete(deleteUri, null, null);
                }
                else
                {
                    deleteF.delete();
                }
                if (c != null)
                {
                    c.close();
                }
            }
        }
        // Positions are recorded against the list as it stood at each delete, so after deleting
        // index 2 twice the list holds 2, 2.
        if(modeMain.deleteList == null)
        {
            modeMain.deleteList = new ArrayList<Integer>();
        }
        
        modeMain.deleteList.add(modeMain.gsUI.sBrowse.nBrowseIndex);
        
        // Removing by int index drops the current entry and shifts later paths down by one.
        modeMain.gsUI.sBrowse.listOriginalFilePath.remove(modeMain.gsUI.sBrowse.nBrowseIndex);
    }
    
    private void UI_BrowseLocalSingle_LoadImage()
    {
        // Runs on the worker thread. The bitmap is decoded straight from the file path at the
        // current index.
        System.gc();
        String filePath = modeMain.gsUI.sBrowse.listOriginalFilePath.get(modeMain.gsUI.sBrowse.nBrowseIndex);
 
        // 取得指定檔案的 Bitmap 物件
        BitmapFactory.Options options = new BitmapFactory.Options();
     
        UI_ModeMain.Log(TAG, "filePath " + filePath, 1); 
        
        if(bm != null && !bm.isRecycled())
        {
            bm.recycle();
            bm = null;
        }
        // The first pass only reads the image size into options; no pixels are allocated.
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath,options);

        // Two device models named here decode at a quarter of the width and height; all others
        // decode at full size.
        if(Build.MODEL.equals("GT-P5110") || Build.MODEL.equals("ASUS_T00J"))
        {
            options.inSampleSize = 4;
        }
        else
        {
            options.inSampleSize = 1;
        }
        
        options.inJustDecodeBounds = false;
        // ARGB_8888 keeps full colour at 4 bytes per pixel, so a 4000×3000 photo needs about 48 MB
        // at sample size 1.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        
        // Marks the decoded pixels as purgeable and lets the decoder keep a reference to its
        // input, so the platform may free and re-decode the pixels.
        options.inPurgeable = true;
        options.inInputShareable = true;
        try
        {
            // The field is looked up by name at run time. If it does not exist or cannot be set,
            // the exception is printed and decoding continues without it.
            Field field = BitmapFactory.Options.class.getField("inNativeAlloc");
            field.setBoolean(options, true);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        
        try 
        { 
            // A file that cannot be decoded leaves bm null, and DrawImage then shows the error
            // icon.
            bm = BitmapFactory.decodeFile(filePath, options);
            if(bm != null)
            {
                UI_ModeMain.Log(TAG, "witdh " + bm.getWidth() + " height " + bm.getHeight(), 1);
            }
        } 
        catch (OutOfMemoryError e) 
        { 
            // When full size does not fit in memory, it retries at half width and half height, a
            // quarter of the pixels.
            options.inSampleSize = 2;
            bm = BitmapFactory.decodeFile(filePath, options);
        } 
        
        //如果圖片太小 就改成原始解析度
        if(bm != null && bm.getWidth() < 200 && bm.getHeight() < 200)
        {
            // Tiny results are decoded again at full size. A 640×480 photo sampled by 4 comes out
            // as 160×120, both under 200, so it is re-read at 640×480.
            options.inSampleSize = 1;
            bm = BitmapFactory.decodeFile(filePath, options);
        }
    }
    
    public void UI_BrowseLocalSingle_LoadVideo()
    {
        // Runs on the worker when LOAD_VIDEO is set. It replaces bm with a thumbnail frame of the
        // video; a null result leaves the movie icon for DrawImage.
        String filePath = modeMain.gsUI.sBrowse.listOriginalFilePath.get(modeMain.gsUI.sBrowse.nBrowseIndex);
        
        UI_ModeMain.Log(TAG, "filePath " + filePath, 1); 
        
        if(bm != null && !bm.isRecycled())
        {
            bm.recycle();
            bm = null;
        }
        
        bm = ThumbnailUtils.createVideoThumbnail(filePath, 1);
    }
    
    private void UI_BrowseLocalSingle_DrawImage()
    {
        // Runs on the UI thread after the worker finishes. It puts bm into the active view and
        // rebuilds the matrix from scratch: rotation, fit scale, centring, and any zoom or drag
        // carried from the other view.
        String filePath = modeMain.gsUI.sBrowse.listOriginalFilePath.get(modeMain.gsUI.sBrowse.nBrowseIndex);

        UI_ModeMain.Log(TAG, "filePath " + filePath, 2);

        // A null bitmap means a failed decode for a photo, or no thumbnail for a video.
        if(bm == null)
        {
            if(bIsPhoto)
            {
                // The error icon is copied as a mutable ARGB_8888 bitmap so that recycling bm
                // later cannot recycle OsdLib's shared image.
                bm = OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_FILE_ERROR_BIG).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                
                if(bIsDisp)
                {
                    imageFrame.setImageBitmap(null);
                    imageFrameDisp.setImageBitmap(bm);
                }
                else
                {
                    imageFrame.setImageBitmap(bm);
                    imageFrameDisp.setImageBitmap(null);
                }
                decodeSuccess = false;
            }
            else
            {
                // Videos always get the movie icon here and count as a success, so sharing remains
                // possible.
                bm = OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_MOVIE_FILE_BIG).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                
                if(bIsDisp)
                {
                    imageFrame.setImageBitmap(null);
                    imageFrameDisp.setImageBitmap(bm);
                }
                else
                {
                    imageFrame.setImageBitmap(bm);
                    imageFrameDisp.setImageBitmap(null);
                }
                decodeSuccess = true;
            }
        }
        else
        {
            if(bIsDisp)
            {
                imageFrame.setImageBitmap(null);
                imageFrameDisp.setImageBitmap(bm);
            }
            else
            {
                imageFrame.setImageBitmap(bm);
                imageFrameDisp.setImageBitmap(null);
            }
            decodeSuccess = true;
        }
        
        watiProgressBar.setVisibility(View.INVISIBLE);
        watiProgressBarDisp.setVisibility(View.INVISIBLE);
        
        // A fresh matrix drops every earlier gesture; only what the carry flags below re-apply
        // survives.
        matrix = new Matrix();
        float[] p = new float[9];
        matrix.getValues(p);
        
        // The rotation follows the EXIF value. Disp turns an upright picture by 90 degrees, and a
        // 180-degree picture by 270 instead of 180. For any other Orientation, including -1, no
        // rotation is applied and bIsRotate keeps its previous value.
        if(Orientation == ExifInterface.ORIENTATION_NORMAL)
        {
            if(bIsDisp)
            {
                matrix.postRotate(90.0f);
                bIsRotate = true;
            }
            else
            {
                matrix.postRotate(0.0f);
                bIsRotate = false;
            }
        }
        else if(Orientation == ExifInterface.ORIENTATION_ROTATE_90)
        {
            if(bIsDisp)
            {
                matrix.postRotate(90.0f);
                bIsRotate = true;
            }
            else
            {
                matrix.postRotate(90.0f);
                bIsRotate = true;
            }
        }
        else if(Orientation == ExifInterface.ORIENTATION_ROTATE_180)
        {
            if(bIsDisp)
            {
                matrix.postRotate(270.0f);
                bIsRotate = true;
            }
            else
            {
                matrix.postRotate(180.0f);
                bIsRotate = false;
            }
        }
        else if(Orientation == ExifInterface.ORIENTATION_ROTATE_270)
        {
            if(bIsDisp)
            {
                matrix.postRotate(270.0f);
                bIsRotate = true;
            }
            else
            {
                matrix.postRotate(270.0f);
                bIsRotate = true;
            }
        }
        // Resetting savedMatrix keeps a stale snapshot from an earlier file from being restored by
        // CheckView.
        savedMatrix = new Matrix();
        
        // Fit scale first, then centring, so every view starts with the whole picture visible
        // before any carried zoom is applied.
        minZoom();
        center();
        
		UI_ModeMain.Log(TAG, "@@@ bNormalScaleForDisp " + bNormalScaleForDisp, 1);
		UI_ModeMain.Log(TAG, "@@@ bDispScaleForNormal " + bDispScaleForNormal, 1);
		logImageViewMatrixInfos(matrix);
		
		// A pinch made in the normal view is re-applied at the same absolute scale. If the user
		// zoomed to 0.6 and the Disp fit is 0.24, the extra scale is 2.5.
		if(bNormalScaleForDisp)
        {
            float scaleCenterX = 0f;
            float scaleCenterY = 0f;
            
            realScaleRatio = matrixRatioForDisp/minScaleR;

            if(bIsDisp)
            {
                // The pivot is moved proportionally between the views: x 360 in a 720-wide
                // imageFrame maps to 640 in a 1280-wide imageFrameDisp.
                scaleCenterX = normalMidXForDisp/imageFrame.getWidth()*imageFrameDisp.getWidth();
                scaleCenterY = normalMidYForDisp/imageFrame.getHeight()*imageFrameDisp.getHeight();
                matrix.postScale(realScaleRatio, realScaleRatio, scaleCenterX, scaleCenterY);
            }
            else
            {
                // Back in the normal view the pivot is used as is, and the picture is re-centred
                // to keep it within the frame.
                matrix.postScale(realScaleRatio, realScaleRatio, normalMidXForDisp, normalMidYForDisp);
                center();
            }
            
            UI_ModeMain.Log(TAG, "@@@ matrixRatioForDisp " + matrixRatioForDisp, 1);
            UI_ModeMain.Log(TAG, "@@@ realScaleRatio " + realScaleRatio, 1);
            UI_ModeMain.Log(TAG, "@@@ scaleCenterX " + scaleCenterX, 1);
            UI_ModeMain.Log(TAG, "@@@ scaleCenterY " + scaleCenterY, 1);
            logImageViewMatrixInfos(matrix);
        }
        
        // The mirror case: a pinch made in Disp is carried back to imageFrame, with the pivot
        // scaled from Disp to normal size.
        if(bDispScaleForNormal)
        {
            float scaleCenterX = 0f;
            float scaleCenterY = 0f;
            
            realScaleRatio = matrixRatioForDisp/minScaleR;

            if(bIsDisp)
            {
                matrix.postScale(realScaleRatio, realScaleRatio, DispMidXForNormal, DispMidYForNormal);
            }
            else
            {
                scaleCenterX = DispMidXForNormal/imageFrameDisp.getWidth()*imageFrame.getWidth();
                scaleCenterY = DispMidYForNormal/imageFrameDisp.getHeight()*imageFrame.getHeight();
                matrix.postScale(realScaleRatio, realScaleRatio, scaleCenterX, scaleCenterY);
            }
            
            UI_ModeMain.Log(TAG, "@@@ matrixRatioForDisp " + matrixRatioForDisp, 1);
            UI_ModeMain.Log(TAG, "@@@ realScaleRatio " + realScaleRatio, 1);
            UI_ModeMain.Log(TAG, "@@@ scaleCenterX " + scaleCenterX, 1);
            UI_ModeMain.Log(TAG, "@@@ scaleCenterY " + scaleCenterY, 1);
            logImageViewMatrixInfos(matrix);
        }
        
        // The last drag offset, from touch-down to the final move, is added once more on top of
        // the rebuilt matrix.
        if(bNormalTranslateForDisp || bDispTranslateForNormal)
        {
            float translateCenterX = 0f;
            float translateCenterY = 0f;
            
            // A drag from (500, 400) to (200, 400) re-applies (-300, 0).
            realMatrixTranslate_X = endMovePoint.x - start.x;
            realMatrixTranslate_Y = endMovePoint.y - start.y;

            if(bIsDisp)
            {
                matrix.postTranslate(realMatrixTranslate_X, realMatrixTranslate_Y);
            }
            else
            {
                matrix.postTranslate(realMatrixTranslate_X, realMatrixTranslate_Y);
                center();
            }
            
            UI_ModeMain.Log(TAG, "@@@ realMatrixTranslate_X " + realMatrixTranslate_X, 1);
            UI_ModeMain.Log(TAG, "@@@ realMatrixTranslate_Y " + realMatrixTranslate_Y, 1);
            UI_ModeMain.Log(TAG, "@@@ translateCenterX " + translateCenterX, 1);
            UI_ModeMain.Log(TAG, "@@@ translateCenterY " + translateCenterY, 1);
            logImageViewMatrixInfos(matrix);
        }
        
        // Only the view that holds the bitmap gets the new matrix.
        if(!bIsDisp)
        {
            imageFrame.setImageMatrix(matrix);
        }
        else
        {
            imageFrameDisp.setImageMatrix(matrix);
        }
    }
    
    private void logImageViewMatrixInfos(Matrix matrix)
    {
        // Logs all nine affine values; MTRANS_X and MTRANS_Y pick out the translation from that
        // array.
        float[] values = new float[9];
        matrix.getValues(values);
        float globalX = values[Matrix.MTRANS_X];
        float globalY = values[Matrix.MTRANS_Y];
        UI_ModeMain.Log(TAG, "globalX "+ globalX, 1);
        UI_ModeMain.Log(TAG, "globalY "+ globalY, 1);
        
        UI_ModeMain.Log(TAG, "values[0] "+ values[0], 1);
        UI_ModeMain.Log(TAG, "values[1] "+ values[1], 1);
        UI_ModeMain.Log(TAG, "values[2] "+ values[2], 1);
        UI_ModeMain.Log(TAG, "values[3] "+ values[3], 1);
        UI_ModeMain.Log(TAG, "values[4] "+ values[4], 1);
        UI_ModeMain.Log(TAG, "values[5] "+ values[5], 1);
        UI_ModeMain.Log(TAG, "values[6] "+ values[6], 1);
        UI_ModeMain.Log(TAG, "values[7] "+ values[7], 1);
        UI_ModeMain.Log(TAG, "values[8] "+ values[8], 1);
    }
    
    private float getImageViewMatrixTranlateX(Matrix matrix)
    {
        // Returns the x translation of the matrix and logs it.
        float[] values = new float[9];
        matrix.getValues(values);
        float globalX = values[Matrix.MTRANS_X];
        
        UI_ModeMain.Log(TAG, "globalX "+ globalX, 1);
        
        return globalX;
    }
    
    private float getImageViewMatrixTranlateY(Matrix matrix)
    {
        // Returns the y translation of the matrix and logs it.
        float[] values = new float[9];
        matrix.getValues(values);
        float globalY = values[Matrix.MTRANS_Y];
        
        UI_ModeMain.Log(TAG, "globalY "+ globalY, 1);
        
        return globalY;
    }
    
    private void UI_BrowseLocalSingle_DrawVideo()
    {
        // Start followed at once by pause and a seek to 0 makes the prepared VideoView show its
        // first frame without playing.
        videoFrame.start();
        
        videoFrame.pause();
        videoFrame.seekTo(0);
        
        vodeoController.show();
        watiProgressBar.setVisibility(View.INVISIBLE);
        watiProgressBarDisp.setVisibility(View.INVISIBLE);
    }
    
    private void CheckView()
    {
        // Reads the current absolute scale back out of the rotated matrix, enforces the zoom
        // limits during a pinch, and re-centres the picture after every touch event.
        float[] p = new float[9];
        matrix.getValues(p);
        float ratio = 0f;
        float degree = 0f;

        // With rotation θ and scale s, p[0] is s·cos θ and p[1] is −s·sin θ. So 0 degrees reads
        // p[0], 90 reads −p[1], 180 reads −p[0] and 270 reads p[1]; for 90 degrees at scale 0.5,
        // p[1] is −0.5 and ratio is 0.5. For any other Orientation, ratio stays 0.
        if(Orientation == ExifInterface.ORIENTATION_NORMAL)
        {
            if(bIsDisp)
            {
                ratio = -p[1];
                degree = 90.0f;
            }
            else
            {
                ratio = p[0];
                degree = 0.0f;
            }
        }
        else if(Orientation == ExifInterface.ORIENTATION_ROTATE_90)
        {
            ratio = -p[1];
            degree = 90.0f;
        }
        else if(Orientation == ExifInterface.ORIENTATION_ROTATE_180)
        {
            if(bIsDisp)
            {
                ratio = p[1];
                degree = 270.0f;
            }
            else
            {
                ratio = -p[0];
                degree = 180.0f;
            }
        }
        else if(Orientation == ExifInterface.ORIENTATION_ROTATE_270)
        {
            ratio = p[1];
            degree = 270.0f;
        }
        
        // Stored so that DrawImage can carry this scale into the other view.
        matrixRatioForDisp = ratio;
        
        if (mode == ZOOM)
        {
            UI_ModeMain.Log(TAG, "p[1]:"+p[1]+" minScaleR:"+minScaleR+" MAX_SCALE:"+MAX_SCALE, 3);
            // Pinching below the fit scale resets all carried state and rebuilds the fit matrix
            // with the same rotation.
            if(ratio < minScaleR)
            {
                ResetAllScaleAndTranslate();
                
                matrix = new Matrix();
                matrix.postRotate(degree);
                matrix.postScale(minScaleR, minScaleR);
                
                center();
            }
            // Passing MAX_SCALE restores the matrix from the start of the pinch.
            if(ratio > MAX_SCALE)
            {
                matrix.set(savedMatrix);
            }
        }
        // Runs on every call, so a drag past an edge is pulled back at once and preDeltaX records
        // the size of that pull.
        center();
    }
    
    private void minZoom()
    {
        // Computes the largest scale at which the whole bitmap fits the active view and applies it
        // to matrix. bm must not be null, which DrawImage ensures.
        UI_ModeMain.Log(TAG, "minZoom witdh " + imageFrame.getWidth() + " height " + imageFrame.getHeight(), 2);
        
        if(bIsDisp)
        {
            // Disp always draws the picture turned sideways, so the view's height is matched to
            // the bitmap's width and the view's width to its height.
            minScaleR = Math.min(
                    (float) imageFrameDisp.getHeight() / (float) bm.getWidth(), 
                    (float) imageFrameDisp.getWidth() / (float) bm.getHeight());
        }
        else if (!bIsRotate)
        {
            // Upright: a 4000×3000 bitmap in a 720×1280 frame gives min(720/4000, 1280/3000) =
            // 0.18.
            minScaleR = Math.min(
                (float) imageFrame.getWidth() / (float) bm.getWidth(), 
                (float) imageFrame.getHeight() / (float) bm.getHeight());
        }
        else
        {
            // Turned by 90 or 270 degrees: the same bitmap gives min(1280/4000, 720/3000) = 0.24,
            // so it shows 720 wide and 960 tall.
            minScaleR = Math.min(
                (float) imageFrame.getHeight() / (float) bm.getWidth(), 
                (float) imageFrame.getWidth() / (float) bm.getHeight());
        }
        
        matrix.postScale(minScaleR, minScaleR);
    }
    
    @SuppressWarnings("static-access")
    private void center()
    {
        // Centres on both axes.
        center(true, true);
    }

    /**     
     * Keeps the image centered in, or aligned to the edges of, the frame.
     */
    protected void center(boolean horizontal, boolean vertical) 
    {
        // Maps the bitmap bounds through the current matrix and shifts the picture on the chosen
        // axes. A dimension smaller than the view is centred; a larger one is pushed so that no
        // gap shows at either edge.
        Matrix m = new Matrix();
        m.set(matrix);
        RectF rect = new RectF(0, 0, bm.getWidth(), bm.getHeight());
        m.mapRect(rect);

        float height = rect.height();
        float width = rect.width();

        float deltaX = 0, deltaY = 0;

        if (vertical) 
        {
            // if height or width smaller than the view's height
            // or width, get the delta from the top or left to the
            // higher position (height/widtdh smaller case) or lower position
            // (height/widtd bigger case)
            int screenHeight = 0;
            if(bIsDisp)
            {
                screenHeight = imageFrameDisp.getHeight();
            }
            else
            {
                screenHeight = imageFrame.getHeight();
            }
            // A 540-high picture at top 0 in a 1280-high view is moved down by (1280 − 540) / 2 −
            // 0 = 370.
            if (height < screenHeight) 
            {
                deltaY = (screenHeight - height) / 2 - rect.top;
            } 
            else if (rect.top > 0) 
            {
                // A picture taller than the view with a gap at the top is lifted so its top meets
                // the view's top; a gap at the bottom is closed the same way.
                deltaY = -rect.top;
            } 
            else if (rect.bottom < screenHeight) 
            {
                deltaY = screenHeight - rect.bottom;
            }
        }
        if (horizontal) 
        {
            int screenWidth = 0;
            if(bIsDisp)
            {
                screenWidth = imageFrameDisp.getWidth();
            }
            else
            {
                screenWidth = imageFrame.getWidth();
            }
            // A 720-wide picture in a 720-wide view dragged 400 px left ends with its right edge
            // at 320, so deltaX is 720 − 320 = 400.
            if (width < screenWidth) 
            {
                deltaX = (screenWidth - width) / 2 - rect.left;
            } 
            else if (rect.left > 0) 
            {
                deltaX = -rect.left;
            } 
            else if (rect.right < screenWidth) 
            {
                deltaX = screenWidth - rect.right;
            }
        }
        // The horizontal correction is kept as preDeltaX. When horizontal is false it is 0, so the
        // last center() call before release decides the swipe.
        preDeltaX = deltaX;
        matrix.postTranslate(deltaX, deltaY);
    }
    
    
    private boolean UI_BrowseLocalSingle_CheckImageChange()
    {
        // Turns the horizontal offset from the last gesture into navigation. It returns false when
        // another file was queued, telling the caller not to apply its matrix, and true otherwise.
        boolean bchange = true;
        int screenWidth = imageFrame.getWidth();
        // The threshold is half of imageFrame's width, so with a 720 px frame an offset of 400
        // selects the next file and −400 the previous one.
        if (preDeltaX < -screenWidth/2)
        {
        	int result;
            // In movie-share mode only videos are visited, and a swipe with no video in that
            // direction does nothing.
            if(modeMain.bMovieShareMode)
            {
                result = findVideoIndex(modeMain.gsUI.sBrowse.nBrowseIndex, false);
                if(result == -1)
                {
                    return bchange;
                }
                modeMain.gsUI.sBrowse.nBrowseIndex = result;
            }
            else
            {
                // At the first file a backward swipe does nothing and the picture simply snaps
                // back.
                if(modeMain.gsUI.sBrowse.nBrowseIndex <= 0)
                {
                    return bchange;
                }
                ResetAllScaleAndTranslate();
                
                modeMain.gsUI.sBrowse.nBrowseIndex--;
            }
            bIsRight = false;
            modeMain.sendUiMsg(1027);
            bchange = false;
        }
        else if(preDeltaX > screenWidth/2)
        {
        	int result;
            if(modeMain.bMovieShareMode)
            {
                result = findVideoIndex(modeMain.gsUI.sBrowse.nBrowseIndex, true);
                if(result == -1)
                {
                    return bchange;
                }
                modeMain.gsUI.sBrowse.nBrowseIndex = result;
            }
            else
            {
                // At the last file, as counted by nTotalIndex, a forward swipe does nothing.
                if(modeMain.gsUI.sBrowse.nBrowseIndex >= nTotalIndex-1)
                {
                    return bchange;
                }
                ResetAllScaleAndTranslate();
                
                modeMain.gsUI.sBrowse.nBrowseIndex++;
            }
            bIsRight = true;
            modeMain.sendUiMsg(1027);
            bchange = false;
        }
        
        return bchange;
    }
    
    /**
     * 從指定資料夾讀入所有檔案路徑
     */
    private void UI_BrowseLocalMulti_GetAllFilePath()
    {
        // Rebuilds listOriginalFilePath from the files FileTool finds under mRootPath.
        listOriginalFilePath = null;
        listOriginalFilePath = new ArrayList<String>();
        listOriginalFilePath.clear();
        FileTool fileTool = new FileTool();
        fileTool.ListFiles(mRootPath, listOriginalFilePath, null);
    }
    
    public void titleLayoutInit()
    {
    }
    
    public void toolbarLayoutInit()
    {
        // Binds the bottom toolbar and gives it its OsdLib background.
        toolbarLayout = (LinearLayout)findViewById(R.id.browsePictureSingle_ToolbarLayout);      
        toolbarLayout.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_TOOLBAR_BG));
        toolbarLayout.setVisibility(View.VISIBLE);
    }
    
    public void browseSingleChooseTopInit()
    {
        // Binds the top settings bar and gives it its OsdLib background.
        chooseTopLayout = (LinearLayout)findViewById(R.id.browsePictureSingle_ControlSettingLayout);      
        chooseTopLayout.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_SETTINGCHOOSE_BG));
        chooseTopLayout.setVisibility(View.VISIBLE);
    }
    
    public void browseSingleDispLayoutInit()
    {
        // The Disp layout and its button bar start hidden; 1029 and 1104 show them while bIsDisp
        // is true.
        DispLinearLayout  = (LinearLayout)findViewById(R.id.browsePictureSingle_DispImageViewLayout);
        DispLinearLayout.setVisibility(View.INVISIBLE);
        
        DispBtnLayout = (LinearLayout)findViewById(R.id.browsePictureSingle_DispBtnLayout);
        DispBtnLayout.setVisibility(View.INVISIBLE);
    }
    
    public void ThumbnailButtonInit()
    {
        // Thumbnail button: pressing it shows the selected image, and a click returns to the
        // thumbnail screen through message 20.
        thumbnailButton = (Button)findViewById(R.id.browsePictureSingle_Thumbnail);
        thumbnailButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_THUMBNAIL_UNSELECT));

        thumbnailButton.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // On press, every key except this one is locked, so no other control can act until
                // the press ends.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {

                    if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_THUMB_KEY))
                    {
                        // 對鍵做可動控管
                        modeMain.UI_DisableKey(General.ALL_KEY ^ General.BROWSE_LOCAL_SINGLE_THUMB_KEY);
                        // XOR removes this button's bit from ALL_KEY, giving a mask of all the
                        // other keys.
                        thumbnailButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_THUMBNAIL_SELECT));
                    }
                    else
                    {
                        return false;
                    }
                }

                // Sliding the finger off the button cancels the press: all keys unlock and the
                // normal image returns.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
                {
                    if (motionEvent.getX() < 0 || motionEvent.getX() > thumbnailButton.getWidth()
                        || motionEvent.getY() < 0 || motionEvent.getY() > thumbnailButton.getHeight())
                    {

                        if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_THUMB_KEY))
                        {
                            // 對鍵做可動控管
                            modeMain.UI_EnableKey(General.ALL_KEY);
                            thumbnailButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_THUMBNAIL_UNSELECT));
                        }
                        else
                        {
                            return false;
                        }
                    }
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    thumbnailButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_THUMBNAIL_UNSELECT));
                }

                // Returning false lets the Button handle the event itself, which is what produces
                // the click below.
                return false;
            }
        });
        thumbnailButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The key is checked again at click time, so a click that arrives while keys are
                // locked does nothing.
                if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_THUMB_KEY))
                {
                    // 對鍵做可動控管
                    modeMain.UI_DisableKey(General.ALL_KEY);
					modeMain.sendUiMsg(20);
                }
            }
        });
    }
    
    // VIDEO PLAY
    public void videoPlayButtonInit()
    {
        // Play button drawn over imageFrame. It stays transparent until pressed, and 1029 makes it
        // visible for videos.
        videoPlayButton = (Button)findViewById(R.id.browsePictureSingle_videoPlayButton);
        
        videoPlayButton.setBackgroundColor(getResources().getColor(R.color.transparent));
        videoPlayButton.setVisibility(View.INVISIBLE);
        
        // A square of 6/21 of the screen width, centred in its FrameLayout: a 720 px wide screen
        // gives 4320 / 21 = 205 px after integer division.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth*6/21, screenWidth*6/21);
        params.gravity=Gravity.CENTER; 
        videoPlayButton.setLayoutParams(params);
        videoPlayButton.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {

                    if (modeMain.UI_IsKeyEnable(General.BROWSE_VIDEO_PLAY_KEY))
                    {
                        // 對鍵做可動控管
                        modeMain.UI_DisableKey(General.ALL_KEY ^ General.BROWSE_VIDEO_PLAY_KEY);
                        // Only while pressed is the play icon drawn; otherwise the button
                        // background stays transparent.
                        videoPlayButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_VIDEO_PLAY_ICON));
                    }
                    else
                    {
                        return false;
                    }
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
                {
                    if (motionEvent.getX() < 0 || motionEvent.getX() > videoPlayButton.getWidth()
                        || motionEvent.getY() < 0 || motionEvent.getY() > videoPlayButton.getHeight())
                    {

                        if (modeMain.UI_IsKeyEnable(General.BROWSE_VIDEO_PLAY_KEY))
                        {
                            // 對鍵做可動控管
                            modeMain.UI_EnableKey(General.ALL_KEY);
                            videoPlayButton.setBackgroundColor(getResources().getColor(R.color.transparent));
                        }
                        else
                        {
                            return false;
                        }
                    }
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    videoPlayButton.setBackgroundColor(getResources().getColor(R.color.transparent));
                }

                return false;
            }
        });
        videoPlayButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Records the play key as the key allowed at exit, locks everything else, and
                // starts external playback through 1097.
                if (modeMain.UI_IsKeyEnable(General.BROWSE_VIDEO_PLAY_KEY))
                {
                    // 離開前 設定可按鍵的條件
                    modeMain.EndLayoutKey_BroseLocalSingle = General.BROWSE_VIDEO_PLAY_KEY;
                    // 對鍵做可動控管
                    modeMain.UI_DisableKey(General.ALL_KEY);
                    modeMain.sendUiMsg(1097);
                }
            }
        });
    }
    
 // VIDEO PLAY DISP
    public void videoPlayButtonDispInit()
    {
        // Same play button and behaviour, placed over the Disp view.
        videoPlayButtonDisp = (Button)findViewById(R.id.browsePictureSingle_videoPlayButtonDisp);
        
        videoPlayButtonDisp.setBackgroundColor(getResources().getColor(R.color.transparent));
        videoPlayButtonDisp.setVisibility(View.INVISIBLE);
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth*6/21, screenWidth*6/21);
        params.gravity=Gravity.CENTER; 
        videoPlayButtonDisp.setLayoutParams(params);
        videoPlayButtonDisp.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {

                    if (modeMain.UI_IsKeyEnable(General.BROWSE_VIDEO_PLAY_KEY))
                    {
                        // 對鍵做可動控管
                        modeMain.UI_DisableKey(General.ALL_KEY ^ General.BROWSE_VIDEO_PLAY_KEY);
                        videoPlayButtonDisp.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_VIDEO_PLAY_ICON));
                    }
                    else
                    {
                        return false;
                    }
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
                {
                    if (motionEvent.getX() < 0 || motionEvent.getX() > videoPlayButtonDisp.getWidth()
                        || motionEvent.getY() < 0 || motionEvent.getY() > videoPlayButtonDisp.getHeight())
                    {

                        if (modeMain.UI_IsKeyEnable(General.BROWSE_VIDEO_PLAY_KEY))
                        {
                            // 對鍵做可動控管
                            modeMain.UI_EnableKey(General.ALL_KEY);
                            videoPlayButtonDisp.setBackgroundColor(getResources().getColor(R.color.transparent));
                        }
                        else
                        {
                            return false;
                        }
                    }
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    videoPlayButtonDisp.setBackgroundColor(getResources().getColor(R.color.transparent));
                }

                return false;
            }
        });
        videoPlayButtonDisp.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (modeMain.UI_IsKeyEnable(General.BROWSE_VIDEO_PLAY_KEY))
                {
                    // 離開前 設定可按鍵的條件
                    modeMain.EndLayoutKey_BroseLocalSingle = General.BROWSE_VIDEO_PLAY_KEY;
                    // 對鍵做可動控管
                    modeMain.UI_DisableKey(General.ALL_KEY);
                    modeMain.sendUiMsg(1097);
                }
            }
        });
    }
    
    public void LeftButtonInit()
    {
        // Left arrow. Its starting state comes from the current index and is re-derived after each
        // file change.
        leftButton = (Button)findViewById(R.id.browsePictureSingle_Left);

        // In movie-share mode the arrow is usable only when an earlier non-jpg entry exists.
        if(modeMain.bMovieShareMode)
        {
            int resultLeft = findVideoIndex(modeMain.gsUI.sBrowse.nBrowseIndex, false);
            if(resultLeft != -1)
            {
                leftButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWLEFT_UNSELECT));
                leftButton.setEnabled(true);
            }
            else
            {
                leftButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWLEFT_DISABLE));
                leftButton.setEnabled(false);
            }
            UI_ModeMain.Log(TAG, "nBrowseIndex : " + modeMain.gsUI.sBrowse.nBrowseIndex + " resultLeft " + resultLeft, 0);
        }
        else
        {
            // In normal mode only index 0 disables it.
            if (modeMain.gsUI.sBrowse.nBrowseIndex == 0)
            {
                leftButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWLEFT_DISABLE));
                leftButton.setEnabled(false);
            }
            else
            {
                leftButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWLEFT_UNSELECT));
                leftButton.setEnabled(true);
            }
        }
        
        
        // Press handling follows the toolbar pattern: lock the other keys, show the selected
        // arrow, and undo both if the finger slides off.
        leftButton.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {
                    if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_LEFT_KEY))
                    {
                        // 對鍵做可動控管
                        modeMain.UI_DisableKey(General.ALL_KEY ^ General.BROWSE_LOCAL_SINGLE_LEFT_KEY);
                        leftButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWLEFT_SELECT));
                    }
                    else
                    {
                        return false;
                    }
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
                {
                    if (motionEvent.getX() < 0 || motionEvent.getX() > leftButton.getWidth()
                        || motionEvent.getY() < 0 || motionEvent.getY() > leftButton.getHeight())
                    {

                        if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_LEFT_KEY))
                        {
                            // 對鍵做可動控管
                            modeMain.UI_EnableKey(General.ALL_KEY);
                            leftButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWLEFT_UNSELECT));
                        }
                        else
                        {
                            return false;
                        }
                    }
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    leftButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWLEFT_UNSELECT));
                }

                return false;
            }
        });
        // A click locks all keys and sends 1093, which moves back one file and unlocks the keys
        // when it finishes.
        leftButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_LEFT_KEY))
                {
                    // 對鍵做可動控管
                    modeMain.UI_DisableKey(General.ALL_KEY);
                    modeMain.sendUiMsg(1093);
                }
            }
        });

    }
    
    public void RightButtonInit()
    {
        // Right arrow, the mirror of LeftButtonInit.
        rightButton = (Button)findViewById(R.id.browsePictureSingle_Right);

        if(modeMain.bMovieShareMode)
        {
            int resultRight = findVideoIndex(modeMain.gsUI.sBrowse.nBrowseIndex, true);
            if(resultRight != -1)
            {
                rightButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWRIGHT_UNSELECT));
                rightButton.setEnabled(true);
            }
            else
            {
                rightButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWRIGHT_DISABLE));
                rightButton.setEnabled(false);
            }
            UI_ModeMain.Log(TAG, "nBrowseIndex : " + modeMain.gsUI.sBrowse.nBrowseIndex + " resultRight " + resultRight, 0);
        }
        else
        {
            // In normal mode only the last index of the list disables it.
            if (modeMain.gsUI.sBrowse.nBrowseIndex == modeMain.gsUI.sBrowse.listOriginalFilePath.size() - 1)
            {
                rightButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWRIGHT_DISABLE));
                rightButton.setEnabled(false);
            }
            else
            {
                rightButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWRIGHT_UNSELECT));
                rightButton.setEnabled(true);
            }
        }

        
        rightButton.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {
                    if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_RIGHT_KEY))
                    {
                        // 對鍵做可動控管
                        modeMain.UI_DisableKey(General.ALL_KEY ^ General.BROWSE_LOCAL_SINGLE_RIGHT_KEY);
                        rightButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWRIGHT_SELECT));
                    }
                    else
                    {
                        return false;
                    }
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
                {
                    if (motionEvent.getX() < 0 || motionEvent.getX() > rightButton.getWidth()
                        || motionEvent.getY() < 0 || motionEvent.getY() > rightButton.getHeight())
                    {

                        if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_RIGHT_KEY))
                        {
                            // 對鍵做可動控管
                            modeMain.UI_EnableKey(General.ALL_KEY);
                            rightButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWRIGHT_UNSELECT));
                        }
                        else
                        {
                            return false;
                        }
                    }
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    rightButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWRIGHT_UNSELECT));
                }

                return false;
            }
        });
        // A click locks all keys and sends 1094 to move forward one file.
        rightButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_RIGHT_KEY))
                {
                    // 對鍵做可動控管
                    modeMain.UI_DisableKey(General.ALL_KEY);
                    modeMain.sendUiMsg(1094);
                }
            }
        });
    }
    
    public void DispButtonInit()
    {
        // Disp button: enters the rotated full-screen view. 1027 hides it for videos.
        dispButton = (Button)findViewById(R.id.browsePictureSingle_Disp);

        dispButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ENTER_DISP_UNSELECT));
        
        dispButton.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {

                    if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_DISP_KEY))
                    {
                        // 對鍵做可動控管
                        modeMain.UI_DisableKey(General.ALL_KEY ^ General.BROWSE_LOCAL_SINGLE_DISP_KEY);
                        dispButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ENTER_DISP_SELECT));
                    }
                    else
                    {
                        return false;
                    }
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
                {
                    if (motionEvent.getX() < 0 || motionEvent.getX() > dispButton.getWidth()
                        || motionEvent.getY() < 0 || motionEvent.getY() > dispButton.getHeight())
                    {

                        if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_DISP_KEY))
                        {
                            // 對鍵做可動控管
                            modeMain.UI_EnableKey(General.ALL_KEY);
                            dispButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ENTER_DISP_UNSELECT));
                        }
                        else
                        {
                            return false;
                        }
                    }
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    dispButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ENTER_DISP_UNSELECT));
                }

                return false;
            }
        });
        dispButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_DISP_KEY))
                {
                    // bIsDisp is flipped before 1104 runs, because DrawImage picks the rotation
                    // and target view from it.
                    bIsDisp = true;
                    
                    // 對鍵做可動控管
                    modeMain.UI_DisableKey(General.ALL_KEY);
                    modeMain.sendUiMsg(1104);
                }
            }
        });
    }

    public void DispLandscapeButtonInit()
    {
        // Exit button for pictures shown turned sideways in Disp; 1029 and 1104 choose between it
        // and the portrait one.
        exitDispButtonLand = (Button)findViewById(R.id.btnDispLandscape);

        exitDispButtonLand.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_EXIT_DISP_UNSELECT_LAND));
        
        exitDispButtonLand.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {

                    if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_EXITDISP_KEY))
                    {
                        // 對鍵做可動控管
                        modeMain.UI_DisableKey(General.ALL_KEY ^ General.BROWSE_LOCAL_SINGLE_EXITDISP_KEY);
                        exitDispButtonLand.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_EXIT_DISP_SELECT_LAND));
                    }
                    else
                    {
                        return false;
                    }
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
                {
                    if (motionEvent.getX() < 0 || motionEvent.getX() > exitDispButtonLand.getWidth()
                        || motionEvent.getY() < 0 || motionEvent.getY() > exitDispButtonLand.getHeight())
                    {

                        if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_EXITDISP_KEY))
                        {
                            // 對鍵做可動控管
                            modeMain.UI_EnableKey(General.ALL_KEY);
                            exitDispButtonLand.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_EXIT_DISP_UNSELECT_LAND));
                        }
                        else
                        {
                            return false;
                        }
                    }
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    exitDispButtonLand.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_EXIT_DISP_UNSELECT_LAND));
                }

                return false;
            }
        });
        exitDispButtonLand.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_EXITDISP_KEY))
                {
                    // Flipping bIsDisp back and sending 1104 redraws into imageFrame, carrying any
                    // Disp zoom or drag along.
                    bIsDisp = false;
                    
                    // 對鍵做可動控管
                    modeMain.UI_DisableKey(General.ALL_KEY);
                    modeMain.sendUiMsg(1104);
                }
            }
        });
    }
    
    public void DispPortraitButtonInit()
    {
        // Exit button for upright pictures in Disp, with the same press and click handling as the
        // landscape one.
        exitDispButtonPort = (Button)findViewById(R.id.btnDispPortrait);

        exitDispButtonPort.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_EXIT_DISP_UNSELECT_PORT));
        
        exitDispButtonPort.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {

                    if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_EXITDISP_KEY))
                    {
                        // 對鍵做可動控管
                        modeMain.UI_DisableKey(General.ALL_KEY ^ General.BROWSE_LOCAL_SINGLE_EXITDISP_KEY);
                        exitDispButtonPort.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_EXIT_DISP_SELECT_PORT));
                    }
                    else
                    {
                        return false;
                    }
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
                {
                    if (motionEvent.getX() < 0 || motionEvent.getX() > exitDispButtonPort.getWidth()
                        || motionEvent.getY() < 0 || motionEvent.getY() > exitDispButtonPort.getHeight())
                    {

                        if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_EXITDISP_KEY))
                        {
                            // 對鍵做可動控管
                            modeMain.UI_EnableKey(General.ALL_KEY);
                            exitDispButtonPort.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_EXIT_DISP_UNSELECT_PORT));
                        }
                        else
                        {
                            return false;
                        }
                    }
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    exitDispButtonPort.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_EXIT_DISP_UNSELECT_PORT));
                }

                return false;
            }
        });
        exitDispButtonPort.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_EXITDISP_KEY))
                {
                    bIsDisp = false;
                    
                    // 對鍵做可動控管
                    modeMain.UI_DisableKey(General.ALL_KEY);
                    modeMain.sendUiMsg(1104);
                }
            }
        });
    }
    
    public void DeleteButtonInit()
    {
        // Delete button: a click opens the confirmation dialog through 1095. The file is removed
        // only when the user answers 1089.
        deleteButton = (Button)findViewById(R.id.browsePictureSingle_Delete);

        deleteButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_DELETE_UNSELECT));
        
        deleteButton.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {

                    if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_DELETE_KEY))
                    {
                        // 對鍵做可動控管
                        modeMain.UI_DisableKey(General.ALL_KEY ^ General.BROWSE_LOCAL_SINGLE_DELETE_KEY);
                        deleteButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_DELETE_SELECT));
                    }
                    else
                    {
                        return false;
                    }
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
                {
                    if (motionEvent.getX() < 0 || motionEvent.getX() > deleteButton.getWidth()
                        || motionEvent.getY() < 0 || motionEvent.getY() > deleteButton.getHeight())
                    {

                        if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_DELETE_KEY))
                        {
                            // 對鍵做可動控管
                            modeMain.UI_EnableKey(General.ALL_KEY);
                            deleteButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_DELETE_UNSELECT));
                        }
                        else
                        {
                            return false;
                        }
                    }
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    deleteButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_DELETE_UNSELECT));
                }

                return false;
            }
        });
        deleteButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_DELETE_KEY))
                {
                    // 對鍵做可動控管
                    modeMain.UI_DisableKey(General.ALL_KEY);
                    modeMain.sendUiMsg(1095);
                }
            }
        });
    }
    
    public void ShareButtonInit()
    {
        // Share button: a click sends 1090, which builds the share intent for the current file.
        shareButton = (Button)findViewById(R.id.browsePictureSingle_Share);

        shareButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_SHARE_UNSELECT));
        
        shareButton.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                {

                    if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_SHARE_KEY))
                    {
                        // 對鍵做可動控管
                        modeMain.UI_DisableKey(General.ALL_KEY ^ General.BROWSE_LOCAL_SINGLE_SHARE_KEY);
                        shareButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_SHARE_SELECT));
                    }
                    else
                    {
                        return false;
                    }
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
                {
                    if (motionEvent.getX() < 0 || motionEvent.getX() > shareButton.getWidth()
                        || motionEvent.getY() < 0 || motionEvent.getY() > shareButton.getHeight())
                    {

                        if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_SHARE_KEY))
                        {
                            // 對鍵做可動控管
                            modeMain.UI_EnableKey(General.ALL_KEY);
                            shareButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_SHARE_UNSELECT));
                        }
                        else
                        {
                            return false;
                        }
                    }
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    shareButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_SHARE_UNSELECT));
                }

                return false;
            }
        });
        shareButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                if (modeMain.UI_IsKeyEnable(General.BROWSE_LOCAL_SINGLE_SHARE_KEY))
                {
                    // 對鍵做可動控管
                    modeMain.UI_DisableKey(General.ALL_KEY);
                    modeMain.sendUiMsg(1090);
                }
            }
        });
    }
    
    public Intent ShareIntent(String path)
    {
        // Builds an ACTION_SEND intent whose EXTRA_STREAM points at the file. Photos use a file
        // URI. Videos are given a media-store content URI where one can be made or found, and a
        // file URI otherwise.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        Uri uri;
        File file = new File(path);
        
        // Reset on every call, so a value from an earlier share does not carry over.
        bVideoSupportUpload = true;
        
        // The extension test is the same one used elsewhere: only "jpg" counts as a photo.
        if(path.substring(path.lastIndexOf(".") + 1).toLowerCase().equals("jpg"))
        {
            UI_ModeMain.Log(TAG, "image", 3);
            shareIntent.setType("image/*");
            uri = Uri.fromFile(file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        else
        {
            UI_ModeMain.Log(TAG, "video type:" + path.substring(path.lastIndexOf(".") + 1) 
                + " file name:" + path.substring(path.lastIndexOf("/") + 1), 3);
            
            shareIntent.setType("video/*");
            // Row values for registering the video with the media store: title from the file name,
            // MIME type, path and size in bytes.
            ContentValues content = new ContentValues(4);
            content.put(MediaStore.Video.VideoColumns.TITLE, path.substring(path.lastIndexOf("/") + 1));
            content.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
            content.put(MediaStore.Video.Media.DATA, path);
            File file1 = new File(path);
            content.put(MediaStore.Video.Media.SIZE, file1.length());

            ContentResolver resolver = getContentResolver();
            Uri videoUri;
            // On one device model the insert is skipped and an existing media-store entry is
            // looked up directly.
            if (Build.MODEL.equals("ASUS_T00J"))
            {
                String videoUriString = getVideoContentUriFromFilePath(this, path);
                if (videoUriString != null)
                    videoUri = Uri.parse(videoUriString);
                else
                    videoUri = Uri.fromFile(file1);
            }
            else
            {
                try
                {
                    // Tries to add the video to the external collection, then the internal one. A
                    // null from the first insert moves on to the second.
                    videoUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, content);
                    if (videoUri == null)
                        videoUri = resolver.insert(MediaStore.Video.Media.INTERNAL_CONTENT_URI, content);
                }
                catch (IllegalArgumentException e)
                {
                    // the media store refuses the row: the file is shared as it is
                    videoUri = null;
                }
                // If neither insert gave a URI, an existing row for the same path is used, and
                // failing that a plain file URI.
                if (videoUri == null)
                {
                    String videoUriString = getVideoContentUriFromFilePath(this, path);
                    if (videoUriString != null)
                        videoUri = Uri.parse(videoUriString);
                    else
                        videoUri = Uri.fromFile(file1);
                }
            }

            UI_ModeMain.Log(TAG, "uri:" + videoUri, 3);
            shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        }
        return shareIntent;
    }
    
    public static String getVideoContentUriFromFilePath(Context ctx, String filePath)
    {
        // Looks the path up in three places in order: external videos, internal videos, then the
        // external file table. It returns the URI of the first row found, or null when none
        // matches.
        ContentResolver contentResolver = ctx.getContentResolver();
        long videoID = -1;
        Cursor cursor;
        Uri MediaUri;
        String[] columns;
        String whereclause;
        String[] whereargs;
 
        UI_ModeMain.Log(TAG, "Loading file " + filePath, 3);
 
        columns = new String[] { MediaStore.Video.Media._ID };
        whereclause = MediaStore.Video.Media.DATA + "=?";
        whereargs = new String[] { filePath };
 
        // Video contents uri
        MediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        UI_ModeMain.Log(TAG, "Find in MediaUri = " + MediaUri.toString(), 3);
 
        // DATA = ? matches the stored absolute path exactly, so a different spelling of the same
        // path finds nothing.
        cursor = contentResolver.query(MediaUri, columns, whereclause, whereargs, null);
 
        if (cursor.moveToFirst()) {
            int idColoumnIndex = cursor.getColumnIndex(columns[0]);
            videoID = cursor.getLong(idColoumnIndex);
            UI_ModeMain.Log(TAG, "Video ID is " + videoID, 3);
        }
        cursor.close();
 
        if (videoID != -1) {
			return MediaUri.toString() + "/" + videoID; 
        }
 
        // Internal Uri
        MediaUri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
        UI_ModeMain.Log(TAG, "Find in MediaUri = " + MediaUri.toString(), 3);
 
        cursor = contentResolver.query(MediaUri, columns, whereclause, whereargs, null);
 
        if (cursor.moveToFirst()) {
            int idColoumnIndex = cursor.getColumnIndex(columns[0]);
            videoID = cursor.getLong(idColoumnIndex);
            UI_ModeMain.Log(TAG, "Video ID is " + videoID, 3);
        }
        cursor.close();
 
        if (videoID != -1) {
			return MediaUri.toString() + "/" + videoID; 
        }
 
        // The third lookup searches the external file table with the same ID column name and path
        // filter.
        MediaUri = Uri.parse("content://media/external/file");
        UI_ModeMain.Log(TAG, "Find in MediaUri = " + MediaUri.toString(), 3);
 
        cursor = contentResolver.query(MediaUri, columns, whereclause, whereargs, null);
 
        if (cursor.moveToFirst()) {
            int idColoumnIndex = cursor.getColumnIndex(columns[0]);
            videoID = cursor.getLong(idColoumnIndex);
            UI_ModeMain.Log(TAG, "Video ID is " + videoID, 3);
        }
        cursor.close();
 
        if (videoID != -1) {
			return MediaUri.toString() + "/" + videoID;
        }
        return null;
    }
    
    // Return Video index or -1.
    // nCurrent: -1 for next from zero, otherwise return index next to current.
    private int findVideoIndex(int nCurrent, boolean bNext)
    {
        // Returns the nearest index in the chosen direction whose extension is not "jpg", or -1 if
        // there is none. Any non-jpg file counts as a video here.
        int result = -1;
        
        if(bNext)
        {
            // Forward search starts after nCurrent, so −1 starts at index 0. For [a.jpg, b.mov,
            // c.jpg, d.mp4], (−1, true) gives 1 and (1, true) gives 3.
            for(int i = nCurrent+1; i < modeMain.gsUI.sBrowse.listOriginalFilePath.size(); i++)
            {
                String path = modeMain.gsUI.sBrowse.listOriginalFilePath.get(i);
                String fileType = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
                if (!fileType.equals("jpg"))
                {
                    result = i;
                    break;
                }
            }
        }
        else
        {
            // Backward search starts before nCurrent. In the same list, (1, false) gives −1,
            // because index 0 is a jpg.
            for(int i = nCurrent-1; i >= 0; i--)
            {
                String path = modeMain.gsUI.sBrowse.listOriginalFilePath.get(i);
                String fileType = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
                if (!fileType.equals("jpg"))
                {
                    result = i;
                    break;
                }
            }
        }
        
        return result;
    }

    private int getExifInfo(String filePath)
    {
        // Returns the EXIF orientation tag, or −1 when the tag is missing or the file cannot be
        // read.
        int iOrientation = -1;
        try 
        {
            ExifInterface exif = new ExifInterface(filePath);
            iOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }
        
        return iOrientation;
    }
    
    private void checkLeftRightButton()
    {
        // Sets both arrows from the current index in one pass, using the same rules as
        // LeftButtonInit and RightButtonInit but without re-binding listeners.
        if(modeMain.bMovieShareMode)
        {
            int resultLeft = findVideoIndex(modeMain.gsUI.sBrowse.nBrowseIndex, false);
            if(resultLeft != -1)
            {
                leftButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWLEFT_UNSELECT));
                leftButton.setEnabled(true);
            }
            else
            {
                leftButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWLEFT_DISABLE));
                leftButton.setEnabled(false);
            }
            UI_ModeMain.Log(TAG, "nBrowseIndex : " + modeMain.gsUI.sBrowse.nBrowseIndex + " resultLeft " + resultLeft, 0);

            int resultRight = findVideoIndex(modeMain.gsUI.sBrowse.nBrowseIndex, true);
            if(resultRight != -1)
            {
                rightButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWRIGHT_UNSELECT));
                rightButton.setEnabled(true);
            }
            else
            {
                rightButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWRIGHT_DISABLE));
                rightButton.setEnabled(false);
            }
            UI_ModeMain.Log(TAG, "nBrowseIndex : " + modeMain.gsUI.sBrowse.nBrowseIndex + " resultRight " + resultRight, 0);
        }
        else
        {
            // Normal mode: the left arrow is off at index 0, and the right arrow is off at the
            // last index of the current list.
            if (modeMain.gsUI.sBrowse.nBrowseIndex == 0)
            {
                leftButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWLEFT_DISABLE));
                leftButton.setEnabled(false);
            }
            else
            {
                leftButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWLEFT_UNSELECT));
                leftButton.setEnabled(true);
            }

            if (modeMain.gsUI.sBrowse.nBrowseIndex == modeMain.gsUI.sBrowse.listOriginalFilePath.size() - 1)
            {
                rightButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWRIGHT_DISABLE));
                rightButton.setEnabled(false);
            }
            else
            {
                rightButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.BROWSE_SINGLE_ARROWRIGHT_UNSELECT));
                rightButton.setEnabled(true);
            }
        }
    }
    
    private void SNS_ShareDialog(final Intent intent)
    {
        // Confirmation shown before sharing. It cannot be dismissed with the back key, and only
        // its OK button continues.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // 设置对话框消息
        dialogBuilder.setMessage(R.string.sns_share_hint);
        // 设置对话框标题
        dialogBuilder.setTitle("");
        // 设置是否可用Cancel按钮关闭对话框
        dialogBuilder.setCancelable(false);
        // 设置对话框“确定”按钮监听事件
        dialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialoginterface, int i)
            {
                // OK starts the send intent directly with request code 2, which onActivityResult
                // receives and ignores.
                startActivityForResult(intent, 2);
            }
        });

        dialogBuilder.show();
    }
    
    private boolean bIsImageVertical()
    {
        // True for EXIF orientations of 90 or 270 degrees; message 1104 uses it to pick the
        // portrait exit button.
        if (Orientation == ExifInterface.ORIENTATION_ROTATE_90 || Orientation == ExifInterface.ORIENTATION_ROTATE_270)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    private void ResetAllScaleAndTranslate()
    {
        // Clears every carried scale, pivot and drag offset, so the next DrawImage shows the
        // picture at plain fit with no carry-over. It runs before each file change and when a
        // pinch goes below the fit scale.
        bNormalScaleForDisp = false;
        bDispScaleForNormal = false;
        
        bNormalTranslateForDisp = false;
        bDispTranslateForNormal = false;
        
        matrixRatioForDisp = 0f;
        realScaleRatio = 0f;
        realMatrixTranslate_X = 0f;
        realMatrixTranslate_Y = 0f;
        
        normalMidXForDisp = 0f;
        normalMidYForDisp = 0f;
        
        DispMidXForNormal = 0f;
        DispMidYForNormal = 0f;
    }
}
