// Stand-in for Minecraft's User (the signed-in account): the host is not available here; only what this mod calls.
package net.minecraft.client;

import java.util.UUID;

public class User {
    private final String name;
    private final UUID uuid;

    public User(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    public String getName() { return name; }
    public UUID getProfileId() { return uuid; }
}
