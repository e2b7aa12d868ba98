// Stand-in for Paper's CreatureSpawnEvent: only its spawn reasons are used.
package org.bukkit.event.entity;

public class CreatureSpawnEvent {
    public enum SpawnReason { CUSTOM }
}
