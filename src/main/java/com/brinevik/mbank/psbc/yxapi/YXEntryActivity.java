/*
 * Activity with no behaviour beyond the base Activity.
 */
package com.brinevik.mbank.psbc.yxapi;

import android.app.Activity;

public class YXEntryActivity extends Activity
{
}
