// Stand-in for Bukkit's JavaPlugin: its settings are in plugins/NAME/config.yml.
package org.bukkit.plugin.java;

import java.io.*;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.Configuration;
import org.bukkit.plugin.*;
import org.yaml.snakeyaml.*;

public abstract class JavaPlugin implements Plugin {
	public Server server;
	public PluginDescriptionFile description;
	Configuration config;

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return new File("plugins", description.getName());
	}

	public Configuration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = new Configuration(new File(getDataFolder(), "config.yml"), getClass().getResourceAsStream("/config.yml"));
	}

	public void saveConfig() {
		if (getConfig().copyDefaults) {
			config.defaults.forEach(config.values::putIfAbsent);
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		getDataFolder().mkdirs();
		try (Writer writer = new FileWriter(new File(getDataFolder(), "config.yml"))) {
			new Yaml(options).dump(config.values, writer);
		} catch (IOException e) {
			// Throws on a write failure, where Bukkit logs it and carries on.
			throw new UncheckedIOException(e);
		}
	}

	public void onLoad() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
