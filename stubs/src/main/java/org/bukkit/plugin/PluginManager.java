// Stand-in for Bukkit's PluginManager.
package org.bukkit.plugin;

import java.util.*;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	public final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void enablePlugin(Plugin plugin) {
		// Re-enables an enabled plugin, which Bukkit skips.
		plugin.onEnable();
	}

	public void disablePlugin(Plugin plugin) {
		plugin.onDisable();
	}
}
