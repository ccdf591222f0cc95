// Stand-in for the PermissionsEx plugin, which reads plugins/PermissionsEx/permissions.yml.
package ru.tehkode.permissions.bukkit;

import java.io.File;

import org.bukkit.configuration.Configuration;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionManager;

public class PermissionsEx extends JavaPlugin {
	static PermissionManager permissionManager;

	public static PermissionManager getPermissionManager() {
		return permissionManager;
	}

	public void onLoad() {
		permissionManager = new PermissionManager(Configuration.load(new File(getDataFolder(), "permissions.yml")));
	}
}
