// Stand-in for the Bukkit server API: a small server that loads one plug-in as a server does, keeps the
// online players, routes typed commands and tab completion to the plug-in and prints all that is sent.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, List<String>> received = new HashMap<>();
    private JavaPlugin plugin;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public ConsoleCommandSender getConsoleSender() { return console; }
    public List<Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }

    public Player join(String name, String world, double x, double y, double z, boolean op) {
        Player player = new Player(this, name, new Location(worlds.computeIfAbsent(world, World::new), x, y, z), op);
        players.put(name, player);
        return player;
    }

    /** Loads the plug-in from its jar or classes folder by its plugin.yml, gives it plugins/<name>/ and enables it. */
    public JavaPlugin enable(File jarOrFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jarOrFolder.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        pluginsFolder.mkdirs();
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        plugin.onEnable();
        return plugin;
    }

    public void disable() throws InterruptedException {
        plugin.onDisable();
        scheduler.shutdown();
    }

    /** Runs a typed command, such as "/rpcmd reload", by its name or alias; answers what onCommand returns. */
    public boolean dispatch(CommandSender sender, String typed) {
        String[] words = typed.substring(1).split(" ");
        for (Command command : plugin.getDescription().getCommands()) {
            if (command.getName().equalsIgnoreCase(words[0]) || command.getAliases().contains(words[0].toLowerCase())) {
                boolean done = plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
                if (!done) sender.sendMessage(command.getUsage().replace("<command>", words[0]));
                return done;
            }
        }
        sender.sendMessage("Unknown command: " + words[0]);
        return false;
    }

    /** The completions that the listeners leave for what has been typed; the server offers none of its own. */
    public List<String> tabComplete(String buffer) throws ReflectiveOperationException {
        TabCompleteEvent event = new TabCompleteEvent(buffer);
        pluginManager.callEvent(event);
        return event.getCompletions();
    }

    /** A player's permission comes from the default that plugin.yml declares for it, "op" when none is declared. */
    public boolean hasPermission(Player player, String name) {
        Map<String, Object> permission = plugin.getDescription().getPermissions().getOrDefault(name, Map.of());
        String byDefault = String.valueOf(permission.getOrDefault("default", "op"));
        return byDefault.equals("true") || byDefault.equals("op") && player.isOp() || byDefault.equals("not op") && !player.isOp();
    }

    public synchronized void deliver(String receiver, String text) {
        System.out.println(receiver + " <- " + text);
        received.computeIfAbsent(receiver, name -> new ArrayList<>()).add(text);
    }

    /** All that the player, "console" or "log" has received so far. */
    public synchronized List<String> received(String receiver) { return new ArrayList<>(received.getOrDefault(receiver, List.of())); }

    /**
     * The console: java -jar bukkit-stub.jar PLUGIN_JAR [NAME WORLD X Y Z op|no]... then lines "SENDER TEXT" on standard
     * input, SENDER a player's name or console: TEXT "/..." runs a command, TEXT ending in a Tab completes the rest.
     */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        for (int i = 1; i + 5 < args.length; i += 6) {
            server.join(args[i], args[i + 1], Double.parseDouble(args[i + 2]), Double.parseDouble(args[i + 3]), Double.parseDouble(args[i + 4]), args[i + 5].equals("op"));
        }
        server.enable(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] senderAndText = line.split(" ", 2);
            CommandSender sender = senderAndText[0].equals("console") ? server.console : server.players.get(senderAndText[0]);
            String text = senderAndText.length > 1 ? senderAndText[1] : "";
            if (sender == null) System.out.println("No such sender: " + senderAndText[0]);
            else if (text.endsWith("\t")) server.deliver(senderAndText[0], "completions " + server.tabComplete(text.substring(0, text.length() - 1)));
            else if (text.startsWith("/")) server.dispatch(sender, text);
        }
        server.disable();
    }
}
