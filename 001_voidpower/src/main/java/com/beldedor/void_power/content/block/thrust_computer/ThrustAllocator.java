/*
 * Holds a ship's thruster list and reusable vector arrays. solve warm-starts from each thruster's
 * stored force and takes its step size from a power iteration. It then runs a fixed number of
 * FISTA steps (gradient step, per-thruster projection, momentum) and writes the forces back. The
 * scratch vectors errF, errT, r and tmp are shared by residual, lipschitz and solve, so one
 * instance must not be solved from two threads at once.
 */
package com.beldedor.void_power.content.block.thrust_computer;

import com.beldedor.void_power.content.block.thrust_computer.solver.IShipLike;
import com.beldedor.void_power.content.block.thrust_computer.solver.IThrust;

import java.util.List;

import org.joml.Vector3d;

/**
 * Splits the ship's target force and torque among its thrusters: projected gradient descent
 * (accelerated) on |sum f - F|^2 + |sum (p - c) x f - T|^2, every force kept inside its thruster's
 * limit shape. Warm-started from the forces of the previous solve.
 */
public class ThrustAllocator {
    /**
     * Static and mutable, so changing it affects every allocator's next solve.
     */
    public static int ITERATIONS = 300;

    protected final IShipLike ship;
    protected final List<IThrust> thrusts;
    final Vector3d errF = new Vector3d();
    final Vector3d errT = new Vector3d();
    final Vector3d r = new Vector3d();
    final Vector3d tmp = new Vector3d();
    /**
     * Per-thruster vectors: x is the current iterate, y the extrapolated point, prev the last
     * iterate, and grad the gradient, also used as power-iteration scratch.
     */
    Vector3d[] x, y, prev, grad;

    public ThrustAllocator(IShipLike ship) {
        this.ship = ship;
        this.thrusts = ship.getThrusts();
    }

    private void ensureBuffers(int n) {
        if (x != null && x.length == n) return;
        x = new Vector3d[n]; y = new Vector3d[n]; prev = new Vector3d[n]; grad = new Vector3d[n];
        for (int i = 0; i < n; i++) {
            x[i] = new Vector3d(); y[i] = new Vector3d(); prev[i] = new Vector3d(); grad[i] = new Vector3d();
        }
    }

    /** Residuals of the force and torque balances for forces f. */
    private void residual(Vector3d[] f) {
        Vector3d c = ship.getCenter();
        errF.set(ship.getTargetF()).negate();
        errT.set(ship.getTargetT()).negate();
        for (int i = 0; i < f.length; i++) {
            errF.add(f[i]);
            // sub with a destination writes pos - c into r and leaves the thruster position
            // unchanged.
            thrusts.get(i).getPos().sub(c, r).cross(f[i], tmp);
            errT.add(tmp);
        }
    }

    /** Largest eigenvalue of AᵀA by power iteration; gives the step size. */
    private double lipschitz() {
        int n = thrusts.size();
        Vector3d c = ship.getCenter();
        Vector3d[] v = grad;
        // The start vector differs per thruster. Reusing grad here is fine because solve
        // recomputes it before reading.
        for (int i = 0; i < n; i++) v[i].set(1, 0.5 + i, 0.25);
        double lambda = 1;
        for (int it = 0; it < 30; it++) {
            Vector3d sf = new Vector3d(), st = new Vector3d();
            for (int i = 0; i < n; i++) {
                sf.add(v[i]);
                thrusts.get(i).getPos().sub(c, r).cross(v[i], tmp);
                st.add(tmp);
            }
            double norm = 0;
            for (int i = 0; i < n; i++) {
                thrusts.get(i).getPos().sub(c, r);
                st.cross(r, tmp); // (r x)ᵀ st = st x r
                v[i].set(sf).add(tmp);
                norm += v[i].lengthSquared();
            }
            norm = Math.sqrt(norm);
            // A near-zero product gives a step of 1.0 instead of dividing by zero.
            if (norm < 1e-300) return 1;
            lambda = norm;
            for (int i = 0; i < n; i++) v[i].div(norm);
        }
        return lambda;
    }

    /** Puts f back inside the limit shape of thrust t (its direction and fmax). */
    public static void project(IThrust t, Vector3d f) {
        Vector3d d = t.getDir();
        double a = f.dot(d);
        switch (t.getLimitType()) {
            // STATIC keeps only the component along d, clamped to [0, fmax]; e.g. d=(0,0,1),
            // f=(3,0,5) and fmax=4 give (0,0,4).
            case STATIC -> f.set(d).mul(Math.max(0, Math.min(a, t.getFmax())));
            case HALF_BALL -> {
                // Removes the backward part along d, so f·d is never negative.
                if (a < 0) f.fma(-a, d);
            }
            case ANGLE_LIMIT -> {
                double cos = t.getCosTheta(), sin = Math.sqrt(Math.max(0, 1 - cos * cos));
                Vector3d perp = new Vector3d(f).fma(-a, d);
                double p = perp.length();
                // Already inside the cone of half-angle theta around d (p/a ≤ tan theta), so f is
                // kept.
                if (p * cos <= a * sin) break;
                // Inside the opposite cone, where the closest point is the apex.
                if (p * sin <= -a * cos) { f.zero(); break; }
                // Otherwise f goes onto the cone surface: at 45°, d=(0,0,1) and f=(2,0,0) give
                // a=0, p=2, s≈1.414 and f=(1,0,1).
                double s = a * cos + p * sin;
                f.set(d).mul(s * cos);
                if (p > 0) f.fma(s * sin / p, perp);
            }
        }
        double len = f.length();
        if (len > t.getFmax()) f.mul(t.getFmax() / len);
    }

    public void solve() {
        int n = thrusts.size();
        if (n == 0) return;
        ensureBuffers(n);
        double step = 1.0 / lipschitz();
        Vector3d c = ship.getCenter();
        for (int i = 0; i < n; i++) {
            x[i].set(thrusts.get(i).getForce());
            // NaN or infinite stored forces restart from zero instead of spreading through the
            // iteration.
            if (!x[i].isFinite()) x[i].zero();
            project(thrusts.get(i), x[i]);
            y[i].set(x[i]);
        }
        double tk = 1;
        for (int it = 0; it < ITERATIONS; it++) {
            residual(y);
            for (int i = 0; i < n; i++) {
                thrusts.get(i).getPos().sub(c, r);
                errT.cross(r, tmp);
                // Per-thruster gradient errF + errT x r, the transpose of the force/torque map
                // applied to the residuals.
                grad[i].set(errF).add(tmp);
                prev[i].set(x[i]);
                x[i].set(y[i]).fma(-step, grad[i]);
                project(thrusts.get(i), x[i]);
            }
            // Nesterov sequence: the first pass has tk=1, so beta=0 and y equals x; after that,
            // beta grows toward 1.
            double tn = (1 + Math.sqrt(1 + 4 * tk * tk)) / 2;
            double beta = (tk - 1) / tn;
            tk = tn;
            for (int i = 0; i < n; i++) {
                y[i].set(x[i]).sub(prev[i]).mul(beta).add(x[i]);
            }
        }
        // Results go into the vectors getForce returns, which the next solve reads as its warm
        // start.
        for (int i = 0; i < n; i++) thrusts.get(i).getForce().set(x[i]);
    }
}
