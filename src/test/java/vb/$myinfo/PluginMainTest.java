package vb.$myinfo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.ConsoleHandler;
import java.util.logging.Logger;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginMainTest
{
    /**
     * Static, so stdout is redirected once per class; start and run reset the buffer before each
     * step.
     */
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();

    static
    {
        System.setOut(new PrintStream(OUTPUT, true, StandardCharsets.UTF_8));
        // Standard error shares the buffer, so the exception name checked in
        // myinfoNeedsThePermissionAndAPlayer shows up in the captured text.
        System.setErr(System.out);
        System.setProperty("bstats.relocatecheck", "false");
        // A ConsoleHandler keeps the System.err it finds when it is built, so it must come after
        // the redirection for log records to be captured.
        Logger.getLogger("").addHandler(new ConsoleHandler());
    }

    @TempDir
    Path folder;
    Server server;

    @BeforeEach
    void start() throws Exception
    {
        OUTPUT.reset();
        this.server = new Server(this.folder.toFile());
        this.server.load(new File("target/classes"));
        // Steve's x and z are half-blocks, and myinfoShowsThePlayersInformation expects them shown
        // as 11 and -10.
        this.server.handle("join Steve world=nether x=10.5 y=64 z=-10.5 level=7 gamemode=creative flying=true ping=42 perms=myinfo.user");
        this.server.handle("join Alex perms=myinfo.admin");
    }
    private String run(String line)
    {
        OUTPUT.reset();
        this.server.handle(line);
        return OUTPUT.toString(StandardCharsets.UTF_8);
    }
    /**
     * Replaces every match as plain text, so the config must already exist, as enabling the
     * plug-in in start ensures.
     */
    private void edit(String from, String to) throws IOException
    {
        Path config = this.folder.resolve("myinfo/config.yml");
        Files.writeString(config, Files.readString(config).replace(from, to));
    }

    @Test
    void enableWritesTheConfigOnceAndStartsMetrics() throws Exception
    {
        assertTrue(OUTPUT.toString().contains("Plugin Enabled"));
        assertTrue(Files.readString(this.folder.resolve("bStats/config.yml")).contains("serverUuid:"));
        Path config = this.folder.resolve("myinfo/config.yml");
        assertTrue(Files.readString(config).contains("informationtext:"));
        // Overwrites the file, then loads a second server on the same folder; the plug-in must
        // leave an existing config untouched.
        Files.writeString(config, "prefix: Edited\n");
        new Server(this.folder.toFile()).load(new File("target/classes"));
        assertEquals("prefix: Edited\n", Files.readString(config));
    }
    @Test
    void myinfoShowsThePlayersInformation()
    {
        assertEquals(String.join("\n", "[Steve] §8[§bMyInfo§8] §7Your information:", "[Steve] §8» §7Name: Steve", "[Steve] §8» §7World: nether ", "[Steve] §8» §7Location: 11 64 -10", "[Steve] §8» §7XP level: 7", "[Steve] §8» §7Game mode: CREATIVE", "[Steve] §8» §7Flying: true", "[Steve] §8» §7Ping: 42", ""), this.run("Steve: /myinfo"));
    }
    @Test
    void onlyLinesSetToTrueAreShown() throws IOException
    {
        this.edit("  name: true", "  name: false");
        // When quoted, YAML reads a string rather than a boolean, so this line counts as not set
        // to true.
        this.edit("world: true", "world: 'true'");
        this.edit("location: true", "");
        this.run("myinfo reload");
        String output = this.run("Steve: /myinfo");
        assertFalse(output.contains("Name:") || output.contains("World:") || output.contains("Location:"));
        assertTrue(output.contains("XP level: 7"));
    }
    @Test
    void myinfoNeedsThePermissionAndAPlayer()
    {
        assertEquals("", this.run("Alex: /myinfo"));
        String output = this.run("myinfo");
        // The console gets the header, then fails because it isn't a player, so no information
        // lines follow.
        assertTrue(output.startsWith("§8[§bMyInfo§8] §7Your information:\njava.lang.ClassCastException"));
        assertFalse(output.contains("Name:"));
    }
    @Test
    void reloadNeedsAdminAndReadsTheConfigAgain() throws IOException
    {
        this.edit("MyInfo", "Edited");
        assertEquals("[Alex] §8[§bEdited§8] §aConfig reloaded.\n", this.run("Alex: /myinfo reload"));
        assertEquals("[Steve] §cYou do not have permission.\n", this.run("Steve: /myinfo reload"));
        // Subcommand matching is case-sensitive, so "Reload" falls through to showing the
        // information.
        assertTrue(this.run("Steve: /myinfo Reload").contains("Your information:"));
    }
    @Test
    void stopDisablesThePlugin()
    {
        this.server.stop();
        assertTrue(OUTPUT.toString().contains("Plugin Disabled"));
    }
    @Test
    void helpers() throws IOException
    {
        List<Object> list = new ArrayList<>();
        // createList returns a list unchanged, converts arrays, collections and iterators
        // (draining the iterator), and wraps any other single value.
        assertSame(list, PluginMain.createList(list));
        assertEquals(List.of(1, 2), PluginMain.createList(new int[] {1, 2}));
        assertEquals(List.of(3), PluginMain.createList(Set.of(3)));
        Iterator<Integer> iterator = List.of(4).iterator();
        assertEquals(List.of(4), PluginMain.createList(iterator));
        assertFalse(iterator.hasNext());
        assertEquals(List.of("x"), PluginMain.createList("x"));

        assertFalse(PluginMain.checkEquals(null, null));
        // Two nulls are not equal, while numbers compare by value across types.
        assertTrue(PluginMain.checkEquals(1, 1.0));
        assertTrue(PluginMain.checkEquals(PluginMain.getInstance().getConfig().get("lines.ping"), true));

        Path file = this.folder.resolve("myinfo/plugin.yml");
        // Copies plugin.yml from the plug-in's resources into its data folder; a second call keeps
        // the existing copy.
        PluginMain.createResourceFile("plugin.yml");
        assertTrue(Files.readString(file).contains("main: vb.$myinfo.PluginMain"));
        Files.writeString(file, "edited");
        PluginMain.createResourceFile("plugin.yml");
        assertEquals("edited", Files.readString(file));

        Permission first = PluginMain.getVaultPermission();
        // A later registration doesn't change the result, so the first lookup is kept.
        this.server.getServicesManager().register(Permission.class, new Permission());
        assertSame(first, PluginMain.getVaultPermission());
    }
}
