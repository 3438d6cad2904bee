/*
 * Provides one shared SLF4J logger, named after this class, for static use.
 */
package config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class LoggerHolder {

	public static final Logger LOGGER = LoggerFactory.getLogger(LoggerHolder.class);

}
