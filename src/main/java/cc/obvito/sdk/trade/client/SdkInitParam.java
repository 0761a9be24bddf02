package cc.obvito.sdk.trade.client;

import cc.obvito.sdk.trade.interfaces.CardRequest;

/**
 * <p>
 * SDK初始化参数
 *
 */
public class SdkInitParam implements CardRequest {
    // 用户ID
    private String userId;

    /**
     * @return userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId 要设置的 userId
     */
    public void setUserId(String userId) {
        // The value is stored as given. Null and empty values are both accepted.
        this.userId = userId;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{'" + userId + "'}";
    }

}
