// Stand-in for Paper's Cancellable: handlers with ignoreCancelled skip such an event once it is cancelled.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
    void setCancelled(boolean cancel);
}
