/*
 * Final save screen: it shows Constant.saveBmp, lets the user keep it as a single copy or tile it
 * onto a paper size, and writes the chosen Constant.finalBmp as a JPEG. onMultiple opens
 * SelectPaperSize for a result. onActivityResult then reads the paper size, printPhoto asks about
 * a white border, and multiple builds the grid into Constant.finalBmp. onSaveDone checks that
 * there is a bitmap and SaveDialog asks for confirmation. saveImg then writes the file and
 * requests a media scan, and on success the earlier editing screens are finished.
 */
package informative.world.passport.photoidmaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import informative.world.passport.photoidmaker.util.AppUtils;
import informative.world.passport.photoidmaker.util.AppValues;
import informative.world.passport.photoidmaker.util.ImageProcessors;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

public class SaveActivity extends Activity {

	ImageView savePhoto;
	ImageView btsingle, btmultiple;
	Dialog confirmDialog;
	/**
	 * Folder the photos are written to; it is chosen in onCreate and recreated in saveImg if it is
	 * missing.
	 */
	File destination;
	boolean isPresent;

	int paperWidth, paperHeight;
	String paperType;
	private String photoType;

	/**
	 * True until a paper size is applied; while it is true, onSaveDone overwrites
	 * Constant.finalBmp with Constant.saveBmp.
	 */
	boolean IsSingle = true;
	/**
	 * Path of the last write attempt. It is set before writing, so after a failure it names a file
	 * that may not exist.
	 */
	static String savedPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_save);

			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);

			final String storageState = Environment.getExternalStorageState();
			isPresent = storageState.equals(Environment.MEDIA_MOUNTED);

			// When external storage is mounted, the folder is created under its root. Otherwise an
			// app-private directory is used.
			if(isPresent == true) {
				destination  = new File(Environment.getExternalStorageDirectory() 
						+ "/" + getString(R.string.account_name) + "/" + getString(R.string.folder_name) );
				if (!destination.exists()) {
					destination.mkdirs();
				}
			} 
			else { 
				// Only the account directory comes from getDir; the folder inside it is created by
				// the mkdirs call in saveImg.
				destination = new File(getDir(getString(R.string.account_name), MODE_PRIVATE), getString(R.string.folder_name));
			} 

			savePhoto = (ImageView)findViewById(R.id.savePhoto);
			savePhoto.setImageBitmap(Constant.saveBmp);

			btmultiple = (ImageView)findViewById(R.id.btmultiple);
			btsingle = (ImageView)findViewById(R.id.btsingle);
		}
		catch (Exception e) {
			e.toString();
			finish();
		}
	}

	public void onMultiple(View view) {
		startActivityForResult(new Intent(this,SelectPaperSize.class),1);
	}
	public void onSingle(View view) {
		// Only the button images and the preview change here. IsSingle is not reset, but finalBmp
		// is set straight to saveBmp, so a later save still writes the single photo.
		btmultiple.setImageResource(R.drawable.multiple_copies);
		btsingle.setImageResource(R.drawable.single_copy_hover);

		Constant.finalBmp = Constant.saveBmp;
		savePhoto.setImageBitmap(Constant.finalBmp);
	}

	public void SaveDialog() {
		try {
			confirmDialog = new Dialog(SaveActivity.this);
			confirmDialog.getWindow().setBackgroundDrawable (new ColorDrawable(Color.TRANSPARENT));
			confirmDialog.setContentView(R.layout.custom_dialog);
			  
			Button yes =(Button)confirmDialog.findViewById(R.id.btyes);
			Button no =(Button)confirmDialog.findViewById(R.id.btno);
			yes.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The current time in milliseconds names the file, so two saves at least a
					// millisecond apart get different names.
					String filenm = String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".jpg";
					boolean saved = saveImg(Constant.finalBmp, filenm);
					confirmDialog.dismiss();
					if (!saved) {
						Toast.makeText(SaveActivity.this, "Sorry, the photo could not be saved.", Toast.LENGTH_LONG).show();
						return;
					}

					// Finishing the earlier editing screens through their static references
					// removes them from the back stack behind FinalPage.
					Intent in = new Intent(getApplicationContext(), FinalPage.class);
					startActivity(in); 

					CropActivity.mCropActivity.finish();	
					AdjustPhotoActivity.mAdjustActivity.finish();
					PhotoBrightnessActivity.mBrightActivity.finish();
					finish();
				}
			});

			no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
				}
			});

			Window window = confirmDialog.getWindow();
			window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);

			// Showing a dialog on an activity that is finishing can fail, so the dialog is skipped
			// in that case.
			if (!isFinishing()) {
				confirmDialog.show();
			}
		}

		catch (Exception e) {
			e.toString();
		}
	}

	public void onSaveDone(View view) {
		try {	
			if (IsSingle == true) {// single copy
				Constant.finalBmp =Constant.saveBmp;
			}
			// finalBmp is null when multiple could not build a grid, so this check also catches a
			// failed paper layout.
			if (Constant.finalBmp == null) {
				Toast.makeText(this, "There is no photo to save. Please choose single copy or a smaller paper size.", Toast.LENGTH_LONG).show();
				return;
			}

			SaveDialog();
		}
		catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Returns false when the file could not be written; the gallery is then not refreshed.
	 */
	public boolean saveImg(Bitmap bitmap, String FileName) {
		// Recreated here in case the folder was removed after onCreate or, on the private path,
		// was never created.
		if (!destination.exists()) {
			destination.mkdirs();
		}

		try  {
			savedPath = destination.toString() + "/" + FileName;

			FileOutputStream fileOutputStream = new FileOutputStream(savedPath);
			BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
			try {
				// Quality 100 is the highest JPEG setting. The stream is closed in the finally
				// block even if compress or flush throws.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
			} finally {
				bos.close();
			}
		}

		catch (FileNotFoundException e) {
			// Either failure returns false before the gallery refresh, and the confirm handler
			// then shows a toast and stays on this screen.
			Log.w("TAG", "Error saving image file: " + e.getMessage());
			return false;
		}
		catch (IOException e) {
			Log.w("TAG", "Error saving image file: " + e.getMessage());
			return false;
		}

		RefreshGallery(savedPath);
		return true;
	}

	public void RefreshGallery(String path) {
		// From KitKat on, a scan request for the single file is broadcast; older versions get a
		// media-mounted broadcast for the file's URI instead.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File file = new File(path);
			Uri contentUri = Uri.fromFile(file);
			mediaScanIntent.setData(contentUri); 
			sendBroadcast(mediaScanIntent);
		} 
		else {
			File file = new File(path);
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file))); 
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked; onMultiple is the only caller here that starts an activity
		// for a result. A cancelled picker leaves the previous paper choice and finalBmp as they
		// were.
		if (resultCode == RESULT_OK) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> paperResult = 
			(HashMap<String, Object>) data.getSerializableExtra("paper_result");
			AppUtils.Logd("PP", "chosen papersize");
			// These are the boxed Integers that SelectPaperSize.setSizeSelected puts in under the
			// same keys.
			paperWidth = (Integer) paperResult.get("width");
			paperHeight = (Integer) paperResult.get("height");
			paperType= (String) paperResult.get("name");
			// printPhoto only shows a dialog and returns, so IsSingle and the button images change
			// before the grid is built.
			printPhoto();
			IsSingle = false;
			btmultiple.setImageResource(R.drawable.multiple_copies_hover);
			btsingle.setImageResource(R.drawable.single_copy);
		} 
		else {
			AppUtils.Logd("PP", "PhotoHelper how not equal?.");
		}
	}

	private void printPhoto() {
		if (photoType == null) {
			photoType = "original";
		}
		// ask whether to add a white border
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable (new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.custom_dialog);

		Button btyes=(Button)dialog.findViewById(R.id.btyes);
		Button btno=(Button)dialog.findViewById(R.id.btno);
		
		TextView txtmsg =(TextView)dialog.findViewById(R.id.txtmsg);
		txtmsg.setText("Would you like to add white border around Photo?");

		// if button is clicked, close the custom dialog
		btyes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 20 is the width passed to ImageProcessors.addWhiteBorder; the no branch passes
				// 0, which adds no border.
				multiple(20);
			}
		});
		btno.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				multiple(0);
			}
		});
		Window window = dialog.getWindow();
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		dialog.show();
	}

	/**
	 * Adds the border to Constant.saveBmp, then tiles the result onto a paper of paperWidth by
	 * paperHeight using AppValues.PHOTO_CONFIG. A null grid is reported with a toast and leaves
	 * finalBmp null, which onSaveDone then refuses to save.
	 */
	private void multiple(int borderWidth) {
		try {
			Bitmap saveBitmap;
			saveBitmap = ImageProcessors.addWhiteBorder(Constant.saveBmp, borderWidth);
			AppUtils.Logd("pp", "Size of cropped photo: " + saveBitmap.getWidth() + ", " + saveBitmap.getHeight());
			Constant.finalBmp = ImageProcessors.createPhotoGrid(saveBitmap, paperWidth, paperHeight, AppValues.PHOTO_CONFIG);
			if (null == Constant.finalBmp) {
				Toast.makeText(this, "Sorry, photo grid could not be created due to large photo size. Please reduce the paper size.", Toast.LENGTH_LONG).show();
			}
			else {
				savePhoto.setImageBitmap(Constant.finalBmp);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onBack(View view) {
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	};
}
