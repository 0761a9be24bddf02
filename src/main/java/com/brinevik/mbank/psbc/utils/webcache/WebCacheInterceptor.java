/*
 * Decides, for a WebView request URL, whether to answer from the local web cache. intercept strips
 * the query, leaves "file" URLs alone, and removes a leading external or internal directory
 * prefix. It then serves encrypted paths in every mode and other paths only in OPEN mode when they
 * pass the whitelist. Content comes from WebCacheManager.openResource, with a MIME type guessed
 * from the file extension, and null means there is no cached answer.
 */
package com.brinevik.mbank.psbc.utils.webcache;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.brinevik.service.PathConfig;

import java.io.InputStream;
import java.util.List;
import java.util.regex.Pattern;

public class WebCacheInterceptor {

    public static final String TAG = WebCacheInterceptor.class.getSimpleName();

    /**
     * 是否开启模式<br>
     *     CLOSE：只拦截加密资源<br>
     *     OPEN：缓存web资源<br>
     */
    public enum CacheSwitch {
        OPEN, CLOSE
    }

    private List<String> urlPatterns = null;
    /**
     * urlPatterns is assigned only at its declaration, so it stays null and matchesWhitelist
     * accepts every path. Only the mode changes at runtime, through setMode.
     */
    private CacheSwitch mode = CacheSwitch.OPEN;

    private static WebCacheInterceptor instance;

    private WebCacheInterceptor() {
    }

    /**
     * Lazily creates the single shared instance, checking again inside the class lock so that two
     * first callers do not both construct one.
     */
    public static WebCacheInterceptor getInstance() {
        if (instance == null) {
            synchronized (WebCacheInterceptor.class) {
                if (instance == null) {
                    instance = new WebCacheInterceptor();
                }
            }
        }
        return instance;
    }

    /**
     * 根据目录是否包含.encrypt.即判断是否是加密资源
     *
     * @param path 需要判断的目录
     * @return 返回结果
     */
    public static boolean isEncryptedPath(String path) {
        // Pattern.matches must match the whole string, so the surrounding ".*" lets ".encrypt."
        // sit anywhere. For example, "js/app.encrypt.js" matches, but "js/encrypt.js" does not
        // because there is no dot before "encrypt".
        String regEx = ".*\\.encrypt\\..*";
        return Pattern.matches(regEx, path);
    }

    /**
     * 去掉？后面的内容
     */
    private String stripQuery(final String url) {
        // Splits on a literal "?", so "a.js?v=2" becomes "a.js"; a URL with no "?" comes back
        // whole.
        String[] arr = url.split("\\?");
        return arr[0];
    }

    /**
     * 获取文件输入流并返回
     *
     * @param path 需要获取资源的路径
     * @return WebResourceResponse，无资源时为null
     */
    private WebResourceResponse buildResponse(String path) {
        InputStream input = WebCacheManager.getInstance().openResource(path);
        if (input != null) {
            return new WebResourceResponse(getMimeType(path.toString()), "UTF-8", input);
        }
        return null;
    }

    /**
     * 判断路径是否匹配需要拦截的规则，未设置规则时全部匹配
     * @return 是否匹配
     */
    private boolean matchesWhitelist(String path) {
        // The loop does not stop at the first hit: any matching pattern sets the result to true.
        if (urlPatterns == null) {
            return true;
        } else {
            boolean matchesWhitelist = false;
            for (int i = 0; i < urlPatterns.size(); i++) {
                String regEx = urlPatterns.get(i);
                if (Pattern.matches(regEx, path)) {
                    matchesWhitelist = true;
                }
            }
            return matchesWhitelist;
        }
    }

    /**
     *  根据URL获取文件的类型
     */
    private String getMimeType(String url) {
        String type = null;
        // For a URL with no extension, MimeTypeMap returns "" rather than null, and the lookup
        // that follows yields a null type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * 统一处理拦截方法
     *
     * @param url 需要拦截的URL
     * @return WebResourceResponse，不拦截时为null
     */
    public WebResourceResponse intercept(final String url) {
        WebResourceResponse response = null;
        String path = stripQuery(url);
        // The test is on the original url, not the stripped path, so any URL starting with "file"
        // is never answered from the cache.
        if (!url.startsWith("file")) {
            // Removing either cache-directory prefix makes a resource reached through either
            // directory look up the same relative path.
            if (path.startsWith(PathConfig.getExternalDir())) {
                path = path.replaceFirst(PathConfig.getExternalDir(), "");
            }
            if (path.startsWith(PathConfig.getInternalDir())) {
                path = path.replaceFirst(PathConfig.getInternalDir(), "");
            }

            // The encrypted check comes first, so such paths are served even in CLOSE mode and
            // ignore the whitelist.
            if (isEncryptedPath(path)) {// 加密文件由该层拦截,读取本地目录返回
                response = buildResponse(path);
            } else if (mode == CacheSwitch.OPEN) {
                if (matchesWhitelist(path)) {
                    response = buildResponse(path);
                }
            }
        }
        return response;
    }

    public void setMode(CacheSwitch mode) {
        this.mode = mode;
    }

}
