/*
 * Wraps Gson, building a fresh instance from the given options on every call. toJson catches
 * conversion exceptions: a null value gives "{}", and a failed conversion gives "[]" or "{}"
 * depending on the value's shape. fromJson returns null for empty input or for any parse failure.
 * Every short toJson overload funnels into the six-argument one, with nulls left out, the default
 * date pattern and, unless told otherwise, only @Expose fields written.
 */
package com.example.administrator.fengtouapp.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Gson相关的常用设置
 */
public class GsonUtil {

    // 常用常量
    public static final String EMPTY = "";
    /**
     * Fallback results of toJson: the object form covers null values and failed non-array values,
     * and the array form below covers failed collection-like values.
     */
    public static final String EMPTY_OBJECT = "{}";
    public static final String EMPTY_ARRAY = "[]";

    /**
     * Date pattern used in both directions whenever none, or an empty one, is given.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss SSS";

    public static final Double VERSION_1_0 = 1.0D;

    public static final Double VERSION_1_1 = 1.1D;

    public static final Double VERSION_1_2 = 1.2D;


    /**
     * 序列化一个对象
     *
     * @param v            需要转化为json的对象
     * @param t            类型
     * @param serializeNulls  是否序列化null的属性
     * @param ver          指定版本
     * @param datePattern    时间格式
     * @param excludeFieldWithoutExposeAnn 是否只使用expose标记的属性
     * @return 序列化后的json字符串
     */
    public static String toJson(Object v, Type t, boolean serializeNulls, Double ver, String datePattern, boolean excludeFieldWithoutExposeAnn) {
        // A null value yields "{}", not Gson's "null".
        if (v == null) return EMPTY_OBJECT;

        GsonBuilder builder = new GsonBuilder();
        if (serializeNulls) {
            builder.serializeNulls();
        }

        if (ver != null) {
            // Fields whose @Since is above ver, or whose @Until is at or below it, are left out.
            builder.setVersion(ver);
        }

        if (isEmpty(datePattern)) {
            datePattern = DATE_FORMAT;
        }
        builder.setDateFormat(datePattern);

        if (excludeFieldWithoutExposeAnn) {
            // With this on, fields lacking @Expose are skipped, so a class with no @Expose fields
            // serializes as "{}"; most of the short overloads turn it on.
            builder.excludeFieldsWithoutExposeAnnotation();
        }

        final Gson gson = builder.create();

        String json;
        try {
            // A given Type drives the conversion, for example a TypeToken type for List<Foo>;
            // without one, Gson uses the value's runtime class.
            json = t != null ? gson.toJson(v, t) : gson.toJson(v);
        } catch (Exception e) {
            boolean arrayLike = v instanceof Collection
                    || v instanceof Iterator
                    || v instanceof Enumeration
                    || v.getClass().isArray();

            // For example, a List whose elements fail to convert gives "[]", and a plain bean
            // gives "{}".
            json = arrayLike ? EMPTY_ARRAY : EMPTY_OBJECT;
        }

        return json;
    }

    public static String toJson(Object v) {
        return toJson(v, null, false, null, null, true);
    }

    public static String toJson(Object v, String format) {
        return toJson(v, null, false, null, format, true);
    }

    public static String toJson(Object v, Double version) {
        return toJson(v, null, false, version, null, true);
    }

    public static String toJson(Object v, boolean excludeFieldsWithoutExposeAnnotation) {
        return toJson(v, null, false, null, null, excludeFieldsWithoutExposeAnnotation);
    }

    public static String toJson(Object v, Double version, boolean excludeFieldsWithoutExposeAnnotation) {
        return toJson(v, null, false, version, null, excludeFieldsWithoutExposeAnnotation);
    }

    public static String toJson(Object v, Type t) {
        return toJson(v, t, false, null, null, true);
    }

    public static String toJson(Object v, Type t, Double version) {
        return toJson(v, t, false, version, null, true);
    }

    public static String toJson(Object v, Type t, boolean excludeFieldsWithoutExposeAnnotation) {
        return toJson(v, t, false, null, null, excludeFieldsWithoutExposeAnnotation);
    }

    public static String toJson(Object v, Type t, Double version, boolean excludeFieldsWithoutExposeAnnotation) {
        return toJson(v, t, false, version, null, excludeFieldsWithoutExposeAnnotation);
    }

    /**
     * 反序列化json字符串，失败时返回null
     *
     * @param json       json字符串
     * @param t          类型，包括ParameterizedType等泛型
     * @param datePattern 期望的格式
     * @param <T>        指定的获取的泛型
     * @return 获取的类型
     */
    public static <T> T fromJson(String json, TypeToken<T> t, String datePattern) {
        // Null or "" skips parsing and returns null. A parse error is swallowed and also returns
        // null, so callers cannot tell the two cases apart.
        T v = null;
        if (!isEmpty(json)) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            if (isEmpty(datePattern)) {
                datePattern = DATE_FORMAT;
            }
            gsonBuilder.setDateFormat(datePattern);

            final Gson gson = gsonBuilder.create();
            try {
                // t.getType() keeps generic arguments; for example, new TypeToken<List<Foo>>(){}
                // yields a List of Foo rather than a List of maps.
                v = gson.fromJson(json, t.getType());
            } catch (Exception e) {
            }
        }

        return v;
    }

    public static <T> T fromJson(String json, TypeToken<T> t) {
        return fromJson(json, t, null);
    }

    public static <T> T fromJson(String json, Class<T> t, String datePattern) {
        // Same steps as the TypeToken version, for a plain class.
        T v = null;
        if (!isEmpty(json)) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            if (isEmpty(datePattern)) {
                datePattern = DATE_FORMAT;
            }
            gsonBuilder.setDateFormat(datePattern);

            final Gson gson = gsonBuilder.create();
            try {
                v = gson.fromJson(json, t);
            } catch (Exception e) {
            }
        }

        return v;
    }

    public static <T> T fromJson(String json, Class<T> t) {
        return fromJson(json, t, null);
    }


    /**
     * Only null and "" count as empty; a blank string such as " " does not.
     */
    public static boolean isEmpty(String s) {
        return s == null || EMPTY.equals(s);
    }
}
