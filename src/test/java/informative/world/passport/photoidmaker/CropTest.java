/*
 * Robolectric tests of CropActivity and the screens it opens for a result: the size list, the
 * custom size dialog, and CropImage with its CropView frame. Each test starts on a 300 by 200
 * photo of four coloured quarters. startAsked opens the next screen, and answer hands that
 * screen's result back by hand.
 */
package informative.world.passport.photoidmaker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import informative.world.passport.photoidmaker.crop.CropImage;
import informative.world.passport.photoidmaker.crop.CropView;
import informative.world.passport.photoidmaker.util.AppUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

	Bitmap photo;
	Activity crop;
	ShadowActivity.IntentForResult asked;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		photo = Screens.quarters(300, 200);
		// CropActivity reads the photo through Constant, so the path and the bitmap are set before
		// it starts.
		Constant.ImagePath = Screens.savePng(photo, new File(AppUtils.getPhotosFolder(), "crop.png")).getPath();
		Constant.startBmp = photo;
		crop = Robolectric.setupActivity(CropActivity.class);
	}

	private Activity startAsked() {
		asked = shadowOf(crop).getNextStartedActivityForResult();
		return Screens.start(asked.intent);
	}

	/** Taps the button on the screen CropActivity opened and hands its result back. */
	private void answer(Activity screen, String button) {
		Screens.click(screen.getWindow().getDecorView(), button);
		assertTrue(screen.isFinishing());
		// The result code and Intent the screen set before finishing are passed to CropActivity as
		// the system would return them.
		shadowOf(crop).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Types a width and height in CropActivity's custom size dialog and confirms them. */
	private void custom(String width, String height) {
		Screens.click(crop.getWindow().getDecorView(), "Custom");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.input_custom_width)).setText(width);
		((EditText) dialog.findViewById(R.id.input_custom_height)).setText(height);
		dialog.findViewById(R.id.btyes).performClick();
	}

	private Bitmap mainphoto() {
		return Screens.shown((ImageView) crop.findViewById(R.id.mainphoto));
	}

	private void assertQuarters(Bitmap bmp) {
		int w = bmp.getWidth() - 1, h = bmp.getHeight() - 1;
		assertEquals(Screens.TOP_LEFT, bmp.getPixel(2, 2));
		assertEquals(Screens.TOP_RIGHT, bmp.getPixel(w - 2, 2));
		assertEquals(Screens.BOTTOM_LEFT, bmp.getPixel(2, h - 2));
		assertEquals(Screens.BOTTOM_RIGHT, bmp.getPixel(w - 2, h - 2));
	}

	@Test
	public void standardSizeCropsToListedSize() {
		Screens.click(crop.getWindow().getDecorView(), "Standard");
		Activity sizes = startAsked();
		// As the asserts below show, list item 1 is the 360 by 450 size titled Passport.
		shadowOf((ListView) sizes.findViewById(R.id.lvPrint)).performItemClick(1);
		shadowOf(crop).receiveResult(asked.intent, shadowOf(sizes).getResultCode(), shadowOf(sizes).getResultIntent());

		Activity cropper = startAsked();
		assertEquals("Passport", cropper.getTitle());
		answer(cropper, "Save");
		assertEquals(360, mainphoto().getWidth());
		assertEquals(450, mainphoto().getHeight());
		assertQuarters(mainphoto());
	}

	@Test
	public void customSizeCropsToTypedSizeAndDoneCarriesIt() {
		custom("", "50");
		// With the width left empty, nothing is started and a toast asks for both values.
		assertNull(shadowOf(crop).getNextStartedActivityForResult());
		assertEquals("Please enter a width and a height.", ShadowToast.getTextOfLatestToast());

		custom("100", "50");

		answer(startAsked(), "Save");
		assertEquals(100, mainphoto().getWidth());
		assertEquals(50, mainphoto().getHeight());
		assertQuarters(mainphoto());

		Screens.click(crop.getWindow().getDecorView(), "Done");
		assertEquals(AdjustPhotoActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
		assertTrue(CropActivity.flag);
	}

	@Test
	public void freeCropTakesTheDraggedFrame() {
		Screens.click(crop.getWindow().getDecorView(), "Free");
		Activity cropper = startAsked();
		drag(cropper, 300, 200, 150, 100);
		answer(cropper, "Save");
		assertEquals(150, mainphoto().getWidth());
		assertEquals(100, mainphoto().getHeight());
		// A free frame starts over the whole photo. Dragging its bottom right corner from 300,200
		// to 150,100 leaves only the top left quarter, so even its last pixel has the top left
		// colour.
		assertEquals(Screens.TOP_LEFT, mainphoto().getPixel(149, 99));
	}

	@Test
	public void discardKeepsUncroppedPhoto() {
		Screens.click(crop.getWindow().getDecorView(), "Free");
		answer(startAsked(), "Discard");
		assertSame(photo, mainphoto());
		assertFalse(CropActivity.flag);
	}

	@Test
	public void frameKeepsRatioAndStaysInsideImage() {
		custom("10", "10");
		Activity cropper = startAsked();
		// A 10 by 10 size gives a ratio of 1, so the first frame is the largest centred square:
		// 200 by 200 from x 50.
		assertFrame(cropper, 50, 0, 250, 200);
		// A touch at the frame's centre moves the frame. The 1000 pixel shift is cut to the 50
		// left before the right edge.
		drag(cropper, 150, 100, 1150, 100);
		assertFrame(cropper, 100, 0, 300, 200);
		// The top left corner is grabbed at 100,0 and dropped at 250,150. Against the fixed corner
		// at 300,200, this leaves a 50 square.
		drag(cropper, 100, 0, 250, 150);
		assertFrame(cropper, 250, 150, 300, 200);
		// The corner dragged to -500,100 is held at x 0, which spans 300 by 100. The ratio then
		// cuts the width to 100.
		drag(cropper, 250, 150, -500, 100);
		assertFrame(cropper, 200, 100, 300, 200);
		// At 250,150 the touch lies on the bottom right side of the centre but too far from that
		// corner, so the frame moves. The shift of -1250,-1150 is cut to -200,-100.
		drag(cropper, 250, 150, -1000, -1000);
		assertFrame(cropper, 0, 0, 100, 100);
		// The bottom right corner dragged to 1000,1000 is held at 300,200, and the ratio keeps a
		// 200 square.
		drag(cropper, 100, 100, 1000, 1000);
		assertFrame(cropper, 0, 0, 200, 200);
	}

	private void assertFrame(Activity cropper, int left, int top, int right, int bottom) {
		assertEquals(new Rect(left, top, right, bottom), ((CropView) cropper.findViewById(R.id.cropView)).getCropRect());
	}

	/** Drags a finger on the crop view between two points given in the photo's pixels. */
	private void drag(Activity cropper, float fromX, float fromY, float toX, float toY) {
		CropView view = (CropView) cropper.findViewById(R.id.cropView);
		// This uses the same fit-to-view scale and centring as CropView to turn photo pixels into
		// view coordinates, for the 300 by 200 photo from setUp.
		float s = Math.min(view.getWidth() / 300f, view.getHeight() / 200f);
		float left = (view.getWidth() - 300 * s) / 2, top = (view.getHeight() - 200 * s) / 2;
		long now = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			float x = i == 0 ? fromX : toX, y = i == 0 ? fromY : toY;
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], left + x * s, top + y * s, 0));
		}
	}
}
