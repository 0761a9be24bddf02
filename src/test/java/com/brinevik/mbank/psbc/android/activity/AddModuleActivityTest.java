package com.brinevik.mbank.psbc.android.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.brinevik.mbank.psbc.R;
import com.brinevik.utils.SecurePrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The home modules page turns the fund module off and keeps it off; the money module stays on. */
public class AddModuleActivityTest extends ScreenTests {

    @Test
    public void aModuleTurnedOffStaysOff() {
        AddModuleActivity page = Robolectric.setupActivity(AddModuleActivity.class);
        assertTrue(((CheckBox) page.findViewById(R.id.cbFund)).isChecked());
        page.findViewById(R.id.rlFund).performClick();
        assertFalse(((CheckBox) page.findViewById(R.id.cbFund)).isChecked());
        assertFalse(SecurePrefs.getBoolean("HOME_ADD_MODULE_FUND", true));

        AddModuleActivity again = Robolectric.setupActivity(AddModuleActivity.class);
        assertFalse(((CheckBox) again.findViewById(R.id.cbFund)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cbManageMoney)).isChecked());
    }
}
