package app.plugin;

/**
 * Reports a message for a file; the flag controls whether the implementation throws.
 */
public interface Reporter {

    void report(String fileName, String message, boolean throwException);
}
