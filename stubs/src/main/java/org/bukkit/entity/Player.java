// Stand-in for the Bukkit server API: an online player; what it receives goes to the server's output.
package org.bukkit.entity;

import java.util.LinkedHashSet;
import java.util.Set;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player extends HumanEntity implements CommandSender {

    private final Server server;
    private final boolean op;

    public Player(Server server, String name, Location location, boolean op) {
        super(name, location);
        this.server = server;
        this.op = op;
    }

    public boolean isOp() { return op; }
    public boolean hasPermission(String name) { return server.hasPermission(this, name); }
    public void sendMessage(String message) { server.deliver(getName(), message); }
    public Spigot spigot() { return new Spigot(); }

    public class Spigot {

        /** Delivers the components' text, then their hover texts and the commands that their clicks suggest. */
        public void sendMessage(BaseComponent... components) {
            StringBuilder text = new StringBuilder();
            Set<String> hovers = new LinkedHashSet<>(), clicks = new LinkedHashSet<>();
            for (BaseComponent component : components) {
                text.append(component.toPlainText());
                if (component.getHoverEvent() != null) {
                    // Each hover content is cast to Text here, so an item or entity hover throws
                    // ClassCastException, whereas Spigot sends any content to the client.
                    component.getHoverEvent().getContents().forEach(content -> hovers.add(BaseComponent.toPlainText((BaseComponent[]) ((Text) content).getValue())));
                }
                if (component.getClickEvent() != null) clicks.add(component.getClickEvent().getValue());
            }
            server.deliver(getName(), text + " (hover: " + String.join(" | ", hovers) + "; click suggests: " + String.join(" | ", clicks) + ")");
        }
    }
}
