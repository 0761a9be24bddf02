/*
 * Shows a grid of skins and applies the one the user taps. refreshSkinData repaints the title and
 * background from the current skin directory, shows the progress dialog and starts LoadSkinTask on
 * a new thread to request the list. The response comes back as a message with arg1 1 on
 * messageHandler, which fills the adapter and dismisses the dialog. Tapping an item either resets
 * the default skin or asks SkinManager to change skin; success posts arg1 2, which repaints the
 * backgrounds, refreshes the grid and notifies the SkinChangeListener. The views and dialog set up
 * in initViews must exist before refreshSkinData runs or any message arrives.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment.setskin;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.adapter.skin.SkinGridAdapter;
import com.brinevik.mbank.psbc.android.entity.skin.SkinThumbnailListVo;
import com.brinevik.mbank.psbc.android.entity.skin.SkinThumbnailVo;
import com.brinevik.mbank.psbc.android.fragment.fragment.AloneFragment;
import com.brinevik.mbank.psbc.config.SkinConfig;
import com.brinevik.mbank.psbc.utils.theme.skin.SkinChangeCallback;
import com.brinevik.mbank.psbc.utils.theme.skin.SkinManager;
import com.brinevik.service.HttpClient;
import com.brinevik.service.RequestParams;
import com.brinevik.service.ResponseCallback;
import com.brinevik.service.ServerConfig;
import com.brinevik.utils.ToastUtils;

import java.util.List;

public class SkinListSetFragment extends AloneFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private GridView skinGridView;
	private SkinGridAdapter skinAdapter;
	private Dialog progressDialog;
	private RelativeLayout titleLayout;
	private LinearLayout middleBgLayout2;
	/**
	 * Set only by the arg1 1 message; onItemClick looks up the tapped skin here by grid position,
	 * so it has to hold the same list the adapter shows.
	 */
	private List<SkinThumbnailVo> skinList = null; // 皮肤列表 数据

	/**
	 * Receives skin-changed and back-tap events; every call site checks it for null first.
	 */
	private SkinChangeListener skinChangeListener = null;

	/**
	 * Bound to the thread that creates the fragment, so list and skin updates run there. arg1
	 * picks the action: 1 delivers a loaded list in obj, 2 means a skin was applied.
	 */
	Handler messageHandler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
				case 1:
					if (msg.obj != null) {
						// Stored in skinList as well as the adapter so that item clicks can map a
						// position back to its skin.
						skinList = (List<SkinThumbnailVo>) msg.obj;
						skinAdapter.setItems((List<SkinThumbnailVo>) msg.obj);
						skinAdapter.notifyDataSetChanged();
					}
					// Dismissed even when obj is null, so an empty response still clears the
					// dialog.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					break;
				case 2:
					// Both backgrounds are read from fixed file names inside the active skin
					// directory, so they pick up the skin just applied.
					titleLayout.setBackgroundDrawable(getDrawable(SkinConfig.getSkinDirectory(activity) + "/main_title_bg.png"));
					middleBgLayout2.setBackgroundDrawable(getDrawable(SkinConfig.getSkinDirectory(activity) + "/main_bg.png"));
					skinAdapter.notifyDataSetChanged();
					if (skinChangeListener != null) {
						skinChangeListener.onSkinChanged();
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.fragment_skin_list_set;
	}


	@Override
	public void initViews() {
		super.initViews();
		titleView.setText("设置皮肤");
		backButton.setOnClickListener(this);
		skinGridView = (GridView) findViewById(R.id.gridview);
		skinAdapter = new SkinGridAdapter(activity);
		skinGridView.setAdapter(skinAdapter);
		skinGridView.setOnItemClickListener(this);

		titleLayout = (RelativeLayout) findViewById(R.id.titleLay);
		middleBgLayout2 = (LinearLayout) findViewById(R.id.fragment_favor_middle_bg_ll);

		// One dialog instance is reused by list loading and by skin switching.
		ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.progress_load_msg));
		progressDialog.setIndeterminate(false);//设置进度条是否不明确
		progressDialog.setCancelable(true);//设置进度条是否可以按退回建取消
		progressDialog.setCanceledOnTouchOutside(false);//设置点击进度对话框外的区域对话框不消失
		this.progressDialog = progressDialog;
	}


	@Override
	public void onResume2() {
		super.onResume2();
	}


	/**
	 * 刷新皮肤
	 **/
	@Override
	@SuppressLint("NewApi")
	public void refreshSkinData() {
		super.refreshSkinData();
		titleLayout.setBackgroundDrawable(getDrawable(SkinConfig.getSkinDirectory(activity) + "/main_title_bg.png"));
		middleBgLayout2.setBackgroundDrawable(getDrawable(SkinConfig.getSkinDirectory(activity) + "/main_bg.png"));
		titleView.setText("设置皮肤");
		if (progressDialog != null) {
			progressDialog.show();
		}
		// The request runs off the UI thread; results return through messageHandler.
		new Thread(new LoadSkinTask()).start();
	}

	/**
	 * 加载皮肤列表
	 **/
	private class LoadSkinTask implements Runnable {
		@Override
		public void run() {
			// The prepared looper keeps this worker thread blocked in loop() until a response
			// callback calls quit on it, after which run returns and the thread ends.
			Looper.prepare();
			float screenDensity = getScreenDensity();
			loadSkinList(screenDensity);
			Looper.loop();
		}
	}

	/**
	 * 加载皮肤列表
	 **/
	private void loadSkinList(float screenDensity) {
		String adaptType = null;
		// Maps screen density to an adaptation class: 1.5 gives "1", exactly 2.0 gives "2", 3.0
		// gives "3".
		if (screenDensity < 2) {
			adaptType = "1";
		} else if (screenDensity == 2) {
			adaptType = "2";
		} else if (screenDensity > 2) {
			adaptType = "3";
		}
		// Captured on the worker thread so the callbacks can quit this thread's loop whichever
		// thread they run on.
		final Looper looper = Looper.myLooper();
		RequestParams params = new RequestParams(0);
		// APP_TYPE is a fixed code; ADAP_TYPE carries the density class chosen above.
		params.put("APP_TYPE", "001");
		params.put("ADAP_TYPE", adaptType);
		HttpClient.post(ServerConfig.getUrl("channel/http.do"), params, new ResponseCallback(SkinThumbnailListVo.class) {
			public void handleList(SkinThumbnailListVo vo) {
				// Passes the list to the handler's thread instead of touching the adapter from the
				// callback.
				Message msg = messageHandler.obtainMessage();
				msg.arg1 = 1;
				msg.obj = vo.getLIST();
				messageHandler.sendMessage(msg);
				if (looper != null) {
					looper.quit();
				}
			}

			@Override
			public void onFailure(String errorCode, String errorMsg) {
				// On failure the current list stays as it is; only the dialog is closed and the
				// worker loop ended.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (looper != null) {
					looper.quit();
				}
			}

			@Override
			public void onSuccess(Object result) {
				handleList((SkinThumbnailListVo) result);
			}
		});
	}

	/**
	 * 获取屏幕密度
	 */
	private float getScreenDensity() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.density;
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled, and it is forwarded to the listener.
		switch (v.getId()) {
			case R.id.title_normal_iv_back:
				if (skinChangeListener != null) {
					skinChangeListener.onBackClick();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Shown before either branch; each branch dismisses it once the change has finished or
		// failed.
		if (progressDialog != null) {
			progressDialog.show();
		}
		SkinThumbnailVo skin = skinList.get(position);
		if (skin != null) {
			// A skin with the fixed default name is reset locally through resetDefaultSkin instead
			// of going through changeSkin.
			if ("默认皮肤".equals(skin.getSKIN_NAME())) {
				// 恢复默认 皮肤
				SkinManager.getInstance(activity).resetDefaultSkin();
				Message msg = messageHandler.obtainMessage();
				msg.arg1 = 2;
				messageHandler.sendMessage(msg);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} else {
				SkinManager.getInstance(activity).changeSkin(skin, new SkinChangeCallback() {
					@SuppressLint("NewApi")
					@Override
					public void onResult(int result) {
						// Only a result of 1 counts as success; any other value shows a failure
						// toast and skips the repaint.
						if (1 == result) {
							Message msg = messageHandler.obtainMessage();
							msg.arg1 = 2;
							messageHandler.sendMessage(msg);
						} else {
							ToastUtils.showShort(activity, "皮肤切换失败");
						}
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				});
			}
		}
	}

	/**
	 * Implemented by the host to learn that a skin was applied or that back was tapped.
	 */
	public interface SkinChangeListener {
		void onSkinChanged();

		void onBackClick();
	}
}
