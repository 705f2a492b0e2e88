// Stand-in for the Bukkit server API: fired when a sender asks to complete what it has typed.
package org.bukkit.event.server;

import java.util.ArrayList;
import java.util.List;

public class TabCompleteEvent {

    private final String buffer;
    private List<String> completions = new ArrayList<>();

    public TabCompleteEvent(String buffer) { this.buffer = buffer; }

    public String getBuffer() { return buffer; }
    public List<String> getCompletions() { return completions; }
    public void setCompletions(List<String> completions) { this.completions = completions; }
}
