package com.example.datacenter.staff;

import com.example.datacenter.registry.ModMenuTypes;
import com.example.datacenter.util.ChunkedContainerData;
import com.example.datacenter.wallet.Wallet;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;

/**
 * The technician menu: their skills, their wage, the player's balance, and the course catalogue.
 * Menu button ids are skill ordinals; clicking one buys that training.
 */
public class TechnicianMenu extends AbstractContainerMenu {
    private final TechnicianEntity technician;
    private final Player player;

    private int clientSkillMask;
    private long clientUsdCents;
    private int clientWageCents;
    private int clientTeacherOnSite;

    /**
     * Server and client build this menu with the same entry order, which is how each synced value
     * reaches the matching client field.
     */
    private final ContainerData dataAccess = ChunkedContainerData.builder()
            .addInt(this::skillMask, v -> clientSkillMask = v)
            .addLong(this::balanceCents, v -> clientUsdCents = v)
            .addInt(this::wageCents, v -> clientWageCents = v)
            .addPlain(this::teacherOnSite, v -> clientTeacherOnSite = v)
            .build();

    public TechnicianMenu(int id, Inventory inv, TechnicianEntity technician) {
        super(ModMenuTypes.TECHNICIAN.get(), id);
        this.technician = technician;
        this.player = inv.player;
        addDataSlots(dataAccess);
    }

    public TechnicianMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        // The server sends the technician's entity id. If that entity is not in the client level,
        // opening the menu throws.
        this(id, inv, resolve(inv, buf.readVarInt()));
    }

    private static TechnicianEntity resolve(Inventory inv, int entityId) {
        Entity e = inv.player.level().getEntity(entityId);
        if (e instanceof TechnicianEntity t) return t;
        throw new IllegalStateException("No TechnicianEntity with id " + entityId);
    }

    private int skillMask() {
        int mask = 0;
        // One bit per skill ordinal, e.g. OVERCLOCKING sets 1 and TEACHING 4096. An int holds at
        // most 32 skills.
        for (TechnicianSkill s : technician.getSkills()) mask |= 1 << s.ordinal();
        return mask;
    }

    private long balanceCents() {
        // On the client the synced value is returned instead of a wallet read.
        return player.level().isClientSide ? clientUsdCents : Wallet.of(player).getUsdCents();
    }

    private int wageCents() {
        // Clamped because the slot carries an int; a larger wage shows as Integer.MAX_VALUE.
        return (int) Math.min(Integer.MAX_VALUE, technician.wageCents());
    }

    /**
     * Whether a trained tutor is nearby. Checked server-side here (the server has the
     * entity list) and mirrored to the client through a container-data slot, since training is
     * bought from the client UI and the client cannot see the price without it.
     */
    private int teacherOnSite() {
        if (!(player.level() instanceof ServerLevel sl)) return clientTeacherOnSite;
        // 48 blocks in every direction; the technician never counts as his own tutor.
        java.util.List<TechnicianEntity> all = sl.getEntitiesOfClass(TechnicianEntity.class,
                technician.getBoundingBox().inflate(48));
        for (TechnicianEntity t : all) {
            if (t != technician && t.has(TechnicianSkill.TEACHING)) return 1;
        }
        return 0;
    }

    public int getClientSkillMask() { return clientSkillMask; }
    public long getClientUsdCents() { return clientUsdCents; }
    public int getClientWageCents() { return clientWageCents; }
    public boolean hasTeacherOnSite() { return clientTeacherOnSite != 0; }
    public TechnicianEntity getTechnician() { return technician; }

    /** What the player would pay for this course right now, tutor or no tutor. */
    public long costOf(TechnicianSkill skill) {
        return technician.trainingCostFor(skill, hasTeacherOnSite());
    }

    @Override
    public boolean clickMenuButton(Player p, int id) {
        TechnicianSkill[] skills = TechnicianSkill.values();
        if (id < 0 || id >= skills.length) return false;
        // The client only accepts the click; the purchase itself happens on the server.
        if (p.level().isClientSide) return true;

        TechnicianSkill skill = skills[id];
        if (technician.has(skill)) return true; // already taken
        // The tutor check runs again here, on the server, rather than trusting the client's copy.
        long cost = technician.trainingCostFor(skill, teacherOnSite() != 0);
        Wallet wallet = Wallet.of(p);
        // A missing wallet is treated like too little money, and the click still returns true.
        if (wallet == null || !wallet.trySpendUsdCents(cost)) {
            p.displayClientMessage(Component.translatable("staff.datacenter.cannot_afford")
                    .withStyle(ChatFormatting.RED), true);
            return true;
        }
        // Reached only after the spend succeeded, so the skill is never granted unpaid.
        technician.learn(skill);
        p.level().playSound(null, technician.blockPosition(),
                SoundEvents.PLAYER_LEVELUP,
                SoundSource.NEUTRAL, 0.5f, 1.4f);
        p.displayClientMessage(Component.translatable("staff.datacenter.trained",
                Component.translatable(skill.translationKey()),
                String.format("%.2f", skill.wageIncreaseCents() / 100.0))
                .withStyle(ChatFormatting.GREEN), false);
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player p, int index) {
        return ItemStack.EMPTY; // no slots
    }

    @Override
    public boolean stillValid(Player p) {
        // Squared distance: the player must stay within 8 blocks.
        return technician.isAlive() && technician.distanceToSqr(p) < 64;
    }
}
