/*
 * Constants shared across the app: a debug switch, request codes, photo size modes with their
 * aspect ratios and pixel sizes, file and folder names, preference file names, key strings, URLs,
 * and a map from file extension to image MIME type.
 */
package informative.world.passport.photoidmaker.util;

import android.graphics.Bitmap;

import java.util.HashMap;

public class AppValues {
	
	public static int APP_FINISH_RESULT_VALUE = 3363152;
	/**
	 * Read by AppUtils.Logd; being non-final, it can be changed at runtime.
	 */
	public static boolean DEBUG_ENABLED = true;
	/**
	 * RGB_565 stores 16 bits per pixel and has no alpha channel.
	 */
	public static final Bitmap.Config PHOTO_CONFIG = Bitmap.Config.RGB_565;
	// Choose an arbitrary request code value
	public static final int RC_CROP_IMAGE = 0x335152;
	/**
	 * Each request code is distinct, so a result handler can tell which request returned.
	 */
	public static final int RC_DOWNLOAD_IMAGE = 0x335153;
	public static final int RC_ENHANCE = 0x335157;
	public static final int RC_HELPER = 0x335158;
	public static final int RC_NOTIFICATION = 0x335154;
	public static final int RC_OPEN_NEXT_ACTIVITY = 0x3351520;
	public static final int RC_OPEN_WEBVIEW = 0x335159;
	// Choose an arbitrary request code value
	public static final int RC_PICK_IMAGE = 0x335151;
	public static final int RC_SETPAPER = 0x335156;
	public static final int RC_SETSIZES= 0x335155;
	// Choose an arbitrary request code value
	public static final int RC_TAKE_IMAGE = 0x335150;	
	/**
	 * Size modes 0 to 3; each has a matching PHOTO_ASPECT pair and a PHOTO_WIDTH and PHOTO_HEIGHT
	 * pair below.
	 */
	public static final int PHOTO_SIZE_DEFAULT=0;
	public static final int PHOTO_SIZE_PP=1;
	public static final int PHOTO_SIZE_AUTO=2;
	public static final int PHOTO_SIZE_MRP=3;

	public static final String FILE_NAME_ENHANCED = "photomaker-enhanced";
	/**
	 * Fixed names with no extension. AppUtils writes the picked copy to FILE_NAME_ORIGINAL and
	 * previews to FILE_NAME_TMP in the Photomaker folder.
	 */
	public static final String FILE_NAME_ORIGINAL = "photomaker-source";
	public static final String FILE_NAME_TMP = "photomaker-editing";
	public static final String  CACHE_DIR ="Photomaker-cache";
	public static final String CAMERA_DIR ="Photomaker-camera";
	public static final String DOWNLOADS_DIR ="Photomaker-downloads";
	
	/**
	 * Folder created inside the public DCIM directory; the cache, camera and downloads folders
	 * above sit inside it.
	 */
	public static final String EXTERNAL_STORAGE_DIR ="Photomaker";
	public static final String HTML_ABOUT="about.txt";
	/**
	 * Name of the sizes asset, also used by AppServices as the settings key for a stored sizes
	 * string.
	 */
	public static final String JSON_SIZES="sizes.json";
	/**
	 * The print size of 1200x1800 equals the default photo size.
	 */
	public static final int PHOTO_PRINT_WIDHT = 1200;
	public static final int PHOTO_PRINT_HEIGHT = 1800;
	public static final int PHOTO_MARGIN = 20;
	/**
	 * Each aspect pair matches its pixel size. Default 4:6 and 1200x1800 are both 2:3. PP 12:15
	 * and 360x450 are both 4:5, AUTO 8:10 and 240x300 are 4:5, and MRP 2:2 and 570x570 are square.
	 */
	public static final int PHOTO_ASPECT_DEFAULT_X = 4;
	public static final int PHOTO_ASPECT_DEFAULT_Y = 6;
	public static final int PHOTO_ASPECT_PP_X = 12;
	public static final int PHOTO_ASPECT_PP_Y = 15;
	public static final int PHOTO_ASPECT_MRP_X = 2;
	public static final int PHOTO_ASPECT_MRP_Y = 2;
	public static final int PHOTO_ASPECT_AUTO_X = 8;
	public static final int PHOTO_ASPECT_AUTO_Y = 10;
	
	public static final int PHOTO_WIDTH_DEFAULT = 1200;
	public static final int PHOTO_HEIGHT_DEFAULT = 1800;
	public static final int PHOTO_WIDTH_PP = 360;
	public static final int PHOTO_HEIGHT_PP = 450;
	public static final int PHOTO_WIDTH_MRP = 570;
	public static final int PHOTO_HEIGHT_MRP = 570;
	public static final int PHOTO_WIDTH_AUTO = 240;
	public static final int PHOTO_HEIGHT_AUTO = 300;
	
	/**
	 * SharedPreferences file names opened by the AppServices constructor.
	 */
	public static final String SHARED_PREFERENCES_SETTING ="app_settings";
	public static final String SHARED_PREFERENCES_CACHE = "app_cache";
	public static String SHARED_PREFERENCES_HISTORY = "app_history";
	public static final String URL_UPDATE = "http://pastebin.com/raw.php?i=H62vjKBf";
	public static final String STR_PHOTO_PATH="photo-path";
	public static final String STR_APP_FINISH_RESULT="app-finish";
	public static final String STR_INTENT_LAYOUT="target-layout";
	public static final String STR_RETURN_DATA_TYPE="return-type";
	public static final String STR_EXTRAS_SEND="app_data";
	public static final String STR_EXTRAS_RESULT="app_result";
	public static final String UPDATE_URL = "http://developer.example/apps/com.example.autophotos/sizes.json";
	public static final String URL_DEVELOPER = "http://www.developer.example";
	public static final String URL_DEVELOPER_TWITTER = "https://twitter.com/intent/follow?screen_name=example_developer";
	public static final String URL_NEW_SIZES ="http://pastebin.com/raw.php?i=tT3BNtd7";
	public static final String URL_WEBVIEW_HOMEPAGE = "http://images.google.com";
	/**
	 * An array because the feedback intent's EXTRA_EMAIL expects a String array.
	 */
	public static String[] STR_FEEDBACK_EMAIL = { "developer@mail.example" };
	
    /**
     * Keys are lowercase extensions without the dot; the four types match those
     * makeCopyOfChosenFile accepts.
     */
    public static HashMap<String, String> mimeTypes = new HashMap<String, String>();
    static 
    {
        mimeTypes.put("bmp","image/bmp");
        mimeTypes.put("gif","image/gif");
        mimeTypes.put("jpg","image/jpeg");
        mimeTypes.put("png","image/png");
    }

}
