// Stand-in host (not Forge or the game): loads the mod as Forge would, keeps a world folder, and acts out typed lines.
package standin;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.RegisterEvent;

public class Host {
    /** Where everything a player would see is printed. */
    public static PrintStream out = System.out;

    private final MinecraftServer server;
    private String clientName;
    private int mouseX, mouseY;

    /** A new game: a new event bus and client, the server on this world folder, the mods loaded. */
    public Host(Path worldFolder) throws Exception {
        MinecraftForge.EVENT_BUS = new EventBus();
        Minecraft.reset();
        server = new MinecraftServer(worldFolder);
        loadMods();
    }

    public static void main(String[] args) throws Exception {
        Host host = new Host(Path.of(args.length > 0 ? args[0] : "run/world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!host.run(line)) return;
            } catch (RuntimeException e) {
                out.println("bad line: " + line + " (" + e + ")");
            }
        }
        host.stop();
    }

    public MinecraftServer server() { return server; }

    /** What Forge does: each modId in mods.toml gets its @Mod class built with its mod bus, its subscribers registered, then the lifecycle events. */
    private void loadMods() throws Exception {
        URL toml = Host.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
        List<Class<?>> classes = scanClasses(toml.toURI());
        // each [[mods]] table's modId; the [[dependencies.*]] tables name other mods
        Matcher ids = Pattern.compile("(?m)^\\[\\[mods]]\\s*$[^\\[]*?^\\s*modId\\s*=\\s*\"([^\"]+)\"")
                .matcher(new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8));
        // Each mod goes through construction, registration, setup and overlays before the next mod
        // starts; Forge runs each stage across all mods before moving on to the next stage.
        while (ids.find()) {
            String modId = ids.group(1);
            Language.load(modId);
            EventBus modBus = new EventBus();
            FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
            Class<?> main = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                    .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class"));
            main.getDeclaredConstructor().newInstance();
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                // The sides in value() are not checked, so client-only subscribers are registered
                // too, as on a Forge client but not a dedicated server. A subscriber with no modid
                // is registered for every listed mod; Forge takes the mod of the file that holds
                // it.
                if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId)))
                    (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
            FMLJavaModLoadingContext.set(null);
            // Forge posts one RegisterEvent per registry, each carrying its registry key; this
            // single post has no key, so every DeferredRegister on the bus fills its registry from
            // it.
            modBus.post(new RegisterEvent());
            FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
            modBus.post(setup);
            setup.runQueuedWork();
            modBus.post(new RegisterGuiOverlaysEvent(modId, Minecraft.m_91087_().overlays));
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getDispatcher()));
    }

    /** The classes beside mods.toml, in a folder or a jar. */
    private static List<Class<?>> scanClasses(URI toml) throws Exception {
        Path root = toml.getScheme().equals("jar")
                ? FileSystems.newFileSystem(URI.create(toml.toString().substring(0, toml.toString().indexOf("!/"))), Map.of()).getPath("/")
                : Path.of(toml).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                String name = root.relativize(f).toString().replace('/', '.').replaceAll("\\.class$", "");
                classes.add(Class.forName(name, false, Host.class.getClassLoader()));
            }
        }
        return classes;
    }

    /** Acts out one line; false on stop. */
    public boolean run(String line) throws Exception {
        line = line.replaceFirst("(^|\\s)#.*$", "").strip();
        if (line.isEmpty()) return true;
        String[] w = line.split("\\s+");
        if (line.startsWith("/")) {
            ServerPlayer p = clientName == null ? null : player(clientName);
            if (clientName == null) out.println("no player has joined yet");
            if (p != null) command(new CommandSourceStack(server, p, p.getPermissionLevel()), line.substring(1));
            return true;
        }
        Screen screen = Minecraft.m_91087_().f_91080_;
        switch (w[0]) {
            case "join" -> join(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
            case "console" -> command(new CommandSourceStack(server, null, 4), line.substring(8).strip());
            case "give" -> give(w[1], w[2], Integer.parseInt(w[3]));
            case "inv" -> inv(w[1]);
            case "respawn" -> respawn(w[1]);
            case "travel" -> {
                ServerPlayer p = player(w[1]);
                if (p != null) MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(p));
            }
            case "stop" -> { stop(); return false; }
            case "render" -> {
                Path file = Path.of(w[1]).toAbsolutePath();
                Files.createDirectories(file.getParent());
                ImageIO.write(Minecraft.m_91087_().renderFrame(mouseX, mouseY), "png", file.toFile());
                out.println("rendered " + w[1]);
            }
            default -> {
                if (screen == null) out.println(List.of("click", "drag", "scroll", "key", "type").contains(w[0]) ? "no screen is open" : "unknown line: " + line);
                else screenInput(screen, w, line);
            }
        }
        return true;
    }

    private void screenInput(Screen screen, String[] w, String line) {
        switch (w[0]) {
            case "click" -> {
                mouseX = Integer.parseInt(w[1]);
                mouseY = Integer.parseInt(w[2]);
                int button = w.length > 3 ? Integer.parseInt(w[3]) : 0;
                screen.m_6375_(mouseX, mouseY, button);
                Screen now = Minecraft.m_91087_().f_91080_;
                if (now != null) now.m_6348_(mouseX, mouseY, button);
            }
            case "drag" -> {
                int x1 = Integer.parseInt(w[1]), y1 = Integer.parseInt(w[2]);
                mouseX = Integer.parseInt(w[3]);
                mouseY = Integer.parseInt(w[4]);
                screen.m_6375_(x1, y1, 0);
                // One drag call with the whole distance as its delta; the game sends one call per
                // mouse move, each with that move's delta.
                screen.m_7979_(mouseX, mouseY, 0, mouseX - x1, mouseY - y1);
                screen.m_6348_(mouseX, mouseY, 0);
            }
            case "scroll" -> screen.m_6050_(mouseX, mouseY, Double.parseDouble(w[1]));
            case "key" -> screen.m_7933_(Integer.parseInt(w[1]), 0, 0);
            case "type" -> line.substring(4).strip().chars().forEach(c -> screen.m_5534_((char) c, 0));
            default -> out.println("unknown line: " + line);
        }
    }

    private void command(CommandSourceStack source, String command) {
        try {
            server.getDispatcher().execute(command, source);
        } catch (CommandSyntaxException e) {
            out.println(e.getMessage());
        }
    }

    public ServerPlayer player(String name) {
        ServerPlayer p = server.m_6846_().m_11255_(name);
        if (p == null) out.println("no player " + name + " is online");
        return p;
    }

    private void join(String name, int level) throws IOException {
        if (server.m_6846_().m_11255_(name) != null) {
            out.println(name + " is already online");
            return;
        }
        if (clientName == null) {
            ResourceLocation refused = NetworkRegistry.findMismatch();
            if (refused != null) {
                out.println("connection refused: channel " + refused + " version mismatch");
                return;
            }
            clientName = name;
        }
        ServerPlayer p = new ServerPlayer(server, name, level);
        Path saved = capsFile(p);
        if (Files.exists(saved)) p.deserializeCaps(NbtIo.readFile(saved).m_128469_("ForgeCaps"));
        server.m_6846_().m_11314_().add(p);
        if (name.equals(clientName)) Minecraft.m_91087_().f_91074_ = new LocalPlayer(p);
        out.println(name + " joined the game");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
    }

    /** The player dies, dropping what they held, and comes back as a new entity. */
    private void respawn(String name) {
        ServerPlayer old = player(name);
        if (old == null) return;
        Inventory inv = old.m_150109_();
        // Every slot is dropped; the game keeps the inventory instead when the keepInventory rule
        // is on.
        for (int i = 0; i < inv.m_6643_(); i++)
            old.m_36176_(inv.m_8020_(i).m_41620_(64), true);
        ServerPlayer neu = new ServerPlayer(server, old.m_7755_().getString(), old.getPermissionLevel());
        old.invalidateCaps();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(neu, old, true));
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        players.set(players.indexOf(old), neu);
        if (name.equalsIgnoreCase(clientName)) Minecraft.m_91087_().f_91074_ = new LocalPlayer(neu);
        out.println(name + " died and respawned");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(neu));
    }

    private void give(String name, String item, int count) {
        ServerPlayer p = player(name);
        if (p == null) return;
        ItemStack stack = new ItemStack(Item.byId(new ResourceLocation(item)), count);
        if (!p.m_150109_().m_36054_(stack)) p.m_36176_(stack, false);
    }

    private void inv(String name) {
        ServerPlayer p = player(name);
        if (p == null) return;
        StringBuilder s = new StringBuilder(p.m_7755_().getString() + ":");
        for (int i = 0; i < p.m_150109_().m_6643_(); i++)
            if (!p.m_150109_().m_8020_(i).m_41619_()) s.append(" [").append(i).append("] ").append(p.m_150109_().m_8020_(i));
        out.println(s.length() == name.length() + 1 ? s + " nothing" : s);
    }

    private Path capsFile(ServerPlayer p) {
        return server.getWorldFolder().resolve("playerdata").resolve(p.m_20148_() + ".dat");
    }

    /** Saves the world: the saved data that changed, and each online player's capabilities. */
    public void stop() throws IOException {
        server.m_129783_().m_8895_().m_78151_();
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            CompoundTag root = new CompoundTag();
            root.m_128365_("ForgeCaps", p.serializeCaps());
            NbtIo.writeFile(root, capsFile(p));
        }
        out.println("saved the world");
    }
}
