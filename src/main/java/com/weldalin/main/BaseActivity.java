package com.weldalin.main;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Base of the secondary screens: the action bar's up button closes the screen.
 */
public class BaseActivity extends Activity {

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
