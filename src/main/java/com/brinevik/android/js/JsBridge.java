/*
 * handleJsFunc turns a bare function name into call form, e.g. "init" becomes "init()" while
 * "init(1)" passes unchanged; getClass returns null until a subclass overrides it.
 */
package com.brinevik.android.js;

/**
 * <p>Description: h5和app的通信</p>
 */
public class JsBridge {
    /**
     * <p>Description: 方法名不以")"结尾时补上"()"</p>
     * @param originalFunName 方法名
     * @return
     */
    public String handleJsFunc(String originalFunName) {
        String finalFunName = originalFunName;
        // A null name throws NullPointerException, and an empty name becomes "()".
        if( !finalFunName.endsWith(")") ){
            finalFunName += "()";
        }
        return finalFunName;
    }

    public JsBridge(){}

    public Object getClass(Object params) {
        // 子类需要实现
        return null;
    }
}
