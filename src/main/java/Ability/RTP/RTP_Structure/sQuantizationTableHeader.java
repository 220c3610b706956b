/*
 * Holds header values and two 64-byte quantizer tables; release nulls both tables, so reading them
 * afterwards throws NullPointerException.
 */
package Ability.RTP.RTP_Structure;

public class sQuantizationTableHeader {

	public int MZB = 0;
	public int Precision = 0;
	public int Length = 0;
	public byte[] LumaQuantizerTable = new byte[64];
	public byte[] ChromaQuantizerTable = new byte[64];

	public void release() {
		LumaQuantizerTable = null;
		ChromaQuantizerTable = null;
	}

}
