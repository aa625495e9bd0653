// Stand-in for Mojang Blaze3D (vertex sink; takes nothing).
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
