// Stand-in for the Bukkit API.
package org.bukkit;

public class ChatColor {
	public static final String GRAY = "\u00a77";
	public static final String RED = "\u00a7c";
}
