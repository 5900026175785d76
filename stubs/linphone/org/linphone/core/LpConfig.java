/* Stand-in for the Linphone SDK's LpConfig (the SDK is not served here). It does the real work: it
 * reads the INI-style file at its path ([section] lines, then key=value lines) and writes every
 * change back to that file, so that settings last across starts. Booleans are kept as 1 and 0. */
package org.linphone.core;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class LpConfig {
	private final String path;
	private final Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();

	LpConfig(String path) {
		this.path = path;
		Map<String, String> section = null;
		try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				int eq = line.indexOf('=');
				if (line.startsWith("[") && line.endsWith("]")) {
					section = section(line.substring(1, line.length() - 1).trim());
				} else if (section != null && eq > 0) {
					section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
		} catch (IOException e) {
			// No file yet: the configuration starts empty.
		}
	}

	private Map<String, String> section(String name) {
		Map<String, String> section = sections.get(name);
		if (section == null) {
			section = new LinkedHashMap<String, String>();
			sections.put(name, section);
		}
		return section;
	}

	public synchronized String getString(String section, String key, String defaultValue) {
		Map<String, String> values = sections.get(section);
		String value = values == null ? null : values.get(key);
		return value == null ? defaultValue : value;
	}

	public boolean getBool(String section, String key, boolean defaultValue) {
		String value = getString(section, key, null);
		return value == null ? defaultValue : value.equals("1");
	}

	public synchronized void setString(String section, String key, String value) {
		section(section).put(key, value);
		// Each change rewrites the whole file at once in this stub, unlike the SDK's LpConfig,
		// which keeps changes in memory until sync() is called.
		try (FileWriter writer = new FileWriter(path)) {
			for (Map.Entry<String, Map<String, String>> s : sections.entrySet()) {
				writer.write("[" + s.getKey() + "]\n");
				for (Map.Entry<String, String> e : s.getValue().entrySet()) {
					writer.write(e.getKey() + "=" + e.getValue() + "\n");
				}
			}
		} catch (IOException e) {
			android.util.Log.e("LpConfig", "cannot write " + path, e);
		}
	}

	public void setBool(String section, String key, boolean value) {
		setString(section, key, value ? "1" : "0");
	}
}
