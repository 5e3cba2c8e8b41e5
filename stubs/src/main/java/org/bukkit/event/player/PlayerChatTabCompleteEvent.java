// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.entity.Player;

public class PlayerChatTabCompleteEvent {
	private final Player player;
	private final String message;
	private final Collection<String> completions = new ArrayList<String>();

	/**
	 * Unlike Bukkit's constructor, takes no completions collection and does not reject a null
	 * message.
	 */
	public PlayerChatTabCompleteEvent(Player player, String message) {
		this.player = player;
		this.message = message;
	}

	public Player getPlayer() {
		return player;
	}

	public String getChatMessage() {
		return message;
	}

	public String getLastToken() {
		return message.substring(message.lastIndexOf(' ') + 1);
	}

	public Collection<String> getTabCompletions() {
		return completions;
	}
}
