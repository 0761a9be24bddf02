/*
 * Shows each menu item in a grid cell as an icon and a name, with an edit mode in which cells may
 * shake and show a delete badge. getView builds every cell from the item list inherited from
 * ItemListAdapter and reads the shared menuMode. setMenuMode changes that mode and then asks the
 * grid to redraw, so a mode change appears only after that refresh.
 */
package com.brinevik.mbank.psbc.utils.menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.adapter.ItemListAdapter;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.service.PathConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DynamicMenuGridViewAdapter extends ItemListAdapter {
    public static final int MENU_MODE_NORMAL = 0;
    public static final int MENU_MODE_DELETE = 1;
    /**
     * Either MENU_MODE_NORMAL or MENU_MODE_DELETE; getView reads it for every cell.
     */
    private int menuMode = MENU_MODE_NORMAL;
    /**
     * Loaded once in the constructor; every shaking cell runs this same Animation instance.
     */
    private Animation animShake;

    public DynamicMenuGridViewAdapter(Activity context) {
        this.context = context;
        animShake = AnimationUtils.loadAnimation(context, R.anim.shake_left_right);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // A new cell is inflated on every call, so no animation or badge state from an earlier
        // cell carries over.
        convertView = LayoutInflater.from(context).inflate(R.layout.menu_gridview_item, null);
        holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
        holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
        holder.ivMenuDel = (ImageView) convertView.findViewById(R.id.ivMenuDel);
        convertView.clearAnimation();
        DynamicMenuVo info = (DynamicMenuVo) items.get(position);
        // Icon priority: an image file under the SD path first, then a bundled resource id, and
        // otherwise the default icon when the id is 0.
        if (info.getMenuIconPath() != null) {
            ImageLoader.getInstance().displayImage(PathConfig.sdPath(info.getMenuIconPath()), holder.ivIcon);
        } else if (info.getMenuImgRes() != 0) {
            holder.ivIcon.setImageResource(info.getMenuImgRes());
        } else if (info.getMenuImgRes() == 0) {
            holder.ivIcon.setImageResource(R.drawable.default_icon);
        }
        holder.tvName.setText(info.getMenuName());

        if (menuMode == MENU_MODE_DELETE) {
            if (info.isCanShake()) {
                convertView.startAnimation(animShake);
            } else {
                convertView.clearAnimation();
            }

            // Items whose default-favourite flag is "Y" never get the delete badge, even in delete
            // mode. The flag must be non-null here.
            if (!info.getIsFavDefault().equals("Y")) {
                holder.ivMenuDel.setVisibility(View.VISIBLE);
            } else {
                holder.ivMenuDel.setVisibility(View.GONE);
            }
        } else {
            holder.ivMenuDel.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Existing cells only pick up the new mode through the notifyDataSetChanged redraw.
     */
    public void setMenuMode(int menuMode) {
        this.menuMode = menuMode;
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        public ImageView ivIcon = null;
        public TextView tvName = null;
        public ImageView ivMenuDel = null;
    }
}
