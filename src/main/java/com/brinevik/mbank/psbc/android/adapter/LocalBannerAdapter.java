package com.brinevik.mbank.psbc.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinevik.android.adapter.ItemListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Banners cached from the last load: the items are the images' addresses, shown through the
 * image loader's cache while the banner list loads again.
 */
public class LocalBannerAdapter extends ItemListAdapter {

	public LocalBannerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage((String) getItem(position), imageView);
		return imageView;
	}
}
