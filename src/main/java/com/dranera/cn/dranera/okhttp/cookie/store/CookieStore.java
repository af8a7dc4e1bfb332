package com.dranera.cn.dranera.okhttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * CookieStore cookie 保存接口类
 */
public interface CookieStore {
    /**
     * 保存 cookies 数据
     * @param uri   指定链接
     * @param cookie    指定 cookie 保存
     */
    void add(HttpUrl uri, List<Cookie> cookie);

    /**
     * 获取 cookies
     * @param uri   指定链接
     * @return  返回有值的 cookie 集合
     */
    List<Cookie> get(HttpUrl uri);

    /**
     * 获取完整的 cookies 列表
     * @return 返回完整的 cookies 列表
     */
    List<Cookie> getCookies();


    /**
     * 删除 cookie
     * @param uri   指定链接
     * @param cookie 指定 cookie
     * @return  是否删除成功
     */
    boolean remove(HttpUrl uri, Cookie cookie);

    /**
     * 删除所有 cookies
     * @return 是否删除成功 cookies
     */
    boolean removeAll();
}
