/*
 * Server-to-client message for a shockwave ring: the position, scale, one color and a lifetime in
 * ticks are written by encode, read back in the same order, and handed to ShockwaveEffect on the
 * client thread.
 */
package com.dragonminez.common.network.S2C;

import com.dragonminez.client.render.effects.ShockwaveEffect;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.fml.DistExecutor;

/** Spawns a shockwave ring at a point on the client. */
public class ShockwaveVfxS2C {
	private final double x, y, z;
	private final float scale;
	private final int color;
	private final int ticks;

	public ShockwaveVfxS2C(double x, double y, double z, float scale, int color, int ticks) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.scale = scale;
		this.color = color;
		this.ticks = ticks;
	}

	public ShockwaveVfxS2C(FriendlyByteBuf buf) {
		// Order must mirror encode: three doubles, float scale, int color, VarInt ticks.
		this(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat(), buf.readInt(), buf.readVarInt());
	}

	public void encode(FriendlyByteBuf buf) {
		buf.writeDouble(x);
		buf.writeDouble(y);
		buf.writeDouble(z);
		buf.writeFloat(scale);
		buf.writeInt(color);
		buf.writeVarInt(ticks);
	}

	public void handle(CustomPayloadEvent.Context context) {
		// Runs only on a client; a dedicated server that receives it does nothing.
		context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
				() -> () -> ShockwaveEffect.spawn(x, y, z, scale, color, ticks)));
		context.setPacketHandled(true);
	}
}
