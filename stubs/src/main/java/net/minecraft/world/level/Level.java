// Stand-in for Minecraft (level holding its entities, block states and block entities by position).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;
import java.util.List;
import java.util.UUID;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public abstract class Level implements BlockGetter, LevelAccessor {
    public final boolean isClientSide;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    protected Level(boolean isClientSide) {
        this(isClientSide, OVERWORLD);
    }

    protected Level(boolean isClientSide, net.minecraft.resources.ResourceKey<Level> dimension) {
        this.isClientSide = isClientSide;
        this.dimension = dimension;
    }

    public static final net.minecraft.resources.ResourceKey<Level> OVERWORLD = new net.minecraft.resources.ResourceKey<>(
            net.minecraft.resources.ResourceLocation.parse("minecraft:dimension"), net.minecraft.resources.ResourceLocation.parse("minecraft:overworld"));
    public static final net.minecraft.resources.ResourceKey<Level> NETHER = new net.minecraft.resources.ResourceKey<>(
            net.minecraft.resources.ResourceLocation.parse("minecraft:dimension"), net.minecraft.resources.ResourceLocation.parse("minecraft:the_nether"));
    private final net.minecraft.resources.ResourceKey<Level> dimension;

    public net.minecraft.resources.ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Sets the state; the old block is told it is removed and a new entity block gets its block entity. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        states.put(pos.immutable(), state);
        old.onRemove(this, pos, state, false);
        if (old.getBlock() != state.getBlock() && blockEntities.containsKey(pos)) blockEntities.remove(pos).setRemoved();
        if (state.getBlock() instanceof EntityBlock eb && !blockEntities.containsKey(pos)) {
            BlockEntity be = eb.newBlockEntity(pos.immutable(), state);
            if (be != null) setBlockEntity(be);
        }
        if (old.getBlock() != state.getBlock()) state.onPlace(this, pos, old, false);
        return true;
    }

    /** Sets air there; the old block is told it is removed. */
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return !getBlockState(pos).isAir() && removeBlock(pos, false);
    }

    /** A block other than air fills its cube, so it may not be placed where an entity's box reaches into it. */
    public boolean isUnobstructed(BlockState state, BlockPos pos, net.minecraft.world.phys.shapes.CollisionContext context) {
        if (state.isAir()) return true;
        for (Entity e : entities) {
            double half = e.getBbWidth() / 2;
            if (new net.minecraft.world.phys.AABB(e.getX() - half, e.getY(), e.getZ() - half, e.getX() + half,
                    e.getY() + e.getBbHeight(), e.getZ() + half).intersects(new net.minecraft.world.phys.AABB(pos))) return false;
        }
        return true;
    }

    /** Particles are drawn by the client only; nothing to do. */
    public void addParticle(Object particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public int getSignal(BlockPos pos, Direction direction) {
        return getBlockState(pos).getSignal(this, pos, direction);
    }

    /** No redstone components are simulated, so neighbours have nothing to update. */
    public void updateNeighborsAt(BlockPos pos, Block block) {
    }

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos) {
        return getCapability(capability, pos, null);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(this, pos, getBlockState(pos), null, context);
    }

    /** One tick of every block entity whose block hands out a ticker, as the chunk does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            BlockState state = getBlockState(be.getBlockPos());
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntityTicker ticker = eb.getTicker(this, state, be.getType());
                if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
            }
        }
    }

    public Iterable<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    /** One tick of every entity, as the level's entity ticking does; removed entities leave the level. */
    public void tickEntities() {
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        BlockEntity old = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
        blockEntity.onLoad();
    }

    /** Every position a block was ever set at (air where one was removed), as the loaded chunks hold them. */
    public java.util.Set<BlockPos> blockPositions() {
        return states.keySet();
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public Player getPlayerByUUID(UUID id) {
        for (Entity entity : entities) {
            if (entity instanceof Player player && player.getUUID().equals(id)) return player;
        }
        return null;
    }

    /** Ids of the sounds played, in order; the host hands them to the clients. */
    public final List<String> playedSounds = new ArrayList<>();

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(sound.getLocation().toString());
    }
}
