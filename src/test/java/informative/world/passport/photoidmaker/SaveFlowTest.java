/*
 * Drives the editing and saving screens in order: crop, adjust, the brightness and contrast
 * screen, save, the paper list and the final page. Each screen is started from the intent the one
 * before it started. The photo passes between screens through static Constant fields: setUp fills
 * Constant.startBmp, and the tests read Constant.saveBmp after Done and Constant.finalBmp once a
 * print sheet is built.
 */
package informative.world.passport.photoidmaker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ListView;
import android.widget.SeekBar;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveFlowTest {

	/**
	 * The photo's left half is GREY and its right half PURPLE, whose channels all differ, so one
	 * sample per half shows how every channel moved.
	 */
	static final int GREY = Color.rgb(100, 100, 100), PURPLE = Color.rgb(150, 60, 200);

	Activity crop, adjust, bright;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Bitmap photo = Bitmap.createBitmap(100, 150, Bitmap.Config.ARGB_8888);
		photo.eraseColor(GREY);
		for (int y = 0; y < 150; y++) {
			for (int x = 50; x < 100; x++) {
				photo.setPixel(x, y, PURPLE);
			}
		}
		CropActivity.flag = false;
		Constant.startBmp = photo;
		crop = Robolectric.setupActivity(CropActivity.class);
		adjust = Robolectric.setupActivity(AdjustPhotoActivity.class);
		Screens.click(adjust.getWindow().getDecorView(), "Done");
		// bright is the screen AdjustPhotoActivity starts on Done, which holds the Brightness and
		// Contrast panels.
		bright = next(adjust);
	}

	private static Activity next(Activity from) {
		return Screens.start(shadowOf(from).getNextStartedActivity());
	}

	/** Opens a panel, moves its slider, taps the panel's button, then the screen's Done. */
	private Bitmap adjust(String panel, int seekbar, int progress, String button) {
		Screens.click(bright.getWindow().getDecorView(), panel);
		((SeekBar) bright.findViewById(seekbar)).setProgress(progress);
		Screens.click(bright.getWindow().getDecorView(), button);
		Screens.click(bright.getWindow().getDecorView(), "Done");
		// peek leaves the intent queued, so a test can still start SaveActivity with next(bright).
		assertEquals(SaveActivity.class.getName(), shadowOf(bright).peekNextStartedActivity().getComponent().getClassName());
		return Constant.saveBmp;
	}

	private static void assertColor(int expected, int actual) {
		for (int shift = 0; shift <= 16; shift += 8) {
			// Compares blue, green and red (shifts 0, 8 and 16) each within 3 and ignores alpha;
			// the failure message shows the actual colour in hex.
			assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xff, (actual >> shift) & 0xff, 3);
		}
	}

	@Test
	public void brightnessDoneLightensThePhoto() {
		Bitmap saved = adjust("Brightness", R.id.brightness_seekbar, 150, "Done");
		// Progress 150 adds 50 to each channel: 100 becomes 150, and purple (150, 60, 200) becomes
		// (200, 110, 250). Progress 100 leaves the photo as it was, which the save tests rely on.
		assertColor(Color.rgb(150, 150, 150), saved.getPixel(10, 10));
		assertColor(Color.rgb(200, 110, 250), saved.getPixel(90, 10));
	}

	@Test
	public void contrastDoneSpreadsTheColours() {
		Bitmap saved = adjust("Contrast", R.id.contrast_seekbar, 150, "Done");
		// The expected values move each channel away from 128 by a factor of 1.5: 100 gives 128 −
		// 28 × 1.5 = 86, and 60 gives 128 − 68 × 1.5 = 26.
		assertColor(Color.rgb(86, 86, 86), saved.getPixel(10, 10));
		assertColor(Color.rgb(161, 26, 236), saved.getPixel(90, 10));
	}

	@Test
	public void cancelLeavesThePhotoAsItWas() {
		Bitmap saved = adjust("Brightness", R.id.brightness_seekbar, 200, "Cancel");
		assertColor(GREY, saved.getPixel(10, 10));
		assertColor(PURPLE, saved.getPixel(90, 10));
	}

	@Test
	public void singleCopySavesJpegAndOpensFinalPage() {
		Bitmap photo = adjust("Brightness", R.id.brightness_seekbar, 100, "Done");
		Activity save = next(bright);
		save.findViewById(R.id.btsingle).performClick();
		Screens.click(save.getWindow().getDecorView(), "Save");
		ShadowDialog.getLatestDialog().findViewById(R.id.btyes).performClick();

		File folder = new File(Environment.getExternalStorageDirectory(), "PhotoIDMaker/Photos");
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		assertEquals(saved[0].getPath(), SaveActivity.savedPath);
		Bitmap read = BitmapFactory.decodeFile(SaveActivity.savedPath);
		assertEquals(photo.getWidth(), read.getWidth());
		// (90, 10) lies well inside the purple half, so the decoded JPEG still matches within the
		// tolerance.
		assertColor(PURPLE, read.getPixel(90, 10));
		assertEquals(FinalPage.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
		// A finished save closes every editing screen, not only the save screen.
		assertTrue(save.isFinishing() && bright.isFinishing() && adjust.isFinishing() && crop.isFinishing());
	}

	/** Chooses the first paper on SelectPaperSize, answers the border question, returns the sheet. */
	private Bitmap sheet(Activity save, String border) {
		save.findViewById(R.id.btmultiple).performClick();
		Activity papers = next(save);
		shadowOf((ListView) papers.findViewById(R.id.lvPrint)).performItemClick(0);
		// Results are not passed between activities here, so the list's result code and intent are
		// handed back to the save screen by hand.
		shadowOf(save).receiveResult(shadowOf(save).getNextStartedActivityForResult().intent,
				shadowOf(papers).getResultCode(), shadowOf(papers).getResultIntent());
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(border.equals("Yes") ? R.id.btyes : R.id.btno).performClick();
		return Constant.finalBmp;
	}

	/**
	 * Counts runs of non-white pixels along row at (across) or column at, each white-to-coloured
	 * step starting one copy. For white, coloured, coloured, white, coloured it returns 2.
	 */
	private static int copiesAlong(Bitmap sheet, boolean across, int at) {
		int copies = 0;
		boolean inPhoto = false;
		for (int i = 0; i < (across ? sheet.getWidth() : sheet.getHeight()); i++) {
			boolean white = (across ? sheet.getPixel(i, at) : sheet.getPixel(at, i)) == Color.WHITE;
			copies += !white && !inPhoto ? 1 : 0;
			inPhoto = !white;
		}
		return copies;
	}

	@Test
	public void sheetWithBorderTilesWholeCopies() {
		adjust("Brightness", R.id.brightness_seekbar, 100, "Done");
		Activity save = next(bright);
		Bitmap sheet = sheet(save, "Yes");
		assertEquals(1200, sheet.getWidth());
		assertEquals(1800, sheet.getHeight());
		// 140 x 190 with the border: 7 across and 8 down, 20 apart
		assertEquals(7, copiesAlong(sheet, true, 20 + 95));
		// Row 115 crosses the first row of copies and column 50 the first column. 7 × 140 + 8 × 20
		// = 1140 fits in 1200, and 8 × 190 + 9 × 20 = 1700 fits in 1800.
		assertEquals(8, copiesAlong(sheet, false, 20 + 30));
		// (30, 30) lies 10 px inside the first copy, where its border is white.
		assertEquals(Color.WHITE, sheet.getPixel(20 + 10, 20 + 10));
		// An eighth copy would start at 20 + 7 × 160 = 1140 and not fit, so white at x = 1175
		// shows that no cut-off copy is drawn.
		assertEquals(Color.WHITE, sheet.getPixel(1200 - 25, 20 + 95));
	}

	@Test
	public void failuresShowToastsAndKeepTheScreen() throws Exception {
		// 1300 px is wider than the 1200 px sheet the first paper gives, so no sheet can be built.
		Constant.saveBmp = Bitmap.createBitmap(1300, 100, Bitmap.Config.ARGB_8888);
		Activity save = Robolectric.setupActivity(SaveActivity.class);
		assertNull(sheet(save, "No"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("large photo size"));
		Screens.click(save.getWindow().getDecorView(), "Save");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("no photo to save"));

		// a file where the photos folder should be, so the write fails
		File folder = new File(Environment.getExternalStorageDirectory(), "PhotoIDMaker/Photos");
		// delete() fails on a missing or non-empty folder, so the folder must exist and be empty
		// here. The plain file left in its place makes the save fail.
		assertTrue(folder.delete() && folder.createNewFile());
		save.findViewById(R.id.btsingle).performClick();
		Screens.click(save.getWindow().getDecorView(), "Save");
		ShadowDialog.getLatestDialog().findViewById(R.id.btyes).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("could not be saved"));
		assertNull(shadowOf(save).getNextStartedActivity());
		assertFalse(save.isFinishing());
	}
}
