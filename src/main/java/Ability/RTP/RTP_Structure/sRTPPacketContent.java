/*
 * Groups the RTP header, JPEG main header and quantization table header of one packet; release
 * calls each non-null part's own release and then nulls the field, so a second call does nothing.
 */
package Ability.RTP.RTP_Structure;

public class sRTPPacketContent {

	public sRTPHeader RTPHeader = null;
	public sJPEGMainHeader JPEGMainHeader = null;
	public sQuantizationTableHeader QuantizationTableHeader = null;

	public void release() {
		if (RTPHeader != null)
			RTPHeader.release();
		RTPHeader = null;
		if (JPEGMainHeader != null)
			JPEGMainHeader.release();
		JPEGMainHeader = null;
		if (QuantizationTableHeader != null)
			QuantizationTableHeader.release();
		QuantizationTableHeader = null;
	}
}
