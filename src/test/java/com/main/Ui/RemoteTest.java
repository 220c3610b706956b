/*
 * Connects the app to a Camera server on this machine, whose card is a temporary folder, and
 * checks the remote shutter screen against it. The tests cover live view and mirroring, capture
 * and quick view, download on save, the self-timer, zoom, settings, movie mode and recording, the
 * display screens, status icons and the toolbar. Each test begins with connect, which waits until
 * the remote-control activity shows a preview bitmap. It then taps through Phone step strings
 * while phone.until polls views, Camera's public fields or its properties. switchOff closes the
 * phone and stops the camera after every test, which closes the camera's server socket and
 * connections.
 */
package com.main.Ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import camera.Camera;

import com.main.Lib.OsdLib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Objects;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J13-J23: the remote shutter against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteTest {
	/**
	 * A fresh folder per test, so each card starts with only the picture written in fillTheCard.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Phone phone = new Phone();
	private File card;
	private Camera camera;

	@Before
	public void fillTheCard() throws IOException {
		card = folder.newFolder("card");
		// left half red, right half blue: a mirrored view shows blue on the left
		Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		for (int y = 0; y < 240; y++) {
			// Columns from 160 on turn blue. Pixel (20, 120) lies in the red half, so it reads
			// blue only once the view is mirrored.
			for (int x = 160; x < 320; x++) {
				picture.setPixel(x, y, Color.BLUE);
			}
		}
		try (FileOutputStream out = new FileOutputStream(new File(card, "CIMG0001.JPG"))) {
			// The colour checks only ask one channel to exceed 200, so quality 95 need not keep
			// exact colours.
			picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		// Built before each test so a test can set guid, battery or orientation before connect.
		camera = new Camera(card);
	}

	@After
	public void switchOff() {
		phone.close();
		camera.stop();
	}

	private void connect() throws IOException {
		phone.connect(camera);
		// Ready means the remote-control activity is shown and its preview holds a bitmap, that
		// is, a first live-view frame has been drawn. phone.idle() must also return true.
		assertTrue(phone.until(() -> phone.activity() instanceof UI_RemoteCtrlMain && preview("remoteControl_Preview") != null, 20000));
		assertTrue(phone.idle());
	}

	private Bitmap preview(String id) {
		ImageView view = (ImageView) phone.view(id);
		// Returns null while there is no drawable or it is not a bitmap, so callers can poll until
		// a frame arrives.
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	private boolean captured(int pictures) {
		// Counts only .JPG names. The card starts with one, so captured(2) waits for exactly one
		// new picture.
		return phone.until(() -> card.list((dir, name) -> name.endsWith(".JPG")).length == pictures, 20000);
	}

	private Object background(String id) {
		return phone.view(id).getBackground();
	}

	@Test
	public void liveViewShowsTheCamerasFrames() throws IOException {
		connect();
		Bitmap frame = preview("remoteControl_Preview");
		// Camera sends the card's only picture as every frame, so the preview is 320x240 with a
		// red left side.
		assertEquals(320, frame.getWidth());
		assertEquals(240, frame.getHeight());
		assertTrue(Color.red(frame.getPixel(20, 120)) > 200);
	}

	@Test
	public void mirrorFlipsTheLiveView() throws IOException {
		connect();
		phone.steps("tap:remoteControl_ControlMirrorButton");
		// Blue at a left-half pixel means the frame is drawn mirrored.
		assertTrue(phone.until(() -> Color.blue(preview("remoteControl_Preview").getPixel(20, 120)) > 200, 20000));
	}

	@Test
	public void theShutterCapturesAndShowsTheQuickView() throws IOException {
		connect();
		phone.steps("tap:remoteControl_CameraButton");
		// Camera's capture writes CIMG0002.JPG as a copy of the card's first picture, giving two
		// files.
		assertTrue(captured(2));
		assertTrue(phone.until(() -> phone.view("remoteControl_ThumbButton").getVisibility() == View.VISIBLE
				&& ((ImageView) phone.view("remoteControl_ThumbFrame")).getDrawable() != null, 20000));
	}

	@Test
	public void withSynchronousSaveTheCaptureIsDownloaded() throws IOException {
		connect();
		// Menu option 7, submenu option 1 chooses the save setting under test. The wait lets it
		// reach the camera before the shutter.
		phone.steps("tap:remoteControl_ControlSettingButton;tap:remoteControl_menu_listOption#7;"
				+ "tap:remoteControl_submenu_listOption#1;wait:500;tap:remoteControl_CameraButton");
		assertTrue(captured(2));
		File onThePhone = new File(UI_ModeMainDef.EXILIM_RootPath, "CIMG0002.JPG");
		assertTrue(phone.until(onThePhone::exists, 20000));
		// The file may exist before it is fully written, so the phone is pumped a second longer
		// before its bytes must equal the card's copy.
		phone.pump(1000);
		assertArrayEquals(Files.readAllBytes(new File(card, "CIMG0002.JPG").toPath()), Files.readAllBytes(onThePhone.toPath()));
	}

	@Test
	public void theSelfTimerCountsDownThenCaptures() throws IOException {
		connect();
		phone.steps("tap:remoteControl_ControlSettingButton;tap:remoteControl_menu_listOption#1;"
				+ "tap:remoteControl_submenu_listOption#1;wait:500;tap:remoteControl_CameraButton");
		// The countdown must show 5, then 4 or 3, since one of them may fall between polls. While
		// it runs the card still holds a single picture.
		assertTrue(phone.until(() -> phone.texts().contains("5"), 20000));
		assertTrue(phone.until(() -> phone.texts().contains("4") || phone.texts().contains("3"), 20000));
		assertEquals(1, card.list((dir, name) -> name.endsWith(".JPG")).length);
		assertTrue(captured(2));
	}

	@Test
	public void holdingTeleAndWideMovesTheCamerasZoom() throws IOException {
		connect();
		phone.steps("tap:remoteControl_ControlZoomingButton;wait:500");
		// Zooming tele must move the seekbar pointer to a smaller y than its position at wide.
		View pointer = ((View) phone.view("remoteControl_seekbar_content_layout")).findViewById(jp.co.casio.exilimlink.R.id.vertical_seekbar_style_pointer);
		float wide = pointer.getY();
		phone.steps("hold:remoteControl_zoom_tele=1000;wait:500");
		assertTrue(phone.until(() -> camera.zoom > 0 && pointer.getY() < wide, 20000));
		int zoomed = camera.zoom;
		phone.steps("hold:remoteControl_zoom_wide=500");
		assertTrue(phone.until(() -> camera.zoom < zoomed, 20000));
		// wide goes on over the optical steps
		phone.steps("hold:remoteControl_zoom_wide=6000");
		// Camera's 0xDA11 holds 4 optical steps in its low half and 8 digital steps in its high
		// half, so zoom ranges from 0 to 12. Holding wide for 6000 must bring it back to 0 through
		// both.
		assertTrue(phone.until(() -> camera.zoom == 0, 20000));
	}

	@Test
	public void aChosenSettingIsWhatTheCameraHolds() throws IOException {
		connect();
		phone.steps("tap:remoteControl_ControlSettingButton;tap:remoteControl_menu_listOption#4;"
				+ "tap:remoteControl_submenu_listOption#2");
		// Submenu index 2 under option 4 must set property 0x5010 to 3; Camera starts it at 7. The
		// icon check uses ==, so the background must be the very bitmap instance OsdLib returns.
		assertTrue(phone.until(() -> Integer.valueOf(3).equals(camera.property(0x5010))
				&& OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_EV_POSITIVE13) == background("remoteControl_evIcon"), 20000));
		phone.steps("tap:remoteControl_ControlSettingButton;tap:remoteControl_menu_listOption#3;"
				+ "tap:remoteControl_submenu_listOption#2");
		// Camera starts property 0x5003 as "4320x3240"; the same submenu index under option 3 must
		// change it to "2560x1920".
		assertTrue(phone.until(() -> "2560x1920".equals(camera.property(0x5003)), 20000));
	}

	@Test
	public void theSwitchSetsTheCameraToMovie() throws IOException {
		connect();
		// 0xDA36 is not among Camera's initial properties, so still may be null. Objects.equals
		// handles that, and the check passes once the app sets any value.
		Object still = camera.property(0xDA36);
		phone.steps("tap:remoteControl_CameraVdoSwitchButton");
		assertTrue(phone.until(() -> !Objects.equals(still, camera.property(0xDA36))
				&& phone.view("remoteControl_recordInfoLayout").getVisibility() == View.VISIBLE, 20000));
		assertEquals(View.INVISIBLE, phone.view("remoteControl_captureInfoLayout").getVisibility());
	}

	@Test
	public void aMovieIsRecordedWithItsRunningTime() throws IOException {
		connect();
		// The wait gives the switch to movie mode time before the shutter starts a recording.
		phone.steps("tap:remoteControl_CameraVdoSwitchButton;wait:1500;tap:remoteControl_CameraButton");
		// Recording shows the rec point, and the seconds digit must stop being OsdLib's digit-0
		// bitmap, meaning the running time has advanced.
		assertTrue(phone.until(() -> phone.view("remoteControl_recordTimeRecPoint").getVisibility() == View.VISIBLE
				&& OsdLib.GetBitmap(OsdLib.ID.REMOTE_CONTROL_CAMERA_STATUS_NUMBER_0) != background("remoteControl_recordTimeSec1"), 20000));
		phone.steps("tap:remoteControl_CameraButton");
		// Camera writes a .MOV only when recording stops, numbered CIMG0001 because the card has
		// no movie yet.
		assertTrue(phone.until(() -> new File(card, "CIMG0001.MOV").exists(), 20000));
		assertTrue(phone.until(() -> phone.view("remoteControl_recordTimeRecPoint").getVisibility() != View.VISIBLE, 20000));
	}

	@Test
	public void theDispButtonOpensTheLandscapeScreenOrThePortraitOverlay() throws IOException {
		// Set before connect because Camera sends the guid in its Init Command Ack. With this
		// value Disp is expected to open UI_RemoteCtrlMainDisp.
		camera.guid = "KX1371_E00000000";
		connect();
		phone.steps("tap:remoteControl_ControlDispButton");
		assertTrue(phone.until(() -> phone.activity() instanceof UI_RemoteCtrlMainDisp && preview("remoteControlDisp_Preview") != null, 20000));
		assertTrue(phone.idle());
		phone.steps("tap:remoteControlDisp_landCameraBtn");
		assertTrue(captured(2));
		// the live view comes back after the shot
		Bitmap shot = preview("remoteControlDisp_Preview");
		// shot is the bitmap shown just after the capture; a different, non-null bitmap means
		// frames are arriving again.
		assertTrue(phone.until(() -> preview("remoteControlDisp_Preview") != null && preview("remoteControlDisp_Preview") != shot, 20000));
		assertTrue(phone.idle());
		phone.steps("tap:remoteControlDisp_landExitBtn");
		assertTrue(phone.until(() -> phone.activity() instanceof UI_RemoteCtrlMain, 20000));
		// Camera sends orientation 3 (90 degrees) with later frames. With it, Disp must show the
		// portrait overlay inside UI_RemoteCtrlMain instead.
		camera.orientation = 3;
		assertTrue(phone.idle());
		phone.steps("tap:remoteControl_ControlDispButton");
		assertTrue(phone.until(() -> phone.view("remoteControl_DispImageViewLayout").getVisibility() == View.VISIBLE
				&& preview("remoteControl_PreviewDisp") != null, 20000));
	}

	@Test
	public void theStatusShowsBatteryAndMemoryFull() throws IOException {
		// Battery 2 is the half level in Camera's 0x9A02 status. It is set before connect so the
		// first status already carries it.
		camera.battery = 2;
		connect();
		assertTrue(phone.until(() -> OsdLib.GetBitmap(OsdLib.ID.REMOTESHUTTER_CAMERASTATUS_BATTERY_HALF) == background("remoteControl_batteryIcon"), 20000));
		// Camera reads remainingShots on every status and storage-info request, so the change
		// reaches the app with its next request.
		camera.remainingShots = 0;
		assertTrue(phone.until(() -> phone.texts().contains("Memory full"), 20000));
	}

	@Test
	public void theToolbarSwitchesScreensAndKeepsTheLink() throws IOException {
		connect();
		// Goes round the toolbar: camera browse, WLAN settings, the local album, then remote
		// control. A fresh preview at the end shows the link survived the screen changes.
		phone.steps("tap:remoteControl_BrowseCameraModeButton");
		assertTrue(phone.until(() -> phone.activity() instanceof UI_BrowseDSCMultiMain, 20000) && phone.idle());
		phone.steps("tap:cameraLink_WLANSettingModeButton");
		assertTrue(phone.until(() -> phone.activity() instanceof UI_WLANSettingMain, 20000) && phone.idle());
		phone.steps("tap:WLANSetting_BrowsePictureModeButton");
		assertTrue(phone.until(() -> phone.activity() instanceof UI_BrowseLocalMultiMain, 20000) && phone.idle());
		phone.steps("tap:browsePicture_ControlModeButton");
		assertTrue(phone.until(() -> phone.activity() instanceof UI_RemoteCtrlMain && preview("remoteControl_Preview") != null, 20000));
		assertTrue(phone.idle());
	}
}
