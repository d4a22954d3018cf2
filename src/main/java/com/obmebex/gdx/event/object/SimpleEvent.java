/*
 * Result without payload, built from a null Void or a Throwable cause.
 */
package com.obmebex.gdx.event.object;

import app.event.Result;

/**
 * 表示不带任何返回值的一般事件
 */
public class SimpleEvent extends Result<Void> {

    public SimpleEvent() {
        super((Void) null);
    }

    public SimpleEvent(Throwable cause) {
        super(cause);
    }
}
