package me.ixtenia.it.utilities;

import net.md_5.bungee.api.ChatColor;

public class Utils {

	/** Turns the "&" colour codes of a config text into chat colours. */
	public static String Color(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}
}
