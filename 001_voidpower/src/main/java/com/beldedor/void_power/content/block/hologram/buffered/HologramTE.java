/*
 * Runs a hologram screen whose pixel canvas is driven through a ComputerCraft peripheral. On the
 * server, initialize registers the block with InteractManager, either directly or under its Sable
 * sub-level, and invalidate unregisters it the same way. The manager calls setupPanel to place the
 * world-space panel used for hit tests, and hits become "holo_touch" pixel events. Canvas changes
 * are copied by fillSendBufferAndMarkDirty and sent to tracking players on the next server tick.
 * Offset, rotation, scale and canvas size are kept in NBT.
 */
package com.beldedor.void_power.content.block.hologram.buffered;

import com.beldedor.void_power.compat.cct.peripheral.P_HologramPeripheral;
import com.beldedor.void_power.content.block.hologram.buffered.screen_cache.HologramBuffer;
import com.beldedor.void_power.content.block.hologram.buffered.screen_cache.IScreenCache;
import com.beldedor.void_power.content.block.hologram.buffered.world_interact.IPanelHolder;
import com.beldedor.void_power.content.block.hologram.buffered.world_interact.InteractManager;
import com.beldedor.void_power.content.block.hologram.buffered.world_interact.RectPanel;
import com.beldedor.void_power.networks.PacketRegistries;
import com.beldedor.void_power.networks.cp.CP_HoloRequireFlush;
import com.beldedor.void_power.networks.sp.SP_HoloBufSync;
import com.beldedor.void_power.registries.VPTileEntites;
import com.beldedor.void_power.utils.NBTUtils;
import com.mojang.math.Axis;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dan200.computercraft.api.peripheral.PeripheralCapability;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.Getter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.joml.Quaterniond;
import org.joml.Vector2d;
import org.joml.Vector3d;

/**
 * Subscribes on the mod bus so that registerCapability exposes the peripheral on every side of the
 * block.
 */
@EventBusSubscriber(modid = "void_power", bus = EventBusSubscriber.Bus.MOD)
public class HologramTE extends SmartBlockEntity implements IPanelHolder {

    /**
     * Gives each new buffer a distinct string id, in creation order within this process; the
     * counter is not saved.
     */
    private static int nextBufferId = 0;
    public final HologramBuffer buffer;

    private final RectPanel panel;

    private P_HologramPeripheral peripheral;

    /**
     * Holds the tick value last passed to setupPanel, which getLastTickKW returns.
     */
    private int tkw = 0;

    /**
     * Non-null only while registered under a sub-level; it decides which _setupPanel branch runs
     * and which InteractManager removal is used.
     */
    protected UUID subLevelId;
    protected final Quaterniond rotation = new Quaterniond();
    protected final Vector3d offset = new Vector3d();

    @Getter
    protected float screenScale = 1f;

    private IScreenCache screenCache;

    /**
     * Holds a snapshot of the canvas waiting to be sent; it is read and written only while holding
     * the dirty monitor.
     */
    private byte[] waitToSend;

    /**
     * Serves both as the pending-send flag and as the lock shared by fillSendBufferAndMarkDirty
     * and sendOnTick.
     */
    public final AtomicBoolean dirty = new AtomicBoolean(false);
    private int send_w;
    private int send_h;

    /**
     * Created lazily, so each block entity has one peripheral.
     */
    public P_HologramPeripheral getPeripheral(){
        if(peripheral == null) peripheral = new P_HologramPeripheral(this);
        return peripheral;
    }

    @SubscribeEvent
    public static void registerCapability(final RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(
                PeripheralCapability.get(),
                VPTileEntites.HOLOGRAM_TE.get(),
                (be, direction) -> be.getPeripheral()
        );
    }

    public HologramTE(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        this.panel = new RectPanel();
        buffer = new HologramBuffer(64, 64, nextBufferId++ +"");
    }

    @Override
    public void tick() {
        super.tick();
        sendOnTick();
    }

    @Override
    public void invalidate() {
        super.invalidate();

        // Registration lives only on the server, and virtual instances never register.
        if (level.isClientSide) return;
        if (isVirtual()) return;

        if (subLevelId == null) {
            InteractManager.remove(this);
        } else {
            InteractManager.removeSable(subLevelId, this);
            // Cleared so that a later initialize decides the registration path afresh.
            subLevelId = null;
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        if (level.isClientSide) return;
        SubLevel subLevel = Sable.HELPER.getContaining(this);

        if (isVirtual()) return;

        if (subLevel == null) {
            InteractManager.addPanel(this);
        } else {
            subLevelId = subLevel.getUniqueId();
            InteractManager.addPanelSable(subLevelId, this);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // A client meeting this hologram has no picture of it yet, so it asks the server for one.
        if (level.isClientSide) PacketRegistries.sendToServer(new CP_HoloRequireFlush(this));
    }



    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {

    }

    public Direction getDirection() {
        return getBlockState().getValue(HorizontalDirectionalBlock.FACING);
    }


    private boolean isInRange(double v, double r) {
        return v >= -r && v <= r;
    }

    private boolean isInRange(double v, double l, double r) {
        return v >= l && v <= r;
    }

    public void setOffset(double x, double y, double z) {
        // Each coordinate must lie in [−8, 8]. Otherwise the call does nothing, so (0, 9, 0) is
        // ignored.
        if (isInRange(x, 8.0) && isInRange(y, 8.0) && isInRange(z, 8.0)) {
            this.offset.set(x,y,z);
            // Virtual instances change locally without sending an update.
            if (isVirtual()) return;
            notifyUpdate();
        }
    }

    public void setRotation(double yaw, double pitch, double roll){
        // rotateLocal premultiplies, so roll about Z is applied first, then pitch about X, then
        // yaw about Y, each about world axes.
        rotation.identity()
                .rotateLocalZ(Math.toRadians(roll))
                .rotateLocalX(Math.toRadians(pitch))
                .rotateLocalY(Math.toRadians(yaw))
                .normalize();
        if (isVirtual()) return;
        notifyUpdate();
    }

    public void setScale(float x) {
        // The scale must lie in [0, 4] inclusive; any other value is ignored.
        if (isInRange(x, 0, 4)) {
            this.screenScale = x;
            if (isVirtual()) return;
            notifyUpdate();
        }
    }

    private void _setupPanel(RectPanel panel){
        // The panel is centred one block above the block centre, plus the offset. A block at
        // (10,64,10) with zero offset gives (10.5,65.5,10.5).
        final var pos = getBlockPos().getCenter().add(new Vec3(0, 1, 0));
        panel.position.set(pos.x, pos.y, pos.z).add(offset);
        var facing = getDirection();
        Quaterniond block_facing = new Quaterniond(Axis.YP.rotationDegrees(-facing.toYRot()));
        // premul applies the user rotation first and the block facing (−yRot degrees about +Y)
        // after it.
        panel.rotation.set(rotation).premul(block_facing);
        // Converts size to blocks at 64 pixels per block. A 128×64 canvas at scale 2 gives a 4×2
        // panel.
        panel.w = buffer.getWidth() / 64.0f * screenScale;
        panel.h = buffer.getHeight() / 64.0F * screenScale;
    }

    private void _setupPanel(UUID subLevelId, RectPanel panel){
        final SubLevel subLevel = ServerSubLevelContainer.getContainer(level).getSubLevel(subLevelId);
        final BlockPos posOnSubLevel = getBlockPos();
        Pose3d pose = subLevel.logicalPose();
        final Vector3d origin = pose.position();
        final Quaterniond worldRot = pose.orientation();
        final Vector3d rotPoint = pose.rotationPoint();
        // Uses the same centre-plus-one-up offset as the local path, but measured from the
        // sub-level's rotation point, then rotated and translated into world space.
        panel.position.set(posOnSubLevel.getX(), posOnSubLevel.getY(), posOnSubLevel.getZ()).sub(rotPoint).add(0.5, 1.5, 0.5).add(offset);
        worldRot.transform(panel.position).add(origin);

        var facing = getDirection();
        Quaterniond block_facing = new Quaterniond(Axis.YP.rotationDegrees(-facing.toYRot()));
        // The sub-level orientation is premultiplied last, so it turns the already faced panel.
        panel.rotation.set(rotation).premul(block_facing)
                .premul(worldRot);
        panel.w = buffer.getWidth() / 64.0f * screenScale;
        panel.h = buffer.getHeight() / 64.0F * screenScale;
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        if (tag.contains("offset")) {
            // The offset travels as floats (see write), so reloading can round it.
            offset.set(NBTUtils.toVector3f(tag.getCompound("offset")));
        }
        if (tag.contains("rot")) {
            rotation.set(NBTUtils.toQuaterniond(tag.getCompound("rot")));
        }
        if (tag.contains("scale")) {
            screenScale = tag.getFloat("scale");
        }
        if (tag.contains("width") && tag.contains("height")) {
            // The canvas is resized only when both dimensions are present.
            buffer.resize(tag.getInt("width"), tag.getInt("height"), true);
        }
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.put("offset", NBTUtils.toNbt((float) offset.x, (float) offset.y, (float) offset.z));
        tag.put("rot", NBTUtils.toNbt(rotation));
        tag.putFloat("scale", screenScale);
        tag.putInt("width", buffer.getWidth());
        tag.putInt("height", buffer.getHeight());
    }

    @Override
    public void setupPanel(int tkw) {
        if (subLevelId == null) {
            //local
            _setupPanel(panel);
        } else {
            //remote
            _setupPanel(subLevelId, panel);
        }
        // Recorded after positioning so that getLastTickKW reports the tick this panel layout
        // belongs to.
        this.tkw = tkw;
    }

    @Override
    public RectPanel getRectPanel() {
        return panel;
    }

    @Override
    public void onHit(Vector2d hitOnPanel) {
        // Treats the hit as a fraction of the panel and floors it to a pixel. On a 64-pixel-wide
        // canvas, x = 0.5 gives column 32.
        getPeripheral().pushEvent("holo_touch",
                (int) Math.floor(hitOnPanel.x * buffer.getWidth()),
                (int) Math.floor(hitOnPanel.y * buffer.getHeight())
                );
    }

    @Override
    public ResourceLocation getGroupKey() {
        // Panels are grouped by dimension id.
        return this.level.dimension().location();
    }

    @Override
    public ChunkPos getChunkPos() {
        return new ChunkPos(getBlockPos());
    }

    @Override
    public int getLastTickKW() {
        return tkw;
    }

    public IScreenCache getScreenCache(){
        if(screenCache == null){
            screenCache = IScreenCache.create(buffer);
        }
        return screenCache;
    }

    /**
     * Reuses the pending array when its length matches the canvas and clones otherwise, so the
     * queued data is a copy taken at this moment.
     */
    public void fillSendBufferAndMarkDirty(){
        synchronized (dirty){
            dirty.set(true);

            send_w = buffer.getWidth();
            send_h = buffer.getHeight();

            byte[] canva = buffer.canva_buf;

            if (waitToSend == null) {
                waitToSend = canva.clone();
            } else {
                if (waitToSend.length != canva.length) {
                    waitToSend = canva.clone();
                } else {
                    System.arraycopy(canva, 0, waitToSend, 0, canva.length);
                }
            }
        }
    }

    public void sendOnTick(){

        if (level.isClientSide) {
            return;
        }

        synchronized (dirty){
            // Any number of fills between ticks collapse into a single packet carrying the latest
            // snapshot. Clearing the flag means an unchanged canvas is not sent again.
            if(dirty.get() && waitToSend != null) {
                PacketRegistries.parallelSendToAllPlayerTrackingThisChunk(
                        new SP_HoloBufSync(this, send_w, send_h, waitToSend),
                        (ServerLevel) level,
                        getChunkPos()
                );

                dirty.set(false);
            }
        }
    }

    /**
     * Sends unconditionally, without checking or clearing the dirty flag.
     */
    public void sendToPlayerTrackingThis() {
        PacketRegistries.parallelSendToAllPlayerTrackingThisChunk(
                new SP_HoloBufSync(this),
                (ServerLevel) level,
                getChunkPos()
        );
    }

}
