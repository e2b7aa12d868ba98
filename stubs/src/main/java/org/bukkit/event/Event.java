// Stand-in for Paper's Event: the base of all events; it also keeps the cancelled state for the Cancellable ones.
package org.bukkit.event;

public abstract class Event {
    boolean abgebrochen;
    public boolean isCancelled() { return abgebrochen; }
    public void setCancelled(boolean an) { abgebrochen = an; }
}
