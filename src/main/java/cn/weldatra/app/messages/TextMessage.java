/*
 * Text chat message: the constructor tags it with type "text", and the text goes into body() under
 * the key "text".
 */
package cn.weldatra.app.messages;

import cn.weldatra.app.chat.data.ChatMessage;

public class TextMessage extends ChatMessage {

    public TextMessage() {
        setType("text");
    }

    public void setText(String text) {
        body().put("text", text);
    }

    public String text() {
        return getString("text");
    }
}
