// Stand-in for Minecraft's EntityDataAccessor: the host is not available here; only what this mod calls.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
    public int getId() { return id; }
    public EntityDataSerializer<T> getSerializer() { return serializer; }

    @Override public boolean equals(Object o) { return o instanceof EntityDataAccessor<?> other && other.id == id; }
    @Override public int hashCode() { return id; }
}
