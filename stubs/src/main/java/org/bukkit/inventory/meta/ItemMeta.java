// Stand-in for the Bukkit server API: an item's name, lore and the like, none of which the plug-in reads.
package org.bukkit.inventory.meta;

public class ItemMeta
{
}
