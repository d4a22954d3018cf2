/*
 * Result with no payload for a DLC install, built from a null Void or a Throwable cause; the
 * nested exception carries a fixed cancellation message.
 */
package com.obmebex.gdx.event.object;

import app.event.Result;
import com.obmebex.gdx.log.AppRuntimeException;

public class DLCInstallEvent extends Result<Void> {

    public DLCInstallEvent() {
        super((Void) null);
    }

    public DLCInstallEvent(Throwable cause) {
        super(cause);
    }

    public static class DLCInstallCancelledException extends AppRuntimeException {

        public DLCInstallCancelledException() {
            super("installed is cancelled by user");
        }

    }

}
