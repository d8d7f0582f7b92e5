package cachekey;

import app.image2.KeyContext;

/**
 * Builds a string key for a data model.
 *
 * @param <T> The type of the data model object.
 */
public interface KeyGenerator<T> {
    /**
     * Generates a key for the given data model.
     *
     * @param model The data model object.
     * @param keyContext Context used while building the key.
     * @return The key as a string.
     */
    String generateKey(T model, KeyContext keyContext);
}
