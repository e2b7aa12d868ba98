// Stand-in for Paper's ServicesManager: one provider per service class.
package org.bukkit.plugin;

import java.util.*;

public class ServicesManager {
    final Map<Class<?>, Object> dienste = new HashMap<>();
    /**
     * Takes no plugin or priority, unlike Paper; a later provider replaces the earlier one.
     */
    public <T> void register(Class<T> dienst, T anbieter) { dienste.put(dienst, anbieter); }
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> dienst) {
        var anbieter = dienste.get(dienst);
        return anbieter == null ? null : new RegisteredServiceProvider<>(dienst.cast(anbieter));
    }
}
