/*
 * Connects to a camera with a one-picture card and checks the WLAN settings screen reached from
 * the remote control and from the local album, its password rule, a back press after touching a
 * field, and a test screen opened by the menu key when a config file enables it. connect waits for
 * the remote control screen and for the app's key lock to stay open, so the taps that follow are
 * taken. camera.property reads back what the app wrote to the camera, or shows that nothing was
 * written.
 */
package com.main.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import camera.Camera;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** J24 the camera's WLAN settings, J25 the test screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraSettingsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Phone phone = new Phone();
	private Camera camera;

	@Before
	public void switchOn() throws IOException {
		File card = folder.newFolder("card");
		Phone.picture(new File(card, "CIMG0001.JPG"), 320, 240, Color.RED);
		camera = new Camera(card);
	}

	@After
	public void switchOff() {
		phone.close();
		camera.stop();
	}

	private void connect() throws IOException {
		phone.connect(camera);
		// Phone.idle waits until every key is accepted for 500 ms in a row.
		assertTrue(phone.until(() -> phone.activity() instanceof UI_RemoteCtrlMain, 20000) && phone.idle());
	}

	private void toTheAlbum() {
		phone.steps("tap:remoteControl_BrowsePictureModeButton");
		assertTrue(phone.until(() -> phone.activity() instanceof UI_BrowseLocalMultiMain, 20000) && phone.idle());
	}

	@Test
	public void newWlanSettingsAreWrittenToTheCamera() throws IOException {
		connect();
		phone.steps("tap:remoteControl_WLANSettingModeButton");
		// The settings screen first shows the SSID and password the camera already has.
		assertTrue(phone.until(() -> phone.texts().contains("EXILIM-STANDIN") && phone.texts().contains("12345678"), 20000));
		phone.steps("type:ssid_editText=MY-CAMERA-01;type:password_editText=secret-pass;tap:OK_button");
		// 0xDA39 is checked only after 0xDA3A has taken the typed value, polled for up to 20 s.
		assertTrue(phone.until(() -> "secret-pass".equals(camera.property(0xDA3A)), 20000));
		assertEquals("MY-CAMERA-01", camera.property(0xDA39));
	}

	@Test
	public void fromTheAlbumTheSettingsOpenWithoutThePasswordInTheLog() throws IOException {
		connect();
		toTheAlbum();
		phone.steps("tap:browsePicture_WLANSettingModeButton");
		assertTrue(phone.until(() -> phone.texts().contains("12345678"), 20000));
		// ShadowLog keeps every log line of the run; none may contain the password.
		assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("12345678")));
	}

	@Test
	public void backAfterTouchingAFieldEndsTheAppItsOwnWay() throws IOException {
		connect();
		phone.steps("tap:remoteControl_WLANSettingModeButton");
		assertTrue(phone.until(() -> phone.texts().contains("12345678"), 20000));
		// Two taps on the SSID field, then back, must end the process rather than return to the
		// previous screen.
		phone.steps("tap:ssid_editText;tap:ssid_editText;back");
		assertTrue(phone.until(() -> ShadowProcess.wasKilled(android.os.Process.myPid()), 20000));
	}

	@Test
	public void aShortPasswordIsRefusedAndNothingIsWritten() throws IOException {
		connect();
		phone.steps("tap:remoteControl_WLANSettingModeButton");
		assertTrue(phone.until(() -> phone.texts().contains("12345678"), 20000));
		// Five characters are below the eight the message asks for; the camera must keep its old
		// value.
		phone.steps("type:password_editText=12345;tap:OK_button");
		assertTrue(phone.until(() -> phone.texts().contains("Enter 8 to 32 alphanumeric characters."), 20000));
		assertEquals("12345678", camera.property(0xDA3A));
	}

	@Test
	public void withTestModeTheMenuKeyOpensTheTestScreen() throws IOException {
		// The config file lives under the app's private path, with CRLF line ends and testmode:1.
		File config = new File(UI_ModeMainDef.EXILIM_PrivatePath + "data/config.txt");
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), "version:1.0.0\r\ntestmode:1\r\n".getBytes());
		connect();
		toTheAlbum();
		phone.steps("menu");
		assertTrue(phone.until(() -> phone.activity() instanceof UI_TestMain, 20000));
		// The pauses let the test screen finish each exchange with the camera before the next tap.
		phone.steps("wait:1000;tap:Button06;wait:1000;tap:Button02");
		assertTrue(phone.until(() -> "get choose:13".equals(ShadowToast.getTextOfLatestToast()), 20000));
		// The toast's number and the camera's property 0x5010 must both be 13.
		assertEquals(13, camera.property(0x5010));
	}

	@Test
	public void withoutTestModeTheMenuKeyDoesNothing() throws IOException {
		connect();
		toTheAlbum();
		// Without the config file the menu key must leave the album screen in place.
		phone.steps("menu;wait:1000");
		assertEquals(UI_BrowseLocalMultiMain.class, phone.activity().getClass());
	}
}
