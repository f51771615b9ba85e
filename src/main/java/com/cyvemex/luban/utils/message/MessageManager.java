/*
 * Singleton event bus. notify or notifyMsg may be called from any thread, and each message reaches
 * every registered observer in registration order on the main thread. Delivery is synchronous when
 * the call comes from the main thread and posted otherwise. Observers are held by strong reference
 * until unRegisterObserver.
 */
package com.cyvemex.luban.utils.message;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Broadcasts messages to the registered observers (the open activities) on the main thread.
 */
public class MessageManager {
    private static final MessageManager INSTANCE = new MessageManager();

    private final List<MessageObserver> mObservers = new ArrayList<MessageObserver>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void registerObserver(MessageObserver observer) {
        // Duplicates are allowed: an observer added twice hears each message twice, and one remove
        // drops only one entry.
        mObservers.add(observer);
    }

    public void unRegisterObserver(MessageObserver observer) {
        mObservers.remove(observer);
    }

    public void notify(int type) {
        notifyMsg(type, null);
    }

    public void notifyMsg(int type, String msg) {
        final Message message = new Message(type, msg);
        // From the main thread, observers run before notifyMsg returns. From any other thread the
        // call returns at once, and delivery follows later in main-loop order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(message);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(message);
                }
            });
        }
    }

    /**
     * Iterates over a copy, since observers may finish and unregister while handling it.
     */
    private void dispatch(Message message) {
        for (MessageObserver observer : new ArrayList<MessageObserver>(mObservers)) {
            observer.onEvent(message);
        }
    }
}
