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

    private TextView info;

    @After
    public void stopServer() {
        BankServer.stop();
    }

    /** Starts the app at the server stand-in, then the network check, and returns the button of one of its steps. */
    private Button openCheckAt(int stepButton) throws Exception {
        AppAtServer.start();
        CheckNetworkActivity check = Robolectric.buildActivity(CheckNetworkActivity.class).setup().get();
        info = (TextView) check.findViewById(R.id.tvInfo);
        return (Button) check.findViewById(stepButton);
    }

    /** Taps the step's button and returns what the check shows once the step has ended (its buttons enabled again). */
    private String run(Button step) throws Exception {
        step.performClick();
        AppAtServer.waitFor(() -> step.isEnabled());
        return info.getText().toString();
    }

    /** The static-resource step's two parts, R.zip's downloads and then the start-page ad's, each show ten results of one kind and its count of successes. */
    private static void assertBothDownloadsShow(String shown, String result, int successes) {
        String[] parts = shown.split("下载启动页广告");
        assertTrue(shown, parts.length == 2);
        for (String part : parts)
            assertTrue(part, part.split(result).length == 11 && part.contains("统计数据：\n成功 = " + successes + "，"));
    }

    @Test
    public void theCheckShowsTheNetworkThenTimesTenMenuAndTenAdRequests() throws Exception {
        Button button = openCheckAt(R.id.btnCommunicationInterface);
        assertTrue(info.getText().toString(), info.getText().toString().matches("当前网络环境：(WIFI|MOBILE)"));

        String shown = run(button);
        assertTrue(shown, shown.startsWith("*****请求菜单*****"));
        assertTrue(shown, shown.contains("*****请求启动页广告*****"));
        // each step's twenty results, and its statistics: every request was answered
        assertTrue(shown, shown.split("请求成功").length == 21);
        assertTrue(shown, shown.split("统计数据：\n成功 = 10，").length == 3);
    }

    @Test
    public void theStaticResourceStepDownloadsRZipAndTheStartPageAdWithTheServerUpAndFailsWithItStopped() throws Exception {
        Button button = openCheckAt(R.id.btnStaticResourceLoadingSpeed);

        String shown = run(button);
        assertTrue(shown, shown.startsWith("**********下载RZip**********"));
        assertBothDownloadsShow(shown, "下载成功", 10);

        BankServer.stop();
        assertBothDownloadsShow(run(button), "下载失败", 0);
    }
}
