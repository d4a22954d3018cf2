package app.plugin;

import java.util.List;

/**
 * An object store for saving and retrieving objects.
 */
public interface ObjectStore {

    /**
     * Serializes the object as a string
     */
    <T> String serialize(T object);

    /**
     * Load an object from the store
     */
    <T> T load(Class<T> clazz, String key);

    /**
     * Load all the objects of a certain class and key
     */
    <T> List<T> loadAll(Class<T> clazz, String key);
}
