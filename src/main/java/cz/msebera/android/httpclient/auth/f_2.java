/*
 * Keeps a ConcurrentHashMap from scheme names to d_2 factories and builds c_2 objects on demand.
 * Registration, removal and creation all lowercase the name with the English locale, so those
 * calls ignore case; an unknown name throws IllegalStateException.
 */
package cz.msebera.android.httpclient.auth;

import cz.msebera.android.httpclient.q;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@cz.msebera.android.httpclient.d0.d_2
@Deprecated
public final class f_2 implements cz.msebera.android.httpclient.f0.b_2<e_2> {
    private final ConcurrentHashMap<String, d_2> a = new ConcurrentHashMap<>();

    public c_2 a(String name, cz.msebera.android.httpclient.params.i params) throws IllegalStateException {
        cz.msebera.android.httpclient.util.a_2.a((Object) name, "Name");
        d_2 factory = this.a.get(name.toLowerCase(Locale.ENGLISH));
        if (factory != null) {
            return factory.a(params);
        }
        throw new IllegalStateException("Unsupported authentication scheme: " + name);
    }

    public List<String> a() {
        return new ArrayList<>(this.a.keySet());
    }

    public void a(final String name, d_2 factory) {
        cz.msebera.android.httpclient.util.a_2.a((Object) name, "Name");
        cz.msebera.android.httpclient.util.a_2.a(factory, "Authentication scheme factory");
        this.a.put(name.toLowerCase(Locale.ENGLISH), factory);
    }

    /**
     * A null map is ignored; otherwise the registry is cleared and refilled with the map's keys as
     * given, not lowercased.
     */
    public void a(Map<String, d_2> map) {
        if (map != null) {
            this.a.clear();
            this.a.putAll(map);
        }
    }

    public void a(String name) {
        cz.msebera.android.httpclient.util.a_2.a((Object) name, "Name");
        this.a.remove(name.toLowerCase(Locale.ENGLISH));
    }

    @Override
    public e_2 lookup(final String name) {
        // The name is resolved only when a(context) runs, using the params of the request stored
        // under "http.request", so a factory registered after lookup is still found and an unknown
        // name fails at that call.
        return new e_2() {
            @Override
            public c_2 a(cz.msebera.android.httpclient.j0.g context) {
                return f_2.this.a(name, ((q) context.getAttribute("http.request")).getParams());
            }
        };
    }
}
