/*
 * Settings screen for the service, resource and menu URLs, a server host or IP with a saved
 * history, and the web cache policy. initView binds the views, initData attaches the click and
 * toggle listeners, and initListener fills the title, the URL fields and the toggle state. Saving
 * writes the host from the IP field into the three server URLs, adds that IP to the history, hands
 * the URLs to AppConfig, stores the ULE URL and closes the screen. The IP history lives in the
 * "iplist" preferences under "ipname" as one comma-separated string, newest first.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.android.widget.togglebutton.ToggleButtonSmart;
import com.brinevik.mbank.psbc.utils.webview.WebCacheSettings;
import com.brinevik.service.PathConfig;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;
import com.brinevik.utils.ToastUtils;

import java.util.ArrayList;

public class SetIpActivity extends YTBaseActivity implements View.OnClickListener{
	private final String tag= SetIpActivity.class.getSimpleName();

	private LinearLayout titleLayout; //顶部
	private ImageView backButton;
	private TextView titleText;
	private EditText serviceUrlEdit;
	private EditText resourceUrlEdit;
	private EditText uleUrlEdit;
	private EditText menuUrlEdit;
	private Button updateButton;

	private ToggleButtonSmart cacheToggle;
	private Button clearCacheButton;

	private EditText ipEdit;
	private ImageView ipChangeButton;
	/**
	 * Reloaded from preferences each time the picker opens.
	 */
	private ArrayList<String> ipList;

	private void onUleUrlClick() {}

	/**
	 * Does nothing when no IP is saved. Otherwise it lists the saved IPs newest first with the
	 * first one preselected, and picking one copies it into the IP field and closes the dialog.
	 */
	private void showIpListDialog() {
		ipList = getSavedIps(activity);
		if (ipList.size() > 0) {
			final String[] items = new String[ipList.size()];
			for (int i = 0; i < ipList.size(); i++) {
				items[i] = ipList.get(i);
			}
			new AlertDialog.Builder(activity)
					.setTitle("IP列表")
					.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
							ipEdit.setText(items[which]);
						}
					}).show();
		}
	}


	@Override
	protected void onMessageReceived(String message) {
		ScreenShotManager.getInstance().show(activity, getCurrentFocus(), message);
	}

	@Override
	protected void initStatusBar() {
		super.initStatusBar();
		immersionBar.a(titleLayout).b();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.setting;
	}

	@Override
	protected void initView() {
		/**主背景加载*/
		LinearLayout settingLay= (LinearLayout) findViewById(R.id.settingLay);
		settingLay.setBackgroundDrawable(DrawableUtil.getDrawable(R.drawable.main_bg));

		titleLayout = findViewById(R.id.llTitle);
		backButton = ((ImageView) findViewById(R.id.title_normal_iv_back));
		titleText = ((TextView) findViewById(R.id.title_normal_tv_title));
		serviceUrlEdit = ((EditText) findViewById(R.id.setting_et_service_url));
		resourceUrlEdit = ((EditText) findViewById(R.id.setting_et_resource_url));
		uleUrlEdit = ((EditText) findViewById(R.id.setting_et_ule_url));
		menuUrlEdit = ((EditText) findViewById(R.id.setting_et_menu_url));
		updateButton = ((Button) findViewById(R.id.setting_bt_update));
		cacheToggle = ((ToggleButtonSmart) findViewById(R.id.personal_set_tb_cachetoggle));
		clearCacheButton = ((Button) findViewById(R.id.personal_set_btn_clearcache));

		ipEdit=(EditText) findViewById(R.id.ip_read);
		ipChangeButton=(ImageView) findViewById(R.id.ip_chance);
		
		ImageView serviceImage = ((ImageView) findViewById(R.id.ivService));
		serviceImage.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		backButton.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		ipChangeButton.setOnClickListener(this);
		uleUrlEdit.setOnClickListener(this);

		// Applies the policy at once and persists it as "1" for PART or "0" for NO under
		// "name_cache_policy".
		cacheToggle.setOnToggleChanged(new ToggleButtonSmart.OnToggleChangedListener() {
			@Override
			public void onToggleChanged(boolean on) {
				if (on) {
					WebCacheSettings.getInstance(activity).setCachePolicy(WebCacheSettings.CacheMode.PART);
					SecurePrefs.putSecure("name_cache_policy", "1");
				} else {
					WebCacheSettings.getInstance(activity).setCachePolicy(WebCacheSettings.CacheMode.NO);
					SecurePrefs.putSecure("name_cache_policy", "0");
				}
			}
		});

		clearCacheButton.setOnClickListener(this);
	}

	@Override
	protected void initListener() {
		titleText.setText(R.string.ip_settings_btn_update);
		fillUrlFields();
		// Any policy other than NO, PART included, shows the toggle as on; otherwise the toggle
		// keeps its initial state.
		if(WebCacheSettings.getInstance(this).getCachePolicy()!=WebCacheSettings.CacheMode.NO){
			cacheToggle.setToggleOn();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_normal_iv_back:
			finish();
			break;
		case R.id.setting_et_ule_url:
			onUleUrlClick();
			break;
		case R.id.setting_bt_update:
			saveSettings();
			break;
		case R.id.personal_set_btn_clearcache:
			showClearCacheDialog();
			break;
		case R.id.ip_chance:
			showIpListDialog();
			break;
		default:
			break;
		}
	}

	private void showClearCacheDialog() {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定要清除缓存吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
										// The boolean from clearCache alone decides which toast is
										// shown.
										if (clearCache()) {
											ToastUtils.showUpdating(activity, "清除成功");
										} else {
											ToastUtils.showUpdating(activity, "清除失败");
										}
							}
				}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) { dialog.dismiss(); }
				}).show();
	}

	@SuppressWarnings("all")
	private boolean clearCache() {
		// The success flag is whatever ensureCacheDir returns.
		return WebCacheSettings.getInstance(activity).ensureCacheDir();
	}


	private void saveSettings() {
		String serviceUrl = serviceUrlEdit.getText().toString().trim();
		String resouceUrl = resourceUrlEdit.getText().toString().trim();
		String menuUrl = menuUrlEdit.getText().toString().trim();
		String uleUrl = uleUrlEdit.getText().toString().trim();
		String ipStr=ipEdit.getText().toString().trim();

		// The ULE URL is never rewritten; only the three server URLs receive the new host. An
		// empty IP field leaves all URLs as typed and adds nothing to the history.
		if(!StringUtils2.isEmpty(ipStr)) {
			serviceUrl= replaceHost(serviceUrl,ipStr);
			resouceUrl= replaceHost(resouceUrl,ipStr);
			menuUrl= replaceHost(menuUrl,ipStr);
			saveIp(activity,ipStr);
		}
		// The environment is set even when no IP was given, so edited URL fields still take
		// effect.
		AppConfig.setEnvironment(serviceUrl, resouceUrl, menuUrl);
		SecurePrefs.putSecure("ULE_URL", uleUrl);

		finish();
	}

	private String replaceHost(String url, String ip) {
		int start = url.indexOf("http://") + 7;
		int end = url.indexOf("/mbank");
		if (start < 7 || end < start) {
			return url;
		}
		// String.replace substitutes every occurrence of the host text in the URL, not only the
		// first.
		return url.replace(url.substring(start, end), ip);
	}

	private void fillUrlFields() {
		serviceUrlEdit.setText(PathConfig.getInternalDir());
		resourceUrlEdit.setText(PathConfig.getCacheDir());
		menuUrlEdit.setText(PathConfig.getRootDir());
	}

	public ArrayList<String> getSavedIps(Context context) {
	    SharedPreferences share = context.getSharedPreferences("iplist", Context.MODE_PRIVATE);
		// Splitting an empty store gives one empty element, which the isEmpty check drops, so no
		// saved IPs yields an empty list; "b,a" yields [b, a].
		String[] tempIps = share.getString("ipname", "").split(",");
		ArrayList<String> listIp = new ArrayList<String>();
		for (int i = 0; i < tempIps.length; i++) {
			if (!StringUtils2.isEmpty(tempIps[i]))
				listIp.add(tempIps[i]);
		}
		return listIp;
	}

	public void saveIp(Context context,String ipName) {
		ArrayList<String> listip=getSavedIps(context);
		// A duplicate IP is skipped and a new one is prepended. With "a" stored, saving "b" gives
		// "b,a", and saving "a" again leaves it unchanged. commit writes synchronously.
		if(!listip.contains(ipName)) {
			SharedPreferences share = context.getSharedPreferences("iplist", Context.MODE_PRIVATE);
			String names=share.getString("ipname", "");
			SharedPreferences.Editor editor = share.edit();
			editor.putString("ipname", StringUtils2.isEmpty(names) ? ipName : ipName + "," + names);
			editor.commit();
		}
	}
}
