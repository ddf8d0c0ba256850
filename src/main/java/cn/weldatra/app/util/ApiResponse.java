/*
 * Parses a server reply into a status code, message and either an object or an array payload. Raw
 * text is trimmed to its first { before parsing, and the code defaults to 0 when no JSON is found.
 */
package cn.weldatra.app.util;

import cn.seldevan.app.util.json.JSONArray;
import cn.seldevan.app.util.json.JSONObject;
import cn.seldevan.app.util.log.Logger;

public class ApiResponse
{
    private String _responseString;
    private JSONObject _data;
    private JSONArray _arrayData;
    private int _code = 0;
    private String _message;

    /**
     * Wrapping an already parsed object counts as success: code 200, no message and no array data.
     */
    public ApiResponse(JSONObject responseObject)
    {
        _responseString = responseObject.toString();

        _code = 200;

        _data = responseObject;
    }

    public ApiResponse(String responseString)
    {
        _responseString = responseString;

        // Text before the first { is dropped; with no { at all, the code stays 0 and both data
        // fields stay null, which ApiRequest treats as a timeout.
        int startIndex = _responseString.indexOf("{");

        if (startIndex < 0)
        {
            Logger.e("Wrong response from server: " + _responseString);
        }
        else
        {
            _responseString = _responseString.substring(startIndex);

            JSONObject json = new JSONObject(_responseString);

            _code = json.getInt("code");
            _message = json.getString("message");
            _data = json.getObject("data", false);
            if(_data == null) {
            	_arrayData = json.getArray("data");
            }
        }
    }

    public int getCode()
    {
        return _code;
    }

    public String getMessage()
    {
        return _message;
    }

    public JSONObject getObjectData()
    {
        return _data;
    }
    
    public JSONArray getArrayData() {
    	return _arrayData;
    }

    public String getResponseString()
    {
        return _responseString == null ? "" : _responseString;
    }

    public boolean success()
    {
        return _code == 200;
    }

}
