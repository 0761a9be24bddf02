/*
 * Fills one featured section's grid with at most four menu cells. When a section has more than
 * four menus, the constructor inserts a "more" entry at index 3, so the grid shows three real
 * menus plus that entry. Tapping the entry sends the listener a newly built menu for the whole
 * section, whose id is the section's parent menu id and whose name is the section title. Tapping
 * any other cell sends that cell's own menu.
 */
package com.brinevik.mbank.psbc.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.service.PathConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FeaturedMenuAdapter extends BaseAdapter {
    private Context context;
    private List<DynamicMenuVo> menus = new ArrayList<DynamicMenuVo>();
    /**
     * Copied into the inserted entry, and used as the id of the section menu sent when that entry
     * is tapped.
     */
    private String parentMenuId = "";
    private String sectionName = "";
    private FeaturedAreaAdapter.OnMenuClickListener clickListener;
    private DisplayImageOptions displayOptions;

    public FeaturedMenuAdapter(Context context, List<DynamicMenuVo> menus, String parentMenuId,
                               String sectionName, FeaturedAreaAdapter.OnMenuClickListener listener) {
        this.context = context;
        this.parentMenuId = parentMenuId;
        this.sectionName = sectionName;
        // parentMenuId must already be assigned here, because appendMoreItem copies it into the
        // inserted entry.
        this.menus = appendMoreItem(menus);
        clickListener = listener;
    }

    /**
     * 在指定的位置添加“更多”项
     */
    private List<DynamicMenuVo> appendMoreItem(List<DynamicMenuVo> menus) {
        // For example, 6 menus become 7 with the new entry at index 3, and getCount then returns
        // 4, showing the first three menus and the entry. Exactly 4 menus are left as they are and
        // all show. The insertion changes the caller's list rather than a copy.
        if (menus.size() > 4) {
            DynamicMenuVo menu = new DynamicMenuVo();
            // This id is the marker the click handler checks to recognise the inserted entry.
            menu.setMenuId("900000");
            menu.setMenuImgRes(R.drawable.main_icon_more_menu);
            menu.setMenuName("更多");
            menu.setParMenuId(parentMenuId);
            menu.setIsFavDefault("N");
            menus.add(3, menu);
        }
        return menus;
    }

    @Override
    public int getCount() {
        // Caps the grid at four cells whatever the list size.
        return menus.size() <= 4 ? menus.size() : 4;
    }

    @Override
    public Object getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder;
        if (convertView == null) {
            holder = new MenuViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_featured_area_menu,
                    null);
            holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.label = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }
        final DynamicMenuVo menu = (DynamicMenuVo) getItem(position);
        // The icon comes first from a downloaded icon path, then from a bundled drawable resource
        // id, and falls back to the default icon when that id is 0.
        if (menu.getMenuIconPath() != null) {
            ImageLoader.getInstance().displayImage(PathConfig.tempPath(menu.getMenuIconPath()),
                    holder.icon, displayOptions);
        } else {
            if (menu.getMenuImgRes() != 0) {
                holder.icon.setImageResource(menu.getMenuImgRes());
            } else if (menu.getMenuImgRes() == 0) {
                holder.icon.setImageResource(R.drawable.default_icon);
            }
        }
        holder.label.setText(menu.getMenuName());

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The marker entry itself is never passed out. Instead the listener gets a new
                    // menu whose id and name are this section's parent id and title, flagged as
                    // having children.
                    if (menu.getMenuId().equals("900000")) {
                        DynamicMenuVo thisMenu = new DynamicMenuVo();
                        thisMenu.setMenuId(parentMenuId);
                        thisMenu.setMenuName(sectionName);
                        thisMenu.setParMenuId("00");
                        thisMenu.setMenuInGroups("109");
                        thisMenu.setHasChild("Y");
                        thisMenu.setFuncDoWay("N");
                        clickListener.onClick(thisMenu);
                    } else {
                        clickListener.onClick(menu);
                    }
                }

            }
        });
        return convertView;
    }

    class MenuViewHolder {

        private ImageView icon;
        private TextView label;
    }
}
