// Stand-in for what Minecraft and Fabric Loader do for this mod: loads it, connects, ticks, takes keys and clicks, renders.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_1702;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4174;
import net.minecraft.class_634;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9334;

public final class Host {
    private static Host instance;
    public final class_310 client = class_310.method_1551();
    private int useTicks;

    private Host() {
    }

    /** Loads every mod whose fabric.mod.json is on the classpath and runs its client entrypoints; once per JVM. */
    public static synchronized Host start() throws Exception {
        if (instance != null) return instance;
        instance = new Host();
        List<String> entrypoints = new ArrayList<>();
        for (URL url : Collections.list(Host.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                FabricLoader.Holder.MODS.add(new ModContainer.Loaded(json.get("id").getAsString(), json.get("version").getAsString(), null));
                // Only client entrypoints given as plain class names run here, and an object-form
                // entry would make getAsString throw, whereas Fabric Loader runs main entrypoints
                // first and accepts object entries with an adapter.
                for (JsonElement e : json.getAsJsonObject("entrypoints").getAsJsonArray("client")) entrypoints.add(e.getAsString());
            }
        }
        for (String name : entrypoints) {
            ((ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        return instance;
    }

    /** Leaves any world and joins a new stand-in server. */
    public GameServer join() {
        GameServer server = new GameServer(client);
        connect(server::receive, server::closed, false);
        return server;
    }

    /** Leaves any world and opens a singleplayer one; what the client sends is only printed. */
    public void joinSingleplayer() {
        connect(message -> System.out.println("[world] got " + message), syncId -> { }, true);
    }

    private void connect(Consumer<String> out, IntConsumer closed, boolean singleplayer) {
        if (client.networkHandler != null) {
            client.networkHandler.method_48296().method_10747(class_2561.method_43470("Left the world"));
            tick();
        }
        client.networkHandler = new class_634(out, closed);
        client.field_1724 = new class_746(client, client.networkHandler);
        client.field_1687 = new class_638();
        client.field_1761 = new class_636();
        client.singleplayer = singleplayer;
    }

    /** One client tick: the client's own updates, then END_CLIENT_TICK. */
    public void tick() {
        class_634 handler = client.networkHandler;
        if (handler != null && handler.method_48296().disconnectReason != null) {
            System.out.println("Disconnected: " + handler.method_48296().disconnectReason.getString());
            client.method_1507(null);
            client.field_1724 = null;
            client.field_1687 = null;
            client.field_1761 = null;
            client.networkHandler = null;
        }
        eat();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** Holding the use key with food in hand eats one item every 32 ticks. */
    private void eat() {
        class_746 player = client.field_1724;
        class_1799 stack = player == null ? class_1799.field_8037 : player.method_31548().method_7391();
        class_4174 food = stack.method_57824(class_9334.field_50075);
        if (food == null || client.field_1755 != null || !client.field_1690.field_1904.method_1434()) {
            useTicks = 0;
            return;
        }
        // Here food is eaten even at full hunger and only food points are added, whereas Minecraft
        // refuses most food while the food bar is full and also adds saturation.
        if (++useTicks == 32) {
            useTicks = 0;
            stack.method_7934(1);
            class_1702 hunger = player.method_7344();
            hunger.method_7580(Math.min(20, hunger.method_7586() + food.comp_2491()));
        }
    }

    /** A key going down: the open screen gets it, else the key bindings on that key. */
    public void press(int key) {
        if (client.field_1755 != null) {
            // The screen gets 0 for the scan code and modifiers, whereas Minecraft passes the real
            // scan code and modifier bits.
            client.field_1755.method_25404(key, 0, 0);
        } else {
            for (class_304 binding : KeyBindingHelper.REGISTERED) {
                if (binding.code == key) binding.press();
            }
        }
    }

    public void click(int x, int y) {
        if (client.field_1755 != null) client.field_1755.method_25402(x, y, 0);
    }

    /** Renders the HUD, then the open screen, with the mouse at (mouseX, mouseY); writes a PNG when png is not null. */
    public BufferedImage render(Path png, int mouseX, int mouseY) throws Exception {
        class_332 context = new class_332(class_310.SCALED_WIDTH, class_310.SCALED_HEIGHT);
        // HUD callbacks get a null tick counter here, whereas Fabric passes the frame's
        // RenderTickCounter.
        HudRenderCallback.EVENT.invoker().onHudRender(context, null);
        if (client.field_1755 != null) client.field_1755.method_25394(context, mouseX, mouseY, 0f);
        if (png != null) ImageIO.write(context.image, "png", png.toFile());
        return context.image;
    }
}
