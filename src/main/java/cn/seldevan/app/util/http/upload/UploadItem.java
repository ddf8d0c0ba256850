/*
 * Describes one file upload: the local file, target URL, form field name, MIME type and extra
 * string parameters. It also holds the state the upload fills in, which is progress, the
 * uploading, failed and done flags, and the server's reply. startUploading runs an UploadItemTask
 * on the shared AsyncTask thread pool. The task and the file body write results back through the
 * setters. The task reads the delegate when it starts, so set the delegate before startUploading.
 * cancel reads the task field, which is null until startUploading has run.
 */
package cn.seldevan.app.util.http.upload;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import cn.seldevan.app.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.content.StringBody;

public class UploadItem {
    private float _progress;
    private File _localFile;
    private String _apiUrl;
    private boolean _isUploading = false;
    private boolean _isFailed = false;
    private boolean _isDone = false;
    /**
     * Form field name of the file part unless setFieldName changes it.
     */
    private String _fieldName = "file";
    private String _mimeType = "text/plain";
    private String _serverResponse = "";
    private UploadDelegate _delegate;
    private UploadItemTask _task;
    private List<UploadItemParam> _params = new ArrayList<UploadItemParam>();

    /**
     * PNG compression is lossless, so the quality of 100 has no effect on the output.
     */
    public UploadItem(Bitmap bitmap) {
        this(bitmap, Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * The path is not checked here, and the MIME type is image/jpeg whatever the file holds.
     */
    public UploadItem(String localPath) {
        _localFile = new File(localPath);
        _mimeType = "image/jpeg";
    }

    public UploadItem(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        try{
            // Formats other than PNG and JPEG keep the .jpg suffix and the default text/plain MIME
            // type.
            String ext = ".jpg";
            if(format == Bitmap.CompressFormat.PNG){
                _mimeType = "image/png";
                ext = ".png";
            }else if(format == Bitmap.CompressFormat.JPEG){
                _mimeType = "image/jpeg";
                ext = ".jpg";
            }
            // The name is "upload", then generated characters, then a suffix such as "tmp.png".
            // The file is removed only when the VM exits normally.
            _localFile = File.createTempFile("upload", "tmp" + ext);
            _localFile.deleteOnExit();

            FileOutputStream s = new FileOutputStream(_localFile);
            try {
                bitmap.compress(format, quality, s);
            } finally {
                s.close();
            }
        }catch (IOException e){
            Logger.e(e);
            if(_localFile != null){
                _localFile.delete();
            }
            throw new IllegalStateException("Could not write bitmap to temp file", e);
        }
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

    public void setIsUploading(boolean isUploading){
        _isUploading = isUploading;
    }

    public void setFieldName(String name) {
        _fieldName = name;
    }

    public String getFieldName() {
        return _fieldName;
    }

    /**
     * If the body cannot be built, the exception is printed and the parameter is dropped.
     */
    public void addParam(String name, String value) {
        try {
            _params.add(new UploadItemParam(name, new StringBody(value)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The int is sent as its decimal text, for example 42 becomes "42".
     */
    public void addParam(String name, int value) {
        this.addParam(name, String.valueOf(value));
    }

    /**
     * Returns the internal list itself; the task adds every entry to the request in this order.
     */
    public List<UploadItemParam> getParams() {
        return _params;
    }

    public String getMimeType() {
        return _mimeType;
    }

    public void setDelegate(UploadDelegate delegate) {
        _delegate = delegate;
    }

    public UploadDelegate getDelegate() {
        return _delegate;
    }

    public void setResponseString(String string) {
        _serverResponse = string;
    }

    public String getResponseString() {
        return _serverResponse;
    }

    public boolean isFailed() {
        return _isFailed;
    }

    public void setIsFailed(boolean isFailed) {
        _isFailed = isFailed;
    }

    public boolean isDone() {
        return _isDone;
    }

    public void setIsDone(boolean isDone) {
        _isDone = isDone;
    }

    @TargetApi(11)
    public void startUploading() {
        _task = new UploadItemTask();
        // A new task is made on each call, so calling this twice starts two separate uploads of
        // the same item.
        _task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
    }

    @TargetApi(3)
    public void cancel() {
        // cancel(true) interrupts the worker, and AsyncTask then skips onPostExecute, so neither
        // onDone nor onFail is called.
        _task.cancel(true);
    }
}
