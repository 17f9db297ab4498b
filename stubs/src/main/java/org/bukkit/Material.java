// Stand-in for the Bukkit server API: the kinds of item, a few of them.
package org.bukkit;

public enum Material
{
	/**
	 * Only five of Bukkit's materials.
	 */
	AIR, DIAMOND, DIAMOND_SWORD, GOLD_INGOT, STONE
}
