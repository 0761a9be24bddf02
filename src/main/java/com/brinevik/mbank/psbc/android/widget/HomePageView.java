/*
 * Extends the title bar with a page URL and a page title, both plain strings that start empty and
 * change only through their setters; the constructor also stores a fixed call expression in the
 * callback field.
 */
package com.brinevik.mbank.psbc.android.widget;

import android.content.Context;
import android.view.View;

import com.brinevik.mbank.psbc.utils.TitleBar;

/**
 * 自定义标题
 */
public class HomePageView extends TitleBar {

    private String pageUrl = "";
    private String pageTitle = "";
    private String homePageCallback = "";

    public HomePageView(Context context, View view) {
        super(context, view);
        homePageCallback = "gotoHomePage()";
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }
}
