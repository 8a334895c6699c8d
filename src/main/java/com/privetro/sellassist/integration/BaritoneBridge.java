package com.privetro.sellassist.integration;

import com.privetro.sellassist.SellAssistClient;
import com.privetro.sellassist.config.ConfigManager;
import com.privetro.sellassist.config.ModConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_310;

/**
 * Baritone / Automatone integration — the bot decides when to steer and what
 * command to issue, but never moves the player itself.
 *
 * Detection matches any loaded mod whose id contains "baritone" or
 * "automatone", or a present API class. Commands are executed through the
 * API's command manager via reflection; if that fails, they can optionally be
 * sent as chat instead.
 */
public final class BaritoneBridge {
    private static final String[] API_CLASSES = {
            "baritone.api.BaritoneAPI",
            "automatone.api.AutomatoneAPI"
    };

    /**
     * Null means detection has not run yet. The getters detect once and cache the result until
     * refresh().
     */
    private static Boolean installed;
    private static String detail = "not checked";
    private static String lastResult = "nothing sent yet";
    private static boolean bundled;

    private BaritoneBridge() {
    }

    public static boolean isInstalled() {
        if (installed == null) detect();
        return installed;
    }

    /** True when the detected Baritone mod is shipped inside the SellAssist jar. */
    public static boolean isBundled() {
        if (installed == null) detect();
        return bundled;
    }

    /** Human-readable detection result, e.g. "not found" or "API present (...)". */
    public static String detail() {
        if (installed == null) detect();
        return detail;
    }

    /** Result of the last attempt to control Baritone. */
    public static String lastResult() {
        return lastResult;
    }

    private static void detect() {
        List<String> ids = new ArrayList<>();
        // Reset on every pass so refresh() can clear a bundled flag set earlier.
        bundled = false;
        String bundledVersion = null;
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            String id = mod.getMetadata().getId().toLowerCase(Locale.ROOT);
            if (id.contains("baritone") || id.contains("automatone")) {
                ids.add(mod.getMetadata().getId() + " " + mod.getMetadata().getVersion().getFriendlyString());
                // A jar-in-jar mod reports its parent through getContainingMod().
                Optional<ModContainer> parent = mod.getContainingMod();
                // Bundled only when the parent id is exactly "sellassist". If several matching
                // mods are bundled, the last one's version is reported.
                if (parent.isPresent() && "sellassist".equals(parent.get().getMetadata().getId())) {
                    bundled = true;
                    bundledVersion = mod.getMetadata().getVersion().getFriendlyString();
                }
            }
        }
        String apiClass = null;
        // The first class that loads wins, so the Baritone API takes precedence over Automatone.
        for (String name : API_CLASSES) {
            try {
                Class.forName(name);
                apiClass = name;
                break;
            } catch (Throwable ignored) {
                // not available
            }
        }
        // A matching mod id or a loadable API class is each enough on its own.
        installed = !ids.isEmpty() || apiClass != null;
        // Precedence when several apply: bundled, then API class, then mod id only.
        if (bundled) {
            detail = "bundled v" + bundledVersion;
        } else if (apiClass != null) {
            detail = "API present (" + apiClass + ")";
        } else if (!ids.isEmpty()) {
            detail = "mod present (" + String.join(", ", ids) + "), no API class";
        } else {
            detail = "not found";
        }
        SellAssistClient.LOGGER.info("[SellAssist] Baritone detection: {}", detail);
    }

    public static void refresh() {
        installed = null;
        detect();
    }

    /**
     * Apply the enable/disable setting: when disabled, stop any running Baritone
     * command and switch Baritone's "chatControl" off. When enabled, switch
     * chatControl back on.
     */
    public static void applyEnabledState(class_310 client, boolean enabled) {
        // The stop command goes through runForced, so it bypasses the enabled and installed checks
        // that run() applies. chatControl is still toggled when client is null.
        if (!enabled && client != null) runForced(client, ConfigManager.get().baritoneStopCommand);
        setChatControl(enabled);
        lastResult = enabled ? "enabled in settings" : "disabled — stopped & chat control off";
    }

    /** Run a Baritone command if config allows. */
    public static void run(class_310 client, String command) {
        ModConfig cfg = ConfigManager.get();
        if (!cfg.baritoneEnabled) {
            lastResult = "disabled in settings";
            return;
        }
        if (command == null || command.isBlank()) {
            lastResult = "command is empty";
            return;
        }
        if (cfg.baritoneOnlyIfInstalled && !isInstalled()) {
            lastResult = "held back — Baritone not detected";
            return;
        }
        runForced(client, command);
    }

    /** Send a Baritone command via the API, falling back to chat if enabled. */
    private static void runForced(class_310 client, String command) {
        if (command == null || command.isBlank()) {
            lastResult = "command is empty";
            return;
        }
        // With no connection nothing is sent, neither through the API nor as chat.
        if (client == null || client.method_1562() == null) {
            lastResult = "not connected";
            return;
        }
        String trimmed = command.trim();
        String apiError = executeViaApi(trimmed);
        if (apiError == null) {
            lastResult = "sent via API";
        } else if (ConfigManager.get().baritoneSendAsChat) {
            client.method_1562().method_45729(trimmed);
            lastResult = "sent via chat (API: " + apiError + ")";
        } else {
            lastResult = "API failed (" + apiError + "), chat fallback off";
        }
    }

    /** Set Baritone's {@code chatControl} setting on or off via reflection. */
    private static void setChatControl(boolean enabled) {
        try {
            Class<?> apiClass = null;
            for (String name : API_CLASSES) {
                try { apiClass = Class.forName(name); break; } catch (Throwable ignored) { }
            }
            if (apiClass == null) return;
            // Every null along this chain returns quietly and leaves chatControl unchanged.
            Object settings = apiClass.getMethod("getSettings").invoke(null);
            if (settings == null) return;
            Field chatControl = findField(settings.getClass(), "chatControl");
            if (chatControl == null) return;
            chatControl.setAccessible(true);
            Object setting = chatControl.get(settings);
            if (setting == null) return;
            Field value = findField(setting.getClass(), "value");
            if (value == null) return;
            value.setAccessible(true);
            // Writes the raw field rather than calling a setter. A field type that rejects a
            // Boolean makes set() throw, which the catch below logs.
            value.set(setting, enabled);
        } catch (Throwable t) {
            SellAssistClient.LOGGER.warn("[SellAssist] Could not toggle Baritone chatControl", t);
        }
    }

    private static Field findField(Class<?> type, String name) {
        Class<?> c = type;
        // getDeclaredField only sees one class, so inherited fields need the superclass walk.
        // Object is never searched.
        while (c != null && c != Object.class) {
            try { return c.getDeclaredField(name); }
            catch (NoSuchFieldException ignored) { c = c.getSuperclass(); }
        }
        return null;
    }

    /**
     * Execute via the Baritone API. Returns null on success, or a short reason
     * string on failure. Names are read defensively so a missing method shows a
     * clear reason instead of a raw stack trace.
     */
    private static String executeViaApi(String command) {
        Class<?> apiClass = null;
        for (String name : API_CLASSES) {
            try {
                apiClass = Class.forName(name);
                break;
            } catch (Throwable ignored) {
                // try the next API class
            }
        }
        if (apiClass == null) return "no API class";
        try {
            Object provider = apiClass.getMethod("getProvider").invoke(null);
            if (provider == null) return "provider null";
            Object baritone = call(provider, "getPrimaryBaritone");
            if (baritone == null) return "no primary baritone";
            Object commandManager = call(baritone, "getCommandManager");
            if (commandManager == null) return "no command manager";
            // The leading "#" is removed only for the API call; the chat fallback still sends the
            // trimmed command with it.
            String stripped = command.startsWith("#") ? command.substring(1) : command;
            Method execute = findMethod(commandManager, "execute", String.class);
            if (execute == null) return "no execute(String)";
            execute.invoke(commandManager, stripped);
            return null;
        } catch (Throwable t) {
            // Method.invoke wraps anything thrown by the target in an InvocationTargetException,
            // so the cause holds the real error when there is one.
            String message = t.getCause() != null ? t.getCause().toString() : t.toString();
            SellAssistClient.LOGGER.warn("[SellAssist] Baritone API call failed", t);
            // Long reasons are cut to their first 60 characters so the status line stays short,
            // e.g. an 85-character message keeps only 60; the full stack trace still goes to the
            // log.
            return message.length() > 60 ? message.substring(0, 60) : message;
        }
    }

    private static Object call(Object target, String name) throws Exception {
        Method method = findMethod(target, name);
        // A missing method also yields null, so callers cannot tell it apart from a method that
        // returned null.
        if (method == null) return null;
        return method.invoke(target);
    }

    private static Method findMethod(Object target, String name, Class<?>... params) {
        for (Class<?> type : publicTypesOf(target.getClass())) {
            try {
                Method method = type.getMethod(name, params);
                // Made accessible even though it was found through a public type.
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException | SecurityException ignored) {
                // try the next public type
            }
        }
        return null;
    }

    /**
     * Public interfaces first, then public superclasses. Looking a method up
     * through a public type avoids invoking it via a non-public implementation
     * class, which reflection may refuse.
     */
    private static Set<Class<?>> publicTypesOf(Class<?> start) {
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        Set<Class<?>> classes = new LinkedHashSet<>();
        for (Class<?> c = start; c != null && c != Object.class; c = c.getSuperclass()) {
            collectInterfaces(c, interfaces);
            if (Modifier.isPublic(c.getModifiers())) classes.add(c);
        }
        // Interfaces come before classes in the result. LinkedHashSet keeps insertion order and
        // drops duplicates.
        interfaces.addAll(classes);
        return interfaces;
    }

    private static void collectInterfaces(Class<?> type, Set<Class<?>> out) {
        for (Class<?> iface : type.getInterfaces()) {
            // add() returns false for an interface already seen, which stops the recursion on
            // shared superinterfaces. A non-public interface is skipped together with everything
            // it extends.
            if (Modifier.isPublic(iface.getModifiers()) && out.add(iface)) {
                collectInterfaces(iface, out);
            }
        }
    }
}
