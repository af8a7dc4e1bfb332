/*
 * Holds one platform entry: a name, a count, the address its child data is loaded from, two
 * locally stored addresses, a visibility flag, and a nested StartPageBean. StartPageBean in turn
 * holds a list of these entries, so the two classes can nest into a tree.
 */
package com.dranera.cn.dranera.beans;

public class PlatformsItemBean {
    private String name;
    private int num;
    private String jsonurl;      //加载子数据的地址
    /**
     * Starts as an empty string rather than null, as does localwapurl, so a reader that runs
     * before any setter gets "" instead of null.
     */
    private String localmainurl="";     //数据本地主题色网址存储
    private String localwapurl="";       //本地适配网址存储
    private boolean isShow;        //是否显示
    /**
     * The nested StartPageBean's platforms list can again hold PlatformsItemBean entries, so one
     * level can lead to another.
     */
    private StartPageBean childDataBean;     //子数据

    public StartPageBean getChildDataBean() {
        return childDataBean;
    }

    public void setChildDataBean(StartPageBean childDataBean) {
        this.childDataBean = childDataBean;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getLocalwapurl() {
        return localwapurl;
    }

    public void setLocalwapurl(String localwapurl) {
        this.localwapurl = localwapurl;
    }

    public String getLocalmainurl() {
        return localmainurl;
    }

    public void setLocalmainurl(String localmainurl) {
        this.localmainurl = localmainurl;
    }

    public String getJsonurl() {
        return jsonurl;
    }

    public void setJsonurl(String jsonurl) {
        this.jsonurl = jsonurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
