/*
 * Turns chat lines that start with "@" into private messages between online players. The async
 * chat handler splits off the name and the text, cancels the public line, and schedules a task
 * that finds the recipient and sends both players a gray line. Tab completion offers "@name"
 * tokens for online players whose names match the typed prefix.
 */
package net.ixvevex.privatemessage;

import java.util.Collection;
import java.util.HashSet;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChatTabCompleteEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class PrivateMessage extends JavaPlugin implements Listener {
	@Override
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
	}

	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = false)
	public void onChat(AsyncPlayerChatEvent e) {
		String message = e.getMessage();
		if (message.startsWith("@")) {
			// With a limit of 2, "@Bob hi there" gives ["@Bob", "hi there"]. A bare "@Bob" gives
			// one element, so msg stays null and the task prints usage.
			String[] split = message.split(" ", 2);
			String recipient = split[0].substring(1);
			String msg = null;
			if (split.length > 1)
				msg = split[1];
			// The chat event can fire off the main thread, so player lookup and sending are handed
			// to a task that runTask runs on the server thread.
			new PrivateMessageTask(e.getPlayer(), recipient, msg).runTask(this);
			e.setCancelled(true);
			e.setMessage("");
			e.setFormat("");
		}
	}
	
	@EventHandler
	public void onTabComplete(PlayerChatTabCompleteEvent e) {
		// Completions are added to the event's own collection only when the whole line is a
		// private message and the word being completed is the "@name" token.
		if(e.getChatMessage().startsWith("@") && e.getLastToken().startsWith("@")) {
			Collection<String> completions = e.getTabCompletions();
			for(String s : getPlayersExclusive(e.getLastToken().substring(1), e.getPlayer()))
				completions.add("@" + s);
		}
	}

	private class PrivateMessageTask extends BukkitRunnable {
		private final Player sender;
		private final String recipient;
		private final String message;

		public PrivateMessageTask(Player sender, String recipient, String msg) {
			this.sender = sender;
			this.recipient = recipient;
			this.message = msg;
		}

		@Override
		public void run() {
			// "@ hi" gets here with an empty recipient, because split[0] is just "@".
			if (message != null && message.length() > 0 && recipient.length() > 0) {
				Player recipientPlayer = getPlayerExclusive(recipient, sender);
				// getPlayerExclusive can still return the sender, when the exact match is the
				// sender and no other name has the prefix, so this check turns that into "no
				// match".
				if (recipientPlayer != null
						&& !sender.equals(recipientPlayer)) {
					sender.sendMessage(ChatColor.GRAY + "(To "
							+ recipientPlayer.getName() + ChatColor.GRAY
							+ ") " + message);
					recipientPlayer.sendMessage(ChatColor.GRAY + "(From "
							+ sender.getName() + ChatColor.GRAY + ") "
							+ message);
					// The count includes the chosen player, so a second prefix match triggers the
					// warning.
					if (getPlayersExclusive(recipient, sender).size() > 1) {
						sender.sendMessage(ChatColor.RED
								+ "There are other players whose names start with query \""
								+ recipient
								+ "\", selected closest one to query.");
					}
				} else {
					sender.sendMessage(ChatColor.RED
							+ "No players matched query \"" + recipient + "\"");
				}
			} else {
				sender.sendMessage(ChatColor.RED + "Usage: @<name> <message>");
			}
		}
	}

	// Exact name match first, otherwise the online player with the shortest name starting with the query
	private Player getPlayerExclusive(String name, Player exclude) {
		Player found = getServer().getPlayerExact(name);
		if (found != null && !found.equals(exclude))
			return found;
		name = name.toLowerCase();
		int lowestDelta = Integer.MAX_VALUE;
		for (Player player : getServer().getOnlinePlayers()) {
			if (player != exclude
					&& player.getName().toLowerCase().startsWith(name)) {
				// For query "al", "Alex" gives 2 and "Al" gives 0. Strict less-than keeps the
				// first player found on ties, and 0 ends the search at once.
				int delta = player.getName().length() - name.length();
				if (delta < lowestDelta) {
					found = player;
					lowestDelta = delta;
				}
				if (delta == 0)
					return found;
			}
		}
		return found;
	}
	
	private Collection<String> getPlayersExclusive(String name, Player exclude) {
		// A set, because only the size and the names are used.
		Collection<String> players = new HashSet<String>();
		name = name.toLowerCase();
		for(Player player : getServer().getOnlinePlayers()) {
			if(!exclude.equals(player) && player.getName().toLowerCase().startsWith(name))
				players.add(player.getName());
		}
		return players;
	}
}
