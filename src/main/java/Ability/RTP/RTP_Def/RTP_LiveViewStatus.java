/*
 * Live-view states, one held at a time; the state machine's worker returns once it reaches the
 * exception state.
 */
package Ability.RTP.RTP_Def;

public class RTP_LiveViewStatus {
	public static final int STEP_RTSP_NOT_CREATE			=	0x00;
	public static final int STEP_OPEN_RTSP_SOCKET_COMPLETE	=	0x01;
	public static final int STEP_LIVE_VIEW_RUNNING			=	0x02;
	public static final int STEP_LIVE_VIEW_END				=	0x03;
	public static final int STEP_EXCEPTION_HAPPEN			=	0x0F;

	
	
}
