/*
 * Drives the editor, GhostImageSet, the way a user reaches it: open() starts MainActivity with an
 * empty thumbnail table, answers the photo request with a solid blue picture, and follows the
 * editor that the result starts. Checks read colours by drawing a view and sampling its middle
 * pixel, so the card's centre shows the ghost when one is chosen and the photo otherwise.
 */
package com.example.imageswiper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.imob.ghostinimage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
	/**
	 * RED and GREEN are the expected centre colours of the two ghost drawables; BLUE fills the
	 * photo.
	 */
	static final int BLUE = Color.BLUE, RED = Color.rgb(230, 30, 30), GREEN = Color.rgb(30, 200, 30);
	GhostImageSet editor;
	/**
	 * Saved pictures land in this directory.
	 */
	final File saved = new File(Environment.getExternalStorageDirectory(), "Ghost Images");

	/** Starts the app and answers its request for a photo with a blue picture: the editor opens with it. */
	@Before
	public void open() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent pick = shadowOf(main).getNextStartedActivity();
		Uri photo = Uri.fromFile(Run.picture("photo.png", BLUE));
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		editor = Run.follow(main);
		// The photo loads off the main thread, so the test waits until the card's image view has a
		// drawable.
		Run.waitFor(() -> ((ImageView) editor.findViewById(R.id.ivMainImage)).getDrawable() != null);
	}

	int card() {
		return Run.centre(editor.findViewById(R.id.rlview));
	}

	View ghost(int n) {
		// The strip's first child is the row that holds one view per ghost, so n is the ghost's
		// index in ghostImageList.
		return ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.gridview)).getChildAt(0)).getChildAt(n);
	}

	void menu(int id) throws Exception {
		editor.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
		// The menu's work ends off the main thread; a toast or a started activity marks that it is
		// done.
		Run.waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(editor).peekNextStartedActivity() != null);
	}

	@Test
	public void showsPhotoAndGhostStripInListOrder() {
		assertEquals(BLUE, card());
		assertEquals(RED, Run.centre(ghost(0)));
		assertEquals(GREEN, Run.centre(ghost(1)));
	}

	@Test
	public void chosenGhostShowsOverPhotoWithOpacityRow() {
		assertEquals(View.GONE, editor.findViewById(R.id.trOpacity).getVisibility());
		// Choosing a second ghost replaces the first, so the card ends up green, not red.
		ghost(0).performClick();
		ghost(1).performClick();
		assertEquals(GREEN, card());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.trOpacity).getVisibility());
	}

	@Test
	public void opacityBarFadesGhostAndRemoveRestoresIt() {
		ghost(1).performClick();
		((SeekBar) editor.findViewById(R.id.seekBar1)).setProgress(100);
		int faded = card();
		// Progress 100 of 255 blends green (30, 200, 30) over blue: the blue channel is 30*100/255
		// + 255*155/255 = 11 + 155 = 166 and the green one is 200*100/255 = 78, each within 2.
		assertEquals(30 * 100 / 255 + 255 * 155 / 255, Color.blue(faded), 2);
		assertEquals(200 * 100 / 255, Color.green(faded), 2);
		editor.findViewById(R.id.btnOpacityRemove).performClick();
		assertEquals(GREEN, card());
	}

	@Test
	public void effectBarTurnsGhostHueAndRemoveClearsIt() {
		ghost(1).performClick();
		((SeekBar) editor.findViewById(R.id.colorseekBar)).setProgress(345);
		int turned = card();
		float[] hsv = new float[3], green = new float[3];
		Color.colorToHSV(turned, hsv);
		Color.colorToHSV(GREEN, green);
		// GREEN's hue is 120, so this position of the bar is expected to give a hue of about 210,
		// within 20.
		assertEquals(green[0] + 90, hsv[0], 20);
		editor.findViewById(R.id.btnEffectRemove).performClick();
		assertEquals(GREEN, card());
	}

	@Test
	public void saveWritesCardAsJpegAndOverwritesItLater() throws Exception {
		ghost(1).performClick();
		menu(R.id.save_image);
		assertEquals("Image Saved Successfully.", ShadowToast.getTextOfLatestToast());
		File[] files = saved.listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().matches("GhostImage_\\d+\\.jpeg"));
		Bitmap jpeg = BitmapFactory.decodeFile(files[0].getPath());
		// JPEG compression shifts colours, hence the tolerance of 8.
		assertEquals(Color.green(GREEN), Color.green(jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2)), 8);
		// Sixty pixels below the centre the ghost no longer covers the photo, so blue shows there.
		assertEquals(Color.blue(BLUE), Color.blue(jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2 + 60)), 8);
		// The toast is cleared so that menu waits for the second save rather than seeing the first
		// toast; after the file is deleted, the second save must write the same name again.
		ShadowToast.reset();
		files[0].delete();
		menu(R.id.save_image);
		assertEquals(files[0].getName(), saved.list()[0]);
		assertEquals(1, saved.list().length);
	}

	@Test
	public void saveKeepsCardAsShownWhenPicked() throws Exception {
		List<Runnable> background = new ArrayList<>();
		// The save's background work is queued rather than run, so a different ghost can be chosen
		// in between; running it afterwards still gives green, the card as it was when save was
		// picked.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		ghost(1).performClick();
		editor.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.save_image, 0);
		ghost(0).performClick();
		background.get(0).run();
		Run.waitFor(() -> ShadowToast.getLatestToast() != null);
		Bitmap jpeg = BitmapFactory.decodeFile(saved.listFiles()[0].getPath());
		assertEquals(Color.green(GREEN), Color.green(jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2)), 8);
	}

	@Test
	public void shareSavesThenSendsThatFile() throws Exception {
		menu(R.id.share_image);
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		File file = saved.listFiles()[0];
		// Sharing saves first and sends the file it has just written, the only file in the
		// directory.
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void saveFailureGivesErrorToast() throws Exception {
		// A plain file where the directory should be makes the save fail.
		saved.createNewFile();
		menu(R.id.save_image);
		assertEquals("Error occured while saving Image", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adFailureIsNamed() {
		// Loading an ad reports no fill, and the editor logs that under the tag "Ad" with the
		// error's name.
		assertEquals("onAdFailedToLoad (No fill)", ShadowLog.getLogsForTag("Ad").get(0).msg);
	}

	@Test
	public void openedWithoutPhotoStillSetsUpAd() {
		// Started with no intent extras, the editor still builds its interstitial ad.
		GhostImageSet bare = Robolectric.buildActivity(GhostImageSet.class).setup().get();
		assertNotNull(bare.interstitialAd);
		assertEquals(2, ShadowLog.getLogsForTag("Ad").size());
	}

	@Test
	public void loadImageShowsPictureAsGhost() throws Exception {
		editor.loadImage(Run.picture("ghost.png", Color.YELLOW).getPath());
		// Waits until the card no longer shows the blue photo, that is, until the loaded picture
		// is drawn.
		Run.waitFor(() -> card() != BLUE);
		assertEquals(Color.YELLOW, card());
	}
}
