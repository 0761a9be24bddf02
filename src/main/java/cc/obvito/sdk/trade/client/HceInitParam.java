package cc.obvito.sdk.trade.client;

import cc.obvito.sdk.trade.interfaces.CardRequest;

/**
 * <p>
 * HCE卡启动参数
 *
 */
public class HceInitParam implements CardRequest {
    // URL
    private String url;

    /**
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url 要设置的 url
     */
    public void setUrl(String url) {
        // The URL is stored as given. No format or scheme check happens here.
        this.url = url;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{'" + url + "'}";
    }

}
