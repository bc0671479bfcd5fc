/*
 * Runs the app from launch through App.start, prints three values the menu shows, then draws the
 * menu's window into a bitmap and writes it as a PNG file. It asserts nothing and serves as a
 * demonstration run.
 */
package com.gardabex.GSH;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as the launcher would, prints what the menu shows and saves a picture of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
	@Test
	public void start() throws Exception {
		main menu = App.start();
		System.out.println("Title: " + menu.title.getText());
		System.out.println("Slide: " + ((TextView) menu.findViewById(R.id.tvSlideLabel)).getText());
		System.out.println("Downloaded cities: " + ((TextView) menu.findViewById(R.id.tvDNumberOfCities)).getText());

		View screen = menu.getWindow().getDecorView();
		// NATIVE graphics mode makes draw fill real pixels; a decor view that has not been laid
		// out has zero width or height, and createBitmap then throws IllegalArgumentException.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, and the target folder must already exist
		// or FileOutputStream throws FileNotFoundException; quality 100 has no effect on lossless
		// PNG.
		try (FileOutputStream out = new FileOutputStream("target/menu.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/menu.png");
	}
}
