/*
 * Stand-in for Huawei HMS (not served by any registry here): only the members that the project
 * calls. See com.huawei.hms.HmsStandIn for what it answers and how a test signs in or pays.
 */
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

/** Huawei game services of an activity. */
public class JosAppsClient {

    private AppParams params;

    JosAppsClient() {
    }

    /** Starts the game services; the stand-in's start always succeeds. */
    public Task<Void> init(AppParams params) {
        this.params = params;
        return Task.fromResult(null);
    }

    public AppParams getParams() {
        return params;
    }
}
