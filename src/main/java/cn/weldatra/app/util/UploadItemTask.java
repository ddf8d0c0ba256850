/*
 * Uploads one file as a multipart POST on a background thread and reports the outcome through the
 * item's delegate. doInBackground takes the first item and calls onStart. It then builds the
 * request from the file part plus any extra parameter parts, and on HTTP 200 stores the response
 * body on the item. The _success flag it sets is read afterwards by onPostExecute on the UI
 * thread, which marks the item done or failed and calls onDone or onFail. onStart therefore runs
 * on the background thread, not on the UI thread.
 */
package cn.weldatra.app.util;

import android.os.AsyncTask;
import android.util.Log;

import cn.seldevan.app.util.stream.StreamHelper;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 文件上传异步任务
 */
class UploadItemTask extends AsyncTask<UploadItem, Integer, String> {
    private UploadingDelegate _delegate;
    private UploadItem _item;
    /**
     * Set to true only after a 200 response body has been read; onPostExecute uses it to choose
     * between the done and the failed path.
     */
    private boolean _success = false;

    @Override
    protected String doInBackground(UploadItem... items) {
        if (items.length == 0)
            return "";
        // Only the first item is uploaded; any further arguments are ignored.
        _item = items[0];
        _delegate = _item.getDelegate();
        _success = false;
        if (_delegate != null) {
            _delegate.onStart(_item);
        }

        HttpPost request = new HttpPost(_item.getApiUrl());
        request.setHeader("User-Agent", "Android API");

        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        UploadFileBody fileBody = new UploadFileBody(_item.getLocalFile(), _item.getMimeType());
        fileBody.setItem(_item);
        // The file is sent under the item's field name, and each extra parameter follows as its
        // own part.
        entity.addPart(_item.getFieldName(), fileBody);

        //加入其他参数
        for (UploadItemParam param : _item.getParams()) {
            entity.addPart(param.getName(), param.getContentBody());
        }

        request.setEntity(entity);

        HttpClient client = new DefaultHttpClient();
        try {
            final HttpResponse response = client.execute(request);
            // Any other status leaves _success false, so the item ends up marked failed even
            // though no exception was thrown.
            if (response.getStatusLine().getStatusCode() == 200) {//success
                InputStream ins = response.getEntity().getContent();
                String result = StreamHelper.readStream(ins);
                _item.setResponseString(result);
                _success = true;
            }
        } catch (IOException ex) {
            Log.e("UPLOAD", ex.getMessage());
        } finally {
            // Runs on success and failure alike, releasing the connections of the client that this
            // task created for its one upload.
            client.getConnectionManager().shutdown();
        }
        return "";
    }

    protected void onProgressUpdate(Integer... progress) {

    }

    protected void onPostExecute(String result) {
        if (_success) {
            _item.setIsFailed(false);
            _item.setIsDone(true);
        } else {
            _item.setIsFailed(true);
            _item.setIsDone(false);
        }

        if (_delegate != null) {
            if (_success) {
                _delegate.onDone(_item);
            } else {
                _delegate.onFail(_item);
            }
        }
    }
}
