// Stand-in for the Bukkit server API: an online player.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender
{
	String name;
	List<String> permissions;
	Inventory inventory = new Inventory(36, "Inventory");
	Inventory open = inventory;
	public List<String> messages = new ArrayList<String>();

	public Player(String name, List<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	/**
	 * Only the listed names count, with no permission defaults or operator status as in Bukkit.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	public Inventory getInventory() {
		return inventory;
	}

	public void openInventory(Inventory inventory) {
		open = inventory;
		System.out.println("[" + name + "] opens " + inventory.getTitle() + ": " + inventory);
	}

	public Inventory getOpenInventory() {
		return open;
	}
}
