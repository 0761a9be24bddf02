package com.brinevik.mbank.psbc.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.entity.skin.SkinThumbnailVo;
import com.brinevik.mbank.psbc.config.SkinConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/** The skin page lists the server's skins (themeService/getSkin) after the default one and applies the one tapped. */
public class SkinListSetActivityTest extends ScreenTests {

    @Test
    public void theServersSkinsFollowTheDefaultAndATapAppliesOne() throws Exception {
        SkinListSetActivity page = Robolectric.setupActivity(SkinListSetActivity.class);
        final GridView grid = (GridView) page.findViewById(R.id.skin_gridview);
        AppAtServer.waitFor(() -> grid.getAdapter().getCount() > 1);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("默认皮肤", ((SkinThumbnailVo) grid.getAdapter().getItem(0)).getSKIN_NAME());
        assertEquals("中国红", ((SkinThumbnailVo) grid.getAdapter().getItem(2)).getSKIN_NAME());

        final File title = new File(SkinConfig.getSkinDirectory(page) + "/main_title_bg.png");
        grid.performItemClick(null, 2, 2);
        AppAtServer.waitFor(() -> title.exists());
        assertTrue(title.exists());

        grid.performItemClick(null, 0, 0);
        assertFalse(title.exists());
    }
}
