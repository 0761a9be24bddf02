package com.brinevik.mbank.psbc.android.activity;

import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.brinevik.android.application.YTBaseApplication;
import com.brinevik.mbank.psbc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BankServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = YTBaseApplication.class)
public class CheckNetworkActivityTest {

    @After
    public void stopServer() {
        BankServer.stop();
    }

    @Test
    public void theCheckShowsTheNetworkThenTimesTenMenuAndTenAdRequests() throws Exception {
        AppAtServer.start();
        CheckNetworkActivity check = Robolectric.buildActivity(CheckNetworkActivity.class).setup().get();
        final TextView info = (TextView) check.findViewById(R.id.tvInfo);
        final Button button = (Button) check.findViewById(R.id.btnCommunicationInterface);
        assertTrue(info.getText().toString(), info.getText().toString().matches("当前网络环境：(WIFI|MOBILE)"));

        button.performClick();
        AppAtServer.waitFor(() -> button.isEnabled());
        String shown = info.getText().toString();
        assertTrue(shown, shown.startsWith("*****请求菜单*****"));
        assertTrue(shown, shown.contains("*****请求启动页广告*****"));
        // each step's twenty results, and its statistics: every request was answered
        assertTrue(shown, shown.split("请求成功").length == 21);
        assertTrue(shown, shown.split("统计数据：\n成功 = 10，").length == 3);
    }

    @Test
    public void theStaticResourceStepDownloadsRZipAndTheStartPageAdWithTheServerUpAndFailsWithItStopped() throws Exception {
        AppAtServer.start();
        CheckNetworkActivity check = Robolectric.buildActivity(CheckNetworkActivity.class).setup().get();
        final TextView info = (TextView) check.findViewById(R.id.tvInfo);
        final Button button = (Button) check.findViewById(R.id.btnStaticResourceLoadingSpeed);

        button.performClick();
        AppAtServer.waitFor(() -> button.isEnabled());
        String[] steps = info.getText().toString().split("下载启动页广告");
        assertTrue(steps[0], steps[0].startsWith("**********下载RZip**********"));
        assertTrue(steps.length == 2);
        for (String step : steps)
            assertTrue(step, step.split("下载成功").length == 11 && step.contains("统计数据：\n成功 = 10，"));

        BankServer.stop();
        button.performClick();
        AppAtServer.waitFor(() -> button.isEnabled());
        steps = info.getText().toString().split("下载启动页广告");
        assertTrue(steps.length == 2);
        for (String step : steps)
            assertTrue(step, step.split("下载失败").length == 11 && step.contains("统计数据：\n成功 = 0，"));
    }
}
