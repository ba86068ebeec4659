/*
 * Response envelope carrying a status code, a message and the list payload.
 */
package com.valmetor.gbpassenger.apply.data;

public class ApplyListResponse {


    public int code;
    public String msg;
    public ApplyListDataBean data;
}
