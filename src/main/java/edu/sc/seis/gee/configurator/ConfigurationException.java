package edu.sc.seis.gee.configurator;

/**
 * Thrown when the configuration can't be read or names a task that can't be
 * used.
 */
public class ConfigurationException extends Exception {

    public ConfigurationException(String message) {
        super(message);
    }

    /**
     * Keeps the parse or class-loading failure as the cause.
     */
    public ConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
