/*
 * A list adapter, built on ItemListAdapter, that shows large home menu entries from DynamicMenuVo
 * objects, each with an icon and a name. Each icon comes from a remote path loaded through
 * ImageLoader with options set up in the constructor, or else from a local drawable resource, or
 * else from the default icon. A row click passes its DynamicMenuVo to the listener.
 */
package com.brinevik.mbank.psbc.android.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.adapter.ItemListAdapter;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.service.PathConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.brinevik.utils.StringUtils2;

import java.util.List;

public class LargeMenuAdapter extends ItemListAdapter {

    private LargeMenuClickListener listener;
    private DisplayImageOptions imageOptions;

    public LargeMenuAdapter(Activity context, List<DynamicMenuVo> items, LargeMenuClickListener listener) {
        this.context = context;
        // The caller's list is stored directly, so getView reads whatever that list holds at the
        // time.
        this.items = items;
        this.listener = listener;

        // The field has just been declared, so the options are built once for each adapter
        // instance.
        if (imageOptions == null) {
            // The default icon shows while loading, for an empty URI and on failure. Images are
            // cached in memory and on disk, EXIF orientation is applied, and decoding uses
            // RGB_565, which takes less memory per pixel than ARGB_8888.
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_icon)         //设置图片在下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.default_icon)    //设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.default_icon)            //设置图片加载/解码过程中错误时候显示的图片
                    .resetViewBeforeLoading(false)  //设置图片在下载前是否重置，复位
                    .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .imageScaleType(ImageScaleType.NONE_SAFE)//图片的缩放处理
                    .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                    .build();//构建完成
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LargeMenuViewHolder holder;
        // Inflates and stores a holder only for a new view. A recycled view reuses the holder from
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_large_home_menu, null);
            holder = new LargeMenuViewHolder();
            holder.iconImage = (ImageView) convertView.findViewById(R.id.ivMenuIcon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tvMenuName);
            convertView.setTag(holder);
        } else {
            holder = (LargeMenuViewHolder) convertView.getTag();
        }
        final DynamicMenuVo menu = (DynamicMenuVo) items.get(position);
        // A non-empty icon path takes priority and is resolved through PathConfig.tempPath before
        // loading. Next comes a non-zero drawable id, and the default icon covers the case where
        // neither is set.
        if (!StringUtils2.isEmpty(menu.getMenuIconPath())) {
            ImageLoader.getInstance().displayImage(PathConfig.tempPath(menu.getMenuIconPath()), holder.iconImage, imageOptions);
        } else if (menu.getMenuImgRes() != 0) {
            holder.iconImage.setImageResource(menu.getMenuImgRes());
        } else {
            holder.iconImage.setImageResource(R.drawable.default_icon);
        }
        holder.nameText.setText(menu.getMenuName());
        // The listener is set again on every call, so a recycled view reports the menu it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(menu);
                }
            }
        });
        return convertView;
    }

    public interface LargeMenuClickListener {
        void onClick(DynamicMenuVo dynamicMenuVo);
    }

    class LargeMenuViewHolder {
        public ImageView iconImage;
        public TextView nameText;
    }

}
