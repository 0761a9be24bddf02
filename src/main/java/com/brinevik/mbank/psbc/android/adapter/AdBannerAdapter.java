/*
 * Supplies banner image pages for a looping ad carousel. When there are two or more banners,
 * getCount reports an effectively endless count and getItem wraps each position back into the list
 * with a modulo, so the host view can keep scrolling. getView reuses rows through AdViewHolder,
 * loads each banner's image by path through the shared ImageLoader, and attaches a click handler.
 * The handler drops clicks that come within a second of the previous one, stores pageName in
 * SessionManager, and opens WebViewActivity with the banner's click URL. pageName starts empty, so
 * setPageName governs the titles stored on click.
 */
package com.brinevik.mbank.psbc.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinevik.android.adapter.ItemListAdapter;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.entity.DynamicBannersVo;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.service.PathConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brinevik.utils.StringUtils2;

/**
 * Ad Banner
 */
public class AdBannerAdapter extends ItemListAdapter {

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    /**
     * Gate checked on every click; it starts true and nothing shown changes it.
     */
    private boolean clickEnabled = true;
    private String pageName = "";

    /**
     * Both timestamps belong to the adapter, not to a row, so the one-second debounce spans all
     * banners together.
     */
    private long lastClickTime = 0;
    private long currentClickTime = 0;

    /**
     * 构造函数
     *
     * @param context
     */
    public AdBannerAdapter(Activity context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public int getCount() {
        // With 3 banners this returns Integer.MAX_VALUE so the carousel loops; with 1 banner it
        // returns 1 and with none it returns 0, so a single banner does not loop.
        return items.size() > 1 ? Integer.MAX_VALUE : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Maps a virtual position back into the list; for example, with 3 banners position 7 gives
        // 7 % 3 = 1.
        return items.get(position % items.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.image_item, null);
            holder = new AdViewHolder();
            holder.adImage = (ImageView) convertView.findViewById(R.id.imgViewAd);
            convertView.setTag(holder);
        } else {
            holder = (AdViewHolder) convertView.getTag();
        }

        final DynamicBannersVo banner = (DynamicBannersVo) getItem(position);
        try {
            imageLoader.displayImage(PathConfig.sdPath(banner.getFILE_PATH()), holder.adImage,
                    displayOptions);
        } catch (Exception e) {

        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                currentClickTime = System.currentTimeMillis();
                // The timestamp is refreshed even on a rejected click, so taps 800 ms apart keep
                // being dropped until a gap of at least 1000 ms occurs.
                if (currentClickTime - lastClickTime < 1000) {
                    lastClickTime = currentClickTime;
                    return;// 如果两次点击时间间隔小于1000ms则return
                } else {// 如果两次点击时间间隔大于1000ms
                    lastClickTime = currentClickTime;// 更新点击时间，继续执行click操作
                }

                // Banners whose click URL is empty only display their image and do nothing when
                // tapped.
                if (clickEnabled && !StringUtils2.isEmpty(banner.getADV_CLICK_URL())) {

                    SessionManager.getInstance().setHomeTitle(pageName);
                    SessionManager.getInstance().setWelcomeText(pageName + "-" + "广告");

                    // Both branches open the same WebViewActivity with the URL. Only links
                    // starting with http also get an IS_TITLE_SHOW flag, which is false only when
                    // the URL contains psbc_title=false and not psbc_title=true.
                    if (!banner.getADV_CLICK_URL().startsWith("http")
                            && !banner.getADV_CLICK_URL().startsWith("https")) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("URL", banner.getADV_CLICK_URL());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("URL", banner.getADV_CLICK_URL());
                        if (banner.getADV_CLICK_URL().contains("psbc_title=true")) {
                            bundle.putBoolean("IS_TITLE_SHOW", true);
                        } else if (banner.getADV_CLICK_URL().contains("psbc_title=false")) {
                            bundle.putBoolean("IS_TITLE_SHOW", false);
                        } else {
                            bundle.putBoolean("IS_TITLE_SHOW", true);
                        }
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            }
        });

        return convertView;
    }

    public class AdViewHolder {

        public ImageView adImage;
    }
}
