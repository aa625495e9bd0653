/*
 * Server-to-client message that drives a player's ki animation layer. It names the player by UUID,
 * an action type, a layer, a duration and an animation id; apply finds that player on the client
 * and, through IPlayerAnimatable, stops the animation, plays one, plays a timed hurt pose, or
 * holds the looping knockback pose.
 */
package com.dragonminez.common.network.S2C;

import com.dragonminez.client.animation.IPlayerAnimatable;
import com.dragonminez.client.animation.KiAnimations;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.fml.DistExecutor;

/** Starts or stops an animation on the player with the given UUID. */
public class TriggerAnimationS2C {
	/**
	 * Sent by ordinal, so reordering or inserting constants changes what values mean on the wire;
	 * an ordinal past the end fails decoding.
	 */
	public enum AnimationType { KI_ANIMATION, KI_ANIMATION_STOP, HURT, KNOCKBACK }

	/** The pose a knocked-back player holds until its next clip. */
	private static final String KNOCKBACK_POSE = "base.knockback";

	private final UUID entityId;
	private final AnimationType type;
	private final int layer;
	private final int durationTicks;
	private final String animation;

	public TriggerAnimationS2C(UUID entityId, AnimationType type, int layer, int durationTicks, String animation) {
		this.entityId = entityId;
		this.type = type;
		this.layer = layer;
		this.durationTicks = durationTicks;
		// Null becomes empty, since encode writes the string unconditionally.
		this.animation = animation != null ? animation : "";
	}

	public TriggerAnimationS2C(FriendlyByteBuf buf) {
		this(new UUID(buf.readLong(), buf.readLong()), AnimationType.values()[buf.readVarInt()], buf.readVarInt(),
				buf.readInt(), buf.readUtf(128));
	}

	public void encode(FriendlyByteBuf buf) {
		buf.writeLong(entityId.getMostSignificantBits());
		buf.writeLong(entityId.getLeastSignificantBits());
		buf.writeVarInt(type.ordinal());
		buf.writeVarInt(layer);
		// Written as a plain int; knockback messages carry -1 here.
		buf.writeInt(durationTicks);
		buf.writeUtf(animation, 128);
	}

	public AnimationType type() { return type; }
	public String animation() { return animation; }

	public void handle(CustomPayloadEvent.Context context) {
		context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> this::apply));
		context.setPacketHandled(true);
	}

	private void apply() {
		Minecraft mc = Minecraft.getInstance();
		Player player = mc.player != null && mc.player.getUUID().equals(entityId) ? mc.player
				: mc.level != null ? mc.level.getPlayerByUUID(entityId) : null;
		// Unknown players and players without the animation layer are ignored.
		if (!(player instanceof IPlayerAnimatable animatable)) return;
		// KI_ANIMATION plays untimed and not looping; HURT ends after durationTicks; any other
		// type, that is knockback, ignores the sent name and duration and loops KNOCKBACK_POSE.
		if (type == AnimationType.KI_ANIMATION_STOP) animatable.dragonminez$stopKiAnimation();
		else if (type == AnimationType.KI_ANIMATION) animatable.dragonminez$playKiAnimation(KiAnimations.resolve(animation), false);
		else if (type == AnimationType.HURT) animatable.dragonminez$playKiAnimation(KiAnimations.resolve(animation), durationTicks);
		else animatable.dragonminez$playKiAnimation(KiAnimations.resolve(KNOCKBACK_POSE), true);
	}
}
