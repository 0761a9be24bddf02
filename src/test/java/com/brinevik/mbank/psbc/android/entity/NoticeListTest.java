package com.brinevik.mbank.psbc.android.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

/** The Home notices as JsonResponseHandler maps a response's result into the entity with gson. */
public class NoticeListTest {

    @Test
    public void mapsTheResultKeyIntoTheNoticeList() {
        NoticeList list = new Gson().fromJson(
                "{\"result\":[{\"id\":\"7\",\"title\":\"维护公告\",\"url\":\"\"}]}", NoticeList.class);
        assertEquals(1, list.getDataList().size());
        assertEquals("7", list.getDataList().get(0).getId());
        assertEquals("维护公告", list.getDataList().get(0).getTitle());
        assertNull(new Gson().fromJson("{\"LIST\":[]}", NoticeList.class).getDataList());
    }
}
