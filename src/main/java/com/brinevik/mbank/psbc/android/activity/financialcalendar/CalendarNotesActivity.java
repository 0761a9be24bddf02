/*
 * Shows one calendar item read-only: initListener reads the TIP extra and fills the title, content
 * and type views, showing TIP_TYP as the raw code. Back closes the screen directly. The home and
 * online service views share a one-second click timer: home sets the home guide flag and finishes,
 * and online service opens the web view activity with a URL extra.
 */
package com.brinevik.mbank.psbc.android.activity.financialcalendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.entity.calendar.CalendarNoteVo;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.webview.WebViewForOnlineServiceActivity;

public class CalendarNotesActivity extends YTBaseActivity implements
		View.OnClickListener {

	private RelativeLayout backLayout;
	private TextView homePageView;
	private ImageView onlineServiceView;
	private TextView noteTitleView;
	private TextView noteContentView;
	private TextView noteTypeView;
	/**
	 * Item from the TIP extra; when it is null the views are left as laid out.
	 */
	private CalendarNoteVo note;

	/**
	 * Shared timestamp for debouncing the home and online service clicks.
	 */
	private long lastClickTime21 = 0;
	private long clickTime = 0;
	
	private LinearLayout titleLayout;
	private TextView titleView;

	@Override
	protected void onMessageReceived(String message) {
		ScreenShotManager.getInstance().handleMessage(activity, getCurrentFocus(), message);
	}

	@Override
	protected void initStatusBar() {
		super.initStatusBar();
		immersionBar.a(titleLayout).b();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.notes_item;
	}

	@Override
	protected void initView() {
		titleLayout = (LinearLayout)findViewById(R.id.llTitle);
		titleView = (TextView)findViewById(R.id.title_normal_tv_title);
		titleView.setText("事项详情");
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		noteTitleView = (TextView) findViewById(R.id.tvNoteTitle);
		noteContentView = (TextView) findViewById(R.id.tvNoteContent);
		noteTypeView = (TextView) findViewById(R.id.tvNoteType);
		homePageView = (TextView) findViewById(R.id.tvHomePage);
		onlineServiceView = (ImageView) findViewById(R.id.ivOnlineService);
	}

	@Override
	protected void initData() {
		backLayout.setOnClickListener(this);
		homePageView.setOnClickListener(this);
		onlineServiceView.setOnClickListener(this);
	}

	@Override
	protected void initListener() {
		Bundle bundle = getIntent().getExtras();
		note = (CalendarNoteVo) bundle.getSerializable("TIP");
		if (note != null) {
			noteTitleView.setText(note.getTIP_TITLE());
			noteContentView.setText(note.getTIP_MSG());
			// Shows the type code itself, not a type name.
			noteTypeView.setText(note.getTIP_TYP());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rlBack:
				finish();
				break;
			case R.id.tvHomePage:
				clickTime = System.currentTimeMillis();
				// A click within 1000 ms of the previous guarded one is dropped and still moves
				// the timestamp, so repeated fast taps stay blocked.
				if (clickTime - lastClickTime21 < 1000) {
					lastClickTime21 = clickTime;
					return;
				} else {
					lastClickTime21 = clickTime;
					SessionManager.getInstance().setHomeGuideShown(true);
					finish();
				}
				break;
			case R.id.ivOnlineService: // 在线客服
				clickTime = System.currentTimeMillis();
				if (clickTime - lastClickTime21 < 1000) {
					lastClickTime21 = clickTime;
					return;
				} else {
					lastClickTime21 = clickTime;
					Bundle bundle = new Bundle();
					bundle.putString("URL", "https://onlineservice.example:8080/onlineService/pages/phone/index.html");
					Intent intent = new Intent(activity,
							WebViewForOnlineServiceActivity.class);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
				break;
			default:
				break;
		}
	}
}
