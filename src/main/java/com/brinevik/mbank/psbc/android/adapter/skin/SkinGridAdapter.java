package com.brinevik.mbank.psbc.android.adapter.skin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.adapter.ItemListAdapter;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.entity.skin.SkinThumbnailVo;
import com.brinevik.service.PathConfig;
import com.brinevik.utils.StringUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 皮肤缩略图列表: the skin's thumbnail from the server and its name; the default skin has no thumbnail.
 */
public class SkinGridAdapter extends ItemListAdapter {

    public SkinGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_skin_grid, parent, false);
        }
        SkinThumbnailVo skin = (SkinThumbnailVo) getItem(position);
        ImageView iconImage = (ImageView) convertView.findViewById(R.id.ivSkinIcon);
        if (!StringUtils2.isEmpty(skin.getMENU_ICON_PATH())) {
            ImageLoader.getInstance().displayImage(PathConfig.cachePath(skin.getMENU_ICON_PATH()), iconImage);
        } else {
            iconImage.setImageResource(R.drawable.default_icon);
        }
        ((TextView) convertView.findViewById(R.id.tvSkinName)).setText(skin.getSKIN_NAME());
        return convertView;
    }
}
