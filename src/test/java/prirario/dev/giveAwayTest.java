/*
 * Drives the giveAway plug-in through the stub server: players join with chosen permissions,
 * commands go in through dispatchCommand, and each test checks the messages a player has recorded
 * against the plug-in's config text. Time moves only through server.tick, which runs due scheduled
 * tasks, so timeouts and draws are checked at exact tick counts. JUnit makes a new instance for
 * each test, so every test gets its own server, players and plugins folder, and the plug-in is
 * enabled before each one.
 */
package prirario.dev;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class giveAwayTest
{
	/**
	 * A new empty folder for each test, so enabling never reads a config.yml left by an earlier
	 * test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	Server server = new Server();
	Player alice = server.join("alice", "giveaway.use", "giveaway.start", "giveaway.enter");
	/**
	 * bob lacks giveaway.start, which theRulesOfEnterAndStart relies on.
	 */
	Player bob = server.join("bob", "giveaway.use", "giveaway.enter");
	giveAway plugin;

	@Before
	public void enable() throws Exception {
		// The cast holds only while plugin.yml's main names the giveAway class.
		plugin = (giveAway) server.enable(getClass().getClassLoader(), folder.getRoot());
	}

	String text(String key) {
		// Config texts carry '&' colour codes, so expectations are translated the same way before
		// comparing.
		return ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString(key));
	}

	String last(Player player) {
		// Throws IndexOutOfBoundsException if the player has no message yet.
		return player.messages.get(player.messages.size() - 1);
	}

	String type(Player player, String args) {
		// The stub splits on single spaces and drops trailing empties, so args "" gives no
		// arguments and "a b" gives two.
		server.dispatchCommand(player, "giveaway " + args);
		return last(player);
	}

	void giveaway() {
		// Slot 0 is the stub's hand, so alice holds 5 diamonds when she starts.
		alice.getInventory().setItem(0, new ItemStack(Material.DIAMOND, 5));
		type(alice, "start");
		type(alice, "confirm");
	}

	@Test
	public void enablingWritesTheConfigAndUsesEditsToIt() throws Exception {
		// The data folder is named after plugin.yml's name, under the plugins folder.
		File config = new File(folder.getRoot(), "giveAway/config.yml");
		assertTrue(new String(Files.readAllBytes(config.toPath())).contains("giveAwayDuration: 60"));
		Files.write(config.toPath(), "noPermission: edited\n".getBytes());
		// A second enable builds a new plug-in that reads the edited file; the edit must survive
		// its save.
		server.enable(getClass().getClassLoader(), folder.getRoot());
		assertEquals("edited", type(server.join("carol"), "view"));
		assertTrue(new String(Files.readAllBytes(config.toPath())).contains("noPermission: edited"));
	}

	@Test
	public void helpWithNoArgumentHelpOrTwoArguments() {
		List<String> help = Arrays.asList(text("helpHeader"), text("helpStart"), text("helpView"), text("helpEnter"));
		for (String args : new String[] { "", "help", "a b" }) {
			bob.messages.clear();
			type(bob, args);
			assertEquals(help, bob.messages);
		}
	}

	@Test
	public void anUnconfirmedStartTimesOut() {
		alice.getInventory().setItem(0, new ItemStack(Material.DIAMOND, 5));
		type(alice, "start");
		assertEquals(Arrays.asList(text("confirmOne"), text("confirmTwo")), alice.messages);
		// The confirm window is 10 s × 20 = 200 ticks: after 199 only the two confirm lines exist,
		// and tick 200 sends confirmTimeOut.
		server.tick(10 * 20 - 1);
		assertEquals(2, alice.messages.size());
		server.tick(1);
		assertEquals(text("confirmTimeOut"), last(alice));
		// After the timeout, confirm gets no reply, so the count stays at 3.
		type(alice, "confirm");
		assertEquals(3, alice.messages.size());
	}

	@Test
	public void theDrawGivesTheItemToAnEntrantAndTheNextGiveawayStartsAfresh() {
		giveaway();
		assertEquals(text("startMessageOne") + "alice" + text("startMessageTwo"), bob.messages.get(0));
		assertEquals(text("enterMessage"), type(bob, "enter"));
		// 60 s × 20 = 1200 ticks, the default giveAwayDuration.
		server.tick(60 * 20);
		assertEquals(text("winStart") + "bob" + text("winMessage"), last(alice));
		assertEquals("{0=DIAMOND x5}", bob.getInventory().toString());
		assertEquals("{}", alice.getInventory().toString());
		// bob can enter again, so entrants from the first draw do not carry over.
		giveaway();
		assertEquals(text("enterMessage"), type(bob, "enter"));
		// An entrant who quits before the draw is not picked; the item goes back to alice.
		server.quit("bob");
		server.tick(60 * 20);
		assertEquals(text("noOneEntered") + "alice", last(alice));
		assertEquals("{0=DIAMOND x5}", alice.getInventory().toString());
	}

	@Test
	public void withNoEntrantTheItemGoesBack() {
		giveaway();
		server.tick(60 * 20);
		// bob, who never entered, also sees the notice, so it reaches every online player.
		assertEquals(text("noOneEntered") + "alice", last(bob));
		assertEquals("{0=DIAMOND x5}", alice.getInventory().toString());
	}

	@Test
	public void confirmingWithAnEmptyHandStartsNothing() {
		// Confirming with nothing in slot 0 gives noItemInHand and leaves no giveaway for bob to
		// enter.
		type(alice, "start");
		assertEquals(text("noItemInHand"), type(alice, "confirm"));
		assertEquals(text("enterMessageError"), type(bob, "enter"));
	}

	@Test
	public void theRulesOfEnterAndStart() {
		giveaway();
		assertEquals(text("yourOwnGiveAway"), type(alice, "enter"));
		type(bob, "enter");
		assertEquals(text("alreadyEntered"), type(bob, "enter"));
		assertEquals(text("alreadyRunning"), type(alice, "start"));
		assertEquals(text("noPermission"), type(bob, "start"));
		String prefix = ChatColor.translateAlternateColorCodes('&', "&8[&4Give&cAway&8]&b");
		// carol has giveaway.use but not giveaway.enter and gets the prefixed message; dave, with
		// no permissions, gets it bare.
		assertEquals(prefix + text("noPermission"), type(server.join("carol", "giveaway.use"), "enter"));
		assertEquals(text("noPermission"), type(server.join("dave"), "enter"));
	}

	@Test
	public void viewShowsTheItemAndNoClickTakesIt() throws Exception {
		assertEquals(text("viewMessageError"), type(bob, "view"));
		assertEquals(text("viewMessageError"), type(bob, "preview"));
		giveaway();
		for (String args : new String[] { "view", "preview" }) {
			type(bob, args);
			assertEquals("Giveaway Preview", bob.getOpenInventory().getTitle());
			assertEquals(9, bob.getOpenInventory().getSize());
			// A 9-slot preview holds the stack in its middle slot, 4.
			assertEquals("{4=DIAMOND x5}", bob.getOpenInventory().toString());
		}
		// Only a click on the open preview is cancelled; a click in bob's own inventory passes.
		InventoryClickEvent click = new InventoryClickEvent(bob, bob.getOpenInventory());
		server.callEvent(click);
		assertTrue(click.isCancelled());
		assertEquals(text("tryToTakeFromViewError"), last(bob));
		click = new InventoryClickEvent(bob, bob.getInventory());
		server.callEvent(click);
		assertFalse(click.isCancelled());
	}
}
