// Stand-in for Paper's Sound: the sounds the plugin plays; the stand-in prints them.
package org.bukkit;

public enum Sound { ENTITY_BLAZE_SHOOT }
