// Stand-in for Bukkit's YamlConfiguration: a YAML file read and written through SnakeYAML, with dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration
{
    /**
     * Keys stay as SnakeYAML parses them, so a non-string key such as 5 can't be reached by the
     * path "5", unlike Bukkit, which turns every key into a string.
     */
    private final Map<Object, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public static YamlConfiguration loadConfiguration(File file)
    {
        YamlConfiguration configuration = new YamlConfiguration();
        try
        {
            configuration.values.putAll(Objects.requireNonNullElse(new Yaml().<Map<Object, Object>>load(Files.readString(file.toPath())), Map.of()));
        }
        catch (IOException e)
        {
            // A file that is missing or can't be read gives an empty configuration.
        }
        return configuration;
    }
    public Object get(String path)
    {
        Object value = this.values;
        for (String key : path.split("\\."))
        {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value != null ? value : this.defaults.get(path);
    }
    public boolean isSet(String path)
    {
        return this.get(path) != null;
    }
    public boolean getBoolean(String path, boolean def)
    {
        return this.get(path) instanceof Boolean value ? value : def;
    }
    public String getString(String path)
    {
        return Objects.toString(this.get(path), null);
    }
    public void addDefault(String path, Object value)
    {
        this.defaults.put(path, value);
    }
    public YamlConfigurationOptions options()
    {
        return this.options;
    }
    public void save(File file) throws IOException
    {
        if (this.options.copyDefaults)
        {
            this.defaults.forEach(this.values::putIfAbsent);
        }
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = this.options.header == null ? "" : "# " + this.options.header.replace("\n", "\n# ") + "\n";
        Files.createDirectories(file.getAbsoluteFile().toPath().getParent());
        Files.writeString(file.toPath(), header + new Yaml(dumperOptions).dump(this.values));
    }
}
