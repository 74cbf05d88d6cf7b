/*
 * Fills the hooks of BaseInterceptor for this app: the common-parameter hook adds nothing, no
 * extra headers are added, and the base URL prefix is empty. addCommonParams is public and static,
 * and leaves the map it is given unchanged.
 */
package com.valtetix.client.rest.interceptor;

import java.util.Map;
import java.util.SortedMap;

/**
 * 接口的公共配置：签名和公共请求头由 BaseInterceptor 完成（addCommHeader2）
 */
public class RestConfigInterceptor extends BaseInterceptor {

    /**
     * 公共参数：本应用的公共信息都放在请求头里，请求体和表单不另加参数
     */
    public static void addCommonParams(SortedMap<String, Object> params) {
    }

    @Override
    public void addCommParams(SortedMap<String, Object> commParams) {
        addCommonParams(commParams);
    }

    /**
     * 公共请求头由 BaseInterceptor.addCommHeader2 写入，这里没有另外的头
     */
    @Override
    public void addCommHeader(Map<String, String> headMap) {
    }

    /**
     * Retrofit 已按 RestUrl.BASE_URL 拼出完整地址，BaseInterceptor 在它前面不再加前缀
     */
    @Override
    public String getBaseUrl() {
        return "";
    }
}
