/*
 * Registers a FindCommand with the proxy's plugin manager as soon as it is constructed, keeping
 * the plugin it was given.
 */
package me.ixtenia.it.CommandListener;

import net.md_5.bungee.api.plugin.Plugin;

public class PlayerTracker {
	
	 private Plugin plugin;
	  
	  public PlayerTracker(Plugin plugin)
	  {
	    this.plugin = plugin;
	    this.plugin.getProxy().getPluginManager().registerCommand(this.plugin, new FindCommand(this.plugin));
	  }
}
