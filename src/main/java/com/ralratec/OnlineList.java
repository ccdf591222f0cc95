/*
 * Bukkit plugin that answers the who and OnlineList commands and periodically broadcasts a
 * configurable message listing who is online. Server handles and settings live in static fields so
 * the broadcast task and the command handler can share them; onEnable fills them in order, then
 * starts the repeating broadcast. Every message passes through formatMessage, which expands
 * placeholders such as player, staff and rank counts and name lists, converts ampersand colour
 * codes and splits the text into lines. When PermissionsEx is present its groups supply name
 * prefixes and rank filtering; otherwise prefixes are turned off and rank queries yield zero or
 * empty.
 */
package com.ralratec;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionGroup;
import ru.tehkode.permissions.PermissionManager;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class OnlineList extends JavaPlugin {
	
	/**
	 * Static so Timer, which holds no reference to the plugin, can reach the server and settings;
	 * set by initVars.
	 */
	static PluginManager pm;
	static Server server;
	static Configuration conf;
	static PluginDescriptionFile desc;
	static Logger logger;
	/**
	 * Stays null when PermissionsEx is absent; rank lookups check for that and return zero or
	 * empty instead.
	 */
	static PermissionManager permsManager;
	
	/**
	 * Seconds between broadcasts; onEnable multiplies it by 20 server ticks per second, so 90
	 * gives a delay and period of 1800 ticks.
	 */
	static int BROADCAST_PERIOD = 90;
	static String WHO_MESSAGE = "";
	static String WHO_RANK_MESSAGE = "";
	static String BROADCAST_MESSAGE = "";
	static boolean USE_PREFIXES = true;
	static boolean ALLOW_PREFIX_COLOR = true;

	//Get amount of staff players on
	static int getStaffCount(){
		int count = 0;
		for(Player player : server.getOnlinePlayers()){
			if(player.hasPermission("ol.staff"))
				count++;
		}
		return count;
	}
	
	private static int getRankCount(String group) {
		int count = 0;
		// A null group comes from the plain who command, which has no rank argument, so zero is
		// reported.
		if (group == null || permsManager == null) {
			return count;
		}
		// Group names are matched case-insensitively by prefix, so "mod" also counts "moderator".
		group = group.toLowerCase();
		for (Player player : server.getOnlinePlayers()) {
			for (PermissionGroup g : permsManager.getUser(player)
					.getGroups()) {
				if (g.getName().toLowerCase().startsWith(group)) {
					count++;
					// Stop at the first matching group so a player in several matching groups,
					// such as mod and moderator, is counted once.
					break;
				}
			}
		}
		return count;
	}
	
	static String getPlayers() {
		String result = "";
		for (Player player : server.getOnlinePlayers()) {
				result += ", " + getPrefix(player) + player.getDisplayName();
		}
		if (result.equals("")) {
			return "There are no players online.";
		}
		// Drop the leading separator: players A and B build ", A, B", which is returned as "A, B".
		return result.substring(2);
	}
	
	private static CharSequence getPlayersOfRank(String group) {
		if (group == null || permsManager == null) {
			return "";
		}
		group = group.toLowerCase();
		String result = "";
		for (Player player : server.getOnlinePlayers()) {
			for (PermissionGroup g : permsManager.getUser(player)
					.getGroups()) {
				if (g.getName().toLowerCase().startsWith(group)) {
					result += ", " + player.getDisplayName();
					break;
				}
			}

		}
		if (result.equals("")) {
			return "There are no players online.";
		}
		return result.substring(2);
	}
	
	static String getStaff() {
		String result = "";
		for (Player player : server.getOnlinePlayers()) {
			if (player.hasPermission("ol.staff")) {
				result += ", " + getPrefix(player) + player.getDisplayName();
			}
		}
		if (result.equals("")) {
			return "There are no staff members online.";
		}
		return result.substring(2);
	}
	
	public static String[] formatMessage(String message, String group) {
		message = message.replace("<playercount>",
				String.valueOf(server.getOnlinePlayers().length));
		message = message
				.replace("<staffcount>", String.valueOf(getStaffCount()));
		message = message.replace("<rankcount>",
				String.valueOf(getRankCount(group)));
		message = message.replace("<players>", getPlayers());
		message = message.replace("<rank>", getPlayersOfRank(group));
		message = message.replace("<staff>", getStaff());
		message = message.replace("<maxplayers>",
				String.valueOf(server.getMaxPlayers()));
		// Runs after names are inserted, so a code such as &a inside a display name also becomes
		// §a.
		message = message.replaceAll("&([0-9a-fk-or])", "§$1");
		// Each <break> marker starts a new chat line; a message without one yields a
		// single-element array.
		return message.split("<break>");
	}
	
	public void onDisable() {
		// Stops the repeating broadcast, so that a reload, which enables the plugin again, does
		// not leave two timers running.
		server.getScheduler().cancelTasks(this);
	}

	public void onEnable() {
		// initVars must run first because the other two read conf, pm and logger; initConfig
		// precedes initPermissions so a missing permissions plugin can still force USE_PREFIXES
		// off after the config value is loaded.
		initVars();
		initConfig();
		initPermissions();
		
		//Schedule timer
		server.getScheduler().scheduleSyncRepeatingTask(this,
				new Timer(), BROADCAST_PERIOD * 20, BROADCAST_PERIOD * 20);
	}

	public void onLoad() {
		// Copy bundled default values into config.yml and write it out so that missing keys are
		// filled before initConfig reads them.
		getConfig().options().copyDefaults(true);
		saveConfig();
		reloadConfig();
	}

	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		if (command.getName().equals("OnlineList")) {
			if (args.length == 0) {
				sender.sendMessage(ChatColor.DARK_BLUE + "By mossy_falcon.");
			}

			if (args.length == 1) {
				if (args[0].equals("reload") || args[0].equals("-reload")) {
					if (sender.hasPermission("ol.reload")) {
						logger.info(desc.getName() + " reloading.");
						// Reload the file, then cycle the plugin: onDisable cancels the old timer
						// and onEnable rereads every setting and schedules again with the new
						// period.
						reloadConfig();
						pm.disablePlugin(this);
						pm.enablePlugin(this);
						return true;
					}
					sender.sendMessage("You don't have permission to do that! :[");
				}
			}
		}
		if (command.getName().equals("who")) {
			if (args.length == 0) {
				String msg[] = formatMessage(WHO_MESSAGE, null);
				for (int i = 0; i < msg.length; i++) {
					sender.sendMessage(msg[i]);
				}
				return true;
			}
			if (args.length == 1) {
				String rank = args[0];
				// The argument is matched as a case-insensitive group-name prefix.
				String msg[] = formatMessage(WHO_RANK_MESSAGE, rank);
				if (msg.length != 0) {
					for (int i = 0; i < msg.length; i++) {
						sender.sendMessage(msg[i]);
					}
					return true;
				}
				sender.sendMessage(ChatColor.AQUA
						+ "There is no players of that rank online.");
				return true;
			}
		}
		return false;
	}
	
	void initVars(){
		//Initialize server, and other vars.
		server = getServer();
		pm = server.getPluginManager();
		conf = getConfig();
		desc = getDescription();
		logger = server.getLogger();
	}
	
	void initPermissions() {
		Plugin plugin = pm.getPlugin("PermissionsEx");
		// instanceof is also false for a null plugin, which covers PermissionsEx not being
		// installed.
		if (plugin instanceof PermissionsEx) {
			permsManager = PermissionsEx.getPermissionManager();
			logger.info("Found and will use plugin: ["
					+ plugin.getDescription().getFullName() + "]");
		} else if (USE_PREFIXES) {
			logger.warning("No compatible permissions plugin detected. Prefixes are disabled.");
			USE_PREFIXES = false;
		}
	}

	static String getPrefix(Player player) {
		if (USE_PREFIXES) {
			PermissionGroup[] groups = permsManager.getUser(player)
					.getGroups();
			if (groups == null) {
				return "";
			}
			if (groups.length == 0) {
				return "";
			}
			// Only the first group's prefix is used; its colour codes are translated, or removed
			// when ALLOW_PREFIX_COLOR is false, so "&c[Mod]" becomes "§c[Mod]" or "[Mod]".
			return groups[0].getPrefix().replaceAll("&([0-9a-fk-or])", ALLOW_PREFIX_COLOR ? "§$1" : "");
		} else {
			return "";
		}

	}
	
	void initConfig() {
		// Initialize all vars in config!
		WHO_MESSAGE = conf.getString("WHO_MESSAGE");
		WHO_RANK_MESSAGE = conf.getString("WHO_RANK_MESSAGE");
		BROADCAST_PERIOD = conf.getInt("BROADCAST_PERIOD");
		BROADCAST_MESSAGE = conf.getString("BROADCAST_MESSAGE");
		USE_PREFIXES = conf.getBoolean("USE_PREFIXES");
		ALLOW_PREFIX_COLOR = conf.getBoolean("ALLOW_PREFIX_COLOR");
	}
}
