/*
 * Records a new gesture pattern by asking the user to draw it twice and stores it once both
 * drawings match. initListener starts the flow at step 1. Each finished drawing arrives in
 * onPatternDetected, which keeps the first pattern or compares the second, then hands off to
 * handleStep to set the step, the tip text and the view state. A match writes the pattern string
 * under lock_key in the private "lock" preferences, the same entry LockShowActivity reads, and
 * closes the screen.
 */
package com.brinevik.mbank.psbc.android.activity.gesturelock;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.android.widget.gesturelock.LockPatternView;
import com.brinevik.android.widget.gesturelock.LockPatternView.Cell;
import com.brinevik.android.widget.gesturelock.LockPatternView.DisplayMode;
import com.brinevik.android.widget.gesturelock.LockPatternView.OnPatternListener;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.utils.TitleBar;
import com.brinevik.utils.StringUtils2;
import com.brinevik.utils.ToastUtils;

import java.util.List;

public class LockSettingActivity extends YTBaseActivity implements OnPatternListener{
    protected TitleBar topBar;
	private LockPatternView patternView;
	private TextView tipView;
	/**
	 * Current stage: 1 while waiting for the first drawing and 3 while waiting for the
	 * confirmation; 2 and 4 reach handleStep only as transient commands.
	 */
	private int step;
	/**
	 * Pattern string of the accepted first drawing; its emptiness is what decides whether the next
	 * drawing is the first one or the confirmation.
	 */
	private String firstPattern;
	/**
	 * Carries the comparison result from onPatternDetected into handleStep(4).
	 */
	private boolean patternsMatch=false;

	/**
	 * A no of 1 shows the text in dark gray, and 2 shows it in red with the shake_x animation; any
	 * other value only replaces the text and keeps the previous color.
	 */
	private void showTip (int no,String context){
		if (no==1) {
			tipView.setTextColor(this.getResources().getColor(R.color.dark_gray));
		} else if (no==2) {
			Animation ctip= AnimationUtils.loadAnimation(this, R.anim.shake_x);
			tipView.setTextColor(this.getResources().getColor(R.color.red));
			tipView.startAnimation(ctip);
		}
		tipView.setText(context);
	}
	
	private void handleStep(int no) {
		step=no;
		switch (no) {
		case 1://初始化手势密码 输入
			firstPattern = "";
			patternView.clearPattern();
			showTip(1, "绘制解锁图案");
			break;
		case 2://状态2 再次确认
			patternView.clearPattern();
			// Step 2 is never left in place: the view waits in step 3, where the next drawing is
			// treated as the confirmation.
			step=3;//直接进入状态3
			showTip(1, "再次绘制解锁图案");
			break;
		case 4://判断两个输入是否一致
			if (patternsMatch) {
				saveLockKey();
				ToastUtils.showShort(this, "设置成功");
				finish();
			}else {
				// On a mismatch firstPattern is kept, so the user redraws only the confirmation,
				// not the first pattern.
				step=3;//返回 状态3
				patternView.setDisplayMode(DisplayMode.Wrong);
				showTip(2, "与上一次绘制不一致，请重新绘制");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * commit writes synchronously, so the key is stored before finish closes the screen.
	 */
	private void saveLockKey(){
		SharedPreferences pf = this.getSharedPreferences("lock", MODE_PRIVATE);
		Editor editor = pf.edit();
		editor.putString("lock_key", firstPattern);
		editor.commit();
	}
	
	@Override
	protected void onMessageReceived(String callbackname) {
		ScreenShotManager.getInstance().show(activity, getCurrentFocus(), callbackname);
	}
	@Override
	protected int getLayoutResId() {
		return R.layout.lock_setting;
	}
	@Override
	protected void initView() {
		tipView = (TextView)this.findViewById(R.id.tvInputTip);
		patternView = (LockPatternView)this.findViewById(R.id.lpvPassword);
		patternView.setOnPatternListener(this);
		View topBarView = findViewById(R.id.topBar);
		if(topBarView != null){
			topBar = new TitleBar(activity, topBarView);
		}
		if(topBar != null){
			topBar.setTitle("手势密码设置");
			topBar.setLeftButton("返回", true, new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initListener() {
		// Relies on initView having already set patternView and tipView, because step 1 clears the
		// pattern and writes the tip.
		handleStep(1);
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
			// Only the first drawing is length-checked. A 3-cell drawing in step 1 shows the red
			// tip, marks the view Wrong and returns with firstPattern still empty.
			if(step ==1 && pattern.size() < 4){
				showTip(2, "至少连接4个点，请重新输入");
				patternView.setDisplayMode(DisplayMode.Wrong);
				return;
			}
			// Step 1 sets firstPattern to an empty string, so this branch captures the first
			// drawing; after that, each later drawing is compared as the confirmation.
			if (StringUtils2.isEmpty(firstPattern)) {
			    firstPattern = LockPatternView.patternToString(pattern);
				handleStep(2);
			}else {
				if (firstPattern.equals(LockPatternView.patternToString(pattern))) {
					patternsMatch=true;
				}else {
					patternsMatch=false;
				}
				handleStep(4);
			}
	}

}
