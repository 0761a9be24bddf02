/*
 * A fragment form of the add-favorites screen. It collects every menu under the three parent ids
 * "01", "02" and "03", marks which are favorites and which can be added, and shows them in a list
 * through a MenuGridAdapter. initGui builds the list, the adapter and the title bar. initData then
 * loads the lists and binds them. The finish button reads the adapter's selection and replaces the
 * stored custom favorites with it, and both title buttons leave through goBack.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment.favor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.widget.menu.MenuGridAdapter;
import com.brinevik.mbank.psbc.android.widget.menu.MenuItemClickListener;
import com.brinevik.mbank.psbc.config.SkinConfig;
import com.brinevik.mbank.psbc.utils.TitleBar;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;

import java.util.ArrayList;

/**
 * Opened from FavorFragment's add entry; FavorFragment reloads favorites on resume, so changes
 * saved here show when it returns.
 */
@SuppressLint("NewApi")
public class AddFavorMenuFragment extends YTBaseFragment {

    private ListView listView;
    /**
     * Shared between initData, which fills it, and the finish handler, which reads the selection
     * from it.
     */
    private MenuGridAdapter menuAdapter;
    private TitleBar titleBar;
    /**
     * All six lists are fields so that initData and the click handler can reach what loadMenuLists
     * produced.
     */
    private ArrayList<DynamicMenuVo> canAddMenuList, menuListPid01, menuListPid02, menuListPid03, allMenuList, favorMenuList;

    /**
     * 获取菜单列表数据
     */
    private void loadMenuLists() {

        // 加载可添加的菜单
        canAddMenuList = DynamicMenuManage.sharedDynamicMenuManage(activity).getCanAddMenuList();
        if (canAddMenuList != null) {

        }

        // 加载已添加的菜单
        favorMenuList = DynamicMenuManage.sharedDynamicMenuManage(activity).getFavorMenuList();
        if (favorMenuList != null) {

        }

        // 获取已有总菜单列表
        collectAllMenus();
    }

    /* 汇总总菜单 */
    private void collectAllMenus() {
        // The combined list is recreated on each call, so it only ever holds the current lookup
        // results.
        allMenuList = new ArrayList<DynamicMenuVo>();
        // Each lookup goes through the shared DynamicMenuManage tied to the host activity.
        menuListPid01 = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("01");
        menuListPid02 = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("02");
        menuListPid03 = DynamicMenuManage.sharedDynamicMenuManage(activity).getMenuListByPid("03");

        // 汇总菜单数据
        for (DynamicMenuVo dynamicMenuVo : menuListPid01) {
            allMenuList.add(dynamicMenuVo);
        }
        for (DynamicMenuVo dynamicMenuVo : menuListPid02) {
            allMenuList.add(dynamicMenuVo);
        }
        for (DynamicMenuVo dynamicMenuVo : menuListPid03) {
            allMenuList.add(dynamicMenuVo);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.add_favor_menu;
    }

    @Override
    public void initGui() {

        listView = (ListView) findViewById(R.id.lvCanAddMenu);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuAdapter = new MenuGridAdapter(inflater, activity);

        View topBar = findViewById(R.id.topBar);
        // Title buttons are wired only if the layout contains topBar.
        if (topBar != null) {

            titleBar = new TitleBar(activity, topBar);
            titleBar.setTitle("添加常用");
            titleBar.setLeftButton("返回", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves without touching the stored favorites.
                    goBack();
                }
            });
            // When at least one menu is selected, the stored custom favorites are cleared and the
            // selection is written, making the selection the full new set. With nothing selected,
            // the previous favorites stay as they were.
            titleBar.setRightButton("完成", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 1. 获取已添加常用菜单数据
                    favorMenuList = menuAdapter.getSelectedMenus();

                    // 2. 保存已添加的常用菜单数据
                    if (favorMenuList.size() > 0) {
                        // 1. 删除原有常用菜单列表
                        DynamicMenuManage.sharedDynamicMenuManage(activity).deleteAllCustomFavorMenu();
                        // 2. 保存更新常用菜单列表
                        DynamicMenuManage.sharedDynamicMenuManage(activity).addCustomFavorMenus(favorMenuList);
                    }

                    // Returns in both cases, saved or not.
                    goBack();
                }
            });
        }
    }

    @Override
    public void initData() {
        // Fills the lists read by the adapter calls below, so it has to come before them.
        loadMenuLists();

        // 初始化标题栏
        RelativeLayout titleLay = (RelativeLayout) findViewById(R.id.topBar);
        // The title background is taken from the active skin directory.
        titleLay.setBackgroundDrawable(drawableLoader.loadDrawable(SkinConfig.getSkinDirectory(activity) + "/main_title_bg.png"));

        // 加载菜单数据
        menuAdapter.setItems(allMenuList);
        menuAdapter.setFavorMenus(favorMenuList);
        menuAdapter.setCanAddMenus(canAddMenuList);
        // The adapter is attached after the full, favorite and addable lists are all set.
        listView.setAdapter(menuAdapter);

        // 菜单点击监听器
        MenuItemClickListener itemClickListener = new MenuItemClickListener(menuAdapter);
        // The click listener wraps this adapter, so taps change the selection the finish button
        // later saves.
        listView.setOnItemClickListener(itemClickListener);
    }

}
