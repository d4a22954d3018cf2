/*
 * A Task whose load fetches cdkey entries; getCdkeys reads them and clear empties them.
 */
package app.plugin;

import app.task.CompletionListener;
import app.task.Task;

import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;

import java.util.List;

public interface CdkeyPlugin extends Task {

    @Override
    void load(CompletionListener listener);

    void clear();

    List<CdkeyInfo> getCdkeys();

}
