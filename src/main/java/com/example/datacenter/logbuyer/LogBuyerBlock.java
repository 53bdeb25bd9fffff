/*
 * A wall-facing kiosk block that shows timber prices on an empty-hand right-click and buys a whole
 * held stack when clicked with a priced item. Both paths run only on the server and read the
 * clicking player's own TimberMarket. The board shows prices from LogPrices base cents scaled by
 * that market's demand. A sale records the sold value in the market, so each later sale and board
 * reading comes out lower, and credits the payout to the player's Wallet.
 */
package com.example.datacenter.logbuyer;

import com.example.datacenter.util.UsdFormat;
import com.example.datacenter.wallet.Wallet;
import com.mojang.serialization.MapCodec;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Log Buyer kiosk: right-click it to see the current timber prices, hand it
 * a sellable stack to sell the whole stack at the current price. The price sags the
 * more the seller's account has sold ({@link TimberMarket}), down to a configured floor.
 */
public class LogBuyerBlock extends HorizontalDirectionalBlock {
    /**
     * simpleCodec builds the block from its Properties alone, matching the single-argument
     * constructor.
     */
    private static final MapCodec<LogBuyerBlock> CODEC = simpleCodec(LogBuyerBlock::new);

    public LogBuyerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // North is only the fallback state; getStateForPlacement replaces it whenever a player
        // places the block.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be declared here, or setting it in the constructor and on placement would
        // fail because the state has no such property.
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Face the player placing it.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    /**
     * The client returns success without sending anything, so the board reaches the player exactly
     * once, from the server.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && level instanceof ServerLevel serverLevel) {
            TimberMarket market = TimberMarket.of(serverLevel, player);

            // The price board.
            player.sendSystemMessage(Component.translatable("logbuyer.board.title").withStyle(ChatFormatting.GOLD));
            // Each line shows one representative item's base price times demand, rounded and kept
            // at least one cent; an oak log at 500 cents with demand 0.8 shows 400 cents.
            player.sendSystemMessage(Component.translatable("logbuyer.board.line",
                    Component.translatable("logbuyer.board.logs"), UsdFormat.format(market.currentPriceCents(LogPrices.basePriceCents(Items.OAK_LOG)))));
            player.sendSystemMessage(Component.translatable("logbuyer.board.line",
                    Component.translatable("logbuyer.board.saplings"), UsdFormat.format(market.currentPriceCents(LogPrices.basePriceCents(Items.OAK_SAPLING)))));
            player.sendSystemMessage(Component.translatable("logbuyer.board.line",
                    Component.translatable("logbuyer.board.sticks"), UsdFormat.format(market.currentPriceCents(LogPrices.basePriceCents(Items.STICK)))));

            // Demand and floor are shown as whole percentages, and the colour is picked from them:
            // at 50% or more it is green; otherwise yellow if more than five points above the
            // floor, else red. With a floor of 20%, 30% is yellow and 24% is red.
            int demandPct = (int) Math.round(market.demand() * 100);
            int floorPct = (int) Math.round(TimberMarket.floor() * 100);
            player.sendSystemMessage(Component.translatable("logbuyer.board.demand", demandPct, floorPct, UsdFormat.format(market.soldBaseCents()))
                    .withStyle(demandPct >= 50 ? ChatFormatting.GREEN : (demandPct > floorPct + 5 ? ChatFormatting.YELLOW : ChatFormatting.RED)));
            player.sendSystemMessage(Component.translatable("logbuyer.board.hint").withStyle(ChatFormatting.GRAY));
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        long base = LogPrices.basePriceCents(stack.getItem());
        // Items without a price pass to the default block interaction, so clicking with them shows
        // the price board instead.
        if (base <= 0) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!level.isClientSide && level instanceof ServerLevel serverLevel) {
            TimberMarket market = TimberMarket.of(serverLevel, player);
            // The whole stack is sold in one call; TimberMarket integrates its demand curve, so
            // this pays the same as selling the items one by one.
            int count = stack.getCount();
            long payCents = market.sell(base, count);
            // The name is read before shrinking, because an emptied stack no longer reports the
            // item's name.
            Component itemName = stack.getHoverName();
            stack.shrink(count);
            Wallet.of(player).addUsdCents(payCents);
            player.sendSystemMessage(Component.translatable("logbuyer.sold", count, itemName, UsdFormat.format(payCents)));
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }
}
