/*
 * Tracks combat as two tick countdowns: one set from parsed server messages and one pulsed locally
 * by hit(). While serverAuthoritative is set, the server countdown alone decides. tick() counts
 * both down at 20 ticks per second and calls hit() when health drops, so it must run every client
 * tick. onMessage() strips formatting codes and then tries the end, bar, seconds and start
 * patterns in that order, stopping at the first that applies. All state is static and shared by
 * every caller.
 */
package com.privetro.sellassist.feature;

import com.privetro.sellassist.config.ConfigManager;
import com.privetro.sellassist.config.ModConfig;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_310;

/**
 * Hybrid combat detection:
 *  - server-authoritative countdown parsed from chat and actionbar messages
 *  - local pulse on damage and other hit() calls, so the HUD still works between messages
 * Also offers message debugging: shows the last overlay text seen and whether it matched a pattern.
 */
public final class CombatTracker {

    private CombatTracker() {}

    private static int serverTicks = 0; // server-authoritative countdown
    private static int localTicks = 0;  // local damage/hit pulse
    private static boolean serverAuthoritative = false;

    private static float lastHealth = -1f;

    private static String lastReason = "";
    private static String lastOverlay = "";
    private static boolean lastOverlayMatched = false;

    // --- regex cache ---
    private static Pattern startPattern, endPattern, secondsPattern, barPattern;
    private static String cachedStart, cachedEnd, cachedSeconds, cachedBar;

    /**
     * While a server countdown is active, a longer local pulse is ignored.
     */
    private static int ticksLeft() {
        return serverAuthoritative ? serverTicks : localTicks;
    }

    public static boolean inCombat() {
        return ticksLeft() > 0;
    }

    public static int secondsLeft() {
        // Rounds partial seconds up: 21 ticks gives (21+19)/20 = 2, and 1 tick gives 1, so the
        // result is 0 only when no ticks remain.
        return (ticksLeft() + 19) / 20;
    }

    /** Countdown with one decimal, for the HUD. */
    public static String secondsLeftPrecise() {
        return String.format(Locale.ROOT, "%.1f", ticksLeft() / 20f);
    }

    /** True while a server-given countdown is running. */
    public static boolean isServerTracked() {
        return serverAuthoritative && serverTicks > 0;
    }

    public static String reason() {
        return lastReason;
    }

    public static String lastOverlay() {
        return lastOverlay;
    }

    public static boolean lastOverlayMatched() {
        return lastOverlayMatched;
    }

    public static void hit(String reason) {
        ModConfig cfg = ConfigManager.get();
        int t = Math.max(0, cfg.combatTimerSeconds) * 20;
        // With combatTimerSeconds 10, t is 200; a pulse of 50 ticks left is raised to 200, while a
        // pulse of 250 is left alone.
        if (t > localTicks) {
            localTicks = t; // local pulse only extends
        }
        // The server's reason is kept while its countdown rules, so a local hit does not overwrite
        // it.
        if (!serverAuthoritative) {
            lastReason = reason;
        }
    }

    /** Authoritative countdown from the server. */
    public static void setFromServer(float seconds, String reason) {
        // For example, 4.5 seconds becomes 90 ticks; negative input clamps to 0.
        serverTicks = Math.max(0, Math.round(seconds * 20f));
        serverAuthoritative = true;
        lastReason = reason;
    }

    public static void clear() {
        serverTicks = 0;
        localTicks = 0;
        serverAuthoritative = false;
        lastReason = "";
    }

    public static void tick(class_310 client) {
        // server-authoritative countdown
        if (serverTicks > 0) {
            serverTicks--;
            // When the server countdown runs out, the local pulse is dropped as well, so combat
            // ends with the server timer instead of lingering.
            if (serverTicks == 0) {
                serverAuthoritative = false;
                localTicks = 0;
                lastReason = "";
            }
        }
        // local fallback countdown (keeps the HUD driven even with no server timer)
        if (localTicks > 0) {
            localTicks--;
            if (localTicks == 0 && !serverAuthoritative) {
                lastReason = "";
            }
        }

        if (client.field_1724 == null) {
            lastHealth = -1f;
            return;
        }

        float health = client.field_1724.method_6032();
        // The 0.01 margin ignores tiny float differences. After lastHealth is reset to -1, the
        // first reading only records a baseline.
        if (lastHealth >= 0f && health < lastHealth - 0.01f) {
            hit("took damage");
        }
        lastHealth = health;
    }

    /**
     * @param overlay true when the message was shown as the actionbar/overlay;
     *                only then is the countdown bar pattern checked.
     */
    public static void onMessage(String raw, boolean overlay) {
        ModConfig cfg = ConfigManager.get();
        if (!cfg.parseCombatMessages || raw == null || raw.isEmpty()) {
            return;
        }
        // Each § together with the character after it is a formatting code and is removed before
        // matching.
        String text = raw.replaceAll("§.", "").trim();
        if (text.isEmpty()) {
            return;
        }
        compileIfNeeded(cfg);

        if (overlay) {
            lastOverlay = text;
            lastOverlayMatched = false;
        }

        // The end pattern is checked first, so an end message wins over any countdown in the same
        // text.
        if (endPattern != null && endPattern.matcher(text).find()) {
            clear();
            return;
        }

        // Countdown bar shown in the actionbar.
        if (overlay && barPattern != null) {
            Matcher m = barPattern.matcher(text);
            if (m.find()) {
                Float seconds = parseSeconds(m.group(1));
                if (seconds != null) {
                    lastOverlayMatched = true;
                    // A bar showing 0.05 seconds or less is treated as the end of combat.
                    if (seconds <= 0.05f) {
                        clear();
                    } else {
                        setFromServer(seconds, "combat tag");
                    }
                    return;
                }
            }
        }

        // Wording fallback ("Combat Tag: 5 seconds").
        if (secondsPattern != null) {
            Matcher m = secondsPattern.matcher(text);
            if (m.find()) {
                Float seconds = parseSeconds(m.group(1));
                // Unlike the bar, a zero here neither sets nor clears the countdown; the text
                // still reaches the start pattern.
                if (seconds != null && seconds > 0f) {
                    setFromServer(seconds, "combat tag");
                    return;
                }
            }
        }

        if (startPattern != null && startPattern.matcher(text).find()) {
            hit("combat tag");
        }
    }

    private static Float parseSeconds(String group) {
        try {
            // Accepts a comma as the decimal separator, so "4,5" parses as 4.5. Values outside 0
            // to 600, and unparsable text, give null, which makes the caller skip that pattern.
            float value = Float.parseFloat(group.replace(',', '.'));
            return value >= 0f && value <= 600f ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static void compileIfNeeded(ModConfig cfg) {
        // Each pattern is recompiled only when its config string changes; Objects.equals also
        // handles null on either side.
        if (!Objects.equals(cachedStart, cfg.combatStartRegex)) {
            cachedStart = cfg.combatStartRegex;
            startPattern = safeCompile(cachedStart);
        }
        if (!Objects.equals(cachedEnd, cfg.combatEndRegex)) {
            cachedEnd = cfg.combatEndRegex;
            endPattern = safeCompile(cachedEnd);
        }
        if (!Objects.equals(cachedSeconds, cfg.combatSecondsRegex)) {
            cachedSeconds = cfg.combatSecondsRegex;
            secondsPattern = safeCompile(cachedSeconds);
        }
        if (!Objects.equals(cachedBar, cfg.combatBarRegex)) {
            cachedBar = cfg.combatBarRegex;
            barPattern = safeCompile(cachedBar);
        }
    }

    private static Pattern safeCompile(String regex) {
        if (regex == null || regex.isBlank()) {
            return null;
        }
        try {
            return Pattern.compile(regex);
        } catch (Exception e) {
            return null;
        }
    }
}
