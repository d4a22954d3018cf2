/*
 * Declares one hook for handing a StatusListener to an implementation.
 */
package app.plugin;

import app.asset.listen.StatusListener;

public interface Listener {

    void setListener(StatusListener listener);
}
