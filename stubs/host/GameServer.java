// Stand-in for a game server with a sell menu: records what the client sends, sells what is put in the menu.
package host;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_465;
import net.minecraft.class_746;

public final class GameServer {
    /** Commands (with their slash) and chat messages from the client, in order. */
    public final List<String> received = new ArrayList<>();
    public final List<String> said = new ArrayList<>();
    /** Items the sell menu hands back instead of buying. */
    public final Set<class_1792> refused = new HashSet<>();
    private final class_310 client;
    private class_1277 menu;
    private int syncId;

    GameServer(class_310 client) {
        this.client = client;
    }

    void receive(String message) {
        System.out.println("[server] got " + message);
        received.add(message);
        if (message.equals("/sell")) {
            class_746 player = client.field_1724;
            menu = new class_1277(27);
            class_1707 handler = class_1707.method_19245(++syncId, player.method_31548(), menu);
            player.field_7512 = handler;
            client.method_1507(new class_465<>(handler, player.method_31548(), class_2561.method_43470("Sell Items")) { });
        }
    }

    /** The client closed the menu: everything in it is sold, refused items go back. */
    void closed(int syncId) {
        if (menu == null) return;
        int sold = 0;
        for (int i = 0; i < menu.method_5439(); i++) {
            class_1799 stack = menu.method_5438(i);
            if (stack.method_7960()) continue;
            if (refused.contains(stack.method_7909())) give(stack.method_7909(), stack.method_7947());
            else sold += stack.method_7947();
        }
        menu = null;
        say("Sold " + sold + " items.", false);
    }

    /** A chat message, or the actionbar with overlay true. */
    public void say(String text, boolean overlay) {
        System.out.println("[server] " + (overlay ? "actionbar: " : "says: ") + text);
        said.add(text);
        ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(class_2561.method_43470(text), overlay);
    }

    /** Puts a stack into the first empty inventory slot. */
    public void give(class_1792 item, int count) {
        class_1661 inventory = client.field_1724.method_31548();
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (inventory.method_5438(i).method_7960()) {
                inventory.method_5447(i, new class_1799(item, count));
                return;
            }
        }
    }

    public void setHealth(float health) {
        client.field_1724.method_6033(health);
    }

    public void setFoodLevel(int foodLevel) {
        client.field_1724.method_7344().method_7580(foodLevel);
    }
}
