/*
 * Checks the start screen's two ways into cropping, and the final page's restart, by tapping
 * controls by their text. Each photo test writes a test photo into the app's folders with Screens
 * and answers the started-for-result intent through the activity's shadow, as a gallery or camera
 * app would. It then starts the screen that MainActivity asked for and inspects the bitmap it
 * shows.
 */
package informative.world.passport.photoidmaker;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import informative.world.passport.photoidmaker.util.AppUtils;
import informative.world.passport.photoidmaker.util.AppValues;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {

	Activity main;

	/** The phone's media store, as far as the platform's scan of a camera's file: output asks it. */
	public static class MediaScan extends ContentProvider {
		/**
		 * Answers any method name by returning a file: Uri for the path given as the call's
		 * argument, under Intent.EXTRA_STREAM; the extras are ignored.
		 */
		@Override public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
		@Override public boolean onCreate() { return true; }
		/**
		 * Queries return no cursor and writes change nothing, so only call carries data.
		 */
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() {
		// Set before the activity is created, so storage reads as mounted from its first lifecycle
		// step on.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main = Robolectric.setupActivity(MainActivity.class);
	}

	/** Starts the CropActivity that the start screen asked for and returns the photo it shows. */
	private Bitmap cropScreenPhoto() {
		// Takes the intent off the started queue, so a second call sees the next intent or null.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(CropActivity.class.getName(), next.getComponent().getClassName());
		// Passing the same intent lets CropActivity read whatever the start screen put in it.
		Activity crop = Robolectric.buildActivity(CropActivity.class, next).setup().get();
		return Screens.shown((ImageView) crop.findViewById(R.id.mainphoto));
	}

	@Test
	public void galleryPickReachesCropScreen() throws Exception {
		File picked = Screens.savePng(Screens.quarters(40, 30), new File(AppUtils.getPicturesFolder(), "picked.png"));
		Screens.click(main.getWindow().getDecorView(), "Gallery");
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Bitmap shown = cropScreenPhoto();
		// The picked photo is expected under the photos folder with the fixed original name, not
		// at the path it was picked from.
		assertEquals(new File(AppUtils.getPhotosFolder(), AppValues.FILE_NAME_ORIGINAL).getPath(), Constant.ImagePath);
		assertEquals(40, shown.getWidth());
		// (39, 29) lies in the bottom-right quarter of a 40 x 30 photo (x ≥ 20, y ≥ 15). Yellow
		// there, with width 40, shows the photo arrives unscaled and the right way round.
		assertEquals(Screens.BOTTOM_RIGHT, shown.getPixel(39, 29));
	}

	@Test
	public void cameraPhotoReachesCropScreen() throws Exception {
		// Registered before the tap, so any media store call the app makes during this flow
		// reaches MediaScan.
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
		Screens.click(main.getWindow().getDecorView(), "Camera");
		ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertEquals(AppValues.RC_TAKE_IMAGE, capture.requestCode);
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(AppUtils.getCameraFolder(), new File(output.getPath()).getParentFile());

		// Plays the camera's part by writing the photo to the output path the app chose.
		Screens.savePng(Screens.quarters(24, 32), new File(output.getPath()));
		// No data intent comes back, so the photo can only be found through that output path.
		shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
		assertEquals(32, cropScreenPhoto().getHeight());
	}

	@Test
	public void finalPageShowsSavedPhotoAndStartsAgain() throws Exception {
		// FinalPage reads savedPath, so it is set before the page is created; (19, 0) is top-right
		// in a 20 x 10 photo.
		SaveActivity.savedPath = Screens.savePng(Screens.quarters(20, 10), new File(AppUtils.getPicturesFolder(), "saved.png")).getPath();
		Activity page = Robolectric.setupActivity(FinalPage.class);
		assertEquals(Screens.TOP_RIGHT, Screens.shown((ImageView) page.findViewById(R.id.finalphoto)).getPixel(19, 0));

		Screens.click(page.getWindow().getDecorView(), "New photo");
		assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// The restart also finishes the final page rather than leaving it under the new start
		// screen.
		assertTrue(page.isFinishing());
	}
}
