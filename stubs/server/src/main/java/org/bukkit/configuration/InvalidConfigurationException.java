/* Stand-in for Bukkit's InvalidConfigurationException (see org.bukkit.Server). */
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

	public InvalidConfigurationException(Throwable cause) {
		super(cause);
	}
}
