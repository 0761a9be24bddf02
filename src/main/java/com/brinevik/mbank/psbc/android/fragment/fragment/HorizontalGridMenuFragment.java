/*
 * Base for fragments that work with dynamic menu items; it only supplies an empty, non-null list
 * of them for subclasses to use.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment;

import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;

import java.util.ArrayList;

public abstract class HorizontalGridMenuFragment extends YTBaseFragment {

    protected ArrayList<DynamicMenuVo> menuItems = new ArrayList<DynamicMenuVo>();

}
