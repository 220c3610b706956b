package com.main.Ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import camera.Camera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Runs the app in Robolectric the way a phone would: starts the launcher activity of the manifest, starts the
 * activities the app asks for, keeps the main looper running, and performs a user's steps.
 * A step: "tap:id" (or "tap:id#n" for item n of a list or grid), "hold:id=ms", "pinch:id=factor" (two fingers
 * spread apart or together by that factor), "swipe:id=part" (one finger across that part of the view's width,
 * negative to the left), "dialog:button text", "type:id=text", "back", "menu", "wait:ms".
 */
public class Phone {
	/**
	 * The top activity is the last element; stopped holds those this class stopped and must
	 * restart when they come back on top.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();
	/** intents the app sent to other apps (share, play) */
	public final List<Intent> sentOut = new ArrayList<>();
	/**
	 * A pending for-result intent sent to another app; back answers it with RESULT_CANCELED.
	 */
	private ShadowActivity.IntentForResult outside = null;
	private int shot = 0;
	/**
	 * Set with -Dprint=true to print the screen after each step.
	 */
	public boolean print = Boolean.getBoolean("print");

	/** A new phone: its external storage holds nothing yet. */
	public Phone() {
		if (Boolean.getBoolean("log")) {
			ShadowLog.stream = System.out;
		}
		// Empties the parent of the album root, album included, but keeps the parent folder
		// itself.
		delete(new File(UI_ModeMainDef.EXILIM_RootPath).getParentFile(), false);
	}

	/**
	 * self false deletes only the contents and leaves the folder.
	 */
	private static void delete(File file, boolean self) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child, true);
			}
		}
		if (self) {
			file.delete();
		}
	}

	/** Writes a JPEG picture of that size and colour, with the EXIF orientation a camera writes. */
	public static File picture(File file, int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			// Closed before ExifInterface rewrites the file; the second close by
			// try-with-resources does nothing more.
			out.close();
			ExifInterface exif = new ExifInterface(file.getPath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
			exif.saveAttributes();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return file;
	}

	/** Writes a JPEG picture of random pixels, which hardly compresses. */
	public static void noise(File file, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Seed 1 gives the same pixels each run; OR-ing 0xFF000000 makes every pixel opaque.
		Random random = new Random(1);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				bitmap.setPixel(x, y, random.nextInt() | 0xFF000000);
			}
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality 100 on noise keeps the file large.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Joins the phone to the camera's WLAN: SSID and an IPv4 address; the app is pointed at the camera on 127.0.0.1. */
	public Phone wifi(String ssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		try {
			shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		} catch (java.net.UnknownHostException e) {
			throw new RuntimeException(e);
		}
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setConnectionInfo(info);
		// The app reads the camera's address from the DscIP preference.
		RuntimeEnvironment.getApplication().getSharedPreferences("DATA", 0).edit().putString("DscIP", "127.0.0.1").commit();
		return this;
	}

	/** Switches the camera on, joins its WLAN, starts the app, agrees to the licence and taps StartConnectingButton. */
	public Phone connect(Camera camera) throws IOException {
		camera.start("127.0.0.1");
		// The SSID carries quotes, as WifiInfo reports SSIDs.
		return wifi("\"EXILIM-STANDIN\"").start().steps("tap:license_agree;tap:StartConnectingButton");
	}

	/** Starts the MAIN/LAUNCHER activity of the manifest. */
	public Phone start() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// The first match is taken; this throws if the manifest has no launcher activity.
		main.setComponent(new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name));
		launch(main);
		pump(500);
		return this;
	}

	/** The app's process ends, as a phone ends it: its working threads stop and its sockets close. */
	public void close() {
		UI_ModeMain app = (UI_ModeMain) RuntimeEnvironment.getApplication();
		// Stops the app's loops and closes its sockets, so nothing of this run keeps working into
		// the next test.
		app.bStopWorkingThread = true;
		app.bStopWifiDetectThread = true;
		app.CloseWifiCheckTimer();
		if (app.wifiControl != null) {
			app.wifiControl.WiFi_closeUDPsocket();
			app.wifiControl.UrgentCloseSocket();
		}
	}

	public Activity activity() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	public boolean ended() {
		// The app also counts as ended once every activity has finished.
		return ShadowProcess.wasKilled(android.os.Process.myPid()) || stack.isEmpty();
	}

	/** Runs the steps separated by ';' and reports after each. */
	public Phone steps(String steps) {
		for (String step : steps.split(";")) {
			if (!step.trim().isEmpty()) {
				step(step.trim());
				report(step.trim());
			}
		}
		return this;
	}

	public Phone step(String step) {
		// A step without ':' is all verb and has an empty argument.
		String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
		String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
		switch (verb) {
		case "tap":
			tap(arg);
			break;
		case "hold":
			// hold, pinch, swipe and type need an '=' in the argument, or substring throws.
			hold(arg.substring(0, arg.indexOf('=')), Long.parseLong(arg.substring(arg.indexOf('=') + 1)));
			break;
		case "pinch":
			pinch(arg.substring(0, arg.indexOf('=')), Float.parseFloat(arg.substring(arg.indexOf('=') + 1)));
			break;
		case "swipe":
			swipe(arg.substring(0, arg.indexOf('=')), Float.parseFloat(arg.substring(arg.indexOf('=') + 1)));
			break;
		case "dialog":
			dialog(arg);
			break;
		case "type":
			EditText edit = (EditText) view(arg.substring(0, arg.indexOf('=')));
			edit.requestFocus();
			// Focus comes first, so focus listeners run as they would for a user.
			edit.setText(arg.substring(arg.indexOf('=') + 1));
			break;
		case "back":
			key(KeyEvent.KEYCODE_BACK);
			break;
		case "menu":
			key(KeyEvent.KEYCODE_MENU);
			break;
		case "wait":
			// wait returns without the 300 ms pump that follows every other step.
			pump(Long.parseLong(arg));
			return this;
		default:
			throw new IllegalArgumentException("unknown step " + step);
		}
		// Each step is given 300 ms for its effects before the next one runs.
		pump(300);
		return this;
	}

	/** Taps the view with that id name, or item n of the list or grid "id#n". */
	public Phone tap(String name) {
		View target = ready(name);
		touch(target, MotionEvent.ACTION_DOWN);
		pump(50);
		touch(target, MotionEvent.ACTION_UP);
		return this;
	}

	/** Waits, as a user does, until the view or item is on screen and enabled. */
	private View ready(String name) {
		View[] found = new View[1];
		// Waits up to 20 s; find returns null for a disabled view, so enabled is waited for too.
		if (!until(() -> (found[0] = find(name)) != null && found[0].isShown(), 20000)) {
			throw new IllegalStateException(name + " is not on screen");
		}
		return found[0];
	}

	private View find(String name) {
		View view = lookup(name.replaceAll("#.*", ""));
		if (view == null || !view.isEnabled()) {
			return null;
		}
		if (!name.contains("#")) {
			return view;
		}
		AdapterView<?> list = (AdapterView<?>) view;
		// n counts from the list's first item, but only on-screen children exist; an item scrolled
		// away stays null and ready times out.
		return list.getChildAt(Integer.parseInt(name.substring(name.indexOf('#') + 1)) - list.getFirstVisiblePosition());
	}

	public Phone hold(String name, long ms) {
		View target = ready(name);
		touch(target, MotionEvent.ACTION_DOWN);
		pump(ms);
		touch(target, MotionEvent.ACTION_UP);
		return this;
	}

	/** Two fingers on the view, moved apart (factor above 1) or together. */
	public Phone pinch(String name, float factor) {
		View target = ready(name);
		int[] at = new int[2];
		target.getLocationInWindow(at);
		float x = at[0] + target.getWidth() / 2f;
		float y = at[1] + target.getHeight() / 2f;
		// Each finger starts width/8 from the centre, a quarter of the width apart.
		float half = target.getWidth() / 8f;
		long down = SystemClock.uptimeMillis();
		fingers(target, down, MotionEvent.ACTION_DOWN, x, y, half, 1);
		// The second finger goes down with pointer index 1 in the action bits.
		fingers(target, down, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, half, 2);
		for (int i = 1; i <= 5; i++) {
			// The spread grows in 5 even steps to half × factor. For example, width 800 and factor
			// 2 take each finger from 100 to 200 px off centre.
			fingers(target, down, MotionEvent.ACTION_MOVE, x, y, half * (1 + (factor - 1) * i / 5), 2);
		}
		fingers(target, down, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, half * factor, 2);
		fingers(target, down, MotionEvent.ACTION_UP, x, y, half * factor, 1);
		return this;
	}

	/** One finger across the middle of the view, over that part of its width (negative: to the left). */
	public Phone swipe(String name, float part) {
		View target = ready(name);
		int[] at = new int[2];
		target.getLocationInWindow(at);
		// The stroke is centred. For example, width 800 and part 0.5 run from 200 to 600, and part
		// -0.5 from 600 to 200.
		float x = at[0] + target.getWidth() * (1 - part) / 2f;
		float y = at[1] + target.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		fingers(target, down, MotionEvent.ACTION_DOWN, x, y, 0, 1);
		for (int i = 1; i <= 5; i++) {
			fingers(target, down, MotionEvent.ACTION_MOVE, x + target.getWidth() * part * i / 5, y, 0, 1);
		}
		fingers(target, down, MotionEvent.ACTION_UP, x + target.getWidth() * part, y, 0, 1);
		return this;
	}

	private static void fingers(View target, long down, int action, float x, float y, float half, int count) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			// Finger 0 sits at x - half and finger 1 at x + half; with half 0 they coincide.
			coords[i].x = x + (i == 0 ? -half : half);
			coords[i].y = y;
		}
		// The remaining arguments are metaState, buttonState, x and y precision 1, deviceId,
		// edgeFlags, source and flags, all 0.
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords,
				0, 0, 1, 1, 0, 0, 0, 0);
		target.getRootView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** Taps the button of the dialog shown that carries that text. */
	public Phone dialog(String text) {
		View[] button = new View[1];
		// Waits for a shown dialog with a view whose text is exactly that text; the first such
		// view found is the one clicked.
		if (!until(() -> shownDialog() != null && (button[0] = withText(shownDialog().getWindow().getDecorView(), text)) != null, 20000)) {
			throw new IllegalStateException("no dialog with a button " + text + " is shown");
		}
		button[0].performClick();
		return this;
	}

	public Phone key(int keyCode) {
		Dialog dialog = shownDialog();
		// Back while another app is on top returns to this app instead of reaching a dialog or
		// activity.
		if (outside != null && keyCode == KeyEvent.KEYCODE_BACK) {
			// back from the other app: the result goes to the activity that asked
			ShadowActivity.IntentForResult asked = outside;
			outside = null;
			ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
			shadowOf(top.get()).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
			// The top activity was stopped when the intent went out, so it is restarted and
			// resumed.
			top.restart().resume();
			stopped.remove(top);
			return this;
		}
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent event = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, keyCode, 0);
			// Keys go to the shown dialog if there is one, else to the top activity.
			if (dialog != null) {
				dialog.dispatchKeyEvent(event);
			} else {
				activity().dispatchKeyEvent(event);
			}
		}
		return this;
	}

	/** Keeps the main looper running for ms, starting the activities the app asks for. */
	public Phone pump(long ms) {
		// the looper's clock follows the real one, so that delayed messages and timeouts come due
		long end = System.currentTimeMillis() + ms;
		long last = System.currentTimeMillis();
		do {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			long now = System.currentTimeMillis();
			// Advances the looper by the real time that passed since the last slice.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
			// Activities started or finished during this slice are followed right away.
			followStarts();
		} while (System.currentTimeMillis() < end);
		return this;
	}

	/** Pumps until the condition holds, at most ms. */
	public boolean until(java.util.function.BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			// The condition is first checked after 50 ms of pumping; the wait can overrun ms by
			// one pump, and false means it timed out.
			pump(50);
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	/** Pumps until the screen has done its work and takes every key again: the app's key lock stays open for 500 ms. */
	public boolean idle() {
		UI_ModeMain app = (UI_ModeMain) RuntimeEnvironment.getApplication();
		long[] open = { 0 };
		return until(() -> {
			// Any value other than the all-keys-open one restarts the 500 ms count.
			if (app.gsUI.lKeyStatus != 0x0FFFFFFFL) {
				open[0] = 0;
			} else if (open[0] == 0) {
				open[0] = System.currentTimeMillis();
			}
			// Idle means the lock has stayed open for 500 ms without a break.
			return open[0] != 0 && System.currentTimeMillis() - open[0] >= 500;
		}, 20000);
	}

	public View view(String idName) {
		View view = lookup(idName);
		if (view == null) {
			throw new IllegalStateException(idName + " is not on " + activity().getClass().getSimpleName());
		}
		return view;
	}

	private View lookup(String idName) {
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id",
				RuntimeEnvironment.getApplication().getPackageName());
		return activity() == null ? null : activity().findViewById(id);
	}

	public Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the latest dialog is looked at, and only while it is showing.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The texts on screen: the activity's visible views, then the dialog's. */
	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		if (activity() != null) {
			collect(activity().getWindow().getDecorView(), texts);
		}
		Dialog dialog = shownDialog();
		if (dialog != null) {
			collect(dialog.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	public String screen() {
		return ended() ? "(the app has ended)" : activity().getClass().getSimpleName() + " " + texts()
				+ (ShadowToast.getTextOfLatestToast() == null ? "" : " toast: " + ShadowToast.getTextOfLatestToast());
	}

	/** Prints the screen and saves it as a PNG under target/screens. */
	public void report(String step) {
		if (print) {
			System.out.println("after " + step + ": " + screen());
		}
		if (activity() == null) {
			return;
		}
		View decor = activity().getWindow().getDecorView();
		// A decor that has not been laid out has nothing to draw.
		if (decor.getWidth() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		Dialog dialog = shownDialog();
		if (dialog != null) {
			View dialogView = dialog.getWindow().getDecorView();
			// The dialog is drawn centred over the activity.
			canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
			dialogView.draw(canvas);
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shot,
				step.replaceAll("[^A-Za-z0-9_]+", "_"))))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private void launch(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
			if (!stack.isEmpty()) {
				// The order follows Android: the top is paused, the new activity set up, then the
				// old top stopped.
				stack.get(stack.size() - 1).pause();
			}
			controller.setup();
			if (stack.size() > 0) {
				ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
				below.stop();
				stopped.add(below);
			}
			stack.add(controller);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private void followStarts() {
		if (ShadowProcess.wasKilled(android.os.Process.myPid()) || stack.isEmpty()) {
			return;
		}
		ShadowActivity.IntentForResult started = shadowOf(activity()).getNextStartedActivityForResult();
		if (started != null) {
			ComponentName component = started.intent.getComponent();
			// Intents to the app's own package are launched; all others are recorded in sentOut.
			if (component != null && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				launch(started.intent);
			} else {
				sentOut.add(started.intent);
				if (print) {
					System.out.println("sent to another app: " + started.intent + " " + started.intent.getExtras());
				}
				// startActivity sends requestCode -1, so only for-result intents wait for back.
				if (started.requestCode >= 0) {
					outside = started;
				}
				// The app goes to the background as if the other app covered it.
				stack.get(stack.size() - 1).pause().stop();
				stopped.add(stack.get(stack.size() - 1));
			}
		}
		// Walks from the top down, so removing an entry does not skip the next one.
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = stack.get(i);
			// Finishing but not yet destroyed: the teardown is still to be done here.
			if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
				stack.remove(i);
				// When the top one was removed, the one below resumes, but only if this class had
				// stopped it.
				if (i == stack.size() && i > 0 && stopped.remove(stack.get(i - 1))) {
					stack.get(i - 1).restart().resume();
				}
				// Activities not stopped yet are paused and stopped before destroy, as Android
				// orders it.
				if (!stopped.remove(controller)) {
					controller.pause().stop();
				}
				controller.destroy();
			}
		}
	}

	private static void collect(View view, List<String> texts) {
		// A hidden view's whole subtree is left out of the texts.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static View withText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void touch(View target, int action) {
		int[] at = new int[2];
		target.getLocationInWindow(at);
		float x = at[0] + target.getWidth() / 2f;
		float y = at[1] + target.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// The down and event times are the same, and the touch lands at the view's centre.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		target.getRootView().dispatchTouchEvent(event);
		event.recycle();
	}
}
