/*
 * Supplies DragGridView with menu cells from a list of DynamicMenuVo and carries out its reorders.
 * moveItem moves one entry in the list, records where it went and sets a pending flag; getView,
 * which inflates a new view on every call, then keeps that cell invisible while the grid reports
 * the dropped item hidden. Icons come from a disk-cached file, ImageLoader, a drawable resource or
 * a default, and rendering the last position notifies OnLastItemListener.
 */
package com.brinevik.mbank.psbc.android.widget.draggridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.service.PathConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brinevik.utils.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MenuGridAdapter extends DragAdapter
{

	public static interface OnLastItemListener
	{
		public void onLastItemShown();
	}

	/**
	 * Target slot of the latest moveItem, checked by getView together with movePending.
	 */
	private int lastMovedTo;
	private OnLastItemListener lastItemListener;
	private DisplayImageOptions displayOptions;
	/** dropitem是否可见 */
	private boolean dropItemVisible = true;
	/** 是否有刚完成的移动 */
	private boolean movePending = false;
	private Bitmap cachedBitmap;
	private File cacheFile;
	private BitmapDrawable cachedDrawable;
	private Context context;
	public List<DynamicMenuVo> menuList = new ArrayList<>();

	public MenuGridAdapter(Context context, List<DynamicMenuVo> menuList, OnLastItemListener lastItemListener)
	{
		super(context,menuList);
		this.context = context;
		this.menuList = menuList;
		this.lastItemListener = lastItemListener;
	}

	public DynamicMenuVo getMenuAt(int position)
	{
		return menuList.get(position);
	}

	public List<DynamicMenuVo> getMenus()
	{
		return menuList;
	}

	@Override
	public void moveItem(int startPosition, int endPosition)
	{
		this.lastMovedTo = endPosition;
		DynamicMenuVo vo = getMenuAt(startPosition);
		// The entry is inserted first and the original removed at the index it then has: moving 1
		// to 3 in [A,B,C,D] adds B at 4 to get [A,B,C,D,B] and removes index 1, giving [A,C,D,B];
		// moving 3 to 1 adds D at 1 and removes index 4, giving [A,D,B,C].
		if (startPosition < endPosition)
		{
			menuList.add(endPosition + 1, vo);
			menuList.remove(startPosition);
		}
		else
		{
			menuList.add(endPosition, vo);
			menuList.remove(startPosition + 1);
		}
		// 标记刚完成移动
		this.movePending = true;
		this.notifyDataSetChanged();
	}

	/**
	 * Appends, so the new entry takes the last slot.
	 */
	public void addMenu(DynamicMenuVo vo)
	{
		menuList.add(vo);
		this.notifyDataSetChanged();
	}

	/** 设置被拖拽的item是否可见 */
	@Override
	public void setDropItemVisible(boolean flag)
	{
		this.dropItemVisible = flag;
	}

	/** 移除某条动态菜单item */
	public void removeMenu(int position)
	{
		// Entries after the removed one shift down by one position.
		menuList.remove(position);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return menuList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getMenuAt(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so an entry's id changes when it is moved.
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, ViewGroup parent)
	{
		final GridItemHolder holder = new GridItemHolder();
		View view = LayoutInflater.from(context).inflate(R.layout.menu_favor_gridview_item, null);
		holder.favLayout = (LinearLayout) view.findViewById(R.id.llayoutFavMenu);
		holder.bgLayout = (LinearLayout) view.findViewById(R.id.llayoutBg);
		holder.iconView = (ImageView) view.findViewById(R.id.ivFavIcon);
		holder.nameView = (TextView) view.findViewById(R.id.tvFavName);
		DynamicMenuVo vo = getMenuAt(position);

		// Every cell gets the delete-style background.
		holder.bgLayout.setBackgroundResource(R.drawable.menu_circle_del);
		// 加载图标
		if (SessionManager.getInstance().hasPermission(context))
		{ // 判断是否有权限
			// The other mode's icon fields are cleared on the entry itself, so after rendering
			// each list object keeps only its normal or only its VIP fields, and the chain below
			// picks whichever remain.
			vo.setMenuIconPath(null);
			vo.setMenuImgRes(0);
		}
		else
		{
			vo.setVipIconPath(null);
			vo.setVipMenuImgRes(0);
		}

		if (vo.getMenuIconPath() != null)// 有路径去取路径
		{
			// A cached file is tried first; ImageLoader is asked only when that yields no bitmap.
			if (!loadIconFromDiskCache(vo, holder))
			{
				ImageLoader.getInstance().displayImage(PathConfig.tempPath(vo.getMenuIconPath()), holder.iconView, displayOptions);
			}
		}
		else if (vo.getVipIconPath() != null)
		{
			if (!loadIconFromDiskCache(vo, holder))
			{
				ImageLoader.getInstance().displayImage(PathConfig.tempPath(vo.getVipIconPath()), holder.iconView, displayOptions);
			}
		}
		else if (vo.getMenuImgRes() != 0)// 有图片去取图片
		{
			holder.iconView.setImageResource(vo.getMenuImgRes());
		}
		else if (vo.getVipMenuImgRes() != 0)
		{
			holder.iconView.setImageResource(vo.getVipMenuImgRes());
		}
		else
		{
			holder.iconView.setImageResource(R.drawable.default_icon);
		}
		holder.nameView.setText(vo.getMenuName());
		// The moved cell stays hidden only while the drag reports the drop item hidden, and the
		// flag is then cleared so later renders show it; while the drop item is visible the flag
		// stays set.
		if (this.movePending && (position == this.lastMovedTo))
		{
			if (!this.dropItemVisible)
			{
				holder.favLayout.setVisibility(View.INVISIBLE);
				this.movePending = false;
			}
		}

		// 最后一项显示时通知监听
		if (position == (menuList.size() - 1) && lastItemListener != null)
		{
			// Runs each time the last position is rendered, including re-renders after every data
			// change.
			lastItemListener.onLastItemShown();
		}

		return view;
	}

	class GridItemHolder
	{

		public LinearLayout favLayout;
		public LinearLayout bgLayout;
		public ImageView iconView;
		public TextView nameView;

	}

	/** 从磁盘缓存中读取图标 */
	private boolean loadIconFromDiskCache(DynamicMenuVo vo, GridItemHolder holder)
	{
		boolean isImg = false;
		// 图标可加载先从本地进行读取
		String iconPath = PathConfig.cachePath(vo.getMenuIconPath() != null ? vo.getMenuIconPath() : vo.getVipIconPath());
		// The cache key comes from the normal path, or from the VIP path when that is null; an
		// empty key skips the lookup.
		if (StringUtils2.isEmpty(iconPath))
		{
			return isImg;
		}

		try
		{
			// The file, bitmap and drawable are kept in fields and overwritten on each call.
			cacheFile = ImageLoader.getInstance().getDiskCache().get(iconPath);
			if (cacheFile.exists())
			{
				cachedBitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
				if (cachedBitmap != null && !cachedBitmap.isRecycled())
				{
					cachedDrawable = new BitmapDrawable(context.getResources(), cachedBitmap);
					isImg = true;
					holder.iconView.setImageDrawable(cachedDrawable);
				}
			}
		}
		catch (Exception ex)
		{
		}
		// Any failure reading or decoding the cached file leaves the result false, so the caller
		// falls back to ImageLoader.
		return isImg;
	}
}
