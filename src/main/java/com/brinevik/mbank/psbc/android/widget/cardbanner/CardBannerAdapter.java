/*
 * Supplies a ViewPager with one ImageView per banner and loads each image through ImageLoader. The
 * mode string picks the source: "1" reads file paths from the banner objects, and any other value
 * treats each urls entry as a JSON string with a "url" field. instantiateItem returns the
 * ImageView as its own page key, and isViewFromObject and destroyItem depend on that.
 */
package com.brinevik.mbank.psbc.android.widget.cardbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinevik.mbank.psbc.android.entity.DynamicBannersVo;
import com.brinevik.service.PathConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardBannerAdapter extends PagerAdapter {

    private Context context;
    private List<DynamicBannersVo> banners;
    private List<String> urls;
    private String mode;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        try {
            // Any failure while resolving or loading the image is caught, so the page is still
            // added, just without an image.
            imageLoader.displayImage(PathConfig.sdPath(getImageUrl(position)), imageView, displayOptions);
        } catch (Exception e) {

        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // mode must be set before the pager asks for a count, and the list measured here is the
        // same one getImageUrl reads, so positions stay in range.
        return mode.equals("1") ? banners.size() : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }


    public String getImageUrl(int position) {
        String imageUrl = "";

        if (mode.equals("1"))
            imageUrl = banners.get(position).getFILE_PATH();
        else
            try {
                JSONObject jsonObject = new JSONObject(urls.get(position));
                imageUrl = jsonObject.optString("url");
            } catch (JSONException e) {

            }

        return imageUrl;
    }
}
