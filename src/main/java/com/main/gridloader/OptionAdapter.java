/*
 * Backs a plain text list where each row shows an option name, grey when its disable entry is true
 * and white otherwise. Row height and font size are taken from frameHight. setPress and setUnPress
 * keep a per-row pressed flag in status.
 */
package com.main.gridloader;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.casio.exilimlink.R;

public class OptionAdapter extends BaseAdapter{

	private LayoutInflater layoutInflater;
	private List<String> lstOptionName;

	private int frameHight = 0;
	private int[] status;
	/**
	 * Must hold at least as many entries as lstOptionName, since getView reads it by position.
	 */
	private ArrayList<Boolean> disable;

	public OptionAdapter(Context context, ArrayList<String> lstOptionName, ArrayList<Boolean> disable,int frameHight) {
		layoutInflater = LayoutInflater.from(context);
		this.lstOptionName = lstOptionName;
		this.disable = disable;
        this.frameHight = frameHight;
        status = new int [lstOptionName.size()];
        for (int i=0;i<lstOptionName.size();i++ ) status[i] =  0;
	}

	public void update() {
		notifyDataSetChanged();
	}

	public void setPress(int index) {
		status[index] = 1;
	}

	public void setUnPress() {
        for (int i=0;i<lstOptionName.size();i++ ) status[i] =  0;
	}





	@Override
	public int getCount() {
		return lstOptionName.size();
	}

	@Override
	public Object getItem(int index) {
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		// 表示処理済みか確認
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.style_list, null);

			holder.text = (TextView) convertView.findViewById(R.id.list_text);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.list_layout);

			// TextSizeは、DPSで設定するため、PXの値を変換
			float dpiPerPixel = convertView.getResources().getDisplayMetrics().density;
			// Font size is computed once per inflated row, since frameHight is only set in the
			// constructor. A frameHight of 90 at density 1.5 gives 30 / 1.5 + 0.5, truncated to
			// 20.
			int dpFontSize = (int) (((float)(frameHight / 3) / dpiPerPixel ) + 0.5f);
			holder.text.setTextSize(dpFontSize);
			holder.text.getLayoutParams().height = frameHight;

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		if (disable.get(position)) {
			holder.text.setTextColor(Color.GRAY);
		} else {
			holder.text.setTextColor(Color.WHITE);
		}

		holder.text.setText(lstOptionName.get(position));

		return convertView;
	}

	// ViewHolder
	class ViewHolder {
		public LinearLayout layout;
		public TextView text;
	}
}
