/* Stand-in for Bukkit's CommandSender (see org.bukkit.Server). */
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);

	boolean hasPermission(String node);

	boolean isOp();
}
