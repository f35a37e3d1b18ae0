/*
 * Wraps a string-to-string property map. The map starts empty, drops to null when its last key is
 * removed, and is recreated on the next write.
 */
package com.soldalor.common.data;


import com.google.common.collect.Maps;
import java.io.Serializable;
import java.util.Map;

public class MultiColumn implements Serializable {
    private static final long serialVersionUID = 1L;

    private Map<String, String> properties = Maps.newHashMap();

    /**
     * Returns the live map, or null after the last property has been removed.
     */
    public Map<String, String> getProperties() {
        return properties;
    }

    public String getProperty(String key) {
        return (properties == null ? null : properties.get(key));
    }

    public void removeProperty(String key) {
        if (properties != null) {
            properties.remove(key);
            // With {a=1}, removeProperty("a") leaves properties null rather than an empty map, and
            // toString then prints null.
            if (properties.isEmpty()) {
                properties = null;
            }
        }
    }

    public void setProperties(Map<String, String> properties) {
        if (this.properties == null) {
            this.properties = Maps.newHashMap();
        }
        this.properties.putAll(properties);
    }

    public String setProperty(String key, String value) {
        if (properties == null) {
            properties = Maps.newHashMap();
        }
        return properties.put(key, value);
    }

    @Override
    public String toString() {
        return String.valueOf(properties);
    }
}
