/*
 * Interactive shell for the custom strike feature. start brings up a server with one player and
 * the matching client. Each action then changes stats or rules, drives the open screen with mouse
 * and keys, spawns a second player as a target, starts strikes or ticks both sides. Packets never
 * cross directly: the channel's sender queues them in inFlight, and deliver hands them over in
 * order after startup, after each action and inside each tick. Chat, animation changes, sounds,
 * effect counts and camera state are printed as they happen, so a run shows what each action
 * caused.
 */
package examples;

import com.dragonminez.DragonMineZ;
import com.dragonminez.Reference;
import com.dragonminez.client.animation.IPlayerAnimatable;
import com.dragonminez.client.gui.character.StrikeDetailsScreen;
import com.dragonminez.client.gui.character.StrikeStyleScreen;
import com.dragonminez.client.render.effects.ImpactBurstEffect;
import com.dragonminez.client.render.effects.ShockwaveEffect;
import com.dragonminez.common.init.entities.ki.KiExplosionVisualEntity;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.ProgressionSyncS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.techniques.CustomStrikeRules;
import com.dragonminez.server.events.players.combat.StrikeAttackHandler;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.StreamSupport;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.joml.Vector3f;

/**
 * Host for the custom strike feature: loads the mod as Forge does, logs a player in to a server
 * and its client (packets go both ways through the channel's wire), then runs the typed actions.
 */
public final class DmzExample {
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = new ServerLevel();
    private final ClientLevel clientLevel = new ClientLevel();
    private final GameProfile profile = new GameProfile(UUID.randomUUID(), "Goku");
    private final ServerPlayer player = new ServerPlayer(server, level, profile);
    private final Minecraft mc = Minecraft.getInstance();
    /**
     * Null until spawn; strike and tick read it.
     */
    private ServerPlayer target;
    /**
     * Packets waiting for delivery, each with the target it was sent to. The network sender fills
     * it and only deliver drains it.
     */
    private final Deque<Map.Entry<PacketDistributor.PacketTarget, FriendlyByteBuf>> inFlight = new ArrayDeque<>();
    /** Each client player with the animation last printed for it. */
    private final Map<AbstractClientPlayer, String> animations = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        ModLoader.load(Reference.MOD_ID, DragonMineZ.class, DragonMineZ::new);
        System.out.println(Reference.MOD_ID + " loaded; type actions, one a line");
        new DmzExample().start().run();
    }

    private ExampleShell start() {
        ServerLifecycleHooks.handleServerAboutToStart(server);
        server.addLevel(level);
        NetworkHandler.INSTANCE.connect((to, buf) -> inFlight.add(Map.entry(to, buf)));
        // The player joins the level and the player list before the login event is posted, and
        // deliver runs right after, so login packets reach the client before the first action.
        level.addFreshEntity(player);
        server.getPlayerList().getPlayers().add(player);
        mc.level = clientLevel;
        // The local client player shares the server player's profile; its stats are the client
        // copy that the stats action compares.
        mc.player = join(LocalPlayer.class, profile);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        deliver();
        return new ExampleShell().afterEach(this::deliver)
                .command("character", a -> {
                    StatsData stats = stats(player);
                    stats.getStatus().setHasCreatedCharacter(true);
                    // Training points come from the first argument, as in 'character 500'. The
                    // sync packet then carries the new state to the client.
                    stats.getResources().setTrainingPoints(Integer.parseInt(a[0]));
                    System.out.println("character created, " + a[0] + " TP");
                    NetworkHandler.sendToPlayer(new ProgressionSyncS2C(player), player);
                })
                .command("rules", a -> {
                    // Arguments in order: a boolean, a double, a float, two ints, then two comma
                    // lists, each of which is empty when left out.
                    CustomStrikeRules.apply(Boolean.parseBoolean(a[0]), Double.parseDouble(a[1]), Float.parseFloat(a[2]),
                            Integer.parseInt(a[3]), Integer.parseInt(a[4]), list(a, 5), list(a, 6));
                    CustomStrikeRules.syncToAll(server);
                })
                .command("window", a -> {
                    mc.getWindow().setGuiScaledSize(Integer.parseInt(a[0]), Integer.parseInt(a[1]));
                    // The open screen is initialised again with the new size so its layout is
                    // rebuilt. Without a screen, only the window changes.
                    if (mc.screen != null) mc.screen.init(mc, Integer.parseInt(a[0]), Integer.parseInt(a[1]));
                    System.out.println("window " + a[0] + "x" + a[1]);
                })
                .command("open", a -> mc.setScreen(new StrikeStyleScreen(null)))
                .command("screen", a -> render())
                .command("click", a -> {
                    // Buttons are picked by index among the screen's children. The click lands
                    // where the button is actually drawn, as drawnCentre measures it, not on its
                    // stored bounds.
                    AbstractWidget button = (AbstractWidget) mc.screen.children().get(Integer.parseInt(a[0]));
                    Vector3f at = drawnCentre(button);
                    System.out.println("clicked button " + a[0] + " " + button.getMessage().getString());
                    mc.screen.mouseClicked(at.x, at.y, 0);
                })
                .command("drag", a -> {
                    double x = Double.parseDouble(a[0]), y = Double.parseDouble(a[1]), dx = Double.parseDouble(a[2]), dy = Double.parseDouble(a[3]);
                    // Press, drag by (dx,dy) and release with the left button. For example, 'drag
                    // 100 50 0 20' presses at (100,50) and releases at (100,70).
                    mc.screen.mouseClicked(x, y, 0);
                    mc.screen.mouseDragged(x + dx, y + dy, 0, dx, dy);
                    mc.screen.mouseReleased(x + dx, y + dy, 0);
                })
                .command("scroll", a -> mc.screen.mouseScrolled(Double.parseDouble(a[0]), Double.parseDouble(a[1]), 0, Double.parseDouble(a[2])))
                .command("type", a -> {
                    // Words are joined back with single spaces and typed one character at a time.
                    for (char c : String.join(" ", a).toCharArray()) mc.screen.charTyped(c, 0);
                })
                .command("key", a -> {
                    // a[0] is the key code and a[1] an optional repeat count, default 1.
                    for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) mc.screen.keyPressed(Integer.parseInt(a[0]), 0, 0);
                })
                .command("spawn", a -> {
                    // The target is added to the server level and gets a remote client copy so its
                    // animations are tracked, but it is not added to the player list.
                    target = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Vegeta"));
                    target.setPos(Double.parseDouble(a[0]), Double.parseDouble(a[1]), Double.parseDouble(a[2]));
                    level.addFreshEntity(target);
                    join(RemotePlayer.class, target.getGameProfile());
                    System.out.println("target at " + target.position() + ", health " + target.getHealth());
                })
                .command("strike", a -> System.out.println(StrikeAttackHandler.startStrike(player, target, a[0]) ? "strike started" : "strike refused"))
                .command("tick", a -> {
                    // One tick by default. After the run it prints the target's state and counts
                    // of active shockwaves, bursts and ki explosion visual entities.
                    int n = a.length > 0 ? Integer.parseInt(a[0]) : 1;
                    for (int i = 0; i < n; i++) tick();
                    if (target != null) System.out.println("target at " + target.position() + (target.onGround() ? " on the ground" : "")
                            + ", health " + target.getHealth() + ", motion " + target.getDeltaMovement());
                    System.out.println("effects: " + ShockwaveEffect.ACTIVE.size() + " shockwaves, " + ImpactBurstEffect.ACTIVE.size() + " bursts, "
                            + StreamSupport.stream(level.getAllEntities().spliterator(), false).filter(KiExplosionVisualEntity.class::isInstance).count() + " ki explosion visuals");
                    if (mc.screen != null) frame();
                })
                .command("stats", a -> System.out.println("server: " + describe(stats(player)) + "; client: " + describe(stats(mc.player))));
    }

    /** Hands each sent packet to the other side, in order, and prints it. */
    private void deliver() {
        // Polls until the queue is empty, so packets sent while another is handled, such as
        // replies, are delivered in the same call.
        for (Map.Entry<PacketDistributor.PacketTarget, FriendlyByteBuf> packet; (packet = inFlight.poll()) != null; ) {
            boolean toServer = packet.getKey().direction() == NetworkDirection.PLAY_TO_SERVER;
            // Server-bound packets get a context holding the server player; client-bound ones get
            // none.
            Object message = NetworkHandler.INSTANCE.receive(packet.getValue(), new CustomPayloadEvent.Context(toServer ? player : null));
            System.out.println((toServer ? "client -> server: " : "server -> " + packet.getKey().distributor() + ": ") + message.getClass().getSimpleName());
        }
        // Chat and animations are printed after the packets that may have changed them.
        chat();
        animations();
    }

    /** A client player as the host creates it: woven with the mod's mixins, in the client level. */
    private <P extends AbstractClientPlayer> P join(Class<P> type, GameProfile profile) {
        // Built through the mod loader so the cast in animations works. Starting at 'nothing'
        // means the first real animation gets printed.
        P joined = ModLoader.construct(type, clientLevel, profile);
        clientLevel.addFreshEntity(joined);
        animations.put(joined, "nothing");
        return joined;
    }

    /** Prints the animation of each client player whose animation changed. */
    private void animations() {
        for (Map.Entry<AbstractClientPlayer, String> shown : animations.entrySet()) {
            IPlayerAnimatable animatable = (IPlayerAnimatable) shown.getKey();
            // A null animation shows as 'nothing', and a looping one gains ' (loop)'.
            String now = animatable.dragonminez$getKiAnimation() == null ? "nothing"
                    : animatable.dragonminez$getKiAnimation() + (animatable.dragonminez$isKiAnimationLooping() ? " (loop)" : "");
            // setValue stores the new text and returns the previous one, so a line is printed only
            // when they differ.
            if (!now.equals(shown.setValue(now))) System.out.println(shown.getKey().getGameProfile().getName() + " plays " + now);
        }
    }

    private void tick() {
        // The server tick is wrapped in START and END events, then come the screen tick, sounds
        // and delivery, so the client ticks on packets from this server tick.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        server.tickServer(() -> true);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        if (mc.screen != null) mc.screen.tick();
        // Sounds are cleared every tick so each one is printed once.
        if (!level.playedSounds.isEmpty()) System.out.println("sounds: " + level.playedSounds);
        level.playedSounds.clear();
        deliver();
        clientLevel.tickEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        animations();
    }

    /** The screen point where the widget's centre is drawn this frame. */
    private Vector3f drawnCentre(AbstractWidget widget) {
        // All three coordinates start as NaN and stay that way if nothing is blitted at the
        // widget's corner.
        Vector3f at = new Vector3f(Float.NaN);
        mc.screen.render(new GuiGraphics() {
            @Override
            public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
                // Only a blit whose corner equals the widget's position counts. Its centre goes
                // through the current pose, so screen scaling and translation are included; a
                // 40x20 blit at (10,20) under an identity pose gives (30,30).
                if (x == widget.getX() && y == widget.getY()) pose().last().pose().transformPosition(x + width / 2f, y + height / 2f, 0, at);
            }
        }, 0, 0, 0);
        return at;
    }

    /** Renders the level for a frame and prints where the game camera is. */
    private void frame() {
        // Renders first, so the camera read below reflects this frame.
        mc.gameRenderer.renderLevel(0, 0, new PoseStack());
        Camera camera = mc.gameRenderer.getMainCamera();
        // Locale.ROOT keeps the decimal point a dot whatever the system locale.
        System.out.printf(java.util.Locale.ROOT, "camera: yaw %.1f, pitch %.1f, at %s%n", camera.getYRot(), camera.getXRot(), camera.getPosition());
    }

    /** Draws the open screen and prints the text it draws, one string a line. */
    private void render() {
        if (mc.screen == null) {
            System.out.println("no screen");
            return;
        }
        // Renders the level first, which also prints the camera line.
        frame();
        System.out.println("[" + mc.screen.getClass().getSimpleName() + "]");
        mc.screen.render(new GuiGraphics() {
            @Override
            public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
                // Strings drawn in opaque black (0xFF000000) are skipped; all others are printed.
                if (color != 0xFF000000) System.out.println("  " + text.getString());
                return 0;
            }
        }, 0, 0, 0);
        // Detail screens also report their status.
        if (mc.screen instanceof StrikeDetailsScreen details) System.out.println("  status: " + details.getStatus());
    }

    private void chat() {
        mc.player.receivedMessages.forEach(m -> System.out.println("chat: " + m));
        // Cleared after printing so each message shows once.
        mc.player.receivedMessages.clear();
    }

    private static StatsData stats(net.minecraft.world.entity.Entity entity) {
        // Null when the entity has no stats capability.
        return StatsProvider.get(StatsCapability.INSTANCE, entity).orElse(null);
    }

    private static String describe(StatsData stats) {
        return stats.getResources().getTrainingPoints() + " TP, techniques " + stats.getTechniques().getUnlockedTechniques().keySet();
    }

    private static List<String> list(String[] a, int index) {
        // For example, 'a,b' gives [a, b], and a missing argument gives an empty list.
        return a.length > index ? Arrays.asList(a[index].split(",")) : List.of();
    }
}
