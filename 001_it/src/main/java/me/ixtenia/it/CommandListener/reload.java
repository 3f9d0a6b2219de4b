/*
 * Handles /hubconnector, limited to holders of hubconnector.reload, whose only form is reload
 * followed by config, messages, reconnect or all, matched case-insensitively. Every accepted
 * target makes the same plugin.reloadPlugins(s) call, and only config also reports the file label
 * and the proxy version in chat. Malformed input gets a numbered syntax error followed by a
 * clickable link component.
 */
package me.ixtenia.it.CommandListener;

import java.io.File;

import me.ixtenia.it.Main;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.Plugin;

public class reload extends Command{
	
	private Main plugin = Main.getPlugin();
    private File pluginDir = new File("plugins");
    
    public reload(Plugin plugin) {
        super("hubconnector", "hubconnector.reload");
        // Creates a plugins directory relative to the working directory if it is missing; an
        // existing one is left as is.
        pluginDir.mkdir();
        }
    
	public void execute(CommandSender s, String[] args) {
		TextComponent web = new TextComponent("§6§lCLICK HERE");
		web.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§7Click here to open link").create()));
		web.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://www.plugin-docs.example/wiki/errors/hubconnector/ §4Currently unavailable"));
	
		// Error codes are 0002#1 when the argument count is not exactly two, 0003#2 when the first
		// word is not reload, and 0003#1 for an unknown target.
		if (args.length == 2) {
		if (args[0].equalsIgnoreCase("reload")) {
		
		String file = null;
		if (args[1].equalsIgnoreCase("config")) {
			file = "config.yml";
			
			plugin.reloadPlugins(s);
			
			s.sendMessage(new TextComponent("§aReloading " + file + " files..."));
			s.sendMessage(new TextComponent("Running under version: " + ProxyServer.getInstance().getVersion()));
		
		}else if(args[1].equalsIgnoreCase("messages")) {
			file = "messages.yml";
			
			plugin.reloadPlugins(s);
					
		}else if(args[1].equalsIgnoreCase("reconnect")) {
			file = "reconnect.yml";
			
			plugin.reloadPlugins(s);

		}else if(args[1].equalsIgnoreCase("all")) {
		
			plugin.reloadPlugins(s);	
			file = "all";
						
		}else {
			s.sendMessage(new TextComponent("§cSyntax error: 0003#1 -Ask the developer for more information "), web); 
		}	
		}else {
		
    	s.sendMessage(new TextComponent("§cSyntax error: 0003#2 -Ask the developer for more information "), web);
		}
		}else{
		
	    	s.sendMessage(new TextComponent("§cSyntax error: 0002#1 -Ask the developer for more information "), web);
		} 
	}
}
