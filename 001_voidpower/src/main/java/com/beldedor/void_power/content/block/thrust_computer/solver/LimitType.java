/*
 * The kinds of direction constraint a thruster reports through getLimitType.
 */
package com.beldedor.void_power.content.block.thrust_computer.solver;

public enum LimitType {
    STATIC, // 静态推进器，方向固定
    HALF_BALL, // 半全向推进器，可以整个方向半球覆盖
    ANGLE_LIMIT // 安装角度受限，可以通过角度cos值约束方向范围
}
