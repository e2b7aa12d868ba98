// Stand-in for BentoBox's IslandsManager: one island per player, 100 blocks apart along x in the island world.
package world.bentobox.bentobox.managers;

import java.util.*;
import org.bukkit.*;
import org.bukkit.entity.Player;
import world.bentobox.bentobox.database.objects.Island;

public class IslandsManager {
    final World welt;
    final List<Island> inseln = new ArrayList<>();
    public IslandsManager(World welt) { this.welt = welt; }
    /** A new island for the player, its only member. */
    public Island anlegen(Player besitzer) {
        var insel = new Island(new Location(welt, 100 * inseln.size(), 64, 0), 40, Set.of(besitzer.getUniqueId()));
        inseln.add(insel); return insel;
    }
    public Optional<Island> getProtectedIslandAt(Location ort) { return inseln.stream().filter(i -> i.onIsland(ort)).findFirst(); }
}
