package com.galvalin.network.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** Request headers by name; a later put of the same name replaces the value. Null values are not kept. */
public class HttpHeaders implements Serializable {
    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public HttpHeaders() {
    }

    public void put(String key, String value) {
        if (key == null) return;
        if (value == null) headersMap.remove(key);
        else headersMap.put(key, value);
    }

    public void put(HttpHeaders headers) {
        if (headers == null) return;
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) put(e.getKey(), e.getValue());
    }
}
