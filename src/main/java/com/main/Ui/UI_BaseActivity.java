/*
 * Activity base whose UI_sendMsg body is empty, so subclasses supply its behaviour.
 */
package com.main.Ui;

import android.app.Activity;

public class UI_BaseActivity extends Activity {

	public void UI_sendMsg(int msg, long delay) {
	}

}
