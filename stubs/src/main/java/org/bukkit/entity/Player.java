// Stand-in for the Bukkit API.
package org.bukkit.entity;

public class Player {
	private final String name;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Prints to standard output with a bracketed name prefix.
	 */
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
