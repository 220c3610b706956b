/*
 * Holds one object's information. The char fields are unsigned 16-bit values, and
 * ObjectCompressSize is a long, so it can exceed the int range. Each string has a separate length
 * field, and nothing here keeps a length equal to its string.
 */
package com.main.Wifi.PTPIP_Structure;

/** Object information set */
public class sPTPIP_ObjectInfo {
	
	public int StorageID;		
	public char ObjectFormat;
	public char ProtectionStatus;
	public long ObjectCompressSize;
	public char ThumbFormat;
	public int ThumbCompressSize;
	public int ThumbPixWidth;
	public	int ThumbPixHeight;
	public int ImagePixWidth;
	
	public  int ImagePixHeight;
	public int ImageBitDepth;
	public int ParentObject;
	public char AssocationType;
	public  int AssocationDesc;
	public  int SequenceNumber;
	public int filenameLength;
	
	public  String filename;
	public int captureDateLength;
	public String captureDate;
	public int modificationDateLength;
	
	public String modificationDate;
	public int keywordsLength;
	public String keywords;
}
