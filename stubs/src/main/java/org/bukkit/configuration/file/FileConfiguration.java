// Stand-in for the Bukkit server API: a plug-in's config.yml over the defaults in its jar.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	File file;
	Map<String, Object> defaults;
	Map<String, Object> values = new LinkedHashMap<String, Object>();
	boolean copyDefaults;

	public FileConfiguration(InputStream defaults, File file) {
		this.file = file;
		this.defaults = new Yaml().load(defaults);
		try {
			if (file.exists()) {
				values = new Yaml().load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
		return this;
	}

	public String getString(String key) {
		// Keys are matched whole, so a dotted key reads no nested section, unlike Bukkit, where
		// dots separate sections.
		Object value = values.containsKey(key) ? values.get(key) : defaults.get(key);
		return value == null ? null : value.toString();
	}

	public void save() {
		Map<String, Object> saved = new LinkedHashMap<String, Object>();
		if (copyDefaults) {
			saved.putAll(defaults);
		}
		saved.putAll(values);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try {
			Files.write(file.toPath(), new Yaml(options).dump(saved).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
