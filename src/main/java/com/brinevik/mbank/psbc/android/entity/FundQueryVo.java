/*
 * Holds one fund query row as four strings, JJDM, JJMC, FUNC_TYPE and JJZT, each "" until set.
 * They carry no annotations, so under Gson's default naming the JSON keys would have to match
 * these field names exactly.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

public class FundQueryVo extends YTBaseVo {

    private String JJDM = ""; // 基金代码
    private String JJMC = ""; // 基金名称
    private String FUNC_TYPE = ""; // 基金类型
    private String JJZT = ""; // 基金状态

    public String getFUNC_TYPE() {
        return FUNC_TYPE;
    }

    public String getJJDM() {
        return JJDM;
    }

    public String getJJMC() {
        return JJMC;
    }

    public String getJJZT() {
        return JJZT;
    }

    public void setFUNC_TYPE(String fUNC_TYPE) {
        FUNC_TYPE = fUNC_TYPE;
    }

    public void setJJDM(String jJDM) {
        JJDM = jJDM;
    }

    public void setJJMC(String jJMC) {
        JJMC = jJMC;
    }

    public void setJJZT(String jJZT) {
        JJZT = jJZT;
    }
}
