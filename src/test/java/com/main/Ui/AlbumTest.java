/*
 * Starts the app through Phone from empty storage and checks the licence screen, both of its
 * answers, and the local album grid filled from files written under the album root. A second Phone
 * in the same test starts the app again, showing whether agreeing was kept. The grid test writes
 * pictures of known colour and checks the first cell's decoded pixels.
 */
package com.main.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J1 start and licence, J2 the album grid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {
	/**
	 * Files written here before the app starts are what the local album grid lists.
	 */
	private final File album = new File(UI_ModeMainDef.EXILIM_RootPath);

	@Test
	public void agreeingShowsTheAlbumAndIsRemembered() {
		Phone phone = new Phone().start();
		phone.report("start");
		assertTrue(phone.texts().contains("Agree"));
		phone.steps("tap:license_agree");
		assertEquals(UI_BrowseLocalMultiMain.class, phone.activity().getClass());
		assertTrue(phone.texts().contains("No image"));

		// A fresh start after agreeing must skip the licence and show the start screen.
		Phone next = new Phone().start();
		assertFalse(next.texts().contains("Agree"));
		assertTrue(next.texts().contains("Connect to camera"));
	}

	@Test
	public void disagreeingEndsTheApp() {
		Phone phone = new Phone().start().steps("tap:license_disagree");
		assertTrue(phone.ended());
	}

	@Test
	public void theAlbumShowsItsPicturesAndMovies() throws IOException {
		// Created before the files are written, since Phone's constructor empties external
		// storage.
		Phone phone = new Phone();
		Phone.picture(new File(album, "CIMG0001.JPG"), 640, 480, Color.RED);
		Phone.picture(new File(album, "CIMG0002.jpg"), 480, 640, Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(new File(album, "CIMG0003.MOV"))) {
			out.write(new byte[16]);
		}
		try (FileOutputStream out = new FileOutputStream(new File(album, "notes.txt"))) {
			out.write(new byte[16]);
		}
		phone.start().steps("tap:license_agree;wait:1000");
		GridView grid = (GridView) phone.view("browsePicture_gridview");
		// Three cells: both JPEGs, whatever the extension's case, and the MOV; notes.txt is left
		// out.
		assertEquals(3, grid.getAdapter().getCount());
		assertFalse(phone.texts().contains("No image"));
		ImageView first = (ImageView) grid.getChildAt(0).findViewById(jp.co.casio.exilimlink.R.id.grid_img);
		// Thumbnails decode in the background, so the test polls up to 20 s for the bitmap.
		assertTrue(phone.until(() -> first.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) first.getDrawable()).getBitmap() != null, 20000));
		int pixel = ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(10, 10);
		// The first cell must show the red CIMG0001.JPG.
		assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 50);
	}
}
