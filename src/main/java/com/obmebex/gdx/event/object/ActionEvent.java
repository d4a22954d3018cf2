/*
 * Result with no payload, built from a null Void or a Throwable cause.
 */
package com.obmebex.gdx.event.object;

import app.event.Result;

public class ActionEvent extends Result<Void> {

    public ActionEvent() {
        super((Void) null);
    }

    public ActionEvent(Throwable cause) {
        super(cause);
    }
}
