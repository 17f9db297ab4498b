// Stand-in for the Bukkit server API: a plug-in, made by the server from its plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin
{
	ClassLoader loader;
	File dataFolder;
	Map<String, Command> commands = new HashMap<String, Command>();
	FileConfiguration config;

	public void init(ClassLoader loader, File dataFolder, Map<String, Object> commands) {
		this.loader = loader;
		this.dataFolder = dataFolder;
		for (String name : commands.keySet()) {
			this.commands.put(name, new Command());
		}
	}

	public void onEnable() {
	}

	/**
	 * Matches the exact name only; Bukkit lowercases it and also finds aliases from plugin.yml.
	 */
	public Command getCommand(String name) {
		return commands.get(name);
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration(loader.getResourceAsStream("config.yml"), new File(dataFolder, "config.yml"));
		}
		return config;
	}

	public void saveConfig() {
		getConfig().save();
	}
}
