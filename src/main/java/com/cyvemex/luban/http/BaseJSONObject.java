/*
 * Parses JSON text into an object through the JSONObject constructor, which throws JSONException
 * on malformed text; no members are added.
 */
package com.cyvemex.luban.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject counterpart of BaseJSONArray, which returns its objects as this type.
 */
public class BaseJSONObject extends JSONObject {
    public BaseJSONObject(String json) throws JSONException {
        super(json);
    }
}
