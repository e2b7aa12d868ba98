// Stand-in for BentoBox's Island: a centre, a protection range and its members.
package world.bentobox.bentobox.database.objects;

import java.util.*;
import org.bukkit.Location;

public class Island {
    final Location mitte;
    final int schutz;
    final Set<UUID> mitglieder;
    public Island(Location mitte, int schutz, Set<UUID> mitglieder) { this.mitte = mitte; this.schutz = schutz; this.mitglieder = mitglieder; }
    public Set<UUID> getMemberSet() { return mitglieder; }
    /**
     * Only the exact same world counts here, unlike BentoBox, which also accepts the island's
     * nether and end worlds.
     */
    public boolean onIsland(Location ort) { return ort.getWorld() == mitte.getWorld() && Math.abs(ort.getX() - mitte.getX()) <= schutz && Math.abs(ort.getZ() - mitte.getZ()) <= schutz; }
}
