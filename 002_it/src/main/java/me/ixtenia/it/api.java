package me.ixtenia.it;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public class api {
	public Main plugin = JavaPlugin.getPlugin(Main.class);

	/**
	 * Builds the saved spawn location, once one is saved, from the plugin's config keys; the result is not kept.
	 */
	public api() {
		if (plugin.getConfig().getConfigurationSection("loc") == null) {
			return;
		}
		@SuppressWarnings("unused")
		Location spawn = new Location(Bukkit.getServer().getWorld(plugin.getConfig().getString("loc.world")),  plugin.getConfig().getDouble("loc.x"), plugin.getConfig().getDouble("loc.y"), plugin.getConfig().getDouble("loc.z"), (float) plugin.getConfig().getDouble("loc.yaw"), (float) plugin.getConfig().getDouble("loc.pitch"));
	}
		
}
