package com.brinevik.utils.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.basic.R;
import com.brinevik.mbank.psbc.android.activity.dialog.LoadingView;
import com.brinevik.utils.StringUtils2;

public class DownloadDialog extends Dialog implements Runnable{

    public static LoadingView loadingView;
    private LoadingView animView;
    private static Activity activity;
    private static TextView progressText, tipsText, titleText, marketText;
    public static DownloadDialog instance = null;
    private static String marketUrl = "";

    public DownloadDialog(Context context, int global_dialog_style, String marketUrl) {
        super(context, global_dialog_style);
        this.activity = (Activity) context;
        this.marketUrl = marketUrl;
    }

    public static DownloadDialog createDialog(final Activity activity, final String marketUrl){
        View myView = LayoutInflater.from(activity).inflate(R.layout.download_progress_dialog, null);
        final DownloadDialog progressDialog = new DownloadDialog(activity, R.style.MyDialog, marketUrl);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        p.gravity = Gravity.CENTER;
        progressDialog.setCancelable(false);

        loadingView = (LoadingView) myView.findViewById(R.id.dlvDownload);
        progressText = (TextView)myView.findViewById(R.id.tvDownloadProgress);
        tipsText = (TextView)myView.findViewById(R.id.tvDownloadProgressTips);
        titleText = (TextView)myView.findViewById(R.id.tvDownloadTitle);
        marketText = (TextView)myView.findViewById(R.id.tvDownloadMarket);


        marketText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


        setLoadingImages(loadingView);
        progressDialog.animView = loadingView;

        marketText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarket();
                marketText.setTextColor(Color.BLACK);
            }
        });

        progressDialog.addContentView(myView, p);

        instance = progressDialog;
        Thread thread = new Thread(instance);
        thread.start();
        return progressDialog;
    }

    private static void setLoadingImages(LoadingView downloadingView){
        int[] img = {R.drawable.download_loading_000, R.drawable.download_loading_001,
                R.drawable.download_loading_002, R.drawable.download_loading_003,
                R.drawable.download_loading_004, R.drawable.download_loading_005,
                R.drawable.download_loading_006, R.drawable.download_loading_007,
                R.drawable.download_loading_008, R.drawable.download_loading_009,
                R.drawable.download_loading_010, R.drawable.download_loading_011};
        downloadingView.setImageIds(img);
    }


    private static void openMarket() {
        Uri uri = Uri.parse("market://details?id="+"com.brinevik.mbank.psbc");
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException cas) {
            // 没有应用市场时用浏览器打开地址
            if (!StringUtils2.isEmpty(marketUrl)) {
                Intent siteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                activity.startActivity(siteIntent);
            }
        }
    }


    public void updateProgress(int progress){
        progressText.setText(progress+ "");
    }

    public void updateTitle(String title){
        titleText.setText(title);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void run() {
        animView.startAnim();
    }
}
