/*
 * String-keyed bag of objects with typed getters that convert stored values on read. Numbers are
 * read by turning the stored value into its string form and passing it to NumberHelper. getString
 * returns "" for a missing key. getBoolean accepts Boolean, positive Integer or Double, and the
 * string "1" as true. Any other type, or a missing key, gives false, so the string "true" reads as
 * false.
 */
package cn.seldevan.app.util;

import cn.seldevan.app.util.number.NumberHelper;

import java.util.HashMap;
import java.util.Map;

public class Params {

    private Map<String, Object> _params;

    public Params() {
        this._params = new HashMap<String, Object>();
    }

    public void setParam(String key, Object param) {
        _params.put(key, param);
    }

    public String getString(String key) {
        return _params.containsKey(key) ? _params.get(key).toString() : "";
    }

    public int getInt(String key) {
        String s = getString(key);
        return NumberHelper.parseInt(s);
    }

    public double getDouble(String key) {
        String s = getString(key);
        return NumberHelper.parseDouble(s);
    }

    public boolean getBoolean(String key) {
        boolean should = false;
        if (_params.containsKey(key)) {
            Object bool = _params.get(key);
            if (bool instanceof Boolean) {
                should = (Boolean)bool;
            } else if (bool instanceof Integer) {
                should = ((Integer)bool) > 0;
            } else if (bool instanceof Double) {
                should = ((Double)bool) > 0;
            } else if (bool instanceof String) {
                should = ((String)bool).equals("1");
            }
        }
        return should;
    }

    public Object getParam(String key) {
        return _params.get(key);
    }

    public void remove(String key) {
        _params.remove(key);
    }

}
