/*
 * Robolectric tests of the adjust screen: each turn button changes the photo that Done passes on,
 * a missing photo closes the screen, and of the two close-dialog reasons only the Home key one
 * ends it.
 */
package informative.world.passport.photoidmaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdjustTest {

	@Before
	public void setUp() {
		// Each test starts from a cleared flag and a 40 by 20 photo whose quarters carry the four
		// Screens corner colours, so a turn can be read off the corners.
		CropActivity.flag = false;
		Constant.startBmp = Screens.quarters(40, 20);
	}

	@Test
	public void eachButtonTurnsThePhotoAndDoneCarriesIt() {
		// button, then the colours expected at the turned photo's top left and top right
		Object[][] turns = {
				{ "Rotate left", Screens.TOP_RIGHT, Screens.BOTTOM_RIGHT },
				{ "Rotate right", Screens.BOTTOM_LEFT, Screens.TOP_LEFT },
				{ "Flip", Screens.BOTTOM_LEFT, Screens.BOTTOM_RIGHT },
				{ "Mirror", Screens.TOP_RIGHT, Screens.TOP_LEFT } };
		for (Object[] turn : turns) {
			// A fresh screen for each button keeps the turns from adding up. For Rotate left, the
			// top right quarter moves to the top left and the bottom right quarter to the top
			// right, and the width becomes 20.
			Activity adjust = Robolectric.setupActivity(AdjustPhotoActivity.class);
			Screens.click(adjust.getWindow().getDecorView(), (String) turn[0]);
			Screens.click(adjust.getWindow().getDecorView(), "Done");
			assertEquals(PhotoBrightnessActivity.class.getName(), shadowOf(adjust).getNextStartedActivity().getComponent().getClassName());
			Bitmap turned = Constant.adjustBmp;
			boolean quarterTurn = ((String) turn[0]).startsWith("Rotate");
			assertEquals(turn[0] + " width", quarterTurn ? 20 : 40, turned.getWidth());
			assertEquals(turn[0] + " top left", turn[1], turned.getPixel(1, 1));
			assertEquals(turn[0] + " top right", turn[2], turned.getPixel(turned.getWidth() - 2, 1));
		}
	}

	@Test
	public void missingPhotoClosesTheScreen() {
		Constant.startBmp = null;
		assertTrue(Robolectric.setupActivity(AdjustPhotoActivity.class).isFinishing());
	}

	@Test
	public void homeKeyEndsTheAdjustScreen() {
		Activity adjust = Robolectric.setupActivity(AdjustPhotoActivity.class);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
		// The broadcast reaches the receiver only once the main looper has run its queue. The
		// recent apps reason must leave the screen open.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(adjust.isFinishing());
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(adjust.isFinishing());
	}
}
