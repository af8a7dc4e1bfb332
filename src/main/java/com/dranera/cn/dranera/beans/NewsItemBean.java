package com.dranera.cn.dranera.beans;

/**
 * One news row: title, thumbnail address, source site name and time.
 */
public class NewsItemBean {
    private String name;
    private String thumb;
    private String sitename;
    private String itime;

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getSitename() {
        return sitename;
    }

    public String getItime() {
        return itime;
    }
}
