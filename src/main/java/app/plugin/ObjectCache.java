/*
 * Hands out one lazily created implementation per supported API interface, so repeated get calls
 * with the same interface return the same object until clear runs. Lookup compares the requested
 * Class object against fourteen known interfaces; the matching field is filled on first use and
 * returned through an unchecked cast. clear drops every cached reference, so the next get for each
 * interface builds a new instance while callers keep whatever they already hold. None of the
 * accessors synchronize, so concurrent first calls may each create their own instance.
 */
package app.plugin;

import payment.client.api.core.AccountApi;
import payment.client.api.core.CdkeyApi;
import payment.client.api.core.EventApi;
import payment.client.api.core.FontApi;
import payment.client.api.core.ImageApi;
import payment.client.api.core.LevelApi;
import payment.client.api.core.OppoOrderApi;
import payment.client.api.core.PathApi;
import payment.client.api.core.SoundApi;
import payment.client.api.core.TextureApi;
import payment.client.api.core.UserApi;
import payment.client.api.core.VersionApi;
import payment.client.api.core.VivoOrderApi;
import payment.client.api.order.OrderApi;
import payment.client.impl.core.AccountApiImpl;
import payment.client.impl.core.CdkeyApiImpl;
import payment.client.impl.core.EventApiImpl;
import payment.client.impl.core.FontApiImpl;
import payment.client.impl.core.ImageApiImpl;
import payment.client.impl.core.LevelApiImpl;
import app.payment.api.OppoOrderApiImpl;
import payment.client.impl.core.PathApiImpl;
import payment.client.impl.core.SoundApiImpl;
import payment.client.impl.core.TextureApiImpl;
import app.payment.api.UserApiImpl;
import app.payment.api.VersionApiImpl;
import app.payment.api.VivoOrderApiImpl;
import payment.client.impl.order.OrderApiImpl;

public class ObjectCache implements Cache {

    // 按接口类型懒加载的实现对象
    private VersionApiImpl versionApi = null;
    /**
     * Each field is null until the first get for its interface and again after clear.
     */
    private UserApiImpl userApi = null;
    private OppoOrderApiImpl oppoOrderApi = null;
    private VivoOrderApiImpl vivoOrderApi = null;
    private EventApiImpl eventCache = null;
    private TextureApiImpl textureCache = null;
    private SoundApiImpl soundCache = null;
    private FontApiImpl fontCache = null;
    /**
     * Declared with the interface type, unlike its neighbours, but it holds an ImageApiImpl once
     * created.
     */
    private ImageApi imageCache = null;
    private AccountApiImpl accountApi = null;
    private PathApiImpl pathCache = null;
    private LevelApiImpl levelCache = null;
    private OrderApiImpl orderApi = null;
    private CdkeyApiImpl cdkeyCache = null;

    /**
     * Returns the cached implementation for the exact interface given, creating it on first
     * request.
     */
    @Override
    public <T> T get(Class<T> clazz) {
        // Matching uses == on Class objects, so only the interface itself hits; asking for an
        // implementation class or a subinterface falls through to null.
        if (clazz == VersionApi.class) {
            if (versionApi == null) {
                versionApi = new VersionApiImpl();
            }
            return (T) versionApi;
        } else if (clazz == UserApi.class) {
            if (userApi == null) {
                userApi = new UserApiImpl();
            }
            return (T) userApi;
        } else if (clazz == OppoOrderApi.class) {
            if (oppoOrderApi == null) {
                oppoOrderApi = new OppoOrderApiImpl();
            }
            return (T) oppoOrderApi;
        } else if (clazz == VivoOrderApi.class) {
            if (vivoOrderApi == null) {
                vivoOrderApi = new VivoOrderApiImpl();
            }
            return (T) vivoOrderApi;
        } else if (clazz == EventApi.class) {
            if (eventCache == null) {
                eventCache = new EventApiImpl();
            }
            return (T) eventCache;
        } else if (clazz == TextureApi.class) {
            if (textureCache == null) {
                textureCache = new TextureApiImpl();
            }
            return (T) textureCache;
        } else if (clazz == SoundApi.class) {
            if (soundCache == null) {
                soundCache = new SoundApiImpl();
            }
            return (T) soundCache;
        } else if (clazz == FontApi.class) {
            if (fontCache == null) {
                fontCache = new FontApiImpl();
            }
            return (T) fontCache;
        } else if (clazz == ImageApi.class) {
            if (imageCache == null) {
                imageCache = new ImageApiImpl();
            }
            return (T) imageCache;
        } else if (clazz == AccountApi.class) {
            if (accountApi == null) {
                accountApi = new AccountApiImpl();
            }
            return (T) accountApi;
        } else if (clazz == PathApi.class) {
            if (pathCache == null) {
                pathCache = new PathApiImpl();
            }
            return (T) pathCache;
        } else if (clazz == LevelApi.class) {
            if (levelCache == null) {
                levelCache = new LevelApiImpl();
            }
            return (T) levelCache;
        } else if (clazz == OrderApi.class) {
            if (orderApi == null) {
                orderApi = new OrderApiImpl();
            }
            return (T) orderApi;
        } else if (clazz == CdkeyApi.class) {
            if (cdkeyCache == null) {
                cdkeyCache = new CdkeyApiImpl();
            }
            return (T) cdkeyCache;
        }

        // Any type not listed above yields null rather than an exception.
        return null;
    }


    /**
     * All fourteen fields are reset; objects already returned by get remain usable by their
     * holders but won't be handed out again.
     */
    @Override
    public void clear() {
        versionApi = null;
        userApi = null;
        oppoOrderApi = null;
        vivoOrderApi = null;
        eventCache = null;
        textureCache = null;
        soundCache = null;
        accountApi = null;
        pathCache = null;
        levelCache = null;
        fontCache = null;
        imageCache = null;
        orderApi = null;
        cdkeyCache = null;
    }
}
