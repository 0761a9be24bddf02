/*
 * Empty value type that adds nothing to the YTBaseVo it extends.
 */
package com.brinevik.mbank.psbc.utils.webview.entity;

import com.brinevik.android.entity.YTBaseVo;

public class WebResourceCacheVo extends YTBaseVo{
}
