// Stand-in for the Bukkit API's server: it loads the plug-in and fires chat and tab events from console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChatTabCompleteEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final List<Player> players = new ArrayList<Player>();
	private final List<Listener> listeners = new ArrayList<Listener>();

	/**
	 * Returns the server itself, whereas Bukkit's getPluginManager returns a separate
	 * PluginManager.
	 */
	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public Collection<Player> getOnlinePlayers() {
		return players;
	}

	public Player getPlayerExact(String name) {
		for (Player player : players) {
			if (player.getName().equalsIgnoreCase(name))
				return player;
		}
		return null;
	}

	/**
	 * Calls every annotated handler whose parameter fits, ignoring priority and ignoreCancelled,
	 * unlike Bukkit, which orders handlers by priority and skips cancelled events for
	 * ignoreCancelled ones.
	 */
	public void callEvent(Object event) throws Exception {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class)
						&& method.getParameterTypes()[0].isInstance(event))
					method.invoke(listener, event);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		for (String name : args)
			server.players.add(new Player(name));
		Properties description = new Properties();
		description.load(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getProperty("main")).getDeclaredConstructor().newInstance();
		plugin.setServer(server);
		plugin.onEnable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] split = line.split(" ", 2);
			Player player = server.getPlayerExact(split[0]);
			String text = split[1];
			if (text.endsWith("\t")) {
				PlayerChatTabCompleteEvent tab = new PlayerChatTabCompleteEvent(player, text.substring(0, text.length() - 1));
				server.callEvent(tab);
				System.out.println(tab.getTabCompletions());
				continue;
			}
			AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, text);
			server.callEvent(chat);
			if (!chat.isCancelled())
				System.out.println(String.format(chat.getFormat(), player.getName(), chat.getMessage()));
		}
	}
}
