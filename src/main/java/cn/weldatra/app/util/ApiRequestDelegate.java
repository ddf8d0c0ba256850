/*
 * Callbacks through which ApiRequest reports a finished call: success, failure or timeout.
 */
package cn.weldatra.app.util;

public interface ApiRequestDelegate
{
    public void success(ApiRequest request, ApiResponse response);
    public void failure(ApiRequest request, ApiResponse response);
    public void timeout(ApiRequest request);
}
