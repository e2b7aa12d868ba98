// Stand-in for Paper's EntityChangeBlockEvent.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/**
 * Takes no new block data, unlike Paper.
 */
public class EntityChangeBlockEvent extends EntityEvent implements Cancellable {
    final Block block;
    public EntityChangeBlockEvent(Entity wesen, Block block) { super(wesen); this.block = block; }
    public Block getBlock() { return block; }
}
