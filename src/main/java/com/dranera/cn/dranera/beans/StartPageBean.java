/*
 * Plain data holder for a start page: domian, platform name, news address, sid, and lists of
 * PlatformsItemBean and SitesBean. A PlatformsItemBean can carry its own StartPageBean as child
 * data, so the two classes form a tree. Lists are stored and returned exactly as passed in, with
 * no copy and no empty default.
 */
package com.dranera.cn.dranera.beans;

import java.util.List;

public class StartPageBean {
    private String domian;
    private String platformName;
    private String newsUrl;
    private String sid;
    /**
     * Null until setPlatforms is called, so readers must check before iterating.
     */
    private List<PlatformsItemBean> platforms;
    private List<SitesBean> sites;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public List<PlatformsItemBean> getPlatforms() {
        return platforms;
    }

    public void setPlatforms(List<PlatformsItemBean> platforms) {
        this.platforms = platforms;
    }

    public String getDomian() {
        return domian;
    }

    public void setDomian(String domian) {
        this.domian = domian;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public List<SitesBean> getSites() {
        return sites;
    }

    public void setSites(List<SitesBean> sites) {
        this.sites = sites;
    }
}
