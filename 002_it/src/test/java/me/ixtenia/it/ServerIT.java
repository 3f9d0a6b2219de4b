/*
 * Runs the built jar in a Bukkit Server over a fresh temporary folder for every test. Both
 * System.out and System.err go to one buffer before the server is built, so the enable line is
 * already there when a test begins. run resets the buffer, feeds console lines and returns their
 * output.
 */
package me.ixtenia.it;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** The packaged plug-in in the stand-in server, driven by console lines. */
class ServerIT {

	@TempDir
	Path plugins;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void start() throws Exception {
		Files.copy(Path.of(System.getProperty("plugin.jar")), plugins.resolve("002_it.jar"));
		PrintStream console = new PrintStream(out, true);
		System.setOut(console);
		// stderr is joined too, so a stack trace from a config that can't be read would break the
		// exact checks.
		System.setErr(console);
		server = new Server(plugins.toFile(), "world");
	}

	String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString();
	}

	@Test
	void startWritesTheDefaultConfigAndStopLogs() throws Exception {
		assertEquals("[SpawnTP] Enabling SpawnTP\n", out.toString());
		assertTrue(Files.readString(plugins.resolve("SpawnTP/config.yml")).contains("world: world"));
		out.reset();
		server.stop();
		assertEquals("[SpawnTP] Disabling SpawnTP\n", out.toString());
	}

	@Test
	void setspawnByAnOpIsWhereSpawnAndJoinTeleport() throws Exception {
		// setspawn stores the op's spot from the move line. Bo and Cy are created on first mention
		// and are then teleported there.
		assertEquals("[Op] Spawn set correct!\n", run("op Op", "move Op world 10.5 70 -3 90 0", "cmd Op setspawn"));
		String spot = "teleported to world 10.5 70.0 -3.0 90.0 0.0\n";
		assertEquals("[Bo] " + spot + "[Bo] Teleportation to the spawn in progress...\n[Cy] " + spot, run("cmd Bo spawn", "join Cy"));
		assertTrue(Files.readString(plugins.resolve("SpawnTP/config.yml")).contains("x: 10.5"));
	}

	@Test
	void setspawnNeedsThePermissionOrOp() throws Exception {
		assertEquals("[No] You do not have permission to use this command\n[Pe] Spawn set correct!\n[CONSOLE] Only players can use this command\n",
				run("cmd No setspawn", "perm Pe spawntp.setspawn", "cmd Pe setspawn", "console setspawn"));
	}

	@Test
	void withoutASpawnJoinAndApiPassAndSpawnSaysSo() throws Exception {
		Files.writeString(plugins.resolve("SpawnTP/config.yml"), "");
		// A second server over the same folder loads the plug-in from the emptied config, so no
		// spawn is set.
		server = new Server(plugins.toFile(), "world");
		assertEquals("[Al] Spawn not set\n", run("join Al", "cmd Al spawn"));
		// Called directly so it runs against the new server held in the field.
		apiBuildsTheSpawnFromTheRunningPlugin();
	}

	@Test
	void apiBuildsTheSpawnFromTheRunningPlugin() throws Exception {
		// Loaded through the plug-in's own class loader, since the api class is only in the jar.
		// plugins.get(0) is the only jar in the folder.
		Object api = server.plugins.get(0).getClass().getClassLoader().loadClass("me.ixtenia.it.api").getConstructor().newInstance();
		assertSame(server.plugins.get(0), api.getClass().getField("plugin").get(api));
	}
}
