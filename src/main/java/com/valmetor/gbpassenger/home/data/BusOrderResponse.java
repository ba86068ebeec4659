/*
 * Response envelope with a status code, a message and data kept as a raw string.
 */
package com.valmetor.gbpassenger.home.data;

public class BusOrderResponse {
       public int code;
       public String msg;
       public String data;
}
