package informative.world.passport.photoidmaker.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import informative.world.passport.photoidmaker.Constant;
import informative.world.passport.photoidmaker.R;

/**
 * Crops the image at the "image-path" extra. "aspectX" and "aspectY" fix the frame's ratio (0
 * leaves it free), "outputX" and "outputY", when sent, the size of the result, and "title" names
 * the screen. Save puts the result in Constant.cropBmp and returns RESULT_OK.
 */
public class CropImage extends Activity {

	CropView cropView;
	Bitmap image;
	int outputX, outputY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		Intent intent = getIntent();
		if (intent.getStringExtra("title") != null) {
			setTitle(intent.getStringExtra("title"));
		}
		outputX = intent.getIntExtra("outputX", 0);
		outputY = intent.getIntExtra("outputY", 0);

		image = BitmapFactory.decodeFile(intent.getStringExtra("image-path"));
		if (image == null) {
			onDiscard(null);
			return;
		}
		cropView = (CropView) findViewById(R.id.cropView);
		cropView.setImage(image, intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0));
	}

	public void onSave(View v) {
		Rect frame = cropView.getCropRect();
		Bitmap cropped = Bitmap.createBitmap(image, frame.left, frame.top, frame.width(), frame.height());
		if (outputX > 0 && outputY > 0) {
			cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
		}
		Constant.cropBmp = cropped;
		setResult(RESULT_OK);
		finish();
	}

	public void onDiscard(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onBackPressed() {
		onDiscard(null);
	}
}
