package com.galnovik.europcar.bean;

import com.galnovik.bttenlibrary.base.bean.ResponseBean;

import java.util.List;

/**
 * Reply of /Server/updateInfo and /system/Update: app_end "0" = the service is closed; version
 * "a.b.c" of the newest app, remarke its change notes, link the APK address.
 */
public class UpdataVersionBean extends ResponseBean {

    /**
     * Test with "0".equals(app_end) so a null value is not taken as closed.
     */
    private String app_end;
    /**
     * Compare part by part as integers: "1.10.0" is newer than "1.9.0", though it sorts lower as
     * text.
     */
    private String version;
    /**
     * One change note per entry; can be null.
     */
    private List<String> remarke;
    private String link;

    public String getApp_end() {
        return app_end;
    }

    public void setApp_end(String app_end) {
        this.app_end = app_end;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<String> getRemarke() {
        return remarke;
    }

    public void setRemarke(List<String> remarke) {
        this.remarke = remarke;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
