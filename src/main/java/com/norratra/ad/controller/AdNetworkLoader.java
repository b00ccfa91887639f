package com.norratra.ad.controller;

import com.norratra.ad.core.adapter.AdAdapter;
import com.norratra.ad.core.model.AdNetworkEntry;

import java.util.List;

import org.json.JSONException;

/**
 * @param <A> Adapter 类型
 */
public interface AdNetworkLoader<A extends AdAdapter> {

    /***
     * 创建对应的网络适配器。
     * @param entry 网络实体
     * @return 网络适配器
     */
    A createAdapter(AdNetworkEntry entry);

    /***
     * @param adapter 适配器
     * @return json字符串
     * @exception JSONException 序列化异常
     */
    String toJson(A adapter) throws JSONException;


    /***
     * @param adapter 适配器
     * @param json    广告数据json
     * @return 实体对象列表
     */
    List<Object> parseString(A adapter, String json);

    /***
     * 用来从byte[]中创建相应的实体数据
     * @param adapter 适配器
     * @param bytes   广告数据字节数组
     * @return 实体列表
     */
    List<Object> parseBytes(A adapter, byte[] bytes);

    /**
     * Parses a single entity from the json, unlike the list-returning parse methods.
     */
    Object parseObject(A adapter, String json);

    /**
     * Releases the adapter that createAdapter built for an entry.
     */
    void releaseAdapter(A adapter);

}
