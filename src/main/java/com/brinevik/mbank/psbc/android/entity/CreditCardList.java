/*
 * Wraps a list of CreditCardVo rows in LIST, which stays null until setLIST stores the caller's
 * list reference.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

import java.util.List;

public class CreditCardList extends YTBaseVo {

    private List<CreditCardVo> LIST;

    public List<CreditCardVo> getLIST() {
        return LIST;
    }

    public void setLIST(List<CreditCardVo> LIST) {
        this.LIST = LIST;
    }

}
