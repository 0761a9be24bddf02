/*
 * Shows payment choices passed in by the caller and returns the one the user taps. initViews binds
 * the views; initData, if the intent has extras, reads a title, a callback string and a JSON
 * array, parses the array into PaymentVo items with Gson and adds one radio button and one divider
 * per item. Tapping an item sends its content and code back with result code 273 and closes the
 * screen.
 */
package com.brinevik.mbank.psbc.android.activity.drawer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.entity.PaymentVo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费内容
 */

public class PaymentActivity extends YTBaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private String dataJson = "";
    private String title = "缴费内容";
    /**
     * Copied unchanged into the result intent's callback extra.
     */
    private String callbackUrl = "";
    private RadioGroup paymentGroup;
    private LinearLayout titleLayout;


    @Override
    protected void onDataReceived(String resultData) {

    }

    @Override
    protected void initTitleBar() {
        // titleLayout is read here, so initViews must already have bound it.
        super.initTitleBar();
        immersionBar.a(titleLayout).b();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_date_dialog;
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.ivback);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleLayout = (LinearLayout) findViewById(R.id.llTitle);
        backButton.setOnClickListener(this);
        paymentGroup = (RadioGroup) findViewById(R.id.rg_pay_list);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // With no extras the group stays empty and titleView keeps the layout's text.
        if (getIntent() != null && getIntent().getExtras() != null) {
            populatePaymentItems();

        }
    }

    private void populatePaymentItems() {
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        callbackUrl = bundle.getString("callback");
        dataJson = bundle.getString("dataJson");
        // The TypeToken subclass keeps the ArrayList<PaymentVo> element type for Gson; an empty
        // array "[]" gives an empty list, so only the title is shown.
        final ArrayList<PaymentVo> paymentList =
                new Gson().fromJson(dataJson, new TypeToken<ArrayList<PaymentVo>>() {
                }.getType());
        titleView.setText(title);
        for (int i = 0; i < paymentList.size(); i++) {
            final RadioButton button = (RadioButton) LayoutInflater.from(PaymentActivity.this).inflate(R.layout.payment_item_layout, null);
            View line = LayoutInflater.from(this).inflate(R.layout.gray_bottom_line_layout, null);

            // The listener reads paymentList.get(position) when the button is tapped.
            final int position = i;
            // The view id equals the list index, e.g. the third item gets id 2.
            button.setId(i);
            button.setText(paymentList.get(i).getContent());
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, so 20 is not scaled by screen density.
            params.setMargins(20, 20, 20, 20);
            button.setLayoutParams(params);
            paymentGroup.addView(button);
            // Each button is followed by its divider, so the group's children alternate button,
            // line.
            paymentGroup.addView(line);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    JSONObject object = new JSONObject();
                    try {
                        object.put("content", paymentList.get(position).getContent());
                        object.put("code", paymentList.get(position).getCode());
                        intent.putExtra("content", object.toString());
                        intent.putExtra("callback", callbackUrl);
                        // finish runs only if both puts succeed; on JSONException the stack trace
                        // is printed and the screen stays open.
                        PaymentActivity.this.setResult(273, intent);
                        PaymentActivity.this.finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivback:
                // No result is set here, so the caller gets Android's default canceled result.
                finish();
                break;
        }
    }
}
