// Stand-in for Fabric Loader's ModContainer.
package net.fabricmc.loader.api;

import java.util.Optional;
import net.fabricmc.loader.api.metadata.ModMetadata;

public interface ModContainer {
    ModMetadata getMetadata();

    Optional<ModContainer> getContainingMod();

    /** A loaded mod as the host registers it; {@code parent} is the mod whose jar holds it, or null. */
    record Loaded(String id, String version, ModContainer parent) implements ModContainer, ModMetadata, Version {
        public ModMetadata getMetadata() { return this; }
        public Optional<ModContainer> getContainingMod() { return Optional.ofNullable(parent); }
        public String getId() { return id; }
        public Version getVersion() { return this; }
        public String getFriendlyString() { return version; }
    }
}
