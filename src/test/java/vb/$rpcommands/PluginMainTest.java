package vb.$rpcommands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test loads the plug-in from target/classes into the stand-in server, as its console main does. */
class PluginMainTest {

    /**
     * JUnit gives each test a new empty folder, so no config.yml from an earlier test is left
     * behind.
     */
    @TempDir
    Path plugins;
    Server server;
    Player alice, bob, carol;
    /**
     * Static because the URL stream handler factory set in updateCheckLogsWhatTheReplySays stays
     * for the rest of the JVM and reads this field on each https connection it serves.
     */
    static String updateReply;

    @BeforeEach
    void enable() throws Exception {
        // The constructor also points Bukkit's static server at this instance, so the plug-in's
        // Bukkit calls reach this test's players.
        server = new Server(plugins.toFile());
        // Alice is the only operator; the permission test relies on Bob not being one. Bob stands
        // 5 blocks from Alice (3² + 4² = 25), Carol far off, and Eve in another world.
        alice = server.join("Alice", "world", 0, 64, 0, true);
        bob = server.join("Bob", "world", 3, 64, 4, false);
        carol = server.join("Carol", "world", 100, 64, 100, false);
        server.join("Eve", "world_nether", 0, 64, 0, false);
        // The server reads plugin.yml from this folder, so the plug-in must be compiled before the
        // tests run.
        server.enable(new File("target/classes"));
    }

    @AfterEach
    void disable() throws Exception { server.disable(); }

    /** What a receiver got, colour codes left out. */
    List<String> got(String receiver) { return server.received(receiver).stream().map(ChatColor::stripColor).toList(); }

    /**
     * The data folder is named after plugin.yml's name, so this path holds only while that name is
     * RPCommands.
     */
    Path config() { return plugins.resolve("RPCommands/config.yml"); }

    @Test
    void enableWritesTheDefaultConfigAndSaysSo() throws Exception {
        assertEquals(new String(PluginMain.class.getResourceAsStream("/config.yml").readAllBytes()), Files.readString(config()));
        assertEquals(List.of("[RPCommands] Plugin Enabled!"), got("console"));
    }

    @Test
    void disableSaysSo() throws Exception {
        server.disable();
        assertEquals("[RPCommands] Plugin disabled!", got("console").get(1));
    }

    @Test
    void meReachesThePlayersInRange() {
        server.dispatch(alice, "/me waves");
        for (String name : List.of("Alice", "Bob")) {
            // The hover and click part is how the stub Player.Spigot flattens components. Alice
            // gets her own line because she is at distance 0 from herself.
            assertEquals(List.of("* Alice waves (hover: Click to use /me; click suggests: /me )"), got(name));
        }
        assertEquals(List.of(), got("Carol"));
        // Eve is in world_nether, where the stub's distanceSquared would throw, so this passes
        // only if players in other worlds are skipped without being measured.
        assertEquals(List.of(), got("Eve"));
    }

    @Test
    void doReachesThePlayersInRange() {
        server.dispatch(bob, "/do The door creaks");
        assertEquals(List.of("* The door creaks (Bob) (hover: Click to use /do; click suggests: /do )"), got("Alice"));
        assertEquals(1, got("Bob").size());
        assertEquals(List.of(), got("Carol"));
    }

    @Test
    void tryComesUpWithBothResults() {
        // Sixty runs leave only a small chance that a random outcome never comes up.
        for (int i = 0; i < 60; i++) server.dispatch(alice, "/try jump");
        List<String> lines = got("Bob");
        assertTrue(lines.contains("* Alice tries to jump (success) (hover: Click to use /try; click suggests: /try )"));
        assertTrue(lines.contains("* Alice tries to jump (failure) (hover: Click to use /try; click suggests: /try )"));
    }

    @Test
    void todoSplitsAtTheFirstDelimiter() {
        server.dispatch(bob, "/todo I am tired | yawns | sleeps");
        // Only the first " | " splits; the rest, "yawns | sleeps", stays in the action.
        assertEquals(List.of("I am tired - said Bob, yawns | sleeps (hover: Click to use /todo; click suggests: /todo )"), got("Alice"));
    }

    @Test
    void emeReachesEveryOnlinePlayer() {
        server.dispatch(carol, "/eme waves");
        for (String name : List.of("Alice", "Bob", "Carol")) {
            assertEquals(List.of("* Carol waves (hover: Click to use /eme; click suggests: /eme )"), got(name));
        }
    }

    @Test
    void rpcommandsAndHelpShowTheInfoCard() {
        server.dispatch(bob, "/rpcommands");
        server.dispatch(bob, "/rpcmd help");
        assertEquals(2, got("Bob").size());
        // The version comes from plugin.yml, so the test does not change when the version does.
        for (String card : got("Bob")) assertTrue(card.contains("Plugin: RPCommands " + PluginMain.getInstance().getDescription().getVersion() + "\nAuthor: ExampleDev"), card);
    }

    @Test
    void reloadTakesTheEditedConfig() throws Exception {
        // If the default config no longer holds this exact text, replace changes nothing and the
        // assertion on Bob fails.
        Files.writeString(config(), Files.readString(config()).replace("'&e* %player% %message%'", "'%player% now %message%'"));
        server.dispatch(alice, "/rpcmd reload");
        server.dispatch(alice, "/me waves");
        assertEquals("RPCommands config reloaded.", got("Alice").get(0));
        assertTrue(got("Bob").get(0).startsWith("Alice now waves "));
    }

    @Test
    void tabCompletesTheSubcommandsOfRpcommandsOnly() throws Exception {
        assertEquals(List.of("reload", "help"), server.tabComplete("/rpcmd "));
        assertEquals(List.of("reload", "help"), server.tabComplete("/rpcommands:rpcommands "));
        assertEquals(List.of(), server.tabComplete("/me "));
    }

    @Test
    void createResourceFileCopiesOnlyWhenMissing() throws Exception {
        Files.delete(config());
        PluginMain.createResourceFile("config.yml");
        assertTrue(Files.readString(config()).contains("check-updates: true"));
        Files.writeString(config(), "edited");
        PluginMain.createResourceFile("config.yml");
        assertEquals("edited", Files.readString(config()));
    }

    @Test
    void rangeIsStrictAndSomeoneElseMustBeNear() {
        // Dave is exactly 10 blocks from Alice (6² + 8² = 100), yet he is expected to get nothing,
        // while Bob at 5 gets the line.
        server.join("Dave", "world", 6, 64, 8, false);
        server.dispatch(alice, "/me waves");
        assertEquals(1, got("Bob").size());
        assertEquals(List.of(), got("Dave"));
        server.dispatch(carol, "/try jump");
        assertEquals(List.of("Nobody is near enough to see you."), got("Carol"));
        // Alice's single line is the echo of her own /me, which shows that Carol's /try reached
        // her not at all.
        assertEquals(1, got("Alice").size());
    }

    @Test
    void invalidUsageWithoutArgumentsOrDelimiterOrSecondHalf() {
        server.dispatch(alice, "/me");
        server.dispatch(alice, "/todo eat sleep");
        server.dispatch(alice, "/todo I am tired |");
        // The stub's dispatch sends plugin.yml's usage only when onCommand returns false, so these
        // lines show that the plug-in returned false three times.
        assertEquals(List.of("Usage: /me <action>", "Usage: /todo <speech> | <action>", "Usage: /todo <speech> | <action>"), got("Alice"));
        assertEquals(List.of(), got("Bob"));
    }

    @Test
    void withoutPermissionTheSenderIsRefused() throws Exception {
        server.dispatch(bob, "/rpcmd reload");
        // The console may do anything, so its reload succeeds. Afterwards /eme checks
        // rpcommands.reload, which Bob lacks, and that gives the second refusal.
        Files.writeString(config(), Files.readString(config()).replace("Permission: rpcommands.eme", "Permission: rpcommands.reload"));
        server.dispatch(server.getConsoleSender(), "/rpcmd reload");
        server.dispatch(bob, "/eme waves");
        assertEquals(List.of("You may not reload RPCommands.", "You may not use /eme."), got("Bob"));
        assertEquals(List.of(), got("Alice"));
    }

    @Test
    void consoleRunningARangedCommandReachesNobody() {
        CommandSender console = server.getConsoleSender();
        assertTrue(server.dispatch(console, "/do The door creaks"));
        assertEquals(List.of(), got("Alice"));
        assertEquals(List.of(), got("Bob"));
        assertEquals(1, got("console").size());
    }

    @Test
    void quotesAndBackslashesSurviveTheJson() {
        server.dispatch(alice, "/me says \"hi\" \\o/");
        // The literal sends: says "hi" \o/. Each double quote is expected back as two apostrophes,
        // while the backslash passes unchanged.
        assertTrue(got("Bob").get(0).startsWith("* Alice says ''hi'' \\o/ (hover"));
    }

    @Test
    void updateCheckLogsWhatTheReplySays() throws Exception {
        // disable() shuts the scheduler down and waits up to 30 seconds for its tasks, so lines
        // logged from an asynchronous task are in place before the log is read.
        server.disable();
        assertTrue(got("log").get(0).startsWith("[RPCommands] Cannot look for updates: "));
        assertEquals(List.of("[RPCommands] Plugin Enabled!", "[RPCommands] Plugin disabled!"), got("console"));
        // A JVM accepts this factory only once, so the test cannot run twice in one JVM. A null
        // answer leaves protocols other than https to their default handlers.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            protected URLConnection openConnection(URL url) {
                return new URLConnection(url) {
                    public void connect() {}
                    public InputStream getInputStream() { return new ByteArrayInputStream(updateReply.getBytes()); }
                };
            }
        });
        updateReply = "1.0";
        // enable() builds a new Server, so got() sees only this round's lines.
        enable();
        server.disable();
        assertEquals(List.of("[RPCommands] There is not a new update available."), got("log"));
        updateReply = "2.0 other words";
        enable();
        server.disable();
        // Only the first word of the reply, 2.0, is expected in the message.
        assertTrue(got("log").get(0).startsWith("[RPCommands] ►►► There is a new update available: 2.0 ◄◄◄"), got("log").get(0));
    }
}
