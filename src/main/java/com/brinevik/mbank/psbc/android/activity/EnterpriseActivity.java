/*
 * Runs the enterprise home screen: a banner carousel, three menu pagers filled from
 * DynamicMenuManage, and title-bar buttons for back, online service and a right-hand action.
 * initData and initListener use views that initView looks up, so initView has to run first. On
 * each resume, onResume reads one-shot flags from the SessionManager singleton and picks exactly
 * one route: the login screen, timeout or other-device notices, a sign-up guide page, a
 * password-change prompt, or a menu left pending before a login. Menu taps go through
 * onFavorMenuClick into openMenu, which branches on the menu's do-way code and ends in a
 * WebViewActivity, SubMenuActivity or LoginActivity launch.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.android.widget.viewflow.CircleFlowIndicator;
import com.brinevik.android.widget.viewflow.ViewFlow;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.ConfirmDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.activity.financialcalendar.CalendarActivity;
import com.brinevik.mbank.psbc.android.adapter.AdBannerAdapter;
import com.brinevik.mbank.psbc.android.application.NetworkChecker;
import com.brinevik.mbank.psbc.android.fingerprint.FingerprintChecker;
import com.brinevik.mbank.psbc.android.entity.DynamicBannersVo;
import com.brinevik.mbank.psbc.android.fragment.fragment.favor.FavorViewPager;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.BannerCache;
import com.brinevik.mbank.psbc.utils.DialogHelper;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.psbc.utils.webview.WebViewForOnlineServiceActivity;
import com.brinevik.service.PathConfig;
import com.brinevik.userlog.UserLog;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业版首页
 *
 */
public class EnterpriseActivity extends YTBaseActivity implements View.OnClickListener,
		FavorViewPager.OnFavorMenuListener {

	private LinearLayout titleLayout;
	private RelativeLayout backLayout;
	private TextView rightText;
	private ImageView serviceIcon;
	private ScrollView scrollView;	
	
	private FavorViewPager menuOneView;
	private FavorViewPager menuTwoView;
	private FavorViewPager menuThreeView;
	
	private ViewFlow bannerFlow;
	private CircleFlowIndicator bannerIndicator;

	private AdBannerAdapter bannerAdapter;
	/**
	 * Items shown by each pager; onFavorMenuClick indexes into them with the tapped position, so
	 * they must stay the same lists that were passed to setMenuList.
	 */
	private ArrayList<DynamicMenuVo> menuOneList = new ArrayList<DynamicMenuVo>();
	private ArrayList<DynamicMenuVo> menuTwoList = new ArrayList<DynamicMenuVo>();
	private ArrayList<DynamicMenuVo> menuThreeList = new ArrayList<DynamicMenuVo>();
	/**
	 * Created lazily by showTipDialog and then reused, so two tips in a row share one dialog and
	 * the later message replaces the earlier text.
	 */
	private MessageDialog2 tipDialog = null;

	/**
	 * One timestamp shared by the service icon, the right text, menu taps and the password-dialog
	 * buttons, so a tap on any of them blocks a tap on any other for one second.
	 */
	private long lastClickTime3 = 0;
	/**
	 * Scratch value for the time of the tap being checked against lastClickTime3.
	 */
	private long currentClickTime = 0;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_enterprise;
	}

	@Override
	protected void initStatusBar() {
		super.initStatusBar();
		// Depends on titleLayout, which initView assigns.
		statusBarHelper.setTitleBar(titleLayout).init();
	}

	@Override
	protected void initView() {
		titleLayout = (LinearLayout) this.findViewById(R.id.llTitle);
		backLayout = (RelativeLayout) findViewById(R.id.rlayoutBack);
		rightText=(TextView) findViewById(R.id.tvRight);
		serviceIcon = (ImageView) findViewById(R.id.ivService);
		scrollView = (ScrollView) this.findViewById(R.id.scrollView);

		this.menuOneView = (FavorViewPager) this.findViewById(R.id.lgvMenuOne);
		this.menuTwoView = (FavorViewPager) this.findViewById(R.id.lgvMenuTwo);
		this.menuThreeView = (FavorViewPager) this.findViewById(R.id.lgvMenuThree);

		// All three pagers use the same menu type code, the one initListener queries with and
		// openMenu passes on to SubMenuActivity.
		menuOneView.setMenuType("107");
		menuTwoView.setMenuType("107");
		menuThreeView.setMenuType("107");
		// Only the third pager sets a page size; the other two keep FavorViewPager's default.
		menuThreeView.setPageSize(4);

		bannerFlow = (ViewFlow) this.findViewById(R.id.viewFlow);
		bannerIndicator = (CircleFlowIndicator) this.findViewById(R.id.viewFlowIndic);
		
		// While a finger is on the banner, the parent ScrollView is told not to intercept, so
		// horizontal swipes reach the ViewFlow; ACTION_UP lets the ScrollView intercept again.
		// Returning false leaves the event for the ViewFlow's own handling.
		bannerFlow.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					scrollView.requestDisallowInterceptTouchEvent(false);
				} else {
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

	}

	@Override
	protected void initData() {
		backLayout.setOnClickListener(this);
		rightText.setOnClickListener(this);
		serviceIcon.setOnClickListener(this);

		// Page-dot containers, one per pager, handed to each pager together with this activity as
		// its click listener.
		LinearLayout batchIdPage_one = (LinearLayout) this
				.findViewById(R.id.favor_buttom_circle_one);
		LinearLayout batchIdPage_two = (LinearLayout) this
				.findViewById(R.id.favor_buttom_circle_two);
		LinearLayout batchIdPage_third = (LinearLayout) this
				.findViewById(R.id.favor_buttom_circle_three);

		menuOneView.setFavorMenuListener(this, batchIdPage_one, activity);
		menuTwoView.setFavorMenuListener(this, batchIdPage_two, activity);
		menuThreeView.setFavorMenuListener(this, batchIdPage_third, activity);
	}

	@Override
	protected void initListener() {
		// Fills the carousel before the menus are loaded; see loadBanners for the cache fallback.
		loadBanners("21");
		
		// Each call replaces the empty list made at field declaration with the items under one
		// parent id.
		menuOneList = DynamicMenuManage.sharedDynamicMenuManage(activity)
				.getMenuListByPid("26", "107");
		menuTwoList = DynamicMenuManage.sharedDynamicMenuManage(activity)
				.getMenuListByPid("27", "107");
		menuThreeList = DynamicMenuManage.sharedDynamicMenuManage(activity)
				.getMenuListByPid("28", "107");

		menuOneView.setMenuList(menuOneList);
		menuTwoView.setMenuList(menuTwoList);
		menuThreeView.setMenuList(menuThreeList);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivService:
				// Debounce: the stamp moves even when a tap is rejected. With a last tap at 5000
				// ms, a tap at 5600 ms gives 600 < 1000 and is ignored, and the stamp becomes
				// 5600, so steady taps under a second apart are all ignored. The first tap always
				// passes because the stamp starts at 0.
				currentClickTime = System.currentTimeMillis();
				if (currentClickTime - lastClickTime3 < 1000) {
					lastClickTime3 = currentClickTime;
					return;
				}
				lastClickTime3 = currentClickTime;
				openOnlineService("https://onlineservice.example:8080/onlineService/pages/phone/index.html");
				break;

			case R.id.rlayoutBack:
				finish();
				break;

			case R.id.tvRight:
				currentClickTime = System.currentTimeMillis();
				if (currentClickTime - lastClickTime3 < 1000) {
					lastClickTime3 = currentClickTime;
					return;
				}
				lastClickTime3 = currentClickTime;
				// onResume consumes this flag: it resets it and clears the pending dynamic menu.
				SessionManager.getInstance().setHomeGuideShown(true);
				finish();
				break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume.
		SessionManager.getInstance().setWelcomeText(getString(R.string.text_enterprise));
		SessionManager.getInstance().setHomeTitle(getString(R.string.text_enterprise));
		if(SessionManager.getInstance().isMenuVisible()) {
			SessionManager.getInstance().setMenuVisible(false);
		}
		// Flags are reset before they are acted on, so each prompt below fires once for each time
		// the flag is set.
		if(SessionManager.getInstance().isHomeGuideShown()) {
			SessionManager.getInstance().setHomeGuideShown(false);
			SessionManager.getInstance().setDynamicMenu(null);
		}
		// Only one branch of this chain runs per resume, in this order: hidden card, invalid
		// session or app-type mismatch, logged-in flag, password prompt, then the pending menu.
		if(SessionManager.getInstance().isCardHidden()) {
			SessionManager.getInstance().setCardHidden(false);
			startActivity(new Intent(this,LoginActivity.class));
		}else if (!SessionManager.getInstance().isSessionValid()
				|| !AppConfig.APP_TYPE.equals(AppConfig.SHARED_PREFS_NAME)) {
			// The session is cleared first. If both notice flags are set, both calls reach the one
			// shared tipDialog, so the other-device message replaces the timeout message.
			SessionManager.getInstance().clear();
			if(SessionManager.getInstance().isLifeShown()) {
				SessionManager.getInstance().setLifeShown(false);
				SessionManager.getInstance().updateLoginState(false);
				showTipDialog("您的登录信息已经超时，请重新登录");
			}

			if(SessionManager.getInstance().isMineShown()) {
				SessionManager.getInstance().setMineShown(false);
				SessionManager.getInstance().updateLoginState(false);
				showTipDialog("您的账号已在其他设备登录，请重新登录");
			}
		} else if(SessionManager.getInstance().isLoggedIn()){
			SessionManager.getInstance().setLoggedIn(false);
			// A relative page path, opened in WebViewActivity through openWebPage.
			this.openWebPage("page/custSign/custSignGuide.html");
		} else if(SessionManager.getInstance().isCreditCardShown()){
			SessionManager.getInstance().setCreditCardShown(false);
			// The left button clears the pending menu and opens the password page. The right
			// button records the decision through queryIgnorePasswordChange and goes on to any
			// pending menu or the fingerprint prompt.
			final ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.setTitleText("温馨提示");
			confirmDialog.setMessageText(getResources().getString(R.string.login_check_password));
			confirmDialog.setButtonTexts("立即修改", "下次再说");
			confirmDialog.setOnButtonClickListener(new ConfirmDialog.ConfirmDialogListener() {
				@Override
				public void onLeftClick() {
					// Shares the one-second debounce and timestamp with the other taps.
					currentClickTime = System.currentTimeMillis();
					if (currentClickTime - lastClickTime3 < 1000) {
						lastClickTime3 = currentClickTime;
						return;
					}
					lastClickTime3 = currentClickTime;
					SessionManager.getInstance().setDynamicMenu(null);
					confirmDialog.dismiss();
					openWebPage("page/person_set/login_pwd_upd_app.html");
				}

				@Override
				public void onRightClick() {
					currentClickTime = System.currentTimeMillis();
					if (currentClickTime - lastClickTime3 < 1000) {
						lastClickTime3 = currentClickTime;
						return;
					}
					lastClickTime3 = currentClickTime;
					SessionManager.getInstance().queryIgnorePasswordChange();
					confirmDialog.dismiss();
					openPendingMenu();
				}
			});
			confirmDialog.show();
		}else {
			openPendingMenu();
		}
	}

	@Override
	public void onFavorMenuClick(FavorViewPager viewPage, int menuIndex) {
		currentClickTime = System.currentTimeMillis();
		if (currentClickTime - lastClickTime3 < 1000) {
			lastClickTime3 = currentClickTime;
			return;
		}
		lastClickTime3 = currentClickTime;
		// The pager's view id selects the list. menuIndex is used as given, so an index past the
		// end makes ArrayList.get throw IndexOutOfBoundsException.
		switch (viewPage.getId()) {
			case R.id.lgvMenuOne:
				DynamicMenuVo menuVo =  menuOneList.get(menuIndex);
				openMenu(menuVo);
				break;
			case R.id.lgvMenuTwo:
				DynamicMenuVo menuVo1 =  menuTwoList.get(menuIndex);
				openMenu(menuVo1);
				break;
			case R.id.lgvMenuThree:
				DynamicMenuVo menuVo2 =  menuThreeList.get(menuIndex);
				openMenu(menuVo2);
				break;
			default:
				break;
		}

	}

	/**
	 * Reached only through openMenuWithLoginCheck. If login is needed and there is no valid
	 * session, the menu is saved as pending so openPendingMenu can reopen it after login.
	 * Otherwise it checks the network, then device binding, then the blacklist, and only three
	 * menus matched by display name start a screen; any other name starts nothing here.
	 */
	private void onMenuItemClick(DynamicMenuVo menuVo) {
		Bundle bundle = new Bundle();
		if(menuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()){
			SessionManager.getInstance().setDynamicMenu(menuVo);
			startActivity(new Intent(this,LoginActivity.class));
		}else if(!NetworkChecker.isNetworkConnected(activity, activity, true)){
			showTipDialog("网络异常，请检查网络连接");
		}else {
			// Launching the binding page does not return, so the blacklist and name checks below
			// still run after it.
			if(!SessionManager.getInstance().isAutoLogin() && menuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()){
				bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}else if (!SessionManager.getInstance().isAutoLogin() && menuVo.getIsNeedLogin().equals("Y") && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS())){
				// Only a bind status of "0" opens the binding page; any other non-empty value
				// starts nothing at this step.
				if("0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())){
					bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
					Intent intent = new Intent(activity, WebViewActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
			if (DialogHelper.isBlacklisted(menuVo.getMenuUrl().trim())) {
				DialogHelper.showWarning(activity, "您没有访问权限！");

			}else if (menuVo.getMenuName().equals("邮乐商城")){
				Intent i = new Intent(activity, WebViewActivity.class);
				bundle.putString("URL", menuVo.getMenuUrl());
				i.putExtras(bundle);
				startActivity(i);
			}else if (menuVo.getMenuName().equals("个人日历")){
				Intent i = new Intent(activity, CalendarActivity.class);
				startActivity(i);
			}else if (menuVo.getMenuName().equals("邮乐特卖")){
				Intent i = new Intent(activity, WebViewActivity.class);
				bundle.putString("URL", menuVo.getMenuUrl());
				i.putExtras(bundle);
				startActivity(i);
			}
		}
	}

	/**
	 * 显示提示对话框
	 * @param message
	 */
	private void showTipDialog(String message) {
		// The listener is set after show() and is replaced on every call; it only dismisses the
		// dialog.
		if (tipDialog == null) {
			tipDialog = new MessageDialog2(activity);
		}
		tipDialog.setTitleText("温馨提示");
		tipDialog.setMessageText(message);
		tipDialog.setButtonText("确 定");
		tipDialog.show();
		tipDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
			@Override
			public void onConfirm() {
				tipDialog.dismiss();
			}
		});
	}

	@Override
	public void onMenuLongClick(FavorViewPager viewPage) {

	}

	@Override
	public void onMyMenuClick(FavorViewPager viewPage) {

	}

	@Override
	public void onAllMenuClick(FavorViewPager viewPage) {

	}

	@Override
	public void onMenuDelete(FavorViewPager viewPage, int menuIndex) {

	}

	/**
	 * 加载滚动广告
	 * @param adPosition
	 */
	private void loadBanners(String adPosition) {
		// The cache is refilled only when it is null or empty. The JSON then comes from the
		// AD_INFO secure preference, and its "[]" default parses to an empty list.
		if(BannerCache.getInstance().getBanners() == null || BannerCache.getInstance().getBanners().size() == 0){
			Gson gson = new Gson();
			String strAdList = SecurePrefs.getPrefString("AD_INFO", "[]");
			List<DynamicBannersVo> tmpAdList = gson.fromJson(strAdList
					, new TypeToken<List<DynamicBannersVo>>(){}.getType());
			BannerCache.getInstance().setBanners(tmpAdList);
		}
		// Keeps only banners valid for the requested position.
		List<DynamicBannersVo> banners = BannerCache.getInstance().getValidBanners(adPosition);
		if(banners != null && banners.size() >= 1){
			// A single banner does not auto-scroll, and its indicator is INVISIBLE, so it keeps
			// its layout space. With zero or null banners nothing is set and the carousel stays as
			// it is.
			if(banners.size() == 1){
				bannerFlow.setAutoFlow(false);
				bannerIndicator.setVisibility(View.INVISIBLE);
			}else{
				bannerFlow.setAutoFlow(true);
				bannerIndicator.setVisibility(View.VISIBLE);
			}
			bannerAdapter = new AdBannerAdapter(activity);
			bannerAdapter.setPageName(getString(R.string.text_enterprise));
			bannerAdapter.setItems(banners);
			bannerFlow.setAdapter(bannerAdapter);
			bannerFlow.setFlowIndicator(bannerIndicator);
		}
	}
	
	/**
	 * Branches on the do-way code. A null code opens the menu URL directly, with no session check.
	 * "N" opens a submenu or goes through openMenuWithLoginCheck. "H" opens the URL after login
	 * and network checks. Any other code does nothing.
	 */
	public void openMenu(DynamicMenuVo menuVo) {
		if (menuVo.getFuncDoWay() == null) {
			if (!StringUtils2.isEmpty(menuVo.getMenuUrl())) {
				Intent i = new Intent(activity, WebViewActivity.class);
				Bundle bundle = new Bundle();
				// A null need-login flag counts as not needing login here. In that case the bundle
				// gets the binding page URL and none of the menu fields.
				if(!SessionManager.getInstance().isAutoLogin() &&
						menuVo.getIsNeedLogin() != null && menuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()){
					bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
				}else if (!SessionManager.getInstance().isAutoLogin() &&
						menuVo.getIsNeedLogin() != null && menuVo.getIsNeedLogin().equals("Y") && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS())){
					// A bind status of "0" routes to the binding page; any other non-empty status
					// opens the menu itself.
					if("0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())){
						bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
					}else{
						bundle.putString("MENU_NAME", menuVo.getMenuName());
						bundle.putString("MENU_DESC", menuVo.getMenuDesc());
						bundle.putString("MENU_ID", menuVo.getMenuId());
							//云闪付单独传参数
						if(menuVo.getMenuName() != null && menuVo.getMenuName().equals("云闪付")){
							// For example, a trimmed URL of "page/a.html" becomes
							// "page/a.html?isFirstTime=true" for this one named menu.
							bundle.putString("URL", menuVo.getMenuUrl().trim() + "?isFirstTime=true");
						}else{
							bundle.putString("URL", menuVo.getMenuUrl().trim());
						}
					}
				}else{
					bundle.putString("MENU_NAME", menuVo.getMenuName());
					bundle.putString("MENU_DESC", menuVo.getMenuDesc());
					bundle.putString("MENU_ID", menuVo.getMenuId());
						//云闪付单独传参数
					if(menuVo.getMenuName() != null && menuVo.getMenuName().equals("云闪付")){
						bundle.putString("URL", menuVo.getMenuUrl().trim() + "?isFirstTime=true");
					}else{
						bundle.putString("URL", menuVo.getMenuUrl().trim());
					}

				}
				// Tests the untrimmed URL. A URL that starts with "http" and lies under neither
				// PathConfig directory is logged with event 100701 and the logs are uploaded;
				// other URLs get no IS_TITLE_SHOW key.
				if(menuVo.getMenuUrl().startsWith("http")
						&&!menuVo.getMenuUrl().startsWith(PathConfig.getExternalDir())
						&&!menuVo.getMenuUrl().startsWith(PathConfig.getInternalDir())){
					UserLog.addLog(activity, 100701, "", 0, 0,menuVo.getMenuUrl());
					UserLog.uploadLogs(activity);
					// The title is shown only when the URL holds the title=true marker; both the
					// false marker and no marker give false.
					if(menuVo.getMenuUrl().contains("psbc_title=true")){
						bundle.putBoolean("IS_TITLE_SHOW", true);
					}else if(menuVo.getMenuUrl().contains("psbc_title=false")){
						bundle.putBoolean("IS_TITLE_SHOW", false);
					}else{
						bundle.putBoolean("IS_TITLE_SHOW", false);
					}
				}
				// Tests the menu's own URL even when the bundle carries the binding page, so a
				// blacklisted menu only shows the warning.
				if (DialogHelper.isBlacklisted(menuVo.getMenuUrl().trim())) {
					DialogHelper.showWarning(activity, "您没有访问权限！");
				}else {
					i.putExtras(bundle);
					startActivity(i);
				}
			}
		} else if (menuVo.getFuncDoWay().equals("N")) {
			// getHasChild must not be null here, because equals is called on it directly.
			if (menuVo.getHasChild().equals("Y")) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("keyParentMenu", menuVo);
				// Passes the same menu type code the pagers use, so the submenu screen queries the
				// same menu set.
				bundle.putString("MENU_TYPE", "107");
				Intent intent = new Intent(this, SubMenuActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				openMenuWithLoginCheck(menuVo);
			}

		}else if(menuVo.getFuncDoWay().equals("H")){
			if(!StringUtils2.isEmpty(menuVo.getMenuUrl())){
				Bundle mBundle = new Bundle();
				if(menuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()){
					SessionManager.getInstance().setDynamicMenu(menuVo);
					startActivity(new Intent(this,LoginActivity.class));
				}else if (!menuVo.getMenuName().equals("短信服务") && !menuVo.getMenuName().equals("联系我们") && !NetworkChecker.isNetworkConnected(activity, activity, true)){
					showTipDialog("网络异常，请检查网络连接");
				}else {
					// Same binding rules as the null-code branch, but here the need-login flag
					// must not be null.
					if(!SessionManager.getInstance().isAutoLogin() && menuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()){
						mBundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
					}else if (!SessionManager.getInstance().isAutoLogin() && menuVo.getIsNeedLogin().equals("Y") && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS())){
						if("0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())){
							mBundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
						}else{
							mBundle.putString("MENU_NAME", menuVo.getMenuName());
							mBundle.putString("MENU_DESC", menuVo.getMenuDesc());
							mBundle.putString("MENU_ID", menuVo.getMenuId());
							//云闪付单独传参数
							if(menuVo.getMenuName().equals("云闪付")) {
								mBundle.putString("URL", menuVo.getMenuUrl().trim() + "?isFirstTime=true");
							}else {
								mBundle.putString("URL", menuVo.getMenuUrl().trim());
							}
						}
					}else{
						mBundle.putString("MENU_NAME", menuVo.getMenuName());
						mBundle.putString("MENU_DESC", menuVo.getMenuDesc());
						mBundle.putString("MENU_ID", menuVo.getMenuId());
						//云闪付单独传参数
						if(menuVo.getMenuName().equals("云闪付")) {
							mBundle.putString("URL", menuVo.getMenuUrl().trim() + "?isFirstTime=true");
						}else {
							mBundle.putString("URL", menuVo.getMenuUrl().trim());
						}

					}
					if (DialogHelper.isBlacklisted(menuVo.getMenuUrl().trim())) {
						DialogHelper.showWarning(activity, "您没有访问权限！");
					}else {
						// Unlike the null-code branch, the blacklist is checked before logging, so
						// a blacklisted URL is never logged.
						Intent intent_forMain = new Intent(activity, WebViewActivity.class);
						if(menuVo.getMenuUrl().startsWith("http")
								&&!menuVo.getMenuUrl().startsWith(PathConfig.getExternalDir())
								&&!menuVo.getMenuUrl().startsWith(PathConfig.getInternalDir())){
							UserLog.addLog(activity, 100701, "", 0, 0,menuVo.getMenuUrl());
							UserLog.uploadLogs(activity);
							if(menuVo.getMenuUrl().contains("psbc_title=true")){
								mBundle.putBoolean("IS_TITLE_SHOW", true);
							}else if(menuVo.getMenuUrl().contains("psbc_title=false")){
								mBundle.putBoolean("IS_TITLE_SHOW", false);
							}else{
								mBundle.putBoolean("IS_TITLE_SHOW", false);
							}
						}
						intent_forMain.putExtras(mBundle);
						startActivity(intent_forMain);
					}
				}
			}
		}
	}

	/**
	 * Applies the same first gates as onMenuItemClick. If the device needs binding it opens the
	 * binding page and stops; otherwise it hands off to onMenuItemClick, which checks login and
	 * binding again before the network and name checks.
	 */
	protected void openMenuWithLoginCheck(DynamicMenuVo menuVo) {
		Bundle bundle = new Bundle();
		if(menuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isSessionValid()){
			SessionManager.getInstance().setDynamicMenu(menuVo);
			startActivity(new Intent(this,LoginActivity.class));
		}else if(!SessionManager.getInstance().isAutoLogin() && menuVo.getIsNeedLogin().equals("Y") && !SessionManager.getInstance().isInitialized()){
			bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}else if (!SessionManager.getInstance().isAutoLogin() && menuVo.getIsNeedLogin().equals("Y") && !StringUtils2.isEmpty(SessionManager.getInstance().getUserInfo().getBIND_STATUS())){
			if("0".equals(SessionManager.getInstance().getUserInfo().getBIND_STATUS())){
				bundle.putString("URL", "page/more/equipment_pinless/equipment_pinless2.html");
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				onMenuItemClick(menuVo);
			}
		}else{
			onMenuItemClick(menuVo);
		}
	}

	/**
	 * The pending menu is cleared before it is opened, so it opens only once. The fingerprint
	 * prompt is offered only when no menu is pending.
	 */
	private void openPendingMenu() {
		DynamicMenuVo menuVo = SessionManager.getInstance().getDynamicMenu();
		if(menuVo != null) {
			SessionManager.getInstance().setDynamicMenu(null);
			openMenu(menuVo);
		}else {
			checkFingerprintPrompt();
		}
	}

	private void checkFingerprintPrompt() {
		// All six conditions must hold: no auto-login, a device that is not rooted, fingerprint
		// support, a valid session, the account check false and the user flag unset.
		if (!SessionManager.getInstance().isAutoLogin()
				&& !DeviceInfo.isRooted()
				&& FingerprintChecker.isSupported(this)
				&& SessionManager.getInstance().isSessionValid()
				&& !SessionManager.getInstance().isAccountActive(this)
				&& !SessionManager.getInstance().isUserFlagSet(activity)) {
			// The flag is saved before the dialog shows, so the prompt appears at most once while
			// that flag stays set, whichever button is pressed.
			SessionManager.getInstance().saveUserFlag(activity, true);
			SessionManager.getInstance().setUserMessage(null);
			final ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.setTitleText("温馨提示");
			confirmDialog.setMessageText(getResources().getString(R.string.finger_check_password));
			confirmDialog.setButtonTexts("取消", "去开启");
			confirmDialog.setOnButtonClickListener(new ConfirmDialog.ConfirmDialogListener() {
				@Override
				public void onLeftClick() {
					confirmDialog.dismiss();
				}

				@Override
				public void onRightClick() {
					confirmDialog.dismiss();
					Bundle bundle = new Bundle();
					bundle.putString("URL", "page/fingerPrint/fingerPrintUnlock/fingerPrint.html");
					Intent intent = new Intent(EnterpriseActivity.this, WebViewActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			confirmDialog.show();
		}
	}

	@Override
	protected void onMessageReceived(String message) {
		// getCurrentFocus may return null when no view has focus; that value is passed on as is.
		ScreenShotManager.getInstance().takeScreenShot(activity, getCurrentFocus(), message);
	}

	/**
	 * Opens a page path in WebViewActivity with only a URL extra; onResume uses it for the guide
	 * and password pages.
	 */
	public void openWebPage(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("URL", url);
		Intent mIntent = new Intent(activity, WebViewActivity.class);
		mIntent.putExtras(bundle);
		activity.startActivity(mIntent);
	}

	/**
	 * 点击在线客服，打开在线客服使用webview
	 */
	public void openOnlineService(String url) {
		// Uses a separate web view activity from the menu pages, with only a URL extra.
		Bundle bundle = new Bundle();
		bundle.putString("URL", url);
		Intent mIntent = new Intent(activity, WebViewForOnlineServiceActivity.class);
		mIntent.putExtras(bundle);
		activity.startActivity(mIntent);
	}
}
