/*
 * Puts a chat captcha in front of the hub when captcha.enable is set. On login, a player without
 * the bypass permission is given a six-digit code and entered in captchaPlayers, and a kick is
 * scheduled after captcha.time-kick seconds. Their next chat line is taken by check: an exact
 * match sends them on through connect, and anything else disconnects them. Either way the entry is
 * dropped, so there is one attempt. connect repeats the chat-message routing of HubCMD.
 */
package me.ixtenia.it.captcha;

import java.util.Collections;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import me.ixtenia.it.Main;
import me.ixtenia.it.utilities.Utils;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class captchaMain implements Listener {
    private Main plugin;
    
	/**
	 * Holds the expected code for each player still owing an answer; both the timer task and the
	 * chat handler remove entries.
	 */
	public ConcurrentHashMap<ProxiedPlayer, String> captchaPlayers = new ConcurrentHashMap<ProxiedPlayer, String>();
	
    public captchaMain(Main plugin){
        this.plugin = plugin;
    }
	
    public void connect(final ProxiedPlayer p) {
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
	
	@EventHandler
	public void check(ChatEvent e){
		final ProxiedPlayer player = (ProxiedPlayer) e.getSender();
		if(plugin.config.getBoolean("captcha.enable")){
			if(captchaPlayers.containsKey(player)){
				// The comparison is exact and case-sensitive with no trimming, so 123456 with a
				// trailing space fails.
				if(e.getMessage().equals(captchaPlayers.get(player))){
					player.sendMessage(new TextComponent(Utils.Color(plugin.messages.getString("captcha.correct"))));
					connect(player);
				}else{
					player.disconnect(new TextComponent(Utils.Color(plugin.messages.getString("captcha.wrong"))));
				}
				captchaPlayers.remove(player);
				// ChatEvent also fires for commands, so a command typed while the code is pending
				// counts as the answer; cancelling keeps the answer from reaching the backend
				// server.
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onJoin(PostLoginEvent e) {
		final ProxiedPlayer player = e.getPlayer();
		if (plugin.getConfig().getBoolean("captcha.enable")) {
			if (player.hasPermission(plugin.getConfig().getString("captcha.bypass-perm"))) {
				return;
			}
			int codeLength = 6;
			Random rand = new Random();
			String res = "";
			for (int i = 0; i < codeLength; i++) {
				// nextInt(9) yields 0 to 8, so the digit 9 never appears; for example, draws 3, 0,
				// 8, 1, 1, 5 give the code 308115.
				res += rand.nextInt(9);
			}
			captchaPlayers.put(player, res);
			player.sendMessage(new TextComponent(Utils.Color(plugin.messages.getString("captcha.enter").replace("{code}", res))));
			player.sendMessage(new TextComponent(Utils.Color(plugin.messages.getString("captcha.timer").replace("{time}", Integer.toString(plugin.config.getInt("captcha.time-kick"))))));
			
			// kick the player if the captcha is still unanswered when the timer fires
			plugin.getProxy().getScheduler().schedule(plugin, new Runnable(){
				@Override
				public void run(){
					// A player who already answered has no entry, so the timer does nothing for
					// them.
					if(captchaPlayers.containsKey(player)){
						captchaPlayers.remove(player);
						player.disconnect(new TextComponent(Utils.Color(plugin.messages.getString("captcha.kick"))));
					}
				}
			}, plugin.config.getInt("captcha.time-kick"), TimeUnit.SECONDS);
		}
	}
}
