package com.main.Ui;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.main.Lib.OsdLib;

import jp.co.casio.exilimlink.R;

public class UI_RemoteCtrlMain extends UI_BaseActivity{
	private UI_ModeMain modeMain;

	private FrameLayout recordPointDisp = null;
	private FrameLayout [] recordTimeDispFrames = null; // digits of the elapsed record time

	private LinearLayout remoteTypeSwitchLayout = null;       // widget of the switcher between shutter and record Mode
	private LinearLayout recordInfoLayout = null;             //widget of the record infomation layout
	private LinearLayout captureInfoLayout = null;            //widget of the capture infomation layout
	private LinearLayout remainNumberLayout = null;           //widget of the remain number layout
	private FrameLayout [] remainNumberFrames = null;         //frame array, digits of remain number
	private LinearLayout recordTimeLayout = null;             // layout of time display of video record
	private FrameLayout recordPoint = null;                   // layout of video recording
	private FrameLayout [] recordTimeFrames = null;           // digits of the elapsed record time
	private FrameLayout [] remainTimeFrames = null;           // digits of the remaining record time
	private FrameLayout evIcon = null;                        // EV icon
	private FrameLayout shuttermodeIcon = null;               // shuttermode icon
	private FrameLayout wbIcon = null;                        // white balance icon
	private FrameLayout makeupIcon = null;                    // makeup icon
	private FrameLayout timerIcon = null;                     // selftimer icon
	private FrameLayout batteryIcon = null;                   // battery icon
	int count = 0;
	private BitmapDrawable [] time_text_resources = null;     // bitmaps of the characters, indexed like textSequence


	private String textSequence = "0123456789:[]";
	public void remoteTypeSwitchLayoutInit(){
		remoteTypeSwitchLayout = (LinearLayout)findViewById(R.id.remoteControl_CameraVdoSwitchButton);
		remoteTypeSwitchLayout.setVisibility(View.VISIBLE);
		if (modeMain.bRecType){
			remoteTypeSwitchLayout.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_LAYOUT_VIDEO));
		}else{
			remoteTypeSwitchLayout.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_LAYOUT_SHUTTER));
		}
		
		remoteTypeSwitchLayout.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				// a press in the middle area of the switcher toggles the mode
				if(motionEvent.getAction() == MotionEvent.ACTION_DOWN
						&& motionEvent.getX() > ( remoteTypeSwitchLayout.getWidth()/4 )
						&& motionEvent.getX() < ( remoteTypeSwitchLayout.getWidth() * 3 / 4 )
						&& motionEvent.getY() > ( remoteTypeSwitchLayout.getHeight()/3 )
						&& motionEvent.getY() < ( remoteTypeSwitchLayout.getHeight() * 2 / 3 )	){

					if ( ! modeMain.UI_IsKeyEnable( 134217728L ) ) return false;
					modeMain.UI_DisableKey( 268435455L );
					modeMain.sendUiMsg( 532 );
				}
				if ( motionEvent.getAction() == MotionEvent.ACTION_MOVE ){
					if ( motionEvent.getX() < 0 || motionEvent.getX() > remoteTypeSwitchLayout.getWidth() || motionEvent.getY() < 0 || motionEvent.getY() > remoteTypeSwitchLayout.getHeight()){
					}
				}
				if ( motionEvent.getAction() == MotionEvent.ACTION_UP ){
				}
				return false;
			}
		});
	}

	/**
	 * Initialize the sub-layout and widget of remote controler sub screen
	 */
	private void recordInfoInit(){
		recordInfoLayout = (LinearLayout)findViewById(R.id.remoteControl_recordInfoLayout);
		recordInfoLayout.setBackgroundColor(Color.BLACK);
		recordInfoLayout.setVisibility(View.INVISIBLE);
		
		//recordTimeLayout
		recordTimeLayout = (LinearLayout)findViewById(R.id.remoteControl_recordTimeLayout);
		recordPoint = (FrameLayout)findViewById(R.id.remoteControl_recordTimeRecPoint);
		recordPoint.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_REC_POINT));
		
		int [] recordTimelayoutId = {
				R.id.remoteControl_recordTimeHour,
				R.id.remoteControl_recordTimeColon0, 
				R.id.remoteControl_recordTimeMin0, 
				R.id.remoteControl_recordTimeMin1,
				R.id.remoteControl_recordTimeColon1,
				R.id.remoteControl_recordTimeSec0,
				R.id.remoteControl_recordTimeSec1};
		
		//record time
		recordTimeFrames = new FrameLayout[recordTimelayoutId.length];
		for(int i = 0; i < recordTimelayoutId.length;i++){
			recordTimeFrames[i] = (FrameLayout)findViewById(recordTimelayoutId[i]);
		}
		
		int [] remainTimelayoutId = {R.id.remoteControl_remainTimeLeftSquare,
			    R.id.remoteControl_remainTimeHour,
			    R.id.remoteControl_remainTimeColon0, 
			    R.id.remoteControl_remainTimeMin0, 
			    R.id.remoteControl_remainTimeMin1,
			    R.id.remoteControl_remainTimeColon1,
			    R.id.remoteControl_remainTimeSec0,
			    R.id.remoteControl_remainTimeSec1,
			    R.id.remoteControl_remainTimeRightSquare};
			
		//remain time
		remainTimeFrames = new FrameLayout[remainTimelayoutId.length];
		for(int i = 0; i < remainTimelayoutId.length;i++){
			remainTimeFrames[i] = (FrameLayout)findViewById(remainTimelayoutId[i]);
		}
	}
	
	/**
	 * update the record information
	 * @param bRecord
	 * @param recordTime
	 * @param remainTime
	 */
	private void updateRecordInfo(boolean bRecord, long recordTime, long remainTime){
		String str;
		if(bRecord){
			setRemainTime("         ");		  
			recordPoint.setVisibility(View.VISIBLE);
			str = String.format("%01d:%02d:%02d", recordTime/3600, (recordTime/60)%60, recordTime%60);
			setRecordTime(str);
		}else{
			recordPoint.setVisibility(View.INVISIBLE);
			if(modeMain.gsUI.sSetup.nRecordingTime == 0 && modeMain.gsUI.sSetup.nRemainVideoSec > 15){
				setRecordTime("       ");	
				str = "[0:00:15]";
				setRemainTime(str);				
			}else{
				setRecordTime("       ");	
				remainTime= (remainTime > 35999) ? 35999 : remainTime;
				str = String.format("[%01d:%02d:%02d]", remainTime/3600, (remainTime/60)%60, remainTime%60);
				setRemainTime(str);
			}			
		}		
	}

	private void setRecordTime(String time){
		if(time != null){
			setSerialBitmaps(time, recordTimeFrames);
		}
	}
	
	private void setRemainTime(String time){
		if(time != null){
			setSerialBitmaps(time, remainTimeFrames);
		}
	}
	
	/**
	 * Set the Serial BitmapDrawable for the layout that have complex 
	 * effects, such as time or remain number
	 * @param time
	 * @param frameLayouts
	 */
	private void setSerialBitmaps(String time, FrameLayout[] frameLayouts){
		int count = 0;
		UI_ModeMain.Log("EXILIM_RemoteCtrl", "time:" + time + " frameLayouts:" + frameLayouts.length, 2);
		for(int i = 0;i < time.length();i++){
			count = textSequence.indexOf(time.substring(i, i + 1));
			if(count != -1){
				frameLayouts[i].setBackgroundDrawable(time_text_resources[count]);
			}else{
				frameLayouts[i].setBackgroundDrawable(null);
			}
		}
	}
	/////**************///Disp
	private void updateRecordInfoDisp(boolean bRecord, long recordTime, long remainTime){
		String str;
		if(bRecord){
			setRemainTimeDisp("         ");
			recordPointDisp.setVisibility(View.VISIBLE);
			str = String.format("%01d:%02d:%02d", recordTime/3600, (recordTime/60)%60, recordTime%60);
			setRecordTimeDisp(str);
		}else{
			recordPointDisp.setVisibility(View.INVISIBLE);
			if(modeMain.gsUI.sSetup.nRecordingTime == 0 && modeMain.gsUI.sSetup.nRemainVideoSec > 15){
				setRecordTimeDisp("       ");
				str = "[0:00:15]";
				setRemainTimeDisp(str);
			}else{
				setRecordTimeDisp("       ");
				remainTime= (remainTime > 35999) ? 35999 : remainTime;
				str = String.format("[%01d:%02d:%02d]", remainTime/3600, (remainTime/60)%60, remainTime%60);
				setRemainTimeDisp(str);
			}
		}
	}
	
	private void setRecordTimeDisp(String time){
		if(time != null){
			setSerialBitmaps(time, recordTimeDispFrames);
		}
	}
	
	private void setRemainTimeDisp(String time){
		if(time != null){
			setSerialBitmapsDisp(time, remainTimeFrames);
		}
	}
	
	private void setSerialBitmapsDisp(String time, FrameLayout[] frameLayouts){
		int count = 0;
		UI_ModeMain.Log("EXILIM_RemoteCtrl", "time:" + time + " frameLayouts:" + frameLayouts.length, 2);		
		for(int i = 0;i < time.length();i++){
			count = textSequence.indexOf(time.substring(i, i + 1));
			if(count != -1){
				frameLayouts[i].setBackgroundDrawable(time_text_resources[count]);
			}else{
				frameLayouts[i].setBackgroundDrawable(null);
			}
		}	
	}

	////////////////Disp
	/**
	 * Initialize the layouts and items about capture information
	 */
	private void captureInfoInit(){
		captureInfoLayout = (LinearLayout)findViewById(R.id.remoteControl_captureInfoLayout);
		//remain number layout
		remainNumberLayout= (LinearLayout)findViewById(R.id.remoteControl_RemainNumberLayout);
		
		captureInfoLayout.setBackgroundColor(Color.BLACK);
		evIcon = (FrameLayout)findViewById(R.id.remoteControl_evIcon);
		shuttermodeIcon = (FrameLayout)findViewById(R.id.remoteControl_shuttermodeIcon);
		wbIcon = (FrameLayout)findViewById(R.id.remoteControl_wbIcon);
		makeupIcon = (FrameLayout)findViewById(R.id.remoteControl_makeupIcon);
		timerIcon = (FrameLayout)findViewById(R.id.remoteControl_timerIcon);
		batteryIcon = (FrameLayout)findViewById(R.id.remoteControl_batteryIcon);
		
		//remain number frames
		int [] remainNumberlayoutId = { R.id.remoteControl_RemainNumber0,
					      R.id.remoteControl_RemainNumber1,
					      R.id.remoteControl_RemainNumber2, 
					      R.id.remoteControl_RemainNumber3, 
					      R.id.remoteControl_RemainNumber4,
					      R.id.remoteControl_RemainNumber5,
					      R.id.remoteControl_RemainNumber6};
		remainNumberFrames = new FrameLayout[remainNumberlayoutId.length];
		for(int i = 0; i < remainNumberlayoutId.length;i++){
			remainNumberFrames[i] = (FrameLayout)findViewById(remainNumberlayoutId[i]);
		}
	}
	
	/**
	 * update the capture information bar, EV, shuttermode, wb,
	 * makeup, selftimer, battery
	 */
	private void updateCaptureInfo(){
		/**********EV**********/
		switch(modeMain.gsUI.sSetup.nEVCompensation){
		case 0:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_POSITIVE20));
			break;
		case 1:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_POSITIVE17));
			break;
		case 2:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_POSITIVE13));
			break;
		case 3:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_POSITIVE10));
			break;
		case 4:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_POSITIVE07));
			break;
		case 5:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_POSITIVE03));
			break;
		case 6:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_0));
			break;
		case 7:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_NEGATIVE03));
			break;
		case 8:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_NEGATIVE07));
			break;
		case 9:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_NEGATIVE10));
			break;
		case 10:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_NEGATIVE13));
			break;
		case 11:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_NEGATIVE17));
			break;
		case 12:
			evIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_NEGATIVE20));
			break;
		}
		
		/*********WB*********/
		switch(modeMain.gsUI.sSetup.nWB){
		case 0:
			wbIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_WB_AUTO));
			break;
		case 1:
			wbIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_WB_INDOOR));
			break;
		case 2:
			wbIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_WB_OUTDOOR));
			break;
		}
		
		/*********Selftimer*********/
		switch(modeMain.gsUI.sSetup.nTimerType){
		case 0:
			timerIcon.setBackgroundDrawable(null);
			break;
		case 1:
			timerIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_SELFTIMER_5));
			break;
		}
		
		/************shuttermode****************/
		switch(modeMain.gsUI.sSetup.nShutterMode){
			case 0:
				if( modeMain.bIsCASIO1371_Extend() ){
					shuttermodeIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_SHUTTER_MODE_P_A));
				}else{
					shuttermodeIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_SHUTTER_MODE_A));
				}
				break;
			case 1:
				shuttermodeIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_SHUTTER_MODE_ART));
				break;
			case 2:
				shuttermodeIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_SHUTTER_MODE_ART));
				break;
			case 3:
				shuttermodeIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_SHUTTER_MODE_ART));
				break;
			case 4:
				shuttermodeIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_SHUTTER_MODE_ART));
				break;
			case 5:
				shuttermodeIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_SHUTTER_MODE_ART));
				break;
			case 6:
				shuttermodeIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_SHUTTER_MODE_ART));
				break;	
			case 7:
				shuttermodeIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_SHUTTER_MODE_ART));
				break;		
		}
		
		/*************Makeup*******************/
		switch(modeMain.gsUI.sSetup.nMakeup){
			case 0:
				makeupIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_MAKEUP_OFF));
				break;
			case 1:
				makeupIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_MAKEUP_ON));
				break;	
		}
		
		/*************Battery*********************/
		if(modeMain.gsUI.sSetup.nBattery == 3){
			batteryIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_BATTERY_FULL));
		}else if(modeMain.gsUI.sSetup.nBattery == 2){
			batteryIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_BATTERY_HALF));
		}else if(modeMain.gsUI.sSetup.nBattery == 1){
			batteryIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_BATTERY_LOW));
		}else if(modeMain.gsUI.sSetup.nBattery == 128){		
			batteryIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_BATTERY_CHARGING));
		}else{
			batteryIcon.setBackgroundDrawable(OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_BATTERY_EMPTY));
		}   	
		
		/*************Remain number*************/
		String remainStr = String.format("[%5d]", modeMain.gsUI.sSetup.nRemainNum);
		setRemainNumber(remainStr);
	}  
        
	private void setRemainNumber(String number){
		setSerialBitmaps(number, remainNumberFrames);
	}
}
