// Stand-in for Minecraft's ItemEntity: the host is not available here; only what this mod calls.
// No physics: the item stays where it was put; players touching it pick it up once the delay has run out.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

public class ItemEntity extends Entity {
    private static final int LIFETIME = 6000;
    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setYRot(random.nextFloat() * 360.0F);
        setItem(stack);
    }

    public void setItem(ItemStack stack) {
        item = stack;
    }

    public void setPickUpDelay(int ticks) {
        pickupDelay = ticks;
    }

    @Override
    public void tick() {
        super.tick();
        if (item.isEmpty()) {
            discard();
            return;
        }
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        if (level().isClientSide) return;
        // Every item ages, unlike Minecraft, where an age of -32768 keeps the item forever.
        if (++age >= LIFETIME) {
            discard();
            return;
        }
        // The item looks for players itself; in Minecraft the player's tick calls playerTouch on
        // items it touches.
        for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0, 0.5, 1.0))) {
            playerTouch(player);
            if (isRemoved()) return;
        }
    }

    public void playerTouch(Player player) {
        if (level().isClientSide || !player.isAlive()) return;
        ItemEntityPickupEvent.Pre event = NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Pre(player, this));
        TriState canPickup = event.canPickup();
        // No owner or target check; in Minecraft only the named target can pick up an item that
        // has one.
        if (canPickup == TriState.FALSE || (canPickup == TriState.DEFAULT && pickupDelay > 0)) return;
        ItemStack before = item.copy();
        player.getInventory().add(item);
        if (item.getCount() < before.getCount()) {
            NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Post(player, this, before));
        }
        if (item.isEmpty()) discard();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Age", (short) age);
        tag.putShort("PickupDelay", (short) pickupDelay);
        if (!item.isEmpty()) tag.put("Item", item.save(registryAccess()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getShort("Age");
        pickupDelay = tag.getShort("PickupDelay");
        item = tag.contains("Item") ? ItemStack.parseOptional(registryAccess(), tag.getCompound("Item")) : ItemStack.EMPTY;
    }
}
