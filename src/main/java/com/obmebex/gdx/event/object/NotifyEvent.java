/*
 * Result with no payload, built from a null Void or a Throwable cause.
 */
package com.obmebex.gdx.event.object;

import app.event.Result;

public class NotifyEvent extends Result<Void> {

    public NotifyEvent() {
        super((Void) null);
    }

    public NotifyEvent(Throwable cause) {
        super(cause);
    }
}
