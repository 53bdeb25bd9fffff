// Stand-in for Minecraft's Player: the host is not available here; only what this mod calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

/**
 * A minimal player entity whose hands, name and saved state are all read from its game profile and
 * its inventory.
 */
public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide, this);
        this.containerMenu = inventoryMenu;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes();
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    public String getScoreboardName() {
        return gameProfile.getName();
    }

    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    public abstract boolean isSpectator();

    public abstract boolean isCreative();

    /** Creative players use items without using them up. */
    public boolean hasInfiniteMaterials() {
        return isCreative();
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
    }

    public void closeContainer() {
        containerMenu = inventoryMenu;
    }

    /**
     * Always 4.5 here, while the game reads the player's block interaction range attribute, so
     * modifiers that widen or narrow reach have no effect.
     */
    public double blockInteractionRange() {
        return 4.5;
    }

    /** True when the block's box is within the interaction range (plus {@code extra}) of the player's eyes. */
    public boolean canInteractWithBlock(BlockPos pos, double extra) {
        double ex = getX(), ey = getEyeY(), ez = getZ();
        double dx = Math.max(Math.max(pos.getX() - ex, 0.0), ex - (pos.getX() + 1));
        double dy = Math.max(Math.max(pos.getY() - ey, 0.0), ey - (pos.getY() + 1));
        double dz = Math.max(Math.max(pos.getZ() - ez, 0.0), ez - (pos.getZ() + 1));
        double range = blockInteractionRange() + extra;
        return dx * dx + dy * dy + dz * dz < range * range;
    }

    /** Throws the stack out in front of the player (no physics here: it lands 1.5 blocks ahead). */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        return drop(stack, throwRandomly, false);
    }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean traceItem) {
        if (stack.isEmpty()) return null;
        double yaw = Math.toRadians(throwRandomly ? random.nextFloat() * 360.0F : getYRot());
        double reach = throwRandomly ? random.nextFloat() * 0.5 : 1.5;
        ItemEntity entity = new ItemEntity(level(), getX() - Math.sin(yaw) * reach, getEyeY() - 0.3,
                getZ() + Math.cos(yaw) * reach, stack);
        entity.setPickUpDelay(40);
        if (!level().isClientSide) level().addFreshEntity(entity);
        return entity;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("SelectedItemSlot", inventory.selected);
        net.minecraft.nbt.ListTag items = new net.minecraft.nbt.ListTag();
        // Every slot is written under its plain index, while the game's inventory save tags armor
        // slots from 100 and the offhand from 150; food, experience and abilities are not saved
        // here.
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            CompoundTag slot = new CompoundTag();
            slot.putByte("Slot", (byte) i);
            if (!inventory.getItem(i).isEmpty()) items.add(inventory.getItem(i).save(registryAccess(), slot));
        }
        tag.put("Inventory", items);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.selected = tag.getInt("SelectedItemSlot");
        inventory.clearContent();
        net.minecraft.nbt.ListTag items = tag.getList("Inventory", net.minecraft.nbt.Tag.TAG_COMPOUND);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag slot = items.getCompound(i);
            ItemStack.parse(registryAccess(), slot).ifPresent(stack -> inventory.setItem(slot.getByte("Slot") & 255, stack));
        }
    }
}
