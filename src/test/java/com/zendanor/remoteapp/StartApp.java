package com.zendanor.remoteapp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as Android would under Robolectric and writes a picture of the screen it
 * shows to target/startup.png. Run by the README's start command; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Activity activity = AppHost.start(null);
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File out = new File("target/startup.png");
		try (OutputStream os = new FileOutputStream(out)) {
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
		}
		System.out.println("screen of " + activity.getClass().getSimpleName() + " written to " + out.getAbsolutePath());
	}
}
