/*
 * Keeps the current user's cdkey list in memory. load requests the list from CdkeyApi, replaces
 * the list's contents in place, then tells the listener and posts a CdkeyListEvent. getCdkeys
 * hands out that same list, so anyone holding it sees later loads and clears.
 */
package app.plugin.base;

import app.plugin.CdkeyPlugin;
import app.plugin.ServiceLocator;
import app.storage.FileCache;
import app.task.CompletionListener;

import rest.client.ResponseCallback;
import payment.client.api.core.CdkeyApi;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.event.object.CdkeyListEvent;
import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;

import java.util.ArrayList;
import java.util.List;

public class BaseIapPlugin implements CdkeyPlugin {

    final static String LOG_TAG = "BaseIAPPlugin";

    /**
     * Created once in the constructor and never reassigned; clear and load change only its
     * contents.
     */
    private List<CdkeyInfo> cdkeyInfos;

    public BaseIapPlugin() {
        cdkeyInfos = new ArrayList<CdkeyInfo>();
    }

    @Override
    public void clear() {
        cdkeyInfos.clear();
    }

    @Override
    public List<CdkeyInfo> getCdkeys(){
        return cdkeyInfos;
    }

    @Override
    public void load(final CompletionListener listener) {
        // The user id sent with the request is the value of users.getLevel(), passed as a string.
        int userId = ServiceLocator.users.getLevel();
        List<FileCache> caches = ServiceLocator.modules.getAll();
        int numCaches = caches.size();
        String[] modules = new String[numCaches];
        for (int i = 0; i < numCaches; i++) {
            modules[i] = caches.get(i).getTempDirectory();
        }

        if (GameConfig.logRequests) {
            Gdx.app.log(LOG_TAG, "calling iap sync rest service, user id:" + userId + ", channel:" +
                GdxConfig.appId + ", modules:" + modules);
        }
        ServiceLocator.cacheService.get(CdkeyApi.class)
            .getCdkeys(String.valueOf(userId), new ResponseCallback<List<CdkeyInfo>>() {
                @Override
                public void onSuccess(List<CdkeyInfo> cdkeys) {
                    // Clearing and then adding keeps the same list instance that earlier getCdkeys
                    // callers hold.
                    cdkeyInfos.clear();
                    cdkeyInfos.addAll(cdkeys);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    // The event carries the live list, so its contents change if a later load or
                    // clear runs.
                    ServiceLocator.eventBus.post(new CdkeyListEvent(cdkeyInfos));
                }

                @Override
                public void onError(Throwable error) {
                    // On error the previous list is kept, and the event carries the error instead
                    // of a list.
                    if (listener != null) {
                        listener.onError(error);
                    }
                    ServiceLocator.eventBus.post(new CdkeyListEvent(error));
                }
            });
    }
}
