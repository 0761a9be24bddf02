/*
 * Fills a parent ViewGroup with a submenu. Items are grouped by menu class, the class keys are
 * sorted, and each group's rows come from its own SubMenuGroupView. Thin dividers go between rows
 * and a thick divider between groups. initMenu builds this only once per instance. For groups A
 * (two rows) and B (one row), the order is: thick, thin, A1, row div, A2, thin, thick, thin, B1,
 * thin.
 */
package com.brinevik.mbank.psbc.utils.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 子菜单View
 */
public class SubMenuView {
    private Context context;
    private ViewGroup parent;
    //submenu
    private ArrayList<DynamicMenuVo> menuList;
    private SubMenuGroupView.SubMenuClickListener listener;
    /**
     * The constructor without a menuType keeps this "109" default.
     */
    private String menuType = "109";
    private boolean isLarge = false;

    /**
     * Stops a second initMenu call from adding the views to the parent again.
     */
    private boolean isInit = false;

    public SubMenuView(Context context, ViewGroup parent, List<DynamicMenuVo> menuList, String menuType, boolean isLarge, SubMenuGroupView.SubMenuClickListener listener) {
        this.context = context;
        this.parent = parent;
        this.menuType = menuType;
        this.isLarge = isLarge;
        this.menuList = new ArrayList<DynamicMenuVo>();
        this.menuList.addAll(menuList);
        this.listener = listener;
    }


    public SubMenuView(Context context, ViewGroup parent, List<DynamicMenuVo> menuList, boolean isLarge, SubMenuGroupView.SubMenuClickListener listener) {
        this.context = context;
        this.parent = parent;
        this.isLarge = isLarge;
        this.menuList = new ArrayList<DynamicMenuVo>();
        this.menuList.addAll(menuList);
        this.listener = listener;
    }

    /**
     * 添加一组子菜单GroupView
     *
     * @param menuList
     */
    private void addGroup(List<DynamicMenuVo> menuList, boolean isLast) {
        // Each group has its own SubMenuGroupView, so the 500 ms repeat-press check works per
        // group.
        SubMenuGroupView groupView = new SubMenuGroupView(context, menuList, menuType, isLarge, listener);
        List<View> views = groupView.getGroupView();
        for (int i = 0; i < views.size(); i++) {
            ViewGroup v = (ViewGroup) views.get(i);
            parent.addView(v);
            // The row divider goes only between rows, never after the last one.
            if (i < views.size() - 1) {
                //添加item分割线
                View view = LayoutInflater.from(context).inflate(R.layout.item_sub_menu_div, null);
                parent.addView(view);
            }
        }

        // Groups other than the last end with thin, thick and thin dividers. The last group ends
        // with one thin divider.
        if (!isLast) {
            //集合
            addItemDiv(parent);
            addGroupDiv(parent);
            addItemDiv(parent);
        } else {
            //最后一个集合
            addItemDiv(parent);
        }
    }

    private void addGroupDiv(ViewGroup parent) {
        RelativeLayout divRL = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DeviceInfo.dp2px(context, 10));
        TextView div = new TextView(context);
        div.setBackgroundColor(context.getResources().getColor(R.color.sub_menu_item_group_div_bg));
        parent.addView(div, params);
    }

    private void addItemDiv(ViewGroup parent) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DeviceInfo.dp2px(context, 1));
        TextView div = new TextView(context);
        div.setBackgroundColor(context.getResources().getColor(R.color.sub_menu_item_div_bg));
        parent.addView(div, params);
    }

    public void initMenu() {
        if (!isInit) {
            isInit = true;
            // Items are added in list order, so each group keeps the order of the input list.
            Map<String, List<DynamicMenuVo>> menuMap = new HashMap<String, List<DynamicMenuVo>>();
            for (DynamicMenuVo m : menuList) {
                List<DynamicMenuVo> menuItemList = null;
                if (menuMap.containsKey(m.getMenuClazz())) {
                    menuItemList = menuMap.get(m.getMenuClazz());
                } else {
                    menuItemList = new ArrayList<DynamicMenuVo>();
                    menuMap.put(m.getMenuClazz(), menuItemList);
                }
                menuItemList.add(m);
            }
            // The leading thick and thin dividers are added only when there is at least one item.
            if (menuList.size() > 0) {
                addGroupDiv(parent);
                addItemDiv(parent);
            }
            List<String> clazzNameList = new ArrayList<String>();
            clazzNameList.addAll(menuMap.keySet());
            // Keys are sorted as strings, so "10" comes before "9".
            Collections.sort(clazzNameList);
            Iterator<String> menuListItor = clazzNameList.iterator();
            while (menuListItor.hasNext()) {
                List<DynamicMenuVo> clazzMenuList = menuMap.get(menuListItor.next());
                // isLast is true only for the final key, which picks the closing divider pattern.
                addGroup(clazzMenuList, !menuListItor.hasNext());
            }
        }
    }
}
