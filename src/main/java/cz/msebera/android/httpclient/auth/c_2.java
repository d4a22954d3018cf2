/*
 * Declares an authentication scheme's operations: reading a challenge, a deprecated
 * credentials-and-request call, string and flag queries, and parameter lookup.
 */
package cz.msebera.android.httpclient.auth;

import cz.msebera.android.httpclient.q;

public interface c_2 {
    @Deprecated
    cz.msebera.android.httpclient.d_2 a(j credentials, q request) throws AuthenticationException;

    String a();

    void a(cz.msebera.android.httpclient.d_2 challenge) throws MalformedChallengeException;

    boolean b();

    boolean c();

    String d();

    String getParameter(String name);
}
