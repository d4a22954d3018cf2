/*
 * Declares one method that obtains a c_2 from a context.
 */
package cz.msebera.android.httpclient.auth;

public interface e_2 {
    c_2 a(cz.msebera.android.httpclient.j0.g context);
}
