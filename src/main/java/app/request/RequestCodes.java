/*
 * Holds the integer request codes 1001 to 1003 for loading, saving and exiting a screen.
 */
package app.request;

public class RequestCodes {

    public static final int LOAD_SCREEN = 1001;
    public static final int SAVE_SCREEN = 1002;
    public static final int EXIT_SCREEN = 1003;
}
