/*
 * Runs RTPClient against an RtspServer that streams a Camera's card, and checks that whole JPEG
 * frames are assembled. A 320x240 green picture must come through intact. A frame too large for
 * the client's buffer must be skipped, so the next picture is the first one delivered. firstFrame
 * starts camera, server and client, takes the first buffer and ends live view, and its finally
 * block shuts all three down.
 */
package com.main.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Ability.RTP.RTP_Function.RTPClient;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import camera.Camera;
import camera.RtspServer;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J26: RTPClient's live view against the camera stand-in's RTSP server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RtpTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void liveViewDeliversWholeJpegFrames() throws Exception {
		File card = folder.newFolder("card");
		Phone.picture(new File(card, "CIMG0001.JPG"), 320, 240, Color.GREEN);
		Bitmap frame = firstFrame(card);
		assertEquals(320, frame.getWidth());
		assertEquals(240, frame.getHeight());
		// The checks allow JPEG rounding: only the size and a green channel above 200 at one
		// pixel.
		assertTrue(Color.green(frame.getPixel(100, 100)) > 200);
	}

	@Test
	public void aFrameLargerThanTheFrameBufferIsDroppedAndTheNextComes() throws Exception {
		File card = folder.newFolder("card");
		// this frame is larger than the client's 70 KB frame buffer
		Phone.noise(new File(card, "CIMG0001.JPG"), 480, 352);
		// Camera sorts the card by name, so the noise picture comes first. A width of 320 shows it
		// was dropped and CIMG0002 was delivered.
		Phone.picture(new File(card, "CIMG0002.JPG"), 320, 240, Color.GREEN);
		assertEquals(320, firstFrame(card).getWidth());
	}

	/** Plays the card's pictures over RTSP and RTP to RTPClient: the first whole frame it delivers. */
	private static Bitmap firstFrame(File card) throws Exception {
		// Everything binds to 127.0.0.1. The client gets port 6970 as well as the RTSP URL on
		// 8554, which the server listens on.
		Camera camera = new Camera(card).start("127.0.0.1");
		RtspServer server = new RtspServer(camera).start("127.0.0.1", 8554);
		RTPClient client = new RTPClient("127.0.0.1", 8554, 6970, "rtsp://127.0.0.1:8554/live");
		try {
			client.LiveViewStart();
			// Each waitFor gives up after about 5 seconds and returns false, failing the
			// assertion.
			assertTrue(waitFor(() -> client.CheckLivaViewStart() == 1));
			assertTrue(waitFor(() -> client.GetLiveViewBuffer() != null));
			// Decodes only the reported length, not the whole buffer array.
			Bitmap frame = BitmapFactory.decodeByteArray(client.GetLiveViewBuffer(), 0, client.GetLiveViewBufferLength());
			client.LiveViewEnd();
			assertTrue(waitFor(() -> client.CheckLivaViewEnd() == 1));
			return frame;
		} finally {
			// Runs even when an assertion fails, so the ports are released for the next test.
			client.release();
			server.stop();
			camera.stop();
		}
	}

	private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Polls at most 100 times with 50 ms sleeps, about 5 seconds in all. It then checks once
		// more, so a condition that turned true during the last sleep still counts.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		return condition.getAsBoolean();
	}
}
