/*
 * Browse state: the three indexes start at zero and the three lists and two paths stay null until
 * assigned, while gridImageSize starts as an empty list.
 */
package com.main.uidefine;

import java.util.ArrayList;

public class SBROWSE {

	public int nBrowseIndex = 0;
	public int nLoadDirIndex = 0;
	public int nLoadThumbnialIndex = 0;
	public ArrayList<Integer> listFileType = null;
	public ArrayList<String> listThumbnialFilePath = null;
	public ArrayList<String> listOriginalFilePath = null;

	public ArrayList<Long> gridImageSize = new ArrayList<Long>();

	public String sThumbnialPath = null;

	public String sOriginalPath = null;
}
