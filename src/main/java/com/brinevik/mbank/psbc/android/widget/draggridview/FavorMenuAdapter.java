/*
 * Binds a list of DynamicMenuVo entries into RecyclerView cells showing an icon, a name and a
 * background that marks whether the entry is added. Icons come from a path through ImageLoader or
 * from a drawable resource, with the normal or VIP fields chosen by the session's permission. Cell
 * taps are debounced and passed to the OnMenuClickListener with the bound position and entry.
 */
package com.brinevik.mbank.psbc.android.widget.draggridview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class FavorMenuAdapter extends RecyclerView.Adapter {

    private Context context;
    public List<DynamicMenuVo> menuList = new ArrayList<>();
    private DisplayImageOptions displayOptions;

    private OnMenuClickListener listener;
    /**
     * Shared by every cell, so the debounce spans taps on different items.
     */
    private long lastClickTime = 0;
    private long currentClickTime = 0;

    public interface OnMenuClickListener {
        void onClick(int position, DynamicMenuVo vo);
    }

    public FavorMenuAdapter(Context context, List<DynamicMenuVo> menuList, OnMenuClickListener listener) {
        this.context = context;
        this.menuList = menuList;

        //点击事件
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createMenuViewHolder(parent, position);
    }

    /**
     * Sets the flag bindMenuItem reads and redraws that cell so its background switches.
     */
    public void updateFavDefault(int position, String isFavDefault) {
        menuList.get(position).setIsFavDefault(isFavDefault);
        notifyItemChanged(position);
        notifyItemRangeChanged(position, position, 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavorMenuViewHolder viewHolder = (FavorMenuViewHolder) holder;
        bindMenuItem(viewHolder, position);
    }

    public void bindMenuItem(final FavorMenuViewHolder holder, final int position) {

        final DynamicMenuVo vo = menuList.get(position);
        // Any flag ending in "ADDED" gets the added background, every other value the add one; the
        // flag must not be null here.
        if (vo.getIsFavDefault().endsWith("ADDED")) {
            holder.background.setBackgroundResource(R.drawable.menu_circle_added);
        } else {
            holder.background.setBackgroundResource(R.drawable.menu_circle_add);
        }
        //加载图标
        // With permission only the VIP icon fields are read, otherwise only the normal ones; the
        // menu objects themselves are left as they are.
        boolean vip = SessionManager.getInstance().hasPermission(context);  // 判断是否有权限

        // A path wins over a resource, then the default applies: a VIP user whose entry has no VIP
        // path and a VIP resource of 0 gets the default icon even when the normal fields are set.
        if (!vip && vo.getMenuIconPath() != null)//有路径去取路径
        {
            ImageLoader.getInstance().displayImage(PathConfig.tempPath(vo.getMenuIconPath()), holder.iconView, displayOptions);
        } else if (vip && vo.getVipIconPath() != null) {
            ImageLoader.getInstance().displayImage(PathConfig.tempPath(vo.getVipIconPath()), holder.iconView, displayOptions);
        } else if (!vip && vo.getMenuImgRes() != 0)//有图片去取图片
        {
            holder.iconView.setImageResource(vo.getMenuImgRes());
        } else if (vip && vo.getVipMenuImgRes() != 0) {
            holder.iconView.setImageResource(vo.getVipMenuImgRes());
        } else {
            holder.iconView.setImageResource(R.drawable.default_icon);
        }

        holder.nameView.setText(vo.getMenuName());

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 800ms内的重复点击忽略
                currentClickTime = System.currentTimeMillis();
                // A tap under 800 ms after the previous one is dropped, yet still moves
                // lastClickTime, so taps at 0, 500 and 1000 ms fire only the first.
                if (currentClickTime - lastClickTime < 800) {
                    lastClickTime = currentClickTime;
                    return;
                }
                lastClickTime = currentClickTime;
                if (listener != null) {
                    // Fires only when layout and adapter positions agree, so no pending adapter
                    // update has moved this cell; it passes the position captured at bind time.
                    if (holder.getLayoutPosition() == holder.getAdapterPosition()) {
                        listener.onClick(position, vo);
                    }
                }
            }
        });
    }

    public FavorMenuViewHolder createMenuViewHolder(ViewGroup parent, final int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.add_menu_favor_gridview_item, null, false);
        FavorMenuViewHolder holder = new FavorMenuViewHolder(view);
        return holder;
    }

    class FavorMenuViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public LinearLayout background;
        public ImageView iconView;
        public TextView nameView;

        public FavorMenuViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must be a RelativeLayout for this cast.
            container = (RelativeLayout) itemView;
            background = (LinearLayout) itemView.findViewById(R.id.llayoutBg);
            iconView = (ImageView) itemView.findViewById(R.id.ivFavIcon);
            nameView = (TextView) itemView.findViewById(R.id.tvFavName);
        }

    }
}
