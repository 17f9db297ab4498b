/*
 * Runs a single server-wide item giveaway through one command whose first argument picks a step:
 * start, confirm, enter, view/preview or help. Every map holds one fixed key, so all players share
 * one giveaway state at a time. Start opens a timed confirm window. Confirm snapshots the held
 * item, removes it from the host and schedules the draw. Enter adds names to a list that the
 * scheduled task draws from, then all state is cleared for the next run. Message text comes from
 * the plugin config, with '&' colour codes translated.
 */
package prirario.dev;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class giveAwayCommand implements CommandExecutor
{
	/**
	 * Used for config messages and as the owner of scheduled tasks.
	 */
	giveAway plugin;

	public giveAwayCommand(giveAway passedPlugin) {
		this.plugin = passedPlugin;
	}

	/**
	 * Key "time" is 1 while a confirm window is open, and 0 or absent otherwise.
	 */
	HashMap<String, Integer> time = new HashMap<String, Integer>();

	/**
	 * Set to 1 when a giveaway starts and cleared when it ends.
	 */
	HashMap<String, Integer> giveAwayTime = new HashMap<String, Integer>();

	/**
	 * These maps hold the item snapshot taken at confirm, so view/preview can rebuild it while the
	 * real stack is held by the draw task.
	 */
	HashMap<String, Material> material = new HashMap<String, Material>();
	HashMap<String, Integer> howMany = new HashMap<String, Integer>();

	HashMap<String, Short> whatDurability = new HashMap<String, Short>();
	HashMap<String, ItemMeta> whatMeta = new HashMap<String, ItemMeta>();

	/**
	 * Key "isGiveAwayRunning" gates start, enter and view, and is true from confirm until the
	 * draw.
	 */
	HashMap<String, Boolean> isGiveawayRunning = new HashMap<String, Boolean>();
	/**
	 * Holds "yes" once confirm succeeds, telling the pending timeout task not to close the window.
	 */
	HashMap<String, String> isConfirmed = new HashMap<String, String>();

	/**
	 * Name of the host, who may not enter their own giveaway.
	 */
	HashMap<String, String> currentGiveAway = new HashMap<String, String>();
	/**
	 * Entrant names; the enter step keeps out duplicates.
	 */
	ArrayList<String> enter = new ArrayList<String>();

	/**
	 * Sends the sender straight to help, to the permission gate or to the matching subcommand, and
	 * always returns true, so Bukkit never prints the usage line.
	 */
	public boolean onCommand(CommandSender commandSender, Command cmd, String commandLabel, String[] args ) {
		final Player thePlayer = (Player) commandSender; //commandSender is where the command is coming from

		// Must run before any unboxing of the flag below: on first use get() returns null, and
		// auto-unboxing null throws a NullPointerException.
		if (commandLabel.equalsIgnoreCase("giveaway") && (isGiveawayRunning.get("isGiveAwayRunning")) == null) {
			isGiveawayRunning.put("isGiveAwayRunning", false);  //initialise the running flag on first use
		}

		// Two or more arguments show help and skip every subcommand, before any permission is
		// checked.
		if (args.length >= 2) {
			String helpHeader = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("helpHeader")));
			String helpStart = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("helpStart")));
			String helpView = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("helpView")));
			String helpEnter = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("helpEnter")));

			thePlayer.sendMessage(helpHeader);
			thePlayer.sendMessage(helpStart);
			thePlayer.sendMessage(helpView);
			thePlayer.sendMessage(helpEnter);
		}
		else if (args.length == 0)
		{
			String helpHeader = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("helpHeader")));
			String helpStart = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("helpStart")));
			String helpView = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("helpView")));
			String helpEnter = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("helpEnter")));


			thePlayer.sendMessage(helpHeader);
			thePlayer.sendMessage(helpStart);
			thePlayer.sendMessage(helpView);
			thePlayer.sendMessage(helpEnter);
		}

		else if (thePlayer.hasPermission("giveaway.use")) {     //PERM NODE FOR COMMAND
			if (args[0].equalsIgnoreCase("help")) {
				String helpHeader = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("helpHeader")));
				String helpStart = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("helpStart")));
				String helpView = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("helpView")));
				String helpEnter = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("helpEnter")));

				thePlayer.sendMessage(helpHeader);
				thePlayer.sendMessage(helpStart);
				thePlayer.sendMessage(helpView);
				thePlayer.sendMessage(helpEnter);
			}

			if (args[0].equalsIgnoreCase("start"))
			{

				if (thePlayer.hasPermission("giveaway.start")) //PERM NODE FOR SUBCOMMAND
				{
					// A new window opens only when no giveaway is running, and it resets "time" to
					// 1 even if a window is already open.
					if (!isGiveawayRunning.get("isGiveAwayRunning")) {
						time.put("time", 1); //opens the confirm window
						String confirmOne = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("confirmOne")));
						String confirmTwo = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("confirmTwo")));
						thePlayer.sendMessage(confirmOne);
						thePlayer.sendMessage(confirmTwo);

						// The config value is in seconds and the scheduler counts ticks, 20 per
						// second: for example 30 becomes 600 ticks. A non-numeric value makes
						// Integer.valueOf throw NumberFormatException.
						Integer confirmDuration = Integer.valueOf(plugin.getConfig().getString("confirmDuration"));
						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

							public void run() {
								// If confirm came in time the flag is consumed here; if not,
								// "time" drops to 0 so a late confirm fails the check below.
								if (isConfirmed.get("isConfirmed") == null) {
									time.put("time", 0); //once the confirm window has elapsed, set the time variable to 0
									String confirmTimeOut = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("confirmTimeOut")));
									thePlayer.sendMessage(confirmTimeOut);
								} else {
									isConfirmed.remove("isConfirmed");
								}
							}
						}, (confirmDuration * 20));
					}

					// The block above never sets the flag, so this fires only when a giveaway was
					// already running.
					if (isGiveawayRunning.get("isGiveAwayRunning")) {
						String alreadyRunning = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("alreadyRunning")));
						thePlayer.sendMessage(alreadyRunning);
					}
				} else {
					String noPermission = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("noPermission")));
					thePlayer.sendMessage(noPermission);
				}

			}

			if (args[0].equalsIgnoreCase("confirm"))
			{
				// Accepts confirm only while a window opened by start is still open.
				if (time.get("time") != null && time.get("time") > 0) {
					// Both steps happen before the empty-hand check, so confirming with an empty
					// hand still uses up the window and the player has to start again.
					time.remove("time");
					isConfirmed.put("isConfirmed", "yes");

					// Values are read from the held stack now, so later changes to the hand do not
					// affect the prize.
					final Material item = thePlayer.getInventory().getItemInHand().getType();
					final int amount = thePlayer.getInventory().getItemInHand().getAmount();
					final Short durability = thePlayer.getInventory().getItemInHand().getDurability();
					final ItemMeta itemMeta = thePlayer.getInventory().getItemInHand().getItemMeta();

					if (item == Material.AIR) {
						String noItemInHand = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("noItemInHand")));
						thePlayer.sendMessage(noItemInHand);

					} else {
						final String player = thePlayer.getName();
						// Recorded so the enter step can reject the host.
						currentGiveAway.put("currentGiveAway", player);

						material.put("item", item);
						howMany.put("amount", amount);
						whatDurability.put("durability", durability); //keeps the preview the same
						whatMeta.put("itemMeta", itemMeta);

						// The prize is rebuilt from the stored type, amount, meta and durability,
						// and this copy is what the winner or the host gets back.
						@SuppressWarnings("deprecation")
						final ItemStack winningItem = new ItemStack(item, amount);
						winningItem.setItemMeta(whatMeta.get("itemMeta"));
						winningItem.setDurability(whatDurability.get("durability"));

						// Takes the matching items out of the host's inventory for the length of
						// the giveaway.
						thePlayer.getInventory().removeItem(winningItem);

						giveAwayTime.put("time", 1);
						isGiveawayRunning.put("isGiveAwayRunning", true);

						String startMessageOne = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("startMessageOne")));
						String startMessageTwo = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("startMessageTwo")));
						String startMessageThree = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("startMessageThree")));
						String startMessageFour = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("startMessageFour")));
						// The host's name goes between the first two configured fragments.
						Bukkit.broadcastMessage((startMessageOne + player + startMessageTwo));
						Bukkit.broadcastMessage(startMessageThree);
						Bukkit.broadcastMessage(startMessageFour);

						// Converted from seconds to ticks as above: 60 seconds becomes 1200 ticks.
						Integer giveAwayDuration = Integer.valueOf(plugin.getConfig().getString("giveAwayDuration"));
						Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

							@SuppressWarnings("deprecation")
							public void run() { // picks a winner once the giveaway duration has elapsed
								String winStart = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("winStart")));
								// getPlayerExact returns null for names not online, so entrants
								// who logged off are dropped before the draw.
								enter.removeIf(name -> plugin.getServer().getPlayerExact(name) == null); // entrants who left can't win
								if (!enter.isEmpty()) {

									// Uniform pick: with 3 entrants left, nextInt(3) gives index
									// 0, 1 or 2.
									String winner = enter.get(new Random().nextInt(enter.size()));
									Player win = plugin.getServer().getPlayerExact(winner);
									win.getInventory().addItem(winningItem);

									String winMessage = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("winMessage")));
									Bukkit.broadcastMessage(winStart + winner + winMessage);
									// Resetting shared state here lets a new start go ahead.
									whatDurability.clear();
									whatMeta.clear();
									material.clear();
									howMany.clear();
									isGiveawayRunning.put("isGiveAwayRunning", false);
									isConfirmed.clear();
									time.clear();
									giveAwayTime.clear();
									currentGiveAway.clear();

								}
								// This branch does not alter the list, so this check is true only
								// when the first branch was skipped; the item goes back to the
								// host through the captured player.
								if (enter.isEmpty()) {
									String noOneEntered = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("noOneEntered")));
									thePlayer.getInventory().addItem(winningItem);
									Bukkit.broadcastMessage(noOneEntered + player);
									whatDurability.clear();
									whatMeta.clear();
									material.clear();
									howMany.clear();
									isGiveawayRunning.put("isGiveAwayRunning", false);
									isConfirmed.clear();
									time.clear();
									giveAwayTime.clear();
									currentGiveAway.clear();
								}
								// Empties the entrant list for the next giveaway in both cases.
								enter.clear();
							}
						}, (giveAwayDuration * 20));

					}
				}


			}


			if (args[0].equalsIgnoreCase("enter")) {
				if (thePlayer.hasPermission("giveaway.enter")) {

					String player = thePlayer.getName();
					// When no giveaway has a host the map returns null, equals is false, and
					// anyone gets through.
					if (!player.equals(currentGiveAway.get("currentGiveAway"))) {
						if (isGiveawayRunning.get("isGiveAwayRunning")) {
							if (enter.contains(player)) {
								String alreadyEntered = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("alreadyEntered")));
								thePlayer.sendMessage(alreadyEntered);
							} else {
								enter.add(player);
								String enterMessage = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("enterMessage")));
								thePlayer.sendMessage(enterMessage);
							}
						}
						// Checked on its own, so a player who is not the host is told when no
						// giveaway is running.
						if (!isGiveawayRunning.get("isGiveAwayRunning")) {
							String enterMessageError = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("enterMessageError")));
							thePlayer.sendMessage(enterMessageError);
						}
					} else {
						String yourOwnGiveAway = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("yourOwnGiveAway")));
						thePlayer.sendMessage(yourOwnGiveAway);
					}

				}
				else
				      {
						// A fixed colour-coded prefix goes before the configured no-permission
						// text, here only.
						String giveAway = ChatColor.translateAlternateColorCodes('&', "&8[&4Give&cAway&8]&b");
						String noPermission = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("noPermission")));
						thePlayer.sendMessage(giveAway + noPermission);
				      }
			}

			// Preview with no giveaway running shows the error; the else branch handles the
			// running case.
			if (args[0].equalsIgnoreCase("preview") && !isGiveawayRunning.get("isGiveAwayRunning"))
			{
				String noGiveAwayRunning = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("viewMessageError")));
				thePlayer.sendMessage(noGiveAwayRunning);
			}
			else if (args[0].equalsIgnoreCase("preview"))
			{
				// Rebuilds a display copy from the snapshot maps, which are filled whenever the
				// running flag is true.
				Material materialPreview = material.get("item");
				@SuppressWarnings("deprecation")

				ItemStack itemPreview = new ItemStack(materialPreview, howMany.get("amount"));

				itemPreview.setDurability(whatDurability.get("durability"));
				itemPreview.setItemMeta(whatMeta.get("itemMeta"));
				// Nine-slot window with the item in the centre slot, 4. The title must match the
				// one inventoryListener checks, or clicks in this window are not blocked.
				Inventory inv = Bukkit.createInventory(null, 9, "Giveaway Preview");
				inv.setItem(4, itemPreview);
				thePlayer.openInventory(inv);
			}

			// Same display as preview, with the running check done inside.
			if (args[0].equalsIgnoreCase("view"))
			{
				if (isGiveawayRunning.get("isGiveAwayRunning"))
				{
						Material materialPreview = material.get("item");
						@SuppressWarnings("deprecation")
						ItemStack itemPreview = new ItemStack(materialPreview, howMany.get("amount"));

						itemPreview.setDurability(whatDurability.get("durability"));
						itemPreview.setItemMeta(whatMeta.get("itemMeta"));
						Inventory inv = Bukkit.createInventory(null, 9, "Giveaway Preview");
						inv.setItem(4, itemPreview);
						thePlayer.openInventory(inv);
				}
				else {
					String noGiveAwayRunning = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("viewMessageError")));
					thePlayer.sendMessage(noGiveAwayRunning);
				}
			}

		} else {
			// Reached when the sender has one argument but lacks giveaway.use.
			String noPermission = ChatColor.translateAlternateColorCodes('&', (plugin.getConfig().getString("noPermission")));
			thePlayer.sendMessage(noPermission);

		}


		return true;
	}

}
