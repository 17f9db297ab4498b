/*
 * Plugin entry point: on enable it binds the giveaway command, saves default config values to disk
 * and registers the listener that guards preview windows.
 */
package prirario.dev;

import org.bukkit.plugin.java.JavaPlugin;

public class giveAway extends JavaPlugin
{
	public void onEnable()
	{
		registerCommands();
		registerConfig();
		getServer().getPluginManager().registerEvents(new inventoryListener(this), this);
	}

	public void registerCommands() {
		getCommand("giveaway").setExecutor(new giveAwayCommand(this));
	}

	public void registerConfig()
	{
		getConfig().options().copyDefaults(true);
		saveConfig();
	}

}
