/*
 * Integer fields of a JPEG main header, all zero by default; release does nothing.
 */
package Ability.RTP.RTP_Structure;

public class sJPEGMainHeader {
	public int TypeSpecific = 0;
	public int FragmentOffset = 0;
	public int Type = 0;
	public int Q = 0;
	public int Width = 0;
	public int Height = 0;

	public void release() {
	}

}
