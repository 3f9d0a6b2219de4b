package me.ixtenia.it.utilities;

import me.ixtenia.it.Main;

public class webErrors {

	private Main plugin;

	public webErrors(Main plugin) {
		this.plugin = plugin;
	}
}
