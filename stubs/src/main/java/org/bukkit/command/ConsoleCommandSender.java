// Stand-in for the Bukkit server API: the server console, which has every permission.
package org.bukkit.command;

import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {

    private final Server server;

    public ConsoleCommandSender(Server server) { this.server = server; }

    public boolean hasPermission(String name) { return true; }
    public void sendMessage(String message) { server.deliver("console", message); }
}
