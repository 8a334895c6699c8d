/*
 * Plain public fields that the features read on every tick and the settings screen writes
 * directly; Gson stores them under these field names. Text settings such as the commands and
 * patterns can be changed only in the file. Tick values count client ticks at twenty per second,
 * and second values are whole seconds.
 */
package com.privetro.sellassist.config;

import java.util.ArrayList;
import java.util.List;

/** Every setting, with its default; saved as config/sellassist.json. */
public class ModConfig {
    // --- auto sell ---
    public boolean autoSellEnabled = false;
    public String sellCommand = "/sell";
    public String guiTitleFilter = "sell"; // case-insensitive part of the sell menu's title
    /**
     * Wrapped in an ArrayList because List.of is immutable; entries are item ids.
     */
    public List<String> sellItems = new ArrayList<>(List.of("minecraft:cobblestone"));
    public boolean sellOnInventoryFull = true;
    public int freeSlotThreshold = 0;
    public boolean sellWhenPatternFull = false;
    public boolean sellOnInterval = false;
    public int intervalSeconds = 30;
    public int transferDelayTicks = 2;
    public boolean clickConfirmSlot = false;
    /**
     * A menu slot index; the screen's slider allows 0 to 53.
     */
    public int confirmSlot = 22;
    public int verifyDelayTicks = 20;
    /**
     * Extra attempts after the first, so the default of 2 sends three sell commands for an item
     * the server refuses.
     */
    public int maxSellRetries = 2;
    public int postSellCooldownSeconds = 3;
    public boolean keepPatternStacks = false;
    public int keepStacksPerItem = 1;
    public boolean sortHotbar = false;

    // --- combat ---
    public boolean pauseSellInCombat = true;
    public boolean parseCombatMessages = true;
    public int combatTimerSeconds = 10;
    // Group 1 of the seconds and bar patterns holds the seconds left.
    public String combatStartRegex = "(?i)you are now in combat";
    public String combatEndRegex = "(?i)no longer in combat";
    /**
     * On "Combat Tag: 5 seconds" the pattern matches "combat tag", then \D* takes ": ", group 1 is
     * "5", and the final s matches the start of "seconds".
     */
    public String combatSecondsRegex = "(?i)combat tag\\D*(\\d+(?:[.,]\\d+)?)\\s*s";
    /**
     * On the action-bar text "Combat 12.5s" group 1 is "12.5"; a comma also works as the decimal
     * mark.
     */
    public String combatBarRegex = "(?i)combat\\D*(\\d+(?:[.,]\\d+)?)\\s*s";

    // --- baritone ---
    public boolean baritoneEnabled = true;
    public boolean baritoneOnlyIfInstalled = true;
    public boolean baritoneSendAsChat = false;
    public String baritoneStopCommand = "#pause";
    public String baritoneResumeCommand = "#resume";
    public int baritoneStopDelayTicks = 5;
    public int baritoneResumeDelayTicks = 20;

    // --- hud ---
    public boolean showHud = true;
    /**
     * GUI coordinates of the HUD; the screen's sliders run up to the current screen width and
     * height.
     */
    public int hudX = 4;
    public int hudY = 4;

    // --- auto leave ---
    public boolean autoLeaveEnabled = false;
}
