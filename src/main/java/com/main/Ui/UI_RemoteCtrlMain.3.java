package com.main.Ui;
import com.main.Wifi.PTPIP_Structure.sDeviceStatus;

public class UI_RemoteCtrlMain extends UI_BaseActivity {

	private UI_ModeMain modeMain;
	private boolean bRecording = false;// 表示已按下影像模式

	private int InMenu = 0;// 已在选单中
	private int nSelectOption = 0;// 选单选项的图层ID

	// Worker loop: handles one action flag per pass; most failures (message 4353) end the loop
	public Runnable RemoteCtrlProcess = new Runnable () {

		@Override
		public void run () {
			while(!modeMain.bStopWorkingThread) {// !bStopWorkingThread代表執行緒沒有要結束
				if(modeMain.gsUI.lActionFlag == 0L) {
					try {
						Thread.sleep(20L);
					}
					catch (InterruptedException e) {
						UI_ModeMain.Log("EXILIM_RemoteCtrl", "RemoteCtrlProcess sleep Exception", 0);
						e.printStackTrace();
					}
				}
				else {
					UI_ModeMain.Log("EXILIM_RemoteCtrl", "RemoteCtrlProcess Flag: 0x"+Long.toHexString(modeMain.gsUI.lActionFlag), 0);
					if( (modeMain.gsUI.lActionFlag&0x20000L) > 0 ) {
						//Action Stop Flag On//查結束
						modeMain.gsUI.lActionFlag ^= 0x20000L;//Action Stop Flag Down
						modeMain.wifiControl.WiFi_PTPIP_Leave();

						if( modeMain.waitAction(260, 30L, 2000L) <= 0 ) {
							modeMain.sendUiMsg(1);
						}
						else {
							modeMain.sendUiMsg(4353);
							break;
						}
					}
					else if( (modeMain.gsUI.lActionFlag&1L) > 0 ) {
						//Action Start Flag On
						modeMain.gsUI.lActionFlag ^= 1L;//Action Start Flag Down
						modeMain.wifiControl.WiFi_openUDPsocket();

						boolean bSuccess = false;

						modeMain.wifiControl.WiFi_SetTimeout(10000);
						bSuccess = modeMain.wifiControl.WiFi_SetDSCRemoteControlMode(1);
						modeMain.wifiControl.WiFi_SetTimeout(0);

						if( !bSuccess ) {
							modeMain.sendUiMsg(4353);
							break;
						}
						else {
							if( getInitialDCSInfo() ) {
								modeMain.sendUiMsg(513);
							}
							else {
								modeMain.sendUiMsg(4353);
								break;
							}
						}
					}
					else if( (modeMain.gsUI.lActionFlag&2L) > 0 ) {
						//Action ShutterMode Flag On//快門模式
						modeMain.gsUI.lActionFlag ^= 2L;//Action ShutterMode Flag Down
						boolean bResult = false;
						if( modeMain.bRecType )
							bResult = modeMain.wifiControl.WiFi_SetDSCShutterMode(1);

						else {
							final int SERVER_SHUTTER_MODE[] = {1, 2, 3, 4, 5, 6, 7, 8};

							bResult = modeMain.wifiControl.WiFi_SetDSCShutterMode(SERVER_SHUTTER_MODE[modeMain.gsUI.sSetup.nShutterMode]);
						}

						if( bResult )
							modeMain.sendUiMsg(544);
						else {
							modeMain.sendUiMsg(4353);
							break;
						}
					}
					else if( (modeMain.gsUI.lActionFlag&8L) > 0 ) {
						//Action Start LiveView On
						modeMain.gsUI.lActionFlag ^= 8L;//Action Start LiveView Flag Down
						if( modeMain.wifiControl.WiFi_Send_PTPIPStartLiveView() ) {
							modeMain.wifiControl.WiFi_StartReceiveUDP();
							modeMain.wifiControl.WiFi_ResumeReceiveUDP();
							modeMain.sendUiMsg(514);
						}
						else {
							modeMain.sendUiMsg(4353);
							break;
						}

					}
					else if( (modeMain.gsUI.lActionFlag&0x10L) > 0 ) {
						//Action Stop LiveView Flag On
						modeMain.gsUI.lActionFlag ^= 0x10L;//Action Stop LiveView Flag Down
						if( modeMain.wifiControl.WiFi_Send_PTPIPStopLiveView()) {
							modeMain.wifiControl.WiFi_SleepReceiveUDP();

							if( modeMain.gsUI.nRemoteCtrlModeStatus != 518 &&
									!bRecording )
								modeMain.MakeSureWorkingThreadEnd(6);
						}
						else {
							modeMain.sendUiMsg(4353);
							break;
						}
					}
					else if( (modeMain.gsUI.lActionFlag&0x20L) > 0 ) {
						//Action Terminate Record Flag On
						modeMain.gsUI.lActionFlag ^= 0x20L;//Action Terminate Record Flag Down
						modeMain.wifiControl.WiFi_SetTimeout(20000);
						boolean bResult = modeMain.wifiControl.WiFi_RemoteControl_TerminateRecord();
						if( !bResult ) {
							modeMain.sendUiMsg(4353);
							break;
						}
						else {
							modeMain.wifiControl.WiFi_SetTimeout(0);
							if (downloadCaptureObject(false) > 0) {// Download Capture Video Thumbnail
								modeMain.sendUiMsg(4353);
								break;
							}
							else{
								sDeviceStatus deviceStatus = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
								if( deviceStatus != null ) {
									modeMain.gsUI.sSetup.nBattery = deviceStatus.BatteryLevel;// 更新相機電池資訊
									modeMain.gsUI.sSetup.nRemainNum = deviceStatus.RemainNum;// 更新相機剩餘拍攝張數資訊
									modeMain.gsUI.sSetup.nRemainVideoSec = deviceStatus.RemainVideoSec;// 更新相機剩餘錄影秒數資訊
									modeMain.gsUI.sSetup.nOpticalZoomStep = deviceStatus.OpticalZoomStep;// 更新光學變焦資訊
									modeMain.gsUI.sSetup.nDigitalZoomStep = deviceStatus.DigitalZoomStep;// 更新數位變焦資訊
									modeMain.gsUI.sSetup.nRemainDCFNum = deviceStatus.RemainDCFNum;//更新相機剩餘存儲空間資訊
									UI_ModeMain.Log("EXILIM_RemoteCtrl", "DSC RemainNum: " + modeMain.gsUI.sSetup.nRemainNum, 2);// 印出相機剩餘拍攝張數
									modeMain.sendUiMsg(537);
									modeMain.sendUiMsg(531);
								}
								else {
									modeMain.sendUiMsg(4353);
									break;
								}
							}
						}
					}
					else if( (modeMain.gsUI.lActionFlag&0x40L) > 0 ) {
						// ACTION_WIDE_START_FLAG stays set while zooming continues
						if( modeMain.gsUI.nRemoteCtrlModeStatus!=515
								|| modeMain.gsUI.sSetup.nDigitalZoomStep>=modeMain.gsUI.sSetup.nMaxDigitalZoomStep) {
							try {
								Thread.sleep(20L);
							}
							catch (InterruptedException e) {
								UI_ModeMain.Log("EXILIM_RemoteCtrl", "RemoteCtrlProcess sleep Exception", 0);
								e.printStackTrace();
							}
						}
						else {
							if( !modeMain.wifiControl.WiFi_RemoteControl_Zooming(1) ) {
								modeMain.sendUiMsg(4353);
								break;
							}
							else {
								sDeviceStatus deviceStatus = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
								if( deviceStatus != null ) {
									modeMain.gsUI.sSetup.nBattery = deviceStatus.BatteryLevel;// 更新相機電池資訊
									modeMain.gsUI.sSetup.nRemainNum = deviceStatus.RemainNum;// 更新相機剩餘拍攝張數資訊
									modeMain.gsUI.sSetup.nRemainVideoSec = deviceStatus.RemainVideoSec;// 更新相機剩餘錄影秒數資訊
									modeMain.gsUI.sSetup.nOpticalZoomStep = deviceStatus.OpticalZoomStep;// 更新光學變焦資訊
									modeMain.gsUI.sSetup.nDigitalZoomStep = deviceStatus.DigitalZoomStep;// 更新數位變焦資訊
									modeMain.gsUI.sSetup.nRemainDCFNum = deviceStatus.RemainDCFNum;//更新相機剩餘存儲空間資訊
									modeMain.sendUiMsg(539);
									modeMain.sendUiMsg(539);
									UI_ModeMain.Log("EXILIM_RemoteCtrl", "ACTION_WIDE_START_FLAG " + "DigitalZoomStep:" + modeMain.gsUI.sSetup.nDigitalZoomStep, 2);
								}
								else {
									modeMain.sendUiMsg(4353);
									break;
								}
							}
						}
					}
					else if( (modeMain.gsUI.lActionFlag&0x80L) > 0 ) {
						modeMain.gsUI.lActionFlag ^= 0x80L;
					}
					else if( (modeMain.gsUI.lActionFlag&0x100L) > 0 ) {
						if( modeMain.gsUI.nRemoteCtrlModeStatus!=515
								|| modeMain.gsUI.sSetup.nDigitalZoomStep<=0) {
							try {
								Thread.sleep(20L);
							}
							catch (InterruptedException e) {
								UI_ModeMain.Log("EXILIM_RemoteCtrl", "RemoteCtrlProcess sleep Exception", 0);
								e.printStackTrace();
							}
						}
						else {
							if( !modeMain.wifiControl.WiFi_RemoteControl_Zooming(-1) ) {
								modeMain.sendUiMsg(4353);
								break;
							}
							else {
								sDeviceStatus deviceStatus = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
								if( deviceStatus != null ) {
									modeMain.gsUI.sSetup.nBattery = deviceStatus.BatteryLevel;// 更新相機電池資訊
									modeMain.gsUI.sSetup.nRemainNum = deviceStatus.RemainNum;// 更新相機剩餘拍攝張數資訊
									modeMain.gsUI.sSetup.nRemainVideoSec = deviceStatus.RemainVideoSec;// 更新相機剩餘錄影秒數資訊
									modeMain.gsUI.sSetup.nOpticalZoomStep = deviceStatus.OpticalZoomStep;// 更新光學變焦資訊
									modeMain.gsUI.sSetup.nDigitalZoomStep = deviceStatus.DigitalZoomStep;// 更新數位變焦資訊
									modeMain.gsUI.sSetup.nRemainDCFNum = deviceStatus.RemainDCFNum;//更新相機剩餘存儲空間資訊
									modeMain.sendUiMsg(539);
									modeMain.sendUiMsg(539);
									UI_ModeMain.Log("EXILIM_RemoteCtrl", "ACTION_WIDE_START_FLAG " + "DigitalZoomStep:" + modeMain.gsUI.sSetup.nDigitalZoomStep, 2);
								}
								else {
									modeMain.sendUiMsg(4353);
									break;
								}
							}
						}
					}
					else if( (modeMain.gsUI.lActionFlag&0x200L) > 0 ) {
						modeMain.gsUI.lActionFlag ^= 0x200L;
					}
					else if( (modeMain.gsUI.lActionFlag&0x400L) > 0 ) {

						modeMain.gsUI.lActionFlag ^= 0x400L;
						if( setDscParameter(nSelectOption) ) {
							if( InMenu == 3 ) {
								if( nSelectOption == 0 ) {
									modeMain.sendUiMsg(566);
								}
							}
							else {
								modeMain.sendUiMsg(564);
							}

							sDeviceStatus deviceStatus = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
							if( deviceStatus != null ) {
								modeMain.gsUI.sSetup.nRemainNum = deviceStatus.RemainNum;// 更新相機剩餘拍攝張數資訊
								modeMain.gsUI.sSetup.nRemainNum = deviceStatus.RemainNum;// 更新相機剩餘拍攝張數資訊
								modeMain.gsUI.sSetup.nRemainVideoSec = deviceStatus.RemainVideoSec;// 更新相機剩餘錄影秒數資訊
								modeMain.gsUI.sSetup.nOpticalZoomStep = deviceStatus.OpticalZoomStep;// 更新光學變焦資訊
								modeMain.gsUI.sSetup.nDigitalZoomStep = deviceStatus.DigitalZoomStep;// 更新數位變焦資訊
								modeMain.gsUI.sSetup.nRemainDCFNum = deviceStatus.RemainDCFNum;//更新相機剩餘存儲空間資訊
								modeMain.sendUiMsg(537);
							}
							else {
								modeMain.sendUiMsg(4353);
								break;
							}
						}
						else {
							modeMain.sendUiMsg(4353);
							break;
						}
					}
					else if((modeMain.gsUI.lActionFlag&0x2000L) > 0 ) {
						//Action Photo Capture Flag Start
						modeMain.gsUI.lActionFlag ^= 0x2000L;//拍照関閉

						UI_ModeMain.Log("EXILIM_RemoteCtrl", "OriginalPath " + modeMain.gsUI.sBrowse.sOriginalPath, 1);

						modeMain.wifiControl.WiFi_RemoteControl_DoCapture(false, false, "");

						int nResult = modeMain.waitAction(519, 30L, 20000L);// 等待接收相機照片訊息

						if( nResult > 0 ) {
							if( (nResult == 1) || (nResult == 2) ) {
								modeMain.sendUiMsg(4353);
							}
							else if( nResult == 3 ) {
								modeMain.sendUiMsg(516, 500L);
							}
						}
						else {

							sDeviceStatus deviceStatus = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
							if( deviceStatus != null ) {
								modeMain.gsUI.sSetup.nBattery = deviceStatus.BatteryLevel;// 更新相機電池資訊
								modeMain.gsUI.sSetup.nRemainNum = deviceStatus.RemainNum;// 更新相機剩餘拍攝張數資訊
								modeMain.gsUI.sSetup.nRemainVideoSec = deviceStatus.RemainVideoSec;// 更新相機剩餘錄影秒數資訊
								modeMain.gsUI.sSetup.nOpticalZoomStep = deviceStatus.OpticalZoomStep;// 更新光學變焦資訊
								modeMain.gsUI.sSetup.nDigitalZoomStep = deviceStatus.DigitalZoomStep;// 更新數位變焦資訊
								modeMain.gsUI.sSetup.nRemainDCFNum = deviceStatus.RemainDCFNum;//更新相機剩餘存儲空間資訊

								modeMain.sendUiMsg(537);
								if( modeMain.gsUI.sSetup.nSyncSave == 1 )
									modeMain.sendUiMsg(517);
								else if( downloadCaptureObject(false)<=0 ) {
									modeMain.sendUiMsg(518, 100L);
								}
								else {
									modeMain.sendUiMsg(4353);
									break;
								}
							}
							else {
								modeMain.sendUiMsg(4353);
								break;
							}
						}
					}
					else if( (modeMain.gsUI.lActionFlag&0x800L) > 0 ) {
						//Action Video Capture Flag Start
						modeMain.gsUI.lActionFlag ^= 0x800L;//影像関閉
						if( !modeMain.wifiControl.WiFi_RemoteControl_InitiateRecord() ) {
							modeMain.sendUiMsg(4353);
							break;
						}
						else {
							if( modeMain.wifiControl.WiFi_Send_PTPIPStartLiveView() ) {
								modeMain.wifiControl.WiFi_StartReceiveUDP();
								modeMain.gsUI.nRemoteCtrlModeStatus = 515;
								modeMain.sendUiMsg(529, 1000L);
							}
							else {
								modeMain.sendUiMsg(4353);
								break;
							}
						}

					}
					else if( (modeMain.gsUI.lActionFlag&0x4000L) > 0 ) {
						//Action Capture Download Flag On
						modeMain.gsUI.lActionFlag ^= 0x4000L;
						if( downloadCaptureObject(true) <= 0 ) {
							modeMain.sendUiMsg(518);
						}
						else {
							modeMain.sendUiMsg(4353);
							break;
						}
					}
					else if( (modeMain.gsUI.lActionFlag&0x8000L) > 0 ) {
						modeMain.gsUI.lActionFlag ^= 0x8000L;//找相機
						modeMain.gsUI.sWifi.mDeviceSSID = modeMain.wifiControl.WiFi_GetDSCSSID();
						modeMain.gsUI.sWifi.mDevicePassword = modeMain.wifiControl.WiFi_GetDSCPassword();
						UI_ModeMain.Log("EXILIM_RemoteCtrl", "deviceSSID : " + modeMain.gsUI.sWifi.mDeviceSSID, 1);
						UI_ModeMain.Log("EXILIM_RemoteCtrl", "devicePassword : ****", 1);
						modeMain.sendUiMsg(22);
					}
					else if( (modeMain.gsUI.lActionFlag&0x10000L) > 0 ) {
						modeMain.gsUI.lActionFlag ^= 0x10000L;
						sDeviceStatus deviceStatus = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();

						if (deviceStatus != null) {
							modeMain.gsUI.sSetup.nBattery = deviceStatus.BatteryLevel;// 更新相機電池資訊
							modeMain.gsUI.sSetup.nRemainNum = deviceStatus.RemainNum;// 更新相機剩餘拍攝張數資訊
							modeMain.gsUI.sSetup.nRemainVideoSec = deviceStatus.RemainVideoSec;// 更新相機剩餘錄影秒數資訊
							modeMain.gsUI.sSetup.nOpticalZoomStep = deviceStatus.OpticalZoomStep;// 更新光學變焦資訊
							modeMain.gsUI.sSetup.nDigitalZoomStep = deviceStatus.DigitalZoomStep;// 更新數位變焦資訊
							modeMain.gsUI.sSetup.nRemainDCFNum = deviceStatus.RemainDCFNum;//更新相機剩餘存儲空間資訊

							UI_ModeMain.Log("EXILIM_RemoteCtrl", "DSC RemainNum:" + modeMain.gsUI.sSetup.nRemainNum + " BatteryLevel :"+
									modeMain.gsUI.sSetup.nBattery, 2);

							if(!modeMain.bRecType)
								modeMain.sendUiMsg(537);

						}
						else {
							modeMain.sendUiMsg(4353);
							break;
						}
					}
					else if( (modeMain.gsUI.lActionFlag&0x40000L)>0 ) {
						//Action End LiveView Flag On
						modeMain.gsUI.lActionFlag ^= 0x40000L;//Action End LiveView Flag Down
						modeMain.wifiControl.WiFi_SleepReceiveUDP();

						if( modeMain.gsUI.nRemoteCtrlModeStatus != 518 &&
								!bRecording )
							modeMain.MakeSureWorkingThreadEnd(4);
					}
					else if( (modeMain.gsUI.lActionFlag&0x80000L)>0 ) {
						//Action Set DSC Makeup Parameter Flag On
						modeMain.gsUI.lActionFlag ^= 0x80000L;//Action Set DSC Makeup Parameter Flag Down

						boolean bSuccess = setDscParameter(2); //Select Makeup Mode
						UI_ModeMain.Log("EXILIM_RemoteCtrl", "@@ ACTION_SET_DSC_MAKEUP_PARAMETER_FLAG @@", 1);
						if( !bSuccess ) {
							modeMain.sendUiMsg(4353);
							break;
						}
						else {
							sDeviceStatus deviceStatus = modeMain.wifiControl.WiFi_GetDSCDeviceStatus();
							if( deviceStatus != null ) {
								modeMain.gsUI.sSetup.nRemainNum = deviceStatus.RemainNum;// 更新相機剩餘拍攝張數資訊
								modeMain.gsUI.sSetup.nRemainNum = deviceStatus.RemainNum;// 更新相機剩餘拍攝張數資訊
								modeMain.gsUI.sSetup.nRemainVideoSec = deviceStatus.RemainVideoSec;// 更新相機剩餘錄影秒數資訊
								modeMain.gsUI.sSetup.nOpticalZoomStep = deviceStatus.OpticalZoomStep;// 更新光學變焦資訊
								modeMain.gsUI.sSetup.nDigitalZoomStep = deviceStatus.DigitalZoomStep;// 更新數位變焦資訊
								modeMain.gsUI.sSetup.nRemainDCFNum = deviceStatus.RemainDCFNum;//更新相機剩餘存儲空間資訊
								modeMain.sendUiMsg(537);
							}
							else {
								modeMain.sendUiMsg(4353);
								break;
							}
						}
					}
				}
			}
		}
	};
}
