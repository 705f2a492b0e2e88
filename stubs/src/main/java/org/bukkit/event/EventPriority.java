// Stand-in for the Bukkit server API: the one priority that the stand-in server has.
package org.bukkit.event;

public enum EventPriority { NORMAL }
