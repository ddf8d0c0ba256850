/*
 * Audio chat message. The constructor tags it with type "audio". Duration, file id and URL go into
 * body() under the keys "duration", "file_id" and "url". The local recording file and the play
 * flag live only in plain fields of this object.
 */
package cn.weldatra.app.messages;

import cn.weldatra.app.chat.data.ChatMessage;

import java.io.File;

public class AudioMessage extends ChatMessage {

    /**
     * Held in a field rather than body(), so it is not one of the keyed values stored there; it
     * stays null until setRecFile is called.
     */
    private File recFile;
    /**
     * Defaults to false and changes only through setPlay.
     */
    private boolean isPlay;

    public AudioMessage() {
        setType("audio");
    }

    public void setDuration(int duration) {
        body().put("duration", duration);
    }

    public int duration() {
        return getInt("duration");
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

    public File getRecFile() {
        return recFile;
    }

    public void setRecFile(File recFile) {
        this.recFile = recFile;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }
}
