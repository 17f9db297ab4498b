// Stand-in for the Bukkit server API: an inventory of numbered slots, slot 0 being a player's hand.
package org.bukkit.inventory;

import java.util.Iterator;
import java.util.TreeMap;

import org.bukkit.Material;

public class Inventory
{
	int size;
	String title;
	TreeMap<Integer, ItemStack> slots = new TreeMap<Integer, ItemStack>();

	public Inventory(int size, String title) {
		this.size = size;
		this.title = title;
	}

	public int getSize() {
		return size;
	}

	public String getTitle() {
		return title;
	}

	public void setItem(int slot, ItemStack item) {
		slots.put(slot, item);
	}

	public ItemStack getItemInHand() {
		return slots.containsKey(0) ? slots.get(0) : new ItemStack(Material.AIR, 0);
	}

	/**
	 * Puts the whole stack in the first free slot, with none of the merging or stack limits of
	 * Bukkit's addItem.
	 */
	public void addItem(ItemStack item) {
		int slot = 0;
		while (slots.containsKey(slot)) {
			slot++;
		}
		slots.put(slot, item);
	}

	public void removeItem(ItemStack item) {
		int left = item.getAmount();
		for (Iterator<ItemStack> it = slots.values().iterator(); it.hasNext() && left > 0; ) {
			ItemStack stack = it.next();
			if (stack.isSimilar(item)) {
				int taken = Math.min(left, stack.amount);
				stack.amount -= taken;
				left -= taken;
				if (stack.amount == 0) {
					it.remove();
				}
			}
		}
	}

	public String toString() {
		return slots.toString();
	}
}
