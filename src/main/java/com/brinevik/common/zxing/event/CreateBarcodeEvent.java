package com.brinevik.common.zxing.event;

/**
 * 生成二维码事件：扫描界面上点了“我的二维码”，由订阅者打开生成二维码的页面。
 */
public class CreateBarcodeEvent {
}
