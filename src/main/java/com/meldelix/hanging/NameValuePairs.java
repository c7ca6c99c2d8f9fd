package com.meldelix.hanging;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Turns a map into the name/value pairs URLEncodedUtils.format encodes, in the map's iteration
 * order.
 */
public class NameValuePairs {

    private NameValuePairs() {
    }

    public static List<NameValuePair> fromMap(Map<String, String> map) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return pairs;
    }
}
