// Stand-in for the Bukkit server API: what a plug-in's plugin.yml declares.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public class PluginDescriptionFile {

    private final FileConfiguration yaml;

    public PluginDescriptionFile(InputStream in) { yaml = new FileConfiguration(in); }

    /**
     * A missing name, version or main gives the text "null" here, whereas Bukkit rejects such a
     * plugin.yml with an InvalidDescriptionException.
     */
    public String getName() { return String.valueOf(yaml.get("name")); }
    public String getVersion() { return String.valueOf(yaml.get("version")); }
    public String getMain() { return String.valueOf(yaml.get("main")); }

    /** Each permission node with its settings, such as "default". */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getPermissions() { return (Map<String, Map<String, Object>>) yaml.get("permissions"); }

    @SuppressWarnings("unchecked")
    public List<Command> getCommands() {
        List<Command> commands = new ArrayList<>();
        ((Map<String, Map<String, Object>>) yaml.get("commands")).forEach((name, command) -> commands.add(
                new Command(name, String.valueOf(command.get("usage")), (List<String>) command.getOrDefault("aliases", List.of()))));
        return commands;
    }
}
