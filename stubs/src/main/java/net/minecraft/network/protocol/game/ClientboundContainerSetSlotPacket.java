// Stand-in for Minecraft's ClientboundContainerSetSlotPacket: the host is not available here; only what this mod calls.
// Container id -1 is the carried stack, -2 a slot of the player's own inventory, else a menu's slot.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public class ClientboundContainerSetSlotPacket implements Packet<ClientGamePacketListener> {

    private final int containerId;
    private final int stateId;
    private final int slot;
    private final ItemStack itemStack;

    public ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack itemStack) {
        this.containerId = containerId;
        this.stateId = stateId;
        this.slot = slot;
        this.itemStack = itemStack.copy();
    }

    public int getContainerId() { return containerId; }
    public int getSlot() { return slot; }
    public ItemStack getItem() { return itemStack; }
    public int getStateId() { return stateId; }
}
