/*
 * Wraps the state machine behind a small public API. The constructor builds the machine, which
 * starts its worker thread. The start and end calls only queue action flags, and the Check methods
 * poll the resulting status, so callers request a step and then poll until a check returns
 * nonzero. Logging level and timeout are static, so they are shared by every client instance.
 */
package Ability.RTP.RTP_Function;

import Ability.RTP.RTP_Def.RTP_LiveViewAction;
import Ability.RTP.RTP_Def.RTP_LiveViewStatus;

import android.os.Handler;
import android.util.Log;

public class RTPClient {
	private final static String TAG = "RTSPClient";
	private final static String Version = "0.19.00";
	private static int LogDebugLevel = 0;
	public static int TimeOutLimit = 10000;
	private RTP_StateMachine StateMachine = null;
	
	public RTPClient(String ServerIP,int ServerPort,int RTPClientPort,String ServerPath){
		Log(TAG,"RTSP Lib Version:v"+Version,0);
		StateMachine = new RTP_StateMachine(ServerIP,ServerPort,RTPClientPort,ServerPath);
	}

	/**
	 * Prints only when level is below the debug level; with the default of 0 nothing prints, and
	 * with 2 set, levels 0 and 1 print.
	 */
	public static void Log(String tag,String msg,int level){
		if(level < LogDebugLevel){
        	Log.e(tag,msg);
        }
	}
	/**
	 * Writes the static field, so the new limit applies to all clients at once.
	 */
	public void SetTimeOut(int TimeOutLimit){
		RTPClient.TimeOutLimit = TimeOutLimit;
	}
	
	public void SetDebugLevel(int DebugLevel){
		RTPClient.LogDebugLevel = DebugLevel;
	}
	public void LiveViewStart(){
		StateMachine.AddLiveViewAction(RTP_LiveViewAction.OPEN_RTSP_SOCKET);
	}
	/**
	 * Returns 1 once running, 2 on the exception state, and 0 while any other state holds.
	 */
	public int CheckLivaViewStart(){
		int result = 0;
		int LiveViewStatus = StateMachine.GetLivaViewStatus();
		if(LiveViewStatus == RTP_LiveViewStatus.STEP_LIVE_VIEW_RUNNING){
			result = 1;
		}else if(LiveViewStatus == RTP_LiveViewStatus.STEP_EXCEPTION_HAPPEN){
			result = 2;
		}
		
		return result;
	}
	public void LiveViewEnd(){
		StateMachine.AddLiveViewAction(RTP_LiveViewAction.END_LVIE_VIEW);
	}
	
	/**
	 * Returns 1 once the machine is back in the not-created state, 2 on the exception state, and 0
	 * otherwise.
	 */
	public int CheckLivaViewEnd(){
		int result = 0;
		int LiveViewStatus = StateMachine.GetLivaViewStatus();
		if(LiveViewStatus == RTP_LiveViewStatus.STEP_RTSP_NOT_CREATE){
			result = 1;
		}else if(LiveViewStatus == RTP_LiveViewStatus.STEP_EXCEPTION_HAPPEN){
			result = 2;
		}
		
		return result;
	}
	
	public void SetHandlerAndMsg(Handler handler,int msg){
		StateMachine.SetHandlerAndMsg(handler, msg);
		
	}
	
	public byte[] GetLiveViewBuffer(){
		return StateMachine != null ? StateMachine.GetLiveViewBuffer():null;
	}
	
	public int GetLiveViewBufferLength(){
		return StateMachine != null?StateMachine.GetLiveViewBufferLength():0;
	}

	/**
	 * Releases the machine, which waits for its worker to exit; afterwards the buffer getters
	 * return null and 0.
	 */
	public void release(){
		if(StateMachine != null){
			StateMachine.release();
			StateMachine = null;
		}
	}
	
}
