/*
 * Keeps three private SharedPreferences files: settings, a cache map from a key to a local file
 * path, and a web history map from a page to the time it was first saved. The history file also
 * holds the last opened page under a fixed key. The constructor opens all three and keeps one
 * editor per file, and every write here calls commit so it is stored before the method returns.
 * Text assets are read whole into strings, and getSizesJSON prefers a sizes string stored in
 * settings over the asset.
 */
package informative.world.passport.photoidmaker.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppServices {
	private Context context;
	private SharedPreferences.Editor cacheEditor;
	private SharedPreferences cacheFiles;
	private SharedPreferences.Editor historyEditor;
	private SharedPreferences webHistory;
	private SharedPreferences.Editor preferencesEditor;
	private SharedPreferences sharedPreferences;

	public AppServices(Context contextPara) {
		if (context != null)
			return;
		context = contextPara;
		sharedPreferences = context.getSharedPreferences(
				AppValues.SHARED_PREFERENCES_SETTING, Context.MODE_PRIVATE);
		preferencesEditor = sharedPreferences.edit();
		cacheFiles = context.getSharedPreferences(
				AppValues.SHARED_PREFERENCES_CACHE, Context.MODE_PRIVATE);
		cacheEditor = cacheFiles.edit();
		webHistory = context.getSharedPreferences(
				AppValues.SHARED_PREFERENCES_HISTORY, Context.MODE_PRIVATE);
		historyEditor = webHistory.edit();
	}

	/**
	 * Returns false when there is no active network; otherwise returns whether that network is
	 * connected or still connecting.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		if (activeNetworkInfo == null)
			return false;
		return activeNetworkInfo.isConnectedOrConnecting();
	}

	public void addWebHistory(String path) {
		// A repeat visit leaves the stored entry as is, so the timestamp kept is that of the first
		// save.
		if (webHistory.getAll().containsKey(path)) {
			AppUtils.Logd("PP", path + " already exists in history.");
			return;
		}

		AppUtils.Logd("PP", "Saving history- " + path);
		// The value is the current time formatted as yyyy-MM-dd HH:mm:ss.
		historyEditor.putString(path, AppUtils.getCurrentDateTimeString(true))
				.commit();
	}

	public File getFileFromCache(String key) {
		File cachedFile = null;
		AppUtils.Logd("PP", "Check Cache: " + key);
		String cachedPath = cacheFiles.getString(key,null);
		AppUtils.Logd("PP", "Found: " + cachedPath);
		// Both a missing entry and an entry whose file was deleted end here. Removing the key
		// drops the stale path so the next lookup misses straight away, and the caller gets null.
		if ((cachedPath == null) || (!new File(cachedPath).exists())) {
			Log.e("PP", "Cache image doesn't exist. Removing entry for: "
					+ cachedPath);
			cacheEditor.remove(key).commit();
		} else {
			cachedFile = new File(cachedPath);
		}
		return cachedFile;
	}

	public Spanned getHTMLFromAssets()		//get the About text from assets
	{
		Spanned htmlText;
		try
		{
			InputStream assetsInput = context.getAssets().open(AppValues.HTML_ABOUT);
			// The buffer is sized from available() and filled with one read; on IOException the
			// method returns null instead of throwing.
			byte[] bytes = new byte[assetsInput.available()];
			assetsInput.read(bytes);
			assetsInput.close();
			htmlText = Html.fromHtml(new String(bytes));
		}
		catch(IOException e)
		{
			AppUtils.Logd("PP","Cannot read html file from assets.");
			htmlText=null;
		}
		return htmlText;
	}
	
	public String getJSONFromAssets()
	{
		 String json = null;
	    try {

	        InputStream is = context.getAssets().open(AppValues.JSON_SIZES);

	        byte[] buffer = new byte[is.available()];
	        is.read(buffer);
	        is.close();

	        json = new String(buffer);

	    } catch (IOException e) {
	        e.printStackTrace();
	        AppUtils.Logd("PP", "Cannot read json file from assets.");
	        return null;
	    }
	    return json;
	}
	
	public String getLastOpenedPage() {

		// Falls back to the homepage URL constant when no page has been saved yet.
		return webHistory.getString("last-opened", AppValues.URL_WEBVIEW_HOMEPAGE);
	}

	public SharedPreferences getPreferences() {
		return sharedPreferences;
	}

	public SharedPreferences.Editor getPreferencesEditor() {
		return preferencesEditor;
	}
	
	public JSONObject getSizesJSON() {
		JSONObject jsonObject=new JSONObject();
		// The settings key is the same name as the asset file. When parsing throws JSONException,
		// the empty object created above is returned.
		String json=sharedPreferences.getString(AppValues.JSON_SIZES, "");
		if(json=="")			//if the json is not in sharedPreferences, read from assets
		{
			AppUtils.Logd("PP", "No cache found. Saving cache.");
			json=getJSONFromAssets();
		}
		else
		{
			AppUtils.Logd("PP", "Cache found in Shared Preferences.");
		}
		try {
			jsonObject=new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Lists every key of the history file with no sorting, so once setLastOpenedPage has run, the
	 * fixed key last-opened is among them.
	 */
	public ArrayList<String> getWebSHistory() {
		ArrayList<String> pages = new ArrayList<String>();
		Iterator<? extends Map.Entry<String, ?>> iterator = webHistory.getAll()
				.entrySet().iterator();
		while (true) {
			if (!iterator.hasNext())
				return pages;

			pages.add(iterator.next().getKey());
		}
	}

	public void removeWebHistory(String data) {
		if (webHistory.getAll().containsKey(data)) {
			historyEditor.remove(data).commit();
		}
	}

	/**
	 * Overwrites any earlier path stored for the same key; getFileFromCache reads it back and
	 * checks that the file still exists.
	 */
	public void saveFileToCache(String cacheKey, String filePath) {
		AppUtils.Logd("PP", "Saved cache: " + cacheKey);
		AppUtils.Logd("PP", "Local File: " + filePath);
		cacheEditor.putString(cacheKey, filePath).commit();
	}

	public void setLastOpenedPage(String page) {
		historyEditor.putString("last-opened", page).commit();
	}
	
}
