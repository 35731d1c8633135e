/*
 * Lets the user adjust the brightness or contrast of the shared Constant.adjustBmp before saving
 * it. brightphoto holds the working result. Opening a panel with onBrightness or onContrast shows
 * previewphoto instead, reset to Constant.adjustBmp with its slider at the neutral point. Each
 * slider move then rebuilds a ColorMatrix filter on the preview through setColorFilter. A done
 * handler copies the filtered preview into brightphoto and a cancel handler discards it, while
 * onBrightnessDone copies brightphoto into Constant.saveBmp and opens SaveActivity.
 */
package informative.world.passport.photoidmaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import informative.world.passport.photoidmaker.util.AppUtils;
import informative.world.passport.photoidmaker.util.ImageProcessors;

public class PhotoBrightnessActivity extends Activity {

	ImageView brightphoto, previewphoto;
	SeekBar brightness_seekbar, contrast_seekbar;
	LinearLayout brightSeekLayout, contrastSeekLayout;
	/**
	 * Set in onCreate so that SaveActivity can finish this screen after a photo has been saved.
	 */
	static Activity mBrightActivity;
	/**
	 * Signed filter amounts indexed by activeType, stored as seek bar progress minus 100: progress
	 * 100 is the neutral 0, and progress 40 gives -60.
	 */
	private int[] sliderValues = new int[4];
	/**
	 * Last matrix built by setColorFilter; it is only read back there, when the filter is applied
	 * to the preview.
	 */
	private ColorMatrix activeColorMatrix;
	private int activeType = 0; // 0 for brightness, 1 for contrast, 2 for hue, 3 for saturation

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_photo_brightness);
			
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);

			mBrightActivity = this;
			
			brightphoto =(ImageView)findViewById(R.id.brightphoto);
			brightphoto.setImageBitmap(Constant.adjustBmp);
			previewphoto =(ImageView)findViewById(R.id.previewphoto);
			
			brightSeekLayout = (LinearLayout)findViewById(R.id.brightSeekLayout);
			contrastSeekLayout = (LinearLayout) findViewById(R.id.contrastSeekLayout);
				
			brightness_seekbar =(SeekBar)findViewById(R.id.brightness_seekbar);
			// activeType is still 0 here, so the bar starts at progress 100, the neutral value.
			brightness_seekbar.setProgress(sliderValues[activeType] + 100);
			brightness_seekbar.setOnSeekBarChangeListener(
				 new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// Writes to whichever slot activeType names; onBrightness sets it to 0
						// before this panel is shown.
						sliderValues[activeType] = (progress - 100);
						setColorFilter();
					}
			});
			contrast_seekbar =(SeekBar)findViewById(R.id.contrast_seekbar);
			contrast_seekbar.setProgress(sliderValues[1] + 100);
			contrast_seekbar.setOnSeekBarChangeListener(
				 new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {}
					@Override
						public void onStartTrackingTouch(SeekBar seekBar) {}
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// Progress 0 to 4 is ignored, so contrast values of -96 and below are
						// never stored and the previous filter stays on the preview.
						if(progress > 4) {
							sliderValues[activeType] = (progress - 100);
							setColorFilter();
							
						}
					}
			});

			activeColorMatrix = new ColorMatrix();
		}
		catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Builds a fresh matrix for the current activeType from its slider value and applies it to
	 * previewphoto only. brightphoto is untouched until a done handler copies the preview. For an
	 * unknown type it logs and keeps the identity matrix from new ColorMatrix(), which leaves the
	 * preview's colours unchanged.
	 */
	public void setColorFilter() {
		int value = sliderValues[activeType];
		ColorMatrix matrix = new ColorMatrix();
		switch(activeType) {
			case 0:/* Brightness */
				matrix = ImageProcessors.ColorFilterGenerator.adjustBrightness(value);
				break;
			case 1:/* Contrast */
				matrix = ImageProcessors.ColorFilterGenerator.adjustContrast(value);
				break;
			case 2:/* Hue */
				matrix = ImageProcessors.ColorFilterGenerator.adjustHue(value);
				break;
			case 3:/* Saturation */
				matrix = ImageProcessors.ColorFilterGenerator.adjustSaturation(value);
				break;
			default:
				AppUtils.Logd("PP", "Unknown filter");
				break;
		}
		activeColorMatrix = matrix;
		previewphoto.setColorFilter(new ColorMatrixColorFilter(activeColorMatrix));
	}

	public void onBrightnessDone(View view) {
		// The copy is taken from brightphoto, so it carries only adjustments already confirmed
		// with a done handler, not those in a panel that is still open.
		Constant.saveBmp = loadBitmapFromView(brightphoto);
		Intent intent = new Intent(getApplicationContext(), SaveActivity.class);
		startActivity(intent);
	}

	public void onBack(View view) {
		finish();
	}

	public void onBrightness(View view) {
		activeType = 0;
		// Acts as a toggle: a second tap hides the panel and returns to brightphoto without
		// applying anything.
		if(brightSeekLayout.getVisibility()==View.GONE) {
			brightSeekLayout.setVisibility(View.VISIBLE);
			previewphoto.setVisibility(View.VISIBLE);
			brightphoto.setVisibility(View.GONE);
			contrastSeekLayout.setVisibility(View.GONE);

			// The preview always restarts from Constant.adjustBmp, not from brightphoto, so a
			// contrast change confirmed earlier is not part of what this panel shows or copies
			// back.
			previewphoto.setImageBitmap(Constant.adjustBmp);
			sliderValues[0] = 0;
			// Resetting the bar to 100 can fire onProgressChanged and apply a zero-value filter,
			// which is why the filter is cleared after this call and not before it.
			brightness_seekbar.setProgress(sliderValues[activeType] + 100);
			previewphoto.setColorFilter(null);
		}
		else {	
			brightSeekLayout.setVisibility(View.GONE);
			previewphoto.setVisibility(View.GONE);
			brightphoto.setVisibility(View.VISIBLE);
		}
	}

	public void onContrast(View view) {
		activeType = 1;
		if (contrastSeekLayout.getVisibility() == View.GONE) {
			contrastSeekLayout.setVisibility(View.VISIBLE);
			previewphoto.setVisibility(View.VISIBLE);
			brightphoto.setVisibility(View.GONE);
			brightSeekLayout.setVisibility(View.GONE);

			previewphoto.setImageBitmap(Constant.adjustBmp);
			sliderValues[1] = 0;
			contrast_seekbar.setProgress(sliderValues[1] + 100);
			previewphoto.setColorFilter(null);
		}
		else {	
			contrastSeekLayout.setVisibility(View.GONE);
			previewphoto.setVisibility(View.GONE);
			brightphoto.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Renders a view into a new ARGB_8888 bitmap, including any colour filter the view draws with.
	 * A view with no measured height is first measured and laid out at the origin at its measured
	 * size; otherwise its current size and bounds are reused. Bitmap.createBitmap throws if the
	 * width or height comes out as 0.
	 */
	public static Bitmap loadBitmapFromView(View v) {
		Bitmap b;
		if (v.getMeasuredHeight() <= 0) {
			v.measure(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(),Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			v.draw(c);
		}
		else {
			b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
			v.draw(c);
		}

		return b;
	}

	public void cancel_bright(View view) {
		brightSeekLayout.setVisibility(View.GONE);
		previewphoto.setVisibility(View.GONE);
		brightphoto.setVisibility(View.VISIBLE);
	}

	public void done_bright(View view) {
		// Copies the preview as it is drawn, so the slider's colour filter is baked into the new
		// brightphoto image.
		Bitmap process_bit = loadBitmapFromView(previewphoto);
		brightphoto.setImageBitmap(process_bit);
		previewphoto.setVisibility(View.GONE);
		brightphoto.setVisibility(View.VISIBLE);
		brightSeekLayout.setVisibility(View.GONE);
	}

	public void cancel_contrast(View view) {
		contrastSeekLayout.setVisibility(View.GONE);
		previewphoto.setVisibility(View.GONE);
		brightphoto.setVisibility(View.VISIBLE);
	}

	public void done_contrast(View view) {
		// Same as done_bright, but closes the contrast panel.
		Bitmap process_bit = loadBitmapFromView(previewphoto);
		brightphoto.setImageBitmap(process_bit);
		previewphoto.setVisibility(View.GONE);
		brightphoto.setVisibility(View.VISIBLE);
		contrastSeekLayout.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
	    
		finish();
	}

}
