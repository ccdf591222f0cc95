// Stand-in for PermissionsEx's PermissionUser.
package ru.tehkode.permissions;

public class PermissionUser {
	final PermissionGroup[] groups;

	PermissionUser(PermissionGroup[] groups) {
		this.groups = groups;
	}

	public PermissionGroup[] getGroups() {
		return groups;
	}
}
