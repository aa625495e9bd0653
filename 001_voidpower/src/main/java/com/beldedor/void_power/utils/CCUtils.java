package com.beldedor.void_power.utils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix3dc;
import org.joml.Vector3dc;

/**
 * Turns JOML values into the tables Lua receives: vectors as {x, y, z}, matrices as rows.
 */
public class CCUtils {
    public static Map<String, Double> dumpVec3(double x, double y, double z) {
        Map<String, Double> v = new LinkedHashMap<>();
        v.put("x", x);
        v.put("y", y);
        v.put("z", z);
        return v;
    }

    public static Map<String, Double> dumpVec3(Vector3dc v) {
        return dumpVec3(v.x(), v.y(), v.z());
    }

    public static List<List<Double>> dumpMat3(Matrix3dc m) {
        return List.of(
                List.of(m.m00(), m.m10(), m.m20()),
                List.of(m.m01(), m.m11(), m.m21()),
                List.of(m.m02(), m.m12(), m.m22()));
    }
}
