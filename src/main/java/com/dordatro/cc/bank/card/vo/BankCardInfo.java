package com.dordatro.cc.bank.card.vo;

/**
 * A bank-card result: the status (1 recognised), the engine's card information (GBK JSON) and
 * the path of the saved card image.
 */
public class BankCardInfo {

    private int recStatus;
    private byte[] binInfo;
    private String imgPath;

    public BankCardInfo(int recStatus, byte[] binInfo, String imgPath) {
        this.recStatus = recStatus;
        this.binInfo = binInfo;
        this.imgPath = imgPath;
    }

    public int getRecStatus() {
        return recStatus;
    }

    public byte[] getBinInfo() {
        return binInfo;
    }

    public String getImgPath() {
        return imgPath;
    }
}
