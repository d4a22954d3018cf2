package app.plugin;

/**
 * Payment-side actions: web pages, purchase and login.
 */
public interface Analytics {

    /**
     * Opens url in the in-app web view under the given title.
     */
    void openWebPage(String title, String url);
    
    /**
     * Tracks an event.
     */
    void track(String category, String action, boolean inBackground);
    
    /**
     * Starts the login flow, then reloads the products of the given modules.
     */
    void login(String... modules);
}
