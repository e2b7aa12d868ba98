// Stand-in for BentoBox's IslandWorldManager: knows the one island world.
package world.bentobox.bentobox.managers;

import org.bukkit.World;

public class IslandWorldManager {
    final World welt;
    public IslandWorldManager(World welt) { this.welt = welt; }
    public boolean inWorld(World w) { return w == welt; }
}
