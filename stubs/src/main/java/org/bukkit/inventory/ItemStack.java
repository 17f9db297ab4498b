// Stand-in for the Bukkit server API: a stack of items of one kind.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack
{
	Material type;
	int amount;
	short durability;
	ItemMeta meta;

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	/**
	 * Null unless set, whereas Bukkit builds meta for the type and returns a copy.
	 */
	public ItemMeta getItemMeta() {
		return meta;
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta;
	}

	boolean isSimilar(ItemStack other) {
		return type == other.type && durability == other.durability && (meta == null ? other.meta == null : meta.equals(other.meta));
	}

	public String toString() {
		return type + " x" + amount;
	}
}
