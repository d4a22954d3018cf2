/*
 * Describes the scope an authentication entry applies to: host, port, realm and scheme name, where
 * null, or -1 for the port, means any value. The main constructor normalizes the fields and the
 * others feed it defaults. equals and hashCode use all four fields, and a(g) scores how closely
 * two scopes fit.
 */
package cz.msebera.android.httpclient.auth;

import cz.msebera.android.httpclient.HttpHost;

import java.util.Locale;

@cz.msebera.android.httpclient.d0.b_2
public class g {
    public static final String e = null;
    public static final int f = -1;
    public static final String g_2 = null;
    public static final String h = null;
    public static final g i = new g(e, -1, g_2, h);
    private final String c;
    private final int d;
    private final String b;
    private final String a;

    public g(HttpHost host, String realm, String schemeName) {
        this(host.b(), host.c(), realm, schemeName);
    }

    public g(HttpHost host) {
        this(host, g_2, h);
    }

    /**
     * Example: ("Example.COM", -5, null, "basic") stores host "example.com", port -1, realm null
     * and scheme "BASIC", so scopes differing only in letter case or in which negative port was
     * given compare equal.
     */
    public g(String host, int port, String realm, String schemeName) {
        String normalizedScheme;
        if (host == null) {
            host = e;
        } else {
            host = host.toLowerCase(Locale.ENGLISH);
        }
        this.c = host;
        if (port < 0) {
            port = -1;
        }
        this.d = port;
        if (realm == null) {
            realm = g_2;
        }
        this.b = realm;
        if (schemeName == null) {
            normalizedScheme = h;
        } else {
            normalizedScheme = schemeName.toUpperCase(Locale.ENGLISH);
        }
        this.a = normalizedScheme;
    }

    public g(String host, int port, String realm) {
        this(host, port, realm, h);
    }

    public g(String host, int port) {
        this(host, port, g_2, h);
    }

    public g(g that) {
        cz.msebera.android.httpclient.util.a_2.a(that, "Scope");
        this.c = that.a();
        this.d = that.b();
        this.b = that.c();
        this.a = that.d();
    }

    public String a() {
        return this.c;
    }

    public int b() {
        return this.d;
    }

    public String c() {
        return this.b;
    }

    public String d() {
        return this.a;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof g)) {
            return super.equals(o);
        }
        g that = (g) o;
        return cz.msebera.android.httpclient.util.g.a(this.c, that.c) && this.d == that.d
                && cz.msebera.android.httpclient.util.g.a(this.b, that.b)
                && cz.msebera.android.httpclient.util.g.a(this.a, that.a);
    }

    @Override
    public int hashCode() {
        // Folds the same four fields equals compares through util.g.a, starting from the seed 17.
        return cz.msebera.android.httpclient.util.g.a(cz.msebera.android.httpclient.util.g.a(
                cz.msebera.android.httpclient.util.g.a(cz.msebera.android.httpclient.util.g.a(17, this.c), this.d),
                this.b), this.a);
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        // Example: scheme "BASIC", realm "r", host "example.com", port 80 gives BASIC
        // 'r'@example.com:80; a missing realm prints <any realm>, and the port prints only after a
        // host.
        if (this.a != null) {
            buffer.append(this.a.toUpperCase(Locale.ENGLISH));
            buffer.append(' ');
        }
        if (this.b != null) {
            buffer.append('\'').append(this.b).append('\'');
        } else {
            buffer.append("<any realm>");
        }
        if (this.c != null) {
            buffer.append('@').append(this.c);
            if (this.d >= 0) {
                buffer.append(':').append(this.d);
            }
        }
        return buffer.toString();
    }

    /**
     * Scheme adds 1, realm 2, port 4 and host 8 when that pair matches (util.g.a for strings, ==
     * for ports); a mismatched pair adds nothing and is allowed only if one side holds the
     * wildcard, otherwise the result is -1. So exact matches outrank wildcard ones, up to 15.
     * Example: accepted schemes, realm null versus "r", port -1 versus 80 and accepted hosts give
     * 1 + 0 + 0 + 8 = 9.
     */
    public int a(g that) {
        int factor = 0;
        if (cz.msebera.android.httpclient.util.g.a(this.a, that.a)) {
            factor = 0 + 1;
        } else if (!(this.a == h || that.a == h)) {
            return -1;
        }
        if (cz.msebera.android.httpclient.util.g.a(this.b, that.b)) {
            factor += 2;
        } else if (!(this.b == g_2 || that.b == g_2)) {
            return -1;
        }
        if (this.d == that.d) {
            factor += 4;
        } else if (!(this.d == -1 || that.d == -1)) {
            return -1;
        }
        if (cz.msebera.android.httpclient.util.g.a(this.c, that.c)) {
            return factor + 8;
        }
        if (this.c == e || that.c == e) {
            return factor;
        }
        return -1;
    }
}
