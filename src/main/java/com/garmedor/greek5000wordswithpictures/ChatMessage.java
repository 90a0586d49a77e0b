package com.garmedor.greek5000wordswithpictures;

import java.util.Date;

/**
 * One chat room message as the realtime database keeps it. messageTime is in milliseconds.
 */
public class ChatMessage {
    private String messageText;
    private String messageUser;
    private long messageTime;

    public ChatMessage() {
    }

    public ChatMessage(String messageText, String messageUser) {
        this.messageText = messageText;
        this.messageUser = messageUser;
        // Stamped with the time of sending.
        messageTime = new Date().getTime();
    }

    public String getMessageText() {
        return messageText;
    }

    public String getMessageUser() {
        return messageUser;
    }

    public long getMessageTime() {
        return messageTime;
    }
}
