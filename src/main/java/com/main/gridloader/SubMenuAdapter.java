/*
 * Backs a single-choice list in which each row shows a choice name beside a marker. The marker
 * uses the select picture for the one chosen row and the unselect picture for the rest. setChoice
 * records the chosen index, update redraws, and recycleAllMemory frees both marker pictures once
 * the list is no longer shown.
 */
package com.main.gridloader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.casio.exilimlink.R;

public class SubMenuAdapter extends BaseAdapter{

	private LayoutInflater layoutInflater;
	private List<String> lstOptionName;

	private int frameHight = 0;
	private int[] status;
	/**
	 * Decoded once in the constructor and shared by all rows.
	 */
	private BitmapDrawable choiceSelect = null;
	private BitmapDrawable choiceUnSelect = null;

	public SubMenuAdapter(Context context, ArrayList<String> lstOptionName,int frameHight) {
		layoutInflater = LayoutInflater.from(context);
		this.lstOptionName = lstOptionName;
        this.frameHight = frameHight;
        status = new int [lstOptionName.size()];
        for (int i=0;i<lstOptionName.size();i++ ) status[i] =  0;

        choiceSelect = new BitmapDrawable(context.getResources().openRawResource(R.drawable.remoteshutter_setting_select));
        choiceUnSelect = new BitmapDrawable(context.getResources().openRawResource(R.drawable.remoteshutter_setting_unselect));
	}

	/**
	 * Recycles both marker bitmaps and nulls the fields, so rows drawn after this get no marker
	 * picture.
	 */
	public void recycleAllMemory()
	{
		choiceSelect.setCallback(null);
		choiceSelect.getBitmap().recycle();
		choiceSelect = null;
		choiceUnSelect.setCallback(null);
		choiceUnSelect.getBitmap().recycle();
		choiceUnSelect =null;
	}

	public void update() {
		notifyDataSetChanged();
	}

	/**
	 * Replaces the array rather than clearing it, so its size follows the current list. An index
	 * outside the list throws.
	 */
	public void setChoice(int index) {
		// チェックは一つだけなので、一旦クリア
        status = new int [lstOptionName.size()];
        for (int i=0;i<lstOptionName.size();i++ ) status[i] =  0;
        status[index] = 1;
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

			convertView = layoutInflater.inflate(R.layout.style_sub_menu, null);

			holder.choiceText = (TextView) convertView.findViewById(R.id.sub_menu_choiceText);
			holder.selectPoint = (LinearLayout) convertView.findViewById(R.id.sub_menu_selectPoint);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		// サイズ設定
		// TextSizeは、DPSで設定するため、PXの値を変換
		float dpiPerPixel = convertView.getResources().getDisplayMetrics().density;
		// Uses the same pixel-to-scaled-pixel conversion as the other menus, but with a third of
		// the row height. A frameHight of 96 at density 2.0 gives 32 / 2 + 0.5, truncated to 16.
		int dpFontSize = (int) (((float)(frameHight / 3) / dpiPerPixel ) + 0.5f);
		holder.choiceText.setTextSize(dpFontSize);

		holder.choiceText.getLayoutParams().height = frameHight;

		// テキスト
		holder.choiceText.setText(lstOptionName.get(position));

		// 選択状態
		if (status[position] ==1) {
			holder.selectPoint.setBackgroundDrawable(choiceSelect);
		} else {
			holder.selectPoint.setBackgroundDrawable(choiceUnSelect);
		}
		return convertView;
	}

	// ViewHolder
	class ViewHolder {
		public TextView choiceText;
		public LinearLayout selectPoint;
	}
}
