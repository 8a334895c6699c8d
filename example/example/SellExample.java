// The README's start command: the mod in the stand-in host, selling cobblestone on the stand-in server.
package example;

import com.privetro.sellassist.SellAssistClient;
import com.privetro.sellassist.config.ConfigManager;
import com.privetro.sellassist.feature.AutoSellManager;
import com.privetro.sellassist.hud.StatusHud;

import host.GameServer;
import host.Host;

import java.nio.file.Path;

import net.minecraft.class_1802;

public final class SellExample {
    public static void main(String[] args) throws Exception {
        Host host = Host.start();
        GameServer server = host.join();
        // Six full stacks of the item given here; auto sell is off by default, so only the key
        // press below starts a run.
        for (int i = 0; i < 6; i++) {
            server.give(class_1802.field_20412, 64);
        }
        host.press(74); // J, the sell key
        // The press is read at the end of the first tick and the run starts on the second.
        host.tick(2);
        // Ends at the first tick on which the manager reports IDLE.
        while (SellAssistClient.getAutoSell().getState() != AutoSellManager.State.IDLE) {
            host.tick();
        }
        System.out.println("The server said: " + server.said);
        // The HUD's live rows, built from the current config.
        for (StatusHud.Line line : StatusHud.liveLines(ConfigManager.get())) {
            System.out.println("HUD: " + line.label() + " = " + line.value());
        }
        // Writes the rendered frame, HUD included, to an image file.
        host.render(Path.of("target", "hud.png"), 0, 0);
        System.out.println("HUD written to target/hud.png");
    }
}
