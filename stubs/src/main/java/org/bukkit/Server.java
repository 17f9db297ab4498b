// Stand-in for the Bukkit server API: the online players, the clock, the plug-in and its listeners.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	Map<String, Player> players = new LinkedHashMap<String, Player>();
	List<Listener> listeners = new ArrayList<Listener>();
	Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
	long now;
	JavaPlugin plugin;

	public Server() {
		Bukkit.server = this;
	}

	public JavaPlugin enable(ClassLoader loader, File pluginsFolder) throws Exception {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.init(loader, new File(pluginsFolder, (String) description.get("name")), (Map<String, Object>) description.get("commands"));
		plugin.onEnable();
		return plugin;
	}

	public Player join(String name, String... permissions) {
		Player player = new Player(name, Arrays.asList(permissions));
		players.put(name, player);
		return player;
	}

	public void quit(String name) {
		players.remove(name);
	}

	/**
	 * Lookup here is case-sensitive, unlike Bukkit's getPlayerExact, which ignores case.
	 */
	public Player getPlayerExact(String name) {
		return players.get(name);
	}

	public void dispatchCommand(Player sender, String commandLine) {
		String[] words = commandLine.split(" ");
		Command command = plugin.getCommand(words[0]);
		// An unknown command throws here; Bukkit's dispatchCommand tells the sender and returns
		// false.
		if (command == null) {
			throw new IllegalArgumentException("Unknown command: /" + words[0]);
		}
		command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	/**
	 * Handlers run in registration order with no priorities, unlike Bukkit, which orders them by
	 * EventPriority.
	 */
	public void callEvent(Object event) throws Exception {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}

	public Server getScheduler() {
		return this;
	}

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.put(task, now + delay);
	}

	public void tick(long ticks) {
		for (long end = now + ticks; now < end; ) {
			now++;
			for (Map.Entry<Runnable, Long> task : new ArrayList<Map.Entry<Runnable, Long>>(tasks.entrySet())) {
				if (task.getValue() <= now) {
					tasks.remove(task.getKey());
					task.getKey().run();
				}
			}
		}
	}
}
