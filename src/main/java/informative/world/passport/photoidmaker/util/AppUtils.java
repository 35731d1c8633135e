/*
 * Static helpers for the app: debug logging switched by AppValues.DEBUG_ENABLED, and a folder tree
 * under the public DCIM directory with cache, camera and downloads subfolders. They also copy a
 * picked image, save bitmaps as JPEG files, and start intents for feedback mail, the store page,
 * web links, network settings and the media scanner. The folder getters create their directories
 * on each call, so callers can write into the returned File at once. savePhoto is the shared last
 * step of saveTempImage and saveToCacheFolder, and working copies use fixed names, so each new
 * save replaces the last.
 */
package informative.world.passport.photoidmaker.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import informative.world.passport.photoidmaker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public class AppUtils {
	/**
	 * Because DEBUG_ENABLED is a non-final static, logging can be switched on or off while the app
	 * runs.
	 */
	public static void Logd(String tag, String message) {
		if (AppValues.DEBUG_ENABLED) {
			Log.d(tag, message);
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, writing only the count read so the final
	 * partial chunk is not padded. Neither stream is closed here, so the caller owns both.
	 */
	public static void copyFile(InputStream inputStream, OutputStream outputStream) throws IOException {
		byte[] buffer = new byte[1024];
		while (true) {
			int count = inputStream.read(buffer);
			if (count == -1)
				return;
			outputStream.write(buffer, 0, count);
		}
	}

	public static File generateNewFilename(File inputFile) {
		// The name carries the time to the second, so two calls within the same second give the
		// same file.
		String filename = "Photomaker_" + getCurrentDateTimeString(false) + ".jpg";
		return new File(getCacheFolder(), filename);
	}

	public static File getCacheFolder()	//get folder of cached images
	{
		File file = new File(getPhotosFolder(), AppValues.CACHE_DIR);
		try {
			// mkdirs returns false both when the folder already exists and when creation fails, so
			// false is only logged.
			if (!file.mkdirs()) {
				Logd("PP","Cache directory already exists");
			}

			// createNewFile returns false when the marker already exists, so repeated calls leave
			// it alone; a .nomedia file tells media scanners to skip the folder.
			if (new File(file, ".nomedia").createNewFile()) {
				Logd("PP","Added .nomedia file.");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return file;
	}
	
	public static File getCameraFolder()	//get folder of camera images
	{
		File file = new File(getPhotosFolder(), AppValues.CAMERA_DIR);
		try {
			if (!file.mkdirs()) {
				Logd("PP","Cache directory already exists");
			}

			if (new File(file, ".nomedia").createNewFile()) {
				Logd("PP","Added .nomedia file.");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return file;
	}

	public static String getCurrentDateTimeString(boolean long_date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		sdf.setLenient(false);
		return sdf.format(new Date());
	}

	public static File getDCIMFolder()	//get DCIM folder
	{
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
	}
	
	public static File getDownloadsFolder()	//get Downloads folder
	{
		File file = new File(getPhotosFolder(), AppValues.DOWNLOADS_DIR);
		try {
			if (!file.mkdirs()) {
				Logd("PP","Cache directory already exists");
			}

			if (new File(file, ".nomedia").createNewFile()) {
				Logd("PP","Added .nomedia file.");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	public static String getMimeType(String url) {		//get MIME Type of image name
		try
		{
			// For "photo.png" the substring is ".png", which getFileExtensionFromUrl reduces to
			// "png" and the map turns into image/png. A name with no dot makes substring(-1)
			// throw, and the catch returns image/jpeg. An extension the map does not know gives
			// null.
			String extension = url.substring(url.lastIndexOf("."));
			String mimeType;
			if (extension.length() > 0) {
				String extensionName = MimeTypeMap.getFileExtensionFromUrl(extension);
				mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionName);
			} else {
				mimeType = "image/jpeg";
			}
			return mimeType;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return "image/jpeg";
		}
	}

	public static File getPhotosFolder() //get "Photomaker" Folder
	{
		// The Photomaker folder inside DCIM, created on every call like the subfolders built on
		// it.
		File folder = new File(getDCIMFolder(), AppValues.EXTERNAL_STORAGE_DIR);
		if (!folder.mkdirs()) {
			Logd("PP","Photo directory already exists");
		}
		return folder;
	}
	
	public static File getPicturesFolder()	//get Pictures folder
	{
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	}
	
	/**
	 * Copies the chosen file to one fixed name, replacing the previous copy. Returns null when the
	 * file is not a JPEG, PNG, BMP or GIF by its name, or when it cannot be read or copied.
	 */
	public static String makeCopyOfChosenFile(String inputfile) {
		String mimeType = AppUtils.getMimeType(inputfile);
		File outputFileObject = new File(getPhotosFolder(), AppValues.FILE_NAME_ORIGINAL);
		String outputFile = outputFileObject.getPath();
		Logd("PP", "Output file: : " + outputFile);
		try {
			// Only these four types pass. Any other, including null from getMimeType, goes through
			// InvalidClassException to the null return without touching any file.
			if (!("image/jpeg".equals(mimeType) || "image/png".equals(mimeType) || "image/bmp".equals(mimeType) || "image/gif".equals(mimeType)))
			{
				throw new InvalidClassException("The selected photo cannot be processed. Try opening in full size.");
			}
			
			// The nested finally blocks close the output before the input, and both still close
			// when the copy throws.
			InputStream in = new FileInputStream(inputfile);
			try {
				OutputStream out = new FileOutputStream(outputFile);
				try {
					AppUtils.copyFile(in, out);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			Logd("PP", "Created copy : " + outputFile);
		}
		catch(InvalidClassException e)
		{
			e.printStackTrace();
			return null;			
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return outputFile;
	}

	/**
	 * The subject is the app label, " v" and versionName. If no activity can take the chooser, an
	 * alert asks the user to add an account; any other exception, such as a missing package
	 * record, ends the method silently.
	 */
	public static void openFeebackIntent(Context context) {
		context.getResources().getString(R.string.app_name);
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			ApplicationInfo application = manager.getApplicationInfo(context.getPackageName(), 0);
			String appVersion = manager.getApplicationLabel(application) + " v" + info.versionName;
			Intent intent = new Intent(Intent.ACTION_SEND);
			// FLAG_ACTIVITY_NEW_TASK lets the intent start from a Context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setType("message/rfc822");
			// EXTRA_EMAIL takes a String array of recipients, which is why the address constant is
			// an array.
			intent.putExtra(Intent.EXTRA_EMAIL,
					AppValues.STR_FEEDBACK_EMAIL);
			intent.putExtra(Intent.EXTRA_SUBJECT, appVersion + " Feedback / Feature request");
			intent.putExtra(Intent.EXTRA_TEXT, "Hi there,\n" + "I wanted to let you know that \n\n" + "Regards,\n");
			try {
				context.startActivity(Intent.createChooser(intent, "Send email via"));
			} catch (ActivityNotFoundException ex) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("We cannot send an email because you have not configured an account yet. Please go to your device's settings to add one.");
				builder.setTitle("Oops! Something's not right");
				builder.setIcon(context.getResources().getDrawable(android.R.drawable.ic_dialog_alert));
				builder.create().show();
			}
		} catch (Exception e) {
			return;
		}
	}
	public static void openPlayStore(Context context){
		// The market scheme is handled by an installed store app; without one, a short toast is
		// shown.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, " Sorry, Not able to open play store!", Toast.LENGTH_SHORT).show();
		}
	}
	public static void openTwitter(Context context){
		String url = AppValues.URL_DEVELOPER_TWITTER;
		if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://"))
			url = "http://" + url;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static String savePhoto(Bitmap inputBitmap,String outputFile)	// save Bitmap to a file
	{
		File file = new File(outputFile);
		try {
			// Any existing file at the path is deleted first, then the bitmap is written as JPEG
			// at quality 90 whatever extension the name has. The path is returned, or null on
			// IOException.
			if(file.exists())
			{
				file.delete();	//delete the file if already exists
			}
			FileOutputStream outputstream = new FileOutputStream(file);
			inputBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputstream);
			outputstream.flush();
			outputstream.close();
			return file.getPath();
		} catch (IOException e) {
			Logd("PP", "Cannot save image.");
			e.printStackTrace();
		}
		return null;
	}
	
	public static String saveTempImage(Bitmap inputImage)	//save previewImage (enhanced images) to Temporary File
	{
		// A fixed name, so each saved preview replaces the previous one.
		File file = new File(getPhotosFolder(), AppValues.FILE_NAME_TMP);	
		String pathname=file.getPath();
		return savePhoto(inputImage,pathname);
	}

	public static String saveToCacheFolder(Bitmap inputBitmap,String filename)	//save to cache folder
	{
		// filename is used as given inside the cache folder, so the caller supplies any extension.
		File file = new File(getCacheFolder(), filename);
		return savePhoto(inputBitmap,file.getPath());
	}

	public static void scanFileForGallery(Context context, File file) {	//to make the files visible in gallerys/other file explorers
		// Asks the media scanner to index the file so galleries list it; any exception while
		// building or sending the broadcast is only printed.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		try {
			intent.setData(Uri.fromFile(file));
			context.sendBroadcast(intent);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showNetworkSetting(final Context context) {	// for wifi setting
		AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
		confirmDialog.setCancelable(true);
		confirmDialog.setMessage("Do you want to open network settings to connect to the internet now?");
		confirmDialog.setTitle("You are offline!");
		// Connect opens the wireless settings screen; Don't Connect and cancel only dismiss the
		// dialog.
		confirmDialog.setPositiveButton("Connect",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(
								Settings.ACTION_WIRELESS_SETTINGS));
					}
				});
		confirmDialog.setNegativeButton("Don't Connect", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				
			}
		});
		confirmDialog.show();
	}

	public static void visitWebsite(Context context){		//if you want to visit our site
		String url = AppValues.URL_DEVELOPER;
		// Same scheme handling as openTwitter, applied to the developer site URL.
		if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://"))
			url = "http://" + url;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
