// Stand-in for the Bukkit server API: a YAML file, read with snakeyaml, whose values are found by dotted paths.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Map<String, Object> root;

    public FileConfiguration(InputStream in) { root = new Yaml().load(in); }

    /** The value at a path such as "Permissions.Command_Me.Permission", or null when there is none. */
    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        return value;
    }
}
