/*
 * Holds three wealth summary figures as strings together with a list of TreasureVo entries. The
 * strings default to empty, while the list stays null until setLIST runs.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

import java.util.List;

public class TreasureList extends YTBaseVo {

    /**
     * <col colname="LCCPZCKSZ" type="String" comment="理财产品涨幅"/>
     * <col colname="JJZCKSZ" type="String" comment="基金涨幅"/>
     * <col colname="WBLCZE" type="String" comment="稳健理财总额"/>
     */
    private String LCCPZCKSZ = "";
    /**
     * The growth figures and the total are text, so a value such as "3.25" needs parsing before
     * any arithmetic.
     */
    private String JJZCKSZ = "";
    private String WBLCZE = "";
    /**
     * LIST has no initializer, so getLIST returns null rather than an empty list when no entries
     * were set.
     */
    private List<TreasureVo> LIST;

    public String getJJZCKSZ() {
        return JJZCKSZ;
    }

    public String getLCCPZCKSZ() {
        return LCCPZCKSZ;
    }

    public List<TreasureVo> getLIST() {
        return LIST;
    }

    public String getWBLCZE() {
        return WBLCZE;
    }

    public void setJJZCKSZ(String JJZCKSZ) {
        this.JJZCKSZ = JJZCKSZ;
    }

    public void setLCCPZCKSZ(String LCCPZCKSZ) {
        this.LCCPZCKSZ = LCCPZCKSZ;
    }

    public void setLIST(List<TreasureVo> LIST) {
        this.LIST = LIST;
    }

    public void setWBLCZE(String WBLCZE) {
        this.WBLCZE = WBLCZE;
    }
}
