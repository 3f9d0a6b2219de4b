/*
 * Registers a proxy command named "Ping" that, when the "Ping" config flag is on, tells a player
 * their own ping or another online player's ping. It can also disconnect the sender for high ping.
 * Settings come from the plugin config, and kick and disabled-command texts come from
 * plugin.messages.
 */
package me.ixtenia.it.CommandListener;

import me.ixtenia.it.Main;
import me.ixtenia.it.utilities.Utils;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class Ping extends Command {

    /**
     * Looked up once when the command object is built, so Main's plugin instance must exist by
     * then.
     */
    private Main plugin = Main.getPlugin();
    public Ping() {

        super("Ping");
    }

    public void execute(CommandSender s, String[] args){

        // Null for console senders, which get no reply.
        ProxiedPlayer p = s instanceof ProxiedPlayer ? (ProxiedPlayer) s : null;

        if(plugin.getConfig().getBoolean("Ping")) {
            if(s instanceof ProxiedPlayer) {

                if(args.length == 0) {

                    p.sendMessage(new ComponentBuilder("Your Ping is " + p.getPing() + " ms").color(ChatColor.GREEN).create());
                    return;
                } else if(args.length == 1) {

                    // Exact-name lookup, null when that player is not connected.
                    ProxiedPlayer pp = BungeeCord.getInstance().getPlayer(args[0]);

                    if(pp == null) {
                        p.sendMessage(new TextComponent(Utils.Color(plugin.getConfig().getString("NotOnline"))));
                    } else {
                        p.sendMessage(new ComponentBuilder("The Ping of the player " + pp.getName() + " is: \u00a7a" + pp.getPing() + "ms").color(ChatColor.GREEN).create());
                    }
                    return;

                }

            }
            // Kick the sender if their ping is above the configured limit
            if (p != null && plugin.getConfig().getBoolean("HighPingKick")) {
                // Reached only by a player giving two or more arguments, since the other cases
                // return; with LevelPing 200, a 200 ms ping already kicks.
                if(p.getPing() >= plugin.getConfig().getInt("LevelPing")) {

                    p.disconnect(new TextComponent(Utils.Color(plugin.messages.getString("PingKickMessage"))));

                }
            }

        } else {

            // Sent to any sender type when the command is disabled.
            s.sendMessage(new TextComponent(Utils.Color(plugin.messages.getString("PingMsgFalse"))));

        }


    }

}
