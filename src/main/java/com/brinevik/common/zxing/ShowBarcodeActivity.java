/*
 * Shows a 300x300 QR code for text passed in by start. initListener reads the extras and calls
 * generateBarcode. A non-empty extra message is rendered from the barcode_center layout into a
 * bitmap, which then becomes the QR code's centre logo.
 */
package com.brinevik.common.zxing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.common.zxing.utils.QrCodeGenerator;
import com.brinevik.common.zxing.utils.TitleBarHelper;

public class ShowBarcodeActivity extends YTBaseActivity{

    private String content;//要生成二维码的内容
    private String extraMessage;//二维码中间区域的额外信息

    private TitleBarHelper titleBar;

    ImageView barcodeImage;

    /**
     * The content goes under "message" and the extra text under "extraMessage", the keys that
     * initListener reads back.
     */
    public static void start(Context context,String content,String extraMessage){
        Intent i = new Intent(context, ShowBarcodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("message",content) ;
        bundle.putString("extraMessage",extraMessage);
        i.putExtras(bundle);
        context.startActivity(i);
    }
    @Override
    protected void onMessageReceived(String message) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.show_barcode;
    }

    @Override
    protected void initView() {
        barcodeImage = (ImageView) findViewById(R.id.show_barcode_image);

        View titleBarView = findViewById(R.id.topBar);
        if (titleBarView != null) {
            titleBar = new TitleBarHelper(this, titleBarView);
            titleBar.setTitle("扫一扫");
            titleBar.setLeftButton("", true, new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            titleBar.setRightButton("我的二维码", true, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();

                }
            });

        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Generation runs in initListener rather than initData, so it needs barcodeImage to have
        // been found in initView first.
        content = getIntent().getExtras().getString("message");
        extraMessage = getIntent().getExtras().getString("extraMessage");
        generateBarcode();

    }


    private void generateBarcode() {
        try {
            Bitmap centerBitmap = buildCenterBitmap();
            // When there is no centre bitmap, a plain code is drawn; otherwise the rendered view
            // is embedded as a logo.
            if (buildCenterBitmap() == null) {
                barcodeImage.setImageBitmap(QrCodeGenerator.createQrCode( content , 300, 300));
            } else {
                barcodeImage.setImageBitmap(QrCodeGenerator.createQrCodeWithLogo(centerBitmap, content, 300, 300));
            }
        } catch (WriterException e) {

        }
    }

    /**
     * 生成二维码中间图片
     *
     * @return
     */
    private Bitmap buildCenterBitmap() {
        Bitmap center = null;
        // An empty extra message means no centre image at all.
        if ("".equals(extraMessage)) {
            return null;
        }

        try {
            LayoutInflater l = LayoutInflater.from(ShowBarcodeActivity.this);
            View barcodeCenterView = l
                    .inflate(R.layout.barcode_center, null);
            TextView text = (TextView) barcodeCenterView.findViewById(R.id.barcode_text);
            text.setText(extraMessage);

            // Measuring with UNSPECIFIED lets the detached view take its natural size. layout must
            // then give it that size before the drawing cache holds any pixels.
            barcodeCenterView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            barcodeCenterView.layout(0, 0,
                    barcodeCenterView.getMeasuredWidth(), barcodeCenterView.getMeasuredHeight());
            barcodeCenterView.buildDrawingCache();
            center = barcodeCenterView.getDrawingCache();

        } catch (Exception e) {

        }
        // Any failure while rendering leaves center null, so generateBarcode falls back to the
        // plain code.
        return center;
    }

}
