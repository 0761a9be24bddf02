/*
 * Stand-in for ShareSDK's Platform (a share service, not served): a share goes to the platform's
 * own client app by an ACTION_SEND intent when the phone has it, and the listener hears onComplete;
 * without the client it hears onError with the platform's "client missing" error.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        protected final HashMap<String, Object> params = new HashMap<String, Object>();

        public void setShareType(int type) { params.put("shareType", type); }
        public void setTitle(String title) { params.put("title", title); }
        public void setText(String text) { params.put("text", text); }
        public void setUrl(String url) { params.put("url", url); }
        public void setImageUrl(String url) { params.put("imageUrl", url); }
        public void setImagePath(String path) { params.put("imagePath", path); }
        public void setImageData(Bitmap bitmap) { params.put("imageData", bitmap); }
    }

    private final Context context;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    /** The package of the platform's client app. */
    protected abstract String getClientPackage();

    /** The error a share without the client gives. */
    protected Throwable clientMissing() {
        return new IllegalStateException(getName() + " client is not installed");
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams sp) {
        try {
            context.getPackageManager().getPackageInfo(getClientPackage(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (listener != null) listener.onError(this, ACTION_SHARE, clientMissing());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(getClientPackage()).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, (String) sp.params.get("title"))
                .putExtra(Intent.EXTRA_TEXT, sp.params.get("text") + " " + sp.params.get("url"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (listener != null) listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(sp.params));
    }
}
