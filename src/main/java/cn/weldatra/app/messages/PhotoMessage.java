/*
 * Photo chat message. The constructor tags it with type "photo". File id, URL, width and height go
 * into body() under the keys "file_id", "url", "width" and "height". The local image file and an
 * int progress value are plain fields that are not written to body().
 */
package cn.weldatra.app.messages;

import cn.weldatra.app.chat.data.ChatMessage;

import java.io.File;

public class PhotoMessage extends ChatMessage {

    /**
     * Null until setImgFile is called.
     */
    private File imgFile;
    /**
     * Starts at 0; the setter accepts any int with no range check.
     */
    private int  progress;

    public PhotoMessage() {
        setType("photo");
    }

    public void setFileId(int fileId) {
        body().put("file_id", fileId);
    }

    public int fileId() {
        return getInt("file_id");
    }

    public void setURL(String url) {
        body().put("url", url);
    }

    public String url() {
        return getString("url");
    }

    public void setWidth(int width) {
        body().put("width", width);
    }

    public int width() {
        return getInt("width");
    }

    public void setHeight(int height) {
        body().put("height", height);
    }

    public int height() {
        return getInt("height");
    }

    public File getImgFile() {
        return imgFile;
    }

    public void setImgFile(File imgFile) {
        this.imgFile = imgFile;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
