package com.brinevik.mbank.psbc.android.widget.draggridview;

import android.content.Context;
import android.widget.BaseAdapter;

import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;

import java.util.List;

/**
 * The adapter that DragGridView drags over: it moves an item and hides the one being dragged.
 */
public abstract class DragAdapter extends BaseAdapter
{
	public DragAdapter(Context context, List<DynamicMenuVo> menuList)
	{
	}

	/** 把startPosition的item移到endPosition */
	public abstract void moveItem(int startPosition, int endPosition);

	/** 设置被拖拽的item是否可见 */
	public abstract void setDropItemVisible(boolean flag);
}
