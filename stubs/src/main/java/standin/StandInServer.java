// Stand-in for a Paper server, not Paper itself: loads one plug-in jar as Paper does, runs its tasks at
// 20 ticks a second and lets a person act for players at its console, a line an action (see README.md).
package standin;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {
    private final Server server = new Server();
    private final Map<String, Player> online = server.players;
    private final Map<String, World> worlds = new HashMap<>();
    private final Consumer<String> out;
    private final JavaPlugin plugin;

    /** Loads and enables the plug-in, its data folder under workDir/plugins; out takes each printed line. */
    public StandInServer(Path pluginJar, Path workDir, Consumer<String> out) throws IOException, ReflectiveOperationException {
        this.out = out;
        Bukkit.setServer(server);
        plugin = JavaPlugin.load(server, pluginJar, workDir.resolve("plugins"));
        plugin.onEnable();
    }

    public void tick() {
        server.getScheduler().tick();
    }

    /** Acts on one console line; false once it is "stop". */
    public boolean run(String line) {
        String[] words = line.split(" ", 3);
        String rest = words.length > 2 ? words[2] : "";
        Player player = words.length > 1 ? online.get(words[1]) : null;
        switch (words[0]) {
            case "join" -> {
                Player joined = new Player(words[1], location(rest), out);
                // A second join under an online name just replaces the entry, whereas Paper kicks
                // the earlier session.
                online.put(words[1], joined);
                broadcast(call(new PlayerJoinEvent(joined, Component.text(words[1] + " joined the game"))).joinMessage());
            }
            case "move" -> player.teleport(location(rest));
            case "chat" -> {
                // Paper fires this event off the main thread for player chat; here it runs
                // synchronously on the caller's thread, before the broadcast.
                if (!call(new AsyncChatEvent(player, Component.text(rest))).isCancelled()) {
                    broadcast(Component.text("<" + words[1] + "> " + rest));
                }
            }
            case "cmd" -> {
                String label = rest.substring(1).split(" ")[0];
                PluginCommand command = plugin.getCommand(label);
                if (!call(new PlayerCommandPreprocessEvent(player, rest)).isCancelled()) {
                    player.sendMessage(Component.text(command == null ? "Unknown command." : command.usage.replace("<command>", label)));
                }
            }
            case "tab" -> {
                String[] args = rest.substring(1).split(" ", -1);
                PluginCommand command = plugin.getCommand(args[0]);
                out.accept(words[1] + " tab: " + String.join(",",
                    command.tabCompleter.onTabComplete(player, command, args[0], Arrays.copyOfRange(args, 1, args.length))));
            }
            case "die" -> broadcast(call(new PlayerDeathEvent(player, Component.text(words[1] + " died"))).deathMessage());
            case "quit" -> {
                PlayerQuitEvent event = call(new PlayerQuitEvent(player, Component.text(words[1] + " left the game")));
                online.remove(words[1]);
                broadcast(event.quitMessage());
            }
            case "op" -> player.setOp(true);
            case "sees" -> out.accept(words[1] + " sees: " + online.values().stream()
                .filter(other -> other != player && player.canSee(other)).map(Player::getName).collect(Collectors.joining(",")));
            case "stop" -> {
                // Only onDisable is called. Paper would also cancel the plug-in's scheduled tasks
                // itself and kick the players, so here a task the plug-in leaves running keeps
                // firing on later ticks.
                plugin.onDisable();
                return false;
            }
            default -> throw new IllegalArgumentException("unknown console line: " + line);
        }
        return true;
    }

    private Location location(String worldAndXyz) {
        String[] parts = worldAndXyz.split(" ");
        // Any world name is created on first use, whereas Paper has only the worlds it has loaded.
        return new Location(worlds.computeIfAbsent(parts[0], name -> new World()),
            Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
    }

    private <T extends Event> T call(T event) {
        return server.getPluginManager().callEvent(event);
    }

    /** A message the plug-in left set goes to every online player, as on Paper. */
    private void broadcast(Component message) {
        if (message != null) {
            online.values().forEach(player -> player.sendMessage(message));
        }
    }

    /** Runs the plug-in jar args[0] with the working directory as the server's; "stop" or end of input ends it. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
        StandInServer server = mainThread.submit(() -> new StandInServer(Path.of(args[0]), Path.of(""), System.out::println)).get();
        mainThread.scheduleAtFixedRate(server::tick, 50, 50, TimeUnit.MILLISECONDS);
        Iterator<String> lines = new BufferedReader(new InputStreamReader(System.in)).lines().iterator();
        while (true) {
            String line = lines.hasNext() ? lines.next() : "stop";
            try {
                if (!mainThread.submit(() -> server.run(line)).get()) {
                    System.exit(0);
                }
            } catch (ExecutionException e) {
                System.out.println("Error: " + e.getCause());
            }
        }
    }
}
