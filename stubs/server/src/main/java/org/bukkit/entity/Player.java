/* Stand-in for Bukkit's Player (see org.bukkit.Server). */
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	public final String name;
	public final Set<String> permissions = new HashSet<>();
	public boolean op;
	public Location location;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Returns nothing and fires no PlayerTeleportEvent, whereas Bukkit's teleport returns a
	 * boolean and fires one.
	 */
	public void teleport(Location to) {
		location = to;
		Server.print(name, "teleported to " + to);
	}

	@Override
	public void sendMessage(String message) {
		Server.print(name, message);
	}

	@Override
	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	@Override
	public boolean isOp() {
		return op;
	}
}
