// Stand-in for Fabric Loader's FabricLoader: the mods the host loaded and the config folder.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return Holder.INSTANCE;
    }

    Collection<ModContainer> getAllMods();

    Path getConfigDir();

    /** The host's loader state. */
    final class Holder implements FabricLoader {
        static final Holder INSTANCE = new Holder();
        public static final List<ModContainer> MODS = new ArrayList<>();
        public static Path configDir = Path.of("config");

        @Override
        public Collection<ModContainer> getAllMods() {
            // The live, mutable list is returned here, whereas Fabric Loader's getAllMods gives a
            // read-only view.
            return MODS;
        }

        @Override
        public Path getConfigDir() {
            return configDir;
        }
    }
}
