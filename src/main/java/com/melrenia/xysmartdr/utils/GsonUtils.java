package com.melrenia.xysmartdr.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON helpers over Gson. Lookups on a missing key or unreadable text give "" / 0 instead of throwing.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String serializedToJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T deSerializedFromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            LogUtil.e("GsonUtils", "deSerializedFromJson: " + e.getMessage());
            return null;
        }
    }

    public static <T> T deSerializedFromJson(String json, Class<T> clazz) {
        return deSerializedFromJson(json, (Type) clazz);
    }

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return deSerializedFromJson(json, (Type) clazz);
    }

    /**
     * The list of type (e.g. new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType()). Raw, so callers may assign or cast it
     * to their List&lt;X&gt;. A missing, empty or unreadable array gives an empty list, never null.
     */
    @SuppressWarnings("rawtypes")
    public static List jsonToBeanList(String json, Type type) {
        List list = deSerializedFromJson(json, type);
        return list == null ? new ArrayList() : list;
    }

    /**
     * The value under key: a JSON string unquoted, any other value as its JSON text; "" when missing or null.
     */
    public static String getStringFromJSON(String json, String key) {
        JsonElement element = getElement(json, key);
        if (element == null) {
            return "";
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            return element.getAsString();
        }
        return element.toString();
    }

    /**
     * The value under key as an int (numbers, and strings holding a number); 0 when missing or not a number.
     */
    public static int getIntFromJSON(String json, String key) {
        JsonElement element = getElement(json, key);
        if (element == null || !element.isJsonPrimitive()) {
            return 0;
        }
        try {
            return element.getAsInt();
        } catch (Exception e) {
            try {
                return (int) Double.parseDouble(element.getAsString());
            } catch (Exception e1) {
                return 0;
            }
        }
    }

    private static JsonElement getElement(String json, String key) {
        if (TextUtils.isEmpty(json) || key == null) {
            return null;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            if (!root.isJsonObject()) {
                return null;
            }
            JsonObject object = root.getAsJsonObject();
            JsonElement element = object.get(key);
            if (element == null || element.isJsonNull()) {
                return null;
            }
            return element;
        } catch (Exception e) {
            return null;
        }
    }
}
