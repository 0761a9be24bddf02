package cc.obvito.sdk.hsm;

/**
 * 加密设备中的密钥引用：密钥值(十六进制)及其索引
 */
public class HsmKeyRef {
    private final String value;
    private final String index;

    public HsmKeyRef(String value, String index) {
        this.value = value;
        this.index = index;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{'" + index + "'}";
    }
}
