/*
 * Constants for building RTCP packets: the fixed send buffer size, the receiver-report and
 * source-description packet types, and SDES item types.
 */
package Ability.RTP.RTP_Lib;

public class RTCP_Def {
	public static final int RTCP_PACKET_BUFFER_LENGTH						=	64;//Bytes
	
	public static final int PACKET_TYPE_RECEIVER_REPORT						=	201;
	public static final int PACKET_TYPE_SOURCE_DESCRIP						=	202;
	public static final int SDES_TYPE_END									=	0;
	public static final int SDES_TYPE_CNAME									=	1;
	
}
