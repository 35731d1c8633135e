/*
 * Starts the photo flow: a gallery pick or a camera shot becomes a file path, is decoded, and goes
 * to CropActivity. onGallery and onCamera each start an outside activity for a result, and
 * onActivityResult uses the request code to choose where the path comes from. A gallery Uri is
 * resolved to a path and copied by AppUtils first, while a camera photo is read from the file
 * named in onCamera.
 */
package informative.world.passport.photoidmaker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import informative.world.passport.photoidmaker.util.AppUtils;
import informative.world.passport.photoidmaker.util.AppValues;

import java.io.File;

/**
 * The start screen: a photo is picked from the gallery or taken with the camera, then opened in
 * CropActivity.
 */
public class MainActivity extends Activity {

	/**
	 * The file the camera is asked to write the photo to.
	 */
	File cameraFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	public void onGallery(View v) {
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, AppValues.RC_PICK_IMAGE);
	}

	public void onCamera(View v) {
		// The millisecond timestamp gives each shot its own name. The field keeps the file for
		// onActivityResult, which never reads a path from the camera's result Intent.
		cameraFile = new File(AppUtils.getCameraFolder(), "Photomaker_" + System.currentTimeMillis() + ".jpg");
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(i, AppValues.RC_TAKE_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick or shot leaves the screen as it is.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == AppValues.RC_PICK_IMAGE && data != null && data.getData() != null) {
			String path = getPath(data.getData());
			// A Uri with no readable path, or a copy that comes back null, ends in the toast
			// instead of the cropper.
			String copy = path == null ? null : AppUtils.makeCopyOfChosenFile(path);
			if (copy == null) {
				Toast.makeText(this, "The selected photo cannot be processed.", Toast.LENGTH_SHORT).show();
				return;
			}
			openCropActivity(copy);
		} else if (requestCode == AppValues.RC_TAKE_IMAGE && cameraFile != null) {
			openCropActivity(cameraFile.getPath());
		}
	}

	/**
	 * A file: Uri gives its path; a content: Uri the MediaStore DATA column of its row.
	 */
	private String getPath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// Only the DATA column is asked for, so the path is column 0 of the first row. With no
		// cursor or no row, the result stays null.
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	private void openCropActivity(String path) {
		// CropActivity is started with no extras, so these two static fields are how the path and
		// the decoded bitmap reach it.
		Constant.ImagePath = path;
		Constant.startBmp = BitmapFactory.decodeFile(path);
		startActivity(new Intent(getApplicationContext(), CropActivity.class));
	}
}
