package com.main.gridloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Lists the album's media files. */
public class FileTool {

	private static final String[] MEDIA_TYPES = { "jpg", "mp4", "avi", "mov" };

	/**
	 * Adds the media files under root to files, as root + name, and the folders under root
	 * that hold none to foldersToDelete (may be null). A missing root adds nothing.
	 */
	public void ListFiles(String root, ArrayList<String> files, ArrayList<String> foldersToDelete) {
		File[] children = new File(root).listFiles();
		if (children == null) {
			return;
		}
		Arrays.sort(children);
		for (File child : children) {
			String name = child.getName();
			if (child.isDirectory()) {
				int count = files.size();
				ListFiles(root + name + "/", files, foldersToDelete);
				if (files.size() == count && foldersToDelete != null) {
					foldersToDelete.add(root + name);
				}
			} else if (Arrays.asList(MEDIA_TYPES).contains(name.substring(name.lastIndexOf(".") + 1).toLowerCase())) {
				files.add(root + name);
			}
		}
	}
}
