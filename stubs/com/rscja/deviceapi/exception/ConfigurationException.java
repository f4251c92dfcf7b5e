package com.rscja.deviceapi.exception;

/**
 * Stand-in for the Chainway device SDK's configuration exception, for tests and runs without the
 * device. The scanner stand-ins declare it on getInstance() as the callers expect; they never throw it.
 */
public class ConfigurationException extends Exception {

    public ConfigurationException(String message) {
        super(message);
    }
}
