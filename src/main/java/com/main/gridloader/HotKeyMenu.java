/*
 * Builds a five-button selection menu from an inflated layout, adds it to a ViewGroup supplied by
 * the caller and tracks which item the user presses. The constructor loads three background
 * bitmaps per item. textInit and buttonInit then style each label and button from the disable
 * flags and the preselected index. Touch handlers highlight a button while it is held and record
 * its index in itemSelect; click handlers set that index again before forwarding to the caller's
 * listener, so getItemSelect can be read inside that callback. setSelect and reset repaint the
 * menu for a new preselection, and release frees the bitmaps, after which the menu must not be
 * used.
 */
package com.main.gridloader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.casio.exilimlink.R;

public class HotKeyMenu {
	/**
	 * Three backgrounds per item, indexed item*3 + state: state 0 is normal, 1 is selected, 2 is
	 * disabled; for item 2 these are slots 6, 7 and 8.
	 */
	private BitmapDrawable[] Drawables = null;

	/**
	 * Per-item flag; a true entry draws the item with the disabled background and label colour and
	 * disables its button.
	 */
	private boolean[] bDisable = null;

	private View convertView = null;

	private OnTouchListener onTouchHandle = null;

	private OnClickListener onClickHandle = null;

	private LinearLayout MenuBackground = null;

	private Button Button0 = null;

	private Button Button1 = null;

	private Button Button2 = null;

	private Button Button3 = null;

	private Button Button4 = null;

	private TextView titleText = null;

	private TextView Text0 = null;

	private TextView Text1 = null;

	private TextView Text2 = null;

	private TextView Text3 = null;

	private TextView Text4 = null;

	/**
	 * Index of the item shown as current; its button skips touch highlighting, and reset and the
	 * init methods draw it with the selected background.
	 */
	private int preItemSelect = -1;

	/**
	 * Index of the item being pressed or last clicked, or -1 when none; a new press on another
	 * button is not recorded while this is not -1.
	 */
	private int itemSelect = -1;

	/**
	 * Number of items whose bitmaps are loaded; reset and release only walk this many.
	 */
	private int itemNum = 0;
	
	private boolean bLang = false;
	/**
	 * Order matters: bDisable, preItemSelect and Drawables must be set before textInit and
	 * buttonInit read them, and sourceIds must hold at least itemNum*3 raw resource ids in the
	 * slot order of the Drawables field.
	 */
	public HotKeyMenu(Context c, ViewGroup layout, int[] sourceIds,
			String[] optionName, String Title, int itemNum, int select,
			int TextHeight, boolean[] bDisable,boolean bLang) {

		// Inflated without a parent so it can be attached explicitly with addView at the end of
		// the constructor.
		convertView = LayoutInflater.from(c).inflate(R.layout.style_hotkey_menu,
				null);

		this.itemNum = itemNum;
		this.preItemSelect = select;
		this.bLang=bLang;
		// initialize the text
		int ps = (int) (TextHeight * 1.5f
				/ convertView.getResources().getDisplayMetrics().density + 0.5f);
		Log.e("", "ps:" + ps + optionName[0]);

		// The title is 1.5 times the option text size, converted from pixels by dividing by
		// density and rounded: TextHeight 30 at density 2.0 gives 30*1.5/2+0.5 = 23.
		titleText = (TextView) convertView.findViewById(R.id.hotkeyMenu_titleText);
		titleText.setText(Title);
		titleText.setTextSize(ps);
		titleText.setTextColor(Color.WHITE);
		titleText.setBackgroundColor(Color.TRANSPARENT);

		
		MenuBackground = (LinearLayout) convertView
				.findViewById(R.id.hotkeyMenu_background);
		
		
		MenuBackground.setBackgroundColor(Color.TRANSPARENT);
		
		this.bDisable = bDisable;

		// Holds at least 15 slots, matching the fifteen indices buttonInit reads; the loop fills
		// only the first itemNum*3 from sourceIds.
		Drawables = new BitmapDrawable[Math.max(itemNum, 5) * 3];
		for (int i = 0; i < itemNum * 3; i++) {
			Drawables[i] = new BitmapDrawable(c.getResources().openRawResource(
					sourceIds[i]));
		}

		textInit(optionName, TextHeight);
		buttonInit();
		// Attached only after every view is styled and wired, so the menu first appears in its
		// initial state.
		layout.addView(convertView);

	}

	public void setOnTouchListener(OnTouchListener onTouchHandle) {
		this.onTouchHandle = onTouchHandle;
	}

	public void setOnClickListener(OnClickListener onClickHandle) {
		this.onClickHandle = onClickHandle;
	}

	/**
	 * Clears any pending press so the next touch is accepted, then repaints with the new current
	 * item and disable flags; the array is stored as passed, not copied.
	 */
	public void setSelect(int select, boolean[] bDisable) {
		itemSelect = -1;
		preItemSelect = select;
		this.bDisable = bDisable;
		reset();
	}

	/**
	 * Repaints the first itemNum items by the same rule as the init methods: disabled wins over
	 * selected, which wins over normal. Unlike buttonInit, it also re-enables every button that is
	 * not disabled.
	 */
	public void reset() {
		TextView[] texts = new TextView[] { Text0, Text1, Text2, Text3, Text4 };
		Button[] buttons = new Button[] { Button0, Button1, Button2, Button3,
				Button4 };
		for (int i = 0; i < itemNum; i++) {
			if (bDisable[i]) {
				texts[i].setTextColor(0xFF3B4448);
				buttons[i].setBackgroundDrawable(Drawables[i * 3 + 2]);
				buttons[i].setEnabled(false);
			} else if (preItemSelect == i) {
				texts[i].setTextColor(0xFFFFFFFF);
				buttons[i].setBackgroundDrawable(Drawables[i * 3 + 1]);
				buttons[i].setEnabled(true);
			} else {
				texts[i].setTextColor(0xFF999999);
				buttons[i].setBackgroundDrawable(Drawables[i * 3]);
				buttons[i].setEnabled(true);
			}
		}
	}

	/**
	 * Returns -1 until a button is pressed or clicked, and -1 again after setSelect.
	 */
	public int getItemSelect() {
		return itemSelect;
	}

	/**
	 * Backgrounds are detached first so no button draws a recycled bitmap, then each loaded bitmap
	 * is recycled; convertView stays in its parent layout.
	 */
	public void release() {
		Button0.setBackgroundDrawable(null);
		Button1.setBackgroundDrawable(null);
		Button2.setBackgroundDrawable(null);
		Button3.setBackgroundDrawable(null);
		Button4.setBackgroundDrawable(null);
		for (int i = 0; i < itemNum * 3; i++) {
			Drawables[i].setCallback(null);
			Drawables[i].getBitmap().recycle();
			Drawables[i] = null;
		}
		Button0 = null;
		Button1 = null;
		Button2 = null;
		Button3 = null;
		Button4 = null;
		titleText = null;
		Text0 = null;
		Text1 = null;
		Text2 = null;
		Text3 = null;
		Text4 = null;
	}

	/**
	 * Option labels use TextHeight divided by density, rounded to the nearest whole size: 30 at
	 * density 2.0 gives 15. All five labels are read, so optionName and bDisable need at least
	 * five entries.
	 */
	private void textInit(String[] optionName, int TextHeight) {
		int ps = (int) (TextHeight
				/ convertView.getResources().getDisplayMetrics().density + 0.5f);
		Log.e("", "ps:" + ps + optionName[0]);

		Text0 = (TextView) convertView.findViewById(R.id.hotkeyMenu_Text0);

		Text0.setText(optionName[0]);
		Text0.setTextSize(ps);
		if (bDisable[0])
			Text0.setTextColor(0xFF3B4448);
		else if (preItemSelect == 0)
			Text0.setTextColor(0xFFFFFFFF);
		else
			Text0.setTextColor(0xFF999999);

		Text1 = (TextView) convertView.findViewById(R.id.hotkeyMenu_Text1);
		Text1.setText(optionName[1]);
		// When bLang is false the second label shrinks to two thirds with integer division, so ps
		// 15 becomes 10.
		if(bLang)
			Text1.setTextSize(ps);
		else
			Text1.setTextSize(ps*2/3);
		if (bDisable[1])
			Text1.setTextColor(0xFF3B4448);
		else if (preItemSelect == 1)
			Text1.setTextColor(0xFFFFFFFF);
		else
			Text1.setTextColor(0xFF999999);

		Text2 = (TextView) convertView.findViewById(R.id.hotkeyMenu_Text2);
		Text2.setText(optionName[2]);
		Text2.setTextSize(ps);
		if (bDisable[2])
			Text2.setTextColor(0xFF3B4448);
		else if (preItemSelect == 2)
			Text2.setTextColor(0xFFFFFFFF);
		else
			Text2.setTextColor(0xFF999999);

		Text3 = (TextView) convertView.findViewById(R.id.hotkeyMenu_Text3);
		Text3.setText(optionName[3]);
		Text3.setTextSize(ps);
		if (bDisable[3])
			Text3.setTextColor(0xFF3B4448);
		else if (preItemSelect == 3)
			Text3.setTextColor(0xFFFFFFFF);
		else
			Text3.setTextColor(0xFF999999);

		Text4 = (TextView) convertView.findViewById(R.id.hotkeyMenu_Text4);
		Text4.setText(optionName[4]);
		Text4.setTextSize(ps);
		if (bDisable[4])
			Text4.setTextColor(0xFF3B4448);
		else if (preItemSelect == 4)
			Text4.setTextColor(0xFFFFFFFF);
		else
			Text4.setTextColor(0xFF999999);
	}
	
	/**
	 * Each of the five buttons gets the same setup with its own index n and slots n*3 to n*3+2;
	 * the notes on Button0 apply to the others.
	 */
	private void buttonInit() {
		// initialize the button
		Button0 = (Button) convertView.findViewById(R.id.hotkeyMenu_Button0);
		if (bDisable[0]) {
			Button0.setBackgroundDrawable(Drawables[2]);
			Button0.setEnabled(false);
		} else if (preItemSelect == 0)
			Button0.setBackgroundDrawable(Drawables[1]);
		else
			Button0.setBackgroundDrawable(Drawables[0]);
		Button0.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The current item's handler does nothing, not even forwarding to onTouchHandle;
				// returning false still lets the button's own handling run.
				if (preItemSelect != 0) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// Another button is held or was clicked since the last setSelect, so this
						// press is neither highlighted nor recorded, and onTouchHandle does not
						// see it.
						if (itemSelect != -1)
							return false;
						itemSelect = 0;
						Button0.setBackgroundDrawable(Drawables[1]);
						Text0.setTextColor(0xFFFFFFFF);
					}
					// Dragging outside the button's bounds drops the selection and restores the
					// normal look; every later move outside repeats this.
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						if (event.getX() < 0
								|| event.getX() > Button0.getWidth()
								|| event.getY() < 0
								|| event.getY() > Button0.getHeight()) {
							if (itemSelect == 0)
								itemSelect = -1;
							Button0.setBackgroundDrawable(Drawables[0]);
							Text0.setTextColor(0xFF999999);
						}

					}
					// Lifting restores the normal look but keeps itemSelect, so the click handler
					// and getItemSelect still see this index.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						Button0.setBackgroundDrawable(Drawables[0]);
						Text0.setTextColor(0xFF999999);
					}
					// The caller's touch listener sees events for this non-current button after
					// local state is updated; its return value is ignored.
					if (onTouchHandle != null)
						onTouchHandle.onTouch(v, event);
				}
				// Always false so the Button's default processing continues and can deliver the
				// click handled below.
				return false;
			}

		});

		Button0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set again here because a click also reaches the current item, whose touch
				// handler records nothing.
				itemSelect = 0;
				if (onClickHandle != null)
					onClickHandle.onClick(v);
			}

		});

		// Second item, slots 3 to 5, wired like Button0 with index 1.
		Button1 = (Button) convertView.findViewById(R.id.hotkeyMenu_Button1);
		if (bDisable[1]) {
			Button1.setBackgroundDrawable(Drawables[5]);
			Button1.setEnabled(false);
		} else if (preItemSelect == 1)
			Button1.setBackgroundDrawable(Drawables[4]);
		else
			Button1.setBackgroundDrawable(Drawables[3]);
		Button1.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (preItemSelect != 1) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (itemSelect != -1)
							return false;
						itemSelect = 1;
						Button1.setBackgroundDrawable(Drawables[4]);
						Text1.setTextColor(0xFFFFFFFF);
					}
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						if (event.getX() < 0
								|| event.getX() > Button1.getWidth()
								|| event.getY() < 0
								|| event.getY() > Button1.getHeight()) {
							if (itemSelect == 1)
								itemSelect = -1;
							Button1.setBackgroundDrawable(Drawables[3]);
							Text1.setTextColor(0xFF999999);
						}
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						Button1.setBackgroundDrawable(Drawables[3]);
						Text1.setTextColor(0xFF999999);
					}
					if (onTouchHandle != null)
						onTouchHandle.onTouch(v, event);
				}
				return false;
			}

		});
		Button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				itemSelect = 1;
				if (onClickHandle != null)
					onClickHandle.onClick(v);
			}

		});
		// Third item, slots 6 to 8, wired like Button0 with index 2.
		Button2 = (Button) convertView.findViewById(R.id.hotkeyMenu_Button2);
		if (bDisable[2]) {
			Button2.setBackgroundDrawable(Drawables[8]);
			Button2.setEnabled(false);
		} else if (preItemSelect == 2)
			Button2.setBackgroundDrawable(Drawables[7]);
		else
			Button2.setBackgroundDrawable(Drawables[6]);
		Button2.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (preItemSelect != 2) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (itemSelect != -1)
							return false;
						itemSelect = 2;
						Button2.setBackgroundDrawable(Drawables[7]);
						Text2.setTextColor(0xFFFFFFFF);
					}
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						if (event.getX() < 0
								|| event.getX() > Button2.getWidth()
								|| event.getY() < 0
								|| event.getY() > Button2.getHeight()) {
							if (itemSelect == 2)
								itemSelect = -1;
							Button2.setBackgroundDrawable(Drawables[6]);
							Text2.setTextColor(0xFF999999);
						}
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						Button2.setBackgroundDrawable(Drawables[6]);
						Text2.setTextColor(0xFF999999);
					}
					if (onTouchHandle != null)
						onTouchHandle.onTouch(v, event);
				}
				return false;
			}

		});
		Button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				itemSelect = 2;
				if (onClickHandle != null)
					onClickHandle.onClick(v);
			}

		});
		// Fourth item, slots 9 to 11, wired like Button0 with index 3.
		Button3 = (Button) convertView.findViewById(R.id.hotkeyMenu_Button3);
		if (bDisable[3]) {
			Button3.setBackgroundDrawable(Drawables[11]);
			Button3.setEnabled(false);
		} else if (preItemSelect == 3)
			Button3.setBackgroundDrawable(Drawables[10]);
		else
			Button3.setBackgroundDrawable(Drawables[9]);
		Button3.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (preItemSelect != 3) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (itemSelect != -1)
							return false;
						itemSelect = 3;
						Button3.setBackgroundDrawable(Drawables[10]);
						Text3.setTextColor(0xFFFFFFFF);
					}
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						if (event.getX() < 0
								|| event.getX() > Button3.getWidth()
								|| event.getY() < 0
								|| event.getY() > Button3.getHeight()) {
							if (itemSelect == 3)
								itemSelect = -1;
							Button3.setBackgroundDrawable(Drawables[9]);
							Text3.setTextColor(0xFF999999);
						}
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						Button3.setBackgroundDrawable(Drawables[9]);
						Text3.setTextColor(0xFF999999);
					}
					if (onTouchHandle != null)
						onTouchHandle.onTouch(v, event);
				}
				return false;
			}

		});
		Button3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				itemSelect = 3;
				if (onClickHandle != null)
					onClickHandle.onClick(v);
			}

		});
		// Fifth item, slots 12 to 14, wired like Button0 with index 4.
		Button4 = (Button) convertView.findViewById(R.id.hotkeyMenu_Button4);
		if (bDisable[4]) {
			Button4.setBackgroundDrawable(Drawables[14]);
			Button4.setEnabled(false);
		} else if (preItemSelect == 4)
			Button4.setBackgroundDrawable(Drawables[13]);
		else
			Button4.setBackgroundDrawable(Drawables[12]);
		Button4.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (preItemSelect != 4) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (itemSelect != -1)
							return false;
						itemSelect = 4;
						Button4.setBackgroundDrawable(Drawables[13]);
						Text4.setTextColor(0xFFFFFFFF);
					}
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						if (event.getX() < 0
								|| event.getX() > Button4.getWidth()
								|| event.getY() < 0
								|| event.getY() > Button4.getHeight()) {
							if (itemSelect == 4)
								itemSelect = -1;
							Button4.setBackgroundDrawable(Drawables[12]);
							Text4.setTextColor(0xFF999999);
						}
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						Button4.setBackgroundDrawable(Drawables[12]);
						Text4.setTextColor(0xFF999999);
					}
					if (onTouchHandle != null)
						onTouchHandle.onTouch(v, event);
				}
				return false;
			}

		});
		Button4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				itemSelect = 4;
				if (onClickHandle != null)
					onClickHandle.onClick(v);
			}

		});
	}

}
