/*
 * Enables the proxy plug-in. onEnable stores the instance that getPlugin returns, then loads
 * config.yml and messages.yml through reloadPlugins, and only after that registers three commands,
 * builds a PlayerTracker and registers a captchaMain listener. reloadPlugins also rebuilds the
 * shared static servers list from the config's Servers names. load gives each file from the data
 * folder, first copying the jar's copy there if the file is missing.
 */
package me.ixtenia.it;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.ixtenia.it.CommandListener.HubCMD;
import me.ixtenia.it.CommandListener.Ping;
import me.ixtenia.it.CommandListener.PlayerTracker;
import me.ixtenia.it.CommandListener.reload;
import me.ixtenia.it.captcha.captchaMain;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class Main extends Plugin {

	/**
	 * Null until onEnable runs, so getPlugin returns null before then.
	 */
	private static Main plugin;

	public Configuration config;
	public Configuration messages;

	/** The hubs named by the config's "Servers" list. */
	public static List<ServerInfo> servers = new ArrayList<ServerInfo>();

	public static Main getPlugin() {
		return plugin;
	}

	@Override
	public void onEnable() {
		// Set first: the commands read it when they are made.
		plugin = this;
		reloadPlugins(getProxy().getConsole());
		getProxy().getPluginManager().registerCommand(this, new HubCMD());
		getProxy().getPluginManager().registerCommand(this, new Ping());
		getProxy().getPluginManager().registerCommand(this, new reload(this));
		new PlayerTracker(this);
		getProxy().getPluginManager().registerListener(this, new captchaMain(this));
	}

	public Configuration getConfig() {
		return config;
	}

	/** Reads config.yml, messages.yml (written from the jar if missing) and the hub list. */
	public void reloadPlugins(CommandSender sender) {
		try {
			config = load("config.yml");
			messages = load("messages.yml");
		} catch (IOException e) {
			sender.sendMessage(new TextComponent("§cCould not load the files: " + e));
			return;
		}
		// Cleared before refilling so a reload drops hubs taken off the list. Names the proxy
		// doesn't know give null and are skipped, so Servers [hub, gone] yields one entry.
		servers.clear();
		for (String name : config.getStringList("Servers")) {
			ServerInfo info = getProxy().getServerInfo(name);
			if (info != null) {
				servers.add(info);
			}
		}
		sender.sendMessage(new TextComponent("§aLoaded config.yml and messages.yml"));
	}

	private Configuration load(String name) throws IOException {
		File file = new File(getDataFolder(), name);
		// Only a missing file is copied, so an edited file is never overwritten. mkdirs comes
		// first because Files.copy needs the folder to exist.
		if (!file.exists()) {
			getDataFolder().mkdirs();
			Files.copy(getResourceAsStream(name), file.toPath());
		}
		return ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
	}
}
