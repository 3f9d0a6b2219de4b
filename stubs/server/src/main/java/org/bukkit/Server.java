/*
 * Stand-in for a Bukkit server, whose API is not served. It loads the plug-in jars of a folder (plugin.yml's name,
 * main and commands), enables them, and takes console lines (README). Players are kept by name from the first line
 * that names them, a new one at the first world's origin. A player's messages and teleports print as "[name] ...".
 * The org.bukkit classes beside it hold only what the plug-in calls.
 */
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	public final List<JavaPlugin> plugins = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print("CONSOLE", message);
		}

		public boolean hasPermission(String node) {
			return true;
		}

		public boolean isOp() {
			return true;
		}
	};

	@SuppressWarnings("unchecked")
	public Server(File pluginsFolder, String... worldNames) throws Exception {
		Bukkit.server = this;
		for (String name : worldNames) {
			worlds.put(name, new World(name));
		}
		for (File jar : pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"))) {
			URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
			Map<String, Object> description;
			try (InputStream in = loader.findResource("plugin.yml").openStream()) {
				description = new Yaml().load(in);
			}
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
			String name = (String) description.get("name");
			plugin.init(name, new File(pluginsFolder, name));
			((Map<String, Object>) description.get("commands")).keySet().forEach(command -> commands.put(command, plugin));
			plugins.add(plugin);
		}
		plugins.forEach(JavaPlugin::onEnable);
	}

	/** Arguments: the plugins folder, then the names of the worlds. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args[0]), Arrays.copyOfRange(args, 1, args.length));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			try {
				server.console(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}

	/** Runs one console line: join NAME, move NAME WORLD X Y Z YAW PITCH, op NAME, perm NAME NODE, cmd NAME COMMAND [ARGS] or console COMMAND [ARGS]. */
	public void console(String line) throws Exception {
		String[] w = line.trim().split(" +");
		Player player = w.length < 2 ? null
				: players.computeIfAbsent(w[1], name -> new Player(name, new Location(worlds.values().iterator().next(), 0, 0, 0, 0, 0)));
		switch (w[0]) {
			case "join" -> pluginManager.callEvent(new PlayerJoinEvent(player));
			case "move" -> player.location = new Location(getWorld(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
					Double.parseDouble(w[5]), Float.parseFloat(w[6]), Float.parseFloat(w[7]));
			case "op" -> player.op = true;
			case "perm" -> player.permissions.add(w[2]);
			case "cmd" -> commands.get(w[2]).onCommand(player, new Command(w[2]), w[2], Arrays.copyOfRange(w, 3, w.length));
			case "console" -> commands.get(w[1]).onCommand(console, new Command(w[1]), w[1], Arrays.copyOfRange(w, 2, w.length));
			default -> System.out.println("Unknown console line: " + line);
		}
	}

	public void stop() {
		plugins.forEach(JavaPlugin::onDisable);
	}

	public static void print(String who, String message) {
		System.out.println("[" + who + "] " + message.replaceAll("§.", ""));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public World getWorld(String name) {
		return worlds.get(Objects.requireNonNull(name, "name"));
	}
}
