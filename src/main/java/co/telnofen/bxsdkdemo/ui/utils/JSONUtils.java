/*
 * Flattens JSON into String maps: each top-level value is stored as its string form, so nested
 * objects and arrays come back as JSON text that can be parsed again, as MainAty does with main.
 */
package co.telnofen.bxsdkdemo.ui.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JSONUtils {
    // JSON 对象转 Map，嵌套的对象和数组保留为 JSON 文本
    public static Map<String, String> parseKeyAndValueToMap(String json) {
        Map<String, String> map = new HashMap<>();
        // Null or empty input gives an empty map.
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            // Invalid JSON fails here and returns the empty map after printing the error.
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Numbers and booleans become text, e.g. 48 becomes "48".
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    // JSON 对象数组转 Map 列表
    public static ArrayList<Map<String, String>> parseKeyAndValueToMapList(String json) {
        ArrayList<Map<String, String>> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            // An element that is not an object throws, keeping the elements added before it.
            for (int i = 0; i < array.length(); i++) {
                list.add(parseKeyAndValueToMap(array.getJSONObject(i).toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
