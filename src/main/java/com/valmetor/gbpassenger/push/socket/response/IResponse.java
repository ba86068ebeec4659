package com.valmetor.gbpassenger.push.socket.response;

import org.json.JSONException;

/**
 * Handles one parsed message; a JSONException may be thrown to the caller.
 */
public interface IResponse {
    /**
     * 业务解析方法
     * @param response 解析结构
     * @throws JSONException json 异常，可以继承Exception，一般返回异常即可
     */
    void resolve(ResponseStruct response) throws JSONException;
}
