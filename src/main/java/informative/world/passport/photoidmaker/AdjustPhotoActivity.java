/*
 * Lets the user rotate, flip and mirror the chosen photo, then passes the result on to the
 * brightness step. onCreate takes the source bitmap from the shared Constant holder: it uses the
 * cropped bitmap when CropActivity.flag is set and the start bitmap otherwise, and it closes the
 * screen if that bitmap is null. Each button handler adds one step to a single running matrix and
 * redraws the unchanged source through it, so edits combine without resampling earlier results.
 * onAdjustDone captures the ImageView into Constant.adjustBmp before opening
 * PhotoBrightnessActivity. Banner and interstitial ads are requested when the screen opens.
 */
package informative.world.passport.photoidmaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import informative.world.passport.photoidmaker.main.HomeWatcher;
import informative.world.passport.photoidmaker.util.AppAnimation;

public class AdjustPhotoActivity extends Activity {

	ImageView cropphoto;
	/**
	 * Source for every transform; it is only assigned in onCreate, so the matrix always maps from
	 * the original pixels.
	 */
	Bitmap bmpPhoto;
	/**
	 * Holds the most recent instance, assigned in onCreate.
	 */
	static Activity mAdjustActivity;
	/**
	 * Running product of every rotate, flip and mirror pressed so far, starting from identity.
	 */
	Matrix rotateMatrix;	
	private InterstitialAd interstitialAd;
	/**
	 * Source size, used as the createBitmap extent and, halved with integer division, as the
	 * pivot; a width of 301 gives a pivot x of 150.
	 */
	int cropphotoWidth, cropphotoHeight;
	boolean adshown=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_adjust_photo);
			
	    	AdView adView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.Admob_interstitial));
			Toast.makeText(this, "Please wait ad loading...", Toast.LENGTH_SHORT).show();
			interstitialAd.setAdListener(new AdListener() {
				@Override
			public void onAdLoaded() {
				// adshown is true from construction, so the interstitial appears as soon as it
				// loads.
				if(adshown){
					interstitialAd.show();
				}
			}
			public void onAdFailedToLoad(int errorCode) {
			}
			});
			
			AdRequest adRequest1 = new AdRequest.Builder().build();
	        interstitialAd.loadAd(adRequest1);
			
			mAdjustActivity = this;
			cropphoto = (ImageView) this.findViewById(R.id.cropphoto);
			rotateMatrix = new Matrix();
			rotateMatrix.setValues(new float[] {1, 0, 0, 0, 1, 0, 0, 0, 1});
			
			// flag is true only after CropImage returned RESULT_OK, so an uncropped visit falls
			// back to the start bitmap.
			if (CropActivity.flag == false) {
				bmpPhoto=Constant.startBmp;
			} else {
				bmpPhoto=Constant.cropBmp;
			}	
			if (bmpPhoto == null) {
				Toast.makeText(this, "The photo is no longer available. Please choose it again.", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			
			cropphoto.setImageBitmap(bmpPhoto);		
			
			cropphotoWidth=bmpPhoto.getWidth();
			cropphotoHeight=bmpPhoto.getHeight();
			
			// Home moves the task back, finishes and kills the process, which also discards every
			// static bitmap in Constant.
			HomeWatcher mHomeWatcher = new HomeWatcher(this);
		    mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
		        @Override
		        public void onHomePressed() {
		        	Log.e("Home::","On Home Called...");
		        	moveTaskToBack(true);
					finish();
					int pid = android.os.Process.myPid(); 
	                android.os.Process.killProcess(pid); 
		        }
		        @Override
		        public void onHomeLongPressed() {
		        }
		    });
		    mHomeWatcher.startWatch();
		} catch (Exception e) {
			e.toString();
		}
		
		
	}
	
	public void onRotateLeft(View v) {
		
		// postRotate composes after earlier steps; one press on a 300x400 photo yields a 400x300
		// bitmap because createBitmap sizes the output to the transformed bounds, and two presses
		// give 180 degrees at 300x400.
		rotateMatrix.postRotate(-90f, (cropphotoWidth / 2),
				(cropphotoHeight / 2));
		Bitmap rotatedBitmap = Bitmap.createBitmap(bmpPhoto, 0, 0,
				cropphotoWidth, cropphotoHeight, rotateMatrix, true);
		cropphoto.setImageBitmap(rotatedBitmap);
		// The animation plays over the image, which is already rotated.
		cropphoto.setAnimation(AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.rotate_left));
		cropphoto.invalidate();
	}

	public void onRotateRight(View v) {
		
		rotateMatrix.postRotate(90f, (cropphotoWidth / 2),
				(cropphotoHeight / 2));
		Bitmap rotatedBitmap = Bitmap.createBitmap(bmpPhoto, 0, 0,
				cropphotoWidth, cropphotoHeight, rotateMatrix, true);
		cropphoto.setImageBitmap(rotatedBitmap);
		cropphoto.setAnimation(AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.rotate_right));
		cropphoto.invalidate();
	}

	public void onFlip(View v) {
		
		// A y scale of -1 about the centre turns the image upside down, and a second press cancels
		// it.
		rotateMatrix.postScale(1, -1, (cropphotoWidth / 2),
				(cropphotoHeight / 2));
		Bitmap rotatedBitmap = Bitmap.createBitmap(bmpPhoto, 0, 0,
				cropphotoWidth, cropphotoHeight, rotateMatrix, true);
		cropphoto.setImageBitmap(rotatedBitmap);
		cropphoto.setAnimation(AppAnimation.flipAnimation(500));
		cropphoto.invalidate();
	}

	public void onMirror(View v) {
		
		// An x scale of -1 swaps left and right, and pressing it twice restores the original.
		rotateMatrix.postScale(-1, 1, (cropphotoWidth / 2),
				(cropphotoHeight / 2));
		Bitmap rotatedBitmap = Bitmap.createBitmap(bmpPhoto, 0, 0,
				cropphotoWidth, cropphotoHeight, rotateMatrix, true);
		cropphoto.setImageBitmap(rotatedBitmap);
		cropphoto.setAnimation(AppAnimation.flipAnimation(500));
		cropphoto.invalidate();
	}

	public void onAdjustDone(View v) {
		// Captures what the ImageView draws, including its scaling and padding, rather than the
		// rotated bitmap, so the size follows the view.
		Constant.adjustBmp = loadBitmapFromView(cropphoto);		
		
          Intent i = new Intent(getApplicationContext(), PhotoBrightnessActivity.class);                  
          startActivity(i);
	}

	public void onBack(View v) {
		
		finish();
	}

	/**
	 * Draws the view into a new ARGB_8888 bitmap the size of the view.
	 */
	public static Bitmap loadBitmapFromView(View v) {
		
		// A view not yet measured is measured, laid out at the origin and then drawn.
		if (v.getMeasuredHeight() <= 0) {
			v.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(),
					v.getMeasuredHeight(), Config.ARGB_8888);
			Canvas c = new Canvas(b);
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			v.draw(c);
			return b;
		} else {
			Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
					Config.ARGB_8888);
			Canvas c = new Canvas(b);
			// Lays the view out again at its current bounds so that drawing uses the present size.
			v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
			v.draw(c);
			return b;
		}
	}

	@Override
	public void onBackPressed() {
		
		finish();
	}
}
