/*
 * Builds one row view per submenu item for a single group. Each row gets large or normal text and
 * icon styling and an icon picked by a fallback chain. Rows are built lazily on the first
 * getGroupView call and then cached. This object is the click and touch listener for every row.
 * onClick passes the row's tagged DynamicMenuVo to the SubMenuClickListener. onTouch uses the
 * shared clickTimeMap to swallow any press that comes within 500 ms of the previous press on any
 * row of this group.
 */
package com.brinevik.mbank.psbc.utils.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.service.PathConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brinevik.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubMenuGroupView implements View.OnClickListener, View.OnTouchListener {
    private List<View> views;
    private Context context;
    private SubMenuClickListener listener;
    private ArrayList<DynamicMenuVo> menuList;
    private DisplayImageOptions options;
    /**
     * Holds "LAST_CLICK", the time of the last press, and "DUR_TIME", the gap before it. It is
     * shared by all rows of this group.
     */
    public Map<String, Long> clickTimeMap = new HashMap<String, Long>();
    /**
     * Compared with "109" in normal mode to decide whether VIP icons apply.
     */
    private String menuType = "";
    private boolean isLarge = false;

    public SubMenuGroupView(Context context, List<DynamicMenuVo> menuList, String menuType, boolean isLarge, SubMenuClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.menuType = menuType;
        this.isLarge = isLarge;
        // The list is copied, but the items are not. initView clears icon fields on these same
        // objects, so the caller sees those changes.
        this.menuList = new ArrayList<DynamicMenuVo>();
        this.menuList.addAll(menuList);
        // Large mode uses the default icon while loading and on empty or failed URIs, caches in
        // memory and on disk, and decodes to RGB_565. Normal mode passes no options, so
        // ImageLoader uses its own defaults.
        if (isLarge) {
            this.options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_icon)
                    .showImageForEmptyUri(R.drawable.default_icon)
                    .showImageOnFail(R.drawable.default_icon)
                    .resetViewBeforeLoading(false)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.NONE_SAFE)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        } else {
            this.options = null;
        }
    }

    private void initView() {
        this.views = new ArrayList<View>();
        for (DynamicMenuVo dynamicMenuVo : menuList) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_sub_menu, null);
            // onClick reads the item back from this tag.
            v.setTag(dynamicMenuVo);
            ImageView iconView = (ImageView) v.findViewById(R.id.submenu_iv_icon);
            TextView txtView = (TextView) v.findViewById(R.id.submenu_tv_name);
            ImageView arrowView = (ImageView) v.findViewById(R.id.submenu_iv_arrows);
            // Large rows use 20sp text and a 30dp icon. They only look at the regular icon fields;
            // VIP fields are ignored.
            if (isLarge) {
                txtView.setTextSize(20);
                txtView.setTextColor(context.getResources().getColor(R.color.black_text_color));
                ViewGroup.LayoutParams params = iconView.getLayoutParams();
                params.width = DeviceInfo.dp2px(context, 30);
                params.height = DeviceInfo.dp2px(context, 30);
                iconView.setLayoutParams(params);

                if (dynamicMenuVo.getMenuIconPath() != null) {
                    ImageLoader.getInstance().displayImage(PathConfig.tempPath(dynamicMenuVo.getMenuIconPath()), iconView, this.options);
                } else if (dynamicMenuVo.getMenuImgRes() != 0) {
                    iconView.setImageResource(dynamicMenuVo.getMenuImgRes());
                } else if (dynamicMenuVo.getMenuImgRes() == 0) {
                    iconView.setImageResource(R.drawable.default_icon);
                }
            } else {
                // Normal rows use 16sp text and a 23dp icon.
                txtView.setTextSize(16);
                txtView.setTextColor(context.getResources().getColor(R.color.second_menu_text_color));
                ViewGroup.LayoutParams params = iconView.getLayoutParams();
                params.width = DeviceInfo.dp2px(context, 23);
                params.height = DeviceInfo.dp2px(context, 23);
                iconView.setLayoutParams(params);

                // For menu type "109" with session permission, the regular icon is cleared so the
                // VIP icon wins the chain below. Otherwise the VIP icon is cleared. This changes
                // the shared item for good.
                if (menuType.equals("109") && SessionManager.getInstance().hasPermission(context)) {
                    dynamicMenuVo.setMenuIconPath(null);
                    dynamicMenuVo.setMenuImgRes(0);
                } else {
                    dynamicMenuVo.setVipIconPath(null);
                    dynamicMenuVo.setVipMenuImgRes(0);
                }
                // Fallback order: regular file, VIP file, regular resource, VIP resource, then the
                // default icon.
                if (dynamicMenuVo.getMenuIconPath() != null) {
                    ImageLoader.getInstance().displayImage(PathConfig.tempPath(dynamicMenuVo.getMenuIconPath()), iconView);
                } else if (dynamicMenuVo.getVipIconPath() != null) {
                    ImageLoader.getInstance().displayImage(PathConfig.tempPath(dynamicMenuVo.getVipIconPath()), iconView);
                } else if (dynamicMenuVo.getMenuImgRes() != 0) {
                    iconView.setImageResource(dynamicMenuVo.getMenuImgRes());
                } else if (dynamicMenuVo.getVipMenuImgRes() != 0) {
                    iconView.setImageResource(dynamicMenuVo.getVipMenuImgRes());
                } else {
                    iconView.setImageResource(R.drawable.default_icon);
                }
            }
            txtView.setText(dynamicMenuVo.getMenuName());
            views.add(v);
            // This object handles both listeners, so onTouch runs before onClick and can cancel
            // it.
            v.setOnClickListener(this);
            v.setOnTouchListener(this);
        }
    }

    /**
     * Later calls return the same cached views. They can be attached to only one parent.
     */
    public List<View> getGroupView() {
        if (this.views == null) {
            initView();
        }
        return this.views;
    }

    @Override
    public void onClick(View v) {
        // With no listener, clicks are ignored.
        if (listener != null) {
            listener.onMenuClick(v, (DynamicMenuVo) v.getTag());
        }
    }

    public static interface SubMenuClickListener {
        public void onMenuClick(View v, DynamicMenuVo item);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true on ACTION_DOWN consumes the press, so no click follows. Example: presses
        // at 1000 ms and 1300 ms give a gap of 300, so the second is swallowed.
        boolean isConsume = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long curTime = System.currentTimeMillis();
                if (clickTimeMap != null && clickTimeMap.get("LAST_CLICK") != null) {
                    long dur = curTime - clickTimeMap.get("LAST_CLICK");
                    // The last-press time is updated even when the press is swallowed. So presses
                    // at 1000, 1300 and 1700 ms are all spaced under 500 ms, and only the first
                    // gets through.
                    clickTimeMap.put("LAST_CLICK", curTime);
                    clickTimeMap.put("DUR_TIME", dur);
                    if (dur < 500) {
                        isConsume = true;
                        break;
                    }
                }
                clickTimeMap.put("LAST_CLICK", curTime);
                break;
            default:
                break;
        }
        return isConsume;
    }

}
