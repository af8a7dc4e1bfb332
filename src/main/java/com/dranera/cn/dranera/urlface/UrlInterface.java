/*
 * Retrofit service whose calls return RxJava Observables. Each path is resolved against the
 * Retrofit base URL, and a request is sent only when its Observable is subscribed.
 * getNewWithSearch sends the map's entries as extra query parameters alongside the fixed tno=3.
 */
package com.dranera.cn.dranera.urlface;

import com.dranera.cn.dranera.beans.ColumnsNewsBean;
import com.dranera.cn.dranera.beans.StartPageBean;
import com.dranera.cn.dranera.beans.UpdateVerson;
import com.dranera.cn.dranera.beans.WebUrlMenuBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface UrlInterface {

    @POST("wapapp/update/version")
    Observable<UpdateVerson> findVersion();
    /**
     * 获取主页网页菜单
     */
    @GET("web/?tno=1")
    Observable<List<WebUrlMenuBean>> getMainWebMenu();

    /**
     * 信息检索
     * @param map
     * @return
     */
    @GET("web/?tno=3")
    Observable<ColumnsNewsBean> getNewWithSearch(@QueryMap Map<String, String> map);

    /**
     * 获取地方政务数据
     * @return
     */
    @GET("json/plus/list.php?tid=2")
    Observable<StartPageBean> getPlaceGoverndata();

}
