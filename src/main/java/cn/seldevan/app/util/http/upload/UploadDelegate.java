/*
 * Callbacks for an upload's start, progress, success and failure; start and progress calls arrive
 * off the main thread.
 */
package cn.seldevan.app.util.http.upload;

public interface UploadDelegate {
    public void onStart(UploadItem item);
    public void onFail(UploadItem item);
    public void onDone(UploadItem item);
    public void onChangeProgress(UploadItem item);
}
