/*
 * Covers the technician from hiring to work. A workstation placed in the world brings one
 * technician with it; his daily wage comes from the player's wallet; skills are bought through
 * clicks on his screen or granted directly with learn. Each test then builds a small scene: a
 * broken rack, a stocked parts cabinet, a sealed room with a fan, or a mining rig. It lets the
 * game tick and checks the resulting blocks, items and chat messages. All tests share the one
 * level and player. Every workstation placed is recorded so that the method run after each test
 * can remove it again.
 */
package com.example.datacenter.staff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.datacenter.TestGame;
import com.example.datacenter.client.screen.TechnicianScreen;
import com.example.datacenter.incident.IncidentManager;
import com.example.datacenter.incident.IncidentType;
import com.example.datacenter.incident.Incidents;
import com.example.datacenter.registry.ModBlocks;
import com.example.datacenter.wallet.Wallet;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import com.example.datacenter.Config;
import com.example.datacenter.StarterKit;
import com.example.datacenter.mining.MiningAlgorithm;
import com.example.datacenter.mining.MiningRigBlockEntity;
import com.example.datacenter.rack.Room;
import com.example.datacenter.rack.RoomFanBlockEntity;
import com.example.datacenter.rack.RoomFinder;
import com.example.datacenter.rack.RoomThermalManager;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import com.example.datacenter.component.ComponentCondition;
import com.example.datacenter.rack.RackBlockEntity;
import com.example.datacenter.registry.ModDataComponents;
import com.example.datacenter.server.ServerItem;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import com.example.datacenter.registry.ModItems;

/** The workstation hires a technician, pays him daily, he is trained through his screen and works on the machines. */
class TechnicianTest {
    static ServerLevel level = TestGame.level();
    static ServerPlayer player = TestGame.player();

    /**
     * Every position that hire placed a workstation at; fire removes each entry in it after a
     * test.
     */
    static final List<BlockPos> WORKSTATIONS = new java.util.ArrayList<>();

    /** Each test's workstation goes again, and its technician with it, so wages do not mix. */
    @AfterEach
    void fire() {
        WORKSTATIONS.forEach(p -> level.removeBlock(p, false));
        // One tick lets the removal take effect before the next test begins.
        TestGame.tick(1);
    }

    static TechnicianEntity hire(BlockPos at) {
        WORKSTATIONS.add(at);
        TestGame.place(at, ModBlocks.WORKSTATION_ITEM.get());
        TestGame.tick(1);
        // Searches a box around the workstation, grown by 2 blocks on each side, and expects
        // exactly one technician in it.
        List<TechnicianEntity> techs = level.getEntitiesOfClass(TechnicianEntity.class, new AABB(at).inflate(2));
        assertEquals(1, techs.size(), "hired in front of the workstation");
        return techs.get(0);
    }

    /** Clicks the skill's row on the technician's screen, as the player would. */
    static void train(TechnicianEntity tech, TechnicianSkill skill) {
        tech.interact(player, InteractionHand.MAIN_HAND);
        TechnicianScreen screen = (TechnicianScreen) Minecraft.getInstance().screen;
        int i = skill.ordinal();
        // Skill rows fill columns of 7, 110 pixels apart and 20 pixels per row; ordinal 8, for
        // example, lands in column 1 and row 1, at left+122 and top+58.
        Minecraft.getInstance().standInClick(screen.getGuiLeft() + 8 + (i / 7) * 110 + 4, screen.getGuiTop() + 34 + (i % 7) * 20 + 4, 0, false);
        player.closeContainer();
    }

    @Test
    void hiredPaidDailyTrainedAndClearsAnIncident() {
        BlockPos ws = new BlockPos(0, 65, -1), rack = new BlockPos(2, 65, 1);
        Wallet wallet = Wallet.of(player);
        // The wallet starts this test empty, however earlier tests left it.
        wallet.trySpendUsdCents(wallet.getUsdCents());
        TechnicianEntity tech = hire(ws);
        WorkstationBlockEntity station = (WorkstationBlockEntity) level.getBlockEntity(ws);
        TestGame.tick(20);
        assertTrue(station.isUnpaid(), "an empty wallet cannot pay");
        TestGame.use(ws, ItemStack.EMPTY);
        // "npaid" matches both "Unpaid" and "unpaid".
        assertTrue(String.join("\n", TestGame.screenText()).contains("npaid"), "the screen warns");
        player.closeContainer();

        wallet.addUsdCents(10_000);
        TestGame.tick(20);
        assertFalse(station.isUnpaid());
        // The base wage is 300 cents.
        assertEquals(10_000 - 300, wallet.getUsdCents(), "base wage paid");
        TestGame.tick(20);
        // Twenty more ticks bring no second charge.
        assertEquals(10_000 - 300, wallet.getUsdCents(), "once a day");
        TestGame.tick(2000);
        // After 2,000 more ticks the next wage of 300 is charged, for 600 in all.
        assertEquals(10_000 - 600, wallet.getUsdCents(), "next day's wage");

        train(tech, TechnicianSkill.COOLANT);
        assertTrue(tech.has(TechnicianSkill.COOLANT));
        // The course costs 3,500 cents, which leaves 10,000 - 600 - 3,500 = 5,900.
        assertEquals(10_000 - 600 - 3500, wallet.getUsdCents(), "course paid");
        train(tech, TechnicianSkill.TEACHING);
        // The course costs 9,000 cents and only 5,900 remain, so the skill is not learned.
        assertFalse(tech.has(TechnicianSkill.TEACHING), "9000 ¢ course unaffordable");
        assertTrue(player.standInMessages.get(player.standInMessages.size() - 1).contains("afford"));

        TestGame.place(rack, ModBlocks.RACK_ITEM.get());
        IncidentManager.get(level).openIncident(level, IncidentType.COOLANT_LEAK, rack, -1);
        TestGame.tick(300);
        assertFalse(Incidents.coolantLeak(level, rack), "the technician fixed the leak");
    }

    /** A server from the starter kit in the player's inventory. */
    static ItemStack server() {
        // Takes one item from the first server stack in the inventory with split(1), which removes
        // it from that stack.
        for (ItemStack s : player.getInventory().items) if (s.getItem() instanceof ServerItem) return s.split(1);
        throw new AssertionError("no starter server");
    }

    @Test
    void skilledTechnicianWorksFromTheStores() {
        // Lays a smooth-stone floor at y 64 under the area this test uses.
        for (BlockPos p : BlockPos.betweenClosed(30, 64, -10, 50, 64, 10)) level.setBlockAndUpdate(p, Blocks.SMOOTH_STONE.defaultBlockState());
        BlockPos ws = new BlockPos(40, 65, 0), cabinetPos = new BlockPos(42, 65, -3), rackPos = new BlockPos(37, 65, 3);
        TechnicianEntity tech = hire(ws);
        Wallet wallet = Wallet.of(player);
        wallet.addUsdCents(1_000_000);
        // The skills are granted directly with learn, so no course is charged.
        for (TechnicianSkill s : List.of(TechnicianSkill.RACKING, TechnicianSkill.OVERCLOCKING, TechnicianSkill.CLEANING, TechnicianSkill.SELLING)) tech.learn(s);

        // One server with a dead, thrice-refurbished part; its spare and a second server go into the cabinet.
        ItemStack broken = server();
        ItemContainerContents contents = broken.get(DataComponents.CONTAINER);
        NonNullList<ItemStack> parts = NonNullList.withSize(contents.getSlots(), ItemStack.EMPTY);
        contents.copyInto(parts);
        // The search starts at slot 1, so slot 0 is never chosen; role ends up at the first
        // damageable part.
        int role = 1;
        while (!parts.get(role).isDamageableItem()) role++;
        // The spare is copied before the damage below is applied, so it stays undamaged.
        ItemStack spare = parts.get(role).copy();
        ItemStack dead = parts.get(role);
        // One point short of its maximum damage, and refurbished the highest number of times
        // allowed, so the part has to be replaced and cannot be refurbished again.
        dead.setDamageValue(dead.getMaxDamage() - 1);
        dead.set(ModDataComponents.REFURBISHED.get(), ComponentCondition.MAX_REFURBISHMENTS);
        // The changed parts list is written back as the server's new contents.
        broken.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(parts));

        PartsCabinetBlockEntity cabinet = TestGame.place(cabinetPos, ModBlocks.PARTS_CABINET_ITEM.get());
        TestGame.use(cabinetPos, ItemStack.EMPTY);
        player.getInventory().setItem(30, spare);
        player.getInventory().setItem(31, server());
        AbstractContainerMenu menu = player.containerMenu;
        // The cabinet's slots come first in the menu, then the main inventory from inventory slot
        // 9 onwards, so inventory slot 30 is menu index SLOTS + 21.
        menu.quickMoveStack(player, PartsCabinetBlockEntity.SLOTS + 30 - 9); // shift-clicks on the two
        menu.quickMoveStack(player, PartsCabinetBlockEntity.SLOTS + 31 - 9);
        player.closeContainer();
        // The cabinet holds the spare part and the second server, one item each.
        assertEquals(2, countIn(cabinet.getInventory()), "the cabinet stores what was shift-clicked in");

        RackBlockEntity rack = TestGame.place(rackPos, ModBlocks.RACK_ITEM.get());
        rack.getInventory().setStackInSlot(0, broken);
        CompoundTag dusty = new CompoundTag();
        dusty.putFloat("dustPercent", 60f);
        // Loads a thermal state with 60% dust, which gives the cleaning job something to do.
        rack.getThermal().load(dusty);
        TestGame.tick(1600);

        // Reads the part at the same role inside the server that now sits in rack slot 0.
        ItemStack fitted = rack.getInventory().getStackInSlot(0).get(DataComponents.CONTAINER).getStackInSlot(role);
        assertFalse(ComponentCondition.isDefective(fitted), "the dead part was replaced from the cabinet");
        assertFalse(rack.getInventory().getStackInSlot(1).isEmpty(), "the second server was racked");
        assertEquals(0, countIn(cabinet.getInventory()), "both taken from the cabinet");
        assertTrue(rack.getOverclockStep() > 0, "dial set");
        assertTrue(rack.getThermal().getDustPercent() < 1f, "dust blown");
        String told = String.join("\n", player.standInMessages);
        // The message shows that the part which was taken out was sold.
        assertTrue(told.contains("Sold "), "the worn-out part was sold");

    }

    /**
     * Adds up the item counts over all slots, so two single items in different slots count as 2.
     */
    static int countIn(IItemHandler h) {
        int n = 0;
        for (int i = 0; i < h.getSlots(); i++) n += h.getStackInSlot(i).getCount();
        return n;
    }

    /** E §7: no endless trips to a fan already at its maximum, nor to a part he may not buy. */
    @Test
    void noEndlessTripsToAMaxedFanOrAPartHeMayNotBuy() {
        // A sealed stone room with the fan in its east wall, drawing from the room.
        for (BlockPos p : BlockPos.betweenClosed(59, 64, -3, 65, 67, 3)) {
            // The box's outer faces are stone and everything inside is air, which leaves a room
            // from x 60 to 64, y 65 to 66 and z -2 to 2.
            boolean shell = p.getX() == 59 || p.getX() == 65 || p.getY() == 64 || p.getY() == 67 || p.getZ() == -3 || p.getZ() == 3;
            level.setBlockAndUpdate(p, shell ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState());
        }
        BlockPos fanPos = new BlockPos(65, 65, 0), ws = new BlockPos(60, 65, -2), rackPos = new BlockPos(60, 65, 2);
        // The fan sits in the east wall and faces west, into the room.
        level.setBlockAndUpdate(fanPos, ModBlocks.ROOM_FAN.get().defaultBlockState().setValue(DirectionalBlock.FACING, Direction.WEST));
        RoomFanBlockEntity fan = (RoomFanBlockEntity) level.getBlockEntity(fanPos);
        // One step below the maximum, so there is exactly one trim left to make.
        fan.setOverclockLevel(RoomFanBlockEntity.getMaxOverclockLevel() - 1);
        Wallet.of(player).addUsdCents(100_000);
        TechnicianEntity tech = hire(ws);
        // STOCKTAKING is left out on purpose, so buying a part for the worn rack is not a job.
        for (TechnicianSkill s : List.of(TechnicianSkill.COOLING, TechnicianSkill.DIAGNOSIS, TechnicianSkill.PURCHASING)) tech.learn(s);

        // A rack whose part is worn to 95 %: worth replacing early, but not worth buying for (no STOCKTAKING).
        ItemStack worn = server();
        ItemContainerContents contents = worn.get(DataComponents.CONTAINER);
        NonNullList<ItemStack> parts = NonNullList.withSize(contents.getSlots(), ItemStack.EMPTY);
        contents.copyInto(parts);
        int role = 1;
        while (!parts.get(role).isDamageableItem()) role++;
        // Damage set to 95% of the maximum; for a maximum of 1,000 that is 950.
        parts.get(role).setDamageValue(parts.get(role).getMaxDamage() * 95 / 100);
        worn.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(parts));
        level.setBlockAndUpdate(rackPos, ModBlocks.RACK.get().defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH));
        ((RackBlockEntity) level.getBlockEntity(rackPos)).getInventory().setStackInSlot(0, worn);

        int told = player.standInMessages.size();
        for (int i = 0; i < 900; i++) {
            // The room is found from the air block just west of the fan; peek returns null until
            // the room is tracked, and after that its temperature is held at 35 each tick.
            Room room = RoomThermalManager.peek(level, RoomFinder.find(level, fanPos.west()).anchor());
            if (room != null) room.temperature = 35f; // the machines keep the room hot
            TestGame.tick(1);
        }
        List<String> said = player.standInMessages.subList(told, player.standInMessages.size());
        assertEquals(RoomFanBlockEntity.getMaxOverclockLevel(), fan.getOverclockLevel(), "trimmed up to the top");
        // Exactly one trim message means the fan was adjusted once and not visited again and
        // again.
        assertEquals(1, said.stream().filter(m -> m.contains("trimmed")).count(), String.join("\n", said));
        assertFalse(TechnicianJobs.hasWork(level, tech, fanPos), "nothing left to trim");
        // Not a single "no spare part" message means the technician never went looking for a part
        // to buy.
        assertTrue(said.stream().noneMatch(m -> m.contains("no spare part")), String.join("\n", said));
        assertFalse(TechnicianJobs.hasWork(level, tech, rackPos), "a part he may not buy is no job");
    }

    /** A CPU rig left on SHA-256 in 2016 is switched to the coin that pays best for it; a worn shelf part is refurbished. */
    @Test
    void retasksARigAndRefurbishesAShelfPart() {
        // Jumping the calendar could otherwise trigger a random mining ban.
        Config.POLITICS_ENABLED.set(false); // no random mining ban when the calendar jumps
        TestGame.op();
        TestGame.command("/datacenter date 2016-06-01");
        for (BlockPos p : BlockPos.betweenClosed(80, 64, -6, 90, 64, 6)) level.setBlockAndUpdate(p, Blocks.SMOOTH_STONE.defaultBlockState());
        BlockPos ws = new BlockPos(85, 65, 0), rigPos = new BlockPos(82, 65, 3);
        Wallet.of(player).addUsdCents(100_000);
        TechnicianEntity tech = hire(ws);
        tech.learn(TechnicianSkill.RETASKING);
        tech.learn(TechnicianSkill.REFURBISHING);
        TestGame.place(new BlockPos(88, 65, 3), ModBlocks.SALVAGE_BENCH_ITEM.get());
        ItemContainerContents contents = StarterKit.assembledStarterServer().get(DataComponents.CONTAINER);
        ItemStack worn = ItemStack.EMPTY;
        // Copies the first damageable part, starting from slot 1; the loop stops once worn is no
        // longer empty.
        for (int i = 1; worn.isEmpty(); i++) if (contents.getStackInSlot(i).isDamageableItem()) worn = contents.getStackInSlot(i).copy();
        worn.setDamageValue(worn.getMaxDamage() / 2);
        IItemHandlerModifiable shelf = ((WorkstationBlockEntity) level.getBlockEntity(ws)).getShelf();
        // Slot 0 holds the half-worn part and slot 1 one thermal paste, which the refurbishing
        // uses up.
        shelf.setStackInSlot(0, worn);
        shelf.setStackInSlot(1, new ItemStack(ModItems.THERMAL_PASTE.get()));
        level.setBlockAndUpdate(rigPos, ModBlocks.MINING_RIG.get().defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, Direction.NORTH));
        MiningRigBlockEntity rig = (MiningRigBlockEntity) level.getBlockEntity(rigPos);
        rig.getInventory().setStackInSlot(0, StarterKit.assembledStarterServer());
        rig.setAlgorithm(MiningAlgorithm.SHA256);
        TestGame.tick(300);
        assertTrue(rig.getAlgorithm() != MiningAlgorithm.SHA256, "retasked");
        assertTrue(player.standInMessages.stream().anyMatch(m -> m.contains("switched the Mining Rig to a better coin")));
        MiningAlgorithm now = rig.getAlgorithm();
        TestGame.tick(300);
        // The algorithm is unchanged after another 300 ticks, so the rig was not switched back.
        assertEquals(now, rig.getAlgorithm(), "no switching back and forth");
        assertEquals(1, ComponentCondition.refurbishCount(shelf.getStackInSlot(0)), "refurbished at the bench");
        // The part's damage is now below the half-way damage it was given.
        assertTrue(shelf.getStackInSlot(0).getDamageValue() < worn.getMaxDamage() / 2);
        assertTrue(shelf.getStackInSlot(1).isEmpty(), "one paste used");
    }
}
