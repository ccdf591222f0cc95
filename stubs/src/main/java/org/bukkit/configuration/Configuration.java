// Stand-in for Bukkit's Configuration: the values of a YAML file over the defaults that a plugin ships.
package org.bukkit.configuration;

import java.io.*;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class Configuration {
	public final Map<String, Object> values;
	public final Map<String, Object> defaults;
	public boolean copyDefaults;

	public Configuration(File file, InputStream defaults) {
		values = load(file);
		this.defaults = new Yaml().load(defaults);
	}

	public static Map<String, Object> load(File file) {
		try (Reader reader = new FileReader(file)) {
			Map<String, Object> values = new Yaml().load(reader);
			return values == null ? new LinkedHashMap<>() : values;
		} catch (IOException e) {
			return new LinkedHashMap<>();
		}
	}

	public Configuration options() {
		return this;
	}

	public void copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
	}

	/**
	 * Looks up whole top-level keys only, with no dotted paths; getInt and getBoolean throw where
	 * Bukkit returns 0 or false.
	 */
	Object get(String path) {
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	public String getString(String path) {
		return (String) get(path);
	}

	public int getInt(String path) {
		return (Integer) get(path);
	}

	public boolean getBoolean(String path) {
		return (Boolean) get(path);
	}
}
