/*
 * Pairs a c_2 scheme with j credentials in a holder with final fields; both values go through
 * util.a_2.a with a label before being stored, and toString shows only the scheme.
 */
package cz.msebera.android.httpclient.auth;

@cz.msebera.android.httpclient.d0.b_2
public final class b_2 {
    private final c_2 a;
    private final j b;

    public b_2(c_2 authScheme, j credentials) {
        cz.msebera.android.httpclient.util.a_2.a(authScheme, "Auth scheme");
        cz.msebera.android.httpclient.util.a_2.a(credentials, "User credentials");
        this.a = authScheme;
        this.b = credentials;
    }

    public c_2 a() {
        return this.a;
    }

    public j b() {
        return this.b;
    }

    @Override
    public String toString() {
        return this.a.toString();
    }
}
