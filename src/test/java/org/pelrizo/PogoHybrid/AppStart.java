/*
 * Boots the app through Host as far as the login screen, draws that window's decor view into an
 * ARGB bitmap and writes it as a PNG to target/login.png. Native graphics mode is what lets the
 * canvas produce real pixels.
 */
package org.pelrizo.PogoHybrid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (README: not part of the test run): the stub web service, the
 * launcher screen, the service it starts, and the login screen it opens, saved to target/login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		View screen = Host.start().login.get().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and a missing target folder makes the
		// stream constructor throw.
		try (FileOutputStream out = new FileOutputStream("target/login.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
