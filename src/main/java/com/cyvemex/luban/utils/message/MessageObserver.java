/*
 * Callback a screen implements to hear MessageManager events on the main thread.
 */
package com.cyvemex.luban.utils.message;

public interface MessageObserver {
    void onEvent(Message message);
}
