package me.ixtenia.it.CommandListener;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.Plugin;

/**
 * Proxy command "find". It is registered by PlayerTracker.
 */
public class FindCommand extends Command {

    public FindCommand(Plugin plugin){
        super("find");
    }

    @Override
    public void execute(CommandSender s, String[] args){

    }
}
