/*
 * Reads fields out of a JSON response body using libGDX's JsonReader. Each method parses the text
 * afresh and turns any failure into a fallback value. The errorcode and msg fields are read from
 * the top level, while userid and transaction_id are looked up inside the nested data object.
 */
package com.obmebex.lib.gdx.core.account.api;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * 解析网络请求响应内容
 */
public class ResponseParser {

    /**
     * 解析错误码，如果解析失败返回-1
     */
    public static int parseErrorCode(String content) {
        try {
            // Null content, unparsable text or a missing errorcode key all throw, so they land in
            // the catch and give -1.
            return new JsonReader().parse(content).getInt("errorcode");
        } catch (Throwable t) {
        }
        return -1;
    }

    /**
     * 解析消息，如果解析失败返回null
     */
    public static String parseMessage(String content) {
        try {
            return new JsonReader().parse(content).getString("msg");
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * 从接口返回的data数据中解析出userid
     */
    public static String parseUserIdFromData(String content) {
        try {
            JsonValue jo = new JsonReader().parse(content);
            JsonValue data = jo.get("data");
            String userid = data.getString("userid");
            // An empty userid is treated the same as a missing one, so callers only need to check
            // for null.
            if (userid != null && userid.length() > 0) {
                return userid;
            }
        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * 判断是否有transaction_id
     */
    public static boolean hasTransactionId(String content) {
        try {
            JsonValue jo = new JsonReader().parse(content);
            JsonValue data = jo.get("data");
            String transaction_id = data.getString("transaction_id");
            // A missing data object or key throws into the catch, and an empty value falls
            // through, so both give false.
            if (transaction_id != null && transaction_id.length() > 0) {
                return true;
            }
        } catch (Throwable t) {
        }
        return false;
    }

}
