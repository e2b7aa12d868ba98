// Stand-in for Paper's RegisteredServiceProvider.
package org.bukkit.plugin;

/**
 * Unlike Bukkit's class, holds only the provider: no service class, plugin or priority.
 */
public class RegisteredServiceProvider<T> {
    final T anbieter;
    RegisteredServiceProvider(T anbieter) { this.anbieter = anbieter; }
    public T getProvider() { return anbieter; }
}
