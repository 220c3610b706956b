package com.main.Ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import camera.Camera;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import jp.co.casio.exilimlink.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J10 the camera's thumbnails, J11 download, J12 send to smartphone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraAlbumTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Phone phone = new Phone();
	private final File album = new File(UI_ModeMainDef.EXILIM_RootPath);
	private File card;
	private Camera camera;

	@Before
	public void fillTheCard() throws IOException {
		card = folder.newFolder("card");
		// Colours and shapes let a test tell the pictures apart: red landscape, green portrait,
		// blue landscape.
		Phone.picture(new File(card, "CIMG0001.JPG"), 320, 240, Color.RED);
		Phone.picture(new File(card, "CIMG0002.JPG"), 240, 320, Color.GREEN);
		Phone.picture(new File(card, "CIMG0003.JPG"), 320, 240, Color.BLUE);
		camera = new Camera(card);
	}

	/**
	 * The phone's threads and sockets are stopped before the camera, so the app sees no lost link
	 * during teardown.
	 */
	@After
	public void switchOff() {
		phone.close();
		camera.stop();
	}

	private void connect(int cameraMode) throws IOException {
		camera.cameraMode = cameraMode;
		camera.remoteMode = 2;
		phone.connect(camera);
		// Only mode 1 waits for the key lock to stay open, since its tests tap next; mode 4
		// downloads without any tap.
		assertTrue(phone.until(() -> phone.activity() instanceof UI_BrowseDSCMultiMain, 20000));
		if (cameraMode == 1) {
			assertTrue(phone.idle());
		}
	}

	private boolean downloaded() {
		return phone.until(() -> phone.texts().contains("Download complete."), 20000);
	}

	@Test
	public void theCardsPicturesAreShownAsThumbnails() throws IOException {
		connect(1);
		GridView grid = (GridView) phone.view("camearLink_gridview");
		// Cell 2 must show red CIMG0001.JPG, so the grid lists the newest file first.
		assertTrue(phone.until(() -> grid.getChildCount() == 3
				&& ((ImageView) grid.getChildAt(2).findViewById(R.id.grid_img)).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) grid.getChildAt(2).findViewById(R.id.grid_img)).getDrawable()).getBitmap() != null, 20000));
		Bitmap oldest = ((BitmapDrawable) ((ImageView) grid.getChildAt(2).findViewById(R.id.grid_img)).getDrawable()).getBitmap();
		assertTrue(Color.red(oldest.getPixel(5, 5)) > 200);
	}

	@Test
	public void theSelectedPicturesAreDownloadedAsTheyAre() throws IOException {
		connect(1);
		// Items 0 and 1 are CIMG0003 and CIMG0002, newest first; CIMG0001 must stay on the card
		// only.
		phone.steps("tap:camearLink_gridview#0;tap:camearLink_gridview#1;tap:cameraLink_UploadButton");
		assertTrue(downloaded());
		assertArrayEquals(Files.readAllBytes(new File(card, "CIMG0003.JPG").toPath()),
				Files.readAllBytes(new File(album, "CIMG0003.JPG").toPath()));
		assertArrayEquals(Files.readAllBytes(new File(card, "CIMG0002.JPG").toPath()),
				Files.readAllBytes(new File(album, "CIMG0002.JPG").toPath()));
		assertFalse(new File(album, "CIMG0001.JPG").exists());
	}

	@Test
	public void aNameAlreadyInTheAlbumIsNotOverwritten() throws IOException {
		// A white 100×100 picture already holds the name the download would use.
		File mine = Phone.picture(new File(album, "CIMG0003.JPG"), 100, 100, Color.WHITE);
		byte[] before = Files.readAllBytes(mine.toPath());
		connect(1);
		phone.steps("tap:camearLink_gridview#0;tap:cameraLink_UploadButton");
		assertTrue(downloaded());
		assertArrayEquals(before, Files.readAllBytes(mine.toPath()));
		// The camera's file must arrive under CIMG0003(0).JPG instead.
		assertArrayEquals(Files.readAllBytes(new File(card, "CIMG0003.JPG").toPath()),
				Files.readAllBytes(new File(album, "CIMG0003(0).JPG").toPath()));
	}

	@Test
	public void cancelStopsTheDownload() throws IOException {
		// A large, hardly compressible picture, newest and so item 0, plus camera.chunkDelay 1000,
		// leave time for Cancel before the file is complete.
		Phone.noise(new File(card, "CIMG0004.JPG"), 1200, 900);
		camera.chunkDelay = 1000;
		connect(1);
		phone.steps("tap:camearLink_gridview#0;tap:cameraLink_UploadButton;dialog:Cancel");
		assertTrue(phone.until(() -> phone.texts().contains("Download did not complete."), 20000));
		// A partly received file must not remain in the album.
		assertTrue(phone.until(() -> !new File(album, "CIMG0004.JPG").exists(), 20000));
	}

	/** The camera in mode 4 with CIMG0002.JPG picked: the picture the single view shows once it is fetched. */
	private Bitmap sentToTheSmartphone() throws IOException {
		// In mode 4 the camera offers this picture itself; the download starts without a tap.
		camera.picked.add("CIMG0002.JPG");
		connect(4);
		assertTrue(downloaded());
		// OK on the completion dialog leads to the single-picture screen.
		phone.steps("dialog:OK");
		assertTrue(phone.until(() -> phone.activity() instanceof UI_BrowseLocalSingleMain, 20000));
		// Gives the single view a second to load its picture.
		phone.pump(1000);
		return ((BitmapDrawable) ((ImageView) phone.view("browsePictureSingle_imageFrame")).getDrawable()).getBitmap();
	}

	@Test
	public void sendToSmartphoneOpensThePickedPicture() throws IOException {
		// CIMG0002.JPG is 240×320, so the bitmap shown keeps the file's width.
		assertEquals(240, sentToTheSmartphone().getWidth());
		assertArrayEquals(Files.readAllBytes(new File(card, "CIMG0002.JPG").toPath()),
				Files.readAllBytes(new File(album, "CIMG0002.JPG").toPath()));
	}

	@Test
	public void sendToSmartphoneKeepsAPictureOfTheSameName() throws IOException {
		// The picture already in the album must stay unchanged, and the sent one arrives as
		// CIMG0002(0).JPG.
		File mine = Phone.picture(new File(album, "CIMG0002.JPG"), 100, 100, Color.WHITE);
		byte[] before = Files.readAllBytes(mine.toPath());
		assertEquals(240, sentToTheSmartphone().getWidth());
		assertArrayEquals(before, Files.readAllBytes(mine.toPath()));
		assertArrayEquals(Files.readAllBytes(new File(card, "CIMG0002.JPG").toPath()),
				Files.readAllBytes(new File(album, "CIMG0002(0).JPG").toPath()));
	}
}
