/*
 * Starts a camera with a one-picture card and checks which screen the app opens for remoteMode 1
 * and 2, the message shown when the phone has no WLAN address, and what follows when the camera
 * stops or sends a disconnect notice. connect makes the card folder on each call, and
 * TemporaryFolder refuses a second folder named card, so a test calls it at most once. Each
 * connected test first waits for the expected screen, so later checks start from a finished
 * connection.
 */
package com.main.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import camera.Camera;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J8 connecting to the camera, J9 link loss and the camera's notices. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Camera camera;
	private final Phone phone = new Phone();

	private Phone connect(int remoteMode) throws IOException {
		File card = folder.newFolder("card");
		Phone.picture(new File(card, "CIMG0001.JPG"), 320, 240, Color.RED);
		camera = new Camera(card);
		camera.remoteMode = remoteMode;
		return phone.connect(camera);
	}

	@After
	public void switchOff() {
		phone.close();
		// One test never connects, so camera stays null there.
		if (camera != null) {
			camera.stop();
		}
	}

	@Test
	public void inRemoteShutterModeTheRemoteShutterOpens() throws IOException {
		connect(1);
		assertTrue(phone.until(() -> phone.activity() instanceof UI_RemoteCtrlMain, 20000));
	}

	@Test
	public void inBrowseModeTheCameraAlbumOpens() throws IOException {
		connect(2);
		assertTrue(phone.until(() -> phone.activity() instanceof UI_BrowseDSCMultiMain, 20000));
	}

	@Test
	public void withoutAWifiAddressTheAppAsksToJoinTheCamera() {
		// Without Phone.wifi the phone has no address and no stored camera address, so connecting
		// must fail with a hint.
		phone.start().steps("tap:license_agree;tap:StartConnectingButton");
		assertTrue(phone.until(() -> phone.texts().contains(
				"Connect the smartphone to the camera's WLAN, then try again."), 20000));
	}

	@Test
	public void whenTheCameraGoesTheAlbumComesBack() throws IOException {
		connect(1);
		assertTrue(phone.until(() -> phone.activity() instanceof UI_RemoteCtrlMain, 20000));
		// Stopping the camera drops the link; after the lost-link message and a second OK the app
		// must return to the local album.
		camera.stop();
		assertTrue(phone.until(() -> phone.texts().contains("The connection to the camera was lost."), 20000));
		phone.steps("dialog:OK;dialog:OK");
		assertTrue(phone.until(() -> phone.activity() instanceof UI_BrowseLocalMultiMain, 20000));
		assertEquals(UI_BrowseLocalMultiMain.class, phone.activity().getClass());
	}

	@Test
	public void anOverheatingNoticeIsShown() throws IOException {
		connect(1);
		assertTrue(phone.until(() -> phone.activity() instanceof UI_RemoteCtrlMain, 20000));
		// Notice code 1 must bring the overheating message.
		camera.disconnectNotice(1);
		assertTrue(phone.until(() -> phone.texts().contains("The camera is overheating. The connection will end."), 20000));
	}
}
