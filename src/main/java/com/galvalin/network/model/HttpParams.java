/*
 * Collects request params in insertion order for the request builders. Text values are kept as a
 * list per key, so a key can repeat, and files as a list of FileWrapper per key. The typed put
 * overloads all funnel into put(String, String, boolean...), which decides between replacing and
 * appending. File puts always append and guess the content type from the sent name.
 * put(HttpParams) merges another set by copying each list, which is how PaxOk's common params
 * reach each request.
 */
package com.galvalin.network.model;

import com.galvalin.network.utils.HttpUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

/**
 * Request params: text values by key (a put replaces the key's values) and file parts by key.
 * A null value removes the key, as it cannot be sent.
 */
public class HttpParams implements Serializable {
    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public LinkedHashMap<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    public HttpParams() {
    }

    public void put(HttpParams params) {
        if (params == null) return;
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            // Each list is copied, so later changes to one set's lists do not show in the other; a
            // key present in both ends up with the incoming values only.
            urlParamsMap.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        for (Map.Entry<String, List<FileWrapper>> e : params.fileParamsMap.entrySet()) {
            fileParamsMap.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
    }

    public void put(Map<String, String> params) {
        if (params == null) return;
        // Each entry replaces the key's values, and a null value removes the key.
        for (Map.Entry<String, String> e : params.entrySet()) put(e.getKey(), e.getValue());
    }

    /** isReplace (default true) false adds the value to the key's values instead of replacing them. */
    public void put(String key, String value, boolean... isReplace) {
        if (key == null) return;
        // Example: put("k","a") then put("k","b",false) gives k=[a, b]; a later put("k","c") gives
        // k=[c].
        boolean replace = isReplace == null || isReplace.length == 0 || isReplace[0];
        if (value == null) {
            // In append mode a null value is ignored and the key's values stay.
            if (replace) urlParamsMap.remove(key);
            return;
        }
        // Replacing starts from a fresh list, dropping old values; appending reuses the key's
        // list, or creates one when it is missing.
        List<String> values = replace ? null : urlParamsMap.get(key);
        if (values == null) urlParamsMap.put(key, values = new ArrayList<>());
        values.add(value);
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, long value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, float value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, double value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, boolean value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, File file) {
        // A null file is ignored; the sent name defaults to the file's own name.
        if (file != null) put(key, file, file.getName());
    }

    public void put(String key, File file, String fileName) {
        if (key == null || file == null) return;
        List<FileWrapper> files = fileParamsMap.get(key);
        // Files always append to the key's list; there is no replace mode for them.
        if (files == null) fileParamsMap.put(key, files = new ArrayList<>());
        files.add(new FileWrapper(file, fileName, HttpUtils.guessMimeType(fileName)));
    }

    /** One file part: the file, the name it is sent under and its content type. */
    public static class FileWrapper implements Serializable {
        public File file;
        public String fileName;
        /**
         * transient, so it is not serialized and is null in a deserialized copy.
         */
        public transient MediaType contentType;

        public FileWrapper(File file, String fileName, MediaType contentType) {
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }
}
