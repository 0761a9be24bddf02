/*
 * Drives a home screen with a skinned title bar, an auto-rotating banner carousel and a paged grid
 * of menu shortcuts. Banners are requested from the server when the network is up, and their image
 * URLs are cached in preferences; when offline or when the request fails, the carousel is built
 * from that cache. A tap on a menu item goes through openMenu, then checkLoginAndOpen, then
 * openFavorMenu, which open a sub-menu fragment, a web view, the calendar or the login prompt. QR
 * scan results come back through onActivityResult. A handler registered with MainActivity reskins
 * the title bar or reloads the menu list, and the menuList field is shared between that reload and
 * the click callbacks.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment.favor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.android.widget.viewflow.CircleFlowIndicator;
import com.brinevik.android.widget.viewflow.ViewFlow;
import com.brinevik.common.zxing.CaptureActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.adapter.AdBannerAdapter;
import com.brinevik.mbank.psbc.android.adapter.LocalBannerAdapter;
import com.brinevik.mbank.psbc.android.activity.MainActivity;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog;
import com.brinevik.mbank.psbc.android.activity.financialcalendar.CalendarActivity;
import com.brinevik.mbank.psbc.android.application.NetworkChecker;
import com.brinevik.mbank.psbc.android.entity.DynamicBannersList;
import com.brinevik.mbank.psbc.android.entity.DynamicBannersVo;
import com.brinevik.mbank.psbc.android.fragment.callback.MainCallback;
import com.brinevik.mbank.psbc.android.fragment.fragment.SubMenuFragment;
import com.brinevik.mbank.psbc.config.SkinConfig;
import com.brinevik.mbank.psbc.utils.AccessUtil;
import com.brinevik.mbank.psbc.utils.RequestBuilder;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.HttpClient;
import com.brinevik.service.RequestParams;
import com.brinevik.service.ResponseCallback;
import com.brinevik.service.ServerConfig;
import com.brinevik.utils.PreferenceCache;
import com.brinevik.utils.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

public class FavorHorizontalFragment extends YTBaseFragment implements
		View.OnClickListener, FavorViewPager.FavorMenuListener {

	/**
	 * Host activity cast in initViews; used to raise the login screen, so a host that is not a
	 * MainCallback fails there with a ClassCastException.
	 */
	protected MainCallback callback;

	/**
	 * Paged menu grid. Every position it reports back indexes into menuList, so it must always
	 * hold the list last assigned to that field.
	 */
	private FavorViewPager menuPager;
	private RelativeLayout titleLayout;
	private ImageView userImage;
	private ImageView logoSetImage;
	private ImageView dimensionCodeImage;
	private ImageView titleSetTextImage;
	private ImageView logoImage;
	private TextView titleText;
	private TextView dimensCodeText;
	private TextView userText;

	/**
	 * Banner carousel. It is given either AdBannerAdapter with server data or LocalBannerAdapter
	 * with cached URLs, and is paired with flowIndicator for its page dots.
	 */
	private ViewFlow viewFlow;
	private CircleFlowIndicator flowIndicator;
	private String lastKey = "";
	/**
	 * Replaced as a whole in onResume and on message 20003, then passed to menuPager, so click and
	 * delete positions resolve against the same list the pager shows.
	 */
	private ArrayList<DynamicMenuVo> menuList = new ArrayList<DynamicMenuVo>();

	/**
	 * Registered with MainActivity in onAttach, which decides when these messages arrive. Each
	 * case posts its view work through runOnUiThread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Re-reads the title background, user icon and scan icon from the current skin
			// directory after a theme switch, repeating the steps in initViews.
			case 333:
				// 主题切换后重新加载标题栏图片
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						titleLayout = (RelativeLayout) findView(R.id.titleLay);
						titleLayout.setBackgroundDrawable(loadDrawable(SkinConfig
								.getSkinDirectory(activity) + "/main_title_bg.png"));
						userImage = (ImageView) findView(R.id.title_main_img_user);
						userImage
								.setImageDrawable(loadDrawable(SkinConfig
										.getSkinDirectory(activity)
										+ "/user_info_normal_bg.png"));
						userImage.setVisibility(View.VISIBLE);
						dimensionCodeImage = (ImageView) findView(R.id.title_main_iv_dimension_code);
						dimensionCodeImage.setImageDrawable(loadDrawable(SkinConfig
								.getSkinDirectory(activity)
								+ "/dimensional_code_scanning_normal_bg.png"));
						dimensionCodeImage.setVisibility(View.VISIBLE);
					};

				});
				break;
			// Rebuilds menuList from the shared menu manager and sets whether the pager offers an
			// add slot, then hands the new list to the pager.
			case 20003:
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (!StringUtils2.isEmpty("001") && "001".equals("003")) {
							menuList = DynamicMenuManage
									.sharedDynamicMenuManage(activity)
									.getSaleMenuListByPid("09");
							menuPager.setAddEnable(false);
						} else {
							menuList = DynamicMenuManage
									.sharedDynamicMenuManage(activity)
									.getFavorMenuList();
							menuPager.setAddEnable(true);
						}
						menuPager.setMenuList(menuList);
					}
				});
				break;

			default:
				break;
			}
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.fragment_favor_horizontal;
	}

	@Override
	public void initViews() {
		super.initViews();

		// Must run before any click can reach callback.showLogin; initViews is where the host
		// activity becomes the callback.
		callback = (MainCallback) activity;

		// Skin images are loaded from files named under SkinConfig.getSkinDirectory, so a theme
		// change only needs these loads repeated.
		titleLayout = (RelativeLayout) findView(R.id.titleLay);
		titleLayout.setBackgroundDrawable(loadDrawable(SkinConfig.getSkinDirectory(activity)
				+ "/main_title_bg.png"));
		userImage = (ImageView) findView(R.id.title_main_img_user);
		userImage.setImageDrawable(loadDrawable(SkinConfig.getSkinDirectory(activity)
				+ "/user_info_normal_bg.png"));
		userImage.setVisibility(View.VISIBLE);
		// The logo-setting and title-setting icons stay hidden, although initActions still
		// attaches this fragment as their click listener.
		logoSetImage = (ImageView) findView(R.id.title_main_logo_set);
		logoSetImage.setVisibility(View.GONE);
		titleSetTextImage = (ImageView) findView(R.id.title_main_txt_set);
		titleSetTextImage.setVisibility(View.GONE);
		logoImage = (ImageView) findView(R.id.title_main_logo);
		titleText = (TextView) findView(R.id.title_main_txt_title);
		dimensCodeText = (TextView) findView(R.id.tvDimensCode);
		userText = (TextView) findView(R.id.tvUser);
		dimensionCodeImage = (ImageView) findView(R.id.title_main_iv_dimension_code);
		dimensionCodeImage.setImageDrawable(loadDrawable(SkinConfig.getSkinDirectory(activity)
				+ "/dimensional_code_scanning_normal_bg.png"));
		dimensionCodeImage.setVisibility(View.VISIBLE);

		LinearLayout contentLayout = (LinearLayout) findView(R.id.contentLay);
		contentLayout.setBackgroundDrawable(loadDrawable(SkinConfig.getSkinDirectory(activity)
				+ "/main_bg.png"));

		viewFlow = (ViewFlow) findView(R.id.viewFlow);
		// Looked up on rootView directly rather than through findView; both refer to views in this
		// fragment's layout.
		flowIndicator = (CircleFlowIndicator) rootView
				.findViewById(R.id.viewFlowIndic);
		menuPager = (FavorViewPager) findView(R.id.lgvMenu);
	}

	@Override
	public void initActions() {
		super.initActions();

		// The scan icon and its label share one branch in onClick, as do the user icon and its
		// label.
		dimensionCodeImage.setOnClickListener(this);
		dimensCodeText.setOnClickListener(this);
		userText.setOnClickListener(this);
		logoSetImage.setOnClickListener(this);
		titleSetTextImage.setOnClickListener(this);
		// The settings icon is hidden and given a listener that does nothing.
		ImageView settings = (ImageView) findView(R.id.title_main_img_setting);
		settings.setVisibility(View.GONE);
		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		userImage.setOnClickListener(this);

		LinearLayout buttomTextLay = (LinearLayout) findView(R.id.favor_buttom_circle);
		// Gives the pager this fragment as its FavorMenuListener, together with the bottom
		// container used for its page dots.
		menuPager.setFavorMenuListener(this, buttomTextLay, activity);
	}

	@Override
	public void initData() {
		super.initData();

		// 获取广告
		if (NetworkChecker.isNetworkAvailable(activity, activity, true)) {
			requestBanners();
		} else {
			loadCachedBanners();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a RESULT_OK result with a non-empty scan_result is handled; other results are
		// ignored without a message.
		if (resultCode == Activity.RESULT_OK) {
			String resultStr = intent.getStringExtra("scan_result");
			if (StringUtils2.isEmpty(resultStr)) {
				return;
			}

			Bundle bundle = new Bundle();
			String url = intent.getStringExtra("scan_url");
			String needLogin = intent.getStringExtra("scan_login");
			String backType = intent.getStringExtra("scan_back");
			String from = intent.getStringExtra("scan_suc");
			if (!StringUtils2.isEmpty(url)) {
				// 如果有backType的处理
				if (!StringUtils2.isEmpty(backType)) {
					// Appends the back type as a query parameter. For example, "a/b.html" with
					// back type 2 becomes "a/b.html?BACK_TYPE=2", and "a?x=1" becomes
					// "a?x=1&&BACK_TYPE=2".
					if (url.endsWith(".html") || !url.contains("?")) {
						url = url + "?BACK_TYPE=" + backType;
					} else {
						url = url + "&&BACK_TYPE=" + backType;
					}
				}
				// Only external http URLs, those not under the server or web base URLs, get an
				// IS_TITLE_SHOW flag. It is true only when the URL contains psbc_title=true, and
				// false otherwise.
				if (url.startsWith("http")
						&& !url.startsWith(ServerConfig.getServerUrl())
						&& !url.startsWith(ServerConfig.getWebUrl())) {
					if (url.contains("psbc_title=true")) {
						bundle.putBoolean("IS_TITLE_SHOW", true);
					} else if (url.contains("psbc_title=false")) {
						bundle.putBoolean("IS_TITLE_SHOW", false);
					} else {
						bundle.putBoolean("IS_TITLE_SHOW", false);
					}
				}
				// With scan_login "N" the page opens at once. With "Y", both scan_suc "1" and "0"
				// need a valid session. Without one, "0" also stores the URL in a menu entity on
				// the session so it can be opened after login. Any other value shows the
				// unsupported-code tip.
				if (needLogin.equals("N")) {
					bundle.putString("URL", url);

					Intent intent1 = new Intent(activity, WebViewActivity.class);
					intent1.putExtras(bundle);
					startActivity(intent1);

				} else if (needLogin.equals("Y")) {
					if (from.equals("1")) {
						if (SessionManager.getInstance().isSessionValid()) {
							bundle.putString("URL", url);
							Intent intent1 = new Intent(activity,
									WebViewActivity.class);
							intent1.putExtras(bundle);
							startActivity(intent1);
						} else {
							callback.showLogin();
						}
					} else if (from.equals("0")) {
						if (SessionManager.getInstance().isSessionValid()) {
							bundle.putString("URL", url);
							Intent intent1 = new Intent(activity,
									WebViewActivity.class);
							intent1.putExtras(bundle);
							startActivity(intent1);
						} else {
							callback.showLogin();
							DynamicMenuVo favorMenuEntity = new DynamicMenuVo();
							favorMenuEntity.setMenuUrl(url);
							SessionManager.getInstance().setDynamicMenu(favorMenuEntity);
						}
					} else {
						showTip("不支持此类型二维码图片扫描");
					}

				} else {
					showTip("不支持此类型二维码图片扫描");
				}
			} else {
				showTip("不支持此类型二维码图片扫描");
			}

		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a MainActivity host receives the handler, so messages 333 and 20003 reach this
		// fragment only inside MainActivity.
		if (activity instanceof MainActivity) {
			((MainActivity) activity).registerHandler(handler);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_main_iv_dimension_code:
		case R.id.tvDimensCode:
			// Casts the host to MainActivity to check the camera permission; without the
			// permission a tip is shown instead of opening the scanner.
			if (((MainActivity) activity).hasCameraPermission()) {
				Intent openCameraIntent = new Intent(activity, CaptureActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("APP_TYPE", "001");
				openCameraIntent.putExtras(bundle);
				// Request code 123 + 168 = 291. The scanner's result comes back to
				// onActivityResult.
				startActivityForResult(openCameraIntent, 123 + 168);
			} else {
				showTip("请您先开启相机权限");
			}

			break;
		case R.id.title_main_img_user:
		case R.id.tvUser:
			callback.showLogin();
			break;
		default:
			break;
		}

	}

	/**
	 * Created on first use by showTip and reused afterwards, so repeated tips share one dialog.
	 */
	private MessageDialog dialog = null;

	/**
	 * Resets the title, message and button text on each call because the dialog is shared, then
	 * shows it; confirming dismisses it.
	 */
	private void showTip(String content) {
		if (dialog == null) {
			dialog = new MessageDialog(activity);
		}
		dialog.setTitleText("温馨提示");
		dialog.setMessageText(content);
		dialog.setButtonText("确 定");
		dialog.show();
		dialog.setOnConfirmListener(new MessageDialog.OnConfirmListener() {

			@Override
			public void onConfirm() {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 请求广告
	 */
	private void requestBanners() {

		// Builds a queryBankAdv service request with three fixed parameters; mParams collects the
		// same pairs alongside params.
		RequestParams params = new RequestParams(0);
		params = RequestBuilder.setService(params, "systemService/queryBankAdv",
				RequestBuilder.defaultHeader());
		HashMap<String, String> mParams = new HashMap<String, String>();
		params = RequestBuilder.addParam(params, mParams, "APP_TYPE", "001");
		params = RequestBuilder.addParam(params, mParams, "ADV_TYPE", "0");
		params = RequestBuilder.addParam(params, mParams, "ADAP_FBL", "0");

		// A fresh key is generated per request and passed both to the response callback and to the
		// post call.
		String key = CryptoUtil.generateKey();
		HttpClient.post(ServerConfig.getServiceUrl("channel/http.do"), params,
				new ResponseCallback(DynamicBannersList.class,
						key) {

					public void handleBanners(DynamicBannersList data) {
						setBanners(data.getDataList());
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						loadCachedBanners();
					}

					@Override
					public void onSuccess(Object data) {
						handleBanners((DynamicBannersList) data);
					}

				}, key);
	}

	/**
	 * 加载缓存的Banners
	 */
	private void loadCachedBanners() {
		// Reads the list stored under "BanFav"/"BanFavList" by setBanners. A null or empty cache
		// leaves the carousel untouched.
		List bannerInfos = PreferenceCache.getList(activity, "BanFav",
				"BanFavList");

		if (bannerInfos != null && bannerInfos.size() >= 1) {
			bannerInfos.listIterator();
			LocalBannerAdapter adapter = new LocalBannerAdapter(activity);
			adapter.setItems(bannerInfos);
			viewFlow.setAdapter(adapter);
			viewFlow.setFlowIndicator(flowIndicator);
			viewFlow.setAutoFlow(true);
		}
	}

	/**
	 * 设置广告
	 * 
	 * @param bannerInfos
	 */
	private void setBanners(final List<DynamicBannersVo> bannerInfos) {
		// A null or empty server list returns before the cache is cleared, so the previous cached
		// banners survive.
		if (bannerInfos == null || bannerInfos.size() < 1) {
			return;
		}

		// The cache is cleared before rewriting; otherwise URLs from earlier responses would pile
		// up with the new ones.
		PreferenceCache.clear(activity, "BanFavList");//先清空上次的缓存
		
		ListIterator<DynamicBannersVo> iterator = bannerInfos.listIterator();
		while (iterator.hasNext()) {
			DynamicBannersVo info = iterator.next();
			String url = info.getFILE_PATH();
			// Every "default" substring is removed from the resource base URL before FILE_PATH is
			// appended. For example, base "x/default/" and path "b.png" give "x//b.png".
			url = ServerConfig.getResourceUrl().replace("default", "") + url;
			PreferenceCache.add(activity, "BanFav", "BanFavList", url);
		}

		// The live adapter gets the full banner objects, while the cache keeps only the built URLs
		// used by LocalBannerAdapter.
		AdBannerAdapter adapter = new AdBannerAdapter(activity);
		adapter.setItems(bannerInfos);
		try {
			viewFlow.setAdapter(adapter);
			viewFlow.setFlowIndicator(flowIndicator);
			viewFlow.setAutoFlow(true);
		} catch (Exception e) {

		}
	}

	/**
	 * 打开菜单
	 * 
	 * @param menuEntity
	 */
	protected void openMenu(DynamicMenuVo menuEntity) {
		// Routes by getFuncDoWay. "N" opens a sub-menu fragment when getHasChild is "Y" and
		// otherwise goes through checkLoginAndOpen. "H" opens a web page if the menu URL is not
		// empty. A null or other value does nothing.
		if (menuEntity.getFuncDoWay() != null) {
			if (menuEntity.getFuncDoWay().equals("N")) {
				if (menuEntity.getHasChild().equals("Y")) {
					Bundle b = new Bundle();
					b.putSerializable("keyParentMenu", menuEntity);
					openFragment(SubMenuFragment.class, b);
				} else {
					checkLoginAndOpen(menuEntity);
				}
			} else if (menuEntity.getFuncDoWay().equals("H")) {
				if (!StringUtils2.isEmpty(menuEntity.getMenuUrl())) {
					Bundle b = new Bundle();
					// A menu that needs login with no valid session raises the login screen and
					// parks the menu on the session so it can be opened after login.
					if (menuEntity.getIsNeedLogin().equals("Y")
							&& !SessionManager.getInstance().isSessionValid()) {
						callback.showLogin();
						SessionManager.getInstance().setDynamicMenu(menuEntity);
					} else if (!menuEntity.getMenuName().equals("短信服务")
									&& !menuEntity.getMenuName().equals("联系我们")
									&& (!NetworkChecker.isNetworkAvailable(activity, activity,
											true))) {
						showTip("网络异常，请检查网络连接");
					} else {
						// When login is needed and the session is not initialized, or the user's
						// bind status is "0", the fixed device page replaces the menu URL.
						// Otherwise the menu's name, description, id and trimmed URL are passed.
						if (menuEntity.getIsNeedLogin().equals("Y")
								&& !SessionManager.getInstance().isInitialized()) {
							b.putString("URL",
									"page/more/equipment_pinless/equipment_pinless2.html");
						} else if (menuEntity.getIsNeedLogin().equals("Y")
								&& !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo()
										.getBIND_STATUS())
								&& "0".equals(SessionManager.getInstance().getUserInfo()
										.getBIND_STATUS())) {
							b.putString("URL",
									"page/more/equipment_pinless/equipment_pinless2.html");
						} else {
							b.putString("MENU_NAME", menuEntity.getMenuName());
							b.putString("MENU_DESC", menuEntity.getMenuDesc());
							b.putString("MENU_ID", menuEntity.getMenuId());
							b.putString("URL", menuEntity.getMenuUrl().trim());
						}

						// The access check always uses the menu's own URL, even when the fixed
						// device page was chosen above.
						if (!AccessUtil.isRestricted(menuEntity.getMenuUrl().trim())) {
							Intent intent1 = new Intent(activity,
									WebViewActivity.class);
							// The same external-URL title rule as for scan results: only URLs
							// outside the server and web base URLs get IS_TITLE_SHOW.
							if (menuEntity.getMenuUrl().startsWith("http")
									&& !menuEntity.getMenuUrl().startsWith(
											ServerConfig.getServerUrl())
									&& !menuEntity.getMenuUrl().startsWith(
											ServerConfig.getWebUrl())) {
								if (menuEntity.getMenuUrl().contains(
										"psbc_title=true")) {
									b.putBoolean("IS_TITLE_SHOW", true);
								} else if (menuEntity.getMenuUrl().contains(
										"psbc_title=false")) {
									b.putBoolean("IS_TITLE_SHOW", false);
								} else {
									b.putBoolean("IS_TITLE_SHOW", false);
								}
							}
							intent1.putExtras(b);
							startActivity(intent1);
						} else {
							AccessUtil.showMessage(activity, "您没有访问权限！");
						}

					}
				}
			}
		}
	}

	/**
	 * 校验登录状态后打开菜单
	 * 
	 * @param menuEntity
	 */
	protected void checkLoginAndOpen(DynamicMenuVo menuEntity) {
		// Checks the same three conditions as the web path, in order. Only this method starts the
		// device page itself, and it returns without reaching openFavorMenu in those cases.
		Bundle b = new Bundle();
		if (menuEntity.getIsNeedLogin().equals("Y")
				&& !SessionManager.getInstance().isSessionValid()) {
			callback.showLogin();
			SessionManager.getInstance().setDynamicMenu(menuEntity);
		} else if (menuEntity.getIsNeedLogin().equals("Y")
				&& !SessionManager.getInstance().isInitialized()) {
			b.putString("URL",
					"page/more/equipment_pinless/equipment_pinless2.html");
			Intent intent1 = new Intent(activity, WebViewActivity.class);
			intent1.putExtras(b);
			startActivity(intent1);
		} else if (menuEntity.getIsNeedLogin().equals("Y")
				&& !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS())
				&& "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
			b.putString("URL",
					"page/more/equipment_pinless/equipment_pinless2.html");
			Intent intent1 = new Intent(activity, WebViewActivity.class);
			intent1.putExtras(b);
			startActivity(intent1);
		} else {
			openFavorMenu(menuEntity);
		}
	}

	/**
	 * 打开首页菜单
	 * 
	 * @param menuEntity
	 */
	private void openFavorMenu(DynamicMenuVo menuEntity) {
		// Repeats the session check, then requires a network connection before opening anything.
		Bundle b = new Bundle();
		if (menuEntity.getIsNeedLogin().equals("Y")
				&& !SessionManager.getInstance().isSessionValid()) {
			
			callback.showLogin();// 不校验直接跳到登陆
			SessionManager.getInstance().setDynamicMenu(menuEntity);
		} else if (!NetworkChecker.isNetworkAvailable(activity, activity, true)) {
			showTip("网络异常，请检查网络连接");
		} else {
			if (menuEntity.getIsNeedLogin().equals("Y")
					&& !SessionManager.getInstance().isInitialized()) {
				b.putString("URL",
						"page/more/equipment_pinless/equipment_pinless2.html");
				Intent intent1 = new Intent(activity, WebViewActivity.class);
				intent1.putExtras(b);
				startActivity(intent1);
			} else if (menuEntity.getIsNeedLogin().equals("Y")
					&& !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo()
							.getBIND_STATUS())
					&& "0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())) {
				b.putString("URL",
						"page/more/equipment_pinless/equipment_pinless2.html");
				Intent intent1 = new Intent(activity, WebViewActivity.class);
				intent1.putExtras(b);
				startActivity(intent1);
			}
			// After the access check, only three menu names launch something: two open the menu
			// URL in a web view and one opens CalendarActivity. Other names do nothing here.
			if (!AccessUtil.isRestricted(menuEntity.getMenuUrl().trim())) {
				if (menuEntity.getMenuName().equals("邮乐商城")) {
					Intent intent1 = new Intent(activity, WebViewActivity.class);
					b.putString("URL", menuEntity.getMenuUrl());
					intent1.putExtras(b);
					startActivity(intent1);
				} else if (menuEntity.getMenuName().equals("个人日历")) {
					startActivity(new Intent(activity, CalendarActivity.class));
				} else if (menuEntity.getMenuName().equals("邮乐特卖")) {
					Intent intent1 = new Intent(activity, WebViewActivity.class);
					b.putString("URL", menuEntity.getMenuUrl());
					intent1.putExtras(b);
					startActivity(intent1);
				}
			} else {
				AccessUtil.showMessage(activity, "您没有访问权限！");
			}
		}
	}

	@Override
	public void onMenuItemClick(FavorViewPager pager, int position) {
		// The position comes from the pager and indexes menuList, which onResume keeps in step
		// with the pager.
		openMenu(menuList.get(position));
	}

	@Override
	public void onDeleteFavor(FavorViewPager pager, int position) {
		// Deletes through the shared menu manager; the local list is rebuilt on the next onResume
		// or message 20003.
		DynamicMenuVo menu = menuList.get(position);
		DynamicMenuManage.sharedDynamicMenuManage(activity)
				.deleteCustomFavorMenu(menu);
	}

	@Override
	public void onAddFavor(FavorViewPager pager) {
		// The add screen opens only outside delete mode, so a tap on the add slot while deleting
		// is ignored.
		if (!menuPager.isDeleteMode()) {
			startActivity(new Intent(activity, AddFavorMenuActivity.class));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves delete mode and consumes the key; only a second press reaches the base
		// fragment.
		if (keyCode == KeyEvent.KEYCODE_BACK && menuPager.isDeleteMode()) {
			exitDeleteMode();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exitDeleteMode() {
		menuPager.setDeleteMode(false);
	}

	@Override
	public void onResume() {
		// Reloads the menu list and reapplies the skin images on every resume, so edits made in
		// AddFavorMenuActivity or a theme change show on return.
		if (!StringUtils2.isEmpty("001") && "001".equals("003")) {
			menuList = DynamicMenuManage.sharedDynamicMenuManage(activity)
					.getSaleMenuListByPid("09");
			menuPager.setAddEnable(false);
		} else {
			menuList = DynamicMenuManage.sharedDynamicMenuManage(activity)
					.getFavorMenuList();
			menuPager.setAddEnable(true);
		}
		titleLayout = (RelativeLayout) findView(R.id.titleLay);
		titleLayout.setBackgroundDrawable(loadDrawable(SkinConfig.getSkinDirectory(activity)
				+ "/main_title_bg.png"));
		userImage = (ImageView) findView(R.id.title_main_img_user);
		userImage.setImageDrawable(loadDrawable(SkinConfig.getSkinDirectory(activity)
				+ "/user_info_normal_bg.png"));
		userImage.setVisibility(View.VISIBLE);
		dimensionCodeImage = (ImageView) findView(R.id.title_main_iv_dimension_code);
		dimensionCodeImage.setImageDrawable(loadDrawable(SkinConfig.getSkinDirectory(activity)
				+ "/dimensional_code_scanning_normal_bg.png"));
		dimensionCodeImage.setVisibility(View.VISIBLE);

		// The new list reaches the pager before super.onResume runs.
		menuPager.setMenuList(menuList);
		super.onResume();
	}
}
