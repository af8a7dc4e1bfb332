package com.dranera.cn.dranera.beans;

/**
 * One site of a SitesBean category: short and full name and its addresses.
 */
public class SitesItemBean {
    private String name;
    private String fullname;
    private String url;         //网站地址
    private String wap;         //手机网站地址
    private String moburl1;
    private String moburl2;

    public String getName() {
        return name;
    }

    public String getFullname() {
        return fullname;
    }

    public String getUrl() {
        return url;
    }

    public String getWap() {
        return wap;
    }

    public String getMoburl1() {
        return moburl1;
    }

    public String getMoburl2() {
        return moburl2;
    }
}
