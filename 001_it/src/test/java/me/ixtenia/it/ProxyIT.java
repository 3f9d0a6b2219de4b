/*
 * Runs the built plug-in jar inside a BungeeCord proxy and checks the exact text it prints. start
 * copies the jar named by the plugin.jar property into a temporary plugins folder and captures
 * System.out before the proxy is built, so even the enable output is caught. The proxy, the buffer
 * and the config file are shared by every test. run clears the buffer, feeds console lines and
 * returns only what they printed. set edits one key in the YAML file and reloads, so each setting
 * change takes effect before the next console line.
 */
package me.ixtenia.it;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.config.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** The packaged plug-in in the stand-in proxy, driven by console lines; each test starts from the default config. */
class ProxyIT {

	@TempDir
	static Path plugins;
	static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	static BungeeCord proxy;
	static File config;

	@BeforeAll
	static void start() throws IOException {
		Files.copy(Path.of(System.getProperty("plugin.jar")), plugins.resolve("001_it.jar"));
		System.setOut(new PrintStream(out, true));
		// hub, hub2 and survival become the backend servers, and the constructor loads and enables
		// the jar at once.
		proxy = new BungeeCord(plugins.toFile(), "hub", "hub2", "survival");
		config = plugins.resolve("HubConnector/config.yml").toFile();
	}

	@BeforeEach
	void defaults() {
		config.delete();
		run("console hubconnector reload config");
	}

	static String run(String... lines) {
		// Reset first so the result holds only these lines' output. Scheduled tasks can still
		// print into the same buffer later, which the captcha timeout test relies on.
		out.reset();
		for (String line : lines) {
			proxy.console(line);
		}
		return out.toString();
	}

	/**
	 * Loads the whole file, sets one key (a dotted key such as captcha.enable goes into its
	 * section), saves, then reloads.
	 */
	static void set(String key, Object value) throws IOException {
		ConfigurationProvider yaml = ConfigurationProvider.getProvider(YamlConfiguration.class);
		Configuration c = yaml.load(config);
		c.set(key, value);
		yaml.save(c, config);
		run("console hubconnector reload config");
	}

	@Test
	void hubMovesToTheHubOnce() throws IOException {
		assertEquals("[Ha] Sending you to the hub...\n[Ha] moved to hub\n", run("join Ha survival", "chat Ha /hub"));
		assertEquals("[Ha] You are already in the hub!\n", run("chat Ha /lobby", "console hub"));
		set("Title", true);
		assertEquals("[Ha] title: Hub / subtitle: You are already in the hub!\n", run("chat Ha /hub"));
		assertEquals("[Hb] title: Hub / subtitle: Sending you to the hub...\n[Hb] moved to hub\n", run("join Hb survival", "chat Hb /hub"));
	}

	@Test
	void multiHubMovesBetweenTheListedHubs() throws IOException {
		set("MultiHub", true);
		set("Servers", List.of("hub", "hub2"));
		run("join Hc hub");
		String moves = "";
		// Forty tries so that both listed hubs are expected to show up. "moved to hub\n" is
		// matched with its newline so that a move to hub2 doesn't count as one to hub.
		for (int i = 0; i < 40; i++) {
			moves += run("chat Hc /hub");
		}
		assertTrue(moves.contains("[Hc] moved to hub2") && moves.contains("[Hc] moved to hub\n") && !moves.contains("survival") && !moves.contains("Sending"), moves);
	}

	@Test
	void pingOfSelfOfAnotherOfAnOfflineNameAndTurnedOff() throws IOException {
		// A ping line sets the value getPing returns, so 12 and 34 come back exactly.
		run("join Pa hub", "join Pb survival", "ping Pa 12", "ping Pb 34");
		assertEquals("[Pa] Your Ping is 12 ms\n[Pa] The Ping of the player Pb is: 34ms\n[Pa] That player is not online.\n",
				run("chat Pa /ping", "chat Pa /ping Pb", "chat Pa /ping Nobody"));
		set("Ping", false);
		assertEquals("[Pa] The ping command is turned off.\n[CONSOLE] The ping command is turned off.\n", run("chat Pa /ping", "console ping"));
	}

	@Test
	void highPingKicksFromLevelPingUp() throws IOException {
		set("HighPingKick", true);
		set("LevelPing", 100);
		run("join Pd hub", "ping Pd 99", "join Pe hub", "ping Pe 100");
		// Pd at 99 stays, while Pe at exactly 100 is kicked, so the limit counts from LevelPing
		// itself. Pd's "/ping a b" is expected to print nothing.
		assertEquals("[Pe] The Ping of the player Pd is: 99ms\n[Pe] kicked: Your ping is too high.\n",
				run("chat Pe /ping Pd", "chat Pd /ping a b", "chat Pe /ping a b"));
	}

	@Test
	void findNamesTheServer() {
		run("join Fa hub", "join Fb survival");
		assertEquals("[Fa] The player Fb is on: survival\n[Fa] The player Fa is on: hub\n[Fa] That player is not online.\n[Fa] Usage: /find <player>\n",
				run("chat Fa /find Fb", "chat Fa /find Fa", "chat Fa /find Nobody", "chat Fa /find"));
	}

	@Test
	void reloadReadsTheEditedFileAndNamesSyntaxErrors() throws IOException {
		set("Server", "survival");
		assertEquals("[Ra] Sending you to the hub...\n[Ra] moved to survival\n", run("join Ra hub", "chat Ra /hub"));
		assertTrue(run("console hubconnector reload config").endsWith("Reloading config.yml files...\n[CONSOLE] Running under version: 1.0 (stand-in)\n"));
		String link = " -Ask the developer for more information CLICK HERE <hover SHOW_TEXT> <click OPEN_URL https://www.plugin-docs.example/";
		// Ra lacks hubconnector.reload at first, so the proxy answers with the no_permission key
		// itself, because getTranslation returns keys unchanged.
		String shown = run("console hubconnector", "console hubconnector foo config", "chat Ra /hubconnector reload all",
				"perm Ra hubconnector.reload", "chat Ra /hubconnector reload foo");
		assertTrue(shown.startsWith("[CONSOLE] Syntax error: 0002#1" + link), shown);
		assertTrue(shown.contains("[CONSOLE] Syntax error: 0003#2" + link), shown);
		assertTrue(shown.contains("[Ra] no_permission\n[Ra] Syntax error: 0003#1" + link), shown);
	}

	@Test
	void captchaRightCodeRoutesToTheHubWithoutReachingChat() throws IOException {
		set("captcha.enable", true);
		String shown = run("join Ca survival");
		// The code is six digits, read back out of the prompt so the test can type it.
		Matcher code = Pattern.compile("\\[Ca\\] Type this code in chat: (\\d{6})\n\\[Ca\\] You have 30 seconds.\n").matcher(shown);
		assertTrue(code.matches(), shown);
		assertEquals("[Ca] Correct code.\n[Ca] Sending you to the hub...\n[Ca] moved to hub\n", run("chat Ca " + code.group(1)));
		// Once the code is passed, plain chat reaches the backend Ca was moved to.
		assertEquals("[hub] <Ca> hello\n", run("chat Ca hello"));
		// A player with captcha.bypass gets no prompt at all.
		assertEquals("", run("perm Cb captcha.bypass", "join Cb survival"));
	}

	@Test
	void captchaKicksOnAWrongCodeAndOnSilence() throws Exception {
		set("captcha.enable", true);
		set("captcha.time-kick", 1);
		run("join Cc survival");
		assertEquals("[Cc] kicked: Wrong code.\n", run("chat Cc nope"));
		run("join Cd survival");
		// With time-kick 1, a 1.5 s sleep lets the timer thread kick Cd after run has returned, so
		// the text is read straight from out.
		Thread.sleep(1500);
		assertTrue(out.toString().endsWith("[Cd] kicked: You did not type the code in time.\n"), out.toString());
	}
}
