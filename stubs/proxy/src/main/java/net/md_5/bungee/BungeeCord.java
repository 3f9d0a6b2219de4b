/*
 * Stand-in for the BungeeCord proxy, which is not served. It loads the plug-in jars of a folder with the API's
 * PluginManager, knows its backend servers and players, runs scheduled tasks, and takes console lines (README).
 * A player's messages print as "[name] ...", chat that reaches a backend as "[server] <name> ...".
 * Titles print without their timings. What the plug-in never calls throws.
 */
package net.md_5.bungee;

import java.io.*;
import java.lang.reflect.*;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.Logger;

import net.md_5.bungee.api.*;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.*;
import net.md_5.bungee.api.connection.*;
import net.md_5.bungee.api.event.*;
import net.md_5.bungee.api.plugin.*;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class BungeeCord extends ProxyServer {

	private final File pluginsFolder;
	private final Logger logger = Logger.getLogger("Proxy");
	private final PluginManager pluginManager = new PluginManager(this);
	private final Map<String, ServerInfo> servers = new LinkedHashMap<>();
	private final Map<String, Player> players = new ConcurrentHashMap<>();
	/** Permissions by player name, as a proxy's own config grants them, whether the player is online or not. */
	private final Map<String, Set<String>> permissions = new ConcurrentHashMap<>();
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
	private final CommandSender console = fake(CommandSender.class, (p, m, a) -> switch (m.getName()) {
		case "hasPermission" -> true;
		case "sendMessage" -> print("CONSOLE", a[0]);
		default -> no();
	});
	/**
	 * Only the four-argument schedule(plugin, task, delay, unit) works, running each task once on
	 * one timer thread. BungeeCord's repeating, async and cancel calls throw here.
	 */
	private final TaskScheduler scheduler = fake(TaskScheduler.class, (p, m, a) -> {
		if (!m.getName().equals("schedule") || a.length != 4) {
			return no();
		}
		timer.schedule((Runnable) a[1], (long) a[2], (TimeUnit) a[3]);
		return null;
	});

	public BungeeCord(File pluginsFolder, String... serverNames) {
		this.pluginsFolder = pluginsFolder;
		for (String name : serverNames) {
			servers.put(name, fake(ServerInfo.class, (p, m, a) -> m.getName().equals("getName") ? name : no()));
		}
		setInstance(this);
		pluginManager.detectPlugins(pluginsFolder);
		pluginManager.loadPlugins();
		pluginManager.enablePlugins();
	}

	/** Arguments: the plugins folder, then the names of the backend servers. */
	public static void main(String[] args) throws Exception {
		BungeeCord proxy = new BungeeCord(new File(args[0]), Arrays.copyOfRange(args, 1, args.length));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			try {
				proxy.console(line);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		proxy.stop();
	}

	/** Runs one console line: join NAME SERVER, chat NAME TEXT, console COMMAND, ping NAME MS or perm NAME NODE. */
	public void console(String line) {
		String[] w = line.trim().split(" ", 3);
		Player player = players.get(w.length > 1 ? w[1] : "");
		switch (w[0]) {
			case "join" -> {
				// A join fires only PostLoginEvent, with the player already on the named server.
				// BungeeCord fires LoginEvent and ServerConnectEvent as well.
				player = new Player(w[1], servers.get(w[2]));
				players.put(player.name, player);
				pluginManager.callEvent(new PostLoginEvent(player.self, player.server, (result, error) -> { }));
			}
			case "chat" -> {
				ChatEvent event = pluginManager.callEvent(new ChatEvent(player.self, player.connection(), w[2]));
				if (!event.isCancelled() && !(event.isProxyCommand() && pluginManager.dispatchCommand(player.self, w[2].substring(1)))) {
					System.out.println("[" + player.server.getName() + "] <" + player.name + "> " + w[2]);
				}
			}
			case "console" -> pluginManager.dispatchCommand(console, line.trim().substring(8));
			case "ping" -> player.ping = Integer.parseInt(w[2]);
			case "perm" -> permissions.computeIfAbsent(w[1], name -> new HashSet<>()).add(w[2]);
			default -> System.out.println("Unknown console line: " + line);
		}
	}

	/** A player, who is a ProxiedPlayer through {@link #self}. */
	private class Player implements InvocationHandler {
		final String name;
		final ProxiedPlayer self = fake(ProxiedPlayer.class, this);
		ServerInfo server;
		int ping;

		Player(String name, ServerInfo server) {
			this.name = name;
			this.server = server;
		}

		Server connection() {
			ServerInfo info = server;
			return fake(Server.class, (p, m, a) -> m.getName().equals("getInfo") ? info : no());
		}

		@Override
		public Object invoke(Object p, Method m, Object[] a) {
			return switch (m.getName()) {
				case "getName" -> name;
				case "sendMessage" -> print(name, a[0]);
				case "hasPermission" -> permissions.getOrDefault(name, Set.of()).contains(a[0]);
				case "getPing" -> ping;
				case "getServer" -> connection();
				// The move happens at once, with no ServerConnectEvent, no ServerSwitchEvent and
				// no callback, unlike BungeeCord, where connecting is asynchronous and fires those
				// events.
				case "connect" -> {
					server = (ServerInfo) a[0];
					yield print(name, "moved to " + server.getName());
				}
				case "disconnect" -> {
					// No PlayerDisconnectEvent is fired here, whereas BungeeCord fires one when a
					// player leaves.
					players.remove(name);
					yield print(name, "kicked: " + text(a[0]));
				}
				default -> no();
			};
		}
	}

	private static Object print(String who, Object message) {
		System.out.println("[" + who + "] " + text(message));
		return null;
	}

	/** The plain text of a String, a component or components; a component's hover and click events follow it. */
	private static String text(Object message) {
		if (message instanceof String s) {
			return ChatColor.stripColor(s);
		}
		BaseComponent[] components = message instanceof BaseComponent c ? new BaseComponent[] {c} : (BaseComponent[]) message;
		StringBuilder text = new StringBuilder();
		for (BaseComponent c : components) {
			text.append(ChatColor.stripColor(c.toLegacyText()));
			if (c.getHoverEvent() != null) {
				text.append(" <hover ").append(c.getHoverEvent().getAction()).append('>');
			}
			if (c.getClickEvent() != null) {
				text.append(" <click ").append(c.getClickEvent().getAction()).append(' ').append(c.getClickEvent().getValue()).append('>');
			}
		}
		return text.toString();
	}

	@SuppressWarnings("unchecked")
	private static <T> T fake(Class<T> type, InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> switch (m.getName()) {
			case "equals" -> p == a[0];
			case "hashCode" -> System.identityHashCode(p);
			default -> handler.invoke(p, m, a);
		});
	}

	private static <T> T no() {
		throw new UnsupportedOperationException("not in the stand-in proxy");
	}

	@Override
	public Title createTitle() {
		String[] texts = {"", ""};
		return fake(Title.class, (p, m, a) -> {
			switch (m.getName()) {
				case "title" -> texts[0] = text(a[0]);
				case "subTitle" -> texts[1] = text(a[0]);
				case "send" -> print(((ProxiedPlayer) a[0]).getName(), "title: " + texts[0] + " / subtitle: " + texts[1]);
				case "fadeIn", "stay", "fadeOut" -> { }
				default -> no();
			}
			return p;
		});
	}

	@Override
	public void stop() {
		pluginManager.getPlugins().forEach(Plugin::onDisable);
		timer.shutdownNow();
	}

	@Override
	public ProxiedPlayer getPlayer(String name) {
		Player player = players.get(name);
		return player == null ? null : player.self;
	}

	/** Commands are not logged. */
	@Override
	public ProxyConfig getConfig() {
		return fake(ProxyConfig.class, (p, m, a) -> m.getName().equals("isLogCommands") ? false : no());
	}

	/** The stand-in has no translation files, so a message key is given as it is. */
	public String getTranslation(String key, Object... args) { return key; }
	public String getVersion() { return "1.0 (stand-in)"; }
	public Logger getLogger() { return logger; }
	public ServerInfo getServerInfo(String name) { return servers.get(name); }
	public PluginManager getPluginManager() { return pluginManager; }
	public CommandSender getConsole() { return console; }
	public File getPluginsFolder() { return pluginsFolder; }
	public TaskScheduler getScheduler() { return scheduler; }
	/**
	 * Always empty here, while BungeeCord returns the disabled commands from its config.
	 */
	public Collection<String> getDisabledCommands() { return List.of(); }

	public String getName() { return no(); }
	public Collection<ProxiedPlayer> getPlayers() { return no(); }
	public Map<String, ServerInfo> getServers() { return no(); }
	public ProxiedPlayer getPlayer(UUID uuid) { return no(); }
	public ConfigurationAdapter getConfigurationAdapter() { return no(); }
	public void setConfigurationAdapter(ConfigurationAdapter adapter) { no(); }
	public ReconnectHandler getReconnectHandler() { return no(); }
	public void setReconnectHandler(ReconnectHandler handler) { no(); }
	public void stop(String reason) { no(); }
	public void registerChannel(String channel) { no(); }
	public void unregisterChannel(String channel) { no(); }
	public Collection<String> getChannels() { return no(); }
	public String getGameVersion() { return no(); }
	public int getProtocolVersion() { return no(); }
	public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { return no(); }
	public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { return no(); }
	public int getOnlineCount() { return no(); }
	public void broadcast(String message) { no(); }
	public void broadcast(BaseComponent... message) { no(); }
	public void broadcast(BaseComponent message) { no(); }
	public Collection<ProxiedPlayer> matchPlayer(String match) { return no(); }
	public Unsafe unsafe() { return no(); }
}
