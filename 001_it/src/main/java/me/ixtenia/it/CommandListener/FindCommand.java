/*
 * Handles a /find command that reports which backend server a named online player is connected to.
 * With no argument it replies with a red usage line. An offline or unknown name gets the
 * configured NotOnline text passed through Utils.Color, and a match gets a green line naming the
 * player and their current server.
 */
package me.ixtenia.it.CommandListener;

import me.ixtenia.it.Main;
import me.ixtenia.it.utilities.Utils;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.Plugin;

public class FindCommand extends Command {

    /**
     * The plugin argument is not kept; only the command name is registered.
     */
    public FindCommand(Plugin plugin){
        super("find");
    }

    @Override
    public void execute(CommandSender s, String[] args){
        if(args.length == 0) {
            s.sendMessage(new ComponentBuilder("Usage: /find <player>").color(ChatColor.RED).create());
            return;
        }
        ProxiedPlayer pp = ProxyServer.getInstance().getPlayer(args[0]);
        if(pp == null) {
            s.sendMessage(new TextComponent(Utils.Color(Main.getPlugin().getConfig().getString("NotOnline"))));
        } else {
            s.sendMessage(new ComponentBuilder("The player " + pp.getName() + " is on: \u00a7a" + pp.getServer().getInfo().getName()).color(ChatColor.GREEN).create());
        }
    }
}
