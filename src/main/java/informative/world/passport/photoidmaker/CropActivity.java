/*
 * Shows the start photo and lets the user pick a crop size before opening the cropper. A size
 * comes from one of three places: SelectPhotoSize (request 1), the custom-size dialog, or the
 * free-size button with zeros. Each choice fills the cropSize map that openCropper turns into
 * CropImage extras (request 2). A successful crop sets the static flag and shows Constant.cropBmp;
 * AdjustPhotoActivity reads both once onCropDone opens it.
 */
package informative.world.passport.photoidmaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import informative.world.passport.photoidmaker.crop.CropImage;
import informative.world.passport.photoidmaker.util.AppUtils;

import java.util.HashMap;

public class CropActivity extends Activity {

	static Activity mCropActivity;
	/**
	 * Shared with AdjustPhotoActivity to choose between cropBmp and startBmp.
	 */
	static boolean flag = false;

	ImageView mainphoto;
	Bitmap imgBit;
	Dialog dialog;
	/**
	 * Holds the "width" and "height" Integer values and the "name" String, which openCropper
	 * reads.
	 */
	private HashMap<String, Object> cropSize = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {			
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_crop);
	    	AdView adView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			
			
			// Reset so that each new visit starts out uncropped.
			flag = false;
			mainphoto = (ImageView) this.findViewById(R.id.mainphoto);
			mainphoto.setImageBitmap(Constant.startBmp);
			mCropActivity = this;			
		} catch (Exception e) {			
			e.toString();
		}
	}

	public void onStandard(View v) {
		Intent i = new Intent(getApplicationContext(), SelectPhotoSize.class);
		// The result for request 1 arrives in the default branch of onActivityResult.
		startActivityForResult(i, 1);
	}

	public void onCustom(View v) {
		showCustomSizesDialog();
	}

	public void onFree(View v) {
		try {
			// Zero width and height mark free size for openCropper.
			cropSize.put("width", 0);
			cropSize.put("height", 0);
			cropSize.put("name", "Free size");
			openCropper();
		} catch (Exception e) {			
			e.toString();
		}
	}

	public void onCropDone(View v) {
		Intent i = new Intent(getApplicationContext(), AdjustPhotoActivity.class);
		startActivity(i);
	}

	public void onBack(View v) {
		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(i);
		finish();
	}

	private void showCustomSizesDialog() {
			
		
		dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_custom_sizes);

		Button yes = (Button) dialog.findViewById(R.id.btyes);
		Button no = (Button) dialog.findViewById(R.id.btno);

		final EditText widthInput = (EditText) dialog.findViewById(R.id.input_custom_width);
		final EditText heightInput = (EditText) dialog.findViewById(R.id.input_custom_height);

		yes.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
								
				// Empty or non-numeric text keeps the dialog open and asks again.
				Float width, height;
				try {
					width = Float.valueOf(widthInput.getText().toString());
					height = Float.valueOf(heightInput.getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(CropActivity.this, "Please enter a width and a height.", Toast.LENGTH_SHORT).show();
					return;
				}
				// With both factors at 1.0, w and h are the typed values rounded; 600.4 by 799.6
				// gives 600 by 800.
				float widthToPx = 1.0f;
				float heightToPx = 1.0f;
				AppUtils.Logd("PP", "HeightToPx: " + heightToPx + " | WidthToPx: " + widthToPx);
				int w = Math.round(width * widthToPx);
				int h = Math.round(height * heightToPx);
				
				cropSize.put("width", w);
				cropSize.put("height", h);
				cropSize.put("name", "Custom size");
				
				dialog.dismiss();
				
				openCropper();
			}
		});

		no.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

		// Skips showing while the activity is finishing, since its window may be going away.
		if (!isFinishing()) {
			dialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result from CropImage: success marks the crop as done and shows it, and any other result
		// clears the mark.
		case 2:
			if (resultCode == RESULT_OK) {
				flag = true;
				mainphoto.setImageBitmap(Constant.cropBmp);				
			} else {
				flag = false;
			}
			break;
		// Covers request 1; the returned map replaces cropSize and needs the same keys with
		// Integer sizes.
		default:
			if (resultCode == RESULT_OK) {
				cropSize = (HashMap<String, Object>) data.getSerializableExtra("crop_result");
				openCropper();
			}
		}
	}

	protected void openCropper() {
		Intent intent = new Intent(this, CropImage.class);

		// Unboxing to int needs Integer values, which the free and custom paths supply through
		// autoboxing.
		int width = (Integer) cropSize.get("width");
		int height = (Integer) cropSize.get("height");

		AppUtils.Logd("PP", "Cropping, Width: " + width + " | Height: " + height);
		// If either side is zero, no fixed output size is sent.
		if ((width == 0) || (height == 0)) {
			AppUtils.Logd("PP", "Chosen free size");
			intent.removeExtra("outputX");
			intent.removeExtra("outputY");
		} else {
			AppUtils.Logd("PP", "Chosen standard? size");
			
			intent.putExtra("outputX", width);
			intent.putExtra("outputY", height);
		}
		
		// The aspect ratio is always sent, and it is 0:0 for free size.
		intent.putExtra("aspectX", width);
		intent.putExtra("aspectY", height);
		
		intent.putExtra("title", (String) cropSize.get("name"));
		intent.putExtra("image-path", Constant.ImagePath);
		
		// Request code 2 routes the result to the crop branch.
		startActivityForResult(intent, 2);
	}

	@Override
	public void onBackPressed() {
		
		// Returns to MainActivity instead of simply closing, the same as the on-screen back
		// button.
		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(i);
		finish();
	}

}
