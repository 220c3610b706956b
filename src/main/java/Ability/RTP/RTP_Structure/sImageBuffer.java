/*
 * Pairs a byte array with a length; release drops the array.
 */
package Ability.RTP.RTP_Structure;

public class sImageBuffer {
	public int BufferLength;
	public byte[] MainBuf;

	public void release() {
		MainBuf = null;
	}

}
