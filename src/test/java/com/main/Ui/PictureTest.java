/*
 * Drives the album screens through Phone step strings against an album of two pictures and one
 * movie file. It checks the single view, full-screen display and pinch zoom, deleting, sharing,
 * the settings menu dialogs and movie playback. Every test starts from the album written by
 * startWithAnAlbum, with the licence already agreed. Each then reads views, files on disk, the
 * latest wake locks or the intents Phone collected in sentOut.
 */
package com.main.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.PowerManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPowerManager;

/** J3 single view, J4 delete, J5 share, J6 the settings menu, J7 playing a movie. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureTest {
	private final Phone phone = new Phone();
	/**
	 * The app's album folder: files written here are what the grid lists.
	 */
	private final File album = new File(UI_ModeMainDef.EXILIM_RootPath);
	/**
	 * first is a 640x480 red picture and second a 480x640 blue one. Grid cells 0 and 1 hold them
	 * and cell 2 holds the movie.
	 */
	private File first, second, movie;

	@Before
	public void startWithAnAlbum() throws IOException {
		// The two widths differ (640 against 480), so shownWidth tells which picture the single
		// view holds.
		first = Phone.picture(new File(album, "CIMG0001.JPG"), 640, 480, Color.RED);
		second = Phone.picture(new File(album, "CIMG0002.JPG"), 480, 640, Color.BLUE);
		movie = new File(album, "MOVI0001.MP4");
		// The movie is 64 zero bytes; the tests only use its presence and its path.
		try (FileOutputStream out = new FileOutputStream(movie)) {
			out.write(new byte[64]);
		}
		// The files are written before phone.start(), and the licence tap runs before any test
		// reaches the grid.
		phone.start().steps("tap:license_agree;wait:1000");
	}

	private int shownWidth(String frame) {
		// Reads the width of the bitmap inside the ImageView, not the view's own width, so the
		// result is the picture's width. The cast fails if the drawable is not a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) phone.view(frame)).getDrawable()).getBitmap().getWidth();
	}

	private float[] matrix(String frame) {
		// getValues fills all nine entries row by row, so Matrix.MSCALE_X and MSKEW_X index
		// straight into this array.
		float[] values = new float[9];
		((ImageView) phone.view(frame)).getImageMatrix().getValues(values);
		return values;
	}

	@Test
	public void theSingleViewStepsThroughThePicturesAndGoesBack() {
		// Cell 0 opens the 640-wide picture; Right moves to the 480-wide one, Left comes back and
		// Thumbnail returns to the grid.
		phone.steps("tap:browsePicture_gridview#0;wait:1000");
		assertEquals(UI_BrowseLocalSingleMain.class, phone.activity().getClass());
		assertEquals(640, shownWidth("browsePictureSingle_imageFrame"));
		phone.steps("tap:browsePictureSingle_Right;wait:1000");
		assertEquals(480, shownWidth("browsePictureSingle_imageFrame"));
		phone.steps("tap:browsePictureSingle_Left;wait:1000");
		assertEquals(640, shownWidth("browsePictureSingle_imageFrame"));
		phone.steps("tap:browsePictureSingle_Thumbnail;wait:1000");
		assertEquals(UI_BrowseLocalMultiMain.class, phone.activity().getClass());
	}

	@Test
	public void onlyTheScreenShownKeepsTheScreenOn() {
		// Wake locks are read from the shadow in the order taken. After returning from the single
		// view, both earlier locks must be released and only the newest held.
		PowerManager.WakeLock album = ShadowPowerManager.getLatestWakeLock();
		phone.steps("tap:browsePicture_gridview#0;wait:1000");
		PowerManager.WakeLock single = ShadowPowerManager.getLatestWakeLock();
		phone.steps("tap:browsePictureSingle_Thumbnail;wait:1000");
		assertFalse(single.isHeld());
		assertFalse(album.isHeld());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void dispTurnsThePictureFullScreenAndPinchZooms() {
		phone.steps("tap:browsePicture_gridview#0;wait:1000;tap:browsePictureSingle_Disp;wait:500");
		assertEquals(View.VISIBLE, phone.view("browsePictureSingle_DispImageViewLayout").getVisibility());
		// A non-zero skew means the full-screen frame is drawn rotated. A 90-degree rotation puts
		// a sine of 1 into the skew entries, where an unrotated picture has 0.
		assertTrue(matrix("browsePictureSingle_imageFrameDisp")[Matrix.MSKEW_X] != 0);
		phone.steps("tap:btnDispLandscape;wait:500");
		assertEquals(View.INVISIBLE, phone.view("browsePictureSingle_DispImageViewLayout").getVisibility());
		float before = matrix("browsePictureSingle_imageFrame")[Matrix.MSCALE_X];
		// The test asks for more than 1.5 times, not exactly 2. For example, a scale of 1.0 must
		// exceed 1.5 after the pinch.
		phone.steps("pinch:browsePictureSingle_imageFrame=2;wait:300");
		assertTrue(matrix("browsePictureSingle_imageFrame")[Matrix.MSCALE_X] > before * 1.5f);
	}

	@Test
	public void deletingTheSelectedFilesRemovesThemFromDiskAndGrid() {
		// Menu option 2 starts delete selection. Cells 0 and 1 are chosen and the movie in cell 2
		// is not, so after Delete the grid holds one item.
		phone.steps("tap:browsePicture_settingButton;tap:browsePicture_menu_listOption#2;"
				+ "tap:browsePicture_gridview#0;tap:browsePicture_gridview#1;tap:browseCamera_DeleteButton;dialog:Delete;wait:1000");
		assertFalse(first.exists());
		assertFalse(second.exists());
		assertTrue(movie.exists());
		assertEquals(1, ((GridView) phone.view("browsePicture_gridview")).getAdapter().getCount());
	}

	@Test
	public void theSingleViewDeletesItsPicture() {
		phone.steps("tap:browsePicture_gridview#0;wait:1000;tap:browsePictureSingle_Delete;dialog:Delete;wait:1000");
		assertFalse(first.exists());
		assertTrue(second.exists());
		// a swipe past the last file of the shorter album stays on it
		phone.steps("swipe:browsePictureSingle_imageFrame=-0.6;wait:1000;swipe:browsePictureSingle_imageFrame=-0.6;wait:1000");
		// After both swipes the single view is still open, on the one picture left.
		assertEquals(UI_BrowseLocalSingleMain.class, phone.activity().getClass());
	}

	@Test
	public void sharingSendsTheSelectedPhotos() {
		// Option 0 starts share selection, and the same bottom button confirms it. OK sends one
		// ACTION_SEND_MULTIPLE intent with the Uris in grid order.
		phone.steps("tap:browsePicture_settingButton;tap:browsePicture_menu_listOption#0;"
				+ "tap:browsePicture_gridview#0;tap:browsePicture_gridview#1;tap:browseCamera_DeleteButton;dialog:OK");
		Intent sent = phone.sentOut.get(0);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
		ArrayList<Uri> files = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(Uri.fromFile(first), files.get(0));
		assertEquals(Uri.fromFile(second), files.get(1));
	}

	@Test
	public void sharingAMovieSendsTheMovie() {
		// Option 1 opens a single view without a grid tap. The test expects the movie there, sent
		// as one ACTION_SEND with a single stream Uri.
		phone.steps("tap:browsePicture_settingButton;tap:browsePicture_menu_listOption#1;wait:1000;"
				+ "tap:browsePictureSingle_Share;dialog:OK");
		Intent sent = phone.sentOut.get(0);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(Uri.fromFile(movie), sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void theSettingsMenuShowsTheVersionAndTheLicenceTexts() {
		// Options 3, 4 and 5 show the version, the licence information and the licence agreement.
		// Each dialog is closed with OK before the next option.
		phone.steps("tap:browsePicture_settingButton;tap:browsePicture_menu_listOption#3");
		assertTrue(phone.texts().contains("Version 1.0.0"));
		phone.steps("dialog:OK;tap:browsePicture_menu_listOption#4");
		assertTrue(phone.texts().stream().anyMatch(text -> text.startsWith("EXILIM Link licence information")));
		phone.steps("dialog:OK;tap:browsePicture_menu_listOption#5");
		assertTrue(phone.texts().stream().anyMatch(text -> text.startsWith("EXILIM Link licence agreement")));
	}

	@Test
	public void thePlayButtonViewsTheMovie() {
		// Cell 2 is the movie. Its play button sends an ACTION_VIEW intent whose data path is the
		// movie's file path.
		phone.steps("tap:browsePicture_gridview#2;wait:1000;tap:browsePictureSingle_videoPlayButton");
		Intent sent = phone.sentOut.get(0);
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		assertEquals(movie.getPath(), sent.getData().getPath());
	}
}
