/*
 * Runs the app's main tabbed screen, where five radio-button tabs swap a fragment into the
 * container and SessionManager decides which fragment class each tab gets (channel info for home,
 * hasPermission for the rest). Dynamic menu entries go through openMenu, openMenuItem and
 * handleMenuItem to web pages, native screens, sub-menus or login. A menu that needs a login is
 * parked in SessionManager, and resumeCurrentFragment replays it once a later resume finds it.
 * Login events start background fetches that cache JSON in SecurePrefs per mobile number and then
 * ask the live fragments to reload from that cache. Each onResume rebuilds tab state with
 * refreshTabs and then runs handleAppState. handleAppState reads and clears one-shot session flags
 * and can lead to a chain of dialogs: clipboard transfer, then pending message, then fingerprint,
 * then skin offer. Because most flags are cleared as they are read, the order of these calls
 * matters.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.e;
import com.brinevik.android.activity.YTFragmentActivity;
import com.brinevik.android.config.AppConstants;
import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.common.zxing.CaptureActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.ConfirmDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.ConfirmDialog.ConfirmDialogListener;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.activity.financialcalendar.CalendarActivity;
import com.brinevik.mbank.psbc.android.application.NetworkChecker;
import com.brinevik.mbank.psbc.android.event.EventMessage;
import com.brinevik.mbank.psbc.android.event.EventPoster;
import com.brinevik.mbank.psbc.android.entity.FundList;
import com.brinevik.mbank.psbc.android.entity.FundVo;
import com.brinevik.mbank.psbc.android.entity.LoginOutVo;
import com.brinevik.mbank.psbc.android.entity.ManageMoneyList;
import com.brinevik.mbank.psbc.android.entity.ManageMoneyVo;
import com.brinevik.mbank.psbc.android.entity.MessageList;
import com.brinevik.mbank.psbc.android.entity.MessageVo;
import com.brinevik.mbank.psbc.android.entity.MyFocusList;
import com.brinevik.mbank.psbc.android.entity.MyFocusVo;
import com.brinevik.mbank.psbc.android.entity.ScoreSignInVo;
import com.brinevik.mbank.psbc.android.entity.TransferList;
import com.brinevik.mbank.psbc.android.entity.TransferVo;
import com.brinevik.mbank.psbc.android.entity.user.UserMessageVo;
import com.brinevik.mbank.psbc.android.fingerprint.FingerprintChecker;
import com.brinevik.mbank.psbc.android.fragment.callback.ActionCallback;
import com.brinevik.mbank.psbc.android.fragment.fragment.SubMenuFragment;
import com.brinevik.mbank.psbc.android.fragment.fragment.creditcard.CreditCardFragment;
import com.brinevik.mbank.psbc.android.fragment.fragment.creditcard.VipCreditCardFragment;
import com.brinevik.mbank.psbc.android.fragment.fragment.home.HomeFragment;
import com.brinevik.mbank.psbc.android.fragment.fragment.home.LargeHomeFragment;
import com.brinevik.mbank.psbc.android.fragment.fragment.home.VipHomeFragment;
import com.brinevik.mbank.psbc.android.fragment.fragment.life.LifeFragment;
import com.brinevik.mbank.psbc.android.fragment.fragment.life.VipLifeFragment;
import com.brinevik.mbank.psbc.android.fragment.fragment.managemoney.ManageMoneyFragment;
import com.brinevik.mbank.psbc.android.fragment.fragment.managemoney.VipManageMoneyFragment;
import com.brinevik.mbank.psbc.android.fragment.fragment.mine.MineFragment;
import com.brinevik.mbank.psbc.android.fragment.fragment.mine.VipMineFragment;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.DialogHelper;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.mbank.psbc.utils.webview.WebViewForOnlineServiceActivity;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.nfc3_0.dialog.ConfirmListener;
import com.brinevik.nfc3_0.dialog.WaitingBaseDialog;
import com.brinevik.service.PathConfig;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.service.request.ServiceRequest;
import com.brinevik.userlog.UserLog;
import com.brinevik.utils.AccountValidator;
import com.brinevik.utils.BitmapUtils;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class MainActivity extends YTFragmentActivity
		implements View.OnClickListener, ActionCallback {

	private RadioGroup tabGroup;
	private RadioButton homeTab;
	private RadioButton manageMoneyTab;
	private RadioButton creditCardTab;
	private RadioButton lifeTab;
	private RadioButton mineTab;
	/**
	 * Fetched again on every checkClipboardTransfer call and kept so the dialog buttons can clear
	 * the clipboard text afterwards.
	 */
	private ClipboardManager clipboard;
	/**
	 * Non-null only while the clipboard transfer prompt exists. checkClipboardTransfer tests it to
	 * avoid stacking a second prompt, and both dialog buttons set it back to null in their finally
	 * blocks.
	 */
	private ConfirmDialog transferDialog;

	/**
	 * Tab fragments are created lazily in onClick and replaced whenever the held instance is not
	 * of the class the session now calls for. The fetch callbacks cast them to the concrete class
	 * that matches hasPermission or the channel, so those choices must stay in step with onClick.
	 */
	public YTBaseFragment homeFragment = null;
	public YTBaseFragment manageMoneyFragment = null;
	public YTBaseFragment creditCardFragment = null;
	public YTBaseFragment lifeFragment = null;
	public YTBaseFragment mineFragment = null;

	/**
	 * Channel info seen at the last refreshTabs call. initData replaces the default with the live
	 * value, so only a real change afterwards makes refreshTabs rebuild the icons and reselect a
	 * tab.
	 */
	private String lastUserType = "1";

	/**
	 * Selected tab index: 0 home, 1 manage money, 2 credit card, 3 life, 4 mine. Every switch on
	 * it maps these five values to a button or fragment and treats any other value as home or as
	 * nothing.
	 */
	private int currentTab = 0;

	/**
	 * Space-free clipboard text. It is kept so the go-to-transfer button can still append the
	 * account to the transfer URL after the clipboard itself has been emptied.
	 */
	private String clipboardAccount = "";

	/**
	 * One shared pair of millisecond timestamps debounces tab taps, dialog buttons and some menu
	 * actions, so a fast tap on one control can swallow a tap on another. Example: taps at 10000
	 * and 10150 differ by 150, which is below 200, so the second tab tap is refused.
	 */
	private long lastClickTime = 0, clickTime = 0;

	/**
	 * Created on the first showWarning call and reused afterwards, with its texts and listener
	 * reset on each call.
	 */
	private MessageDialog2 messageDialog = null;

	/**
	 * Reads the message id but acts on nothing; setHandler can replace the instance.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			int msgId = message.what;
		}
	};

	/**
	 * When a menu was parked before login, it clears the parked values and replays the menu
	 * through openMenu. Otherwise it marks user info as loaded for showPendingMessage and, when
	 * the camera flag is raised, consumes that flag and calls onResume on the visible tab's
	 * fragment directly so it refreshes.
	 */
	private void resumeCurrentFragment() {
		DynamicMenuVo menuVo = SessionManager.getInstance().getDynamicMenu();
		if (menuVo != null) {
			// Cleared before openMenu runs, so if openMenu parks the same menu again (for example
			// on a login redirect) the new value is not wiped afterwards.
			SessionManager.getInstance().setDynamicMenu(null);
			SessionManager.getInstance().setBankLinked(false);
			SessionManager.getInstance().setTransfer(null);
			openMenu(menuVo, null);
		} else {
			// showPendingMessage checks this flag and clears it, so a pending server message is
			// offered only after this point has been reached.
			SessionManager.getInstance().setUserInfoLoaded(true);
			// The camera flag is raised by handleAppState when it consumes the location flag. The
			// flag is cleared here so each raise triggers only one fragment refresh.
			if (SessionManager.getInstance().isCameraEnabled()) {
				SessionManager.getInstance().setCameraEnabled(false);
				switch (currentTab) {
				case 0:
					if (homeFragment != null) {
						homeFragment.onResume();
					}
					break;
				case 1:
					if (manageMoneyFragment != null) {
						manageMoneyFragment.onResume();
					}
					break;
				case 2:
					if (creditCardFragment != null) {
						creditCardFragment.onResume();
					}
					break;
				case 3:
					if (lifeFragment != null) {
						lifeFragment.onResume();
					}
					break;
				case 4:
					if (mineFragment != null) {
						mineFragment.onResume();
					}
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * Offers the alternate skin only when all six checks pass: valid session, fingerprint-enabled
	 * flag still unset, no SubMenuFragment on screen, push enabled, no permission yet, and the tip
	 * not hidden for this activity. It is the last link of the chain started by
	 * showPendingMessage.
	 */
	private void showVipSkinDialog() {
		if (SessionManager.getInstance().isSessionValid()
				&& !SessionManager.getInstance().isFingerprintEnabled()
				&& !(getCurrentFragment() instanceof SubMenuFragment)
				&& SessionManager.getInstance().isPushEnabled()
				&& !SessionManager.getInstance().hasPermission(currentActivity)
				&& !SessionManager.getInstance()
				.isVipTipHidden(currentActivity)) {
			// Set before the dialog is built, so a later call in the same session fails the second
			// check and cannot open another copy.
			SessionManager.getInstance().setFingerprintEnabled(true);
			WaitingBaseDialog vipSkinDialog = new WaitingBaseDialog(
					MainActivity.this) {

				@Override
				protected int getLayoutId() {
					return R.layout.dialog_show_vip_skin;
				}

				@Override
				protected void initViews() {
					super.initViews();
					findViewById(R.id.dialog_show_vip_skin_tv_open)
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									dismiss();
									// Stores skin type "2", then refreshTabs(false) compares
									// channel info with lastUserType. The icons and tab are
									// rebuilt only if that value actually changed.
									SessionManager.getInstance().setSkinType(
											MainActivity.this.currentActivity, "2");
									MainActivity.this.refreshTabs(false);
								}
							});
					// The two remaining buttons are handed to the base dialog's fields. The
					// listener set below reacts to them, and only its cancel path has an effect.
					confirmButton = findViewById(R.id.dialog_show_vip_skin_tv_next);
					cancelButton = findViewById(R.id.dialog_show_vip_skin_tv_never);
				}
			};
			vipSkinDialog.setListener(new ConfirmListener() {
				@Override
				public void onConfirm() {
				}

				@Override
				public void onCancel() {
					// Persisted, so the isVipTipHidden check above fails on every later call and
					// the offer never returns.
					SessionManager.getInstance().saveVipTipHidden(
							currentActivity, true);
				}
			});
			// Not cancelable, so the dialog can only be left through one of its three buttons.
			vipSkinDialog.setCancelable(false);
			vipSkinDialog.show();
		}
	}

	/**
	 * Posts the payee fetch to a new Handler on the calling thread's looper, so it runs after the
	 * current event finishes. On success the payee list is written as JSON under a per-user key
	 * and the card-activated flag is raised. With channel "1" on the home tab, HomeFragment then
	 * reloads from that cache. Failures are ignored and leave the previous cache in place.
	 */
	private void loadTransferList() {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// A new nonce is made for each request, and the same value goes both to the
				// response handler and to requestTagged.
				final String nonce = CryptoUtil.generateKey();
				ServiceRequest request = new ServiceRequest(
						"transPayeeService/queryPayeeByNearestTime");
				HttpHelper.requestTagged(
						PathConfig.internalPath("channel/http.do"), request,
						new JsonResponseHandler<TransferList>(
								TransferList.class, nonce) {
							@Override
							public void onFailure(int statusCode,
									String errMessage) {

							}

							@Override
							public void onSuccess(TransferList transferlist) {
								List<TransferVo> list = transferlist.getLIST();
								// The key is suffixed with the user's mobile number, so caches for
								// different users on one device stay separate.
								String key = "TRANSFER_LIST"
										+ SessionManager.getInstance()
										.getUserInfo().getMOBILENO();
								if (transferlist == null) {
									SecurePrefs.putEncryptedString(key, "[]");
								} else {
									Gson gson = new Gson();
									String json = gson.toJson(list);
									SecurePrefs.putEncryptedString(key, json);
								}
								SessionManager.getInstance().setCardActivated(
										true);
								// The HomeFragment cast relies on onClick creating HomeFragment
								// for channel "1", which is the channel this condition requires.
								if (currentTab == 0
										&& homeFragment != null
										&& SessionManager.getInstance()
										.getChannelInfo(currentActivity)
										.equals("1")) {
									((HomeFragment) homeFragment)
											.loadTransferList();
								}
							}
						}, nonce);
			}
		});
	}

	/**
	 * Sends the message id stored for this mobile number as queryIndex. Any messages returned are
	 * added to the dynamic menu store, and the unread marker is refreshed on the home or mine tab,
	 * but only when that tab is the one showing. A null or empty list changes nothing.
	 */
	private void loadMessageList() {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				final String nonce = CryptoUtil.generateKey();
				ServiceRequest request = new ServiceRequest(
						"messageListService/queryMessageList");
				// The stored id is looked up by the mobile number from SessionManager, while
				// addMessage below is keyed by the user info's MOBILENO.
				String msgId = DynamicMenuManage
						.sharedDynamicMenuManage(currentActivity)
						.getMSGID(
								SessionManager.getInstance().getMobileNo(
										currentActivity));
				request.put("queryIndex", msgId);
				HttpHelper.requestTagged(
						PathConfig.internalPath("channel/http.do"), request,
						new JsonResponseHandler<MessageList>(MessageList.class,
								nonce) {
							@Override
							public void onFailure(int statusCode,
									String errMessage) {
							}

							@Override
							public void onSuccess(MessageList messagelist) {
								List<MessageVo> list = messagelist.getLIST();
								if (list != null && list.size() > 0) {
									DynamicMenuManage
											.sharedDynamicMenuManage(
													currentActivity)
											.addMessage(
													list,
													SessionManager.getInstance()
															.getUserInfo()
															.getMOBILENO());
									if (homeFragment != null && currentTab == 0) {
										// Channel "1" maps to HomeFragment and "2" to
										// VipHomeFragment, the same as in onClick. Channel "3"
										// holds a LargeHomeFragment, which falls to default here
										// and gets no marker update.
										switch (SessionManager.getInstance()
												.getChannelInfo(currentActivity)) {
										case "1":
											((HomeFragment) homeFragment)
													.updateUnreadDot();
											break;

										case "2":
											((VipHomeFragment) homeFragment)
													.refreshRedDot();
											break;

										default:
											break;
										}
									}
									// hasPermission chooses between VipMineFragment and
									// MineFragment, mirroring onClick; if the two disagree, the
									// cast fails.
									if (mineFragment != null && currentTab == 4) {
										if (SessionManager.getInstance()
												.hasPermission(currentActivity)) {
											((VipMineFragment) mineFragment)
													.updateUnreadMessageDot();
										} else {
											((MineFragment) mineFragment)
													.updateUnreadDot();
										}
									}
								}
							}
						}, nonce);
			}
		});
	}

	/**
	 * Fetches recommended finance products. A null or empty result caches "[]", so readers get
	 * valid JSON instead of an old list. The home card refreshes only when its module setting is
	 * on (default true) and the channel is "1". The manage-money fragment reloads whichever class
	 * it currently is.
	 */
	private void loadManageMoneyList() {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				final String nonce = CryptoUtil.generateKey();
				ServiceRequest request = new ServiceRequest(
						"financialService/queryFinanceListTJS");
				request.put("LCTJ", "");
				request.put("CLIENT_TYPE", "A");
				HttpHelper.requestTagged(
						PathConfig.internalPath("channel/http.do"), request,
						new JsonResponseHandler<ManageMoneyList>(
								ManageMoneyList.class, nonce) {
							@Override
							public void onFailure(int statusCode,
									String errMessage) {
							}

							@Override
							public void onSuccess(ManageMoneyList manageMoneylist) {
								// Unlike the other fetches, this one guards a null response object
								// before reading the list.
								List<ManageMoneyVo> list = manageMoneylist == null ? null
										: manageMoneylist.getDataList();
								if (list == null || list.size() == 0) {
									SecurePrefs.putEncryptedString(
											"NEW_MANAGE_MONEY_LIST", "[]");
								} else {
									Gson gson = new Gson();
									String json = gson.toJson(list);
									SecurePrefs.putEncryptedString(
											"NEW_MANAGE_MONEY_LIST", json);
								}
								// The flag is raised even when the list was empty; it records that
								// the cache has been written, not that it has content.
								SecurePrefs.putBoolean(
										"NEW_MANAGE_MONEY_FLAG_402", true);
								// 首页
								if (homeFragment != null
										&& SecurePrefs.getBoolean(
												"HOME_ADD_MODULE_MANAGE_MONEY",
												true)
										&& SessionManager.getInstance()
										.getChannelInfo(currentActivity)
										.equals("1")) {
									((HomeFragment) homeFragment)
											.refreshManageMoney();
								}
								// 理财
								if (manageMoneyFragment != null) {
									// The cast follows hasPermission, the same test onClick uses
									// to create the manage-money fragment.
									if (SessionManager.getInstance()
											.hasPermission(currentActivity)) {
										((VipManageMoneyFragment) manageMoneyFragment)
												.loadManageMoneyList();
									} else {
										((ManageMoneyFragment) manageMoneyFragment)
												.loadManageMoneyList();
									}
								}
							}
						}, nonce);
			}
		});
	}

	/**
	 * Fund counterpart of loadManageMoneyList. It caches the funds under NEW_FUND_LIST, raises
	 * NEW_FUND_FLAG_402, refreshes the home fund card under the same module and channel
	 * conditions, and asks the manage-money fragment to reload its fund list.
	 */
	private void loadFundList() {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				final String nonce = CryptoUtil.generateKey();
				ServiceRequest request = new ServiceRequest(
						"fundSelectService/queryFuncListTJS");
				request.put("JJTJ", "");
				request.put("CLIENT_TYPE", "A");
				HttpHelper.requestTagged(
						PathConfig.internalPath("channel/http.do"), request,
						new JsonResponseHandler<FundList>(FundList.class, nonce) {
							@Override
							public void onFailure(int statusCode,
									String errMessage) {

							}

							@Override
							public void onSuccess(FundList fundList) {
								List<FundVo> list = fundList.getDataList();
								if (list == null || list.size() == 0) {
									SecurePrefs.putEncryptedString(
											"NEW_FUND_LIST", "[]");
								} else {
									Gson gson = new Gson();
									String json = gson.toJson(list);
									SecurePrefs.putEncryptedString(
											"NEW_FUND_LIST", json);
								}
								// Set whether or not funds came back, so readers can tell that a
								// fetch has completed at least once.
								SecurePrefs.putBoolean("NEW_FUND_FLAG_402",
										true);
								// 首页
								if (homeFragment != null
										&& SecurePrefs.getBoolean(
												"HOME_ADD_MODULE_FUND", true)
										&& SessionManager.getInstance()
										.getChannelInfo(currentActivity)
										.equals("1")) {
									((HomeFragment) homeFragment).refreshFund();
								}
								// 理财
								if (manageMoneyFragment != null) {
									// As for products, hasPermission decides which concrete
									// manage-money class receives loadFundList.
									if (SessionManager.getInstance()
											.hasPermission(currentActivity)) {
										((VipManageMoneyFragment) manageMoneyFragment)
												.loadFundList();
									} else {
										((ManageMoneyFragment) manageMoneyFragment)
												.loadFundList();
									}
								}
							}
						}, nonce);
			}
		});
	}

	/**
	 * Fetches the user's followed items. Two keys suffixed with the mobile number hold the count
	 * and the JSON list. A null response, a zero total or an empty list resets them to "0" and
	 * "[]". When no mobile number is known, nothing is stored and no finish event is posted. A
	 * failure raises the credit tip flag and still posts the finish event.
	 */
	private void loadMyFocusList() {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				final String nonce = CryptoUtil.generateKey();
				ServiceRequest request = new ServiceRequest(
						"fundSelectService/queryAttentionListFund");
				request.put("ADD_TYP", "0");
				request.put("APP_TYPE", AppConfig.SHARED_PREFS_NAME);
				request.put("CLIENT_TYPE", "A");
				// CUST_NO is added only when user info exists; without it the request goes out
				// without that field.
				if (SessionManager.getInstance().getUserInfo() != null) {
					request.put("CUST_NO", SessionManager.getInstance()
							.getUserInfo().getCUST_NO());
				}
				HttpHelper.requestTagged(
						PathConfig.internalPath("channel/http.do"), request,
						new JsonResponseHandler<MyFocusList>(MyFocusList.class,
								nonce) {
							@Override
							public void onFailure(int statusCode,
									String errMessage) {
								SessionManager.getInstance().setCreditTipShown(
										true);
								EventPoster.postGetMyFocusDataFinish();
							}

							@Override
							public void onSuccess(MyFocusList list) {
								String keyCount = "MY_FOCUS_COUNT"
										+ SessionManager.getInstance()
										.getMobileNo(currentActivity);
								String key = "MY_FOCUS_DATA"
										+ SessionManager.getInstance()
										.getMobileNo(currentActivity);
								if (!StringUtils2.isEmpty(SessionManager.getInstance()
										.getMobileNo(currentActivity))) {
									// A null response is written as an empty cache, so
									// refreshMyFocusFunds later finds "[]" and skips its detail
									// request.
									if (list == null) {
										SecurePrefs.putEncryptedString(
												keyCount, "0");
										SecurePrefs.putEncryptedString(key,
												"[]");
									} else {
										String count = list.getToatl();
										List<MyFocusVo> focusList = list
												.getLIST();
										// parseIntSafe turns a blank or non-numeric total into 0.
										// For example, a total of "" or "abc" clears the cache
										// just as an empty list does, even if items were returned.
										if (parseIntSafe(count) == 0
												|| focusList == null
												|| focusList.size() == 0) {
											SecurePrefs.putEncryptedString(
													keyCount, "0");
											SecurePrefs.putEncryptedString(key,
													"[]");
										} else {
											Gson gson = new Gson();
											String json = gson.toJson(focusList);
											// 保存收藏个数
											SecurePrefs
													.putEncryptedString(
															keyCount, count);
											// 保存我的收藏
											SecurePrefs
													.putEncryptedString(key,
															json);
										}
									}
									// This flag also enables refreshMyFocusFunds, which initData
									// calls on later launches.
									SecurePrefs.putBoolean(
											"NEW_MY_FOCUS_FLAG_402", true);
									// 理财
									if (manageMoneyFragment != null) {
										if (SessionManager.getInstance()
												.hasPermission(currentActivity)) {
											((VipManageMoneyFragment) manageMoneyFragment)
													.loadMyFocus();
										} else {
											((ManageMoneyFragment) manageMoneyFragment)
													.loadMyFocus();
										}
									}

									// Posted only after the cache is written and the fragment is
									// told to reload, so subscribers read fresh data.
									EventPoster.postGetMyFocusDataFinish();
								}
							}
						}, nonce);
			}
		});
	}

	/**
	 * Asks the server for a URL and puts it into the caller's bundle as URL, overwriting the URL
	 * the caller set, then starts the caller's intent. On failure nothing opens, so the menu tap
	 * has no visible result.
	 */
	private void launchWithCustParam(final Intent intent, final Bundle bundle) {
		ServiceRequest request = new ServiceRequest(
				"twoBarcodesNewService/executeSendCustPram");
		final String nonce = CryptoUtil.generateKey();
		HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"),
				request, new JsonResponseHandler<ScoreSignInVo>(
						ScoreSignInVo.class, nonce) {
					@Override
					public void onFailure(int statusCode, String errMessage) {
					}

					@Override
					public void onSuccess(ScoreSignInVo scoreSignInVo) {
						String url = scoreSignInVo.getResult();
						// Any IS_TITLE_SHOW or menu fields the caller already put into the bundle
						// are kept; only URL is replaced.
						bundle.putString("URL", url);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}, nonce);
	}

	/**
	 * Keeps the tab bar in step with channel info. If the channel changed since lastUserType, it
	 * stores the new value, sets the gesture flag from isFromSetting, lets a pending signature
	 * choose the tab, and reselects; icons are rebuilt only when channel "2" is being left or
	 * entered. If the channel is unchanged, only a pending signature acts: it sets the gesture
	 * flag and selects that tab.
	 */
	private void refreshTabs(boolean isFromSetting) {
		if (!lastUserType.equals(SessionManager.getInstance().getChannelInfo(
				currentActivity))) {
			// The previous channel is saved before it is overwritten, because the branch below
			// needs to know whether channel "2" is being left.
			String lastLastUserType = lastUserType;
			lastUserType = SessionManager.getInstance().getChannelInfo(
					currentActivity);
			SessionManager.getInstance().setGestureEnabled(isFromSetting);
			// Signatures "1" to "4" select the tab with that index, and any other non-empty value
			// selects home. For example, "3" gives tab 3 and "9" gives tab 0. The signature is
			// cleared afterwards, so the jump happens once.
			if (!StringUtils2.isEmpty(SessionManager.getInstance().getSignature())) {
				switch (SessionManager.getInstance().getSignature()) {
				case "1":
					currentTab = 1;
					break;
				case "2":
					currentTab = 2;
					break;
				case "3":
					currentTab = 3;
					break;
				case "4":
					currentTab = 4;
					break;

				default:
					currentTab = 0;
					break;
				}
				SessionManager.getInstance().setSignature("");
			}
			// Leaving channel "2": the icon set is rebuilt and the tab is clicked plainly, with no
			// title restyling.
			if (lastLastUserType.equals("2")) {
				updateTabIcons();
				selectCurrentTab();
			} else {
				// Entering channel "2": the icons are rebuilt and selectTabWithRefresh restyles
				// the target fragment's title before clicking.
				if (SessionManager.getInstance().getChannelInfo(currentActivity)
						.equals("2")) {
					updateTabIcons();
					selectTabWithRefresh();
				} else {
					selectCurrentTab();
				}
			}
		} else {
			// Same channel: without a pending signature nothing happens, so ordinary resumes keep
			// the current tab as it is.
			if (!StringUtils2.isEmpty(SessionManager.getInstance().getSignature())) {
				SessionManager.getInstance().setGestureEnabled(true);
				switch (SessionManager.getInstance().getSignature()) {
				case "1":
					currentTab = 1;
					break;
				case "2":
					currentTab = 2;
					break;
				case "3":
					currentTab = 3;
					break;
				case "4":
					currentTab = 4;
					break;

				default:
					currentTab = 0;
					break;
				}
				SessionManager.getInstance().setSignature("");
				selectCurrentTab();
			}
		}
	}

	/**
	 * Second stage of handleMenuItem, for native actions matched by menu name or id. It repeats
	 * the login gate, warns and stops when offline, may open the device-binding page, and then,
	 * unless the URL is blacklisted, opens a web page, the calendar, online service or the dialer.
	 * Names and ids with no match do nothing.
	 */
	private void dispatchMenuAction(DynamicMenuVo menuVo) {
		Bundle bundle = new Bundle();
		if (menuVo.getIsNeedLogin().equals("Y")
				&& !SessionManager.getInstance().isSessionValid()) {
			onAction();
			SessionManager.getInstance().setDynamicMenu(menuVo);
		} else {
			// 无网络 检测网络链接
			if (!NetworkChecker.isNetworkConnected(currentActivity,
					currentActivity, true)) {
				showWarning("网络异常，请检查网络连接");
			} else {
				// When called from handleMenuItem, these two binding-page checks have already
				// failed there, so on that path they never fire. Unlike handleMenuItem, there is
				// no else here, so after a binding page the menu's own action still runs.
				if (!SessionManager.getInstance().isAutoLogin()
						&& (menuVo.getIsNeedLogin().equals("Y") && !SessionManager
						.getInstance().isInitialized())) {
					bundle.putString("URL",
							"page/more/equipment_pinless/equipment_pinless2.html");
					Intent intent = new Intent(currentActivity,
							WebViewActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (!SessionManager.getInstance().isAutoLogin()
						&& menuVo.getIsNeedLogin().equals("Y")
						&& !(StringUtils2.isEmpty(SessionManager.getInstance()
						.getUserInfo().getBIND_STATUS()))
						&& "0".equals(SessionManager.getInstance()
						.getUserInfo().getBIND_STATUS())) {
					bundle.putString("URL",
							"page/more/equipment_pinless/equipment_pinless2.html");
					Intent intent = new Intent(currentActivity,
							WebViewActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				// The blacklist test uses the trimmed menu URL, even for the branches below that
				// open no URL at all.
				if (!DialogHelper.isBlacklisted(menuVo.getMenuUrl().trim())) {
					if (menuVo.getMenuName().equals("邮乐商城")) {
						Intent intent = new Intent(currentActivity,
								WebViewActivity.class);
						bundle.putString("URL", menuVo.getMenuUrl());
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (menuVo.getMenuName().equals("个人日历")) {
						startActivity(new Intent(currentActivity,
								CalendarActivity.class));
					} else if (menuVo.getMenuName().equals("邮乐特卖")) {
						Intent intent = new Intent(currentActivity,
								WebViewActivity.class);
						bundle.putString("URL", menuVo.getMenuUrl());
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (menuVo.getMenuId().equals("440201")) { // 在线客服
						// 1000 ms debounce on the shared timestamps. A second tap within a second
						// is swallowed but still moves lastClickTime forward, so steady rapid
						// tapping stays ignored until the taps pause.
						clickTime = System.currentTimeMillis();
						if (clickTime - lastClickTime < 1000) {
							lastClickTime = clickTime;
						} else {
							lastClickTime = clickTime;
							openOnlineService("https://service.example:8080/onlineService/pages/phone/index.html");
						}
					} else if (menuVo.getMenuId().equals("440202")) { // 联系我们
						// On API 23 and later without the call permission, it asks with
						// REQUEST_CODE_2052 and passes the number as extra data; that branch of
						// onActivityResult dials the EXTRA_DATA value when resultCode is 0. Older
						// versions, or a granted permission, dial at once.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
								&& !checkPermissions(new String[] { "android.permission.CALL_PHONE" })) {
							askPermissionsWithExtra(
									AppConfig.REQUEST_CODE_2052, "55501",
									new String[] { "android.permission.CALL_PHONE" });
						} else {
							DeviceInfo.dialPhone(currentActivity, "55501");
						}
					}
				} else {
					DialogHelper.showWarning(currentActivity, "您没有访问权限！");
				}
			}
		}
	}

	/**
	 * Returns 0 for input StringUtils2 treats as empty and for anything Integer.parseInt rejects.
	 * For example, "12" gives 12, while "1x" and "99999999999" (too large for int) give 0.
	 */
	private int parseIntSafe(String s) {
		int result = 0;
		if (!StringUtils2.isEmpty(s)) {
			try {
				result = Integer.parseInt(s);
			} catch (NumberFormatException e) {
			}
		}
		return result;
	}

	/**
	 * Uses one shared dialog, so a second call before dismissal replaces the message instead of
	 * stacking dialogs, and only the latest warning is visible.
	 */
	private void showWarning(String message) {
		if (messageDialog == null) {
			messageDialog = new MessageDialog2(currentActivity);
		}
		messageDialog.setTitleText("温馨提示");
		messageDialog.setMessage(message);
		messageDialog.setButtonText("确 定");
		messageDialog.show();
		// The confirm listener is set again on every call, after show(); it only dismisses the
		// shared dialog.
		messageDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {

			@Override
			public void onConfirm() {
				messageDialog.dismiss();

			}
		});
	}

	/**
	 * Re-checks the button for currentTab without clicking it. It is used after a debounced or
	 * refused tap so the radio group matches the fragment actually shown. Any other value leaves
	 * the group untouched.
	 */
	private void checkCurrentTab() {
		switch (currentTab) {
		case 0:
			homeTab.setChecked(true);
			break;
		case 1:
			manageMoneyTab.setChecked(true);
			break;
		case 2:
			creditCardTab.setChecked(true);
			break;
		case 3:
			lifeTab.setChecked(true);
			break;
		case 4:
			mineTab.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the top drawable and the text color selector on all five buttons, choosing the
	 * permission resource set or the standard one. initData and refreshTabs call it, so icons
	 * change only at start-up or on a channel "2" transition.
	 */
	private void updateTabIcons() {
		if (SessionManager.getInstance().hasPermission(currentActivity)) {
			Drawable homeTabDrawable = ResourcesCompat
					.getDrawable(getResources(),
							R.drawable.vip_main_tab_home_selector, null);
			homeTab.setCompoundDrawablesWithIntrinsicBounds(null,
					homeTabDrawable, null, null);
			homeTab.setTextColor(ResourcesCompat.getColorStateList(
					getResources(), R.color.vip_main_tab_text_color_selector,
					null));
			Drawable manageMoneyTabDrawable = ResourcesCompat
					.getDrawable(getResources(),
							R.drawable.vip_main_tab_invest_selector, null);
			manageMoneyTab.setCompoundDrawablesWithIntrinsicBounds(null,
					manageMoneyTabDrawable, null, null);
			manageMoneyTab.setTextColor(ResourcesCompat.getColorStateList(
					getResources(), R.color.vip_main_tab_text_color_selector,
					null));
			Drawable creditCardTabDrawable = ResourcesCompat
					.getDrawable(getResources(),
							R.drawable.vip_main_tab_credit_card_selector, null);
			creditCardTab.setCompoundDrawablesWithIntrinsicBounds(null,
					creditCardTabDrawable, null, null);
			creditCardTab.setTextColor(ResourcesCompat.getColorStateList(
					getResources(), R.color.vip_main_tab_text_color_selector,
					null));
			Drawable lifeTabDrawable = ResourcesCompat.getDrawable(
					getResources(), R.drawable.vip_main_tab_life_selector, null);
			lifeTab.setCompoundDrawablesWithIntrinsicBounds(null,
					lifeTabDrawable, null, null);
			lifeTab.setTextColor(ResourcesCompat.getColorStateList(
					getResources(), R.color.vip_main_tab_text_color_selector,
					null));
			Drawable mineTabDrawable = ResourcesCompat.getDrawable(
					getResources(), R.drawable.vip_main_tab_mine_selector, null);
			mineTab.setCompoundDrawablesWithIntrinsicBounds(null,
					mineTabDrawable, null, null);
			mineTab.setTextColor(ResourcesCompat.getColorStateList(
					getResources(), R.color.vip_main_tab_text_color_selector,
					null));
		} else {
			Drawable homeTabDrawable = ResourcesCompat.getDrawable(
					getResources(), R.drawable.main_tab_home_selector, null);
			homeTab.setCompoundDrawablesWithIntrinsicBounds(null,
					homeTabDrawable, null, null);
			homeTab.setTextColor(ResourcesCompat.getColorStateList(
					getResources(), R.color.main_tab_text_color_selector, null));
			Drawable manageMoneyTabDrawable = ResourcesCompat.getDrawable(
					getResources(), R.drawable.main_tab_invest_selector, null);
			manageMoneyTab.setCompoundDrawablesWithIntrinsicBounds(null,
					manageMoneyTabDrawable, null, null);
			manageMoneyTab.setTextColor(ResourcesCompat.getColorStateList(
					getResources(), R.color.main_tab_text_color_selector, null));
			Drawable creditCardTabDrawable = ResourcesCompat
					.getDrawable(getResources(),
							R.drawable.main_tab_credit_card_selector, null);
			creditCardTab.setCompoundDrawablesWithIntrinsicBounds(null,
					creditCardTabDrawable, null, null);
			creditCardTab.setTextColor(ResourcesCompat.getColorStateList(
					getResources(), R.color.main_tab_text_color_selector, null));
			Drawable lifeTabDrawable = ResourcesCompat.getDrawable(
					getResources(), R.drawable.main_tab_life_selector, null);
			lifeTab.setCompoundDrawablesWithIntrinsicBounds(null,
					lifeTabDrawable, null, null);
			lifeTab.setTextColor(ResourcesCompat.getColorStateList(
					getResources(), R.color.main_tab_text_color_selector, null));
			Drawable mineTabDrawable = ResourcesCompat.getDrawable(
					getResources(), R.drawable.main_tab_mine_selector, null);
			mineTab.setCompoundDrawablesWithIntrinsicBounds(null,
					mineTabDrawable, null, null);
			mineTab.setTextColor(ResourcesCompat.getColorStateList(
					getResources(), R.color.main_tab_text_color_selector, null));
		}
	}

	/**
	 * Restyles the title of the target fragment when it is the standard class, then clicks the
	 * tab. The click goes through onClick, which may replace that fragment with a different class,
	 * so the styling applies only when the instance is kept.
	 */
	private void selectTabWithRefresh() {
		// The risk-checked flag forces the mine tab, overriding any tab a signature chose.
		if (SessionManager.getInstance().isRiskChecked()) {
			currentTab = 4;
		}
		switch (currentTab) {
		case 0:
			if (homeFragment instanceof HomeFragment) {
				((HomeFragment) homeFragment).setVipTitleBackground();
			} else if (homeFragment instanceof LargeHomeFragment) {
				((LargeHomeFragment) homeFragment).applyVipTitleStyle();
			}
			homeTab.performClick();
			break;
		case 1:
			if (manageMoneyFragment instanceof ManageMoneyFragment) {
				((ManageMoneyFragment) manageMoneyFragment).setVipTitleBackground();
			}
			manageMoneyTab.performClick();
			break;
		case 2:
			if (creditCardFragment instanceof CreditCardFragment) {
				((CreditCardFragment) creditCardFragment).applyVipTitleStyle();
			}
			creditCardTab.performClick();
			break;
		case 3:
			if (lifeFragment instanceof LifeFragment) {
				((LifeFragment) lifeFragment).setTitleBackground();
			}
			lifeTab.performClick();
			break;
		case 4:
			if (mineFragment instanceof MineFragment) {
				((MineFragment) mineFragment).setVipTitleBackground();
			}
			mineTab.performClick();
			break;
		default:
			if (homeFragment instanceof HomeFragment) {
				((HomeFragment) homeFragment).setVipTitleBackground();
			} else if (homeFragment instanceof LargeHomeFragment) {
				((LargeHomeFragment) homeFragment).applyVipTitleStyle();
			}
			homeTab.performClick();
			break;
		}
	}

	/**
	 * Clicks the button for currentTab, defaulting to home. Because performClick goes through
	 * onClick, the 200 ms debounce applies, and a call right after another tap only re-checks the
	 * button.
	 */
	private void selectCurrentTab() {
		// Risk-checked forces tab 4; without a valid session, onClick then sends the user to login
		// again.
		if (SessionManager.getInstance().isRiskChecked()) {
			currentTab = 4;
		}
		switch (currentTab) {
		case 0:
			homeTab.performClick();
			break;
		case 1:
			manageMoneyTab.performClick();
			break;
		case 2:
			creditCardTab.performClick();
			break;
		case 3:
			lifeTab.performClick();
			break;
		case 4:
			mineTab.performClick();
			break;
		default:
			homeTab.performClick();
			break;
		}
	}

	/**
	 * Replaces the public handler; the default one ignores every message.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Login gate for leaf menus. Without a valid session, it opens login and parks the menu for
	 * replay. Otherwise, with no auto login and a login-required menu, an uninitialised session or
	 * a BIND_STATUS of "0" opens the binding page. Only when none of these apply does
	 * dispatchMenuAction run.
	 */
	protected void handleMenuItem(DynamicMenuVo menuVo) {
		Bundle bundle = new Bundle();
		if (menuVo.getIsNeedLogin().equals("Y")
				&& !SessionManager.getInstance().isSessionValid()) {
			onAction();
			SessionManager.getInstance().setDynamicMenu(menuVo);
		}
		else {
			// The BIND_STATUS test below reads getUserInfo without a null check; it is reached
			// only after a valid session was confirmed above.
			if (!SessionManager.getInstance().isAutoLogin()
					&& (menuVo.getIsNeedLogin().equals("Y") && !SessionManager
					.getInstance().isInitialized())) {
				bundle.putString("URL",
						"page/more/equipment_pinless/equipment_pinless2.html");
				Intent intent = new Intent(currentActivity,
						WebViewActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (!SessionManager.getInstance().isAutoLogin()
					&& menuVo.getIsNeedLogin().equals("Y")
					&& !(StringUtils2.isEmpty(SessionManager.getInstance()
					.getUserInfo().getBIND_STATUS()))
					&& "0".equals(SessionManager.getInstance().getUserInfo()
					.getBIND_STATUS())) {
				bundle.putString("URL",
						"page/more/equipment_pinless/equipment_pinless2.html");
				Intent intent = new Intent(currentActivity,
						WebViewActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				dispatchMenuAction(menuVo);
			}

		}
	}

	/**
	 * Hands each incoming message, together with the currently focused view, to the screenshot
	 * manager.
	 */
	@Override
	protected void onMessageReceived(String message) {
		ScreenShotManager.getInstance().handleScreenShot(currentActivity,
				MainActivity.this.getCurrentFocus(), message);
	}

	/**
	 * Main router for a dynamic menu. It records the entry as recently used, then checks fixed ids
	 * for native screens and the scanner. Otherwise it dispatches on getFuncDoWay: null opens the
	 * URL in a web view, "N" opens children as a sub-menu fragment or passes leaves to
	 * handleMenuItem, and "H" opens a web page after login, network and blacklist checks. Any
	 * other FuncDoWay value does nothing.
	 */
	public void openMenu(DynamicMenuVo menuVo, YTBaseFragment fragment) {
		DynamicMenuManage.sharedDynamicMenuManage(currentActivity)
				.addRecentUsedMenu(menuVo);
		// The recent-menu record is written before any check, so even entries later refused by
		// login or the blacklist are recorded.
		if (!StringUtils2.isEmpty(menuVo.getMenuId())
				&& menuVo.getMenuId().equals("999900")) {
			Intent intent = new Intent(currentActivity, EnterpriseActivity.class);
			startActivity(intent);
		} else if (!StringUtils2.isEmpty(menuVo.getMenuId())
				&& menuVo.getMenuId().equals("999901")) {
			Intent intent = new Intent(currentActivity, SaleActivity.class);
			startActivity(intent);
		} else if (!StringUtils2.isEmpty(menuVo.getMenuId())
				&& menuVo.getMenuId().equals("999902")) {
			Intent intent = new Intent(currentActivity, NewSaleActivity.class);
			startActivity(intent);
		} else if (!StringUtils2.isEmpty(menuVo.getMenuId())
				&& menuVo.getMenuId().equals("999903")) {// 扫一扫
			// Before API 23 the camera is probed directly and a warning is shown if it is
			// unusable. On API 23 and later the runtime permission is checked instead.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
					&& !DeviceInfo.isCameraUsable()) {
				showWarning("请您先开启相机权限");
			} else {
				// Without the permission, this call only requests it and the scanner is not
				// started.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
						&& !checkPermissions(new String[] { "android.permission.CAMERA" })) {
					askPermissionsDefault(new String[] { "android.permission.CAMERA" });
				} else {
					// The scan outcome is handled in the last branch of onActivityResult, which
					// tests resultCode and the scan_result extra.
					Intent intent = new Intent(currentActivity,
							CaptureActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("appType", AppConfig.SHARED_PREFS_NAME);
					intent.putExtras(bundle);
					startActivityForResult(intent,
							AppConfig.REQUEST_CODE_291);
				}
			}
		}
		else if (menuVo.getFuncDoWay() == null) {
			if (!StringUtils2.isEmpty(menuVo.getMenuUrl())) {
				Intent intent = new Intent(currentActivity,
						WebViewActivity.class);
				Bundle bundle = new Bundle();
				// Binding page when auto login is off, the menu needs login, and either the
				// session is uninitialised or BIND_STATUS is "0". Otherwise the menu name,
				// description and id go along with the URL.
				if (!SessionManager.getInstance().isAutoLogin()
						&& menuVo.getIsNeedLogin() != null
						&& menuVo.getIsNeedLogin().equals("Y")
						&& !SessionManager.getInstance().isInitialized()) {
					bundle.putString("URL",
							"page/more/equipment_pinless/equipment_pinless2.html");
				} else if (!SessionManager.getInstance().isAutoLogin()
						&& menuVo.getIsNeedLogin() != null
						&& menuVo.getIsNeedLogin().equals("Y")
						&& SessionManager.getInstance().getUserInfo() != null
						&& SessionManager.getInstance().getUserInfo()
						.getBIND_STATUS() != null
						&& !(StringUtils2.isEmpty(SessionManager.getInstance()
						.getUserInfo().getBIND_STATUS()))
						&& SessionManager.getInstance().getUserInfo()
						.getBIND_STATUS().equals("0")) {
					bundle.putString("URL",
							"page/more/equipment_pinless/equipment_pinless2.html");
				} else {
					bundle.putString("MENU_NAME", menuVo.getMenuName());
					bundle.putString("MENU_DESC", menuVo.getMenuDesc());
					bundle.putString("MENU_ID", menuVo.getMenuId());
					// The menu matched by this name gets a first-time flag appended with "?". For
					// example, "x.html" becomes "x.html?isFirstTime=true".
					if (menuVo.getMenuName() != null
							&& menuVo.getMenuName().equals("云闪付")) {
						bundle.putString(
								"URL",
								menuVo.getMenuUrl().trim()
										+ "?isFirstTime=true");
					} else {
						bundle.putString("URL", menuVo.getMenuUrl().trim());
					}

				}

				// External links are http URLs outside both configured directories. They are
				// logged with code 100701 and uploaded at once. Their title bar shows only when
				// the URL contains psbc_title=true. Internal URLs get no IS_TITLE_SHOW entry at
				// all.
				if (menuVo.getMenuUrl().startsWith("http")
						&& !menuVo.getMenuUrl().startsWith(
						PathConfig.getExternalDir())
						&& !menuVo.getMenuUrl().startsWith(
						PathConfig.getInternalDir())) {
					UserLog.addLog(currentActivity, 100701, "", 0, 0,
							menuVo.getMenuUrl()); // 外部链接访问
					UserLog.uploadLogs(currentActivity);
					if (menuVo.getMenuUrl().contains("psbc_title=true")) {
						bundle.putBoolean("IS_TITLE_SHOW", true);
					} else if (menuVo.getMenuUrl().contains("psbc_title=false")) {
						bundle.putBoolean("IS_TITLE_SHOW", false);
					} else {
						bundle.putBoolean("IS_TITLE_SHOW", false);
					}
				}
				// The blacklist is checked after the log upload, so refused external links are
				// still logged.
				if (DialogHelper.isBlacklisted(menuVo.getMenuUrl().trim())) {
					DialogHelper.showWarning(currentActivity, "您没有访问权限！");
				} else {
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}

		} else if (menuVo.getFuncDoWay().equals("N")) {
			// For "N", HasChild decides between a sub-menu and handleMenuItem; HasChild is read
			// without a null check.
			if (menuVo.getHasChild().equals("Y")) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("keyParentMenu", menuVo);
				// Id "45" opens a fixed web page instead of a sub-menu.
				if (!StringUtils2.isEmpty(menuVo.getMenuId())
						&& menuVo.getMenuId().equals("45")) {
					openWebPage("page/soldierCard/soldierCard_main.html?index=1");
				} else {
					// With a host fragment, the sub-menu is pushed from that fragment. From
					// resumeCurrentFragment the host is null, so the sub-menu replaces the
					// container content directly.
					if (fragment != null) {
						fragment.startFragment(SubMenuFragment.class, bundle);
					} else {
						SubMenuFragment secondMenuFragment = new SubMenuFragment();
						secondMenuFragment.setArguments(bundle);
						showFragmentInContainer(secondMenuFragment, false, false);
					}
				}
			} else {
				handleMenuItem(menuVo);
			}
		} else if (menuVo.getFuncDoWay().equals("H")) {
			// Unlike the null-way branch, an "H" menu with an empty URL is ignored before any
			// login check.
			if (!StringUtils2.isEmpty(menuVo.getMenuUrl())) {
				Bundle bundle = new Bundle();
				// A login-required menu without a valid session is parked, then login opens;
				// nothing else runs.
				if (menuVo.getIsNeedLogin().equals("Y")
						&& !SessionManager.getInstance().isSessionValid()) {
					SessionManager.getInstance().setDynamicMenu(menuVo);
					onAction();
				}
				else {
					// Menus with these two names skip the network check. All others stop with a
					// warning when offline, before any bundle is built.
					if (!menuVo.getMenuName().equals("短信服务")
							&& !menuVo.getMenuName().equals("联系我们")) {
						if (!NetworkChecker.isNetworkConnected(
								currentActivity, currentActivity, true)) {
							showWarning("网络异常，请检查网络连接");
							return;
						}
					}

					// Binding-page cases are the same as in the null-way branch, but BIND_STATUS
					// is read without null checks; the session is valid at this point.
					if (!SessionManager.getInstance().isAutoLogin()
							&& (menuVo.getIsNeedLogin().equals("Y") && !SessionManager
							.getInstance().isInitialized())) {
						bundle.putString("URL",
								"page/more/equipment_pinless/equipment_pinless2.html");
					} else if (!SessionManager.getInstance().isAutoLogin()
							&& menuVo.getIsNeedLogin().equals("Y")
							&& !(StringUtils2.isEmpty(SessionManager.getInstance()
							.getUserInfo().getBIND_STATUS()))
							&& "0".equals(SessionManager.getInstance()
							.getUserInfo().getBIND_STATUS())) {
						bundle.putString("URL",
								"page/more/equipment_pinless/equipment_pinless2.html");
					} else {
						bundle.putString("MENU_NAME", menuVo.getMenuName());
						bundle.putString("MENU_DESC", menuVo.getMenuDesc());
						bundle.putString("MENU_ID", menuVo.getMenuId());
						if (menuVo.getMenuName().equals("云闪付")) {
							bundle.putString(
									"URL",
									menuVo.getMenuUrl().trim()
											+ "?isFirstTime=true");
						} else {
							bundle.putString("URL", menuVo.getMenuUrl().trim());
						}
					}
					// A blacklisted URL shows the access warning and starts nothing, not even the
					// binding page chosen above.
					if (!DialogHelper.isBlacklisted(menuVo.getMenuUrl().trim())) {
						Intent intent = new Intent(currentActivity,
								WebViewActivity.class);
						if (menuVo.getMenuUrl().startsWith("http")
								&& !menuVo.getMenuUrl().startsWith(
								PathConfig.getExternalDir())
								&& !menuVo.getMenuUrl().startsWith(
								PathConfig.getInternalDir())) {
							UserLog.addLog(currentActivity, 100701, "", 0, 0,
									menuVo.getMenuUrl()); // 外部链接访问
							UserLog.uploadLogs(currentActivity);
							if (menuVo.getMenuUrl().contains("psbc_title=true")) {
								bundle.putBoolean("IS_TITLE_SHOW", true);
							} else if (menuVo.getMenuUrl().contains(
									"psbc_title=false")) {
								bundle.putBoolean("IS_TITLE_SHOW", false);
							} else {
								bundle.putBoolean("IS_TITLE_SHOW", false);
							}
						}
						// Id "4322" needs a URL from the server, so the start waits for
						// launchWithCustParam's callback, which overwrites the URL set above.
						if (menuVo.getMenuId().equals("4322")) {
							launchWithCustParam(intent, bundle);
						} else {
							intent.putExtras(bundle);
							startActivity(intent);
						}
					} else {
						DialogHelper
								.showWarning(currentActivity, "您没有访问权限！");
					}
				}
			}
		}
	}

	/** 打开网页 */
	public void openWebPage(String url) {
		// The title bar shows only when the URL contains psbc_title=true; both other cases store
		// false. The page is started through currentActivity rather than this.
		Bundle bundle = new Bundle();
		bundle.putString("URL", url);
		if (url.contains("psbc_title=true")) {
			bundle.putBoolean("IS_TITLE_SHOW", true);
		} else if (url.contains("psbc_title=false")) {
			bundle.putBoolean("IS_TITLE_SHOW", false);
		} else {
			bundle.putBoolean("IS_TITLE_SHOW", false);
		}
		Intent intent = new Intent(currentActivity, WebViewActivity.class);
		intent.putExtras(bundle);
		currentActivity.startActivity(intent);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.main;
	}

	/**
	 * Looks the id up in the dynamic menu store with the fixed type argument "109". Nothing
	 * happens when no entry is found.
	 */
	public void openMenuById(String menuId, YTBaseFragment fragment) {
		DynamicMenuVo menuVo = DynamicMenuManage.sharedDynamicMenuManage(
				currentActivity).getMenuById(menuId, "109");
		if (menuVo != null) {
			openMenu(menuVo, fragment);
		}
	}

	/**
	 * initView calls this with false, so the tabs stay disabled until some caller passes true.
	 */
	public void setTabsEnabled(boolean enable) {
		homeTab.setEnabled(enable);
		manageMoneyTab.setEnabled(enable);
		creditCardTab.setEnabled(enable);
		lifeTab.setEnabled(enable);
		mineTab.setEnabled(enable);
	}

	/**
	 * Lighter variant of openMenu, used by onActivityResult. It writes no recent-menu record, has
	 * no fixed-id screens and no auto-login tests. Children open in SubMenuActivity instead of a
	 * fragment, and "H" menus that need login go straight to LoginActivity after parking the menu.
	 */
	public void openMenuItem(DynamicMenuVo menuVo) {
		if (menuVo.getFuncDoWay() == null) {
			if (!StringUtils2.isEmpty(menuVo.getMenuUrl())) {
				Intent intent = new Intent(MainActivity.this,
						WebViewActivity.class);
				Bundle bundle = new Bundle();
				if (menuVo.getIsNeedLogin() != null
						&& menuVo.getIsNeedLogin().equals("Y")
						&& !SessionManager.getInstance().isInitialized()) {
					bundle.putString("URL",
							"page/more/equipment_pinless/equipment_pinless2.html");
				} else if (menuVo.getIsNeedLogin() != null
						&& menuVo.getIsNeedLogin().equals("Y")
						&& !(StringUtils2.isEmpty(SessionManager.getInstance()
						.getUserInfo().getBIND_STATUS()))
						&& "0".equals(SessionManager.getInstance().getUserInfo()
						.getBIND_STATUS())) {
					bundle.putString("URL",
							"page/more/equipment_pinless/equipment_pinless2.html");
				} else {
					bundle.putString("MENU_NAME", menuVo.getMenuName());
					bundle.putString("MENU_DESC", menuVo.getMenuDesc());
					bundle.putString("MENU_ID", menuVo.getMenuId());
					if (menuVo.getMenuName() != null
							&& menuVo.getMenuName().equals("云闪付")) {
						bundle.putString(
								"URL",
								menuVo.getMenuUrl().trim()
										+ "?isFirstTime=true");
					} else {
						bundle.putString("URL", menuVo.getMenuUrl().trim());
					}

				}

				if (menuVo.getMenuUrl().startsWith("http")
						&& !menuVo.getMenuUrl().startsWith(
						PathConfig.getExternalDir())
						&& !menuVo.getMenuUrl().startsWith(
						PathConfig.getInternalDir())) {
					UserLog.addLog(currentActivity, 100701, "", 0, 0,
							menuVo.getMenuUrl()); // 外部链接访问
					UserLog.uploadLogs(currentActivity);
					if (menuVo.getMenuUrl().contains("psbc_title=true")) {
						bundle.putBoolean("IS_TITLE_SHOW", true);
					} else if (menuVo.getMenuUrl().contains("psbc_title=false")) {
						bundle.putBoolean("IS_TITLE_SHOW", false);
					} else {
						bundle.putBoolean("IS_TITLE_SHOW", false);
					}
				}
				if (DialogHelper.isBlacklisted(menuVo.getMenuUrl().trim())) {
					DialogHelper.showWarning(currentActivity, "您没有访问权限！");
				} else {
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}

		} else if (menuVo.getFuncDoWay().equals("N")) {
			// menuVo comes from getMenuById in onActivityResult and is dereferenced here without a
			// null check.
			if (menuVo.getHasChild().equals("Y")) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("keyParentMenu", menuVo);
				// MENU_TYPE "106" travels with the parent menu to SubMenuActivity.
				bundle.putString("MENU_TYPE", "106");
				Intent intent = new Intent(this, SubMenuActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				handleMenuItem(menuVo);
			}
		} else if (menuVo.getFuncDoWay().equals("H")) {

			if (!StringUtils2.isEmpty(menuVo.getMenuUrl())) {
				Bundle bundle = new Bundle();
				// Unlike openMenu, the menu is parked before the login screen is started, and
				// there is no special case for id "4322" further down.
				if (menuVo.getIsNeedLogin().equals("Y")
						&& !SessionManager.getInstance().isSessionValid()) {
					SessionManager.getInstance().setDynamicMenu(menuVo);
					startActivity(new Intent(this, LoginActivity.class));
				} else {
					if (!menuVo.getMenuName().equals("短信服务")
							&& !menuVo.getMenuName().equals("联系我们")) {
						if (!NetworkChecker.isNetworkConnected(
								MainActivity.this, this, true)) {
							showWarning("网络异常，请检查网络连接");
							return;
						}
					}

					// With auto login ignored, a login-required menu on an uninitialised session,
					// or one whose BIND_STATUS is "0", always goes to the binding page.
					if (menuVo.getIsNeedLogin().equals("Y")
							&& !SessionManager.getInstance().isInitialized()) {
						bundle.putString("URL",
								"page/more/equipment_pinless/equipment_pinless2.html");
					} else if (menuVo.getIsNeedLogin().equals("Y")
							&& !(StringUtils2.isEmpty(SessionManager.getInstance()
							.getUserInfo().getBIND_STATUS()))
							&& "0".equals(SessionManager.getInstance()
							.getUserInfo().getBIND_STATUS())) {
						bundle.putString("URL",
								"page/more/equipment_pinless/equipment_pinless2.html");
					} else {
						bundle.putString("MENU_NAME", menuVo.getMenuName());
						bundle.putString("MENU_DESC", menuVo.getMenuDesc());
						bundle.putString("MENU_ID", menuVo.getMenuId());
						if (menuVo.getMenuName().equals("云闪付")) {
							bundle.putString(
									"URL",
									menuVo.getMenuUrl().trim()
											+ "?isFirstTime=true");
						} else {
							bundle.putString("URL", menuVo.getMenuUrl().trim());
						}
					}

					if (!DialogHelper.isBlacklisted(menuVo.getMenuUrl().trim())) {
						Intent intent = new Intent(this, WebViewActivity.class);

						if (menuVo.getMenuUrl().startsWith("http")
								&& !menuVo.getMenuUrl().startsWith(
								PathConfig.getExternalDir())
								&& !menuVo.getMenuUrl().startsWith(
								PathConfig.getInternalDir())) {
							UserLog.addLog(currentActivity, 100701, "", 0, 0,
									menuVo.getMenuUrl()); // 外部链接访问
							UserLog.uploadLogs(currentActivity);
							if (menuVo.getMenuUrl().contains("psbc_title=true")) {
								bundle.putBoolean("IS_TITLE_SHOW", true);
							} else if (menuVo.getMenuUrl().contains(
									"psbc_title=false")) {
								bundle.putBoolean("IS_TITLE_SHOW", false);
							} else {
								bundle.putBoolean("IS_TITLE_SHOW", false);
							}
						}
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						DialogHelper.showWarning(this, "您没有访问权限！");
					}
				}
			}
		}
	}

	/**
	 * Opens the given URL in the dedicated online-service web view, started through
	 * currentActivity.
	 */
	public void openOnlineService(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("URL", url);
		Intent intent = new Intent(currentActivity,
				WebViewForOnlineServiceActivity.class);
		intent.putExtras(bundle);
		currentActivity.startActivity(intent);
	}

	/**
	 * Binds the five tab buttons from the radio group and sends their clicks to onClick.
	 */
	@Override
	protected void initView() {
		tabGroup = (RadioGroup) findViewById(R.id.rgTab);
		homeTab = (RadioButton) tabGroup.findViewById(R.id.rbTabHome);
		manageMoneyTab = (RadioButton) tabGroup
				.findViewById(R.id.rbTabManageMoney);
		creditCardTab = (RadioButton) tabGroup
				.findViewById(R.id.rbTabCreditCard);
		lifeTab = (RadioButton) tabGroup.findViewById(R.id.rbTabLife);
		mineTab = (RadioButton) tabGroup.findViewById(R.id.rbTabMine);

		homeTab.setOnClickListener(this);
		manageMoneyTab.setOnClickListener(this);
		creditCardTab.setOnClickListener(this);
		lifeTab.setOnClickListener(this);
		mineTab.setOnClickListener(this);

		// Tabs start disabled; initData still selects home through performClick, which does not
		// depend on the enabled state.
		setTabsEnabled(false);
	}

	/**
	 * Runs after initView. It sets the app type, starts on home and records the channel so the
	 * first refreshTabs sees no change. It then applies the status bar and icons and clicks home
	 * to show the first fragment. Last, it starts the product and fund fetches and the
	 * followed-items refresh, which does anything only if a previous followed-items fetch set its
	 * flag.
	 */
	@Override
	protected void initData() {
		AppConfig.APP_TYPE = AppConfig.SHARED_PREFS_NAME;
		currentTab = 0;
		// Storing the live channel here means refreshTabs in the first onResume takes the
		// unchanged branch and keeps home selected.
		lastUserType = SessionManager.getInstance().getChannelInfo(
				currentActivity);
		updateStatusBar();
		updateTabIcons();
		// lastClickTime is still 0 at this point, so the 200 ms debounce in onClick cannot refuse
		// this first click.
		homeTab.performClick();
		SessionManager.getInstance().setBankLinked(true);
		// 加载理财
		loadManageMoneyList();
		// 加载基金
		loadFundList();
		// 刷新收藏
		refreshMyFocusFunds();
	}

	/**
	 * Runs from onResume unless a result was just delivered. It walks one-shot flags in a fixed
	 * order, each consumed where it is handled. The location flag becomes the camera flag; risk
	 * with a session opens mine; the home-guide flag reselects the tab; the card-hidden flag opens
	 * login. Finally a valid session gets the sign guide, the password dialog or a fragment
	 * resume, and an invalid one is cleared with a warning.
	 */
	public void handleAppState() {
		// The location flag turns into the camera flag, which resumeCurrentFragment later consumes
		// to refresh the visible fragment. Risk is cleared so the next block does not jump to mine
		// again.
		if (SessionManager.getInstance().isLocationEnabled()) {
			SessionManager.getInstance().setLocationEnabled(false);
			SessionManager.getInstance().setCameraEnabled(true);
			SessionManager.getInstance().setRiskChecked(false);
		}

		// onClick sets risk-checked when mine is tapped without a session. After login, this
		// resume lands on mine and raises the location flag, so the following resume takes the
		// first block and refreshes it.
		if (SessionManager.getInstance().isRiskChecked()) {
			if (SessionManager.getInstance().isSessionValid()) {
				currentTab = 4;
				SessionManager.getInstance().setLocationEnabled(true);
				mineTab.performClick();
				return;
			} else {
				SessionManager.getInstance().setRiskChecked(false);
			}
		}

		// This flag is only cleared here; nothing in this method depends on its value.
		if (SessionManager.getInstance().isMenuVisible()) {
			SessionManager.getInstance().setMenuVisible(false);
		}

		// Clears any parked menu and transfer, then re-clicks the current tab. With a valid
		// session it raises the location flag and returns, so the rest of the chain waits for the
		// next resume. Without a session, the method continues to the checks below.
		if (SessionManager.getInstance().isHomeGuideShown()) {
			SessionManager.getInstance().setHomeGuideShown(false);
			SessionManager.getInstance().setDynamicMenu(null);
			SessionManager.getInstance().setBankLinked(false);
			SessionManager.getInstance().setTransfer(null);
			switch (currentTab) {
			case 0:
				if (SessionManager.getInstance().isSessionValid()) {
					SessionManager.getInstance().setLocationEnabled(true);
					homeTab.performClick();
					return;
				} else {
					homeTab.performClick();
				}
				break;
			case 1:
				if (SessionManager.getInstance().isSessionValid()) {
					SessionManager.getInstance().setLocationEnabled(true);
					manageMoneyTab.performClick();
					return;
				} else {
					manageMoneyTab.performClick();
				}
				break;
			case 2:
				if (SessionManager.getInstance().isSessionValid()) {
					SessionManager.getInstance().setLocationEnabled(true);
					creditCardTab.performClick();
					return;
				} else {
					creditCardTab.performClick();
				}
				break;
			case 3:
				if (SessionManager.getInstance().isSessionValid()) {
					SessionManager.getInstance().setLocationEnabled(true);
					lifeTab.performClick();
					return;
				} else {
					lifeTab.performClick();
				}
				break;
			case 4:
				if (SessionManager.getInstance().isSessionValid()) {
					SessionManager.getInstance().setLocationEnabled(true);
					mineTab.performClick();
					return;
				} else {
					// Mine needs a session, so without one the fallback is home, and currentTab is
					// reset so the radio state matches.
					currentTab = 0;
					homeTab.performClick();
				}
				break;
			default:
				if (SessionManager.getInstance().isSessionValid()) {
					SessionManager.getInstance().setLocationEnabled(true);
					homeTab.performClick();
					return;
				} else {
					homeTab.performClick();
				}
				break;
			}
		}

		// The card-hidden flag is consumed and leads straight to login, skipping the session
		// checks below.
		if (SessionManager.getInstance().isCardHidden()) {
			SessionManager.getInstance().setCardHidden(false);
			startActivity(new Intent(this, LoginActivity.class));
			overrideTransition(R.anim.in_from_right, R.anim.out_from_right);
			return;
		}

		// initData sets APP_TYPE to SHARED_PREFS_NAME, so the inner check passes unless APP_TYPE
		// has been reassigned since.
		if (SessionManager.getInstance().isSessionValid()) {
			// 判断App类型
			if (AppConfig.APP_TYPE.equals(AppConfig.SHARED_PREFS_NAME)) {
				// isLoggedIn works as a one-shot flag here: it is cleared and the sign guide
				// opens, ending this resume's chain.
				if (SessionManager.getInstance().isLoggedIn()) {
					SessionManager.getInstance().setLoggedIn(false);
					openWebPage("page/custSign/custSignGuide.html");
				} else if (SessionManager.getInstance().isCreditCardShown()) {
					// The password-change dialog is offered once; its flag is cleared before the
					// dialog is built.
					SessionManager.getInstance().setCreditCardShown(false);
					final ConfirmDialog dialog = new ConfirmDialog(currentActivity);
					dialog.setTitleText("温馨提示");
					dialog.setMessage(currentActivity.getResources().getString(
							R.string.login_check_password));
					dialog.setButtonTexts("立即修改", "下次再说");
					dialog.setOnButtonClickListener(new ConfirmDialogListener() {

						@Override
						public void onLeftClick() {
							// 500 ms debounce on the shared timestamps. A double tap only
							// re-checks the current tab button and leaves the dialog open.
							clickTime = System.currentTimeMillis();
							if (clickTime - lastClickTime < 500) {
								lastClickTime = clickTime;
								checkCurrentTab();
							} else {
								lastClickTime = clickTime;
								SessionManager.getInstance().setDynamicMenu(
										null);
								SessionManager.getInstance().setBankLinked(false);
								SessionManager.getInstance().setTransfer(null);
								dialog.dismiss();
								openWebPage("page/person_set/login_pwd_upd_app.html");
							}

						}

						@Override
						public void onRightClick() {
							clickTime = System.currentTimeMillis();
							if (clickTime - lastClickTime < 500) {
								lastClickTime = clickTime;
								checkCurrentTab();
							} else {
								lastClickTime = clickTime;
								// Declining records the skip with the session and then continues
								// as if no dialog had been shown.
								SessionManager.getInstance()
										.queryIgnorePasswordChange();
								dialog.dismiss();
								resumeCurrentFragment();
							}

						}
					});
					dialog.show();
				} else {
					// No one-shot flag is pending, so the parked menu or fragment refresh runs
					// directly.
					resumeCurrentFragment();
				}
			}
		} else {
			// The session is cleared first, then two flags choose the warning. If both are set,
			// the second showWarning overwrites the first message in the shared dialog.
			SessionManager.getInstance().clear();
			if (SessionManager.getInstance().isLifeShown()) {
				SessionManager.getInstance().setLifeShown(false);
				SessionManager.getInstance().updateLoginState(false);
				showWarning("您的登录信息已经超时，请重新登录");
			}
			if (SessionManager.getInstance().isMineShown()) {
				SessionManager.getInstance().setMineShown(false);
				SessionManager.getInstance().updateLoginState(false);
				showWarning("您的账号已在其他设备登录，请重新登录");
			}
		}
	}

	/**
	 * Opens login only when the session is invalid. Callers park a menu before or after calling
	 * this so it can be replayed after login.
	 */
	@Override
	public void onAction() {
		if (!SessionManager.getInstance().isSessionValid()) {
			startActivity(new Intent(this, LoginActivity.class));
			overrideTransition(R.anim.in_from_right, R.anim.out_from_right);
		}
	}

	/**
	 * Chooses one of three status bar setups: permission holders first, then by e.d(), otherwise
	 * the default color resource.
	 */
	public void updateStatusBar() {
		if (SessionManager.getInstance().hasPermission(currentActivity)) {
			statusBar.a().a(false).b();
		} else if (e.d()) {
			statusBar.a().a(true).b();
		} else {
			statusBar.a(R.color.default_status_bar).b();
		}
	}

	/**
	 * Offers a transfer when the space-free clipboard text passes AccountValidator and starts with
	 * 6. The dialog masks the middle digits. Either button clears the clipboard so the offer does
	 * not return. Declining, or a clipboard with no such number, continues to showPendingMessage.
	 */
	public void checkClipboardTransfer() {
		// While a prompt is showing the method does nothing, including the showPendingMessage
		// step, so repeated resumes cannot stack prompts.
		if (transferDialog == null || !transferDialog.isShowing()) {
			clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard != null && clipboard.getText() != null) {
				// Spaces are removed after trimming; for example " 6222 0000 1111 2345 " becomes
				// "6222000011112345".
				clipboardAccount = clipboard.getText().toString().trim()
						.replace(" ", "");
				if (clipboardAccount != null && clipboardAccount.length() > 0
						&& AccountValidator.isAccountNo(clipboardAccount)
						&& clipboardAccount.startsWith("6")) {
					// Keeps the first four and last four characters around "***". For example,
					// "6222000011112345" is shown as "6222***2345".
					StringBuffer sb = new StringBuffer();
					sb.append(clipboardAccount.substring(0, 4)
							+ "***"
							+ clipboardAccount.substring(
							clipboardAccount.length() - 4,
							clipboardAccount.length()));

					transferDialog = new ConfirmDialog(currentActivity);
					transferDialog.setTitleText("温馨提示");
					transferDialog.setAlignedMessage("已检测到账号" + sb.toString() + "\n是否需要进行转账",
							1);
					transferDialog.setButtonTexts("放弃转账", "前往转账");
					transferDialog.show();
					transferDialog
							.setOnButtonClickListener(new ConfirmDialogListener() {

								@Override
								public void onLeftClick() {
									// Any exception from dismiss is swallowed; the finally block
									// resets the dialog, the clipboard and the stored account
									// regardless.
									try {
										transferDialog.dismiss();
									} catch (Exception e) {
									} finally {
										transferDialog = null;
										clipboard.setText("");
										clipboardAccount = "";
										showPendingMessage();
									}

								}

								@Override
								public void onRightClick() {
									try {
										transferDialog.dismiss();
									} catch (Exception e) {
									} finally {
										transferDialog = null;
										clipboard.setText("");
										// clipboardAccount still holds the number here, because
										// this button clears only the clipboard and not the field.
										if (SessionManager.getInstance()
												.isSessionValid()) {
											String url = "page/transfer/smart_phone_transfer/trans.html?businessType=01&acctNo="
													+ clipboardAccount;
											openWebPage(url);
										} else {
											// Without a session, a synthetic login-required menu
											// carrying the transfer URL is parked, so
											// resumeCurrentFragment opens it after login.
											DynamicMenuVo menuVo = new DynamicMenuVo();
											menuVo.setMenuUrl("page/transfer/smart_phone_transfer/trans.html?businessType=01&acctNo="
													+ clipboardAccount);
											menuVo.setIsNeedLogin("Y");
											SessionManager.getInstance()
													.setDynamicMenu(menuVo);
											onAction();
										}

									}
								}
							});
				} else {
					showPendingMessage();
				}
			} else {
				showPendingMessage();
			}
		}
	}

	/**
	 * Branches first by request code for permission results and photo picking or cropping. It then
	 * checks result codes 45 to 47, and finally the scan_result extra from the scanner.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Set before any branch, so the onResume that follows this result skips handleAppState
		// once and clears the flag.
		SessionManager.getInstance().setBalanceHidden(true);

		if (requestCode == AppConfig.REQUEST_CODE_2048) {
			// These permission callbacks treat resultCode 0 as granted and any other value as
			// refused.
			if (resultCode == 0) {
				Intent intent = new Intent(currentActivity,
						CaptureActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("appType", AppConfig.SHARED_PREFS_NAME);
				intent.putExtras(bundle);
				startActivityForResult(intent, AppConfig.REQUEST_CODE_291);
			} else {
				showWarning("请您先开启相机权限");
			}
		}
		// 申请拨打电话权限
		else if (requestCode == AppConfig.REQUEST_CODE_2049) {
			if (resultCode == 0) {
				DeviceInfo.dialPhone(currentActivity,
						AppConfig.THIRD_TEL_NO);
			} else {
				showWarning("请您先开启相机权限");
			}
		}
		// 申请地图定位回调
		else if (requestCode == AppConfig.REQUEST_CODE_2050) {
			// Location granted: the life fragment starts locating by the method of whichever class
			// hasPermission implies.
			if (resultCode == 0) {
				if (lifeFragment != null) {
					if (SessionManager.getInstance().hasPermission(currentActivity)) {
						((VipLifeFragment) lifeFragment).startLocation();
					} else {
						((LifeFragment) lifeFragment).requestLocation();
					}
				}
			} else {
				showWarning("请您先开启必要权限");
			}
		}
		// 申请拨打电话权限
		else if (requestCode == AppConfig.REQUEST_CODE_2051) {
			if (resultCode == 0) {
				DeviceInfo.dialPhone(currentActivity,
						"55501,3,1");
			} else {
				showWarning("请您先开启电话权限");
			}
		}
		// 申请拨打电话权限
		else if (requestCode == AppConfig.REQUEST_CODE_2052) {
			// Dials the number returned in EXTRA_DATA, which dispatchMenuAction passed when it
			// asked for the permission; a missing or empty extra does nothing.
			if (resultCode == 0) {
				// 用户同意，调起拨打电话
				if (data != null
						&& data.getStringExtra("EXTRA_DATA") != null
						&& data.getStringExtra("EXTRA_DATA")
						.length() != 0) {
					String number = data
							.getStringExtra("EXTRA_DATA");
					DeviceInfo.dialPhone(currentActivity, number);
				}
			} else {
				showWarning("请您先开启电话权限");
			}
		}
		// 调用系统相机裁剪
		else if (requestCode == AppConfig.REQUEST_CODE_273) {
			// The camera photo is expected at image.png in external storage and goes to the
			// cropper for a 300 by 300 result, which returns as REQUEST_CODE_275.
			if (resultCode == RESULT_OK) {
				File tempFile = new File(
						Environment.getExternalStorageDirectory(), "image.png");
				Uri uri = Uri.fromFile(tempFile);
				// resultCode is already RESULT_OK in this branch, so only the uri test matters
				// here.
				if (uri != null && resultCode != RESULT_CANCELED) {
					BitmapUtils.startCropActivity(this, uri, 300, 300,
							AppConfig.REQUEST_CODE_275);
				}
			}
		}
		// 调用系统相册裁剪
		else if (requestCode == AppConfig.REQUEST_CODE_274) {
			if (resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					String path = "" + uri;
					if (path.startsWith("file://")) {
						path = path.replace("file://", "");
					} else {
						path = BitmapUtils.getPathFromUri(this, uri);
					}
					if (path != null) {
						uri = Uri.fromFile(new File(path));
						BitmapUtils.startCropActivity(this, uri, 300, 300,
								AppConfig.REQUEST_CODE_275);
					}
				}
			}
		}
		// 裁剪完成回调
		else if (requestCode == AppConfig.REQUEST_CODE_275) {
			// Reads the cropped psbc.jpg, rounds it, and stores it as Base64 under the user's
			// mobile number. Both bitmaps are recycled whether or not the image was saved, and any
			// failure shows a retry warning.
			if (resultCode == RESULT_OK) {
				try {
					InputStream in = getContentResolver()
							.openInputStream(
									BitmapUtils
											.createExternalUri("psbc.jpg"));
					Bitmap bitmap;
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						if (in != null) {
							in.close();
						}
					}

					// The 1.0F argument goes to toRoundBitmap unchanged; the result is encoded
					// rather than the original bitmap.
					Bitmap roundedBitmap = BitmapUtils.toRoundBitmap(bitmap,
							1.0F);
					String base64Str = BitmapUtils
							.encodeToBase64(roundedBitmap);
					if (!StringUtils2.isEmpty(base64Str) && SessionManager
							.getInstance().getUserInfo().getMOBILENO() != null) {
						SessionManager.getInstance().saveHeadImage(this,
								SessionManager.getInstance().getUserInfo().getMOBILENO(),
								base64Str);
						bitmap.recycle();
						roundedBitmap.recycle();
					} else {
						bitmap.recycle();
						roundedBitmap.recycle();
					}
				} catch (Exception e) {
					showWarning("头像保存失败，请重试");
				}

				// Both temporary images are removed from the media store and from disk. Each
				// removal is in its own try, so a failure on one still lets the other run, and
				// errors are ignored.
				try {
					File file = new File(new File(
							Environment.getExternalStorageDirectory(),
							"psbc.jpg").getAbsolutePath());
					getContentResolver().delete(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							MediaStore.MediaColumns.DATA + "=?",
							new String[] { new File(
									Environment.getExternalStorageDirectory(),
									"psbc.jpg").getAbsolutePath() });
					file.delete();
				} catch (Exception e) {
				}
				try {
					File file = new File(new File(
							Environment.getExternalStorageDirectory(),
							"image.png").getAbsolutePath());
					getContentResolver().delete(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							MediaStore.MediaColumns.DATA + "=?",
							new String[] { new File(
									Environment.getExternalStorageDirectory(),
									"image.png").getAbsolutePath() });
					file.delete();
				} catch (Exception e) {
				}
			}
		} else if (resultCode == 45) {
			// Result code 45 opens a fixed page directly when a session is valid. Otherwise an
			// equivalent login-required "H" menu is parked and login opens, so it replays
			// afterwards.
			if (SessionManager.getInstance().isSessionValid()) {
				Intent intent = new Intent(currentActivity, WebViewActivity.class);
				Bundle bundle = new Bundle();
				DynamicMenuVo menu = new DynamicMenuVo();
				menu.setMenuName("二维码收款");
				menu.setFuncDoWay("H");
				menu.setIsNeedLogin("Y");
				menu.setMenuUrl("page/transfer/my2DBarcodes/myBUSCard.html");
				bundle.putString("URL", menu.getMenuUrl().trim());
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				DynamicMenuVo menu = new DynamicMenuVo();
				menu.setMenuName("二维码收款");
				menu.setFuncDoWay("H");
				menu.setIsNeedLogin("Y");
				menu.setMenuUrl("page/transfer/my2DBarcodes/myBUSCard.html");
				SessionManager.getInstance().setDynamicMenu(menu);
				onAction();
			}

		} else if (resultCode == 46) {
			// Result codes 46 and 47 each open a fixed menu by id through openMenuItem, with the
			// 1000 ms debounce that swallows repeats but still advances lastClickTime.
			clickTime = System.currentTimeMillis();
			if (clickTime - lastClickTime < 1000) {
				lastClickTime = clickTime;
			} else {
				lastClickTime = clickTime;
				DynamicMenuVo menuVo = DynamicMenuManage
						.sharedDynamicMenuManage(currentActivity).getMenuById(
								"4102", "109");
				openMenuItem(menuVo);
			}
		} else if (resultCode == 47) {
			clickTime = System.currentTimeMillis();
			if (clickTime - lastClickTime < 1000) {
				lastClickTime = clickTime;
			} else {
				lastClickTime = clickTime;
				DynamicMenuVo menuVo = DynamicMenuManage
						.sharedDynamicMenuManage(currentActivity).getMenuById(
								"3401", "109");
				openMenuItem(menuVo);
			}
		} else if (resultCode == RESULT_OK
				&& !StringUtils2.isEmpty(data
				.getStringExtra("scan_result"))) { // 扫描二维码返回
			// Reached when no earlier branch matched, resultCode is RESULT_OK and the scanner
			// returned a non-empty scan_result.
			Bundle bundle = new Bundle();
			String url1 = data.getStringExtra("scan_url");
			String isLogin = data.getStringExtra("scan_login");
			String backType = data.getStringExtra("scan_back");
			String isSuccessJump = data.getStringExtra("scan_suc");
			String url = "";
			// With no scan_url, the scan is rejected with the unsupported-type warning at the end.
			if (!StringUtils2.isEmpty(url1)) {
				// 判断是否有参数
				if (StringUtils2.isEmpty(backType)) {
					url = url1;
				} else {
					// BACK_TYPE is appended with "?" when the URL ends in .html or has no query,
					// and with "&&" otherwise. For example, "a.html" with "1" gives
					// "a.html?BACK_TYPE=1", and "a.do?x=2" gives "a.do?x=2&&BACK_TYPE=1".
					if (url1.endsWith(".html") || !url1.contains("?")) {
						url = url1 + "?BACK_TYPE=" + backType;
					} else {
						url = url1 + "&&" + "BACK_TYPE=" + backType;
					}
				}
				// External scan URLs get a title flag that is true only for psbc_title=true.
				// Unlike menus, scans are not logged.
				if (url.startsWith("http")
						&& !url.startsWith(PathConfig.getExternalDir())
						&& !url.startsWith(PathConfig.getInternalDir())) {
					if (url.contains("psbc_title=true")) {
						bundle.putBoolean("IS_TITLE_SHOW", true);
					} else if (url.contains("psbc_title=false")) {
						bundle.putBoolean("IS_TITLE_SHOW", false);
					} else {
						bundle.putBoolean("IS_TITLE_SHOW", false);
					}
				}
				// scan_login "N" opens the page without a login. "Y" requires scan_suc "1" or "0",
				// and both open the page when a session exists. Any other value of either extra is
				// refused with a warning.
				if (isLogin.equals("N")) {
					bundle.putString("URL", url);
					Intent intent = new Intent(currentActivity,
							WebViewActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (isLogin.equals("Y")) {
					if (isSuccessJump.equals("1")) {
						if (SessionManager.getInstance().isSessionValid()) {
							bundle.putString("URL", url);
							Intent intent = new Intent(currentActivity,
									WebViewActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							onAction();
						}
					} else if (isSuccessJump.equals("0")) {
						// Without a session, "0" also parks the URL so it opens after login, while
						// "1" only shows login.
						if (SessionManager.getInstance().isSessionValid()) {
							bundle.putString("URL", url);
							Intent intent = new Intent(currentActivity,
									WebViewActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							onAction();
							DynamicMenuVo menuVo = new DynamicMenuVo();
							menuVo.setMenuUrl(url);
							SessionManager.getInstance().setDynamicMenu(menuVo);
						}
					} else {
						showWarning("不支持此类型二维码图片扫描");
					}
				} else {
					showWarning("不支持此类型二维码图片扫描");
				}
			} else {
				showWarning("不支持此类型二维码图片扫描");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Only at the root, with an empty back stack, asks whether to exit; otherwise back pops
		// the stack as usual.
		if (getBackStackCount() <= 0) {
			final ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setTitleText("温馨提示");
			dialog.setMessage("您确定要退出客户端吗？");
			dialog.setButtonTexts("确定", "取消");
			dialog.show();
			dialog.setOnButtonClickListener(new ConfirmDialogListener() {
				@Override
				public void onLeftClick() {
					dialog.dismiss();
					SessionManager.getInstance().setInitialized(false);
					// Clears the initialised flag and ends the process at once with System.exit,
					// so no normal teardown of this activity follows.
					System.exit(0);
				}

				@Override
				public void onRightClick() {
					dialog.dismiss();
				}
			});
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		// Each tab applies the 200 ms debounce, sets currentTab, creates the fragment when the
		// held one is missing or of another class, shows it in the container and clears any parked
		// menu. Home picks its class by channel: "2" VipHomeFragment, "3" LargeHomeFragment,
		// anything else HomeFragment. The other tabs pick by hasPermission.
		switch (view.getId()) {
		case R.id.rbTabHome:
			clickTime = System.currentTimeMillis();
			// A refused tap does not update lastClickTime, unlike the 1000 ms checks, and
			// re-checks the current button so the radio group does not show the tapped tab.
			if (clickTime - lastClickTime < 200) {
				checkCurrentTab();
				return;
			} else {
				lastClickTime = clickTime;
			}
			currentTab = 0;
			// The channel is read on each tap, so a channel change takes effect on the next home
			// click even without refreshTabs.
			switch (SessionManager.getInstance().getChannelInfo(currentActivity)) {
			case "1":
				if (homeFragment == null
						|| !(homeFragment instanceof HomeFragment)) {
					homeFragment = null;
					homeFragment = new HomeFragment();
				}
				break;
			case "2":
				if (homeFragment == null
						|| !(homeFragment instanceof VipHomeFragment)) {
					homeFragment = null;
					homeFragment = new VipHomeFragment();
				}
				break;
			case "3":
				if (homeFragment == null
						|| !(homeFragment instanceof LargeHomeFragment)) {
					homeFragment = null;
					homeFragment = new LargeHomeFragment();
				}
				break;
			default:
				if (homeFragment == null
						|| !(homeFragment instanceof HomeFragment)) {
					homeFragment = null;
					homeFragment = new HomeFragment();
				}
				break;
			}
			showFragmentInContainer(homeFragment, false, false);
			SessionManager.getInstance().setDynamicMenu(null);
			break;
		case R.id.rbTabManageMoney:
			clickTime = System.currentTimeMillis();
			if (clickTime - lastClickTime < 200) {
				checkCurrentTab();
				return;
			} else {
				lastClickTime = clickTime;
			}
			currentTab = 1;
			// hasPermission picks the Vip class; the cast sites in the fetch callbacks use the
			// same test and depend on this choice.
			if (SessionManager.getInstance().hasPermission(currentActivity)) {
				if (manageMoneyFragment == null
						|| !(manageMoneyFragment instanceof VipManageMoneyFragment)) {
					manageMoneyFragment = null;
					manageMoneyFragment = new VipManageMoneyFragment();
				}
			} else {
				if (manageMoneyFragment == null
						|| !(manageMoneyFragment instanceof ManageMoneyFragment)) {
					manageMoneyFragment = null;
					manageMoneyFragment = new ManageMoneyFragment();
				}
			}
			showFragmentInContainer(manageMoneyFragment, false, false);
			SessionManager.getInstance().setDynamicMenu(null);
			break;
		case R.id.rbTabCreditCard:
			clickTime = System.currentTimeMillis();
			if (clickTime - lastClickTime < 200) {
				checkCurrentTab();
				return;
			} else {
				lastClickTime = clickTime;
			}
			currentTab = 2;
			if (SessionManager.getInstance().hasPermission(currentActivity)) {
				if (creditCardFragment == null
						|| !(creditCardFragment instanceof VipCreditCardFragment)) {
					creditCardFragment = null;
					creditCardFragment = new VipCreditCardFragment();
				}
			} else {
				if (creditCardFragment == null
						|| !(creditCardFragment instanceof CreditCardFragment)) {
					creditCardFragment = null;
					creditCardFragment = new CreditCardFragment();
				}
			}
			showFragmentInContainer(creditCardFragment, false, false);
			SessionManager.getInstance().setDynamicMenu(null);
			break;
		case R.id.rbTabLife:
			clickTime = System.currentTimeMillis();
			if (clickTime - lastClickTime < 200) {
				checkCurrentTab();
				return;
			} else {
				lastClickTime = clickTime;
			}
			currentTab = 3;
			if (SessionManager.getInstance().hasPermission(currentActivity)) {
				if (lifeFragment == null
						|| !(lifeFragment instanceof VipLifeFragment)) {
					lifeFragment = null;
					lifeFragment = new VipLifeFragment();
				}
			} else {
				if (lifeFragment == null
						|| !(lifeFragment instanceof LifeFragment)) {
					lifeFragment = null;
					lifeFragment = new LifeFragment();
				}
			}
			showFragmentInContainer(lifeFragment, false, false);
			SessionManager.getInstance().setDynamicMenu(null);
			break;
		case R.id.rbTabMine:
			clickTime = System.currentTimeMillis();
			if (clickTime - lastClickTime < 200) {
				checkCurrentTab();
				return;
			} else {
				lastClickTime = clickTime;
			}
			// Mine needs a valid session. Without one, the previous button is re-checked,
			// risk-checked is set and login opens, so handleAppState can come back to mine after
			// login.
			if (SessionManager.getInstance().isSessionValid()) {
				currentTab = 4;
				if (SessionManager.getInstance().hasPermission(currentActivity)) {
					if (mineFragment == null
							|| !(mineFragment instanceof VipMineFragment)) {
						mineFragment = null;
						mineFragment = new VipMineFragment();
					}
				} else {
					if (mineFragment == null
							|| !(mineFragment instanceof MineFragment)) {
						mineFragment = null;
						mineFragment = new MineFragment();
					}
				}
				showFragmentInContainer(mineFragment, false, false);
				SessionManager.getInstance().setDynamicMenu(null);
			} else {
				// currentTab is left unchanged, so checkCurrentTab restores the tab the user was
				// really on.
				checkCurrentTab();
				SessionManager.getInstance().setRiskChecked(true);
				onAction();
			}
			break;
		default:
			break;
		}
	}

	public void onEvent(EventMessage event) {
		// LOGIN_SUCCESS starts the payee, message and followed-items fetches. GET_MY_FOCUS_DATA
		// fetches only the followed items again.
		switch (event.getEventType()) {
		case LOGIN_SUCCESS:
			loadTransferList();
			loadMessageList();
			loadMyFocusList();
			// Only non-visible manage-money and credit-card fragments that already exist are told
			// about the login here; a fragment not yet created picks up the state when onClick
			// first builds it.
			if (manageMoneyFragment != null && currentTab != 1) {
				if (SessionManager.getInstance().hasPermission(currentActivity)) {
					((VipManageMoneyFragment) manageMoneyFragment)
							.refreshLoginState();
				} else {
					((ManageMoneyFragment) manageMoneyFragment).refreshLoginState();
				}
			}
			if (creditCardFragment != null && currentTab != 2) {
				if (SessionManager.getInstance().hasPermission(currentActivity)) {
					((VipCreditCardFragment) creditCardFragment)
							.refreshCardList();
				} else {
					((CreditCardFragment) creditCardFragment).refreshCreditCards();
				}
			}
			break;

		case GET_MY_FOCUS_DATA:
			loadMyFocusList();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// The global prefixes are reset on every resume, and the fingerprint and pattern keys are
		// derived from them. For example, a prefix P gives PFINGER_STATUS and PPATTERN_TRACK.
		super.onResume();
		AppConfig.PREF_PREFIX = AppConfig.SHARED_PREFS_NAME;
		AppConstants.DEFAULT_CODE = AppConfig.SHARED_PREFS_NAME;

		AppConfig.FINGER_STATUS_KEY = AppConfig.PREF_PREFIX + "FINGER_STATUS";
		AppConfig.FINGER_TIPS_SHOWN_KEY = AppConfig.PREF_PREFIX + "HAS_SHOW_FINGER_TIPS";
		AppConfig.PATTERN_STATUS_KEY = AppConfig.PREF_PREFIX + "PATTERN_STATUS";
		AppConfig.PATTERN_TRACK_KEY = AppConfig.PREF_PREFIX + "PATTERN_TRACK";

		// Tabs are synced before handleAppState, so any signature or channel change is applied
		// before the one-shot flags run.
		refreshTabs(true);
		if (SessionManager.getInstance().isBalanceHidden()) {
			SessionManager.getInstance().setBalanceHidden(false);
		} else {
			handleAppState();
		}
	}

	public void showPendingMessage() {
		// 显示消息内容
		if (SessionManager.getInstance().isUserInfoLoaded()) {
			// The loaded flag and the stored message are both cleared before the dialog shows, so
			// each message is offered once. The left button opens its URL and ends the chain; the
			// right button, or having no message, moves on to checkFingerprintPrompt.
			SessionManager.getInstance().setUserInfoLoaded(false);
			final UserMessageVo vo = SessionManager.getInstance()
					.getUserMessage();
			SessionManager.getInstance().setUserMessage(null);
			if (vo != null) {
				final ConfirmDialog dialog = new ConfirmDialog(currentActivity);
				dialog.setTitleText(vo.getTITLE());
				dialog.setMessage(vo.getMESSAGE());
				dialog.setButtonTexts(vo.getBTN1(), vo.getBTN2());
				dialog.setOnButtonClickListener(new ConfirmDialogListener() {
					@Override
					public void onLeftClick() {
						dialog.dismiss();
						openWebPage(vo.getBUTTON_URL());
					}

					@Override
					public void onRightClick() {
						dialog.dismiss();
						checkFingerprintPrompt();
					}
				});
				dialog.show();
				// EXTRA1 "01" stores a per-user TRANSFER_LIMIT value of "1" in SecurePrefs,
				// whichever button is pressed later.
				if (vo.getEXTRA1().equals("01")) {
					SecurePrefs.putSecure(
							SessionManager.getInstance().getMobileNo(currentActivity)
									+ "TRANSFER_LIMIT", "1");
				}

			} else {
				checkFingerprintPrompt();
			}

		} else {
			checkFingerprintPrompt();
		}
	}

	public void checkFingerprintPrompt() {
		// Offers fingerprint setup once per user, when auto login is off, the device is not
		// rooted, fingerprint is available, the session is valid, and neither isAccountActive nor
		// isUserFlagSet is true. In every other case it goes on to the skin offer.
		if (!SessionManager.getInstance().isAutoLogin()
				&& !DeviceInfo.isRooted()
				&& FingerprintChecker.isFingerprintAvailable(currentActivity)
				&& SessionManager.getInstance().isSessionValid()
				&& !SessionManager.getInstance()
				.isAccountActive(currentActivity)
				&& !SessionManager.getInstance().isUserFlagSet(currentActivity)) {
			// The user flag is saved before the dialog shows, so cancelling still prevents the
			// offer from appearing again.
			SessionManager.getInstance().saveUserFlag(currentActivity, true);
			final ConfirmDialog dialog = new ConfirmDialog(currentActivity);
			dialog.setTitleText("温馨提示");
			dialog.setMessage(currentActivity.getResources().getString(
					R.string.finger_check_password));
			dialog.setButtonTexts("取消", "去开启");
			dialog.setOnButtonClickListener(new ConfirmDialogListener() {
				@Override
				public void onLeftClick() {
					// Cancel continues the chain to the skin offer; accepting opens the setup page
					// and ends it.
					dialog.dismiss();
					showVipSkinDialog();
				}

				@Override
				public void onRightClick() {
					dialog.dismiss();
					Bundle bundle = new Bundle();
					bundle.putString("URL",
							"page/fingerPrint/fingerPrintUnlock/fingerPrint.html");
					Intent intent = new Intent(MainActivity.this,
							WebViewActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			dialog.show();
		} else {
			showVipSkinDialog();
		}
	}

	public void refreshMyFocusFunds() {
		// Runs only after loadMyFocusList has set this flag at least once. It reads the cached
		// followed items, picks one fund entry (ADD_TYP "0") and one product entry (ADD_TYP "2"),
		// and asks for details of both in one request, then merges the answer back into the cache.
		if (SecurePrefs.getBoolean("NEW_MY_FOCUS_FLAG_402", false)) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					if (!StringUtils2.isEmpty(SessionManager.getInstance()
							.getMobileNo(currentActivity))) {
						String jjdm = "";
						String func_type = "";
						String p_id = "";
						String p_type = "";
						// Index 0 holds the fund position and index 1 the product position; -1
						// means no entry of that kind was found.
						int[] positions = { -1, -1 };
						String key = "MY_FOCUS_DATA"
								+ SessionManager.getInstance().getMobileNo(
								currentActivity);
						String value = SecurePrefs.getPrefString(key, "[]");
						final Gson gson = new Gson();
						final List<MyFocusVo> list = gson.fromJson(value,
								new TypeToken<List<MyFocusVo>>() {
								}.getType());
						if (list == null || list.size() == 0) {
							return;
						} else {
							final String nonce = CryptoUtil.generateKey();
							ServiceRequest request = new ServiceRequest(
									"fundSelectService/getFuncDetailFund");
							// Later matches overwrite earlier ones, so the last fund and the last
							// product in the list are the ones requested. For example, [F1(0),
							// F2(0)] requests F2.
							for (int i = 0; i < list.size(); i++) {
								MyFocusVo vo = list.get(i);
								// Entries with any other ADD_TYP are left out of the request and
								// kept unchanged in the cache.
								if (vo.getADD_TYP().equals("0")) {
									jjdm = vo.getJJDM();
									func_type = vo.getFUNC_TYPE();
									positions[0] = i;
								} else if (vo.getADD_TYP().equals("2")) {
									p_id = vo.getPRODUCT_ID();
									p_type = vo.getPRODUCT_TYPE();
									positions[1] = i;
								}
							}
							request.put("JJDM", jjdm);
							request.put("FUNC_TYPE", func_type);
							request.put("PRODUCT_ID", p_id);
							request.put("PRODUCT_TYPE", p_type);
							request.put("CLIENT_TYPE", "A");
							HttpHelper
									.requestTagged(
											PathConfig
													.internalPath("channel/http.do"),
											request,
											new JsonResponseHandler<MyFocusList>(
													MyFocusList.class, nonce) {
												@Override
												public void onFailure(
														int statusCode,
														String errMessage) {

												}

												@Override
												public void onSuccess(
														MyFocusList myfocuslist) {
													if (!StringUtils2
															.isEmpty(SessionManager
																	.getInstance()
																	.getMobileNo(
																			currentActivity))) {
														// A null or empty answer leaves the cache as it was
														// and skips the fragment reload.
														if (myfocuslist == null
																|| myfocuslist
																.getLIST() == null
																|| myfocuslist
																.getLIST()
																.size() == 0) {
															return;
														} else {
															List<MyFocusVo> focusList = myfocuslist
																	.getLIST();
															// When both kinds were requested, the whole cache is
															// replaced by the answer. Any entries of other
															// kinds, and any earlier duplicates, are dropped.
															if (positions[0] > -1
																	&& positions[1] > -1) {
																String json = gson
																		.toJson(focusList);
																SecurePrefs
																		.putEncryptedString(
																				key,
																				json);
															} else {

																// With only one kind found, that entry is removed
																// and the first answer item appended, so it moves to
																// the end. For example, [A(fund), B] becomes [B,
																// A'].
																if (positions[0] > -1) {
																	list.remove(positions[0]);
																	list.add(focusList
																			.get(0));
																	String json = gson
																			.toJson(list);
																	SecurePrefs
																			.putEncryptedString(
																					key,
																					json);
																} else if (positions[1] > -1) {
																	list.remove(positions[1]);
																	list.add(focusList
																			.get(0));
																	String json = gson
																			.toJson(list);
																	SecurePrefs
																			.putEncryptedString(
																					key,
																					json);
																}
															}

															// 理财
															if (manageMoneyFragment != null) {
																// The reload goes to whichever manage-money class
																// hasPermission implies, as in the other fetch
																// callbacks.
																if (SessionManager
																		.getInstance()
																		.hasPermission(
																				currentActivity)) {
																	((VipManageMoneyFragment) manageMoneyFragment)
																			.loadMyFocus();
																} else {
																	((ManageMoneyFragment) manageMoneyFragment)
																			.loadMyFocus();
																}
															}
														}
													}

												}
											}, nonce);
						}
					}

				}
			});
		}
	}

	/**
	 * Sets home before clicking so checkCurrentTab marks home if the click is debounced.
	 */
	public void selectHomeTab() {
		currentTab = 0;
		homeTab.performClick();
	}

	public int getCurrentTab() {
		return currentTab;
	}

	/**
	 * Marks the session logged out and uninitialised locally before the server call. Cookies are
	 * cleared right after sending, not in a callback, and the callbacks do nothing. Being static,
	 * it touches no activity state.
	 */
	public static void logout() {
		SessionManager.getInstance().updateLoginState(false);
		SessionManager.getInstance().setInitialized(false);
		final ServiceRequest request = new ServiceRequest(
				"loginService/executeLogout");
		final String nonce = CryptoUtil.generateKey();
		HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"),
				request, new JsonResponseHandler<LoginOutVo>(LoginOutVo.class,
						nonce) {
					@Override
					public void onFailure(int statusCode, String errMessage) {
					}

					@Override
					public void onSuccess(LoginOutVo event) {
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				}, nonce);
		// Runs immediately after requestTagged returns, without waiting for the logout response.
		HttpHelper.clearCookies();
	}

	/**
	 * Calls onResume directly to rerun tab syncing and the flag chain. Afterwards it sets the
	 * gesture flag to false and bank-linked to true, overriding what refreshTabs may have just
	 * set.
	 */
	public void reload() {
		onResume();
		SessionManager.getInstance().setGestureEnabled(false);
		SessionManager.getInstance().setBankLinked(true);
	}
}
