package app.plugin;

/**
 * The interface for analytics, used for tracking events.
 */
public interface Analytics {

    /**
     * Tracks an event.
     */
    void track(String category, String action);
    
    /**
     * Tracks an event.
     */
    void track(String category, String action, boolean inBackground);
    
    /**
     * Tracks an event.
     */
    void track(String... eventNames);
}
