// Stand-in for Sable (sub-levels of one level, by id).
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;

public class SubLevelContainer {
    private static final Map<Level, SubLevelContainer> CONTAINERS = new WeakHashMap<>();
    private final Map<UUID, SubLevel> subLevels = new LinkedHashMap<>();

    public static SubLevelContainer getContainer(Level level) {
        return CONTAINERS.computeIfAbsent(level, l -> new SubLevelContainer());
    }

    public SubLevel getSubLevel(UUID id) { return subLevels.get(id); }
    public Collection<SubLevel> getAll() { return subLevels.values(); }
    public void add(SubLevel s) { subLevels.put(s.getUniqueId(), s); }
}
