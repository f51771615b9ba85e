/*
 * Wraps org.json.JSONArray so that getters, indexed puts and formatting that would throw
 * JSONException instead print the stack trace and return a default. The default is null for
 * objects, arrays and strings, false for booleans, or 0 for numbers. getJSONObject re-parses the
 * element's text into a BaseJSONObject, so nested objects are handed out as that subclass. Methods
 * that do not throw checked exceptions simply delegate. Callers cannot tell a failed lookup from a
 * stored default value.
 */
package com.cyvemex.luban.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseJSONArray extends JSONArray {
    public BaseJSONArray() {
    }

    public BaseJSONArray(String json) throws JSONException {
        super(json);
    }

    @Override
    public boolean equals(Object object) {
        return super.equals(object);
    }

    @Override
    public Object get(int index) {
        // A missing index or a failed lookup returns null instead of throwing.
        try {
            return super.get(index);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean getBoolean(int index) {
        try {
            return super.getBoolean(index);
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing or non-boolean entry returns false, the same as a stored false.
            return false;
        }

    }

    @Override
    public double getDouble(int index) {
        try {
            return super.getDouble(index);
        } catch (JSONException e) {
            e.printStackTrace();
            // 0 comes back both for a real 0 and for a missing or non-numeric entry.
            return 0;
        }

    }

    @Override
    public int getInt(int index) {
        try {
            return super.getInt(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Falls through to 0 whenever the lookup throws.
        return 0;
    }

    @Override
    public JSONArray getJSONArray(int index) {
        try {
            return super.getJSONArray(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null when the entry is missing or is not an array.
        return null;
    }

    @Override
    public BaseJSONObject getJSONObject(int index) {
        try {
            // Serialises the element and parses it into a new BaseJSONObject, so the result is a
            // separate copy and edits to it do not reach this array.
            return new BaseJSONObject(super.getJSONObject(index).toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public long getLong(int index) {
        try {
            return super.getLong(index);
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public String getString(int index) {
        try {
            return super.getString(index);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        // Reached only when the lookup threw.
        return null;
    }

    @Override
    public boolean isNull(int index) {
        return super.isNull(index);
    }

    @Override
    public String join(String separator) {
        try {
            return super.join(separator);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On failure returns the separator itself, not null: join(",") gives ",".
        return separator;
    }

    @Override
    public int length() {
        return super.length();
    }

    /**
     * The opt methods already fall back instead of throwing, so they just delegate.
     */
    @Override
    public Object opt(int index) {
        return super.opt(index);
    }

    @Override
    public boolean optBoolean(int index) {
        return super.optBoolean(index);
    }

    @Override
    public boolean optBoolean(int index, boolean fallback) {
        return super.optBoolean(index, fallback);
    }

    @Override
    public double optDouble(int index) {
        return super.optDouble(index);
    }

    @Override
    public double optDouble(int index, double fallback) {
        return super.optDouble(index, fallback);
    }

    @Override
    public int optInt(int index) {
        return super.optInt(index);
    }

    @Override
    public int optInt(int index, int fallback) {
        return super.optInt(index, fallback);
    }

    @Override
    public JSONArray optJSONArray(int index) {
        return super.optJSONArray(index);
    }

    @Override
    public JSONObject optJSONObject(int index) {
        return super.optJSONObject(index);
    }

    @Override
    public long optLong(int index) {
        return super.optLong(index);
    }

    @Override
    public long optLong(int index, long fallback) {
        return super.optLong(index, fallback);
    }

    @Override
    public String optString(int index) {
        return super.optString(index);
    }

    @Override
    public String optString(int index, String fallback) {
        return super.optString(index, fallback);
    }

    @Override
    public JSONArray put(double value) {
        try {
            // Appending a non-finite double throws in org.json; in that case null is returned
            // rather than this array.
            return super.put(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public JSONArray put(int value) {
        return super.put(value);
    }

    /**
     * The indexed puts can throw, for example on a negative index. Each one then returns null
     * instead of the array.
     */
    @Override
    public JSONArray put(int index, double value) {
        try {
            return super.put(index, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public JSONArray put(int index, int value) {
        try {
            return super.put(index, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public JSONArray put(int index, long value) {
        try {
            return super.put(index, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public JSONArray put(int index, Object value) {
        try {
            return super.put(index, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public JSONArray put(int index, boolean value) {
        try {
            return super.put(index, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public JSONArray put(long value) {
        // These appends throw no checked exception, so they delegate directly.
        return super.put(value);
    }

    @Override
    public JSONArray put(Object value) {
        return super.put(value);
    }

    @Override
    public JSONArray put(boolean value) {
        return super.put(value);
    }

    @Override
    public JSONObject toJSONObject(JSONArray names) {
        try {
            // Null when super throws.
            return super.toJSONObject(names);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public String toString(int indentSpaces) {
        try {
            // Null when formatting with indentation throws.
            return super.toString(indentSpaces);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
