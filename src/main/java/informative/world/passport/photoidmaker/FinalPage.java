package informative.world.passport.photoidmaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the photo SaveActivity has just written, and leads back to the start for a new one.
 */
public class FinalPage extends Activity {

	ImageView finalphoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_final_page);
		finalphoto = (ImageView) findViewById(R.id.finalphoto);
		finalphoto.setImageBitmap(BitmapFactory.decodeFile(SaveActivity.savedPath));
	}

	public void onNewPhoto(View v) {
		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	public void onBackPressed() {
		onNewPhoto(null);
	}
}
