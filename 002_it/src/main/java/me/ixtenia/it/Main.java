/*
 * Saves a spawn point and teleports players to it. The setspawn command stores the sending
 * player's coordinates, yaw, pitch and world name under the loc keys of the plugin config. The
 * spawn command and every player join rebuild a Location from those keys and teleport the player
 * there. onEnable must run first, because it creates the Config wrapper that spawn and onJoin read
 * from and registers this class as its own join listener.
 */
package me.ixtenia.it;

import java.io.File;
import java.io.IOException;

import me.ixtenia.it.config.Config;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	private Config config;
	
	@Override
	public void onEnable() {
		// Registers this plugin as a listener so onJoin receives join events.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		
		config = new Config("config.yml", this);
	    this.config.saveDefault();
	    
		getConfig().options().copyDefaults(true);
		getLogger().info(ChatColor.GREEN + "Enabling SpawnTP"); 
	}
	
	@Override
	public void onDisable()   {
		getLogger().info(ChatColor.RED + "Disabling SpawnTP"); 
	  		}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Console senders are turned away first, since both commands need a player's location.
		if (!(sender instanceof Player)) {
			sender.sendMessage("§cOnly players can use this command");
			return true;
		}
		Player player = (Player) sender;
		// A player without the permission and without operator status gets only the message, then
		// falls through to the final return, because the spawn check cannot match setspawn.
		if(cmd.getName().equalsIgnoreCase("setspawn") && !sender.hasPermission("spawntp.setspawn") && !sender.isOp()) {
         sender.sendMessage("§8You do not have permission to use this command");
        } else {
        	if(cmd.getName().equalsIgnoreCase("setspawn")) {
        		// Each part of the location goes under its own key inside the loc section, which
        		// the spawn command and onJoin test for.
        		getConfig().set("loc.x", player.getLocation().getX());
        		getConfig().set("loc.y", player.getLocation().getY());
        		getConfig().set("loc.z", player.getLocation().getZ());
        		getConfig().set("loc.yaw", player.getLocation().getYaw()); 
        		getConfig().set("loc.pitch", player.getLocation().getPitch()); 
        		getConfig().set("loc.world", player.getLocation().getWorld().getName());
        		saveConfig();
        		try {
        		 // Reads the file just saved back into memory; if this throws an I/O or YAML
        		 // error, the trace is printed and the success message is still sent.
        		 getConfig().load(new File(getDataFolder(), "config.yml"));
        		 reloadConfig();
        		} catch (IOException | InvalidConfigurationException e) {
        			e.printStackTrace();
        		}
        		sender.sendMessage("§aSpawn set correct!");
        		return true;
        	} 
        }
			// The permission check above guards only setspawn; any player can reach /spawn.
			if(cmd.getName().equalsIgnoreCase("spawn")) {
				if(getConfig().getConfigurationSection("loc") != null) { 	World w = Bukkit.getServer().getWorld(this.config.getConfig().getString("loc.world"));
                // The yaw comes back as a double and is narrowed to float for Location, so 90.0
                // becomes 90.0f.
                float yaw =  (float) config.getConfig().getDouble("loc.yaw");
                float pitch = (float) config.getConfig().getDouble("loc.pitch");
                Location spawn = new Location(w, this.config.getConfig().getDouble("loc.x"), this.config.getConfig().getDouble("loc.y"), this.config.getConfig().getDouble("loc.z"), yaw, pitch);
                // Teleport the player to the saved spawn point
                player.teleport(spawn);
                sender.sendMessage("§7Teleportation to the spawn in progress...");
                return true;
				} else {
					sender.sendMessage("§cSpawn not set");
                 return true;
				}
			}
			// Returning true, here and after the permission message, stops Bukkit from showing the
			// command's usage text.
			return true;
        }
    
   @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // Every join, not only the first, moves the player to the saved spawn, once one is saved.
        if (this.config.getConfig().getConfigurationSection("loc") == null) {
            return;
        }
        World w = Bukkit.getServer().getWorld(this.config.getConfig().getString("loc.world"));
        float yaw =  (float) config.getConfig().getDouble("loc.yaw");
        float pitch = (float) config.getConfig().getDouble("loc.pitch");
        Location spawn = new Location(w, this.config.getConfig().getDouble("loc.x"), this.config.getConfig().getDouble("loc.y"), this.config.getConfig().getDouble("loc.z"), yaw, pitch);
        // Teleport the player to the saved spawn point
        p.teleport(spawn);
    }
}
