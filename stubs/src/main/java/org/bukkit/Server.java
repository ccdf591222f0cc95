// Stand-in for the Minecraft server; main, the start in README.md, loads the plugins on the class path.
package org.bukkit;

import java.io.*;
import java.net.URL;
import java.util.*;
import java.util.logging.Logger;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final Map<String, Player> players = new LinkedHashMap<>();
	final PluginManager pluginManager = new PluginManager();
	final BukkitScheduler scheduler = new BukkitScheduler();

	public Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	public int getMaxPlayers() {
		// A fixed 20, where Bukkit reads the limit from the server settings.
		return 20;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}

	void loadPlugins() throws Exception {
		for (URL file : Collections.list(getClass().getClassLoader().getResources("plugin.yml"))) {
			PluginDescriptionFile description = new PluginDescriptionFile(new Yaml().load(file.openStream()));
			JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.yaml.get("main")).newInstance();
			plugin.server = this;
			plugin.description = description;
			pluginManager.plugins.put(description.getName(), plugin);
		}
		pluginManager.plugins.values().forEach(JavaPlugin::onLoad);
		pluginManager.plugins.values().forEach(pluginManager::enablePlugin);
	}

	void dispatchCommand(String line) {
		String[] words = line.trim().split("\\s+");
		CommandSender sender = words[0].equals("console") ? new CommandSender("console", true) : players.get(words[0]);
		for (JavaPlugin plugin : pluginManager.plugins.values()) {
			for (Object name : ((Map<?, ?>) plugin.getDescription().yaml.getOrDefault("commands", new HashMap<>())).keySet()) {
				// Only names declared under commands match, not aliases; a line with no match is
				// dropped silently and onCommand's result is ignored, where Bukkit reports an
				// unknown command or may print the usage.
				if (sender != null && words.length > 1 && words[1].equalsIgnoreCase((String) name)) {
					plugin.onCommand(sender, new Command((String) name), words[1], Arrays.copyOfRange(words, 2, words.length));
					return;
				}
			}
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		for (String arg : args) {
			Player player = new Player(arg.replace(":op", ""), arg.endsWith(":op"));
			server.players.put(player.getName(), player);
		}
		server.loadPlugins();
		new BufferedReader(new InputStreamReader(System.in)).lines()
				.forEach(line -> server.scheduler.run(() -> server.dispatchCommand(line)));
		server.scheduler.run(() -> server.pluginManager.plugins.values().forEach(server.pluginManager::disablePlugin));
		server.scheduler.thread.shutdownNow();
	}
}
