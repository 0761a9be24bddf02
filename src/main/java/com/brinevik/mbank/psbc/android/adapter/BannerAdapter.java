/*
 * Shows a vertical RecyclerView list of banner cards, each with an image, title and description,
 * with an optional cap on how many are shown. getItemCount both returns the visible count and
 * caches it in itemCount. bindBanner then reads that cache to hide the divider under the last
 * visible card, so binding relies on the count having been computed first, as RecyclerView does
 * before it binds. Clicks go to the OnBannerClickListener passed to the constructor. setBanners
 * and setBannersWithLimit replace the list and refresh the whole view.
 */
package com.brinevik.mbank.psbc.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.entity.DynamicBannersVo;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.service.PathConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<DynamicBannersVo> banners;
    private ImageLoader imageLoader;
    private OnBannerClickListener clickListener;
    /**
     * Written by getItemCount and read by bindBanner; it stays 0 until the first count.
     */
    private int itemCount = 0;
    /**
     * 0 means no cap. Only setBannersWithLimit sets it, so setBanners keeps whatever cap was set
     * before.
     */
    private int maxItems = 0;

    private DisplayImageOptions displayOptions;

    public static interface OnBannerClickListener {

        void onBannerClick(DynamicBannersVo banner);
    }

    public BannerAdapter(Context context, List<DynamicBannersVo> banners,
                         OnBannerClickListener listener) {
        this.context = context;
        this.banners = banners;
        clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBannerHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBanner((BannerViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // For example, maxItems 3 with 5 banners gives 3, maxItems 3 with 2 banners gives 2, and
        // maxItems 0 with 5 banners gives 5.
        if (maxItems == 0) {
            itemCount = banners.size();
        } else {
            if (maxItems < banners.size()) {
                itemCount = maxItems;
            } else {
                itemCount = banners.size();
            }
        }
        return itemCount;
    }

    public void bindBanner(BannerViewHolder bannerViewHolder, int position) {
        imageLoader = ImageLoader.getInstance();
        // With itemCount 3, positions 0 and 1 show the divider and position 2 hides it.
        if (position < itemCount - 1) {
            bannerViewHolder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            bannerViewHolder.bottomDivider.setVisibility(View.GONE);
        }
        final DynamicBannersVo banner = banners.get(position);
        imageLoader.displayImage(PathConfig.sdPath(banner.getFILE_PATH()), bannerViewHolder.icon,
                displayOptions);
        bannerViewHolder.title.setText(banner.getADV_TITLE());
        // The title is drawn in fake bold when SessionManager reports the permission for this
        // context and plain otherwise. Both branches set it because holders are reused.
        if (SessionManager.getInstance().hasPermission(context)) {
            bannerViewHolder.title.getPaint().setFakeBoldText(true);
        } else {
            bannerViewHolder.title.getPaint().setFakeBoldText(false);
        }
        bannerViewHolder.description.setText(banner.getADV_CONTENT());
        bannerViewHolder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a null listener, taps on a card do nothing.
                if (clickListener != null) {
                    clickListener.onBannerClick(banner);
                }
            }
        });
    }

    public void setBanners(List<DynamicBannersVo> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    /**
     * 设置List<Banner>，并且指定显示Item上限
     */
    public void setBannersWithLimit(List<DynamicBannersVo> banners, int maxItems) {
        this.banners = banners;
        this.maxItems = maxItems;
        notifyDataSetChanged();
    }

    public BannerViewHolder createBannerHolder(ViewGroup parent, int pos) {
        View view = LayoutInflater.from(context).inflate(R.layout.menu_card_item, null, false);
        return new BannerViewHolder(view);
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView icon;
        private TextView title;
        private TextView description;
        private View bottomDivider;

        public BannerViewHolder(View view) {
            super(view);
            rootView = view;
            icon = (ImageView) view.findViewById(R.id.ivIcon);
            title = (TextView) view.findViewById(R.id.tvName);
            description = (TextView) view.findViewById(R.id.tvDesc);
            bottomDivider = view.findViewById(R.id.vBottom);
        }
    }
}
