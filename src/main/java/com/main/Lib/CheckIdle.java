/*
 * Background thread that wakes every 500 ms and, while the shared WiFi status is connected, sends
 * message 36 through UI_ModeMain on every tenth wake-up. It runs until stopThread sets the
 * volatile stop flag, which the loop reads only after each sleep, so the thread ends up to about
 * half a second later.
 */
package com.main.Lib;

import com.main.Ui.UI_ModeMain;
import com.main.uidefine.SWIFI;

@SuppressWarnings("static-access")
public class CheckIdle extends Thread {
	private static final String TAG = "EXILIM_CheckIdle";
	
	private long period;
	private volatile boolean stop;
	private long lastUsed; /* when was Thread last used? */
	private int count=0;
	private UI_ModeMain modeMain;
	
	public CheckIdle(long period, UI_ModeMain modeMain) {
		this.period = period;
		this.stop = false;
		this.modeMain = modeMain;
		count = 0;
	}
	
	/**
	 * Sends msg with argument 0 to the current activity, or drops it when nowActivity is null.
	 */
	public void sendUiMsg(int msg){
		if(modeMain.gsUI.nowActivity!=null)
			modeMain.gsUI.nowActivity.UI_sendMsg(msg, 0);
	}


	public void run() {
		touch();
		do {
			long idle = System.currentTimeMillis() - lastUsed;
			try {
				// count keeps rising while disconnected, so after a long disconnection the first
				// connected poll sends at once: count 20 becomes 21, passes the test and is reset
				// to 0.
				count++;
				// forceInterrupt cuts this sleep short; the exception is only logged, and the loop
				// goes on unless stop is set.
				Thread.currentThread().sleep(500);
			} catch (InterruptedException ex) {
               UI_ModeMain.Log(TAG, "CheckIdle thread interrupted!", 1);
			}
			
			// while connected, every ten polls: ask the screen to read the camera's status
			if(modeMain.gsUI.sWifi.nStatus == SWIFI.WIFI_CONNECT && count >= 10) {
				count = 0;
				modeMain.sendUiMsg(36);
			}
				
		} while ( ! stop );
		UI_ModeMain.Log(TAG, "Finishing CheckIdle thread", 1);
	}
	
	public synchronized void touch() {
		lastUsed = System.currentTimeMillis();
	}

	public synchronized void forceInterrupt() {
		this.interrupt();
	}
	
	public synchronized void stopThread() {
		UI_ModeMain.Log(TAG, "stop CheckIdle thread", 1);
		stop = true;
	}
	
	/**
	 * A Thread whose run has returned cannot be started again, so clearing stop keeps this thread
	 * running only if it happens before the loop test reads true.
	 */
	public synchronized void resetThread() {
		stop = false;
	}

	public synchronized void setPeriod( long period ) {
		this.period = period;
	}
}
