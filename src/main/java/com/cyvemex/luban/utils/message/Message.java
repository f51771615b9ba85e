/*
 * An immutable event made of an int type and optional text. notify sends it without text, leaving
 * message null, so observers must check for null.
 */
package com.cyvemex.luban.utils.message;

/**
 * An app-wide event: 6 = log in again, 16 = a bike id was scanned or entered (message holds it).
 */
public class Message {
    private int type;
    private String message;

    public Message(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
