/*
 * A RecyclerView adapter that shows a grid of DynamicMenuVo entries, each with a name and an icon,
 * in the menu_gridview_item layout. On each bind, it decides whether the row is in VIP mode from
 * the fixed channelId and the session's permission check, then draws the icon from either the VIP
 * fields or the normal fields. A row click passes the menu to MenuClickListener. updateMenus
 * replaces the list, clearMenus empties it in place, and both redraw the whole grid.
 */
package com.brinevik.mbank.psbc.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.service.PathConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MenuGridAdapter extends RecyclerView.Adapter {
    private Context context;
    private MenuClickListener listener;
    /**
     * Starts as a new empty list, so getItemCount returns 0 until menus are supplied.
     */
    private List<DynamicMenuVo> menus = new ArrayList<>();
    private DisplayImageOptions imageOptions;
    /**
     * VIP mode is possible only while this holds "109", and nothing in this class changes it.
     */
    private String channelId= "109";

    public MenuGridAdapter(Context context, MenuClickListener listener) {
        // Clears the freshly created list, so this constructor starts with an empty grid.
        menus.clear();
        this.context = context;
        this.listener = listener;
    }

    public MenuGridAdapter(Context context, List<DynamicMenuVo> menus, MenuClickListener listener) {
        this.context = context;
        // The list is kept by reference, so clearMenus empties this same list object.
        this.menus = menus;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createHolder only builds MenuViewHolder instances.
        bindItem((MenuViewHolder) viewHolder, i);
    }

    public void bindItem(MenuViewHolder holder, int position) {
        final DynamicMenuVo menu = menus.get(position);
        holder.nameText.setText(menu.getMenuName());
        // The delete icon is hidden on every bind, including rows whose holder is recycled.
        holder.deleteIcon.setVisibility(View.GONE);
        // With permission only the VIP icon fields are read, otherwise only the normal ones; the
        // menu objects themselves are left as they are.
        boolean vip = channelId.equals("109")&&SessionManager.getInstance().hasPermission(context);
        // Icon sources are tried in order: a remote icon path first, then a local drawable id,
        // then the default icon. Example: a non-VIP row whose menu has a null icon path and a
        // drawable id of 0 gets default_icon. A VIP row uses only getVipIconPath and
        // getVipMenuImgRes.
        if (!vip && menu.getMenuIconPath() != null) {
            ImageLoader.getInstance().displayImage(PathConfig.tempPath(menu.getMenuIconPath()),
                    holder.iconImage, imageOptions);
        } else if(vip && menu.getVipIconPath() != null){
            ImageLoader.getInstance().displayImage(PathConfig.tempPath(menu.getVipIconPath()),
                    holder.iconImage, imageOptions);
        }
        else if (!vip && menu.getMenuImgRes() != 0) {
            holder.iconImage.setImageResource(menu.getMenuImgRes());
        } else if (vip && menu.getVipMenuImgRes() != 0) {
            holder.iconImage.setImageResource(menu.getVipMenuImgRes());
        }else {
            holder.iconImage.setImageResource(R.drawable.default_icon);
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(menu);
                }
            }
        });
    }

    /**
     * Replaces the list and redraws every item. Unlike the fund adapters, there is no row limit.
     */
    public void updateMenus(List<DynamicMenuVo> menus) {
        this.menus = menus;
        notifyDataSetChanged();
    }

    public MenuViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the parent does not apply the root element's layout_
        // attributes. viewType is unused.
        View view = LayoutInflater.from(context).inflate(R.layout.menu_gridview_item, null, false);
        MenuViewHolder holder = new MenuViewHolder(view);
        return holder;
    }

    public void clearMenus() {
        // Clears the held list in place, so a list the caller passed in is emptied as well.
        menus.clear();
        notifyDataSetChanged();
    }

    public interface MenuClickListener {
        void onClick(DynamicMenuVo menuVo);
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public ImageView iconImage;
        public TextView nameText;
        public ImageView deleteIcon;
        private View rootView;

        public MenuViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.container = (RelativeLayout) view.findViewById(R.id.rlayoutMenu);
            this.iconImage = (ImageView) view.findViewById(R.id.ivIcon);
            this.nameText = (TextView) view.findViewById(R.id.tvName);
            this.deleteIcon = (ImageView) view.findViewById(R.id.ivMenuDel);
        }
    }
}
