/*
 * State of one file upload: target URL, the file, the form field "file", the MIME type
 * "image/jpeg", extra text params, progress, flags and the server reply. startUploading passes the
 * item to a new UploadItemTask on the thread pool. UploadFileBody writes progress back through the
 * setters, and the delegate hears each change. Set the URL and params before starting.
 */
package cn.weldatra.app.util;

import android.os.AsyncTask;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.StringBody;

public class UploadItem {
    /**
     * A fraction from 0 to 1, set by UploadFileBody as bytes are written.
     */
    private float _progress;
    private File _localFile;
    private String _apiUrl;
    private boolean _isUploading = false;
    private boolean _isFailed = false;
    private boolean _isDone = false;
    private String _fieldName = "file";
    private String _mimeType;
    private String _serverResponse = "";
    private UploadingDelegate _delegate;
    private UploadItemTask _task;
    /**
     * Parts are kept in the order they were added.
     */
    private List<UploadItemParam> _params = new ArrayList<UploadItemParam>();

    public UploadItem(String localPath) {
        _localFile = new File(localPath);
        _mimeType = "image/jpeg";
    }

    public File getLocalFile() {
        return _localFile;
    }

    public void setApiUrl(String url) {
        _apiUrl = url;
    }

    public String getApiUrl() {
        return _apiUrl;
    }

    public void setProgress(float progress) {
        _progress = progress;
    }

    public float getProgress() {
        return _progress;
    }

    public boolean isUploading() {
        return _isUploading;
    }

    public void setIsUploading(boolean isUploading) {
        _isUploading = isUploading;
    }

    public String getFieldName() {
        return _fieldName;
    }

    /**
     * Sent as a UTF-8 text part after the file.
     */
    public void addParam(String name, String value) {
        // Every value becomes a text/plain UTF-8 body.
        _params.add(new UploadItemParam(name,
                new StringBody(value, ContentType.create("text/plain", Charset.forName("UTF-8")))));
    }

    public List<UploadItemParam> getParams() {
        return _params;
    }

    public String getMimeType() {
        return _mimeType;
    }

    public void setDelegate(UploadingDelegate delegate) {
        _delegate = delegate;
    }

    public UploadingDelegate getDelegate() {
        return _delegate;
    }

    public void setResponseString(String string) {
        _serverResponse = string;
    }

    /**
     * The server's reply; "" until one has arrived.
     */
    public String getResponseString() {
        return _serverResponse;
    }

    public void setIsFailed(boolean isFailed) {
        _isFailed = isFailed;
    }

    public void setIsDone(boolean isDone) {
        _isDone = isDone;
    }

    public void startUploading() {
        // Creates a new task each time, since an AsyncTask runs only once. The thread pool lets
        // several items upload at once instead of one after another.
        _task = new UploadItemTask();
        _task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
    }

    public void cancel() {
        // cancel(true) may interrupt a running task. _task is null until startUploading has been
        // called.
        _task.cancel(true);
    }
}
