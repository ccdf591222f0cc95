// Stand-in for PermissionsEx's PermissionGroup.
package ru.tehkode.permissions;

public class PermissionGroup {
	final String name;
	final String prefix;

	PermissionGroup(String name, String prefix) {
		this.name = name;
		this.prefix = prefix;
	}

	public String getName() {
		return name;
	}

	public String getPrefix() {
		return prefix;
	}
}
