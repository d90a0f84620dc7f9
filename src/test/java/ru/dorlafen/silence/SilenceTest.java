/*
 * Runs the compiled plug-in in target/classes through StandInServer and checks each behaviour by
 * the lines it prints. start() enables the plug-in over a fresh temporary folder, run() feeds
 * console lines and returns what that batch printed, and ticks() advances the scheduler. start()
 * must come after any file a test wants read at enable time.
 */
package ru.dorlafen.silence;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Each job of the plug-in, through the stand-in server loading it from plugin.yml as its console does. */
class SilenceTest {

    @TempDir
    Path dir;
    private final List<String> out = new ArrayList<>();
    private StandInServer server;

    private void start() throws Exception {
        server = new StandInServer(Path.of("target/classes"), dir, out::add);
    }

    /** Runs console lines and returns what they printed. */
    private List<String> run(String... lines) {
        out.clear();
        for (String line : lines) {
            server.run(line);
        }
        // A copy, since the next run() clears out.
        return List.copyOf(out);
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    @Test
    void startsWithItsDefaultConfigAndCancelsItsTaskOnStop() throws Exception {
        List<String> log = new ArrayList<>();
        Logger logger = Logger.getLogger("Silence");
        StreamHandler handler = new StreamHandler() {
            @Override
            public void publish(LogRecord record) {
                log.add(record.getMessage());
            }
        };
        logger.addHandler(handler);
        start();
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")),
            Files.readString(dir.resolve("plugins/Silence/config.yml")));
        // Alex is moved away only after stop, so if the refresh task outlived onDisable, the 40
        // ticks would hide him from Steve. StandInServer's stop calls nothing but onDisable, so
        // the plug-in must cancel its task itself.
        run("join Steve world 0 64 0", "join Alex world 10 64 0", "stop", "move Alex world 1000 64 0");
        ticks(40);
        logger.removeHandler(handler);
        assertEquals(List.of("Steve sees: Alex"), run("sees Steve"));
        assertEquals(List.of("Local chat radius set to 100, TAB refresh every 20 ticks", "Silence disabled."), log);
    }

    @Test
    void msgCompletesOnlineNamesForTheFirstArgumentOnly() throws Exception {
        start();
        run("join Steve world 0 64 0", "join Alex nether 0 64 0", "join anna world 5000 64 0");
        // "a" matches Alex and anna ignoring case, in any world or at any distance, but not Steve;
        // a second argument gets an empty list.
        assertEquals(List.of("Steve tab: Alex,anna", "Steve tab: "), run("tab Steve /msg a", "tab Steve /msg Alex h"));
    }

    @Test
    void playerWhoJoinsOutOfRangeIsHiddenFromThoseAlreadyOnline() throws Exception {
        start();
        run("join Steve world 0 64 0", "join Alex world 1000 64 0");
        ticks(20);
        // Hiding goes both ways: each player is hidden from the other.
        assertEquals(List.of("Steve sees: ", "Alex sees: "), run("sees Steve", "sees Alex"));
    }

    /** Alex stands exactly local-radius (100) away from Steve, so these also hold the bound inclusive. */
    @Test
    void chatReachesOnlyPlayersInRangeInTheSameWorld() throws Exception {
        start();
        run("join Steve world 0 64 0", "join Alex world 60 64 80", "join Bob world 101 64 0", "join Eve nether 0 64 0");
        // Alex at (60, 64, 80) is exactly 100 away and hears it, while Bob at 101 and Eve in the
        // nether don't; the absence of a "<Steve> hi" line shows the server's own broadcast was
        // cancelled.
        assertEquals(List.of("[Alex] Steve: hi", "[Steve] Steve: hi"), run("chat Steve hi"));
        assertEquals(List.of("[Eve] Вас никто не услышал"), run("chat Eve hi"));
    }

    @Test
    void joinAndQuitNoticesReachOnlyPlayersInRange() throws Exception {
        start();
        run("join Steve world 0 64 0", "join Bob world 1000 64 0", "join Eve nether 0 64 0");
        // Only Steve gets it: Bob is 1000 away, Eve is in another world, and Alex himself is not
        // told.
        assertEquals(List.of("[Steve] Alex присоединился"), run("join Alex world 60 64 80"));
        assertEquals(List.of("[Steve] Alex покинул нас"), run("quit Alex"));
    }

    @Test
    void deathNoticeReachesOnlyOthersInRange() throws Exception {
        start();
        run("join Steve world 0 64 0", "join Alex world 60 64 80", "join Bob world 1000 64 0");
        assertEquals(List.of("[Alex] Steve умер"), run("die Steve"));
    }

    @Test
    void privateMessageReachesAnyDistanceAndLeavesOtherInputToTheCommand() throws Exception {
        start();
        run("join Steve world 0 64 0", "join Alex nether 5000 64 0");
        assertEquals(List.of("[Steve] [PM] Steve: hi there", "[Alex] [PM] Steve: hi there"), run("cmd Steve /msg Alex hi there"));
        assertEquals(List.of("[Steve] Игрок не найден."), run("cmd Steve /msg Bob hi"));
        // With no message text the plug-in lets the command through, so the server prints the
        // usage from plugin.yml.
        assertEquals(List.of("[Steve] /msg <игрок> <сообщение>"), run("cmd Steve /msg Alex"));
    }

    @Test
    void refreshTaskHidesPlayersOutOfRangeExceptFromAdmins() throws Exception {
        start();
        run("join Steve world 0 64 0", "join Alex world 60 64 80", "join Bob world 1000 64 0", "join Eve nether 0 64 0",
            "join Root world 5000 64 0", "op Root", "move Alex world 1000 64 0");
        ticks(20);
        // Alex (moved 1000 away), Bob and Eve are all hidden from Steve, while the operator Root
        // still sees everyone from 5000 away.
        assertEquals(List.of("Steve sees: ", "Root sees: Alex,Bob,Eve,Steve"), run("sees Steve", "sees Root"));
        // Bob at (0, 64, 100) is exactly the radius away, so showing players also counts the bound
        // as inclusive.
        run("move Alex world 60 64 80", "move Bob world 0 64 100");
        ticks(20);
        assertEquals(List.of("Steve sees: Alex,Bob"), run("sees Steve"));
    }

    @Test
    void configInTheDataFolderTakesEffectAtStart() throws Exception {
        Files.createDirectories(dir.resolve("plugins/Silence"));
        Files.writeString(dir.resolve("plugins/Silence/config.yml"), "local-radius: 10\njoin-message: '%player% тут'\n");
        start();
        run("join Steve world 0 64 0", "join Alex world 20 64 0");
        // Bob at -5 is 5 from Steve, inside the radius of 10, while Alex at 20 is outside it;
        // %player% became Bob.
        assertEquals(List.of("[Steve] Bob тут"), run("join Bob world -5 64 0"));
    }
}
