package com.main.Ui;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: runs the launcher activity and the steps of the property "steps" (see Phone), printing the
 * screen after each and saving it under target/screens. The property "album" names a folder whose files are
 * put in the phone's album ("EXILIM Link/") first. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void run() throws IOException {
		Phone phone = new Phone();
		phone.print = true;
		if (System.getProperty("album") != null) {
			File album = new File(UI_ModeMainDef.EXILIM_RootPath);
			album.mkdirs();
			for (File file : new File(System.getProperty("album")).listFiles()) {
				Files.copy(file.toPath(), new File(album, file.getName()).toPath());
			}
		}
		phone.start();
		phone.report("start");
		phone.steps(System.getProperty("steps", ""));
	}
}
