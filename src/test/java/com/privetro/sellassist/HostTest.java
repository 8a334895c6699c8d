/*
 * Gives each test a fresh client and server, joined with the default config, no combat and empty
 * Baritone records. It also provides helpers that read the inventory and the HUD rows and that run
 * a sell to completion. The config folder is pointed at target first, since load resolves its file
 * through the loader. Deleting the file then makes load write and use the defaults.
 */
package com.privetro.sellassist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import baritone.api.BaritoneAPI;
import com.privetro.sellassist.config.ConfigManager;
import com.privetro.sellassist.config.ModConfig;
import com.privetro.sellassist.feature.AutoSellManager;
import com.privetro.sellassist.feature.CombatTracker;
import com.privetro.sellassist.hud.StatusHud;
import host.GameServer;
import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1661;
import org.junit.jupiter.api.BeforeEach;

/** Each test joins a new stand-in server with the default config, no combat and nothing sent to Baritone. */
abstract class HostTest {
    static final Path CONFIG = Path.of("target", "test-config", "sellassist.json");

    Host host;
    GameServer server;
    ModConfig cfg;

    @BeforeEach
    void join() throws Exception {
        FabricLoader.Holder.configDir = CONFIG.getParent();
        host = Host.start();
        Files.deleteIfExists(CONFIG);
        ConfigManager.load();
        // The live instance: setting its fields in a test changes what the mod reads on the next
        // tick.
        cfg = ConfigManager.get();
        CombatTracker.clear();
        server = host.join();
        BaritoneAPI.EXECUTED.clear();
        // A new instance for each test, so nothing from an earlier test carries over.
        BaritoneAPI.getProvider().primary = new BaritoneAPI.Baritone();
    }

    class_1661 inventory() {
        return host.client.field_1724.method_31548();
    }

    /** Ticks until a run that starts within two ticks is back in IDLE for two ticks (a retry passes IDLE once). */
    void runSell() {
        int idle = 0;
        // Capped at 3000 ticks; the assertion below fails a run that never settles.
        for (int i = 0; i < 3000 && idle < 2; i++) {
            host.tick();
            idle = SellAssistClient.getAutoSell().getState() == AutoSellManager.State.IDLE ? idle + 1 : 0;
        }
        assertEquals(2, idle);
    }

    /** The HUD's live rows as "label value". */
    static List<String> hud() {
        return StatusHud.liveLines(ConfigManager.get()).stream().map(l -> l.label() + " " + l.value()).toList();
    }
}
