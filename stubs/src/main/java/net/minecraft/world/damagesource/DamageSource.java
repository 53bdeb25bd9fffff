// Stand-in for Minecraft's DamageSource: the host is not available here; only what this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public class DamageSource {
    private final String msgId;
    @Nullable private final Entity entity;

    public DamageSource(String msgId, @Nullable Entity entity) { this.msgId = msgId; this.entity = entity; }
}
