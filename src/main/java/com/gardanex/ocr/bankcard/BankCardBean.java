package com.gardanex.ocr.bankcard;

import java.io.Serializable;

/**
 * A recognised bank card, parsed by Gson from the engine's card information and handed back to
 * the caller with the path of the saved card image.
 */
public class BankCardBean implements Serializable {

    private String path;

    public void setPath(String path) {
        this.path = path;
    }
}
