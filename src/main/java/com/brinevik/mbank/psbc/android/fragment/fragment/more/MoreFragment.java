/*
 * A list-menu screen that adds nothing to the inherited ListMenuFragment behavior.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment.more;

import com.brinevik.mbank.psbc.android.fragment.fragment.ListMenuFragment;

public class MoreFragment extends ListMenuFragment {

}
