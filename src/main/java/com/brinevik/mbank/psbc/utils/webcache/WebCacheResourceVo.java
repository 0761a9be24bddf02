/*
 * Pairs a resource URL with the expected MD5 hex of its content. WebCacheStorage builds file names
 * from both values and checks cached bytes against fileMd5 when opening them.
 */
package com.brinevik.mbank.psbc.utils.webcache;

import com.brinevik.android.entity.YTBaseVo;

public class WebCacheResourceVo extends YTBaseVo {

    private String url;
    private String fileMd5;

    public WebCacheResourceVo(String url, String fileMd5){
        setUrl(url);
        setFileMd5(fileMd5);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }
}
