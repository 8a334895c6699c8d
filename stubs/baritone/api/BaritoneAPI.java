// Stand-in for the Baritone API: commands are recorded and printed; pathing is not rebuilt.
package baritone.api;

import java.util.ArrayList;
import java.util.List;

public final class BaritoneAPI {
    public static final List<String> EXECUTED = new ArrayList<>();
    private static final Settings SETTINGS = new Settings();
    private static final Provider PROVIDER = new Provider();

    public static Provider getProvider() {
        return PROVIDER;
    }

    public static Settings getSettings() {
        return SETTINGS;
    }

    public static final class Provider {
        /** Null while there is no Baritone for the player. */
        public Baritone primary = new Baritone();

        public Baritone getPrimaryBaritone() {
            return primary;
        }
    }

    public static final class Baritone {
        private final CommandManager commandManager = new CommandManager();

        public CommandManager getCommandManager() {
            return commandManager;
        }
    }

    public static final class CommandManager {
        /**
         * Always returns true and only records and prints the command, whereas Baritone parses and
         * runs it and returns false when it is not handled.
         */
        public boolean execute(String command) {
            EXECUTED.add(command);
            System.out.println("[Baritone] " + command);
            return true;
        }
    }

    public static final class Settings {
        public final Setting<Boolean> chatControl = new Setting<>(true);
    }

    public static final class Setting<T> {
        public T value;

        Setting(T value) {
            this.value = value;
        }
    }
}
