/*
 * Tracks a group of linked sublevels and the blocks registered in each, and combines their masses,
 * poses and inertia tensors into one rigid body. Blocks are added and removed by position, each
 * filed under the sublevel that contains it. The chain update methods replace the sublevel set and
 * drop the blocks of sublevels that left it. updatePhyState sums masses and mass-weighted
 * positions into the total mass and center of gravity, then can call updateInertia, which rotates
 * each sublevel's tensor, shifts it to that center and adds them up. Intermediate vectors and
 * matrices are fields reused on every call.
 */
package com.beldedor.void_power.content.block.thrust_computer;

import com.beldedor.void_power.utils.SableUtils;
import com.google.common.collect.Sets;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.physics.mass.MassData;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;
import java.util.function.Consumer;

import lombok.Getter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.joml.Matrix3d;
import org.joml.Vector3d;

/**
 * 处理被链接在一起的sublevel，用以方便求总质心/转动惯量
 */
public class UnionBodyManager {
    /**
     * Maps each sublevel id to the block positions filed under it; when a sublevel is dropped its
     * entry stays in the map but is emptied.
     */
    protected final HashMap<UUID, HashSet<BlockPos>> blocks_by_sublevel = new HashMap<>();
    /**
     * Every block passed to addBlock and not yet removed, including blocks whose sublevel lookup
     * found nothing.
     */
    protected final HashSet<BlockPos> related_blocks = Sets.newHashSet();

    /**
     * Ids of the sublevels forming the union; updatePhyState and updateInertia iterate over it.
     */
    public final HashSet<UUID> related_sublevel = Sets.newHashSet();

    /**
     * Sum of all sublevels' rotated and shifted inertia tensors about the union CG; updateInertia
     * writes it.
     */
    public final Matrix3d totalInertia = new Matrix3d();
    /**
     * Scratch matrices for one sublevel's rotated tensor and its parallel-axis term.
     */
    final Matrix3d inertiaI = new Matrix3d();
    final Matrix3d inertiaMovement = new Matrix3d();

    /**
     * Scratch offset from the union CG to the current sublevel's position.
     */
    final Vector3d d = new Vector3d();

    /** 刚体总质量， kg */
    @Getter
    protected double totalMass = 0.0;
    /** 质心在世界中位置, 即local原点 */
    public final Vector3d CG = new Vector3d();

    /**
     * Scratch set of connected-chain ids, refilled on each call of the synchronized chain update.
     */
    final HashSet<UUID> _chainCache = new HashSet<>();
    /**
     * Scratch sum of mass-weighted positions, later divided into the CG; R holds the current
     * sublevel's orientation.
     */
    final Vector3d _CG = new Vector3d();
    final Matrix3d R = new Matrix3d();

    /**
     * 添加方块
     *
     * @param someBlock 此方块用以寻找其所属于的sublevel
     */
    public void addBlock(Level level, BlockPos someBlock) {
        // The block is recorded before the lookup, so a block outside every sublevel stays in
        // related_blocks and later calls for it return here.
        if (related_blocks.contains(someBlock)) return;

        related_blocks.add(someBlock);
        SubLevel sublevel = Sable.HELPER.getContaining(level, someBlock);
        if (sublevel == null) return;
        UUID sublevelId = sublevel.getUniqueId();

        related_sublevel.add(sublevelId);
        if (blocks_by_sublevel.containsKey(sublevelId)) {
            blocks_by_sublevel.get(sublevelId).add(someBlock);
        } else {
            HashSet<BlockPos> s = Sets.newHashSet();
            blocks_by_sublevel.put(sublevelId, s);
            s.add(someBlock);
        }
    }

    public void removeBlock(Level level, BlockPos block) {
        if (!related_blocks.contains(block)) return;

        related_blocks.remove(block);
        // The lookup uses the sublevel that contains the block now; if there is none, the block
        // leaves related_blocks but stays in any per-sublevel set.
        SubLevel sublevel = Sable.HELPER.getContaining(level, block);
        if (sublevel == null) return;
        UUID sublevelId = sublevel.getUniqueId();

        if (blocks_by_sublevel.containsKey(sublevelId)) {
            blocks_by_sublevel.get(sublevelId).remove(block);
        }
    }


    /**
     * 删除一个sublevel及其所有包含的方块
     */
    public void removeBlocksBySubLevel(UUID sublevelId) {
        if (!related_sublevel.contains(sublevelId)) return;

        related_sublevel.remove(sublevelId);
        // Only related_blocks is updated here; no callback hears about the dropped blocks, and the
        // emptied set stays in the map.
        if (blocks_by_sublevel.containsKey(sublevelId)) {
            HashSet<BlockPos> cbs = blocks_by_sublevel.get(sublevelId);
            cbs.forEach(related_blocks::remove);
            cbs.clear();
        }
    }


    /**
     * Makes newChain the set of related sublevels: each sublevel not in it has its blocks removed
     * from related_blocks and passed to onRemove, then its set is cleared. Sublevels that are new
     * to the chain get no block set until addBlock files one.
     */
    public void updateBodiesUnion(Collection<UUID> newChain, Consumer<BlockPos> onRemove) {
        related_sublevel.removeIf(value -> {
            boolean need_remove = !newChain.contains(value);
            if (need_remove && blocks_by_sublevel.containsKey(value)) {
                HashSet<BlockPos> blocks = blocks_by_sublevel.get(value);
                blocks.forEach(bp -> {
                    related_blocks.remove(bp);
                    onRemove.accept(bp);
                });
                blocks.clear();
            }
            return need_remove;
        });

        related_sublevel.addAll(newChain);

    }

    /**
     * Works like the collection overload, with the chain taken from SableUtils.getConnectedChain
     * for subLevel; it is synchronized because _chainCache is a shared field.
     */
    public synchronized void updateBodiesUnion(ServerSubLevel subLevel, Consumer<BlockPos> onBlockRemove) {
        _chainCache.clear();
        for (SubLevel s : SableUtils.getConnectedChain(subLevel, te -> false)) {
            _chainCache.add(s.getUniqueId());
        }

        related_sublevel.removeIf(value -> {
            boolean need_remove = !_chainCache.contains(value);
            if (need_remove && blocks_by_sublevel.containsKey(value)) {
                HashSet<BlockPos> blocks = blocks_by_sublevel.get(value);
                blocks.forEach(bp -> {
                    related_blocks.remove(bp);
                    onBlockRemove.accept(bp);
                });
                blocks.clear();
            }
            return need_remove;
        });

        related_sublevel.addAll(_chainCache);
    }

    public void updatePhyState(ServerSubLevel selfSubLevel, boolean with_inertia) {
        // A local sum that is copied to the field only inside the lock on CG, so total mass and CG
        // are written together.
        double totalMass = 0.0;
        _CG.zero();
        for (UUID slId : related_sublevel) {
            ServerSubLevel managedSubLevel = (ServerSubLevel) SubLevelContainer.getContainer(selfSubLevel.getLevel()).getSubLevel(slId);
            double mass = managedSubLevel.getMassTracker().getMass();
            totalMass += mass;

            Pose3d pose = managedSubLevel.logicalPose();
            Vector3d managedCG_WordSpace = pose.position();//CG in word space
            // Adds mass times position: with 1 kg at x=0 and 3 kg at x=4 the sum is 12, which is
            // divided by 4 kg below to give a CG at x=3.
            _CG.fma(mass, managedCG_WordSpace);
        }

        synchronized (CG) {
            this.totalMass = totalMass;
            // If the total mass is zero or negative, CG keeps its last value and the inertia is
            // not updated.
            if (totalMass <= 0) return;
            _CG.div(totalMass);//world
            CG.set(_CG);
        }

        // _CG now equals CG and serves as the pivot for the tensor shift.
        if (with_inertia) updateInertia(selfSubLevel, _CG);
    }

    /**
     * Rebuilds totalInertia from scratch; CG is the pivot about which each sublevel's tensor is
     * shifted.
     */
    public void updateInertia(ServerSubLevel selfSubLevel, Vector3d CG) {
        totalInertia.zero();
        for (UUID slId : related_sublevel) {
            ServerSubLevel managedSubLevel = (ServerSubLevel) SubLevelContainer.getContainer(selfSubLevel.getLevel()).getSubLevel(slId);
            MassData massTracker = managedSubLevel.getMassTracker();

            double mass = massTracker.getMass();

            Pose3d pose = managedSubLevel.logicalPose();
            d.set(pose.position()).sub(CG);

            calculateInertiaMovement(mass, d, inertiaMovement);

            R.set(pose.orientation());
            // Rotates the mass tracker's tensor into world axes as R·I·Rᵀ and adds the
            // parallel-axis term. transpose() changes R in place, which has no effect later
            // because R is set again on the next pass.
            inertiaI.identity().set(massTracker.getInertiaTensor()).mulLocal(R).mul(R.transpose()).add(inertiaMovement);
            totalInertia.add(inertiaI);
        }
    }


    /**
     * Fills dest with the parallel-axis term m(|d|²E − d·dᵀ) for a point mass at offset d. For
     * example, mass 1 and d=(1,2,0) give a diagonal of 4, 1, 5, xy entries of −2 and other
     * products of 0.
     */
    public static void calculateInertiaMovement(double mass, Vector3d d, Matrix3d dest){
        double x2 = d.x * d.x;
        double y2 = d.y * d.y;
        double z2 = d.z * d.z;
        double _xy = -d.x * d.y;
        double _xz = -d.x * d.z;
        double _yz = -d.y * d.z;

        // I_0-etilde =
        //   | y^2 + z^2   -xy         -xz      |
        //   | -xy         x^2 + z^2   -yz      |
        //   | -xz         -yz         x^2 + y^2 |

        dest.set(y2 + z2, _xy, _xz,
                        _xy, x2 + z2, _yz,
                        _xz, _yz, x2 + y2).scale(mass);
    }

    /**
     * Returns null for an unknown id; otherwise it returns the live set, so changing that set
     * changes the manager.
     */
    public HashSet<BlockPos> getBlocks(UUID uuid) {
        return blocks_by_sublevel.getOrDefault(uuid, null);
    }

    /**
     * Empties every collection; CG, totalMass and totalInertia keep their values.
     */
    public void destroy() {
        blocks_by_sublevel.forEach((key, value) -> value.clear());
        blocks_by_sublevel.clear();
        related_blocks.clear();
        related_sublevel.clear();
    }
}
