/* Stand-in for Bukkit's JavaPlugin (see org.bukkit.Server). */
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.logging.*;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.*;

public class JavaPlugin {

	private String name;
	private File dataFolder;
	private FileConfiguration config;

	/** Called by the server. */
	public void init(String name, File dataFolder) {
		this.name = name;
		this.dataFolder = dataFolder;
	}

	public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
		return type.cast(Bukkit.getServer().plugins.stream().filter(type::isInstance).findFirst().orElseThrow());
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void saveResource(String path, boolean replace) {
		File file = new File(dataFolder, path);
		// The replace flag is ignored here, so an existing file is never overwritten, unlike
		// Bukkit.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public Logger getLogger() {
		return new Logger(name, null) {
			@Override
			public void log(LogRecord record) {
				// Only the raw message is printed; the level and any parameters are dropped.
				Server.print(name, record.getMessage());
			}
		};
	}
}
