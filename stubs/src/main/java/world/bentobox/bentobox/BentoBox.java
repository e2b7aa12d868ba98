// Stand-in for the BentoBox plugin: one island world and its islands.
package world.bentobox.bentobox;

import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;
import world.bentobox.bentobox.managers.*;

public class BentoBox extends JavaPlugin {
    final IslandWorldManager welten;
    final IslandsManager inseln;
    public BentoBox(World inselwelt) { welten = new IslandWorldManager(inselwelt); inseln = new IslandsManager(inselwelt); }
    public IslandWorldManager getIWM() { return welten; }
    public IslandsManager getIslands() { return inseln; }
}
