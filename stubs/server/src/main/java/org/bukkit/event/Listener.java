/* Stand-in for Bukkit's Listener (see org.bukkit.Server). */
package org.bukkit.event;

public interface Listener {
}
