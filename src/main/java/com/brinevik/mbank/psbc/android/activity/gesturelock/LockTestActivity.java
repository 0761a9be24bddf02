/*
 * Test screen whose onClick routes four buttons by view id: three open the show, setting and reset
 * lock activities, and one clears the stored gesture.
 */
package com.brinevik.mbank.psbc.android.activity.gesturelock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;

import com.brinevik.mbank.psbc.R;

public class LockTestActivity extends Activity implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		if (R.id.btnLockShow==v.getId()) {
			startActivity(new Intent(this,LockShowActivity.class));
		}
		if (R.id.btnLockSetting==v.getId()) {
			startActivity(new Intent(this,LockSettingActivity.class));
		}
		if (R.id.btnLockCancel==v.getId()) {
			// clear removes every entry in the "lock" preferences, including lock_key, so
			// LockShowActivity then reports that no gesture is set and closes.
			SharedPreferences pf = this.getSharedPreferences("lock", MODE_PRIVATE);
			Editor editor = pf.edit();
			editor.clear();
			editor.commit();
		}
		if (R.id.btnLockReset==v.getId()) {
			startActivity(new Intent(this,LockResetActivity.class));
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_test);
	}
}
