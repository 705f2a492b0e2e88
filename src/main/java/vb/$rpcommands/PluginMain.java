/*
 * Runs a role-play chat plugin for a Bukkit server. On enable it stores the single instance and
 * saves the default config, and if the config asks for it, it checks for updates off the main
 * thread. onCommand handles five chat commands: each fills a config template with the sender's
 * name and text, wraps it in a clickable JSON chat component, and sends it either to everyone or
 * to players within a configured range in the sender's world. onCommand also handles an
 * info/reload command. Every message, permission node and range is read from the config on each
 * use, so a reload takes effect at once.
 */
package vb.$rpcommands;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ThreadLocalRandom;

import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Serves as both the plugin entry point and its own event listener, so onEnable registers this
 * same object for events.
 */
public class PluginMain extends JavaPlugin implements Listener {

    /**
     * Set in onEnable and read through getInstance by every command branch and static helper; it
     * is null before the plugin is enabled.
     */
    private static PluginMain instance;
    public void onEnable() {
        // Assigned first because every later step, including the async update task, reads the
        // plugin through getInstance.
        instance = this;
        // mkdir just returns false if the folder already exists, so this is harmless on later
        // starts.
        getDataFolder().mkdir();
        // Registers onTabComplete; commands named in plugin.yml reach onCommand without any
        // registration.
        getServer().getPluginManager().registerEvents(this, this);
        // Writes the bundled config.yml into the data folder only when none is there, so edits
        // made by server owners survive restarts.
        saveDefaultConfig();

        try {
            // The cast unboxes the config value; if the key is missing, the null unboxing throws,
            // the catch prints it, and the enabled message below is skipped.
            if ((Boolean) getInstance().getConfig().get("check-updates")) {
                // Runs off the main server thread so the network wait cannot stall ticks; the
                // result only goes to the log.
                Bukkit.getScheduler().runTaskAsynchronously(getInstance(), () -> {
                    // try-with-resources closes both the scanner and the stream, even when reading
                    // fails.
                    try (InputStream inputStream = new URL("https://api.spigotmc.org/legacy/update.php?resource=92449").openStream();
                         Scanner scanner = new Scanner(inputStream)) {
                        // Reads only the first whitespace-separated token of the reply as the
                        // remote version; an empty reply logs nothing.
                        if (scanner.hasNext()) {
                            String newVer = scanner.next();
                            // Compared as text ignoring case, so any difference, not just a higher
                            // number, is reported as an update.
                            if (getInstance().getDescription().getVersion().equalsIgnoreCase(newVer)) {
                                getInstance().getLogger().info("There is not a new update available.");
                            } else {
                                // Logs a colored banner with the remote version text.
                                getInstance().getLogger().info("\u00a74\u25ba\u00a7c\u25ba\u25ba \u00a7eThere is a new update available: " + newVer
                                        + " \u00a7c\u25c4\u25c4\u00a74\u25c4\n\u00a73\u25ba\u00a7b\u25ba\u25ba \u00a79Download on https://www.spigotmc.org/resources/92449/updates \u00a7b\u25c4\u25c4\u00a73\u25c4\u00a7r");
                            }
                        }
                    } catch (IOException exception) {
                        // Network or read failures are logged at info level and do not stop the
                        // plugin from enabling.
                        getInstance().getLogger().info("Cannot look for updates: " + exception.getMessage());
                    }
                });
            }
            // Translates & color codes before sending to the console.
            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&6RPCommands&7] &ePlugin Enabled!"));
        } catch (Exception exc) { exc.printStackTrace(); }

    }
    /**
     * Only logs to the console; no state is saved.
     */
    public void onDisable() {
        try {
            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&6RPCommands&7] &ePlugin disabled!"));
        } catch (Exception exc) { exc.printStackTrace(); }
    }

    /**
     * Dispatches on the command's registered name ignoring case, not on the alias typed. Each
     * branch returns true whatever happens, so Bukkit never prints the plugin.yml usage text, and
     * an unknown name also returns true. Every branch wraps its work in a try that prints any
     * exception, so a config value that is missing or of the wrong type shows up as a stack trace
     * instead of a reply.
     */
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] commandArgs) {
        //Commands
        if (command.getName().equalsIgnoreCase("todo")) {
            // A sender that is not an entity, such as the console, makes the Entity and
            // HumanEntity casts below throw; the catch prints it and the method still returns
            // true.
            try {
                // String.valueOf turns a missing permission key into the text null, which is then
                // checked as an ordinary permission node.
                if (commandSender.hasPermission(String.valueOf(getInstance().getConfig().get("Permissions.Command_Todo.Permission")))) {
                    // At least one argument is needed; getCommandArg returns null for an empty
                    // argument array.
                    if (getCommandArg(commandArgs, 0) != null) {
                        String delimiter = String.valueOf(getInstance().getConfig().get("Command_Todo.Delimiter"));
                        // Rejoins the arguments with spaces so the delimiter can be searched
                        // across them, e.g. args [eat, |, sleep] give "eat | sleep".
                        String message = String.join(" ", commandArgs);
                        // These checks run on the message that is split below, so nothing after
                        // the delimiter is invalid.
                        if (message.contains(delimiter)) {
                            // Rejects text with nothing after the delimiter: with delimiter | both
                            // "eat |" and "eat | " get the invalid-usage reply below.
                            if (!message.endsWith(delimiter + " ")
                                    && !message.endsWith(delimiter)) {
                                List<Player> players = new ArrayList<>();
                                // createList copies the online-player collection into a plain list
                                // before looping.
                                for (Object online : createList(Bukkit.getOnlinePlayers())) {
                                    // Players in other worlds are skipped first, since
                                    // Location.distanceSquared throws for locations in different
                                    // worlds.
                                    if (!((Entity) online).getWorld().equals(((Entity) commandSender).getWorld())) continue;
                                    double distance = ((Entity) online).getLocation().distanceSquared(((Entity) commandSender).getLocation());
                                    // Range is read and parsed on each pass, so a non-numeric
                                    // value throws NumberFormatException, which the catch prints.
                                    double range = Double.parseDouble(String.valueOf(getInstance().getConfig().get("Command_Todo.Range")));
                                    // Squared distance avoids a square root, so the range is
                                    // squared to match. With Range 15, a player 10 blocks away
                                    // gives 100 < 225 and is included; one exactly 15 away gives
                                    // 225 and is not.
                                    if (distance < range * range) {
                                        players.add((Player) online);
                                    }
                                }
                                // The sender is always in range, so someone else has to be near too
                                if (players.size() > 1) {
                                    // The message splits at the first delimiter only. With
                                    // delimiter "|" and arguments "eat | sleep", the first part is
                                    // "eat " and the second is " sleep": the delimiter itself is
                                    // left out.
                                    int fDelimiter = message.indexOf(delimiter);
                                    // The template's & codes are translated before any player text
                                    // goes in, so & codes the player types stay as plain text;
                                    // %player% is filled first, then %message1%, then %message2%.
                                    String message1 = ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Command_Todo.Message")))
                                            .replace("%player%", ((HumanEntity) commandSender).getName());
                                    message1 = message1.replace("%message1%", message.substring(0, fDelimiter));
                                    // Skips the delimiter by its full length, so multi-character
                                    // delimiters work too, e.g. "::" in "a::b" leaves "a" and "b".
                                    String message2 = message1.replace("%message2%", message.substring(fDelimiter + delimiter.length()));
                                    // Keep the text from breaking the JSON below
                                    String escapedMessage = message2.replace("\\", "\\\\").replace("\"", "''");
                                    for (Player player : players) {
                                        player.spigot().sendMessage(ComponentSerializer.parse("[{\"text\":\"" + escapedMessage
                                                + "\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/todo \"},\"hoverEvent\":{\"action\":\"show_text\",\"contents\":\""
                                                + ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Command_Todo.Hover_Text")))
                                                + "\"}}]"));
                                    }
                                    return true;
                                }
                                // Sent when nobody but the sender is within range.
                                commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Command_Todo.Out_Of_Range"))));
                                return true;
                            }
                            // Sent when the text ends with the delimiter.
                            commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Command_Todo.Invalid_Usage"))));
                        } else {
                            // Sent when the delimiter does not appear at all.
                            commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Command_Todo.Invalid_Usage"))));
                        }
                    } else {
                        // Sent when no argument was given.
                        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Command_Todo.Invalid_Usage"))));
                    }
                } else {
                    commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Permissions.Command_Todo.No_Permission"))));
                }
            } catch (Exception exc) { exc.printStackTrace(); }
            return true;
        }
        // Unlike the other chat commands, eme has no range or world check and goes to every online
        // player; the sender is cast only to read its name.
        if (command.getName().equalsIgnoreCase("eme")) {
            try {
                if (commandSender.hasPermission(String.valueOf(getInstance().getConfig().get("Permissions.Command_Eme.Permission")))) {
                    if (getCommandArg(commandArgs, 0) != null) {
                        String message = String.join(" ", commandArgs);
                        String formatted = ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Command_Eme.Message")))
                                .replace("%player%", ((HumanEntity) commandSender).getName());
                        // %player% is filled before %message%, so player text containing %player%
                        // stays as typed.
                        formatted = formatted.replace("%message%", message);
                        // Keep the text from breaking the JSON below
                        String escapedMessage = formatted.replace("\\", "\\\\").replace("\"", "''");
                        // The sender is one of the online players, so they see their own message
                        // too.
                        for (Object online : createList(Bukkit.getOnlinePlayers())) {
                            ((Player) online).spigot().sendMessage(ComponentSerializer.parse("[{\"text\":\"" + escapedMessage
                                    + "\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/eme \"},\"hoverEvent\":{\"action\":\"show_text\",\"contents\":\""
                                    + ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Command_Eme.Hover_Text")))
                                    + "\"}}]"));
                        }
                        return true;
                    }
                    // Sent when no argument was given.
                    commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Command_Eme.Invalid_Usage"))));
                } else {
                    commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Permissions.Command_Eme.No_Permission"))));
                }
            } catch (Exception exc) { exc.printStackTrace(); }
            return true;
        }
        if (command.getName().equalsIgnoreCase("rpcommands")) {
            try {
                // checkEquals returns false for a null argument, so with no arguments the negation
                // is true and the panel is shown; the String comparison is case-sensitive, so
                // RELOAD or help also show the panel. The panel is sent through a Player cast, so
                // from the console it throws and the catch prints it.
                if (!checkEquals(getCommandArg(commandArgs, 0), "reload")) {
                    ((Player) commandSender).spigot().sendMessage(ComponentSerializer.parse("[{\"text\":\"_________________________________\",\"bold\":true,\"underlined\":true,\"color\":\"dark_gray\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"ExampleDev#0000\"},\"hoverEvent\":{\"action\":\"show_text\",\"contents\":\"\u00a73Discord: \u00a7bExampleDev#0000\"}},{\"text\":\"\\n\\n\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"ExampleDev#0000\"},\"hoverEvent\":{\"action\":\"show_text\",\"contents\":\"\u00a73Discord: \u00a7bExampleDev#0000\"}},{\"text\":\"Plugin:\",\"color\":\"gray\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"ExampleDev#0000\"},\"hoverEvent\":{\"action\":\"show_text\",\"contents\":\"\u00a73Discord: \u00a7bExampleDev#0000\"}},{\"text\":\" \",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"ExampleDev#0000\"},\"hoverEvent\":{\"action\":\"show_text\",\"contents\":\"\u00a73Discord: \u00a7bExampleDev#0000\"}},{\"text\":\"RPCommands 1.0\",\"color\":\"#93DDF6\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"ExampleDev#0000\"},\"hoverEvent\":{\"action\":\"show_text\",\"contents\":\"\u00a73Discord: \u00a7bExampleDev#0000\"}},{\"text\":\"\\n\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"ExampleDev#0000\"},\"hoverEvent\":{\"action\":\"show_text\",\"contents\":\"\u00a73Discord: \u00a7bExampleDev#0000\"}},{\"text\":\"Author:\",\"color\":\"gray\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"ExampleDev#0000\"},\"hoverEvent\":{\"action\":\"show_text\",\"contents\":\"\u00a73Discord: \u00a7bExampleDev#0000\"}},{\"text\":\" \",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"ExampleDev#0000\"},\"hoverEvent\":{\"action\":\"show_text\",\"contents\":\"\u00a73Discord: \u00a7bExampleDev#0000\"}},{\"text\":\"ExampleDev\",\"color\":\"#93DDF6\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"ExampleDev#0000\"},\"hoverEvent\":{\"action\":\"show_text\",\"contents\":\"\u00a73Discord: \u00a7bExampleDev#0000\"}},{\"text\":\"\\n\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"ExampleDev#0000\"},\"hoverEvent\":{\"action\":\"show_text\",\"contents\":\"\u00a73Discord: \u00a7bExampleDev#0000\"}},{\"text\":\"_________________________________\",\"bold\":true,\"underlined\":true,\"color\":\"dark_gray\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"ExampleDev#0000\"},\"hoverEvent\":{\"action\":\"show_text\",\"contents\":\"\u00a73Discord: \u00a7bExampleDev#0000\"}}]"));
                } else if (commandSender.hasPermission(String.valueOf(getInstance().getConfig().get("Permissions.Command_Reload.Permission")))) {
                    // Re-reads config.yml from disk; since every branch reads values through
                    // getConfig on each use, new messages and ranges apply to the next command
                    // without a restart.
                    getInstance().reloadConfig();
                    // The reply is read after the reload, so it comes from the new config.
                    commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Command_RPCommands.Succefully_Reload"))));
                } else {
                    commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Permissions.Command_Reload.No_Permission"))));
                }
            } catch (Exception exc) { exc.printStackTrace(); }
            return true;
        }
        // Works like me but also fills %try% with one of two configured outcomes.
        if (command.getName().equalsIgnoreCase("try")) {
            try {
                if (commandSender.hasPermission(String.valueOf(getInstance().getConfig().get("Permissions.Command_Try.Permission")))) {
                    if (getCommandArg(commandArgs, 0) != null) {
                        List<Player> players = new ArrayList<>();
                        for (Object online : createList(Bukkit.getOnlinePlayers())) {
                            if (!((Entity) online).getWorld().equals(((Entity) commandSender).getWorld())) continue;
                            double distance = ((Entity) online).getLocation().distanceSquared(((Entity) commandSender).getLocation());
                            double range = Double.parseDouble(String.valueOf(getInstance().getConfig().get("Command_Try.Range")));
                            if (distance < range * range) {
                                players.add((Player) online);
                            }
                        }
                        // More than one means someone besides the sender is in range; the sender
                        // sits at distance 0, which passes whenever Range is not 0.
                        if (players.size() > 1) {
                            String message = String.join(" ", commandArgs);
                            // %player% gets the sender's name before anything else is filled in.
                            String formatted = ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Command_Try.Message")))
                                    .replace("%player%", ((HumanEntity) commandSender).getName());
                            // Pick the success or the failure text at random
                            List<Object> tryResults = new ArrayList<>(Arrays.asList(getInstance().getConfig().get("Command_Try.Try_Yes"), getInstance().getConfig().get("Command_Try.Try_No")));
                            // nextInt(2) gives 0 or 1 with equal chance, so Try_Yes and Try_No
                            // each come up about half the time; the chosen value is translated for
                            // & codes only after it is picked.
                            Object tryResult = tryResults.get(ThreadLocalRandom.current().nextInt(tryResults.size()));
                            // %try% is filled before %message%, so player text containing %try% is
                            // left as typed.
                            formatted = formatted.replace("%try%", ChatColor.translateAlternateColorCodes('&', String.valueOf(tryResult)));
                            formatted = formatted.replace("%message%", message);
                            // Keep the text from breaking the JSON below
                            String escapedMessage = formatted.replace("\\", "\\\\").replace("\"", "''");
                            for (Player player : players) {
                                player.spigot().sendMessage(ComponentSerializer.parse("[{\"text\":\"" + escapedMessage
                                        + "\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/try \"},\"hoverEvent\":{\"action\":\"show_text\",\"contents\":\""
                                        + ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Command_Try.Hover_Text")))
                                        + "\"}}]"));
                            }
                            return true;
                        }
                        // Sent when the sender is alone in range, or when Range is 0, since then
                        // even the sender's own distance 0 fails the strict test.
                        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Command_Try.Out_Of_Range"))));
                        return true;
                    }
                    commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Command_Try.Invalid_Usage"))));
                } else {
                    commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Permissions.Command_Try.No_Permission"))));
                }
            } catch (Exception exc) { exc.printStackTrace(); }
            return true;
        }
        // me and do share one shape: a same-world range check, then a single %message% template
        // sent only to the players in range.
        if (command.getName().equalsIgnoreCase("me")) {
            try {
                if (commandSender.hasPermission(String.valueOf(getInstance().getConfig().get("Permissions.Command_Me.Permission")))) {
                    if (getCommandArg(commandArgs, 0) != null) {
                        List<Player> players = new ArrayList<>();
                        for (Object online : createList(Bukkit.getOnlinePlayers())) {
                            if (!((Entity) online).getWorld().equals(((Entity) commandSender).getWorld())) continue;
                            double distance = ((Entity) online).getLocation().distanceSquared(((Entity) commandSender).getLocation());
                            double range = Double.parseDouble(String.valueOf(getInstance().getConfig().get("Command_Me.Range")));
                            if (distance < range * range) {
                                players.add((Player) online);
                            }
                        }
                        if (players.size() > 1) {
                            String message = String.join(" ", commandArgs);
                            String formatted = ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Command_Me.Message")))
                                    .replace("%player%", ((HumanEntity) commandSender).getName());
                            // Player text goes in last, after the template's colors and the
                            // sender's name.
                            formatted = formatted.replace("%message%", message);
                            // Keep the text from breaking the JSON below
                            String escapedMessage = formatted.replace("\\", "\\\\").replace("\"", "''");
                            for (Player player : players) {
                                player.spigot().sendMessage(ComponentSerializer.parse("[{\"text\":\"" + escapedMessage
                                        + "\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/me \"},\"hoverEvent\":{\"action\":\"show_text\",\"contents\":\""
                                        + ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Command_Me.Hover_Text")))
                                        + "\"}}]"));
                            }
                            return true;
                        }
                        // Sent when nobody but the sender is within range.
                        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Command_Me.Out_Of_Range"))));
                        return true;
                    }
                    commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Command_Me.Invalid_Usage"))));
                } else {
                    commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Permissions.Command_Me.No_Permission"))));
                }
            } catch (Exception exc) { exc.printStackTrace(); }
            return true;
        }
        // Same flow as me, with its own Command_Do keys and a /do click suggestion.
        if (command.getName().equalsIgnoreCase("do")) {
            try {
                if (commandSender.hasPermission(String.valueOf(getInstance().getConfig().get("Permissions.Command_Do.Permission")))) {
                    if (getCommandArg(commandArgs, 0) != null) {
                        List<Player> players = new ArrayList<>();
                        for (Object online : createList(Bukkit.getOnlinePlayers())) {
                            if (!((Entity) online).getWorld().equals(((Entity) commandSender).getWorld())) continue;
                            double distance = ((Entity) online).getLocation().distanceSquared(((Entity) commandSender).getLocation());
                            double range = Double.parseDouble(String.valueOf(getInstance().getConfig().get("Command_Do.Range")));
                            if (distance < range * range) {
                                players.add((Player) online);
                            }
                        }
                        if (players.size() > 1) {
                            String message = String.join(" ", commandArgs);
                            String formatted = ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Command_Do.Message")))
                                    .replace("%player%", ((HumanEntity) commandSender).getName());
                            formatted = formatted.replace("%message%", message);
                            // Keep the text from breaking the JSON below
                            String escapedMessage = formatted.replace("\\", "\\\\").replace("\"", "''");
                            for (Player player : players) {
                                player.spigot().sendMessage(ComponentSerializer.parse("[{\"text\":\"" + escapedMessage
                                        + "\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/do \"},\"hoverEvent\":{\"action\":\"show_text\",\"contents\":\""
                                        + ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Command_Do.Hover_Text")))
                                        + "\"}}]"));
                            }
                            return true;
                        }
                        commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Command_Do.Out_Of_Range"))));
                        return true;
                    }
                    commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Command_Do.Invalid_Usage"))));
                } else {
                    commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("Permissions.Command_Do.No_Permission"))));
                }
            } catch (Exception exc) { exc.printStackTrace(); }
            return true;
        }
        // Reached only when no branch matches the command name; it still reports success.
        return true;
    }

    //Functions
    public static void procedure(String procedure, List procedureArgs) throws Exception {}
    public static Object function(String function, List functionArgs) throws Exception { return null; }
    /**
     * Returns a new mutable list holding one of the following: array elements in order, including
     * primitive arrays read via reflection (int[]{1, 2} gives [1, 2] boxed); a Collection's
     * elements in its iteration order; an Iterator's remaining elements; or a one-element list
     * holding the object itself. A null argument throws at getClass.
     */
    public static List createList(Object obj) {
        List list = new ArrayList();
        // Arrays are tested first because an array is never a Collection.
        if (obj.getClass().isArray()) {
            int length = Array.getLength(obj);
            for (int i = 0; i < length; i++) {
                list.add(Array.get(obj, i));
            }
        } else {
            // A Map is neither a Collection nor an Iterator, so it lands in the single-element
            // case.
            if (obj instanceof Collection) list.addAll((Collection) obj);
            else if (obj instanceof Iterator) ((Iterator) obj).forEachRemaining(list::add);
            else list.add(obj);
        }
        return list;
    }
    /**
     * Copies a file bundled in the plugin jar to the same relative path under the data folder, and
     * only when that file does not exist yet, so existing files are left untouched.
     */
    public static void createResourceFile(String path) {
        Path file = PluginMain.getInstance().getDataFolder().toPath().resolve(path);
        if (Files.notExists(file)) {
            // The leading slash makes the lookup start at the jar root instead of this class's
            // package.
            try (InputStream in = PluginMain.class.getResourceAsStream("/" + path)) {
                // Parent folders are created first because Files.copy does not create them; I/O
                // failures are printed, not passed to the caller.
                Files.createDirectories(file.getParent());
                Files.copy(in, file);
            } catch (IOException ex) { ex.printStackTrace(); }
        }
    }

    //Variables
    public static PluginMain getInstance() { return instance; }

    //Events
    @EventHandler(priority = EventPriority.NORMAL)
    public void onTabComplete(TabCompleteEvent event) throws Exception {
        // Matches both the rpcmd and rpcommands labels, each with and without the plugin prefix;
        // the trailing space means completions appear only once the command word is finished. The
        // suggestions replace whatever else was offered and ignore what follows, so "/rpcmd re"
        // still gets both reload and help.
        if (event.getBuffer().startsWith("/rpcmd ") || event.getBuffer().startsWith("/rpcommands ") || event.getBuffer().startsWith("/rpcommands:rpcmd ") || event.getBuffer().startsWith("/rpcommands:rpcommands "))
            event.setCompletions(new ArrayList<>(Arrays.asList("reload", "help")));
    }

    /**
     * Returns null instead of throwing when the index is past the end, so getCommandArg(args, 0)
     * on an empty array is null.
     */
    public static String getCommandArg(String args[], int arg) { return args.length > arg ? args[arg] : null; }
    /**
     * Two numbers compare by their double values, so Integer 1 equals Double 1.0; anything else
     * uses equals, and any null gives false, even when both are null.
     */
    public static boolean checkEquals(Object obj1, Object obj2) { return obj1 != null && obj2 != null ? ((obj1 instanceof Number && obj2 instanceof Number) ? ((Number) obj1).doubleValue() == ((Number) obj2).doubleValue() : obj1.equals(obj2)) : false; }

}
