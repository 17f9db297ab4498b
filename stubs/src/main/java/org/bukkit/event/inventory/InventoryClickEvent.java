// Stand-in for the Bukkit server API: a player clicks in an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent
{
	Player whoClicked;
	Inventory inventory;
	boolean cancelled;

	public InventoryClickEvent(Player whoClicked, Inventory inventory) {
		this.whoClicked = whoClicked;
		this.inventory = inventory;
	}

	/**
	 * Gives the inventory as passed; Bukkit gives the view's top inventory.
	 */
	public Inventory getInventory() {
		return inventory;
	}

	public Player getWhoClicked() {
		return whoClicked;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
