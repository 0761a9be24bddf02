package com.brinevik.mbank.psbc.android.widget.OperatorDialog;

/**
 * 页面弹窗菜单的一项：显示的名字与选中时执行的js函数。
 */
public class WebOperatorVo {
    private String name;
    private String func;

    public WebOperatorVo(String name, String func) {
        this.name = name;
        this.func = func;
    }

    public String getName() {
        return name;
    }

    public String getFunc() {
        return func;
    }

    @Override
    public String toString() {
        return name;
    }
}
