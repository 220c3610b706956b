/*
 * Distinct bit flags for live-view step requests, so several can be OR-ed into one pending int.
 */
package Ability.RTP.RTP_Def;

public class RTP_LiveViewAction {
	public static final int OPEN_RTSP_SOCKET	=	0x01;
	public static final int START_LVIE_VIEW		=	0x02;
	public static final int END_LVIE_VIEW		=	0x04;
	public static final int CLOSE_RTP_SOCKET	=	0x08;
	
}
