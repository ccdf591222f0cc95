// Stand-in for Bukkit's CommandSender: the console or a player; only operators hold undeclared permissions.
package org.bukkit.command;

public class CommandSender {
	final String name;
	final boolean op;

	public CommandSender(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	/**
	 * This stub ignores the permission name.
	 */
	public boolean hasPermission(String permission) {
		return op;
	}
}
