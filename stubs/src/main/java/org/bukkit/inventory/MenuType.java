// Stand-in for Paper's MenuType: only the anvil.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.view.AnvilView;

public final class MenuType {
    public static final MenuType ANVIL = new MenuType();
    public AnvilView create(HumanEntity spieler, Component titel) { return new AnvilView(spieler, titel); }
}
