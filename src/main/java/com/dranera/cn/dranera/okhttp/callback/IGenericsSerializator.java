package com.dranera.cn.dranera.okhttp.callback;

/**
 * IGenericsSerializator 泛型序列化接口
 */
public interface IGenericsSerializator {
    <T> T transform(String response, Class<T> classOfT);
}
