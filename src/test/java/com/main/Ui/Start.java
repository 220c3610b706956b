package com.main.Ui;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import camera.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: runs the launcher activity and the steps of the property "steps" (see Phone), printing the
 * screen after each and saving it under target/screens. The property "album" names a folder whose files are
 * put in the phone's album ("EXILIM Link/") first; "testmode" is written to the app's data/config.txt. "camera" names a folder of JPEG files: the camera stand-in is started
 * with it as its card (and "cameraMode", "remoteMode", "guid", "picked": the file names picked for the smartphone), and the phone joins its WLAN; the steps
 * "camera:stop" and "camera:notice=hint" switch it off or send its disconnect notice, "camera:orientation=code" turns it. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void run() throws IOException {
		Phone phone = new Phone();
		phone.print = true;
		new File("target/screens").mkdirs();
		// Only files are removed, so the screens left from the previous run are cleared.
		for (File old : new File("target/screens").listFiles(File::isFile)) {
			old.delete();
		}
		if (System.getProperty("album") != null) {
			File album = new File(UI_ModeMainDef.EXILIM_RootPath);
			album.mkdirs();
			for (File file : new File(System.getProperty("album")).listFiles()) {
				Files.copy(file.toPath(), new File(album, file.getName()).toPath());
			}
		}
		if (System.getProperty("testmode") != null) {
			File config = new File(UI_ModeMainDef.EXILIM_PrivatePath + "data/config.txt");
			config.getParentFile().mkdirs();
			// The lines end in CRLF.
			Files.write(config.toPath(), ("version:1.0.0\r\ntestmode:" + System.getProperty("testmode") + "\r\n").getBytes());
		}
		Camera camera = null;
		if (System.getProperty("camera") != null) {
			camera = new Camera(new File(System.getProperty("camera")));
			// Without the properties, both modes default to 1.
			camera.cameraMode = Integer.getInteger("cameraMode", 1);
			camera.remoteMode = Integer.getInteger("remoteMode", 1);
			camera.guid = System.getProperty("guid", camera.guid);
			if (System.getProperty("picked") != null) {
				// "picked" is a comma-separated list of file names.
				camera.picked.addAll(Arrays.asList(System.getProperty("picked").split(",")));
			}
			camera.start("127.0.0.1");
			// Android reports an SSID wrapped in double quotes.
			phone.wifi("\"EXILIM-STANDIN\"");
		}
		phone.start();
		phone.report("start");
		// An empty or missing "steps" splits to one empty step; it is skipped but still reported.
		for (String step : System.getProperty("steps", "").split(";")) {
			if (step.trim().equals("camera:stop")) {
				camera.stop();
			} else if (step.trim().startsWith("camera:notice=")) {
				// 14 is the length of "camera:notice=".
				camera.disconnectNotice(Integer.parseInt(step.trim().substring(14)));
			} else if (step.trim().startsWith("camera:orientation=")) {
				// 19 is the length of "camera:orientation=".
				camera.orientation = Integer.parseInt(step.trim().substring(19));
			} else if (!step.trim().isEmpty()) {
				phone.step(step.trim());
			}
			// Camera steps are reported too, so there is one screen for each step.
			phone.report(step.trim());
		}
	}
}
