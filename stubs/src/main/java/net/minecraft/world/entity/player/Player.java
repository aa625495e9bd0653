// Stand-in for Minecraft (player with its profile).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;

    protected Player(Level level, GameProfile profile) {
        super(null, level);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public boolean creative;

    public boolean isCreative() { return creative; }

    /**
     * A fixed 4.5 here; Minecraft reads it from the player's block interaction range attribute.
     */
    public double blockInteractionRange() { return 4.5; }

    /** Whether the block's cube lies within reach of the eyes, give or take the extra distance. */
    public boolean canInteractWithBlock(net.minecraft.core.BlockPos pos, double distance) {
        net.minecraft.world.phys.Vec3 eye = getEyePosition();
        double dx = Math.max(Math.max(pos.getX() - eye.x, eye.x - pos.getX() - 1), 0);
        double dy = Math.max(Math.max(pos.getY() - eye.y, eye.y - pos.getY() - 1), 0);
        double dz = Math.max(Math.max(pos.getZ() - eye.z, eye.z - pos.getZ() - 1), 0);
        double reach = blockInteractionRange() + distance;
        return dx * dx + dy * dy + dz * dz < reach * reach;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level().playSound(this, getX(), getY(), getZ(), sound, SoundSource.PLAYERS, volume, pitch);
    }

    /** Messages this player received, in order; the host delivers them to the client. */
    public final java.util.List<String> receivedMessages = new java.util.ArrayList<>();
    private final java.util.Map<InteractionHand, ItemStack> hands = new java.util.EnumMap<>(InteractionHand.class);

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        receivedMessages.add((actionBar ? "[action bar] " : "") + message.getString());
    }

    public void sendSystemMessage(Component message) {
        receivedMessages.add(message.getString());
    }
}
