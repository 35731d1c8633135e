/*
 * Robolectric tests of the helper classes. AppServices keeps web history and a file cache in
 * shared preferences and returns the size list and an HTML page. AppUtils makes folders, saves,
 * copies and types photo files, and builds the outside Intents. AppServices also reports whether a
 * network is present.
 */
package informative.world.passport.photoidmaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import informative.world.passport.photoidmaker.util.AppServices;
import informative.world.passport.photoidmaker.util.AppUtils;
import informative.world.passport.photoidmaker.util.AppValues;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {

	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// External storage is reported as mounted so the folder and file tests have somewhere to
		// write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void storesKeepHistoryCacheSizesAndAbout() throws Exception {
		AppServices services = new AppServices(app);
		services.addWebHistory("page");
		String firstVisit = app.getSharedPreferences(AppValues.SHARED_PREFERENCES_HISTORY, 0).getString("page", null);
		// Adding a page already in the history keeps its first stored value, which the asserts
		// below compare.
		services.addWebHistory("page");
		assertNotNull(firstVisit);
		assertEquals(firstVisit, app.getSharedPreferences(AppValues.SHARED_PREFERENCES_HISTORY, 0).getString("page", null));
		assertTrue(services.getWebSHistory().contains("page"));

		File present = File.createTempFile("cached", ".jpg");
		services.saveFileToCache("here", present.getPath());
		// A cache entry whose file is gone reads back as null, and its key is removed from the
		// cache preferences.
		services.saveFileToCache("gone", present.getPath() + "-missing");
		assertEquals(present, services.getFileFromCache("here"));
		assertNull(services.getFileFromCache("gone"));
		assertFalse(app.getSharedPreferences(AppValues.SHARED_PREFERENCES_CACHE, 0).contains("gone"));

		// The size list holds four photo sizes, and its first paper is PHOTO_PRINT_WIDHT wide.
		assertEquals(4, services.getSizesJSON().getJSONArray("sizes").length());
		assertEquals(AppValues.PHOTO_PRINT_WIDHT, services.getSizesJSON().getJSONArray("papers").getJSONObject(0).getInt("width"));
		assertTrue(services.getHTMLFromAssets().toString().contains("passport"));
	}

	@Test
	public void filesMakeFoldersSavePhotosAndNameTypes() throws Exception {
		File cache = AppUtils.getCacheFolder();
		// The cache folder sits inside the photos folder, and both it and the camera folder get a
		// .nomedia file.
		assertEquals(AppUtils.getPhotosFolder(), cache.getParentFile());
		assertTrue(new File(cache, ".nomedia").exists());
		assertTrue(new File(AppUtils.getCameraFolder(), ".nomedia").exists());

		// A bitmap saved under a .jpg name decodes back as a JPEG with the same 30 pixel width.
		String saved = AppUtils.saveToCacheFolder(Screens.quarters(30, 20), "saved.jpg");
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap read = BitmapFactory.decodeFile(saved, options);
		assertEquals("image/jpeg", options.outMimeType);
		assertEquals(30, read.getWidth());

		assertEquals("image/png", AppUtils.getMimeType("/sdcard/photo.png"));
		// A path with no extension falls back to image/jpeg.
		assertEquals("image/jpeg", AppUtils.getMimeType("no-extension"));

		File chosen = Screens.savePng(Screens.quarters(8, 8), new File(AppUtils.getPicturesFolder(), "chosen.png"));
		// A chosen file is copied to the same length whether it ends in .png or has no extension
		// at all. A .txt name or a missing file gives null.
		String copy = AppUtils.makeCopyOfChosenFile(chosen.getPath());
		assertEquals(chosen.length(), new File(copy).length());
		File bare = Screens.savePng(Screens.quarters(9, 9), new File(AppUtils.getPicturesFolder(), "chosen"));
		assertEquals(bare.length(), new File(AppUtils.makeCopyOfChosenFile(bare.getPath())).length());
		File text = Screens.savePng(Screens.quarters(9, 9), new File(AppUtils.getPicturesFolder(), "notes.txt"));
		assertNull(AppUtils.makeCopyOfChosenFile(text.getPath()));
		assertNull(AppUtils.makeCopyOfChosenFile(new File(AppUtils.getPicturesFolder(), "missing.png").getPath()));
	}

	@Test
	public void outsideIntentsReachTheirApps() {
		Activity activity = Robolectric.setupActivity(MainActivity.class);
		AppUtils.openFeebackIntent(activity);
		// The feedback mail is wrapped in a chooser, so the ACTION_SEND Intent is read from the
		// chooser's EXTRA_INTENT.
		Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(AppValues.STR_FEEDBACK_EMAIL, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).contains("v1.0"));

		AppUtils.openPlayStore(activity);
		assertEquals("market://details?id=informative.world.passport.photoidmaker",
				shadowOf(activity).getNextStartedActivity().getDataString());
		AppUtils.openTwitter(activity);
		assertEquals(AppValues.URL_DEVELOPER_TWITTER, shadowOf(activity).getNextStartedActivity().getDataString());
		AppUtils.visitWebsite(activity);
		assertEquals(AppValues.URL_DEVELOPER, shadowOf(activity).getNextStartedActivity().getDataString());

		AppUtils.scanFileForGallery(activity, new File("/sdcard/photo.jpg"));
		// The gallery scan goes out as a broadcast carrying the file: Uri of the given path.
		Intent scan = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals("file:///sdcard/photo.jpg", scan.getDataString());

		AppUtils.showNetworkSetting(activity);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click on the network dialog's positive button takes effect only after the main
		// looper runs, and it opens the wireless settings.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		assertTrue(AppServices.isNetworkAvailable(activity));
		// With no active network info, the check reports no network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(AppServices.isNetworkAvailable(activity));
	}
}
