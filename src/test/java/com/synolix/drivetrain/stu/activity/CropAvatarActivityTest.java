/*
 * Tests the avatar crop screen, which asks for a picture from the album or the camera by intent,
 * shows it cut to a 200 by 200 preview and uploads it when its button is clicked. uploadFromAlbum
 * is public and static so the home test can run the same upload from the intent home started.
 * Pictures are made in memory: a PNG written with javax.imageio for the album, and a Bitmap in the
 * "data" extra for the camera.
 */
package com.synolix.drivetrain.stu.activity;

import static com.synolix.drivetrain.stu.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.synolix.drivetrain.stu.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class CropAvatarActivityTest extends StartTest {

	/**
	 * Uploading needs a signed-in student, so each test signs in first.
	 */
	@Before
	public void loggedIn() {
		signIn();
	}

	/**
	 * Reads back the bitmap in the preview ImageView; a drawable that is not a BitmapDrawable
	 * would throw a ClassCastException here.
	 */
	private static Bitmap preview(Activity a) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageView)).getDrawable()).getBitmap();
	}

	/** Picks a 300x200 picture from the album, has it cut square and uploads it. */
	public static void uploadFromAlbum(Intent start) {
		CropAvatarActivity c = Robolectric.buildActivity(CropAvatarActivity.class, start).setup().get();
		// The album path starts ACTION_PICK for result, found among the screen's started intents
		// by its action.
		IntentForResult pick = forResult(c, i -> Intent.ACTION_PICK.equals(i.getAction()));
		Uri uri = Uri.parse("content://media/external/images/media/7");
		byte[] png = png(300, 200);
		// The content resolver serves the PNG bytes for the picked uri, and the supplier makes a
		// new stream on each call, so the image can be read more than once.
		shadowOf(c.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
		shadowOf(c).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		// A 300x200 picture ends at 200x200 here, and a 160x120 thumbnail does too below, so the
		// preview is cut square and scaled to one size.
		assertEquals(200, preview(c).getWidth());
		assertEquals(200, preview(c).getHeight());
		c.findViewById(R.id.button).performClick();
		// The upload completes asynchronously; the screen finishes with RESULT_OK once it
		// succeeds.
		await(c::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
	}

	private static byte[] png(int w, int h) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// A blank RGB image of the given size; only its dimensions matter to the checks.
			ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Test
	public void cameraThumbnailIsCroppedSquare() {
		// KEY_FROM 1 selects the camera, while the album intent from home carries 0.
		Intent start = new Intent().putExtra(CropAvatarActivity.KEY_FROM, 1);
		CropAvatarActivity c = Robolectric.buildActivity(CropAvatarActivity.class, start).setup().get();
		IntentForResult shot = forResult(c, i -> MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()));
		// The camera returns a thumbnail bitmap in the "data" extra instead of a uri.
		shadowOf(c).receiveResult(shot.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)));
		assertEquals(200, preview(c).getWidth());
		assertEquals(200, preview(c).getHeight());
	}

	@Test
	public void cancelledPickReturnsCancelled() {
		CropAvatarActivity c = Robolectric.buildActivity(CropAvatarActivity.class).setup().get();
		// Whichever intent was started, a cancelled result makes the screen finish with
		// RESULT_CANCELED.
		shadowOf(c).receiveResult(forResult(c, i -> i.getAction() != null).intent, Activity.RESULT_CANCELED, null);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
	}
}
