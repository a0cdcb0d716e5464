/*
 * Saves objects to local files with libGDX Json and reads them back by name.
 */
package services;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

/** Keeps objects as JSON in local files, each tagged with its class. */
public class FileStorage {
    private final Json json = new Json();

    /** The saved object, or null when nothing was saved under the name. */
    public Object load(String name) {
        FileHandle file = Gdx.files.local(name);
        return file.exists() ? json.fromJson(null, file) : null;
    }

    public void save(String name, Object object) {
        // Writing with Object as the known type makes Json record the concrete class, which load
        // needs because it passes no type.
        json.toJson(object, Object.class, Gdx.files.local(name));
    }
}
