package cc.obvito.sdk.trade.response;

import com.google.gson.annotations.SerializedName;

/**
 * 限制密钥(limitKey)：CL_UMD及CL_MD以终端接入密码PIN加密下发
 */
public class CardKeyInfo {
    @SerializedName("keyIndex")
    private String keyIndex;

    @SerializedName("credentialIndex")
    private String credentialIndex;

    @SerializedName("clUmd")
    private String encryptedUmd;

    @SerializedName("clMd")
    private String encryptedMd;

    @SerializedName("version")
    private String version;

    @SerializedName("expiryDate")
    private String expiryDate;

    @SerializedName("atc")
    private String atc;

    public String getKeyIndex() {
        return keyIndex;
    }

    public String getCredentialIndex() {
        return credentialIndex;
    }

    public String getEncryptedUmd() {
        return encryptedUmd;
    }

    public String getEncryptedMd() {
        return encryptedMd;
    }

    public String getVersion() {
        return version;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getAtc() {
        return atc;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{'" + keyIndex + "', '" + credentialIndex + "', '" + version + "', '" + expiryDate + "', '" + atc + "'}";
    }
}
