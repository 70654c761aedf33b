/*
 * Carries one string, set once at construction.
 */
package com.evvira.android.tv.maimai.eventbus;

/**
 * EventBus 消息
 */
public class MessageEvent {

    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
