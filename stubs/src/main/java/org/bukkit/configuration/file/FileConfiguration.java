// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {
    final Map<String, Object> values = new LinkedHashMap<>(), defaults = new LinkedHashMap<>();
    final FileConfigurationOptions options = new FileConfigurationOptions();

    public FileConfigurationOptions options() { return this.options; }
    /**
     * Reads only top-level keys; Bukkit also resolves dotted paths into nested sections.
     */
    private Object get(String path) { return this.values.containsKey(path) ? this.values.get(path) : this.defaults.get(path); }
    public String getString(String path) { return Objects.toString(this.get(path), null); }
    /**
     * Casts the list as it is; Bukkit's turns each item into a string.
     */
    public List<String> getStringList(String path) { return this.get(path) instanceof List ? (List<String>) this.get(path) : new ArrayList<String>(); }

    public void load(File file, InputStream defaults) throws IOException {
        this.defaults.putAll(new Yaml().<Map<String, Object>>load(defaults));
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                this.values.putAll(Optional.ofNullable(new Yaml().<Map<String, Object>>load(in)).orElse(Collections.emptyMap()));
            }
        }
    }

    public void save(File file) throws IOException {
        if (this.options.copyDefaults) {
            this.defaults.forEach(this.values::putIfAbsent);
        }
        file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            new Yaml().dump(this.values, out);
        }
    }
}
