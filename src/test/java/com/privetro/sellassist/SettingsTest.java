package com.privetro.sellassist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import baritone.api.BaritoneAPI;
import com.privetro.sellassist.config.ConfigManager;
import com.privetro.sellassist.feature.AutoSellManager;
import com.privetro.sellassist.gui.SettingsScreen;
import com.privetro.sellassist.integration.BaritoneBridge;
import java.nio.file.Files;
import java.util.List;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import org.junit.jupiter.api.Test;

class SettingsTest extends HostTest {

    @Test
    void configIsWrittenReadBackAndDefaultedWhenBroken() throws Exception {
        assertTrue(Files.readString(CONFIG).contains("\"sellCommand\": \"/sell\""));
        Files.writeString(CONFIG, "{\"hudX\": 50, \"sellItems\": [\"minecraft:diamond\"]}");
        ConfigManager.load();
        assertEquals(50, ConfigManager.get().hudX);
        assertEquals(List.of("minecraft:diamond"), ConfigManager.get().sellItems);
        // verifyDelayTicks is missing from the file just written, so 20 shows that absent keys
        // keep their default values.
        assertEquals(20, ConfigManager.get().verifyDelayTicks);
        // This JSON is truncated, and hudX goes back to 4 instead of keeping the 50 loaded before,
        // so a failed parse resets to defaults rather than keeping the previous config.
        Files.writeString(CONFIG, "{\"hudX\": ");
        ConfigManager.load();
        assertEquals(4, ConfigManager.get().hudX);
    }

    @Test
    void baritoneCommandsGoThroughTheApiOrChat() {
        BaritoneBridge.run(host.client, " #pause ");
        assertEquals(List.of("pause"), BaritoneAPI.EXECUTED);
        assertEquals("sent via API", BaritoneBridge.lastResult());

        // With primary null the API path fails, and baritoneSendAsChat is still false, so nothing
        // is sent and only the reason is kept.
        BaritoneAPI.getProvider().primary = null;
        BaritoneBridge.run(host.client, "#pause");
        assertEquals("API failed (no primary baritone), chat fallback off", BaritoneBridge.lastResult());
        cfg.baritoneSendAsChat = true;
        BaritoneBridge.run(host.client, "#pause");
        assertEquals(List.of("#pause"), server.received);

        cfg.baritoneEnabled = false;
        BaritoneBridge.run(host.client, "#resume");
        assertEquals("disabled in settings", BaritoneBridge.lastResult());
        assertEquals(List.of("pause"), BaritoneAPI.EXECUTED);
    }

    @Test
    void settingsScreenChangesAndSavesSettings() throws Exception {
        cfg.sellCommand = "/shop"; // keeps a run waiting for a menu that never opens
        // Pressing 74 and ticking twice leaves a run busy before key 75 opens SettingsScreen.
        host.press(74);
        host.tick(2);
        host.press(75);
        host.tick();
        assertTrue(host.client.field_1755 instanceof SettingsScreen);

        host.click(100, 35); // Auto sell
        assertTrue(cfg.autoSellEnabled);
        host.click(204, 75); // Free slots to trigger, right end
        assertEquals(35, cfg.freeSlotThreshold);
        // Changing settings leaves that run busy, and only Stop run brings the manager back to
        // IDLE.
        assertTrue(SellAssistClient.getAutoSell().isBusy());
        host.click(300, 175); // Stop run
        assertEquals(AutoSellManager.State.IDLE, SellAssistClient.getAutoSell().getState());

        host.click(300, 10); // Baritone tab
        host.click(100, 35); // Baritone control off
        assertFalse(cfg.baritoneEnabled);
        assertTrue(BaritoneAPI.EXECUTED.contains("pause"));
        assertEquals(false, BaritoneAPI.getSettings().chatControl.value);
        BaritoneBridge.applyEnabledState(host.client, true);

        ModContainer sellassist = FabricLoader.getInstance().getAllMods().iterator().next();
        // A baritone container whose parent is the first loaded mod makes Re-check report Baritone
        // as bundled, along with its version.
        FabricLoader.Holder.MODS.add(new ModContainer.Loaded("baritone", "1.10.2", sellassist));
        try {
            host.click(100, 135); // Re-check
            assertEquals("bundled v1.10.2", BaritoneBridge.detail());
        } finally {
            // Index 1 is the entry just added only when one mod was loaded before it, and refresh
            // then re-detects without that entry.
            FabricLoader.Holder.MODS.remove(1);
            BaritoneBridge.refresh();
        }

        host.click(384, 227); // Done
        assertNull(host.client.field_1755);
        assertTrue(Files.readString(CONFIG).contains("\"autoSellEnabled\": true"));
    }
}
