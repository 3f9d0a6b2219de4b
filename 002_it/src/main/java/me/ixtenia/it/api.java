package me.ixtenia.it;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public class api {
	public Main plugin = JavaPlugin.getPlugin(Main.class);

	/**
	 * Builds the saved spawn location from the plugin's config keys; the result is not kept.
	 */
	public api() {
		@SuppressWarnings("unused")
		Location test = new Location(Bukkit.getServer().getWorld(plugin.getConfig().getString("loc.world")),  plugin.getConfig().getDouble("loc.x"), plugin.getConfig().getDouble("loc.y"), plugin.getConfig().getDouble("loc.z"), plugin.getConfig().getInt("loc.yaw"), plugin.getConfig().getInt("loc.pitch"));
	}
		
}
