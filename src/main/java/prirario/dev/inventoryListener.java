/*
 * Stops players from taking items out of the giveaway preview window by cancelling every click in
 * an inventory with that exact title and sending a configured warning.
 */
package prirario.dev;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class inventoryListener implements Listener
{
	giveAway plugin;
	public inventoryListener(giveAway passedPlugin) {
		this.plugin = passedPlugin;
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event)
	{
		Inventory inv = event.getInventory();
		// Matches on the exact title string set by the command, so the two must change together.
		if (!inv.getTitle().equals("Giveaway Preview"))
		{
			return;
		}
		else
		{
			final Player player = (Player) event.getWhoClicked();

			// Cancelling the event stops the click from moving the display item.
			event.setCancelled(true);
			String tryToTakeError = ChatColor.translateAlternateColorCodes('&',(plugin.getConfig().getString("tryToTakeFromViewError")));
			player.sendMessage(tryToTakeError);

		}

	}

}
