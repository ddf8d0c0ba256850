/*
 * Wraps org.json.JSONObject with getters that never throw. A missing key or a JSON null gives a
 * default: 0, the given boolean, an empty string, or null for objects and arrays. A value of the
 * wrong type is logged and also gives the default. Nested results wrap the native child objects
 * directly, and put logs its failures instead of throwing.
 */
package cn.seldevan.app.util.json;

import cn.seldevan.app.util.log.Logger;

import java.util.Iterator;

import org.json.JSONException;

public class JSONObject {
    private org.json.JSONObject _json;

    /**
     * Wraps the given object without copying, so changes show through both.
     */
    public JSONObject(org.json.JSONObject json){
        _json = json;
    }

    public JSONObject(){
        _json = new org.json.JSONObject();
    }

    /**
     * Invalid text is only logged and leaves an empty object.
     */
    public JSONObject(String jsonString){
        try {
            _json = new org.json.JSONObject(jsonString);
        } catch (JSONException e) {
            Logger.e(e);
            _json = new org.json.JSONObject();
        }
    }

    public boolean has(String key){
        return _json.has(key);
    }

    public boolean isNull(String key){
        return _json.isNull(key);
    }

    public int getInt(String key){
        return this.getInt(key, 0);
    }

    /**
     * org.json's isNull is also true for an absent key, so this one check covers both missing and
     * null values.
     */
    public int getInt(String key, int defaultValue){
        int val = defaultValue;
        if(_json.isNull(key)){
            return val;
        }

        try {
            val = _json.getInt(key);
        } catch (JSONException e) {
            Logger.e(e);
        }

        return val;
    }

    public boolean getBoolean(String key, boolean defaultValue){
        boolean val = defaultValue;
        if((!_json.has(key)) || _json.isNull(key)){
            return val; //返回值为默认值则直接返回
        }

        try {
            val = _json.getBoolean(key);
        } catch (JSONException e) {
            Logger.e(e);
        }
        return val;
    }

    public String getString(String key){
        String val = "";
        if(_json.isNull(key)){
            return val; //返回值为默认值则直接返回
        }

        try {
            val = _json.getString(key);
        } catch (JSONException e) {
            Logger.e(e);
        }

        return val;
    }

    public double getDouble(String key){
        double val = 0.;
        if(_json.isNull(key)){
            return val;
        }
        try {
            val = _json.getDouble(key);
        } catch (JSONException e) {
            Logger.e(e);
        }

        return val;
    }

    public JSONObject getObject(String key){
        return this.getObject(key, true);
    }

    /**
     * Passing false for outputError suppresses the log when the value exists but is not an object,
     * which lets callers probe a key quietly.
     */
    public JSONObject getObject(String key, boolean outputError){
        JSONObject val = null;
        if(_json.isNull(key)){
            return null;
        }


        try {
            val = new JSONObject(_json.getJSONObject(key));
        } catch (JSONException e) {
            if(outputError){
                Logger.e(e);
            }
        }

        return val;
    }

    public JSONArray getArray(String key){
        JSONArray val = null;
        if(_json.isNull(key)){
            return null;
        }

        try {
            val = new JSONArray(_json.getJSONArray(key));
        } catch (JSONException e) {
            Logger.e(e);
        }

        return val;
    }

    /**
     * A raw iterator over the key names of the wrapped object.
     */
    public Iterator keys(){
        return _json.keys();
    }

    public org.json.JSONObject getNativeObject(){
        return _json;
    }

    /**
     * A JSONException, for example from a non-finite number, is only logged, and the object stays
     * as it was.
     */
    public void put(String key, Object value){
        try {
            _json.put(key, value);
        } catch (JSONException e) {
            Logger.e(e);
        }
    }

    @Override
    public String toString() {
        return _json.toString();
    }
}
