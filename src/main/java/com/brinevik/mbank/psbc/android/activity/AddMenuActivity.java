/*
 * Lets the user edit a grid of favourite shortcut menus: a draggable grid holds the current
 * favourites, and ten category grids list the menus that can be added. initListener loads the
 * favourites and the category lists from DynamicMenuManage, marks category entries that are
 * already favourites by appending "ADDED" to their isFavDefault value, and builds one
 * FavorMenuAdapter per category. Tapping an unmarked category entry marks it and appends it to the
 * grid; tapping a grid entry removes it and strips the mark from its category entry, which is
 * found by parMenuId prefix and menuId. Category grids get their adapters after the favourite grid
 * first reports its last item, or at once when there are no favourites. The done button replaces
 * the stored custom favourites with the grid's list, and one lastClickTime throttles grid taps,
 * done and service taps together.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.e;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.LoadingDialog;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.android.widget.draggridview.DragGridView;
import com.brinevik.mbank.psbc.android.widget.draggridview.FavorMenuAdapter;
import com.brinevik.mbank.psbc.android.widget.draggridview.MenuGridAdapter;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewForOnlineServiceActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Views, lists and adapters are kept as parallel fields, one set per category. The same
 * parMenuId-to-category routing is repeated in menuClickListener, updateFavorItem, findMenuIndex
 * and markFavorMenus, so a category change must be made in all four and in initListener's loading
 * code.
 */
public class AddMenuActivity extends YTBaseActivity implements View.OnClickListener {
    // 标题
    private LinearLayout titleLayout;
    // 返回
    private RelativeLayout backLayout;
    // 客服图标
    private ImageView serviceIcon;
    // 返回图标
    private ImageView backIcon;
    // 标题
    private TextView titleView;
    // 完成
    private TextView sureView;

    // 正在做的菜单列表
    private DragGridView menuGrid;
    // 特殊业务
    private RecyclerView specialRecycler;
    // 账户管理
    private RecyclerView accountRecycler;
    // 转账汇款
    private RecyclerView transferRecycler;
    // 金融工具
    private RecyclerView financialToolRecycler;
    // 跨境金融
    private RecyclerView crossBorderRecycler;
    // 邮政金融
    private RecyclerView postalRecycler;
    // 贷款融资
    private RecyclerView loanRecycler;
    // 投资理财
    private RecyclerView manageMoneyRecycler;
    // 信用卡
    private RecyclerView creditCardRecycler;
    // 生活金融
    private RecyclerView lifeRecycler;

    /**
     * Shown only while the done button writes the favourites back; it stays null if
     * LoadingDialog.showLoading returns null, and the click handler checks for that before each
     * use.
     */
    private LoadingDialog loadingDialog;

    /**
     * Adapter of the draggable grid, built over favorMenus in initListener; menuClickListener adds
     * to it, the grid's item click removes from it, and its getMenus() result is what the done
     * button saves.
     */
    private MenuGridAdapter menuGridAdapter;

    /**
     * 所有自定义快捷菜单列表
     */
    private List<DynamicMenuVo> favorMenus;

    /**
     * 特殊业务菜单列表
     */
    private List<DynamicMenuVo> specialMenus = new ArrayList<>();

    /**
     * 账户管理菜单列表
     */
    private List<DynamicMenuVo> accountMenus = new ArrayList<>();

    /**
     * 转账汇款菜单列表
     */
    private List<DynamicMenuVo> transferMenus = new ArrayList<>();

    /**
     * 金融工具菜单列表
     */
    private List<DynamicMenuVo> financialToolMenus = new ArrayList<>();

    /**
     * 跨境金融菜单列表
     */
    private List<DynamicMenuVo> crossBorderMenus = new ArrayList<>();

    /**
     * 邮政金融菜单列表
     */
    private List<DynamicMenuVo> postalMenus = new ArrayList<>();

    /**
     * 贷款融资菜单列表
     */
    private List<DynamicMenuVo> loanMenus = new ArrayList<>();

    /**
     * 投资理财菜单列表
     */
    private List<DynamicMenuVo> manageMoneyMenus = new ArrayList<>();

    /**
     * 信用卡菜单列表
     */
    private List<DynamicMenuVo> creditCardMenus = new ArrayList<>();

    /**
     * 生活金融菜单列表
     */
    private List<DynamicMenuVo> lifeMenus = new ArrayList<>();

    // 特殊业务
    private FavorMenuAdapter specialAdapter;
    // 账户管理
    private FavorMenuAdapter accountAdapter;
    // 转账汇款
    private FavorMenuAdapter transferAdapter;
    // 金融工具
    private FavorMenuAdapter financialToolAdapter;
    // 跨境金融
    private FavorMenuAdapter crossBorderAdapter;
    // 邮政金融
    private FavorMenuAdapter postalAdapter;
    // 贷款融资
    private FavorMenuAdapter loanAdapter;
    // 投资理财
    private FavorMenuAdapter manageMoneyAdapter;
    // 信用卡
    private FavorMenuAdapter creditCardAdapter;
    // 生活金融
    private FavorMenuAdapter lifeAdapter;

    /**
     * True until the category grids receive their adapters. It is cleared either on the grid's
     * first last-item callback or directly in initListener when there are no favourites, so the
     * adapters are attached exactly once.
     */
    private boolean firstLoad = true;

    /**
     * Shared throttle for grid taps, the done button and the service icon: a tap counts only if at
     * least 1000 ms have passed since the previous tap on any of them, and rejected taps also move
     * lastClickTime. Example: taps at 0, 600 and 1400 ms accept only the first, since 600 and 1400
     * each fall within 1000 ms of the tap before; a tap at 2400 ms or later is accepted again.
     */
    private long lastClickTime = 0;
    /**
     * Time of the tap being judged, compared against lastClickTime by each throttled handler.
     */
    private long currentClickTime = 0;

    // 拖拽列表回调
    private MenuGridAdapter.OnLastItemListener lastItemListener = new MenuGridAdapter.OnLastItemListener() {
        @Override
        public void onLastItemShown() {
            // The category grids are attached once, 50 ms after the favourite grid has shown its
            // last item, so the favourite grid is laid out before the ten category grids; later
            // callbacks skip this block because firstLoad is then false.
            if (firstLoad) {
                firstLoad = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        specialRecycler.setAdapter(specialAdapter);
                        accountRecycler.setAdapter(accountAdapter);
                        transferRecycler.setAdapter(transferAdapter);
                        financialToolRecycler.setAdapter(financialToolAdapter);
                        crossBorderRecycler.setAdapter(crossBorderAdapter);
                        postalRecycler.setAdapter(postalAdapter);
                        loanRecycler.setAdapter(loanAdapter);
                        manageMoneyRecycler.setAdapter(manageMoneyAdapter);
                        creditCardRecycler.setAdapter(creditCardAdapter);
                        lifeRecycler.setAdapter(lifeAdapter);
                    }
                }, 50);
            }
            // Runs on every callback. onItemClick disables the grid before removing an entry, and
            // this re-enables it 10 ms after the grid has shown its last item again, so the grid
            // stays disabled until it has been redrawn.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    menuGrid.setEnabled(true);
                }
            }, 10);
        }
    };


    // 菜单点击事件
    private FavorMenuAdapter.OnMenuClickListener menuClickListener = new FavorMenuAdapter.OnMenuClickListener() {
        @Override
        public void onClick(int index, DynamicMenuVo dynamicMenuVo) {
            // The "ADDED" suffix on isFavDefault is the only record that a category entry is
            // already in the favourite grid; entries that carry it ignore taps, so an entry is not
            // added twice.
            String isFavDefault = dynamicMenuVo.getIsFavDefault();
            // 已添加的不再执行点击事件
            if (!isFavDefault.endsWith("ADDED")) {
                // The category is chosen by the first two characters of parMenuId, matching the
                // ids used to load the lists in initListener. "39" and "40" share the credit card
                // grid, and "41" to "43" share the life grid.
                String parMenuId = dynamicMenuVo.getParMenuId();
                if (parMenuId.startsWith("23")) {
                    // index is the position reported by the tapped adapter, so it addresses the
                    // list that adapter was built over. The suffix is appended to the current
                    // value: a value X becomes XADDED.
                    specialAdapter.updateFavDefault(index, isFavDefault + "ADDED");
                } else if (parMenuId.startsWith("32")) {
                    accountAdapter.updateFavDefault(index, isFavDefault + "ADDED");
                } else if (parMenuId.startsWith("33")) {
                    transferAdapter.updateFavDefault(index, isFavDefault + "ADDED");
                } else if (parMenuId.startsWith("34")) {
                    financialToolAdapter.updateFavDefault(index, isFavDefault + "ADDED");
                } else if (parMenuId.startsWith("35")) {
                    crossBorderAdapter.updateFavDefault(index, isFavDefault + "ADDED");
                } else if (parMenuId.startsWith("36")) {
                    postalAdapter.updateFavDefault(index, isFavDefault + "ADDED");
                } else if (parMenuId.startsWith("37")) {
                    loanAdapter.updateFavDefault(index, isFavDefault + "ADDED");
                } else if (parMenuId.startsWith("38")) {
                    manageMoneyAdapter.updateFavDefault(index, isFavDefault + "ADDED");
                } else if (parMenuId.startsWith("39") || parMenuId.startsWith("40")) {
                    creditCardAdapter.updateFavDefault(index, isFavDefault + "ADDED");
                } else if (parMenuId.startsWith("41") || parMenuId.startsWith("42") || parMenuId.startsWith("43")) {
                    lifeAdapter.updateFavDefault(index, isFavDefault + "ADDED");
                }
                // The grid receives the entry even when no prefix matched; in that case no
                // category entry is marked.
                menuGridAdapter.addMenu(dynamicMenuVo);
            }
        }
    };

    /**
     * 根据菜单实体更新对应菜单项的图标标志位
     *
     * @param dynamicMenuVo 菜单实体
     */
    private void updateFavorItem(DynamicMenuVo dynamicMenuVo) {
        // Undoes menuClickListener's mark when an entry leaves the grid. The entry is looked up by
        // menuId in its category list, because the grid position says nothing about where it sits
        // in that list.
        String parMenuId = dynamicMenuVo.getParMenuId();
        String isFavDefault = dynamicMenuVo.getIsFavDefault();
        // 该菜单在所属分类列表中的索引
        int index = findMenuIndex(dynamicMenuVo);
        // An entry whose category or menuId cannot be found (index -1) changes nothing.
        if (index >= 0) {
            // Only the last "ADDED" is cut, so XADDED becomes X; a value without the suffix is
            // written back unchanged.
            if (isFavDefault.endsWith("ADDED")) {
                isFavDefault = isFavDefault.substring(0, isFavDefault.lastIndexOf("ADDED"));
            }
            if (parMenuId.startsWith("23")) {
                specialAdapter.updateFavDefault(index, isFavDefault);
            } else if (parMenuId.startsWith("32")) {
                accountAdapter.updateFavDefault(index, isFavDefault);
            } else if (parMenuId.startsWith("33")) {
                transferAdapter.updateFavDefault(index, isFavDefault);
            } else if (parMenuId.startsWith("34")) {
                financialToolAdapter.updateFavDefault(index, isFavDefault);
            } else if (parMenuId.startsWith("35")) {
                crossBorderAdapter.updateFavDefault(index, isFavDefault);
            } else if (parMenuId.startsWith("36")) {
                postalAdapter.updateFavDefault(index, isFavDefault);
            } else if (parMenuId.startsWith("37")) {
                loanAdapter.updateFavDefault(index, isFavDefault);
            } else if (parMenuId.startsWith("38")) {
                manageMoneyAdapter.updateFavDefault(index, isFavDefault);
            } else if (parMenuId.startsWith("39") || parMenuId.startsWith("40")) {
                creditCardAdapter.updateFavDefault(index, isFavDefault);
            } else if (parMenuId.startsWith("41") || parMenuId.startsWith("42") || parMenuId.startsWith("43")) {
                lifeAdapter.updateFavDefault(index, isFavDefault);
            }
        }
    }

    /**
     * 将当前正在做的菜单置符号位
     */
    private void markFavorMenus(List<DynamicMenuVo> favorMenuVos,
                                List<DynamicMenuVo> specialMenus, List<DynamicMenuVo> accountMenus,
                                List<DynamicMenuVo> transferMenus, List<DynamicMenuVo> financialToolMenus,
                                List<DynamicMenuVo> crossBorderMenus, List<DynamicMenuVo> postalMenus,
                                List<DynamicMenuVo> loanMenus, List<DynamicMenuVo> manageMoneyMenus,
                                List<DynamicMenuVo> creditCardMenus, List<DynamicMenuVo> lifeMenus) {
        // With no ordered favourites nothing is marked, and the category lists keep their values
        // as loaded.
        if (favorMenuVos == null || favorMenuVos.size() == 0) {
            return;
        }

        // One cursor per category. Each favourite is searched from where the previous match in the
        // same category ended, so marking depends on getFavorMenuListByOrder returning favourites
        // in the same order as their category lists.
        int specialIndex = 0;
        int accountIndex = 0;
        int transferIndex = 0;
        int financialToolIndex = 0;
        int crossBorderIndex = 0;
        int postalIndex = 0;
        int loanIndex = 0;
        int manageMoneyIndex = 0;
        int creditCardIndex = 0;
        int lifeIndex = 0;

        // Each favourite is routed by its exact parMenuId; a favourite whose parMenuId matches
        // none of the ids leaves every cursor unchanged.
        for (DynamicMenuVo vo : favorMenuVos) {
            // Unlike the other routers, this one compares the whole parMenuId with equals, so a
            // parMenuId that only starts with a listed id is not matched here.
            if (vo.getParMenuId().equals("23")) {
                // i and the cursor move together. On a match, i is bumped past the matched entry
                // before the break, and the cursor is then set to i. Example: special menuIds [A,
                // B, C, D] with favourites B then D: B is found at 1 and the cursor becomes 2,
                // then D is found at 3 and the cursor becomes 4.
                int i = specialIndex;
                for (; specialIndex < specialMenus.size(); specialIndex++) {
                    // get(i) reads the same position as the cursor: both start equal and advance
                    // together on every non-matching step, and the loop breaks before the cursor's
                    // own increment.
                    DynamicMenuVo menu = specialMenus.get(i);
                    if (menu.getMenuId().equals(vo.getMenuId())) {
                        menu.setIsFavDefault(menu.getIsFavDefault() + "ADDED");
                        i = i + 1;
                        break;
                    }
                    i = i + 1;
                }
                // If the menuId is not found, i ends at the list size, so later favourites of this
                // category find nothing left to mark.
                specialIndex = i;
            } else if (vo.getParMenuId().equals("32")) {
                int i = accountIndex;
                for (; accountIndex < accountMenus.size(); accountIndex++) {
                    DynamicMenuVo menu = accountMenus.get(i);
                    if (menu.getMenuId().equals(vo.getMenuId())) {
                        menu.setIsFavDefault(menu.getIsFavDefault() + "ADDED");
                        i = i + 1;
                        break;
                    }
                    i = i + 1;
                }
                accountIndex = i;
            } else if (vo.getParMenuId().equals("33")) {
                int i = transferIndex;
                for (; transferIndex < transferMenus.size(); transferIndex++) {
                    DynamicMenuVo menu = transferMenus.get(i);
                    if (menu.getMenuId().equals(vo.getMenuId())) {
                        menu.setIsFavDefault(menu.getIsFavDefault() + "ADDED");
                        i = i + 1;
                        break;
                    }
                    i = i + 1;
                }
                transferIndex = i;
            } else if (vo.getParMenuId().equals("34")) {
                int i = financialToolIndex;
                for (; financialToolIndex < financialToolMenus.size(); financialToolIndex++) {
                    DynamicMenuVo menu = financialToolMenus.get(i);
                    if (menu.getMenuId().equals(vo.getMenuId())) {
                        menu.setIsFavDefault(menu.getIsFavDefault() + "ADDED");
                        i = i + 1;
                        break;
                    }
                    i = i + 1;
                }
                financialToolIndex = i;
            } else if (vo.getParMenuId().equals("35")) {
                int i = crossBorderIndex;
                for (; crossBorderIndex < crossBorderMenus.size(); crossBorderIndex++) {
                    DynamicMenuVo menu = crossBorderMenus.get(i);
                    if (menu.getMenuId().equals(vo.getMenuId())) {
                        menu.setIsFavDefault(menu.getIsFavDefault() + "ADDED");
                        i = i + 1;
                        break;
                    }
                    i = i + 1;
                }
                crossBorderIndex = i;
            } else if (vo.getParMenuId().equals("36")) {
                int i = postalIndex;
                for (; postalIndex < postalMenus.size(); postalIndex++) {
                    DynamicMenuVo menu = postalMenus.get(i);
                    if (menu.getMenuId().equals(vo.getMenuId())) {
                        menu.setIsFavDefault(menu.getIsFavDefault() + "ADDED");
                        i = i + 1;
                        break;
                    }
                    i = i + 1;
                }
                postalIndex = i;
            } else if (vo.getParMenuId().equals("37")) {
                int i = loanIndex;
                for (; loanIndex < loanMenus.size(); loanIndex++) {
                    DynamicMenuVo menu = loanMenus.get(i);
                    if (menu.getMenuId().equals(vo.getMenuId())) {
                        menu.setIsFavDefault(menu.getIsFavDefault() + "ADDED");
                        i = i + 1;
                        break;
                    }
                    i = i + 1;
                }
                loanIndex = i;
            } else if (vo.getParMenuId().equals("38")) {
                int i = manageMoneyIndex;
                for (; manageMoneyIndex < manageMoneyMenus.size(); manageMoneyIndex++) {
                    DynamicMenuVo menu = manageMoneyMenus.get(i);
                    if (menu.getMenuId().equals(vo.getMenuId())) {
                        menu.setIsFavDefault(menu.getIsFavDefault() + "ADDED");
                        i = i + 1;
                        break;
                    }
                    i = i + 1;
                }
                manageMoneyIndex = i;
            } else if (vo.getParMenuId().equals("39") || vo.getParMenuId().equals("40")) {
                int i = creditCardIndex;
                for (; creditCardIndex < creditCardMenus.size(); creditCardIndex++) {
                    DynamicMenuVo menu = creditCardMenus.get(i);
                    if (menu.getMenuId().equals(vo.getMenuId())) {
                        menu.setIsFavDefault(menu.getIsFavDefault() + "ADDED");
                        i = i + 1;
                        break;
                    }
                    i = i + 1;
                }
                creditCardIndex = i;
            } else if (vo.getParMenuId().equals("41") || vo.getParMenuId().equals("42") || vo.getParMenuId().equals("43")) {
                int i = lifeIndex;
                for (; lifeIndex < lifeMenus.size(); lifeIndex++) {
                    DynamicMenuVo menu = lifeMenus.get(i);
                    if (menu.getMenuId().equals(vo.getMenuId())) {
                        menu.setIsFavDefault(menu.getIsFavDefault() + "ADDED");
                        i = i + 1;
                        break;
                    }
                    i = i + 1;
                }
                lifeIndex = i;
            }
        }
    }

    /**
     * Returns the position of the first entry with the same menuId in the category list chosen by
     * the parMenuId prefix, scanning from the start. It returns -1 when no prefix matches or the
     * menuId is absent.
     */
    private int findMenuIndex(DynamicMenuVo dynamicMenuVo) {
        String parMenuId = dynamicMenuVo.getParMenuId();
        if (parMenuId.startsWith("23")) {
            for (int i = 0; i < specialMenus.size(); i++) {
                DynamicMenuVo vo = specialMenus.get(i);
                if (dynamicMenuVo.getMenuId().equals(vo.getMenuId())) {
                    return i;
                }
            }
        } else if (parMenuId.startsWith("32")) {
            for (int i = 0; i < accountMenus.size(); i++) {
                DynamicMenuVo vo = accountMenus.get(i);
                if (dynamicMenuVo.getMenuId().equals(vo.getMenuId())) {
                    return i;
                }
            }
        } else if (parMenuId.startsWith("33")) {
            for (int i = 0; i < transferMenus.size(); i++) {
                DynamicMenuVo vo = transferMenus.get(i);
                if (dynamicMenuVo.getMenuId().equals(vo.getMenuId())) {
                    return i;
                }
            }
        } else if (parMenuId.startsWith("34")) {
            for (int i = 0; i < financialToolMenus.size(); i++) {
                DynamicMenuVo vo = financialToolMenus.get(i);
                if (dynamicMenuVo.getMenuId().equals(vo.getMenuId())) {
                    return i;
                }
            }
        } else if (parMenuId.startsWith("35")) {
            for (int i = 0; i < crossBorderMenus.size(); i++) {
                DynamicMenuVo vo = crossBorderMenus.get(i);
                if (dynamicMenuVo.getMenuId().equals(vo.getMenuId())) {
                    return i;
                }
            }
        } else if (parMenuId.startsWith("36")) {
            for (int i = 0; i < postalMenus.size(); i++) {
                DynamicMenuVo vo = postalMenus.get(i);
                if (dynamicMenuVo.getMenuId().equals(vo.getMenuId())) {
                    return i;
                }
            }
        } else if (parMenuId.startsWith("37")) {
            for (int i = 0; i < loanMenus.size(); i++) {
                DynamicMenuVo vo = loanMenus.get(i);
                if (dynamicMenuVo.getMenuId().equals(vo.getMenuId())) {
                    return i;
                }
            }
        } else if (parMenuId.startsWith("38")) {
            for (int i = 0; i < manageMoneyMenus.size(); i++) {
                DynamicMenuVo vo = manageMoneyMenus.get(i);
                if (dynamicMenuVo.getMenuId().equals(vo.getMenuId())) {
                    return i;
                }
            }
        } else if (parMenuId.startsWith("39") || parMenuId.startsWith("40")) {
            for (int i = 0; i < creditCardMenus.size(); i++) {
                DynamicMenuVo vo = creditCardMenus.get(i);
                if (dynamicMenuVo.getMenuId().equals(vo.getMenuId())) {
                    return i;
                }
            }
        } else if (parMenuId.startsWith("41") || parMenuId.startsWith("42") || parMenuId.startsWith("43")) {
            for (int i = 0; i < lifeMenus.size(); i++) {
                DynamicMenuVo vo = lifeMenus.get(i);
                if (dynamicMenuVo.getMenuId().equals(vo.getMenuId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    protected void onMessageReceived(String message) {
        // Forwards each received message to ScreenShotManager along with the focused view. That
        // view is null when nothing in the window has focus.
        ScreenShotManager.getInstance().handleScreenShot(activity, getCurrentFocus(), message);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Status bar styling uses the same SessionManager permission check as initView's title
        // colours, so the two branches must change together. The inner branch falls back to the
        // default_status_bar colour.
        if (SessionManager.getInstance().hasPermission(activity)) {
            immersionBar.a().a(false).b();
        } else {
            if (e.d()) {
                immersionBar.a().a(true).b();
            } else {
                immersionBar.a(R.color.default_status_bar).b();
            }
        }
        immersionBar.a(titleLayout).b();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_menu;
    }

    /**
     * 打开在线客服页面
     */
    public void openWebPage(String url) {
        // In this class it is called only from the service icon case of onClick, after the shared
        // tap throttle has accepted the tap.
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        Intent intent = new Intent(activity, WebViewForOnlineServiceActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        titleLayout = findViewById(R.id.llTitle);
        backLayout = findViewById(R.id.rlayoutBack);
        backIcon = findViewById(R.id.ivBack);
        titleView = findViewById(R.id.tvTitle);
        sureView = findViewById(R.id.tvSure);
        serviceIcon = findViewById(R.id.ivService);
        // Title colours and icons follow the permission check: the vip resources when it passes,
        // otherwise the default title background, arrow and white text.
        if (SessionManager.getInstance().hasPermission(activity)) {
            titleLayout.setBackgroundColor(getResources().getColor(R.color.vip_title_bg));
            backIcon.setImageResource(R.drawable.vip_arrow_left);
            serviceIcon.setImageResource(R.drawable.vip_main_online_service);
            titleView.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.vip_text, null));
            sureView.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.vip_text, null));
        } else {
            titleLayout.setBackgroundColor(getResources().getColor(R.color.title_bg));
            backIcon.setImageResource(R.drawable.arrow_left);
            serviceIcon.setImageResource(R.drawable.main_icon_white_online_service);
            titleView.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.white, null));
            sureView.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.white, null));
        }

        // The ten category grids are found here, but they receive adapters only later, from
        // lastItemListener or from initListener.
        menuGrid = findViewById(R.id.gvMenu);
        specialRecycler = findViewById(R.id.rvMenuSpecial);
        accountRecycler = findViewById(R.id.rvMenuAccount);
        transferRecycler = findViewById(R.id.rvMenuTransfer);
        financialToolRecycler = findViewById(R.id.rvMenuFinancialTool);
        crossBorderRecycler = findViewById(R.id.rvMenuCrossBorderFinance);
        postalRecycler = findViewById(R.id.rvMenuPostalService);
        loanRecycler = findViewById(R.id.rvMenuLoan);
        manageMoneyRecycler = findViewById(R.id.rvMenuManageMoney);
        creditCardRecycler = findViewById(R.id.rvMenuCreditCard);
        lifeRecycler = findViewById(R.id.rvMenuLife);

        // 初始化布局管理器，指定列数
        GridLayoutManager specialLayoutManager = new GridLayoutManager(this, 4);
        GridLayoutManager accountLayoutManager = new GridLayoutManager(this, 4);
        GridLayoutManager transferLayoutManager = new GridLayoutManager(this, 4);
        GridLayoutManager financialToolLayoutManager = new GridLayoutManager(this, 4);
        GridLayoutManager crossBorderLayoutManager = new GridLayoutManager(this, 4);
        GridLayoutManager postalLayoutManager = new GridLayoutManager(this, 4);
        GridLayoutManager loanLayoutManager = new GridLayoutManager(this, 4);
        GridLayoutManager manageMoneyLayoutManager = new GridLayoutManager(this, 4);
        GridLayoutManager creditCardLayoutManager = new GridLayoutManager(this, 4);
        GridLayoutManager lifeLayoutManager = new GridLayoutManager(this, 4);

        // 设置布局管理器
        specialRecycler.setLayoutManager(specialLayoutManager);
        accountRecycler.setLayoutManager(accountLayoutManager);
        transferRecycler.setLayoutManager(transferLayoutManager);
        financialToolRecycler.setLayoutManager(financialToolLayoutManager);
        crossBorderRecycler.setLayoutManager(crossBorderLayoutManager);
        postalRecycler.setLayoutManager(postalLayoutManager);
        loanRecycler.setLayoutManager(loanLayoutManager);
        manageMoneyRecycler.setLayoutManager(manageMoneyLayoutManager);
        creditCardRecycler.setLayoutManager(creditCardLayoutManager);
        lifeRecycler.setLayoutManager(lifeLayoutManager);
    }

    @Override
    protected void initData() {
        // 添加事件监听器
        backLayout.setOnClickListener(this);
        // Back, done and service clicks all go to onClick below, which switches on the view id.
        sureView.setOnClickListener(this);
        serviceIcon.setOnClickListener(this);

        // 拖拽列表点击
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Grid taps share lastClickTime with the done and service buttons, so a tap within
                // 1000 ms of any of them is dropped.
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime >= 1000) {
                    lastClickTime = currentClickTime;
                    // The grid stays disabled until lastItemListener re-enables it after the
                    // removal has been redrawn.
                    menuGrid.setEnabled(false);
                    // The entry is read before removeMenu, so its parMenuId and menuId are still
                    // available for unmarking its category entry.
                    MenuGridAdapter adapter = (MenuGridAdapter) parent.getAdapter();
                    DynamicMenuVo dynamicMenuVo = adapter.getMenuAt(index);
                    // 更新被收藏图标的顶和符号位
                    updateFavorItem(dynamicMenuVo);
                    // 删除当前点击的一项
                    menuGridAdapter.removeMenu(index);
                } else {
                    // A rejected tap still restarts the 1000 ms window.
                    lastClickTime = currentClickTime;
                }
            }
        });
    }

    @Override
    protected void initListener() {

        // 初始化正在做的菜单列表
        favorMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).getFavorMenuList();
        // 正在做菜单列表适配器
        menuGridAdapter = new MenuGridAdapter(this, favorMenus, lastItemListener);
        // The grid gets its adapter first. When favourites exist, that adapter's last-item
        // callback is what later attaches the category grids.
        menuGrid.setAdapter(menuGridAdapter);

        // 初始化特殊业务菜单列表
        specialMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("23", "109");
        // 初始化账户管理菜单列表
        accountMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("32", "109");
        // 初始化转账汇款菜单列表
        transferMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("33", "109");
        // 初始化金融工具菜单列表
        financialToolMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("34", "109");
        // 初始化跨境金融菜单列表
        crossBorderMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("35", "109");
        // 初始化邮政金融菜单列表
        postalMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("36", "109");
        // 初始化贷款融资菜单列表
        loanMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("37", "109");
        // 初始化投资理财菜单列表
        manageMoneyMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("38", "109");
        // 初始化信用卡菜单列表
        creditCardMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("39", "109");
        // "40" entries are appended after "39" entries. The shared credit card cursor in
        // markFavorMenus and the merged routing in the click handlers depend on this.
        ArrayList<DynamicMenuVo> dynamicMenuVo40 = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("40", "109");
        creditCardMenus.addAll(dynamicMenuVo40);
        // 初始化生活金融菜单列表
        lifeMenus = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("41", "109");
        // "42" and "43" entries are appended after "41" in that order, giving the single life list
        // that the click handlers and markFavorMenus route those three ids to.
        ArrayList<DynamicMenuVo> dynamicMenuVo42 = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("42", "109");
        ArrayList<DynamicMenuVo> dynamicMenuVo43 = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("43", "109");
        lifeMenus.addAll(dynamicMenuVo42);
        lifeMenus.addAll(dynamicMenuVo43);

        // 正在做菜单列表，菜单对应的符号位
        List<DynamicMenuVo> favorMenuVos = DynamicMenuManage.sharedDynamicMenuManage(activity).getFavorMenuListByOrder();
        // 标记当前正在做的菜单
        markFavorMenus(favorMenuVos, specialMenus, accountMenus,
                transferMenus, financialToolMenus, crossBorderMenus, postalMenus, loanMenus,
                manageMoneyMenus, creditCardMenus, lifeMenus);

        // 初始化特殊业务菜单适配器
        specialAdapter = new FavorMenuAdapter(this, specialMenus, menuClickListener);

        // 初始化账户管理菜单适配器
        accountAdapter = new FavorMenuAdapter(this, accountMenus, menuClickListener);

        // 初始化转账汇款菜单适配器
        transferAdapter = new FavorMenuAdapter(this, transferMenus, menuClickListener);

        // 初始化金融工具菜单适配器
        financialToolAdapter = new FavorMenuAdapter(this, financialToolMenus, menuClickListener);

        // 初始化跨境金融菜单适配器
        crossBorderAdapter = new FavorMenuAdapter(this, crossBorderMenus, menuClickListener);

        // 初始化邮政金融菜单适配器
        postalAdapter = new FavorMenuAdapter(this, postalMenus, menuClickListener);

        // 初始化贷款融资菜单适配器
        loanAdapter = new FavorMenuAdapter(this, loanMenus, menuClickListener);

        // 初始化投资理财菜单适配器
        manageMoneyAdapter = new FavorMenuAdapter(this, manageMoneyMenus, menuClickListener);

        // 初始化信用卡菜单适配器
        creditCardAdapter = new FavorMenuAdapter(this, creditCardMenus, menuClickListener);

        // 初始化生活金融菜单适配器
        lifeAdapter = new FavorMenuAdapter(this, lifeMenus, menuClickListener);

        // 初始化列表
        if (favorMenus == null || favorMenus.size() == 0) {
            // With an empty favourites list the category grids are attached at once instead of
            // waiting for the grid's callback. firstLoad is cleared so that callback does not
            // attach them a second time.
            firstLoad = false;
            specialRecycler.setAdapter(specialAdapter);
            accountRecycler.setAdapter(accountAdapter);
            transferRecycler.setAdapter(transferAdapter);
            financialToolRecycler.setAdapter(financialToolAdapter);
            crossBorderRecycler.setAdapter(crossBorderAdapter);
            postalRecycler.setAdapter(postalAdapter);
            loanRecycler.setAdapter(loanAdapter);
            manageMoneyRecycler.setAdapter(manageMoneyAdapter);
            creditCardRecycler.setAdapter(creditCardAdapter);
            lifeRecycler.setAdapter(lifeAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // All three buttons route here. The done and service cases share the 1000 ms throttle with
        // grid taps, while back finishes without it.
        switch (v.getId()) {
            case R.id.rlayoutBack:
                finish();
                break;
            case R.id.tvSure:
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime >= 1000) {
                    lastClickTime = currentClickTime;
                    // showLoading may return null; the save still goes ahead, just with no dialog.
                    loadingDialog = LoadingDialog.showLoading(this);
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }

                    // 删除所有自定义快捷菜单
                    DynamicMenuManage.sharedDynamicMenuManage(activity).deleteAllCustomFavorMenu();

                    // 添加新的自定义快捷菜单
                    DynamicMenuManage.sharedDynamicMenuManage(activity).addCustomFavorMenus(menuGridAdapter.getMenus());

                    // By now the stored custom favourites have been deleted and rewritten from
                    // menuGridAdapter.getMenus(), so the grid's list replaces them rather than
                    // being merged with them.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    AppConfig.IS_DEBUG_MODE = true;

                    finish();
                } else {
                    // Rejected taps push the window forward, as in the grid handler.
                    lastClickTime = currentClickTime;
                }

                break;
            case R.id.ivService:
                // Opens the online service page through openWebPage, subject to the same shared
                // throttle as the grid and the done button.
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime >= 1000) {
                    lastClickTime = currentClickTime;
                    // 客服系统
                    openWebPage("https://service.example:8080/onlineService/pages/phone/index.html");
                } else {
                    lastClickTime = currentClickTime;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only the first, so the welcome text is set
        // again after an activity opened from here, such as the service page, comes back.
        SessionManager.getInstance().setWelcomeText(getString(R.string.text_add));
    }
}
