package com.dranera.cn.dranera.beans;

import java.util.List;

/**
 * One category of StartPageBean sites: the category name and its sites.
 */
public class SitesBean {
    private String category;
    private List<SitesItemBean> data;

    public String getCategory() {
        return category;
    }

    public List<SitesItemBean> getData() {
        return data;
    }
}
