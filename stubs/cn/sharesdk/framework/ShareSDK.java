/*
 * Stand-in for ShareSDK's entry point (a share service, not served): hands out the platforms by
 * name.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.yixin.moments.YixinMoments;

public class ShareSDK {
    private static Context appContext;

    public static void initSDK(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Platform getPlatform(Context context, String name) {
        Context c = appContext != null ? appContext : context;
        if (SinaWeibo.NAME.equals(name)) return new SinaWeibo(c);
        if (YixinMoments.NAME.equals(name)) return new YixinMoments(c);
        return null;
    }
}
