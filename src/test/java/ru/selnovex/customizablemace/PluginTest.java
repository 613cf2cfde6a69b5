package ru.selnovex.customizablemace;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import ru.selnovex.customizablemace.mace.MaceWiper;
import standin.Console;

/**
 * Runs the plug-in on the stand-in server in a temporary folder, loaded through plugin.yml as the
 * console loads it, and drives it with the console's actions.
 */
abstract class PluginTest {

    /** A heavy core above a breeze rod: the mace recipe of the default config. */
    static final String MACE_GRID = "grid - heavy_core - - breeze_rod - - - -";

    @TempDir
    File dir;

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Console console;

    /** Starts the server with the plug-in enabled. */
    void start() throws Exception {
        // A new server begins with nothing counted, as a new JVM does.
        MaceWiper.invalidate();
        console = new Console(dir, new PrintStream(printed, true, StandardCharsets.UTF_8), getClass().getClassLoader());
    }

    /** Runs the actions, a tick after each, and returns what they printed. */
    String run(String... actions) {
        // Cleared first, so a run returns only the lines of its own actions, not those of start or
        // an earlier run.
        printed.reset();
        for (String action : actions) console.run(action);
        return printed.toString(StandardCharsets.UTF_8);
    }

    @AfterEach
    void stop() {
        // Null when a test failed or returned before calling start; stopping it then would throw.
        if (console != null) console.stop();
    }

    /**
     * The plug-in's data folder, plugins/<name> under the temporary server folder.
     */
    File file(String name) {
        return new File(dir, "plugins/CustomizableMace/" + name);
    }

    String read(String name) {
        // A missing or unreadable file throws an unchecked exception, so tests need not declare
        // IOException.
        try {
            return Files.readString(file(name).toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void write(String name, String text) throws IOException {
        // The folder may not exist yet if the plug-in has written nothing there.
        Files.createDirectories(file(name).getParentFile().toPath());
        Files.writeString(file(name).toPath(), text);
    }
}
