package me.ixtenia.it.CommandListener;

import net.md_5.bungee.api.plugin.Plugin;

public class PlayerTracker {
	
	 private Plugin _plugin;
	  
	  public PlayerTracker(Plugin plugin)
	  {
	    this._plugin = plugin;
	    // Creating a PlayerTracker is what registers the find command with the proxy.
	    this._plugin.getProxy().getPluginManager().registerCommand(this._plugin, new FindCommand(this._plugin));
	  }
}
