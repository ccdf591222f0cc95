/*
 * Runs OnlineList end to end on the stub server: start writes PermissionsEx's permissions.yml and
 * the plugin's config.yml, swaps System.in and System.out, and calls Server.main, which loads the
 * plugins, runs each typed line as a command and returns when input ends; each test compares the
 * chat printed to System.out with the expected text.
 */
package com.ralratec;

import static org.junit.Assert.assertEquals;

import java.io.*;
import java.nio.file.*;
import java.util.concurrent.locks.LockSupport;

import org.bukkit.Server;
import org.junit.Test;
import org.yaml.snakeyaml.Yaml;

public class OnlineListTest {
	/**
	 * Relative like JavaPlugin.getDataFolder, so the test and the plugin resolve to the same file.
	 */
	static final Path CONFIG = Paths.get("plugins/OnlineList/config.yml");

	// Starts the server in target/ with alice (an operator), bob and carol; returns what the input gets.
	// Each '|' in it waits 1.5 s, then deletes config.yml.
	static String start(String config, String input) throws Exception {
		new File("plugins/PermissionsEx").mkdirs();
		new File("plugins/OnlineList").mkdirs();
		// Moderator has no prefix, so the stub PermissionManager gives it an empty one; carol has
		// no groups.
		Files.write(Paths.get("plugins/PermissionsEx/permissions.yml"),
				"groups: {Admin: '&c[A] ', Mod: '&2'}\nusers: {alice: [Admin], bob: [Mod, Moderator]}".getBytes());
		Files.write(CONFIG, config.getBytes());
		OnlineList.permsManager = null; // as in a new JVM
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		System.setOut(new PrintStream(sent, true, "UTF-8"));
		System.setIn(new InputStream() {
			int typed;

			public int read() throws IOException {
				if (typed < input.length() && input.charAt(typed) == '|') {
					typed++;
					LockSupport.parkNanos(1_500_000_000L);
					Files.deleteIfExists(CONFIG);
				}
				return typed < input.length() ? input.charAt(typed++) : -1;
			}

			// A byte at a time, so that each line runs before the next is typed.
			public int read(byte[] bytes, int offset, int length) throws IOException {
				return super.read(bytes, offset, 1);
			}
		});
		// Players join in this order, which is the order of the Online list.
		Server.main(new String[] {"alice:op", "bob", "carol"});
		return sent.toString("UTF-8");
	}

	@Test
	public void startWritesEverySetting() throws Exception {
		start("", "");
		assertEquals((Object) new Yaml().load(OnlineList.class.getResourceAsStream("/config.yml")),
				new Yaml().load(Files.newInputStream(CONFIG)));
	}

	@Test
	public void who() throws Exception {
		// 3/20 counts three players against the stub's fixed maximum; §c and §2 are the Admin and
		// Mod prefixes with & turned to §.
		assertEquals("[bob] §6Online (3/20): §f§c[A] alice, §2bob, carol\n[bob] §6Staff (1): §f§c[A] alice\n",
				start("", "bob who\n"));
	}

	@Test
	public void whoRankListsEachPlayerOnceWithOrWithoutPrefixes() throws Exception {
		String bob = "[carol] §6Rank (1): §fbob\n";
		assertEquals(bob, start("", "carol who MOD\n"));
		assertEquals(bob, start("USE_PREFIXES: false", "carol who MOD\n"));
		OnlineList.permsManager = null; // PermissionsEx absent
		assertEquals("0", OnlineList.formatMessage("<rankcount><rank>", "mod")[0]);
	}

	@Test
	public void creditLine() throws Exception {
		assertEquals("[carol] §1By mossy_falcon.\n", start("", "carol onlinelist\n"));
	}

	@Test
	public void reloadNeedsPermissionAndRereadsConfig() throws Exception {
		// bob is refused as he is not an operator; the config is deleted before alice's reload, so
		// her rank list no longer uses the old message.
		assertEquals("[bob] You don't have permission to do that! :[\n[alice] §6Rank (1): §fbob\n",
				start("WHO_RANK_MESSAGE: old", "bob OnlineList reload\n|alice OnlineList -reload\nalice who mod\n"));
	}

	@Test
	public void broadcastEveryPeriodUntilDisabled() throws Exception {
		assertEquals("[alice] hi 3\n[bob] hi 3\n[carol] hi 3\n",
				start("BROADCAST_PERIOD: 1\nBROADCAST_MESSAGE: hi <playercount>", "|console OnlineList reload\n|"));
	}
}
