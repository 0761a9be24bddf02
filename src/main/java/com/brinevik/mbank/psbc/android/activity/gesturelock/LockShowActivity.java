/*
 * Unlock screen that checks a drawn gesture against the pattern string stored under lock_key in
 * the private "lock" preferences. initListener loads the key and closes the screen at once when
 * none is stored. Each finished drawing then either closes the screen on a match or counts a
 * failure, and the fifth failure closes it with an error toast. The back key is consumed, so back
 * does not close it.
 */
package com.brinevik.mbank.psbc.android.activity.gesturelock;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.TextView;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.android.widget.gesturelock.LockPatternView;
import com.brinevik.android.widget.gesturelock.LockPatternView.Cell;
import com.brinevik.android.widget.gesturelock.LockPatternView.DisplayMode;
import com.brinevik.android.widget.gesturelock.LockPatternView.OnPatternListener;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.utils.ToastUtils;

import java.util.List;

public class LockShowActivity extends YTBaseActivity implements OnPatternListener{

	private LockPatternView patternView;
	private TextView tipView;
	private String savedKey;
	/**
	 * Failures since this instance was created; the count is not persisted, so a new instance
	 * starts again at 0.
	 */
	private int errorCount=0;
	
	@Override
	protected void onMessageReceived(String callbackname) {
		ScreenShotManager.getInstance().show(activity, getCurrentFocus(), callbackname);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.lock_show;
	}

	@Override
	protected void initView() {
		this.patternView = (LockPatternView)this.findViewById(R.id.lpvPassword);
		this.tipView=(TextView)this.findViewById(R.id.tvInputTip);
		patternView.setOnPatternListener(this);	
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initListener() {
		SharedPreferences pf = this.getSharedPreferences("lock", MODE_PRIVATE);
		savedKey = pf.getString("lock_key", null);
		if (savedKey==null) {
			//未设置手势密码
			ToastUtils.showShort(this, "未设置手势密码");
			finish();
		}
	}

	@Override
	public void onPatternStart() {

	}

	@Override
	public void onPatternCleared() {

	}

	@Override
	public void onPatternCellAdded(List<Cell> pattern) {

	}

	@Override
	public void onPatternDetected(List<Cell> pattern) {
		if(LockPatternView.patternToString(pattern).equals(savedKey)){
			finish();
		}else{
			errorCount++;
			if (errorCount >= 5) {
				ToastUtils.showShort(this, R.string.lockpattern_error);
				finish();
			} else {
				// Remaining tries; after the 2nd failure, for example, 5-2=3 is shown. The 5th
				// failure takes the branch above instead.
				int tiems=5-errorCount;
				patternView.setDisplayMode(DisplayMode.Wrong);			
				tipView.setText("密码错误，还可以再输入"+tiems+"次");
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back returns true without calling super, so the event is consumed and the screen stays;
		// all other keys keep their default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
