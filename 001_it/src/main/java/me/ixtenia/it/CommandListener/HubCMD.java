/*
 * Handles /hub and its alias /lobby, which send a player to a hub server and tell them so with
 * either a title or a chat message, chosen by the config flag Title. Both halves route the same
 * way. With MultiHub on and the player already on one of Main.servers, the shared list is shuffled
 * in place and the player moves to its first entry; otherwise the single server named by Server is
 * used. Texts come from plugin.messages and settings from plugin.config. Senders that are not
 * players get no reply.
 */
package me.ixtenia.it.CommandListener;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import me.ixtenia.it.Main;
import me.ixtenia.it.utilities.Utils;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.Listener;

public class HubCMD extends Command implements Listener{
	
    private Main plugin = Main.getPlugin();
    
    public HubCMD() {
        // A null permission leaves the command open to every sender, and lobby is registered as an
        // alias.
        super("hub", null, "lobby");
    }
    	
    public void execute(CommandSender sender, String[] args) {
        if (sender instanceof ProxiedPlayer) {
          if(plugin.config.getBoolean("Title")){
              final ProxiedPlayer p = (ProxiedPlayer)sender;
              // MultiHub only applies when the player is already on a listed hub; from any other
              // server the single Server branch runs instead.
              if ((this.plugin.config.getBoolean("MultiHub")) && (Main.servers.contains(p.getServer().getInfo()))) {
                  // Shuffling the shared static list makes index 0 a random hub, and the list
                  // cannot be empty here because it contains the player's current server.
                  Collections.shuffle(Main.servers);
                  if (!p.getServer().getInfo().equals(Main.servers.get(0))) {
                      p.connect(Main.servers.get(0));
                  }
                  if (plugin.config.getStringList("Servers").contains(p.getServer().getInfo().getName())) {
                      // Each title uses fade-in 5, stay 50 and fade-out 5 ticks, about three
                      // seconds in all; the repeated timing calls after subTitle set the same
                      // values again.
                      ProxyServer.getInstance().createTitle()
                              .title(new TextComponent(Utils.Color(this.plugin.messages.getString("titleAlreadyInHub"))))
                              .fadeIn(5).stay(50).fadeOut(5)
                              .subTitle(new TextComponent(Utils.Color(this.plugin.messages.getString("subTitleAlreadyInHub"))))
                              .fadeIn(5).stay(50).fadeOut(5)
                              .send(p);
                    }else{
                      // The title appears once, 30 seconds after the command.
                      plugin.getProxy().getScheduler().schedule(plugin, new Runnable(){
                          @Override
                          public void run(){
                              ProxyServer.getInstance().createTitle()
                              .title(new TextComponent(Utils.Color(plugin.messages.getString("titleMessage"))))
                              .fadeIn(5).stay(50).fadeOut(5)
                              .subTitle(new TextComponent(Utils.Color(plugin.messages.getString("subTitleMessage"))))
                              .fadeIn(5).stay(50).fadeOut(5)
                              .send(p);
                          }
                      }, 30, TimeUnit.SECONDS);
                  }
              }else{
                  // The hub is matched by server name, so the title is shown before the switch and
                  // the player is connected only when not already there.
                  if (!p.getServer().getInfo().getName().equals(this.plugin.config.getString("Server"))) {
                      ProxyServer.getInstance().createTitle()
                              .title(new TextComponent(Utils.Color(this.plugin.messages.getString("titleMessage"))))
                              .fadeIn(5).stay(50).fadeOut(5)
                              .subTitle(new TextComponent(Utils.Color(this.plugin.messages.getString("subTitleMessage"))))
                              .fadeIn(5).stay(50).fadeOut(5)
                              .send(p);
                      p.connect(ProxyServer.getInstance().getServerInfo(this.plugin.config.getString("Server")));
                  }else{
                      ProxyServer.getInstance().createTitle()
                              .title(new TextComponent(Utils.Color(this.plugin.messages.getString("titleAlreadyInHub"))))
                              .fadeIn(5).stay(50).fadeOut(5)
                              .subTitle(new TextComponent(Utils.Color(this.plugin.messages.getString("subTitleAlreadyInHub"))))
                              .fadeIn(5).stay(50).fadeOut(5)
                              .send(p);
                  }
              }
          }else{
              // Same routing as above, but the player is told through the chat messages Message
              // and AlreadyInHub instead of titles.
              final ProxiedPlayer p = (ProxiedPlayer)sender;
              if ((this.plugin.config.getBoolean("MultiHub")) && (Main.servers.contains(p.getServer().getInfo()))) {
                  Collections.shuffle(Main.servers);
                  if (!p.getServer().getInfo().equals(Main.servers.get(0))) {
                      p.connect(Main.servers.get(0));
                  }
                  if (plugin.config.getStringList("Servers").contains(p.getServer().getInfo().getName())) {
                      p.sendMessage(new TextComponent(Utils.Color(this.plugin.messages.getString("AlreadyInHub"))));
                    }else{
                      p.sendMessage(new TextComponent(Utils.Color(this.plugin.messages.getString("Message"))));
                  }
              }else{
                  if (!p.getServer().getInfo().getName().equals(this.plugin.config.getString("Server"))) {
                      p.sendMessage(new TextComponent(Utils.Color(this.plugin.messages.getString("Message"))));
                      p.connect(ProxyServer.getInstance().getServerInfo(this.plugin.config.getString("Server")));
                  }else{
                      p.sendMessage(new TextComponent(Utils.Color(this.plugin.messages.getString("AlreadyInHub"))));
                  }
              }
          }
        }
    }
}
