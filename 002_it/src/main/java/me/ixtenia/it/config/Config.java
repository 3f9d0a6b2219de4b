package me.ixtenia.it.config;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Config {

	private final String name;
	private final JavaPlugin plugin;

	public Config(String name, JavaPlugin plugin) {
		this.name = name;
		this.plugin = plugin;
	}

	/** Writes the jar's copy of the file unless the file is there already. */
	public void saveDefault() {
		plugin.saveResource(name, false);
	}

	/** The file's current contents, read anew on each call. */
	public FileConfiguration getConfig() {
		return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), name));
	}
}
