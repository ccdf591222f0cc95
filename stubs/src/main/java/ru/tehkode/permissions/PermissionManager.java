// Stand-in for PermissionsEx's PermissionManager: groups and their prefixes, users and their groups.
package ru.tehkode.permissions;

import java.util.*;

import org.bukkit.entity.Player;

public class PermissionManager {
	final Map<String, Object> permissions;

	public PermissionManager(Map<String, Object> permissions) {
		this.permissions = permissions;
	}

	public PermissionUser getUser(Player player) {
		Map<String, String> prefixes = (Map<String, String>) permissions.getOrDefault("groups", new HashMap<>());
		Map<String, List<String>> users = (Map<String, List<String>>) permissions.getOrDefault("users", new HashMap<>());
		// A player with no entry gets no groups, where PermissionsEx would give the default group.
		return new PermissionUser(users.getOrDefault(player.getName(), new ArrayList<>()).stream()
				.map(group -> new PermissionGroup(group, Objects.toString(prefixes.get(group), "")))
				.toArray(PermissionGroup[]::new));
	}
}
