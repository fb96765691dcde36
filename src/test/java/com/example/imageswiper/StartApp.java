package com.example.imageswiper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app from its launcher activity, answers its request for a photo with the file named
 * by -Dphoto, starts each activity that the app starts, and saves the last screen as
 * target/screen.png. Not part of the test run: the README's start command names it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		System.out.println("The app asks for: " + pick.getAction() + " " + pick.getType());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(System.getProperty("photo")))));
		while (shadowOf(activity).peekNextStartedActivity() != null) {
			activity = Run.follow(activity);
			System.out.println("Started " + activity.getClass().getSimpleName());
		}
		Run.waitFor(() -> false);
		File screen = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(screen);
		Run.draw(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen saved as " + screen.getAbsolutePath());
	}
}
