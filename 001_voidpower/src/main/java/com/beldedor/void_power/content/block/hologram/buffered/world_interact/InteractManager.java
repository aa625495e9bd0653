/*
 * Finds which registered hologram panels a player's click ray hits on the server. Panels are kept
 * either by dimension and chunk or by the id of a Sable sub-level. On the client, a main-hand
 * right click with an empty hand sends a packet; tryClick then scans nearby chunks and
 * intersecting sub-levels and calls cast on each holder. cast rebuilds a holder's panel at most
 * once per server tick, using tick_keyword, which the server increments each tick, before the ray
 * test.
 */
package com.beldedor.void_power.content.block.hologram.buffered.world_interact;

import com.beldedor.void_power.networks.PacketRegistries;
import com.beldedor.void_power.networks.cp.CP_ClickEmptyEvent;
import com.beldedor.void_power.utils.SableUtils;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.companion.math.BoundingBox3d;
import dev.ryanhcode.sable.sublevel.ClientSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

import lombok.Getter;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.joml.Vector2d;
import org.joml.Vector3d;

@EventBusSubscriber(modid = "void_power")
public class InteractManager {
    //holder dim-chk
    private final static HashMap<ResourceLocation, HashMap<ChunkPos, HashSet<IPanelHolder>>> panels = new HashMap<>();
    //holder sub-level
    private final static HashMap<UUID, HashSet<IPanelHolder>> sable_panels = new HashMap<>();

    @Getter
    static int tick_keyword = 0;
    /**
     * The group key and chunk are read when this is called, so remove must see the same values or
     * the holder stays in its old set. Missing map levels are created on demand, including when
     * removing.
     */
    public static void addPanel(IPanelHolder holder){
        getOnChunk(getGroup(holder.getGroupKey()), holder.getChunkPos()).add(holder);
    }

    public static void remove(IPanelHolder holder){
        getOnChunk(getGroup(holder.getGroupKey()), holder.getChunkPos()).remove(holder);
    }

    public static void addPanelSable(UUID subLevel, IPanelHolder holder){
        getOnSubLevel(subLevel).add(holder);
    }

    public static void removeSable(UUID subLevel, IPanelHolder holder){
        getOnSubLevel(subLevel).remove(holder);
    }

    protected static HashSet<IPanelHolder> getOnSubLevel(UUID subLevel){
        if(sable_panels.containsKey(subLevel)){
            return sable_panels.get(subLevel);
        }
        var s = new HashSet<IPanelHolder>();
        sable_panels.put(subLevel, s);
        return s;
    }

    protected static HashSet<IPanelHolder> getOnChunk(HashMap<ChunkPos, HashSet<IPanelHolder>> src, ChunkPos pos){
        if(src.containsKey(pos)){
            return src.get(pos);
        }
        var res = new HashSet<IPanelHolder>();
        src.put(pos, res);
        return res;
    }

    protected static HashMap<ChunkPos, HashSet<IPanelHolder>> getGroup(ResourceLocation resourceLocation){
        if(panels.containsKey(resourceLocation)){
            return panels.get(resourceLocation);
        }
        var g = new HashMap<ChunkPos, HashSet<IPanelHolder>>();
        panels.put(resourceLocation, g);
        return g;
    }

    public static void tryClick(ServerPlayer player){
        tryClick(player, player.blockInteractionRange());
    }

    /**
     * Tests every panel within range of the eye along the look direction, and each holder that is
     * hit gets onHit; several panels can be hit by one click.
     */
    public static void tryClick(ServerPlayer player, double range){
        ResourceLocation dim = player.level().dimension().location();
        Vec3 start = player.getEyePosition();
        Vec3 dir = player.getForward().normalize();
        var g = getGroup(dim);
        Vector3d pos = new Vector3d();
        Vector2d onPanel = new Vector2d();

        // Chunk radius grows with range and is capped at 5. Range 4.5 gives ceil(0.28)=1, a 3x3
        // scan of 9 chunks; range 100 gives ceil(6.25)=7, capped to 5, an 11x11 scan.
        int intRadius = Math.min(5, (int)Math.ceil(range / 16.0));
        int intRange = intRadius * 2 + 1;
        double rangSqr = range * range;

        ChunkPos center = player.chunkPosition();
        // Chunk panels get a distance limit of at most 64, while sub-level panels below get the
        // full range.
        double r = Math.min(range, 64.0);
        for(int i=0; i<intRange; i++){
            for(int j=0; j<intRange; j++){
                var chunkPos = new ChunkPos(center.x - intRadius + i, center.z - intRadius + j);
                if(g.containsKey(chunkPos)){
                    g.get(chunkPos).forEach((holder)->cast(holder, start, dir, r, rangSqr, pos, onPanel));
                }
            }
        }

        //also check sable
        AABB bb = AABB.ofSize(start, range * 2, range * 2, range * 2);
        Iterable<SubLevel> trackingSublevels = Sable.HELPER.getAllIntersecting(player.level(), new BoundingBox3d(bb));

        // A sub-level's panels are tested only if its bounds intersect a cube reaching range from
        // the eye each way.
        trackingSublevels.forEach(intersecting -> {
            UUID sl_id = intersecting.getUniqueId();
            if(sable_panels.containsKey(sl_id)){
                sable_panels.get(sl_id).forEach((holder)->cast(holder, start, dir, range, rangSqr, pos, onPanel));
            }
        });

    }

    /**
     * pos and onPanel are scratch objects shared across all holders in one tryClick; onHit
     * receives onPanel, which the next cast may overwrite.
     */
    public static void cast(IPanelHolder holder, Vec3 start, Vec3 dir, double range, double rangeSqr, Vector3d pos, Vector2d onPanel){
        // The panel is rebuilt only when the holder's last tick keyword is older, so several
        // clicks in one tick reuse it.
        if(holder.getLastTickKW() != getTick_keyword())holder.setupPanel(getTick_keyword());
        var p = holder.getRectPanel();
        // Adds half of w+h so a panel whose centre lies past range but whose edge is within it is
        // still tested. With range 5, w 4 and h 2, the limit is 8, compared as 64 against the
        // squared distance.
        double lazy_range = range + (p.w + p.h) / 2F;
        if(p.position.distanceSquared(start.x, start.y, start.z) > lazy_range * lazy_range){
            return;
        }

        if(p.ifRayCastToIt(start, dir, rangeSqr, pos, onPanel)){
            holder.onHit(onPanel);
        }
    }

    /**
     * Empties the inner sets before the maps. It runs on server start, so holders from an earlier
     * server in the same process are dropped.
     */
    public static void clean(){
        panels.forEach((id, hashSet) -> {
            hashSet.forEach((k, v)-> v.clear());
            hashSet.clear();
        });
        panels.clear();

        sable_panels.forEach((id, hashSet) -> {
            hashSet.clear();
        });
        sable_panels.clear();
    }

    public static void register(){

    }

    @SubscribeEvent()
    public static void onServerStarting(ServerStartingEvent event){
        clean();
    }

    @SubscribeEvent()
    public static void onRightClick(PlayerInteractEvent.RightClickBlock event){
        // Only the client side goes on to send the click to the server.
        if(event.getSide().isServer())return;
        //avoid double call
        if(event.getHand() == InteractionHand.MAIN_HAND && event.getItemStack().isEmpty()){
            BlockHitResult hitResult = event.getHitVec();
            ClientSubLevel subLevel = Sable.HELPER.getContainingClient(hitResult.getBlockPos());

            Vec3 entity_eye = event.getEntity().getEyePosition();
            Vec3 location = hitResult.getLocation();

            if(subLevel != null){
                // A hit inside a sub-level is converted to world coordinates first, so the
                // distance is measured from the player's eye in one space.
                Vector3d newLoc = new Vector3d(location.x, location.y, location.z);
                SableUtils.subLevelPosToWorld(newLoc, subLevel, newLoc);
                location = new Vec3(newLoc.x, newLoc.y, newLoc.z);
            }

            // Sends the eye-to-hit distance of the block that was clicked.
            PacketRegistries.sendToServer(new CP_ClickEmptyEvent((float) location.distanceTo(entity_eye)));
        }
    }

    @SubscribeEvent()
    public static void onRightClick(PlayerInteractEvent.RightClickEmpty event){
        //avoid double call
        if(event.getHand() == InteractionHand.MAIN_HAND && event.getItemStack().isEmpty()){
            // With no block hit, the packet is sent without a distance.
            PacketRegistries.sendToServer(new CP_ClickEmptyEvent());
        }
    }

    @SubscribeEvent()
    public static void tickEvent(ServerTickEvent.Pre event){
        // Pre-tick, so each tick's clicks see a new keyword and panels rebuild once.
        tick_keyword++;
    }
}
