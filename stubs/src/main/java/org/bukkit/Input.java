// Stand-in for Paper's Input: the movement keys a player holds.
package org.bukkit;

import java.util.Set;

public class Input {
    final Set<String> tasten;
    /** Keys by the console's words: vor, zurueck, links, rechts, sprung. */
    public Input(Set<String> tasten) { this.tasten = Set.copyOf(tasten); }
    public boolean isForward() { return tasten.contains("vor"); }
    public boolean isBackward() { return tasten.contains("zurueck"); }
    public boolean isLeft() { return tasten.contains("links"); }
    public boolean isRight() { return tasten.contains("rechts"); }
    public boolean isJump() { return tasten.contains("sprung"); }
}
