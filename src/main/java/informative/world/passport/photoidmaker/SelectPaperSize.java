/*
 * Lists the paper sizes from the sizes JSON supplied by AppServices and returns the one the user
 * taps. onCreate loads the JSON, takes the array named by sizesKey and binds each entry's name and
 * detail to a row. A tap reads the width, height and name at that position and sends them back
 * under resultKey with RESULT_OK, and SaveActivity.onActivityResult reads them from there.
 */
package informative.world.passport.photoidmaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import informative.world.passport.photoidmaker.util.AppServices;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPaperSize extends Activity {

	ListView printSizeList;
	AppServices appServices;
	JSONArray printSizes;
	JSONObject JSON;
	/**
	 * Filled in for the selection and sent whole as a Serializable extra; SaveActivity casts it
	 * back to HashMap<String, Object>.
	 */
	HashMap<String, Object> returnValues;
	/**
	 * The array of sizes.json that the list shows, and the extra that carries the choice back.
	 */
	protected String sizesKey = "papers";
	protected String resultKey = "paper_result";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_select_paper_size);
			appServices = new AppServices(getApplicationContext());
			printSizeList = (ListView)findViewById(R.id.lvPrint);

			JSON = appServices.getSizesJSON();
			printSizes = getPrintSizes();
			returnValues= new HashMap<String, Object>();

			BindAdapter();
		}
		catch (Exception e) {
			e.toString();
		}
	}
	private JSONArray getPrintSizes() {
		// Stays an empty array when the key is missing, which leaves the list empty.
		JSONArray jsonArray = new JSONArray();
		try {
			jsonArray = JSON.getJSONArray(sizesKey);
		} catch (JSONException e) {
			Log.e("PP", "JSON Parsing went wrong while getting print.");
			e.printStackTrace();
		}
		return jsonArray;
	}
	public void BindAdapter() {
		String[] from = {"title", "description"};
		int[] to = {R.id.title, R.id.description};
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		for(int i = 0; i < printSizes.length(); i++) {
			try {
				String name = printSizes.getJSONObject(i).getString("name");
				String detail = printSizes.getJSONObject(i).getString("detail");

				HashMap<String, String> item = new HashMap<String, String>();
				item.put("title", name);
				item.put("description", detail);  

				items.add(item);
			} catch (JSONException e) {
				// An entry without name or detail is skipped and the rows after it move up.
				// setSizeSelected looks entries up by row position, so rows and array indices line
				// up only while every entry has both fields.
				e.printStackTrace();
			}
		}
		SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.custom_listview , from, to);
		printSizeList.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						setSizeSelected(position);
					}
				});
		printSizeList.setFadingEdgeLength(0);
		printSizeList.setDivider(null);
		printSizeList.setDividerHeight(5);
		printSizeList.setAdapter(adapter);
	}
	private void setSizeSelected(int index) {
		try {
			// Reads from JSON again rather than from printSizes, though both come from the same
			// array. width and height must be numeric, or getInt throws.
			JSONObject paperSize= JSON.getJSONArray(sizesKey).getJSONObject(index);
			int width = paperSize.getInt("width");
			int height = paperSize.getInt("height");
			String name = paperSize.getString("name");

			returnValues.put("width", width);
			returnValues.put("height", height);
			returnValues.put("name", name);

			Intent res = new Intent();
			res.putExtra(resultKey, returnValues);
			setResult(RESULT_OK,res);
			finish();
		} catch (JSONException e) {
			// On a parse error no result is set and the screen stays open, so the caller gets
			// nothing until the user leaves.
			e.printStackTrace();
			Log.e("PP", "JSON Parsing went wrong while setting selected size.");
		}
	}
}
