package informative.world.passport.photoidmaker.util;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Animations made in code for the adjust screen.
 */
public class AppAnimation {

	/**
	 * Turns the view over about its centre: its width scales from -1 through 0 to 1.
	 */
	public static Animation flipAnimation(int duration) {
		Animation flip = new ScaleAnimation(-1f, 1f, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		flip.setDuration(duration);
		return flip;
	}
}
