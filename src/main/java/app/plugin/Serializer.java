/*
 * Implements ObjectStore by handing each call to JsonSerializer, converting objects to JSON text
 * and reading JSON back as one object or a typed list.
 */
package app.plugin;

import app.serial.JsonSerializer;

import java.util.List;

public class Serializer implements ObjectStore {

    @Override
    public <T> String serialize(T data) {
        return JsonSerializer.toJson(data);
    }

    @Override
    public <T> T load(Class<T> clazz, String json) {
        return JsonSerializer.fromJson(clazz, json);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> List<T> loadAll(Class<T> clazz, String json) {

        // Elements are read as clazz.
        return (List<T>) JsonSerializer.fromJson(List.class, clazz, json);
    }
}
