/*
 * Callbacks that an upload item's delegate receives as the upload starts, progresses, succeeds or
 * fails.
 */
package cn.weldatra.app.util;

public interface UploadingDelegate {
    public void onStart(UploadItem item);

    public void onChangeProgress(UploadItem item);

    public void onDone(UploadItem item);

    public void onFail(UploadItem item);
}
