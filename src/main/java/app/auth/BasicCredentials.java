/*
 * Holds a raw value and its encoded form; the one-argument constructor derives the encoding by
 * escaping non-ASCII characters and then applying key formatting, the two-argument one takes both
 * as given, and the empty one leaves both null.
 */
package app.auth;

import app.locale.TextCodes;

public class BasicCredentials implements Credentials {

    /**
     * 原始值
     */
    private String value;

    /**
     * 原始值的编码值
     */
    private String encodedValue;

    public BasicCredentials() {
    }

    @Override
    public String getEncodedValue() {
        return this.encodedValue;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    public BasicCredentials(String value) {
        this.value = value;
        this.encodedValue = TextCodes.toKeyFormat(TextCodes.escapeNonAscii(value));
    }

    public BasicCredentials(String value, String encodedValue) {
        this.value = value;
        this.encodedValue = encodedValue;
    }
}
