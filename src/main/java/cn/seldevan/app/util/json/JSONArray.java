/*
 * Wraps org.json.JSONArray so that reads never throw. Each getter first checks the index range and
 * JSON null, returning null or a default value when either fails. A JSONException is logged, and
 * the default is returned. Nested arrays and objects come back wrapped in this package's JSONArray
 * and JSONObject, which hold the native instances directly instead of copying them. clear and
 * insertObject swap in a new native array, so any array taken earlier from getNativeObject no
 * longer follows this wrapper.
 */
package cn.seldevan.app.util.json;

import cn.seldevan.app.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class JSONArray {
    private org.json.JSONArray _json;

    public JSONArray(){
        _json = new org.json.JSONArray();
    }

    /**
     * The given array is held as is, so changes made through either one show in the other.
     */
    public JSONArray(org.json.JSONArray json){
        _json = json;
    }

    /**
     * Invalid text is only logged and leaves an empty array.
     */
    public JSONArray(String jsonString){
        try {
            _json = new org.json.JSONArray(jsonString);
        } catch (JSONException e) {
            Logger.e(e);
            _json = new org.json.JSONArray();
        }
    }

    public int count(){
        return _json.length();
    }

    /**
     * Returns null when the index is out of range, when the element is JSON null, or when the
     * element is not an object; only the last case is logged.
     */
    public JSONObject getObject(int index){
        JSONObject obj = null;
        if(index < 0 || index >= this.count() || _json.isNull(index))
            return null;
        try {
            obj = new JSONObject(_json.getJSONObject(index));
        } catch (JSONException e) {
            Logger.e(e);
        }

        return obj;
    }

    public JSONArray getArray(int index){
        JSONArray arr = null;
        if(index < 0 || index >= this.count() || _json.isNull(index))
            return null;
        try {
            arr = new JSONArray(_json.getJSONArray(index));
        } catch (JSONException e) {
            Logger.e(e);
        }
        return arr;
    }

    public String getString(int index){
        String val = "";
        if((index < 0 || index >= this.count()) || _json.isNull(index)){
            return val; //返回值为默认值则直接返回
        }
        try {
            val = _json.getString(index);
        } catch (JSONException e) {
            Logger.e(e);
        }
        return val;
    }

    /**
     * For example, getInt(5, -1) on a three-element array returns -1. An element that cannot be
     * read as an int is logged, and the default is returned.
     */
    public int getInt(int index, int defaultValue){
        int val = defaultValue;
        if(index< 0 || index >= this.count() || _json.isNull(index)){
            return val;
        }
        try {
            val = _json.getInt(index);
        } catch (JSONException e) {
            Logger.e(e);
        }
        return val;
    }

    public int getInt(int index){
        return this.getInt(index, 0);
    }

    public boolean getBoolean(int index, boolean defaultValue){
        boolean val = defaultValue;
        if(index< 0 || index >= this.count() || _json.isNull(index)){
            return val;
        }
        try {
            val = _json.getBoolean(index);
        } catch (JSONException e) {
            Logger.e(e);
        }
        return val;
    }

    public boolean getBoolean(int index){
        return this.getBoolean(index, false);
    }

    /**
     * The range check and the null check both fall back to the default; the zero-argument overload
     * uses 0.0.
     */
    public double getDouble(int index, double defaultValue){
        double val = defaultValue;
        if(index< 0 || index >= this.count()){
            return val;
        }else if(_json.isNull(index)){
            return val;
        }
        try {
            val = _json.getDouble(index);
        } catch (JSONException e) {
            Logger.e(e);
        }
        return val;
    }

    public double getDouble(int index){
        return this.getDouble(index, 0.);
    }

    public void clear(){
        _json = new org.json.JSONArray();
    }

    /**
     * Builds a new array and leaves this one unchanged, with the elements shared: [1,2,3] gives
     * [3,2,1].
     */
    public JSONArray reverse(){
        JSONArray reverseJson = new JSONArray();
        int count = this.count();
        for(int i=count-1; i>=0; i--){
            try {
                reverseJson.getNativeObject().put(_json.get(i));
            } catch (JSONException e) {
                Logger.e(e);
            }
        }

        return reverseJson;
    }

    /**
     * obj is placed before the element at index, so index 1 on [a,b,c] gives [a,obj,b,c]. Because
     * insertion happens only when the loop reaches index, any index outside 0..count-1, including
     * count, adds nothing. An empty array also stays empty.
     */
    public void insertObject(int index, JSONObject obj) {
        org.json.JSONArray newJSONArray = new org.json.JSONArray();
        int count = this.count();
        for (int i = 0; i < count; i++) {
            if (i==index) {
                newJSONArray.put(obj.getNativeObject());
            }
            try {
                newJSONArray.put(_json.get(i));
            } catch (JSONException e) {
                Logger.e(e);
            }
        }
        _json = newJSONArray;
    }

    public org.json.JSONArray getNativeObject(){
        return _json;
    }

    @Override
    public String toString() {
        return _json.toString();
    }

    /**
     * The list always has count entries; an element that is not an object becomes a null entry.
     */
    public List<JSONObject> asList(){
        List<JSONObject> list = new ArrayList<JSONObject>();
        int count = this.count();
        for(int i=0; i<count; i++){
           list.add(this.getObject(i));
        }
        return list;
    }
}
