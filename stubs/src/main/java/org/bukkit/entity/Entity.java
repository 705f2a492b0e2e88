// Stand-in for the Bukkit server API: something with a place in the world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

    private final Location location;

    public Entity(Location location) { this.location = location; }

    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }
}
