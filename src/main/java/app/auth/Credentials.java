/*
 * Pairs a raw credential value with its encoded form.
 */
package app.auth;

public interface Credentials {

    public String getEncodedValue();

    public String getValue();

}
