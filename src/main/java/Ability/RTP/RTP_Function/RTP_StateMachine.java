/*
 * Drives an RTSP/RTP live view through a sequence of states on its own worker thread, which the
 * constructor starts. Callers set bits in the shared action field. The worker polls every 10 ms
 * while no bit is set. It handles the action that matches the current state and then queues the
 * next one, so open leads to start, and end leads to close. The state and action fields live in
 * the shared parameter object, which the RTSP and RTP libraries also receive. A failure moves to
 * the exception state, whose branch closes both sockets and ends the thread.
 */
package Ability.RTP.RTP_Function;

import Ability.RTP.RTP_Def.RTP_LiveViewAction;
import Ability.RTP.RTP_Def.RTP_LiveViewStatus;
import Ability.RTP.RTP_Lib.RTP_Def;
import Ability.RTP.RTP_Lib.RTP_Lib;
import Ability.RTP.RTP_Lib.RTSP_Lib;
import Ability.RTP.RTP_Structure.sRTPPacketContent;
import Ability.RTP.RTP_Structure.sRTPParam;

import android.os.Handler;

public class RTP_StateMachine {
	private sRTPParam			RTPParam = null;
	private RTSP_Lib			RTSPLib = null;
	private RTP_Lib			RTPLib = null;

	
	public RTP_StateMachine(String ServerIP,int ServerPort,int RTPClientPort,String ServerPath){
		RTPParam = new sRTPParam();
		RTPParam.RTPPacketContent = new sRTPPacketContent();
		RTPParam.ServerIP = ServerIP;
		RTPParam.ServerPort = ServerPort;
		RTPParam.RTPClientPort = RTPClientPort;
		RTPParam.ServerPath = ServerPath;
		RTSPLib = new RTSP_Lib();
		RTPLib = new RTP_Lib();
		RTPParam.bLiveViewEnd = false;
		// Field initializers run before this constructor body, so the Runnable already exists when
		// the thread is built.
		RTPParam.LiveViewThread = new Thread(LiveViewStateMachine);
		RTPParam.LiveViewThread.start();
		
	}
	
	
	
	private Runnable LiveViewStateMachine = new Runnable(){
		@Override
		public void run() {
			while(true){
				// Sleeps only while nothing is pending, so a queued step is handled on the next
				// pass without delay.
				if(RTPParam.LiveViewAction == 0){
					try {Thread.sleep(10);} catch (InterruptedException e) {e.printStackTrace();}
				}
				// Set by release; checked on every pass, so the loop exits within about one sleep
				// when it is not blocked in a library call.
				if(RTPParam.bLiveViewEnd){
					break;
				}
				switch(RTPParam.LiveViewStatus){
				case RTP_LiveViewStatus.STEP_RTSP_NOT_CREATE:
					if(CheckLiveViewAction(RTP_LiveViewAction.OPEN_RTSP_SOCKET)){
						RomoveLiveViewAction(RTP_LiveViewAction.OPEN_RTSP_SOCKET);
						if(RTSPLib.OpenRTSPSocket(RTPParam)){
							RTPParam.LiveViewStatus = RTP_LiveViewStatus.STEP_OPEN_RTSP_SOCKET_COMPLETE;
							AddLiveViewAction(RTP_LiveViewAction.START_LVIE_VIEW);
						}else{
							RTPParam.LiveViewStatus = RTP_LiveViewStatus.STEP_EXCEPTION_HAPPEN;
						}
					}else{
						// An action that does not fit the current state is dropped along with all
						// other bits; for example, an end request while not created clears the
						// field.
						ResetLiveViewAction();
					}
					break;
				case RTP_LiveViewStatus.STEP_OPEN_RTSP_SOCKET_COMPLETE:
					if(CheckLiveViewAction(RTP_LiveViewAction.START_LVIE_VIEW)){
						RomoveLiveViewAction(RTP_LiveViewAction.START_LVIE_VIEW);
						// Each RTSP request runs only if the previous one succeeded; the first
						// failure sets the exception state and skips the rest.
						if(!RTSPLib.SendRTSPOption(RTPParam)){
							RTPParam.LiveViewStatus = RTP_LiveViewStatus.STEP_EXCEPTION_HAPPEN;
						}else if(!RTSPLib.SendRTSPDescribe(RTPParam)){
							RTPParam.LiveViewStatus = RTP_LiveViewStatus.STEP_EXCEPTION_HAPPEN;
						}else if(!RTSPLib.SendRTSPSetup(RTPParam)){
							RTPParam.LiveViewStatus = RTP_LiveViewStatus.STEP_EXCEPTION_HAPPEN;
						}else if(!RTPLib.OpenRTPSocket(RTPParam)){
							RTPParam.LiveViewStatus = RTP_LiveViewStatus.STEP_EXCEPTION_HAPPEN;
						}else{
							// Receiving starts before PLAY is sent, so the reader is already
							// running when the server begins streaming.
							RTPLib.RTPDataReceiveStart();
							if(!RTSPLib.SendRTSPPlay(RTPParam)){
								RTPParam.LiveViewStatus = RTP_LiveViewStatus.STEP_EXCEPTION_HAPPEN;
							}else{
								RTPParam.LiveViewStatus = RTP_LiveViewStatus.STEP_LIVE_VIEW_RUNNING;
							}
						}
					}else{
						ResetLiveViewAction();
					}
					break;
				case RTP_LiveViewStatus.STEP_LIVE_VIEW_RUNNING:
					if(CheckLiveViewAction(RTP_LiveViewAction.END_LVIE_VIEW)){
						RomoveLiveViewAction(RTP_LiveViewAction.END_LVIE_VIEW);
						// Tells the receive thread to stop, then spins until it has exited before
						// TEARDOWN is sent.
						RTPParam.RTPRunState = RTP_Def.STATE_STOP;
						while(RTPParam.RTPDataReceiveThread!= null && RTPParam.RTPDataReceiveThread.isAlive());
						RTPParam.RTPDataReceiveThread = null;
						
						if(!RTSPLib.SendRTSPTearDown(RTPParam)){
							RTPParam.LiveViewStatus = RTP_LiveViewStatus.STEP_EXCEPTION_HAPPEN;
						}else{
							RTPParam.LiveViewStatus = RTP_LiveViewStatus.STEP_LIVE_VIEW_END;
							AddLiveViewAction(RTP_LiveViewAction.CLOSE_RTP_SOCKET);
						}
					}else{
						ResetLiveViewAction();
					}
					break;
				case RTP_LiveViewStatus.STEP_LIVE_VIEW_END:
					if(CheckLiveViewAction(RTP_LiveViewAction.CLOSE_RTP_SOCKET)){
						RomoveLiveViewAction(RTP_LiveViewAction.CLOSE_RTP_SOCKET);
						RTSPLib.CloseRTSPSocket(RTPParam);
						RTPLib.CloseRTPSocket();
						RTPParam.LiveViewStatus = RTP_LiveViewStatus.STEP_RTSP_NOT_CREATE;
					}else{
						ResetLiveViewAction();
					}
					break;
				case RTP_LiveViewStatus.STEP_EXCEPTION_HAPPEN:
					{
						RomoveLiveViewAction(RTP_LiveViewAction.END_LVIE_VIEW);
						if(RTSPLib != null){
							RTSPLib.CloseRTSPSocket(RTPParam);
						}
						if(RTPLib != null){
							RTPLib.CloseRTPSocket();
						}
					}
					// Returning instead of breaking ends the worker thread, so no further actions
					// are handled by it.
					return;
				}
			}
		}
	};
	public void SetHandlerAndMsg(Handler handler,int msg){
		RTPParam.UIHandler = handler;
		RTPParam.UIMsg = msg;
	}
	public byte[] GetLiveViewBuffer(){
		return RTPParam.ImageBuffer == null ? null : RTPParam.ImageBuffer.MainBuf;
	}
	public int GetLiveViewBufferLength(){
		return RTPParam.ImageBuffer == null ? 0 : RTPParam.ImageBuffer.BufferLength;
	}
	public int GetLivaViewStatus(){
		return RTPParam.LiveViewStatus;
	}
	/**
	 * Sets the end flag and waits for the worker to exit before freeing the shared parameters and
	 * libraries, so the worker is not running when they are released.
	 */
	public void release(){
		if(RTPParam != null){
			RTPParam.bLiveViewEnd = true;
			if(RTPParam.LiveViewThread != null){
				while(RTPParam.LiveViewThread.isAlive());
				RTPParam.LiveViewThread = null;
			}
			RTPParam.release();
			RTPParam = null;
		}
		if(RTSPLib != null){
			RTSPLib.release();
			RTSPLib = null;
		}
		if(RTPLib != null){
			RTPLib.release();
			RTPLib = null;
		}
	}

	public void AddLiveViewAction(int actionFlag){
		// OR keeps other pending bits; for example, with OPEN (0x01) pending, adding START gives
		// 0x03.
		RTPParam.LiveViewAction = RTPParam.LiveViewAction | actionFlag;
	}
	private boolean CheckLiveViewAction(int actionFlag){
		// True if any bit of actionFlag is currently pending.
		return (RTPParam.LiveViewAction & actionFlag) > 0;
	}
	private void RomoveLiveViewAction(int actionFlag){
		// XOR toggles the bit; for example, removing START from 0x03 gives 0x01.
		RTPParam.LiveViewAction = RTPParam.LiveViewAction ^ actionFlag;
	}
	private void ResetLiveViewAction(){
		RTPParam.LiveViewAction = 0;
	}
}
