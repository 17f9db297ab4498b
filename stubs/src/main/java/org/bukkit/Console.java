// Stand-in for a Bukkit server's start: loads the plug-in jar, then plays the players typed on the console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class Console
{
	public static void main(String[] args) throws Exception {
		File jar = new File(args[0]).getAbsoluteFile();
		Server server = new Server();
		server.enable(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Console.class.getClassLoader()), jar.getParentFile());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			if (line.trim().isEmpty()) {
				continue;
			}
			try {
				run(server, line.trim().split(" +"));
			} catch (Exception e) {
				System.out.println("Error: " + (e.getCause() != null ? e.getCause() : e));
			}
		}
	}

	static void run(Server server, String[] words) throws Exception {
		if (words[0].equals("join")) {
			server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
		} else if (words[0].equals("quit")) {
			server.quit(words[1]);
		} else if (words[0].equals("wait")) {
			server.tick(Long.parseLong(words[1]) * 20);
		} else {
			boolean typed = words[1].startsWith("/");
			String name = typed ? words[0] : words[1];
			Player player = server.getPlayerExact(name);
			if (player == null) {
				throw new IllegalArgumentException("no player " + name + " is online");
			} else if (typed) {
				// Drops the name and slash: "alice /giveaway start" dispatches "giveaway start".
				server.dispatchCommand(player, String.join(" ", words).substring(words[0].length() + 2));
			} else if (words[0].equals("hold")) {
				player.getInventory().setItem(0, new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3])));
			} else if (words[0].equals("click")) {
				InventoryClickEvent event = new InventoryClickEvent(player, player.getOpenInventory());
				server.callEvent(event);
				System.out.println(event.isCancelled() ? "click cancelled" : "click done");
			} else if (words[0].equals("inv")) {
				System.out.println(player.getName() + " holds " + player.getInventory());
			} else {
				throw new IllegalArgumentException("unknown line: " + String.join(" ", words));
			}
		}
	}
}
