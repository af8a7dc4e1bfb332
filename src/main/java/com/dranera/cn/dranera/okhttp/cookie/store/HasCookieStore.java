package com.dranera.cn.dranera.okhttp.cookie.store;

/**
 * HasCookieStore cookie 存储协议接口类
 */
public interface HasCookieStore
{
    /**
     * 获取 CookieStore 操作对象类
     * @return CookieStore 操作对象类
     */
    CookieStore getCookieStore();
}
