/*
 * Carries the cache version string and integer status that WebCacheDao writes to and reads from
 * TWebCacheVersion. The constructor sets both fields through the setters.
 */
package com.brinevik.mbank.psbc.utils.webcache;

import com.brinevik.android.entity.YTBaseVo;

public class WebCacheVersionVo extends YTBaseVo {

    private String version;
    private int status;

    public WebCacheVersionVo(String version, int status){
        setVersion(version);
        setStatus(status);
    }

    public String getVersion() {
        return version;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getStatus() {
        return status;
    }
}
