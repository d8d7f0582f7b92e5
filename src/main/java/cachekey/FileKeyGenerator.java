/*
 * Makes cache keys for File objects from the path, optionally adding the last-modified time so a
 * changed file gets a new key.
 */
package cachekey;

import app.image2.KeyContext;

import java.io.File;

public final class FileKeyGenerator implements KeyGenerator {
    public final boolean includeLastModified;

    public FileKeyGenerator(boolean includeLastModified) {
        this.includeLastModified = includeLastModified;
    }

    @Override
    public final String generateKey(Object obj, KeyContext context) {
        // Any non-File argument throws ClassCastException here.
        File file = (File) obj;
        return includeLastModified ?
                file.getPath() + ":" + file.lastModified() :
                file.getPath();
    }
}
