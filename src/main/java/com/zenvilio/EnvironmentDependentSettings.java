package com.zenvilio;

import com.zenvilio.core.ServerSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Server settings of one environment, read from server.properties beside this class: the keys are
 * the environment name followed by ".baseServerAddress" and ".metadataAccessToken".
 */
public class EnvironmentDependentSettings implements ServerSettings {
    private final String environment;
    private final Properties properties = new Properties();

    public EnvironmentDependentSettings(String environment) {
        this.environment = environment;
        try (InputStream in = EnvironmentDependentSettings.class.getResourceAsStream("server.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read server settings", e);
        }
    }

    @Override
    public String getBaseServerAddress() {
        return properties.getProperty(environment + ".baseServerAddress");
    }

    @Override
    public String getMetadataAccessToken() {
        return properties.getProperty(environment + ".metadataAccessToken");
    }
}
