/*
 * Hosts a PersonalSetFragment, which initViews adds when the views are set up, and decides itself
 * what the Back key does.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.view.KeyEvent;

import com.brinevik.android.activity.YTFragmentActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.fragment.fragment.PersonalSetFragment;

public class PersonalSetActivity extends YTFragmentActivity {
    public final String className = PersonalSetActivity.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_set;
    }

    @Override
    protected void initViews() {
        PersonalSetFragment personalSetFragment = new PersonalSetFragment();
        this.addFragment(personalSetFragment, false);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // With an empty fragment back stack, Back finishes the activity and reports the key as
        // handled. Any other key, and Back while fragments are stacked, goes to the base class.
        if (getBackStackCount() <= 0 && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

}
