/*
 * Public references to one item's image views and progress bar.
 */
package com.main.gridloader;

import android.widget.ImageView;
import android.widget.ProgressBar;

public class ViewHolder {
	public ImageView ivImage;
	public ImageView checkBox;
	public ImageView movieIcon;
	public ProgressBar waitBar;
}
