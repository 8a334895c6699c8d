/*
 * Wires the mod into the Fabric client. It keeps one shared instance of each feature manager,
 * which the settings screen, the HUD and the tests reach through the static getters, and drives
 * all of them from a single end-of-tick callback. Initialization loads the config before anything
 * reads it, registers the sell and settings keys, routes every incoming game message and
 * action-bar text to the combat tracker, and registers the HUD. Each tick updates combat first,
 * then sell, leave and eat in that order, and only afterwards drains key presses, so a press takes
 * effect in the next tick's sell update.
 */
package com.privetro.sellassist;

import com.privetro.sellassist.config.ConfigManager;
import com.privetro.sellassist.feature.AutoEatManager;
import com.privetro.sellassist.feature.AutoLeaveManager;
import com.privetro.sellassist.feature.AutoSellManager;
import com.privetro.sellassist.feature.CombatTracker;
import com.privetro.sellassist.gui.SettingsScreen;
import com.privetro.sellassist.hud.StatusHud;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Client entrypoint: loads the config, registers the keys, and drives every feature from the client tick. */
public class SellAssistClient implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("sellassist");

    private static final AutoSellManager AUTO_SELL = new AutoSellManager();
    private static final AutoLeaveManager AUTO_LEAVE = new AutoLeaveManager();
    private static final AutoEatManager AUTO_EAT = new AutoEatManager();

    public static AutoSellManager getAutoSell() {
        return AUTO_SELL;
    }

    public static AutoLeaveManager getAutoLeave() {
        return AUTO_LEAVE;
    }

    public static AutoEatManager getAutoEat() {
        return AUTO_EAT;
    }

    @Override
    public void onInitializeClient() {
        ConfigManager.load();
        // 74 and 75 are GLFW_KEY_J and GLFW_KEY_K.
        class_304 sellKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.sellassist.sell", class_3675.class_307.field_1668, 74, "key.categories.sellassist"));
        class_304 settingsKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.sellassist.settings", class_3675.class_307.field_1668, 75, "key.categories.sellassist"));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Combat state first, so the managers see this tick's value.
            CombatTracker.tick(client);
            AUTO_SELL.tick(client);
            AUTO_LEAVE.tick(client);
            // Eating runs after selling so that its check of whether a sell run is busy sees this
            // same tick's sell state.
            AUTO_EAT.tick(client);
            // Each call consumes one queued press, so the loop handles every press made since the
            // last tick; the request is acted on by the next tick's sell update.
            while (sellKey.method_1436()) {
                AUTO_SELL.requestManualSell();
            }
            while (settingsKey.method_1436()) {
                client.method_1507(new SettingsScreen());
            }
        });
        // The overlay flag is true for action-bar text, which the tracker records apart from chat.
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> CombatTracker.onMessage(message.getString(), overlay));
        StatusHud.register();
        LOGGER.info("[SellAssist] Initialized.");
    }
}
