/*
 * Binds one page's slice of a shared DynamicMenuVo list to grid cells. The slice is an inclusive
 * startIndex..endIndex range, so getItem and getItemId turn page positions into list positions,
 * and setRange moves the window after the list changes. getView picks one icon source from the
 * entry and the VIP flags. In DELETE_MODE it shakes eligible cells and shows a delete mark that
 * reports the page position to the OnDeleteClickListener, which must be set before delete mode is
 * used.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment.favor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.service.PathConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MenuGridAdapter extends BaseAdapter {

    /**
     * Any mode other than DELETE_MODE is drawn as normal.
     */
    public static final int NORMAL_MODE = 0;
    public static final int DELETE_MODE = 1;

    private int mode;
    /**
     * The owner's full list, which the owner changes; range and list must be realigned together.
     */
    private List<DynamicMenuVo> menus;
    /**
     * Both bounds are inclusive: a page covering 8..10 has 3 cells.
     */
    private int startIndex, endIndex;
    private Context context;

    // 抖动动画
    private Animation shakeAnimation;
    private OnDeleteClickListener deleteListener;
    private DisplayImageOptions displayOptions;

    private boolean isVipFavor = false;
    private String menuType = "";

    public MenuGridAdapter(Context context, List<DynamicMenuVo> menus,
                           int startIndex, int endIndex, boolean isVipFavor, String menuType) {
        this.mode = NORMAL_MODE;
        this.context = context;
        this.menus = menus;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.isVipFavor = isVipFavor;
        this.menuType = menuType;
        // Loaded once per adapter and shared by all of its cells.
        shakeAnimation = AnimationUtils.loadAnimation(context,
                R.anim.shake_left_right);
    }

    public void setMode(int mode) {
        this.mode = mode;
        // notifyDataSetChanged makes the grid call getView again, so marks and shaking follow the
        // new mode.
        this.notifyDataSetChanged();
    }

    public void setRange(int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.notifyDataSetChanged();
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public int getCount() {
        // An endIndex one below startIndex gives an empty page.
        return endIndex - startIndex + 1;
    }

    @Override
    public Object getItem(int position) {
        return menus.get(startIndex + position);
    }

    @Override
    public long getItemId(int position) {
        // The absolute index into the shared list, which FavorViewPager uses for callbacks and
        // removal instead of the page position.
        return startIndex + position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell takes its ViewHolder from the tag. Every field is set again below
        // because the cell may have shown another entry or mode.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.menu_gridview_item, null);
            holder.baseView = (FrameLayout) convertView
                    .findViewById(R.id.flBaseView);
            holder.menuLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rlayoutMenu);
            holder.iconView = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.ivMenuDel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Stops any shake left over from the cell's previous use.
        holder.menuLayout.clearAnimation();

        DynamicMenuVo menuVo = (DynamicMenuVo) getItem(position);
        // Icon fields are cleared on local copies only, so the shared DynamicMenuVo is left
        // intact. VIP-favorite mode keeps only the vipFav icons. Otherwise, menuType "109" with
        // permission keeps only the vip icons, and every other case keeps the regular ones.
        String menuIconPath = menuVo.getMenuIconPath();
        String vipIconPath = menuVo.getVipIconPath();
        String vipFavIconPath = menuVo.getVipFavIconPath();
        int menuImgRes = menuVo.getMenuImgRes();
        int vipMenuImgRes = menuVo.getVipMenuImgRes();
        int vipFavMenuImgRes = menuVo.getVipFavMenuImgRes();
        if (isVipFavor) {
            holder.baseView.setBackgroundResource(R.color.transparent);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.vip_text));
            menuIconPath = null;
            vipIconPath = null;
            menuImgRes = 0;
            vipMenuImgRes = 0;
        } else {
            holder.baseView.setBackgroundResource(R.drawable.menu_click_selector);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.menu_text_color));
            vipFavIconPath = null;
            vipFavMenuImgRes = 0;
            if (menuType.equals("109") && SessionManager.getInstance().hasPermission(context)) {
                menuIconPath = null;
                menuImgRes = 0;
            } else {
                vipIconPath = null;
                vipMenuImgRes = 0;
            }
        }

        // 每个gridview里面的菜单设置Icon
        if (menuIconPath != null) {
            // Remote paths win over drawable resources, and after the clearing above at most one
            // path and one resource remain. Example: the "my" extra sets only menuImgRes, so in
            // VIP-favorite mode it falls through to default_icon, while "all" shows its vipFav
            // drawable.
            ImageLoader.getInstance().displayImage(PathConfig.tempPath(menuIconPath), holder.iconView, displayOptions);
        } else if (vipIconPath != null) {
            ImageLoader.getInstance().displayImage(PathConfig.tempPath(vipIconPath), holder.iconView, displayOptions);
        } else if (vipFavIconPath != null) {
            ImageLoader.getInstance().displayImage(PathConfig.tempPath(vipFavIconPath), holder.iconView, displayOptions);
        } else if (menuImgRes != 0) {
            holder.iconView.setImageResource(menuImgRes);
        } else if (vipMenuImgRes != 0) {
            holder.iconView.setImageResource(vipMenuImgRes);
        } else if (vipFavMenuImgRes != 0) {
            holder.iconView.setImageResource(vipFavMenuImgRes);
        } else {
            holder.iconView.setImageResource(R.drawable.default_icon);
        }

        // 设置gridview中的菜单名称
        holder.nameView.setText(menuVo.getMenuName());

        // Only entries with canShake set shake, so the extras stay still.
        if (mode == DELETE_MODE) {
            if (menuVo.isCanShake()) {
                holder.menuLayout.startAnimation(shakeAnimation);
            } else {
                holder.menuLayout.clearAnimation();
            }
            // 默认收藏的菜单不显示X,即不能删除
            if (!menuVo.getIsFavDefault().equals("Y")) {
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }

        // The listener is attached only in delete mode and stays on the recycled view afterwards.
        // It passes the page position, which the owner maps through getItem and getItemId.
        if (mode == DELETE_MODE) {
            // 菜单中 的每个小X
            if (holder.deleteView.getVisibility() == View.VISIBLE) {
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteListener.onDeleteClick(position);
                    }
                });
            }
        }

        return convertView;
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int pos);
    }

    // 首页每个gridview格子中item的widget
    class ViewHolder {
        public FrameLayout baseView;             // 基础的View
        public RelativeLayout menuLayout;        // 菜单的RelativeLayout
        public ImageView iconView;               // 菜单图标
        public TextView nameView;                // 菜单名称
        public ImageView deleteView;
    }

}
