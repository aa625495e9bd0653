// Stand-in for NeoForge FML (a config specification the host loads values into).
package net.neoforged.fml.config;

import java.util.Map;

public interface IConfigSpec {
    /** Loads the values read from the config file, keyed by path. */
    void load(Map<String, ?> values);
}
