// Stand-in for the Bukkit server API: a named human in the world.
package org.bukkit.entity;

import org.bukkit.Location;

public class HumanEntity extends Entity {

    private final String name;

    public HumanEntity(String name, Location location) {
        super(location);
        this.name = name;
    }

    public String getName() { return name; }
}
