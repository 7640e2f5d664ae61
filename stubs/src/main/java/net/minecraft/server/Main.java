// The start: stands in for the game's launch. The Fabric Loader stand-in calls the mods' main and client
// entrypoints, the stand-in server starts (Ice and Fire registers its Siren and Siren Island), and each line of
// standard input runs one console command and prints what it did.
package net.minecraft.server;

import com.iafenvoy.iceandfire.IceAndFire;
import com.iafenvoy.iceandfire.entity.EntitySiren;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;

public final class Main {
    private static final String USAGE = "commands: island X Y Z N | join NAME [op] [remote] | leave | tp X Y Z | gamemode spectator|survival"
            + " | op NAME | deop NAME | tick N | kill N | move N X Y Z | target N [none] | list | data | reload | config | screen"
            + " | type I TEXT | click LABEL | stop";
    public final class_1132 server;
    public final class_310 client = new class_310();
    public class_3222 player;

    public Main() {
        FabricLoaderImpl.INSTANCE.start();
        this.server = new class_1132();
        IceAndFire.onServerStart(this.server);
    }

    /**
     * The arguments are ignored here, while the game's own server Main reads its launch options
     * from them.
     */
    public static void main(String[] args) throws Exception {
        Main main = new Main();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = input.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.isBlank()) {
                System.out.println("> " + line.trim());
                main.run(line.trim());
            }
        }
        System.out.println("Stopped.");
    }

    public class_3218 world() {
        return this.server.world;
    }

    /** The loaded Sirens, numbered from 1 as {@code list} shows them. */
    public List<EntitySiren> sirens() {
        return world().loadedEntities().stream().filter(EntitySiren.class::isInstance).map(EntitySiren.class::cast).toList();
    }

    public void run(String line) {
        String[] a = line.split("\\s+");
        try {
            switch (a[0]) {
                case "island" -> {
                    IceAndFire.generateSirenIsland(world(), i(a[1]), i(a[2]), i(a[3]), i(a[4]));
                    print("Siren Island at " + a[1] + ", " + a[2] + ", " + a[3] + " with " + a[4] + " Siren(s).");
                }
                case "join" -> {
                    List<String> flags = List.of(a).subList(2, a.length);
                    if (flags.contains("op")) {
                        this.server.ops.add(a[1]);
                    }
                    this.player = this.client.join(this.server, a[1], flags.contains("remote"));
                    print(a[1] + " joined " + (flags.contains("remote") ? "a remote server" : "singleplayer") + " at 0.5, 63, 0.5.");
                }
                case "leave" -> {
                    this.client.leave();
                    this.player = null;
                    print("Left the server.");
                }
                case "tp" -> {
                    this.player.method_5808(d(a[1]), d(a[2]), d(a[3]), 0.0F, 0.0F);
                    print(this.player.method_7334().getName() + " is at " + a[1] + ", " + a[2] + ", " + a[3] + ".");
                }
                case "gamemode" -> {
                    this.player.setSpectator(switch (a[1]) {
                        case "spectator" -> true;
                        case "survival" -> false;
                        default -> throw new IllegalArgumentException(a[1]);
                    });
                    print("Game mode: " + a[1] + ".");
                }
                case "op", "deop" -> {
                    if (a[0].equals("op") ? this.server.ops.add(a[1]) : this.server.ops.remove(a[1])) {
                        print(a[1] + (a[0].equals("op") ? " is now an op." : " is no longer an op."));
                    }
                }
                case "tick" -> {
                    for (int n = i(a[1]); n > 0; n--) {
                        this.server.tick();
                    }
                    print("World time: " + world().method_8510() + ".");
                }
                case "kill" -> {
                    EntitySiren siren = siren(a[1]);
                    world().kill(siren);
                    print("Killed Siren " + siren.method_5667() + ".");
                }
                case "move" -> {
                    EntitySiren siren = siren(a[1]);
                    siren.method_5808(d(a[2]), d(a[3]), d(a[4]), siren.method_36454(), siren.method_36455());
                    print("Moved Siren " + a[1] + " to " + a[2] + ", " + a[3] + ", " + a[4] + ".");
                }
                case "target" -> {
                    boolean none = a.length > 2 && a[2].equals("none");
                    siren(a[1]).method_5980(none ? null : this.player);
                    print("Siren " + a[1] + (none ? " has no target." : " attacks " + this.player.method_7334().getName() + "."));
                }
                case "list" -> {
                    List<EntitySiren> sirens = sirens();
                    for (int n = 0; n < sirens.size(); n++) {
                        EntitySiren s = sirens.get(n);
                        print(String.format("%d %s at %.2f, %.2f, %.2f singing=%s inWater=%s %s", n + 1, s.method_5667(), s.method_23317(), s.method_23318(),
                                s.method_23321(), s.isSinging(), s.method_5799(), s.writeNbt(new net.minecraft.class_2487())));
                    }
                    print(sirens.size() + " Siren(s) loaded.");
                }
                case "data" -> print("Saved world data: " + world().method_17983().method_125());
                case "reload" -> {
                    this.server.restart();
                    print("World saved and loaded again.");
                }
                case "config" -> {
                    ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
                    this.client.method_1507(api.getModConfigScreenFactory().create(this.client.field_1755));
                    print("Opened " + this.client.field_1755.getClass().getSimpleName() + ".");
                }
                case "screen" -> {
                    class_332 context = new class_332();
                    this.client.field_1755.method_25394(context, 0, 0, 0.0F);
                    context.drawn.forEach(text -> print("| " + text));
                    List<class_339> widgets = this.client.field_1755.method_25396();
                    for (int n = 0; n < widgets.size(); n++) {
                        print("widget " + n + ": " + widgets.get(n));
                    }
                }
                case "type" -> {
                    class_342 field = (class_342) this.client.field_1755.method_25396().stream().filter(class_342.class::isInstance).toList().get(i(a[1]));
                    String[] parts = line.split("\\s+", 3);
                    String text = parts.length > 2 ? parts[2] : "";
                    print(field.type(text) ? "Typed \"" + text + "\"." : "That field is not editable.");
                }
                case "click" -> {
                    String label = line.substring(line.indexOf(' ') + 1);
                    class_4185 button = (class_4185) this.client.field_1755.method_25396().stream()
                            .filter(w -> w instanceof class_4185 && w.method_25369().getString().equals(label)).findFirst().orElseThrow();
                    if (button.field_22763) {
                        button.method_25306();
                    }
                    print(button.field_22763 ? "Clicked " + label + "; screen: " + (this.client.field_1755 == null ? "none" : this.client.field_1755.getClass().getSimpleName()) + "." : label + " is inactive.");
                }
                default -> print(USAGE);
            }
        } catch (RuntimeException e) {
            print("error: " + e + "; " + USAGE);
        }
    }

    private EntitySiren siren(String number) {
        return sirens().get(i(number) - 1);
    }

    private static int i(String text) {
        return Integer.parseInt(text);
    }

    private static double d(String text) {
        return Double.parseDouble(text);
    }

    private static void print(String text) {
        System.out.println(text);
    }
}
