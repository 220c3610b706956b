/*
 * Sizes and run states for the RTP receive path; the image data buffer is 35*2048 = 71680 bytes,
 * and STATE_STOP is what the state machine sets to halt receiving.
 */
package Ability.RTP.RTP_Lib;

public class RTP_Def {
	public static final int RTP_HEADER_LENGTH								=	12;
	public static final int RTP_PACKET_BUFFER_LENGTH						=	1448;//Bytes
	public static final int RTP_DATA_BUFFER_LENGTH							=	35*2048;//Bytes image buffer
	
	public final static int RTP_JPEG_MAIN_HEADER_LENGTH						=	8;//Bytes
	public final static int RTP_QUANTIZATION_TABLE_HEADER_LENGTH			=	4+128;//Bytes
	
	public final static int STATE_STOP										= 0x00;
	public final static int STATE_RUN										= 0x01;
	public final static int STATE_PAUSE										= 0x02;

	
	
}
