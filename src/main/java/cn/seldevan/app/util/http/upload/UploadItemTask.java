/*
 * Background task that posts one UploadItem as a multipart form to the item's API URL.
 * doInBackground builds the request from the item's file and params and sends it. On HTTP 200 it
 * stores the response body in the item. onPostExecute then sets the failed and done flags and
 * calls the delegate's onDone or onFail on the main thread.
 */
package cn.seldevan.app.util.http.upload;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import cn.seldevan.app.util.log.Logger;
import cn.seldevan.app.util.stream.StreamHelper;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;

@TargetApi(3)
class UploadItemTask extends AsyncTask<UploadItem, Integer, String> {
    private UploadItem _item;
    private UploadDelegate _delegate;
    /**
     * Carries the outcome from the background thread to onPostExecute; the string result is not
     * used.
     */
    private boolean _success = false;


    @Override
    protected String doInBackground(UploadItem... items) {
        if (items.length == 0) {
            return "";
        }
        _item = items[0];
        _delegate = _item.getDelegate();
        _success = false;

        if (_delegate != null) {
            // onStart runs on the background thread, not the main thread.
            _delegate.onStart(_item);
        }

        HttpPost httpPost = new HttpPost(_item.getApiUrl());
        httpPost.setHeader("User-Agent", "Android API");
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

        // The file part goes first under the item's field name, and the extra parameters follow in
        // the order they were added.
        UploadFileBody fileBody = new UploadFileBody(_item.getLocalFile(), _item.getMimeType());
        fileBody.setItem(_item);
        entity.addPart(_item.getFieldName(), fileBody);
        for (UploadItemParam param : _item.getParams()) {
            entity.addPart(param.getName(), param.getContentBody());
        }

        httpPost.setEntity(entity);

        HttpClient httpClient = new DefaultHttpClient();

        try {
            HttpResponse response = httpClient.execute(httpPost);
            // Any other status, including other 2xx codes, counts as a failure and leaves the
            // response string unchanged.
            if (response.getStatusLine().getStatusCode() == 200) {
                String strResponse = StreamHelper.readStream(response.getEntity().getContent());
                _item.setResponseString(strResponse);
                _success = true;
            }
        } catch (IOException e) {
            // An I/O error is logged and reported as a failure through onFail.
            Logger.e(e);
        } finally {
            // Shutting down the connection manager releases the connection whether the request
            // succeeded or failed.
            httpClient.getConnectionManager().shutdown();
        }
        return "";
    }

    @Override
    protected void onProgressUpdate(Integer... values) {}

    @Override
    protected void onPostExecute(String string) {
        if(_success){
            //上传成功
            _item.setIsFailed(false);
            _item.setIsDone(true);
        }else{
            //上传失败
            _item.setIsFailed(true);
            _item.setIsDone(false);
        }

        if(_delegate != null){
            if(_success){
                _delegate.onDone(_item);
            }else{
                _delegate.onFail(_item);
            }
        }
    }
}
