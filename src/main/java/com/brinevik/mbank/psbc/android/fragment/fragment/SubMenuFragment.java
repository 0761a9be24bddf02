/*
 * Shows the second-level menu page for the parent menu passed in the arguments under
 * "keyParentMenu". initData picks one of two layouts. For menu id "3802" it shows a fund screen
 * with a search bar, a favorite-menu pager, ad banners and two fund lists; each list is first
 * drawn from an encrypted preference cache and then refreshed from the server. For any other id it
 * builds a list of child menus with SubMenuView. Nearly every click goes through a one-second gate
 * kept in the shared clickTime/lastClickTime fields and then hands off to MainActivity, which
 * opens a web page, a menu or the online service. On every resume, a welcome title and a home
 * title are derived from the parent menu and stored in SessionManager.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.android.widget.viewflow.CircleFlowIndicator;
import com.brinevik.android.widget.viewflow.ViewFlow;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.AllMenuActivity;
import com.brinevik.mbank.psbc.android.activity.FundSearchActivity;
import com.brinevik.mbank.psbc.android.activity.MainActivity;
import com.brinevik.mbank.psbc.android.adapter.AdBannerAdapter;
import com.brinevik.mbank.psbc.android.adapter.FirstFundAdapter;
import com.brinevik.mbank.psbc.android.adapter.OptimizFundAdapter;
import com.brinevik.mbank.psbc.android.entity.DynamicBannersVo;
import com.brinevik.mbank.psbc.android.entity.FirstFundList;
import com.brinevik.mbank.psbc.android.entity.FirstFundVo;
import com.brinevik.mbank.psbc.android.entity.OptimizFundList;
import com.brinevik.mbank.psbc.android.entity.OptimizFundVo;
import com.brinevik.mbank.psbc.android.event.EventMessage;
import com.brinevik.mbank.psbc.android.fragment.callback.ActionCallback;
import com.brinevik.mbank.psbc.android.fragment.fragment.creditcard.CreditCardFragment;
import com.brinevik.mbank.psbc.android.fragment.fragment.favor.FavorViewPager;
import com.brinevik.mbank.psbc.android.fragment.fragment.home.HomeFragment;
import com.brinevik.mbank.psbc.android.fragment.fragment.life.LifeFragment;
import com.brinevik.mbank.psbc.android.fragment.fragment.managemoney.ManageMoneyFragment;
import com.brinevik.mbank.psbc.android.fragment.fragment.mine.MineFragment;
import com.brinevik.mbank.psbc.utils.BannerCache;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.SubMenuGroupView;
import com.brinevik.mbank.psbc.utils.menu.SubMenuView;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.ServerConfig;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.service.request.ServiceRequest;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives favorite-pager callbacks and sub-menu clicks for itself. Most handlers cast the host
 * activity to MainActivity without checking, so the fragment must be hosted by MainActivity for
 * those paths to work; only onAttach and navigateToHome test the type first.
 */
public class SubMenuFragment extends YTBaseFragment implements FavorViewPager.OnFavorMenuListener, SubMenuGroupView.SubMenuClickListener {

    private static final String TAG = SubMenuFragment.class.getSimpleName();

    /**
     * Set from the fragment arguments in initData and read again in onResume and
     * updateTitleAndStatistics, so it must be non-null by the time the fragment resumes.
     */
    private DynamicMenuVo parentMenu;

    private ActionCallback host;
    private DynamicMenuManage menuManager;

    /**
     * Used only when the channel info equals "3". It is handed to isSubMenuByIds, and the boolean
     * result goes to SubMenuView.
     */
    private String[] specialMenuIds = {"3208", "3301", "4104", "410301", "3801", "4402"};

    private ImageView backButton;
    private TextView titleText;
    private TextView homeButton;
    private TextView searchText;
    private String menuTitle = "";


    private ScrollView contentScroll;

    private LinearLayout subMenuLayout;
    private RelativeLayout searchLayout;
    private LinearLayout titleLayout;

    private ImageView serviceIcon;


    private LinearLayout fundContainer;

    private RecyclerView firstFundRecycler;
    private RecyclerView optimizFundRecycler;

    /**
     * Children of parentMenu, filled only in the non-fund branch of initData.
     */
    private ArrayList<DynamicMenuVo> subMenus;

    private FirstFundAdapter firstFundAdapter;
    private OptimizFundAdapter optimizFundAdapter;

    private RelativeLayout firstFundTitle;
    private RelativeLayout optimizFundTitle;

    private RelativeLayout investmentEntry;
    private RelativeLayout detailsEntry;
    private RelativeLayout businessEntry;

    private LinearLayout firstFundLayout;
    private LinearLayout optimizFundLayout;

    private AdBannerAdapter bannerAdapter;

    /**
     * This field and clickTime form one gate shared by every click handler here, so a tap on one
     * control also blocks taps on any other control for a second. A rejected tap still moves
     * lastClickTime forward. Example: taps at 0 ms, 600 ms, 1400 ms and 2700 ms give 0 accepted,
     * 600 rejected (gap 600), 1400 rejected (gap 800 from 600), and 2700 accepted (gap 1300).
     */
    private long lastClickTime = 0;
    private long clickTime = 0;



    /**
     * Starts empty and is replaced only in the fund branch of initData. onFavorMenuClick indexes
     * into it, so the position it receives must fall within this list.
     */
    private ArrayList<DynamicMenuVo> favorMenus = new ArrayList<>();
    private FavorViewPager favorViewPager;

    private ViewFlow bannerFlow;
    private CircleFlowIndicator bannerIndicator;

    /**
     * Both fund lists are replaced, not mutated, by the restore and success paths, and then handed
     * to the adapters again. clear() therefore acts on whichever list the field holds at that
     * moment.
     */
    private List<FirstFundVo> firstFunds = new ArrayList<>();
    private List<OptimizFundVo> optimizFunds = new ArrayList<>();

    /**
     * Given to MainActivity in onAttach. It adds no handling of its own beyond the base Handler.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Opens the new-fund web page for the tapped row. The fund code, type, status and buy status
     * are read from the adapter at that position and appended as query parameters.
     */
    private FirstFundAdapter.ItemClickListener firstFundClickListener = new FirstFundAdapter.ItemClickListener() {

        @Override
        public void onItemClick(int position) {
            clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime < 1000) {
                lastClickTime = clickTime;
                return;
            }
            // The gate passed, so record this tap as the new reference time before opening the
            // page.
            lastClickTime = clickTime;
            ((MainActivity) activity).openWebPage("page/fund/newFund/newFund.html?FROM_PAGEGG=newFundKHD&FUNC_CODE=" + firstFundAdapter.getFundCode(position) + "&FUNC_TYPE=" + firstFundAdapter.getFundType(position) + "&JJZT=" + firstFundAdapter.getFundStatus(position) + "&BUY_STATUS=" + firstFundAdapter.getBuyStatus(position));
        }

    };

    /**
     * Same flow as the first-fund listener, but it builds the optimized-fund page URL from
     * OptimizFundAdapter's values for the tapped row.
     */
    private OptimizFundAdapter.OnFundClickListener optimizFundClickListener = new OptimizFundAdapter.OnFundClickListener() {

        @Override
        public void onItemClick(int position) {
            clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime < 1000) {
                lastClickTime = clickTime;
                return;
            }
            lastClickTime = clickTime;
            ((MainActivity) activity).openWebPage("page/fund/uSelectFund/uSelectFund.html?FROM_PAGEGG=uSelectFundKHD&FUNC_CODE=" + optimizFundAdapter.getFundCode(position) + "&FUNC_TYPE=" + optimizFundAdapter.getFuncType(position) + "&JJZT=" + optimizFundAdapter.getFundStatus(position) + "&BUY_STATUS=" + optimizFundAdapter.getBuyStatus(position));
        }


    };


    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // titleLayout is assigned only in initViews, so this relies on initViews having run before
        // the status bar is set up.
        statusBar.titleBar(titleLayout).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sub_menu;
    }

    @Override
    protected void initViews() {

        titleLayout = (LinearLayout) findView(R.id.llTitle);
        backButton = (ImageView) findView(R.id.title_normal_iv_back);
        titleText = (TextView) findView(R.id.title_normal_tv_title);
        homeButton = (TextView) findView(R.id.title_normal_tv_right);
        // The right-hand title button is reused as a fixed "home" button, and navigateToHome
        // handles its taps.
        homeButton.setText("主页");
        homeButton.setVisibility(View.VISIBLE);


        searchLayout = (RelativeLayout) findView(R.id.rlayoutMenuSearch);
        searchText = (TextView) findView(R.id.tvMenuSearch);

        serviceIcon = (ImageView) findView(R.id.ivService);

        contentScroll = (ScrollView) findView(R.id.scrollView);

        subMenuLayout = (LinearLayout) findView(R.id.subMenuLayout);

        fundContainer = (LinearLayout) findView(R.id.llFund);

        favorViewPager = (FavorViewPager) findView(R.id.lgvMenu);
        bannerFlow = (ViewFlow) findView(R.id.viewFlow1);
        bannerIndicator = (CircleFlowIndicator) rootView.findViewById(R.id.viewFlowIndic1);
        firstFundRecycler = (RecyclerView) findView(R.id.rvFirst);
        optimizFundRecycler = (RecyclerView) findView(R.id.rvOptimiz);

        firstFundTitle = (RelativeLayout) findView(R.id.rlFirstTitle);
        optimizFundTitle = (RelativeLayout) findView(R.id.rlOptimizTitle);

        firstFundLayout = (LinearLayout) findView(R.id.llFist);
        optimizFundLayout = (LinearLayout) findView(R.id.llOptimiz);

        investmentEntry = (RelativeLayout) findView(R.id.rlInvestment);
        detailsEntry = (RelativeLayout) findView(R.id.rlDetails);
        businessEntry = (RelativeLayout) findView(R.id.rlBusiness);

        // keep the scroll view from stealing horizontal swipes on the banner
        bannerFlow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                // Only ACTION_UP lets the ScrollView intercept again. Every other action asks it
                // not to, so horizontal drags stay with the banner. Returning false lets ViewFlow
                // still receive the event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    contentScroll.requestDisallowInterceptTouchEvent(false);
                } else {
                    contentScroll.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Opens the online service page through MainActivity after the shared one-second gate.
        serviceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime;
                    return;
                }
                lastClickTime = clickTime;
                ((MainActivity) activity).openOnlineService("https://service.bank.example:8080/onlineService/pages/phone/index.html");
            }
        });

        // Sends the user back to the tab fragment that MainActivity currently shows; see
        // navigateToHome.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime;
                    return;
                }
                lastClickTime = clickTime;

                navigateToHome();

            }
        });

        firstFundTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime;
                    return;
                }
                lastClickTime = clickTime;

                ((MainActivity) activity).openWebPage("page/fund/newFund/newFund.html");

            }
        });

        optimizFundTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime;
                    return;
                }
                lastClickTime = clickTime;

                ((MainActivity) activity).openWebPage("page/fund/uSelectFund/uSelectFund.html");
            }
        });

        investmentEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime;
                    return;
                }
                lastClickTime = clickTime;

                ((MainActivity) activity).openWebPage("page/fund/hotStarFund/hotStarFund.html");
            }
        });

        detailsEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime;
                    return;
                }
                lastClickTime = clickTime;

                ((MainActivity) activity).openWebPage("page/fund/investStarFund/investStarFund.html");
            }
        });

        businessEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime < 1000) {
                    lastClickTime = clickTime;
                    return;
                }
                lastClickTime = clickTime;

                ((MainActivity) activity).openWebPage("page/fund/popularInvest/popularInvest.html");

            }
        });

        // The pager draws its page dots into the favor_buttom_circle layout and reports clicks
        // back to this fragment. It pages its items by the given size and accepts long clicks; the
        // back-key handling below covers its delete mode.
        LinearLayout layout = (LinearLayout) findView(R.id.favor_buttom_circle);
        favorViewPager.setFavorMenuListener(this, layout, activity);
        favorViewPager.setPageSize(8);
        favorViewPager.setLongClickEnable(true);
    }

    @Override
    protected void initData() {
        // The host must implement ActionCallback, or this cast throws.
        host = (ActionCallback) activity;


        menuManager = DynamicMenuManage.sharedDynamicMenuManage(activity);

        // The arguments must hold a serializable DynamicMenuVo under this key; missing arguments
        // or a missing entry fail on the next line.
        parentMenu = (DynamicMenuVo) getArguments().getSerializable("keyParentMenu");
        menuTitle = parentMenu.getMenuName();


        // A switch on a String throws NullPointerException when the value is null, so the menu id
        // must be set.
        switch (parentMenu.getMenuId()) {

            case "3802":

                titleText.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchText.setText("请输入基金代码或关键字");

                searchLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSearchPage(1);
                    }
                });

                fundContainer.setVisibility(View.VISIBLE);
                subMenuLayout.setVisibility(View.GONE);


                // Fetches this menu's children as the favorite-pager items. The same "109"
                // argument is used in every menu lookup in this class.
                favorMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid(parentMenu.getMenuId(), "109");
                favorViewPager.setMenuList(favorMenus);


                //设置布局管理器
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                // Each RecyclerView needs its own LinearLayoutManager, because a layout manager
                // cannot be shared between two views.
                firstFundRecycler.setLayoutManager(layoutManager);

                LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
                optimizFundRecycler.setLayoutManager(layoutManager1);

                // The adapters are built over the initial empty lists. They must exist before the
                // restore calls below, because those calls push data into them.
                firstFundAdapter = new FirstFundAdapter(activity, firstFunds, firstFundClickListener);
                firstFundRecycler.setAdapter(firstFundAdapter);

                optimizFundAdapter = new OptimizFundAdapter(activity, optimizFunds, optimizFundClickListener);
                optimizFundRecycler.setAdapter(optimizFundAdapter);

                // Shows the banners that BannerCache considers valid for page "24".
                loadBanners("24");

                // Cached lists are shown first so the sections fill at once. The network load runs
                // later through a posted Runnable and overwrites them if it succeeds.
                restoreFirstFundCache();
                loadFirstFundList();

                restoreOptimizFundCache();
                loadOptimizFundList();

                break;

            default:

                titleText.setVisibility(View.VISIBLE);
                titleText.setText(menuTitle);
                searchLayout.setVisibility(View.GONE);
                subMenuLayout.setVisibility(View.VISIBLE);
                fundContainer.setVisibility(View.GONE);
                // Stays false unless the channel is "3", in which case it reflects whether
                // parentMenu matches specialMenuIds.
                boolean isJHRes = false;
                if (SessionManager.getInstance().getChannelInfo(activity).equals("3")) {
                    isJHRes = DynamicMenuManage.sharedDynamicMenuManage(activity).isSubMenuByIds(parentMenu, specialMenuIds, "109");
                }

                //子菜单信息
                subMenus = menuManager.getMenuListByPid(parentMenu.getMenuId(), "109");
                // SubMenuView renders subMenus into subMenuLayout and routes taps back through
                // this fragment's listener.
                SubMenuView subMenuView = new SubMenuView(getActivity(), subMenuLayout, subMenus,
                        isJHRes, this);
                subMenuView.initMenu();
        }
    }

    /**
     * Returns to the root fragment of MainActivity's current tab. For tabs 0–4 it shows the
     * fragment instance that MainActivity already holds, or creates one by class if that field is
     * null. Any other tab, or a non-MainActivity host, falls back to HomeFragment. Example: on tab
     * 2 with creditCardFragment still null, it calls switchToFragment(CreditCardFragment.class,
     * null).
     */
    protected void navigateToHome() {
        if (activity instanceof MainActivity) {
            int position = ((MainActivity) activity).getCurrentTab();

            switch (position) {
                case 0:
                    if (((MainActivity) activity).homeFragment == null) {
                        switchToFragment(HomeFragment.class, null);
                    } else {
                        activity.showFragmentInContainer(((MainActivity) activity).homeFragment, false, false);
                    }

                    break;
                case 1:
                    if (((MainActivity) activity).manageMoneyFragment == null) {
                        switchToFragment(ManageMoneyFragment.class, null);
                    } else {
                        activity.showFragmentInContainer(((MainActivity) activity).manageMoneyFragment, false, false);
                    }

                    break;
                case 2:
                    if (((MainActivity) activity).creditCardFragment == null) {
                        switchToFragment(CreditCardFragment.class, null);
                    } else {
                        activity.showFragmentInContainer(((MainActivity) activity).creditCardFragment, false, false);
                    }
                    break;
                case 3:
                    if (((MainActivity) activity).lifeFragment == null) {
                        switchToFragment(LifeFragment.class, null);
                    } else {
                        activity.showFragmentInContainer(((MainActivity) activity).lifeFragment, false, false);
                    }
                    break;
                case 4:
                    if (((MainActivity) activity).mineFragment == null) {
                        switchToFragment(MineFragment.class, null);
                    } else {
                        activity.showFragmentInContainer(((MainActivity) activity).mineFragment, false, false);
                    }
                    break;
                default:
                    switchToFragment(HomeFragment.class, null);
                    break;

            }

        } else {
            switchToFragment(HomeFragment.class, null);
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity host receives messageHandler; other hosts get nothing.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHandler(messageHandler);
        }
    }

    public void onEvent(EventMessage message) {
        switch (message.getEventType()) {
            default:
                break;
        }
    }

    /**
     * Handles taps on entries built by SubMenuView. After the gate, MainActivity opens the menu
     * with this fragment as the source.
     */
    @Override
    public void onMenuClick(View view, DynamicMenuVo menu) {
        clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < 1000) {
            lastClickTime = clickTime;
            return;
        }
        lastClickTime = clickTime;
        ((MainActivity) activity).openMenu(menu, this);

    }


    /**
     * The titles are rebuilt on every resume, not just once, so SessionManager reflects this page
     * whenever it comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateTitleAndStatistics();

        // The fingerprint prompt is offered only when the session is valid and the user info has
        // loaded.
        if (SessionManager.getInstance().isSessionValid() &&
                SessionManager.getInstance().isUserInfoLoaded()) {
            ((MainActivity) activity).checkFingerprintPrompt();
        }

    }


    /**
     * Opens AllMenuActivity with editing enabled.
     */
    @Override
    public void onAllMenuClick(FavorViewPager vp) {
        clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < 1000) {
            lastClickTime = clickTime;
            return;
        }
        lastClickTime = clickTime;
        // This check comes after the gate update, so a tap during delete mode is ignored but still
        // starts a new one-second window.
        if (favorViewPager.isDeleteMode()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_EDIT_ENABLE", true);
        Intent intent = new Intent(activity, AllMenuActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onMenuDelete(FavorViewPager vp, int pos) {

    }

    @Override
    public void onMyMenuClick(FavorViewPager vp) {

    }

    @Override
    public void onMenuLongClick(FavorViewPager vp) {

    }


    /**
     * Works out a first-level name from the parent's own parent id. Fixed ids map to string
     * resources, "00" maps to "", and any other id is looked up through menuManager. The welcome
     * text becomes "first-level-menu name", or just the menu name when the parent id is empty.
     * Example: parent id "33" gives "<transfer text>-<menu name>", while "00" gives "-<menu
     * name>".
     */
    private void updateTitleAndStatistics() {

        String parentMid = parentMenu.getParMenuId();
        String firstLevelName = "";

        // A null id is switched on as "" because a switch on a null String would throw; "" then
        // falls through to the default lookup.
        switch (parentMid == null ? "" : parentMid) {

            case "00":
                firstLevelName = "";
                break;
            case "32":
                firstLevelName = activity.getString(R.string.text_account);
                break;
            case "33":
                firstLevelName = activity.getString(R.string.text_transfer);
                break;
            case "34":
                firstLevelName = activity.getString(R.string.text_financial_tool);
                break;
            case "35":
                firstLevelName = activity.getString(R.string.text_cross_border_finance);
                break;
            case "36":
                firstLevelName = activity.getString(R.string.text_postal_service);
                break;
            case "37":
                firstLevelName = activity.getString(R.string.text_loan);
                break;
            case "38":
                firstLevelName = activity.getString(R.string.main_tab_invest_text);
                break;
            case "39":
            case "40":
                firstLevelName = activity.getString(R.string.main_tab_credit_card_text);
                break;
            case "41":
            case "42":
            case "43":
                firstLevelName = activity.getString(R.string.main_tab_life_text);
                break;


            // Any failure in the lookup, including a null menu coming back, leaves the first-level
            // name empty.
            default:
                try {
                    DynamicMenuVo menu = menuManager.getMenuById(parentMid, "109");
                    firstLevelName = menu.getMenuName();
                } catch (Exception e) {
                    firstLevelName = "";
                }

                break;


        }

        if (StringUtils2.isEmpty(parentMid)) {
            SessionManager.getInstance().setWelcomeText(parentMenu.getMenuName());
        } else {
            SessionManager.getInstance().setWelcomeText(firstLevelName + "-" + parentMenu.getMenuName());
        }

        // The home title is always this menu's own name, whatever first-level name was found.
        SessionManager.getInstance().setHomeTitle(parentMenu.getMenuName());


    }

    /**
     * Makes sure BannerCache is filled, then binds the banners that are valid for pageName to the
     * ViewFlow. When the cache is null or empty, it is seeded from the "AD_INFO" preference as
     * JSON, which defaults to "[]".
     */
    private void loadBanners(String pageName) {

        if (BannerCache.getInstance().getBanners() == null || BannerCache.getInstance().getBanners().size() == 0) {
            Gson gson = new Gson();
            String adInfo = SecurePrefs.getPrefString("AD_INFO", "[]");
            List<DynamicBannersVo> cacheBanners = gson.fromJson(adInfo, new TypeToken<List<DynamicBannersVo>>() {
            }.getType());
            BannerCache.getInstance().setBanners(cacheBanners);
        }

        // When no valid banner is found, the ViewFlow is left unchanged and gets no adapter.
        List<DynamicBannersVo> banners = BannerCache.getInstance().getValidBanners(pageName);

        if (banners != null && banners.size() >= 1) {

            // A single banner neither auto-scrolls nor shows dots. INVISIBLE keeps the indicator's
            // space in the layout, so the page does not shift.
            if (banners.size() == 1) {
                bannerFlow.setAutoFlow(false);
                bannerIndicator.setVisibility(View.INVISIBLE);
            } else {
                bannerFlow.setAutoFlow(true);
                bannerIndicator.setVisibility(View.VISIBLE);
            }

            bannerAdapter = new AdBannerAdapter(activity);
            // The adapter is labeled with the home tab text, not with pageName.
            bannerAdapter.setPageName(activity.getString(R.string.main_tab_home_text));
            bannerAdapter.setItems(banners);
            bannerFlow.setAdapter(bannerAdapter);
            bannerFlow.setFlowIndicator(bannerIndicator);
        }

    }

    /**
     * Only type 1, the fund search, is handled; any other value does nothing.
     */
    private void openSearchPage(int type) {
        switch (type) {
            case 1:
                Intent intent = new Intent(activity, FundSearchActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * Refreshes the first-fund list from the server, but only while SessionManager's notify flag
     * is set. A successful reply clears the flag, so later calls skip the network and rely on the
     * cache until something sets the flag again. A failed request changes nothing, so the cached
     * list stays on screen.
     */
    private void loadFirstFundList() {
        if (SessionManager.getInstance().isNotifyEnabled()) {
            // new Handler() is bound to the calling thread's looper, so the request is sent on a
            // later pass of that loop, after initData returns.
            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    // Asks the fund-list service with FUNC_STATUS 1 and ORDER_FLAG 2. The key
                    // generated below goes both to the response handler and to the request call.
                    ServiceRequest request = new ServiceRequest("fundSelectService/queryFuncListKHD");
                    String sessionId = CryptoUtil.generateKey();
                    request.put("FUNC_STATUS", "1");
                    request.put("ORDER_FLAG", "2");
                    HttpHelper.requestWithContext(activity, ServerConfig.getUrl("channel/http.do"), request, new JsonResponseHandler<FirstFundList>(FirstFundList.class, sessionId) {

                        @Override
                        public void onFailure(int statusCode, String msg) {
                        }

                        @Override
                        public void onSuccess(FirstFundList response) {
                            SessionManager.getInstance().setNotifyEnabled(false);
                            // A null or empty reply stores "[]", so the next restore hides the
                            // section, and the section is hidden now as well.
                            if (response == null || response.getResult().size() == 0) {
                                SecurePrefs.putEncryptedString("FIRST_FUND_LIST", "[]");
                                firstFunds.clear();
                                firstFundAdapter.updateFunds(firstFunds, 2);
                                firstFundLayout.setVisibility(View.GONE);
                                return;
                            }

                            firstFundLayout.setVisibility(View.VISIBLE);
                            firstFunds = response.getResult();
                            firstFundAdapter.updateFunds(firstFunds, 2);

                            // The new list is written to the encrypted cache, where
                            // restoreFirstFundCache reads it on the next visit.
                            SecurePrefs.putEncryptedString("FIRST_FUND_LIST", new Gson().toJson(firstFunds));
                        }
                    }, sessionId);
                }
            });
        }

    }

    /**
     * Loads the cached first-fund JSON, defaulting to "[]". A non-empty list is pushed to the
     * adapter; an empty or null list hides the section. It must run after firstFundAdapter is
     * created.
     */
    private void restoreFirstFundCache() {
        String firstFund = SecurePrefs.getPrefString("FIRST_FUND_LIST", "[]");
        Gson gson = new Gson();
        firstFunds = gson.fromJson(firstFund, new TypeToken<List<FirstFundVo>>() {
        }.getType());
        if (firstFunds != null && firstFunds.size() > 0) {
            firstFundAdapter.updateFunds(firstFunds, 2);
        } else {
            firstFundLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors loadFirstFundList for the optimized list: it is gated by the contacts flag and sends
     * IS_USELECT 1 with ORDER_FLAG 1.
     */
    private void loadOptimizFundList() {

        if (SessionManager.getInstance().isContactsEnabled()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ServiceRequest request = new ServiceRequest("fundSelectService/queryFuncListKHD");
                    String sessionId = CryptoUtil.generateKey();
                    request.put("IS_USELECT", "1");
                    request.put("ORDER_FLAG", "1");
                    HttpHelper.requestWithContext(activity, ServerConfig.getUrl("channel/http.do"), request, new JsonResponseHandler<OptimizFundList>(OptimizFundList.class, sessionId) {

                        @Override
                        public void onFailure(int statusCode, String msg) {
                            Log.v("111111111111111",statusCode+"");
                            Log.v("=================",msg);
                        }

                        @Override
                        public void onSuccess(OptimizFundList response) {
                            // Clearing the flag after the first successful reply stops repeat
                            // requests from later visits.
                            SessionManager.getInstance().setContactsEnabled(false);
                            if (response == null || response.getResult().size() == 0) {
                                SecurePrefs.putEncryptedString("OPTIMIZ_FUND_LIST", "[]");
                                optimizFunds.clear();
                                optimizFundAdapter.setFunds(optimizFunds, 2);
                                optimizFundLayout.setVisibility(View.GONE);
                                return;
                            }

                            optimizFundLayout.setVisibility(View.VISIBLE);
                            optimizFunds = response.getResult();

                            optimizFundAdapter.setFunds(optimizFunds, 2);

                            SecurePrefs.putEncryptedString("OPTIMIZ_FUND_LIST", new Gson().toJson(optimizFunds));
                        }
                    }, sessionId);
                }
            });
        }

    }

    /**
     * Mirrors restoreFirstFundCache, reading the "OPTIMIZ_FUND_LIST" cache and writing it into
     * optimizFundAdapter.
     */
    private void restoreOptimizFundCache() {
        String optimizFund = SecurePrefs.getPrefString("OPTIMIZ_FUND_LIST", "[]");
        Gson gson = new Gson();
        optimizFunds = gson.fromJson(optimizFund, new TypeToken<List<OptimizFundVo>>() {
        }.getType());
        if (optimizFunds != null && optimizFunds.size() > 0) {
            optimizFundAdapter.setFunds(optimizFunds, 2);
        } else {
            optimizFundLayout.setVisibility(View.GONE);
        }
    }




    /**
     * While the favorite pager is in delete mode, the back key leaves that mode and is consumed.
     * Otherwise the base class handles it.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && favorViewPager.isDeleteMode()) {
            exitDeleteMode();
            return true;
        }
        return super.handleKeyDown(keyCode, event);
    }

    private void exitDeleteMode() {
        favorViewPager.setDeleteMode(false);
    }

    /**
     * Opens a favorite menu after the gate. Before opening, it sets SessionManager's home title to
     * the first-level name derived from the menu's parent id, or to "" when that id is null.
     */
    @Override
    public void onFavorMenuClick(FavorViewPager vp, int pos) {
        clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < 1000) {
            lastClickTime = clickTime;
            return;
        }
        lastClickTime = clickTime;
        // pos must index favorMenus, which is empty unless the fund branch of initData ran.
        DynamicMenuVo menu = favorMenus.get(pos);
        String parentMid = menu.getParMenuId();
        if (parentMid != null) {
            String firstLevelName = "";
            switch (parentMid) {
                case "32":
                    firstLevelName = activity.getString(R.string.text_account);
                    break;
                case "33":
                    firstLevelName = activity.getString(R.string.text_transfer);
                    break;
                case "34":
                    firstLevelName = activity.getString(R.string.text_financial_tool);
                    break;
                case "35":
                    firstLevelName = activity.getString(R.string.text_cross_border_finance);
                    break;
                case "36":
                    firstLevelName = activity.getString(R.string.text_postal_service);
                    break;
                case "37":
                    firstLevelName = activity.getString(R.string.text_loan);
                    break;
                case "38":
                    firstLevelName = activity.getString(R.string.main_tab_invest_text);
                    break;
                case "39":
                case "40":
                    firstLevelName = activity.getString(R.string.main_tab_credit_card_text);
                    break;
                case "41":
                case "42":
                case "43":
                    firstLevelName = activity.getString(R.string.main_tab_life_text);
                    break;
                // Unlike updateTitleAndStatistics, id "23" maps to an empty name here, and "00"
                // has no case of its own, so it goes through the default lookup.
                case "23":
                    firstLevelName = "";
                    break;
                default:
                    try {
                        firstLevelName = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuById(parentMid, "109").getMenuName();
                    } catch (Exception e) {
                        firstLevelName = "";
                    }
                    break;
            }
            // Here the home title is set to the first-level name, not the menu's own name.
            SessionManager.getInstance().setHomeTitle(firstLevelName);
        } else {
            SessionManager.getInstance().setHomeTitle("");
        }
        ((MainActivity) activity).openMenu(menu, this);
    }


}
