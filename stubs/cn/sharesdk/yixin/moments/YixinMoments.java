/*
 * Stand-in for ShareSDK's Yixin moments platform (a share service, not served): without the
 * client a share fails with YixinClientNotExistException.
 */
package cn.sharesdk.yixin.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.yixin.utils.YixinClientNotExistException;

public class YixinMoments extends Platform {
    public static final String NAME = "YixinMoments";

    public static class ShareParams extends Platform.ShareParams {
    }

    public YixinMoments(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientPackage() {
        return "im.yixin";
    }

    @Override
    protected Throwable clientMissing() {
        return new YixinClientNotExistException();
    }
}
