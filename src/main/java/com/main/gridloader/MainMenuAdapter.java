/*
 * Backs a menu list of two-column rows, with the option name on the left and its current choice on
 * the right. Row height, padding and font size all derive from frameHight. The status array marks
 * the pressed row in cyan, and makeup_states greys out choices; when shuttermode is nonzero the
 * row at makeup_idx starts greyed. Callers change these arrays and then call update to redraw.
 */
package com.main.gridloader;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.casio.exilimlink.R;

public class MainMenuAdapter extends BaseAdapter{

	private LayoutInflater layoutInflater;
	private List<String> lstOptionName;
	private List<String> lstChoiceName;

	private int frameHight = 0;
	/**
	 * A 1 marks a pressed row, whose option name is drawn cyan; 0 draws it white.
	 */
	private int[] status;
	/**
	 * A 1 draws that row's choice text grey and 0 draws it cyan.
	 */
	private int[] makeup_states;
	private int shuttermode = 0;
	/**
	 * Row index of the makeup entry, so the option list needs at least three rows when shuttermode
	 * is nonzero.
	 */
	private int makeup_idx = 2;

	public MainMenuAdapter(Context context, ArrayList<String> lstOptionName,
			ArrayList<String> lstChoiceName,int frameHight,int shuttermode) {

		layoutInflater = LayoutInflater.from(context);
		this.lstOptionName = lstOptionName;
		this.lstChoiceName = lstChoiceName;
        this.frameHight = frameHight;
        this.shuttermode = shuttermode;
        status = new int [lstOptionName.size()];

        for (int i=0;i<lstOptionName.size();i++ ) status[i] =  0;

        // メイクアップ初期化（項目・状態）
        makeup_states = new int [lstOptionName.size()];
        for (int i=0;i<lstOptionName.size();i++ ) makeup_states[i] =  0;
        if (shuttermode != 0) makeup_states[makeup_idx]= 1; // メイクアップ部分
	}

	public void update() {
		notifyDataSetChanged();
	}

	/**
	 * Allocates a fresh zeroed array sized to the current list. setUnPress instead clears in place
	 * and assumes the list has not grown.
	 */
	public void updateStatus() {
        status = new int [lstOptionName.size()];
        for (int i=0;i<lstOptionName.size();i++ ) status[i] =  0;
	}

	public void resetMakeup() {
        makeup_states[makeup_idx] = 0;
	}

	public void setMakeupOff(int idx) {
        makeup_states[idx]= 1;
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
			holder=new ViewHolder();

			convertView = layoutInflater.inflate(R.layout.style_main_menu, null);

			holder.optionText = (TextView) convertView.findViewById(R.id.main_menu_optionText);
			holder.choiceText = (TextView) convertView.findViewById(R.id.main_menu_choiceText);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		// サイズ設定
		// TextSizeは、DPSで設定するため、PXの値を変換
		float dpiPerPixel = convertView.getResources().getDisplayMetrics().density;
		// setTextSize takes scaled pixels, so a quarter of the row height in pixels is divided by
		// the density and rounded. A frameHight of 120 at density 2.0 gives 30 / 2 + 0.5,
		// truncated to 15.
		int dpFontSize = (int) (((float)(frameHight / 4) / dpiPerPixel ) + 0.5f);
		holder.optionText.setTextSize(dpFontSize);
		holder.choiceText.setTextSize(dpFontSize);

		holder.optionText.getLayoutParams().height = frameHight;
		holder.choiceText.getLayoutParams().height = frameHight;
		// Padding of a fifth of the row height pushes the option text in from the left edge and
		// the choice text in from the right.
		holder.optionText.setPadding(frameHight/5, 0, 0, 0);
		holder.choiceText.setPadding(0, 0, frameHight/5, 0);


		// 文字色設定
		if (makeup_states[position] == 1) {
			holder.choiceText.setTextColor(Color.GRAY);
		} else {
			holder.choiceText.setTextColor(Color.CYAN);
		}

		holder.optionText.setText(lstOptionName.get(position));
		if (status[position] ==1) {
			holder.optionText.setTextColor(Color.CYAN);
		} else {
			holder.optionText.setTextColor(Color.WHITE);
		}
		holder.choiceText.setText(lstChoiceName.get(position));

		return convertView;
	}

	// ViewHolder
	class ViewHolder {
		public TextView optionText;
		public TextView choiceText;
	}
}
