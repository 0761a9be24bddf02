package com.dordatro.cc.idcard.vo;

/**
 * An ID-card result: the engine's fields (GBK JSON) and the paths of the saved card and face
 * images.
 */
public class IdCardInfo {

    private byte[] charInfo;
    private String imgPath;
    private String headPath;

    public IdCardInfo(byte[] charInfo, String imgPath, String headPath) {
        this.charInfo = charInfo;
        this.imgPath = imgPath;
        this.headPath = headPath;
    }

    public byte[] getCharInfo() {
        return charInfo;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getHeadPath() {
        return headPath;
    }
}
