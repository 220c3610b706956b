package com.main.Ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.main.Lib.OsdLib;
import com.main.Lib.UiDialog;
import com.main.gridloader.MainMenuAdapter;
import com.main.gridloader.VerticalSeekBar;

import jp.co.casio.exilimlink.R;

public class UI_RemoteCtrlMain extends UI_BaseActivity {

	private UI_ModeMain modeMain;
	private ImageView previewFrameDisp = null;
	private ImageView previewFrame = null;
	private LinearLayout mainMenuLayout = null;
	private LinearLayout subMenuLayout = null;
	private LinearLayout remotectrlDispLayout = null;
	private LinearLayout DispBtnLayout = null;
	private LinearLayout recordInfoDispLayout = null;
	private LinearLayout zoomLayout = null;
	private LinearLayout remoteChooseLayout = null;
	private LinearLayout remoteTypeSwitchLayout = null;
	private LinearLayout recordInfoLayout = null;
	private LinearLayout captureInfoLayout = null;
	private FrameLayout TimerCountBg = null;
	private FrameLayout TimerCountBgDisp = null;

	private VerticalSeekBar zoomSeekbar = null;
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
	private Button controlModeButton = null;
	private Button browseCameraModeButton = null;
	private Button browsePictureModeButton = null;
	private TextView timerCountTextDisp = null;
	private TextView timerCountText = null;
	private ListView optionMainListView = null;
	private MainMenuAdapter mainMenuAdapter = null;

	private boolean bRecording = false;
	private int InMenu = 0;

	private int nTimerCount = 0;
	Bitmap[] bm = new Bitmap [2];
	BitmapFactory.Options bmOpt = new BitmapFactory.Options();
	private int dispViewOrientation = 0;
	private WifiManager mWifiManager = null;
	private PowerManager.WakeLock wakeLock = null;

	private int currentTimerType = -1;

	private long recordTimeLimit = 0;
	private long decodeDiff = 0;
	// index of the live view buffer being filled
	int count = 0;

	private Handler RemoteCtrlHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what != 515)
				UI_ModeMain.Log("EXILIM_RemoteCtrl",
						"RemoteCtrlHandler_MSG: 0x"
								+ Integer.toHexString(msg.what),
						0);

			switch (msg.what) {
			case 1:
				if (modeMain.gsUI.sWifi.nStatus == 4)
					modeMain.gsUI.sWifi.nStatus = 0;

				FrameRateTimer(false);
				modeMain.wifiControl.UrgentCloseSocket();
				modeMain.stopCheckIdle();
				modeMain.CloseWifiCheckTimer();
				android.os.Process.killProcess(android.os.Process.myPid());
				break;
			case 2: {
				mWifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

				// Start WakeLock
				PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
				wakeLock = powerManager.newWakeLock(
						PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Lexiconda");
				wakeLock.acquire();

				modeMain = (UI_ModeMain) getApplication();
				modeMain.gsUI.nRemoteCtrlModeStatus = 0;
				modeMain.SetCurrentMode(UI_RemoteCtrlMain.this);
				modeMain.SetPreMode(null);
				modeMain.EndLayoutKey_Remote = 256L;

				if (modeMain.mPhoneManager == null) {
					modeMain.mPhoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					modeMain.mPhoneManager.listen(modeMain.mPhoneListener,
							PhoneStateListener.LISTEN_CALL_STATE);
				}

				UI_RemoteCtrl_UiInit();
				modeMain.gsUI.APP_MODE = 1;
				modeMain.wifiControl.WiFi_SetHandler(RemoteCtrlHandler,
						515, 0, 0, 0, 0, 0, 0, 0,
						51);
				FrameRateTimer(true);

				modeMain.gsUI.lActionFlag = 0;
				modeMain.WorkingThread = new Thread(RemoteCtrlProcess);
				modeMain.WorkingThread.start();
				modeMain.WorkingThread.setName("RemoteCtrlProcess");

				modeMain.startCheckIdle();
				modeMain.UI_DisableKey(268435455L);

				modeMain.sendUiMsg(535, 200L);
				break;
			}
			case 3:
				// switched back from browsing mode or remote display mode
				modeMain.EndLayoutKey_Remote = 256L;
				modeMain.startCheckIdle();
				UI_ModeMain.Log("EXILIM_RemoteCtrl", "modeMain.exitRemoteDisp= " + modeMain.exitRemoteDisp, 1);
				UI_ModeMain.Log("EXILIM_RemoteCtrl", "modeMain.remoteDisp= " + modeMain.remoteDisp, 1);
				if (modeMain.exitRemoteDisp == true
						&& modeMain.remoteDisp == false) {

					modeMain.exitRemoteDisp = false;
					modeMain.gsUI.nRemoteCtrlModeStatus = 0;

					modeMain.SetCurrentMode(UI_RemoteCtrlMain.this);
					modeMain.SetPreMode(null);
					modeMain.gsUI.APP_MODE = 1;
					modeMain.wifiControl.WiFi_SetHandler(RemoteCtrlHandler,
							515, 0, 0, 0, 0, 0, 0, 0,
							51);
					FrameRateTimer(true);

					modeMain.gsUI.lActionFlag = 0;
					modeMain.WorkingThread = new Thread(RemoteCtrlProcess);
					modeMain.WorkingThread.start();
					modeMain.WorkingThread.setName("RemoteCtrlProcess");

					modeMain.sendUiMsg(548);
				} else if (modeMain.exitRemoteDisp == false
						&& modeMain.remoteDisp == true) {

					modeMain.gsUI.nRemoteCtrlModeStatus = 0;
					modeMain.SetCurrentMode(UI_RemoteCtrlMain.this);
					modeMain.SetPreMode(null);
					modeMain.gsUI.APP_MODE = 1;
					modeMain.wifiControl.WiFi_SetHandler(RemoteCtrlHandler,
							515, 0, 0, 0, 0, 0, 0, 0,
							51);
					FrameRateTimer(true);

					modeMain.gsUI.lActionFlag = 0;
					modeMain.WorkingThread = new Thread(RemoteCtrlProcess);
					modeMain.WorkingThread.start();
					modeMain.WorkingThread.setName("RemoteCtrlProcess");

					modeMain.sendUiMsg(569);
				}

				if (modeMain.gsUI.sWifi.nStatus == 0) {
					modeMain.wifiControl.UrgentCloseSocket();

					// show warning dialog
					UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this,
							true, false, null, getResources()
									.getString(R.string.connect_offline),
							getResources().getString(R.string.ok),
							50);
				}
				break;
			case 4:
				if (modeMain.remoteDisp) {
					previewFrame.setImageBitmap(null);
					previewFrameDisp.setImageBitmap(null);
					startActivity(modeMain.gsUI.intent);
				}
				break;
			case 6:// turn to other modes
				// Stop thread and release handler because class isn't yet
				// changed
				modeMain.SetCurrentMode(null);

				// Temporarily disable all buttons before change activity to
				// avoid button response
				shutterButton.setEnabled(false);
				controlModeButton.setEnabled(false);
				browseCameraModeButton.setEnabled(false);
				browsePictureModeButton.setEnabled(false);
				settingButton.setEnabled(false);
				mirrorButton.setEnabled(false);
				dispButton.setEnabled(false);
				zoomButton.setEnabled(false);
				exitDispButtonPort.setEnabled(false);
				shutterDispPortButton.setEnabled(false);
				if (teleButton != null)
					teleButton.setEnabled(false);
				if (wideButton != null)
					wideButton.setEnabled(false);
				thumbButton.setEnabled(false);

				FrameRateTimer(false);

				// turn off UDP connection only if moving from RC to home
				if (modeMain.EndLayoutKey_Remote == 256L)
					modeMain.wifiControl.UrgentCloseSocket();

				modeMain.gsUI.nRemoteCtrlModeStatus = 3;

				if (!modeMain.bBeforeActivityNotDeatroy) {
					modeMain.bBeforeActivityNotDeatroy = true;
					// End WakeLock
					wakeLock.release();
					startActivity(modeMain.gsUI.intent);
					finish();
					break;
				}
				// previous activity still alive: retry later
				UI_sendMsg(6, 100L);
				break;
			case 16: {
				FrameRateTimer(false);
				modeMain.bRecType = false;
				modeMain.wifiControl.WiFi_closeUDPsocket();
				modeMain.gsUI.nRemoteCtrlModeStatus = 520;
				modeMain.gsUI.intent = new Intent();
				modeMain.gsUI.intent.setClass(UI_RemoteCtrlMain.this, UI_BrowseLocalMultiMain.class);
				modeMain.MakeSureWorkingThreadEnd(6);
				break;
			}
			case 18: {
				FrameRateTimer(false);
				modeMain.bRecType = false;
				modeMain.wifiControl.WiFi_closeUDPsocket();
				modeMain.gsUI.nRemoteCtrlModeStatus = 520;
				modeMain.gsUI.intent = new Intent();
				modeMain.gsUI.intent.setClass(UI_RemoteCtrlMain.this, UI_BrowseDSCMultiMain.class);

				modeMain.gsUI.lActionFlag |= 0x10L;
				break;
			}
			case 20: {
				FrameRateTimer(false);
				modeMain.bRecType = false;
				modeMain.wifiControl.WiFi_closeUDPsocket();
				modeMain.gsUI.nRemoteCtrlModeStatus = 520;
				modeMain.gsUI.intent = new Intent();
				modeMain.gsUI.intent.setClass(UI_RemoteCtrlMain.this, UI_BrowseLocalMultiMain.class);

				modeMain.gsUI.lActionFlag |= 0x10L;
				break;
			}
			case 22: {
				FrameRateTimer(false);
				modeMain.bRecType = false;
				modeMain.wifiControl.WiFi_closeUDPsocket();
				modeMain.gsUI.nRemoteCtrlModeStatus = 520;
				modeMain.gsUI.intent = new Intent();
				modeMain.gsUI.intent.setClass(UI_RemoteCtrlMain.this, UI_WLANSettingMain.class);

				modeMain.gsUI.lActionFlag |= 0x10L;
				break;
			}
			case 35:
				modeMain.gsUI.nRemoteCtrlModeStatus = 4;
				modeMain.gsUI.lActionFlag |= 0x20000L;
				break;
			case 36:
				if ((modeMain.gsUI.lActionFlag & 0x10000L) == 0)
					modeMain.gsUI.lActionFlag |= 0x10000L;
				break;
			case 37:
				modeMain.gsUI.lActionFlag |= 0x8000L;
				break;
			case 50:
				UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null,
								getResources().getString(R.string.connect_to_camera_hint),
										getResources().getString(R.string.ok),
										16);
				break;
			case 51:
				if (modeMain.wifiControl.getDisconnectHint() == 1) {
					UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null, getResources().getString(R.string.overheating), getResources().getString(R.string.ok), 0);
				} else if (modeMain.wifiControl.getDisconnectHint() == 2) {
					UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null, getResources().getString(R.string.battery_low), getResources().getString(R.string.ok), 0);
				} else if (modeMain.wifiControl.getDisconnectHint() == 3) {
					UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null, getResources().getString(R.string.high_tempture), getResources().getString(R.string.ok), 0);
				}
				break;
			case 513:
				if (modeMain.bRecType) {
					recordInfoLayout.setVisibility(View.VISIBLE);
					captureInfoLayout.setVisibility(View.INVISIBLE);
					updateRecordInfo(false, 0, modeMain.gsUI.sSetup.nRemainVideoSec);
				} else {
					recordInfoLayout.setVisibility(View.INVISIBLE);
					captureInfoLayout.setVisibility(View.VISIBLE);
					updateCaptureInfo();
				}
				if (!modeMain.bCardError) {
					if (Is_MemoryFull())
						UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null, getResources().getString(R.string.memory_full),
								getResources().getString(R.string.ok), 0);
					else if (Is_DCFFull())
						UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null, getResources().getString(R.string.folder_not_create),
								getResources().getString(R.string.ok), 0);
				}
				modeMain.gsUI.nRemoteCtrlModeStatus = 514;
				modeMain.gsUI.lActionFlag |= 8L;
				break;
			case 514:
				modeMain.gsUI.nRemoteCtrlModeStatus = 515;
				previewWaitBar.setVisibility(View.INVISIBLE);
				previewWaitBarDisp.setVisibility(View.INVISIBLE);
				modeMain.sendUiMsg(515);
				modeMain.UI_EnableKey(268435455L);
				break;
			case 515: {
				if (modeMain.gsUI.nRemoteCtrlModeStatus != 515
						&& modeMain.gsUI.nRemoteCtrlModeStatus != 521
						&& modeMain.gsUI.nRemoteCtrlModeStatus != 522)
					break;

				bmOpt.inSampleSize = 1;
				bmOpt.inPurgeable = true;
				bmOpt.inInputShareable = true;
				try {
					BitmapFactory.Options.class.getField("inNativeAlloc")
							.setBoolean(bmOpt, true);
				} catch (IllegalArgumentException | SecurityException | IllegalAccessException | NoSuchFieldException e2) {
					// the field does not exist on every platform version
				}

				byte[] tempImageBuffer = modeMain.wifiControl.WiFi_GetLiveBitmapBuffer();
				int tempImageBufferLength = modeMain.wifiControl.WiFi_GetLiveBitmapBufferLength();

				dispViewOrientation = 0;
				dispViewOrientation = modeMain.wifiControl.WiFi_GetLiveOrientation();
				modeMain.wifiControl.WiFi_SetLiveBitmapBufferNull();
				if (tempImageBuffer != null) {

					// decodeByteArray decodes the byte array data and returns
					// the Bitmap object; the decode time is accumulated
					long decodeStart = System.currentTimeMillis();
					bm[count] = BitmapFactory.decodeByteArray(tempImageBuffer, 0, tempImageBufferLength, bmOpt);
					long decodeEnd = System.currentTimeMillis();
					decodeDiff += decodeEnd - decodeStart;
					modeMain.wifiControl.WiFi_SleepReceiveUDP();

					// Flip Image Preview if enabled
					if (modeMain.gsUI.sSetup.bMirrorImage)
						bm[count] = MirrorDecode(bm[count]);
					if (modeMain.remoteDisp
							&& bIsVerticalImage(dispViewOrientation)) {
						bm[count] = MinZoomDecode(bm[count]);
						previewFrameDisp.setImageBitmap(bm[count]);
						previewFrameDisp.invalidate();
						previewFrame.setImageBitmap(null);
					} else if (modeMain.remoteDisp
							&& !bIsVerticalImage(dispViewOrientation)) {

						modeMain.EndLayoutKey_Remote = 32768L;
						modeMain.sendUiMsg(546);
					} else {
						previewFrame.setImageBitmap(bm[count]);
						previewFrame.invalidate();
						previewFrameDisp.setImageBitmap(null);
					}
					count = (count + 1) % 2;

					if (bm[count] != null) {
						if (!bm[count].isRecycled())
							bm[count].recycle();
						bm[count] = null;
					} else
						UI_ModeMain.Log("EXILIM_RemoteCtrl", "decode error!!",
								1);

					modeMain.wifiControl.WiFi_ResumeReceiveUDP();

					if (modeMain.liveViewFrameCount % 150 != 0
							&& modeMain.liveViewFrameCount % 5 == 0) {
						System.gc();
					}
					modeMain.liveViewFrameCount++;
				} else {
					modeMain.wifiControl.WiFi_ResumeReceiveUDP();
					UI_ModeMain
							.Log("EXILIM_RemoteCtrl", "WiFi_LiveBitmap() null", 2);
				}
				break;
			}
			case 516:
				UI_ModeMain.Log("EXILIM_RemoteCtrl", "REMOTE_CTRL_SHUTTER RemainNumber:"
						+ modeMain.wifiControl.stateMachine.WifiParam.u32_RC_RemainNum
						+ " timer option:"
						+ modeMain.gsUI.sSetup.nTimerType,
						1);

				// If during countdown -> Abort countdown process
				if (modeMain.gsUI.nRemoteCtrlModeStatus == 522) {
					modeMain.gsUI.nRemoteCtrlModeStatus = 515;

					// Stop countdown counter
					RemoteCtrlHandler
							.removeMessages(523);
					ShutterSelfTimer(false);
					TimerCountBg.setVisibility(View.INVISIBLE);
					TimerCountBgDisp.setVisibility(View.INVISIBLE);
					timerCountText.setVisibility(View.INVISIBLE);
					timerCountTextDisp.setVisibility(View.INVISIBLE);

					// Clean up and init record and capture status
					nTimerCount = 0;
					currentTimerType = -1;

					// Set buttons back to clickable
					setAllButtonEnable();
					modeMain.UI_EnableKey(268435455L);
				} else {
					// Set countdown timer for various types
					nTimerCount = 0;
					if (modeMain.gsUI.sSetup.nTimerType == 1) {
						nTimerCount = 5;
					}

					// Start countdown
					if (nTimerCount > 0) {
						TimerCountBg.setVisibility(View.VISIBLE);
						TimerCountBgDisp.setVisibility(View.VISIBLE);
						timerCountText.setText("");
						timerCountText.setVisibility(View.VISIBLE);
						timerCountTextDisp.setText("");
						timerCountTextDisp.setVisibility(View.VISIBLE);

						setAllButtonDisable();
						modeMain.gsUI.nRemoteCtrlModeStatus = 522;
						modeMain.UI_EnableKey(4194304L);
						modeMain.sendUiMsg(523);

						ShutterSelfTimer(true);
					} else {
						modeMain.gsUI.nRemoteCtrlModeStatus = 518;
						// Display Progress Spinner
						UiDialog.ProgressSpinnerDialog(UI_RemoteCtrlMain.this,
								true, false, getResources()
										.getString(R.string.capturing));

						modeMain.gsUI.lActionFlag |= 0x2000L
								| 0x10L;
					}
				}
				break;
			case 517:
				// Display Progress Spinner
				UiDialog.ProgressSpinnerDialog(UI_RemoteCtrlMain.this, true,
						false, getResources()
								.getString(R.string.download));

				modeMain.gsUI.nRemoteCtrlModeStatus = 519;
				modeMain.gsUI.lActionFlag |= 0x4000L;
				break;
			case 518:
				modeMain.gsUI.sWifi.bHaveImg = true;
				previewFrame.setImageBitmap(null);
				previewWaitBar.setVisibility(View.VISIBLE);
				previewFrameDisp.setImageBitmap(null);
				previewWaitBarDisp.setVisibility(View.VISIBLE);

				UiDialog.ProgressSpinnerDialog(UI_RemoteCtrlMain.this, false,
						false, "");
				modeMain.gsUI.nRemoteCtrlModeStatus = 514;
				shutterButtonInit();
				warningMsgTextInit();

				if(Is_MemoryFull())
					UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null, getResources().getString(R.string.memory_full),
							getResources().getString(R.string.ok), 0);
				modeMain.sendUiMsg(513);
				break;
			case 519:
				modeMain.gsUI.lActionFlag |= 0x40L;
				break;
			case 520:
				if ((modeMain.gsUI.lActionFlag & 0x40L) > 0) {
					modeMain.gsUI.lActionFlag ^= 0x40L;
					modeMain.UI_EnableKey(268435455L);
				}
				break;
			case 521:
				modeMain.gsUI.lActionFlag |= 0x100L;
				break;
			case 522:
				if ((modeMain.gsUI.lActionFlag & 0x100L) > 0) {
					modeMain.gsUI.lActionFlag ^= 0x100L;
					modeMain.UI_EnableKey(268435455L);
				}
				break;
			case 523:
				// Update Counter
				if (modeMain.gsUI.nRemoteCtrlModeStatus == 522) {
					timerCountText.setText("" + nTimerCount);
					timerCountTextDisp.setText("" + nTimerCount);

					// If count down counter becomes 0 -> Instantly initiate
					// shoot
					if (nTimerCount == 0) {
						TimerCountBg.setVisibility(View.INVISIBLE);
						TimerCountBgDisp.setVisibility(View.INVISIBLE);
						timerCountText.setVisibility(View.INVISIBLE);
						timerCountTextDisp.setVisibility(View.INVISIBLE);

						ShutterSelfTimer(false);
						if (modeMain.bRecType) {
							modeMain.gsUI.nRemoteCtrlModeStatus = 523;
							bRecording = true;
							modeMain.gsUI.lActionFlag |= 0x10L;
							modeMain.gsUI.lActionFlag |= 0x800L;
							modeMain.gsUI.sSetup.nRecTimerType = 0;

						} else {
							modeMain.UI_DisableKey(4194304L);
							setAllButtonEnable();

							// Display Progress Spinner
							modeMain.gsUI.nRemoteCtrlModeStatus = 518;
							UiDialog.ProgressSpinnerDialog(UI_RemoteCtrlMain.this,
									true, false, getResources()
											.getString(R.string.capturing));

							modeMain.gsUI.lActionFlag |= 0x2000L
									| 0x10L;
							modeMain.gsUI.sSetup.nTimerType = 0;
						}
					}
				}
				break;
			case 524:
				UiDialog.WarnMsg(UI_RemoteCtrlMain.this, false, false, null, null);
				modeMain.UI_EnableKey(268435455L);
				break;
			case 528:

				if (modeMain.remoteDisp) {
					recordInfoDispLayout.setVisibility(View.VISIBLE);
					UI_ModeMain.Log("EXILIM_RemoteCtrl", "nRemainVideoSec : " + modeMain.gsUI.sSetup.nRemainVideoSec, 1);
					updateRecordInfoDisp(true, modeMain.playTime, modeMain.gsUI.sSetup.nRemainVideoSec);
				}

				if(modeMain.gsUI.sSetup.nRemainVideoSec > 0)
				{
					RecordSetAllButtonDisable();
					if (modeMain.gsUI.nRemoteCtrlModeStatus == 522) {
						modeMain.gsUI.nRemoteCtrlModeStatus = 515;

						// Stop Count Down counter
						RemoteCtrlHandler
								.removeMessages(523);
						ShutterSelfTimer(false);
						TimerCountBg.setVisibility(View.INVISIBLE);
						TimerCountBgDisp.setVisibility(View.INVISIBLE);
						timerCountText.setVisibility(View.INVISIBLE);
						timerCountTextDisp.setVisibility(View.INVISIBLE);
						nTimerCount = 0;
						currentTimerType = -1;

						RecordSetAllButtonEnable();
						modeMain.UI_EnableKey(268435455L);
					} else {
						if (modeMain.gsUI.sSetup.nRecTimerType == 1)
							nTimerCount = 5;

						if (nTimerCount > 0) {
							TimerCountBg.setVisibility(View.VISIBLE);
							TimerCountBgDisp.setVisibility(View.VISIBLE);
							timerCountText.setText("");
							timerCountText.setVisibility(View.VISIBLE);
							timerCountTextDisp.setText("");
							timerCountTextDisp.setVisibility(View.VISIBLE);

							modeMain.gsUI.nRemoteCtrlModeStatus = 522;
							modeMain.UI_EnableKey(4194304L);

							modeMain.sendUiMsg(523);
							ShutterSelfTimer(true);
						} else {
							modeMain.gsUI.nRemoteCtrlModeStatus = 523;
							bRecording = true;
							modeMain.gsUI.lActionFlag |= 0x10L;
							modeMain.gsUI.lActionFlag |= 0x800L;

						}
					}
				} else {
					modeMain.UI_EnableKey(268435455L);
				}
				break;
			case 529:
				modeMain.gsUI.nRemoteCtrlModeStatus = 515;
				modeMain.UI_EnableKey(268435455L);

				updateRecordInfo(true, 0, modeMain.gsUI.sSetup.nRemainVideoSec);
				updateRecordInfoDisp(true, 0, modeMain.gsUI.sSetup.nRemainVideoSec);
				UI_ModeMain.Log("EXILIM_RemoteCtrl", "recordTimeLimit :" + recordTimeLimit, 1);

				recordTimeLimit = modeMain.gsUI.sSetup.nRemainVideoSec;
				RC_SetRecordingTimer(true);
				break;
			case 530:
				RC_SetRecordingTimer(false);
				recordInfoDispLayout.setVisibility(View.INVISIBLE);
				modeMain.UI_DisableKey(268435455L);
				UiDialog.ProgressSpinnerDialog(UI_RemoteCtrlMain.this, true,
						false, getResources()
								.getString(R.string.recording_done));

				modeMain.gsUI.nRemoteCtrlModeStatus = 524;
				modeMain.gsUI.lActionFlag |= 0x10L;
				modeMain.gsUI.lActionFlag |= 0x20L;
				break;
			case 531:
				updateRecordInfo(false, modeMain.playTime, modeMain.gsUI.sSetup.nRemainVideoSec);

				modeMain.gsUI.sWifi.bHaveImg = true;
				bRecording = false;
				RecordSetAllButtonEnable();
				shutterButtonInit();
				warningMsgTextInit();
				modeMain.UI_EnableKey(268435455L);
				UiDialog.ProgressSpinnerDialog(UI_RemoteCtrlMain.this, false, false, "");
				if(Is_MemoryFull())
					UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null, getResources().getString(R.string.memory_full),
							getResources().getString(R.string.ok), 0);
				modeMain.gsUI.lActionFlag |= 8L;
				break;
			case 532:
				if (modeMain.bRecType) {
					modeMain.bRecType = false;
					recordInfoLayout.setVisibility(View.INVISIBLE);
					captureInfoLayout.setVisibility(View.VISIBLE);
					remoteTypeSwitchLayout.setBackgroundDrawable(OsdLib
							.GetBitmap(OsdLib.ID.REMOTE_CONTROL_LAYOUT_SHUTTER));
					remoteChooseLayout.setBackgroundDrawable(OsdLib
							.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SETTINGCHOOSE_SHUTTER_BG));

				} else {
					modeMain.bRecType = true;
					recordInfoLayout.setVisibility(View.VISIBLE);
					captureInfoLayout.setVisibility(View.INVISIBLE);
					remoteTypeSwitchLayout.setBackgroundDrawable(OsdLib
							.GetBitmap(OsdLib.ID.REMOTE_CONTROL_LAYOUT_VIDEO));
					remoteChooseLayout.setBackgroundDrawable(OsdLib
							.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SETTINGCHOOSE_MOVIE_BG));

					UI_ModeMain.Log("EXILIM_RemoteCtrl", "nRemainVideoSec : " + modeMain.gsUI.sSetup.nRemainVideoSec, 1);
					updateRecordInfo(false, modeMain.playTime, modeMain.gsUI.sSetup.nRemainVideoSec);
				}
				dispButtonInit();
				zoomButtonInit();
				shutterButtonInit();
				warningMsgTextInit();

				modeMain.gsUI.lActionFlag |= 2L;
				break;
			case 533:
				modeMain.gsUI.nRemoteCtrlModeStatus = 521;
				modeMain.gsUI.lActionFlag |= 0x400L;
				break;
			case 534:
				updateThumbnail();
				break;
			case 535:
				modeMain.gsUI.nRemoteCtrlModeStatus = 513;
				modeMain.gsUI.lActionFlag |= 1L;
				break;
			case 537:
				if (modeMain.bRecType) {
					updateRecordInfo(false, modeMain.playTime, modeMain.gsUI.sSetup.nRemainVideoSec);
				} else if (nTimerCount == 0) {
					updateCaptureInfo();
					shutterButtonInit();
				}
				warningMsgTextInit();
				break;
			case 538:
				updateRecordInfo(true, modeMain.playTime, modeMain.gsUI.sSetup.nRemainVideoSec);
				updateRecordInfoDisp(true, modeMain.playTime, modeMain.gsUI.sSetup.nRemainVideoSec);
				// stop when the time limit is reached, or after 15 s when nRecordingTime is 0
				if (modeMain.playTime < recordTimeLimit
						&& (modeMain.gsUI.sSetup.nRecordingTime != 0
						|| modeMain.playTime != 15L))
					break;
				UI_ModeMain.Log("EXILIM_RemoteCtrl",
						"recordTimeLimit :" + recordTimeLimit + " playTime :"
						+ modeMain.playTime + " sSetup.nRecordingTime :"
						+ modeMain.gsUI.sSetup.nRecordingTime, 1);
				RC_SetRecordingTimer(false);
				modeMain.sendUiMsg(530);
				break;
			case 539:
				if (modeMain.gsUI.sSetup.nDZoom == 0)
					zoomSeekbar
							.setPosition(100
									- ((modeMain.gsUI.sSetup.nOpticalZoomStep + modeMain.gsUI.sSetup.nDigitalZoomStep) * 100 / (modeMain.gsUI.sSetup.nMaxOpticalZoomStep + modeMain.gsUI.sSetup.nMaxDigitalZoomStep)));
				else
					zoomSeekbar
							.setPosition(100
									- modeMain.gsUI.sSetup.nOpticalZoomStep
									* 100
									/ modeMain.gsUI.sSetup.nMaxOpticalZoomStep);
				break;
			case 542:
				modeMain.sendUiMsg(516);
				break;
			case 544:
				modeMain.UI_EnableKey(268435455L);
				if (Is_MemoryFull() && !modeMain.bCardError)
					UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null, getResources().getString(R.string.memory_full),
							getResources().getString(R.string.ok), 0);
				break;
			case 545:
				modeMain.gsUI.nRemoteCtrlModeStatus = 515;
				InMenu = 0;
				modeMain.UI_EnableKey(268435455L);
				break;
			case 546: {
				modeMain.SetPreMode(UI_RemoteCtrlMain.this);
				modeMain.remoteDisp = true;
				modeMain.UI_DisableKey(268435455L);
				FrameRateTimer(false);
				modeMain.gsUI.nRemoteCtrlModeStatus = 1;
				modeMain.gsUI.intent = new Intent();
				// Change class to RemoteCtrlDisp

				modeMain.gsUI.intent
						.setClass(UI_RemoteCtrlMain.this,
								UI_RemoteCtrlMainDisp.class);

				modeMain.gsUI.lActionFlag |= 0x40000L;
				break;
			}
			case 547:
				if (modeMain.remoteDisp) {
					modeMain.UI_EnableKey(16384L);
					modeMain.UI_EnableKey(8192L);
					modeMain.UI_EnableKey(1L);

					dispViewOrientation = 0;
					dispViewOrientation = modeMain.wifiControl.WiFi_GetLiveOrientation();
					if (bIsVerticalImage(dispViewOrientation)) {
						setAllButtonDisable();
						shutterButton.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_SHUTTER_KEY_DISABLE));
						shutterButton.setEnabled(false);
						shutterDispPortButtonInit();
						remotectrlDispLayout.setVisibility(View.VISIBLE);
						DispBtnLayout.setVisibility(View.VISIBLE);
						previewFrameDisp.setVisibility(View.VISIBLE);
						modeMain.sendUiMsg(515);
					} else {
						modeMain.EndLayoutKey_Remote = 32768L;
						modeMain.sendUiMsg(546);
					}
				} else {
					modeMain.UI_EnableKey(268435455L);
					remotectrlDispLayout.setVisibility(View.INVISIBLE);
					DispBtnLayout.setVisibility(View.INVISIBLE);
					setAllButtonEnable();
					shutterButtonInit();
					shutterButton.setEnabled(true);

					modeMain.sendUiMsg(515);
				}
				break;
			case 548:
				modeMain.wifiControl.WiFi_ResumeReceiveUDP();
				shutterDispPortButtonInit();
				remotectrlDispLayout.setVisibility(View.INVISIBLE);
				DispBtnLayout.setVisibility(View.INVISIBLE);
				previewFrameDisp.setVisibility(View.INVISIBLE);
				// memory full notification unnecessary if card error
				if (!modeMain.bCardError) {
					if (Is_MemoryFull())
						UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null, getResources().getString(R.string.memory_full),
								getResources().getString(R.string.ok), 0);
					else if (Is_DCFFull())
						UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null, getResources().getString(R.string.folder_not_create),
								getResources().getString(R.string.ok), 0);
				}
				modeMain.sendUiMsg(514);
				break;
			case 549:
			{
				if (modeMain.gsUI.sSetup.nShutterMode != 0)
				{
					modeMain.gsUI.sSetup.nMakeup = 0;
					mainMenuAdapter.setMakeupOff(2);
					mainMenuAdapter.update();
				}
				else
				{
					mainMenuAdapter.resetMakeup();
					mainMenuAdapter.update();
				}
				modeMain.gsUI.lActionFlag |= 0x80000L;
				break;
			}
			case 560:// press option button
				InMenu = 1;
				initMainMenuView();
				optionMainListView.setEnabled(true);
				mainMenuLayout.setVisibility(View.VISIBLE);
				modeMain.UI_EnableKey(2097153L);
				break;
			case 561:// exit top bar
				modeMain.gsUI.nRemoteCtrlModeStatus = 515;
				InMenu = 0;
				mainMenuLayout.setVisibility(View.INVISIBLE);
				modeMain.UI_EnableKey(268435455L);
				break;
			case 563:// enter top bar
				modeMain.gsUI.nRemoteCtrlModeStatus = 515;
				zoomButtonInit();
				InMenu = 1;
				if (!modeMain.bRecType) {
					recordInfoLayout.setVisibility(View.INVISIBLE);
					captureInfoLayout.setVisibility(View.VISIBLE);
					updateCaptureInfo();
				}
				subMenuLayout.setVisibility(View.INVISIBLE);
				mainMenuAdapter.setUnPress();
				mainMenuAdapter.update();
				modeMain.UI_EnableKey(2097153L);
				optionMainListView.setEnabled(true);
				break;
			case 564:
				modeMain.gsUI.nRemoteCtrlModeStatus = 515;
				InMenu = 0;
				if (modeMain.bRecType) {
					updateRecordInfo(false, 0, modeMain.gsUI.sSetup.nRemainVideoSec);
				} else {
					updateCaptureInfo();
				}
				mainMenuLayout.setVisibility(View.INVISIBLE);
				subMenuLayout.setVisibility(View.INVISIBLE);
				modeMain.UI_EnableKey(268435455L);
				break;
			case 567:// enter zoom bar
				InMenu = 4;
				zoombarLayoutInit();
				zoomLayout.setVisibility(View.VISIBLE);
				modeMain.UI_EnableKey(92274689L);
				break;
			case 568:// exit zoom bar
				InMenu = 0;
				zoomLayout.setVisibility(View.INVISIBLE);
				modeMain.UI_EnableKey(268435455L);
				break;
			case 569:
				modeMain.wifiControl.WiFi_ResumeReceiveUDP();
				shutterDispPortButtonInit();
				remotectrlDispLayout.setVisibility(View.VISIBLE);
				DispBtnLayout.setVisibility(View.VISIBLE);
				previewFrameDisp.setVisibility(View.VISIBLE);
				if (!modeMain.bCardError) {
					if (Is_MemoryFull())
						UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null, getResources().getString(R.string.memory_full),
								getResources().getString(R.string.ok), 0);
					else if (Is_DCFFull())
						UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this, true, false, null, getResources().getString(R.string.folder_not_create),
								getResources().getString(R.string.ok), 0);
				}
				modeMain.sendUiMsg(514);
				break;
			case 4353:
				if (modeMain.gsUI.sWifi.nStatus == 4) {
					RC_SetRecordingTimer(false);
					modeMain.EndLayoutKey_Remote = 64L;
					modeMain.gsUI.sWifi.nStatus = 0;
					modeMain.wifiControl.UrgentCloseSocket();
					modeMain.WifiDetectThread = null;
					modeMain.stopCheckIdle();
					modeMain.wifiControl.WiFi_closeUDPsocket();
					UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this,
							true, false, null,
							getResources().getString(R.string.connect_offline),
							getResources().getString(R.string.ok),
							50);
				}
				break;
			case 4357:
				UiDialog.DialogWithSingleButton(UI_RemoteCtrlMain.this,
						true, false, null,
						getResources().getString(R.string.massstorage_hint),
						getResources().getString(R.string.ok),
						1, true);
				modeMain.UI_DisableKey(268435455L);
				break;
			default:
				break;
			}
		}

	};

}
