/*
 * Works out how much compute each demanding consumer on a cable network receives. resolve returns
 * a per-dimension cached result when one is still fresh; otherwise resolveUncached runs a
 * breadth-first search from the device over touching devices and over cable runs traced by
 * walkRun. Each device found is registered in a MaxFlow graph through addFlowNode and linked by
 * capacity-limited edges, and the solved flow into each demanding sink becomes its supply. Both
 * static maps are keyed by dimension and dropped by invalidate or invalidateAll.
 */
package com.example.datacenter.cable;

import com.example.datacenter.rack.RackBlockEntity;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Connected-component search over cable-connected compute producers, switches
 * and consumers, feeding a max-flow whose result is split per consumer. Results
 * are cached per network and re-checked periodically.
 */
public final class ComputeNetwork {
    /**
     * A resolved state is reused until this many game ticks have passed, so changes in topology or
     * output can take up to 100 ticks to appear.
     */
    private static final int RECHECK_INTERVAL_TICKS = 100;
    /**
     * A quarter of Long.MAX_VALUE, used where no cap applies, so a few such capacities or flows
     * can be summed without overflowing a long.
     */
    private static final long EFFECTIVELY_INFINITE = Long.MAX_VALUE / 4L;

    private static final String SOURCE = "SRC";
    private static final String SINK = "SINK";

    private static final int MAX_DEVICES = 256;
    private static final int MAX_RUN_LENGTH = 512;

    /**
     * Per dimension, maps each device found by a search to the device with the smallest packed
     * position in that search; that position is the key into NETWORK_STATE_BY_KEY.
     */
    private static final Map<ResourceKey<Level>, Map<BlockPos, BlockPos>> NETWORK_KEY_BY_DEVICE = new HashMap<>();
    private static final Map<ResourceKey<Level>, Map<BlockPos, Cached>> NETWORK_STATE_BY_KEY = new HashMap<>();

    private ComputeNetwork() {
    }

    /**
     * Client-side calls do nothing. On the server both maps for this dimension are dropped, so the
     * next resolve there searches again.
     */
    public static void invalidate(Level level) {
        if (level.isClientSide()) {
            return;
        }
        ResourceKey<Level> key = level.dimension();
        NETWORK_KEY_BY_DEVICE.remove(key);
        NETWORK_STATE_BY_KEY.remove(key);
    }

    public static void invalidateAll() {
        NETWORK_KEY_BY_DEVICE.clear();
        NETWORK_STATE_BY_KEY.clear();
    }

    public record NetworkState(long totalSupply, Map<BlockPos, Long> supplyPerDevice, Set<BlockPos> visitedCables) {
        /** The device's supply shared evenly between its active jobs. */
        public long deliverableForDevice(BlockPos device, int activeJobsOnDevice) {
            // Zero or negative job counts give 0 instead of dividing. Otherwise this is integer
            // division, so a supply of 1,000 over 3 jobs gives 333 each, and a device with no
            // entry gets 0.
            if (activeJobsOnDevice <= 0) {
                return 0L;
            }
            return supplyPerDevice.getOrDefault(device, 0L) / activeJobsOnDevice;
        }
    }

    private record Cached(NetworkState state, long nextCheckTick) {
    }

    private record RunResult(BlockPos endDevice, long bandwidth, Set<BlockPos> cables) {
    }

    private record Discovery(NetworkState state, Set<BlockPos> discoveredDevices) {
    }

    /** @see #resolveUncached */
    public static NetworkState resolve(Level level, BlockPos devicePos) {
        ResourceKey<Level> dimension = level.dimension();
        Map<BlockPos, BlockPos> networkKeyByDevice = NETWORK_KEY_BY_DEVICE.computeIfAbsent(dimension, k -> new HashMap<>());
        Map<BlockPos, Cached> networkStateByKey = NETWORK_STATE_BY_KEY.computeIfAbsent(dimension, k -> new HashMap<>());

        long now = level.getGameTime();
        BlockPos existingKey = networkKeyByDevice.get(devicePos);
        if (existingKey != null) {
            Cached cached = networkStateByKey.get(existingKey);
            // A hit needs the device's key and a state under that key that is still before its
            // recheck tick. A resolve at tick 1,000 is served from cache up to tick 1,099 and
            // searches again at 1,100.
            if (cached != null && now < cached.nextCheckTick()) {
                return cached.state();
            }
        }

        Discovery discovery = resolveUncached(level, devicePos);
        // The key is the discovered device with the smallest packed position. A later search from
        // any device of an unchanged network finds the same device set and therefore the same key.
        BlockPos canonicalKey = devicePos;
        for (BlockPos discovered : discovery.discoveredDevices()) {
            if (discovered.asLong() < canonicalKey.asLong()) {
                canonicalKey = discovered;
            }
        }

        for (BlockPos discovered : discovery.discoveredDevices()) {
            networkKeyByDevice.put(discovered, canonicalKey);
        }
        networkStateByKey.put(canonicalKey, new Cached(discovery.state(), now + RECHECK_INTERVAL_TICKS));
        return discovery.state();
    }

    private static Discovery resolveUncached(Level level, BlockPos startDevice) {
        MaxFlow flow = new MaxFlow();
        Set<BlockPos> discoveredDevices = new HashSet<>();
        Set<BlockPos> flowNodesAdded = new HashSet<>();
        Set<BlockPos> visitedCables = new HashSet<>();
        Deque<BlockPos> queue = new ArrayDeque<>();

        discoveredDevices.add(startDevice);
        queue.add(startDevice);
        addFlowNode(flow, level, startDevice, flowNodesAdded);

        while (!queue.isEmpty() && discoveredDevices.size() <= MAX_DEVICES) {
            BlockPos device = queue.poll();
            for (Direction direction : Direction.values()) {
                BlockPos neighbor = device.relative(direction);
                // A neighbouring cable whose run was already traced, from this device or another,
                // is skipped so that run's edges are added only once.
                if (level.getBlockState(neighbor).getBlock() instanceof CableBlock) {
                    if (visitedCables.contains(neighbor)) {
                        continue;
                    }
                    RunResult run = walkRun(level, device, direction);
                    if (run == null) {
                        continue;
                    }
                    visitedCables.addAll(run.cables());
                    BlockPos other = run.endDevice();
                    addFlowNode(flow, level, other, flowNodesAdded);
                    if (discoveredDevices.add(other)) {
                        queue.add(other);
                    }
                    // Each traced run gives one edge in each direction, each with the run's full
                    // bandwidth, from the OUT node of one end to the IN node of the other.
                    flow.addEdge(outKey(device), inKey(other), run.bandwidth());
                    flow.addEdge(outKey(other), inKey(device), run.bandwidth());
                } else if (isDevice(level, neighbor)) {
                    addFlowNode(flow, level, neighbor, flowNodesAdded);
                    if (discoveredDevices.add(neighbor)) {
                        queue.add(neighbor);
                    }
                    // Touching devices are each other's neighbours, so both would add this pair.
                    // Only the one with the smaller packed position adds it, which keeps a single
                    // uncapped edge in each direction.
                    if (device.asLong() < neighbor.asLong()) {
                        flow.addEdge(outKey(device), inKey(neighbor), EFFECTIVELY_INFINITE);
                        flow.addEdge(outKey(neighbor), inKey(device), EFFECTIVELY_INFINITE);
                    }
                }
            }
        }

        long totalSupply = flow.solve(SOURCE, SINK);
        Map<BlockPos, Long> supplyPerDevice = new HashMap<>();
        for (BlockPos device : discoveredDevices) {
            // Only sinks with positive demand got an IN-to-SINK edge, so only they get an entry,
            // holding the flow the solved graph routes into the sink through them.
            if (level.getBlockEntity(device) instanceof ComputeSink sink && sink.activeDemandUnits() > 0) {
                supplyPerDevice.put(device, flow.flowOn(inKey(device), SINK));
            }
        }

        NetworkState state = new NetworkState(
            totalSupply,
            Collections.unmodifiableMap(supplyPerDevice),
            Collections.unmodifiableSet(visitedCables)
        );
        return new Discovery(state, Collections.unmodifiableSet(discoveredDevices));
    }

    /** Racks feed from the source capped by their output, sinks drain to the sink, switches cap throughput. */
    private static void addFlowNode(MaxFlow flow, Level level, BlockPos pos, Set<BlockPos> added) {
        if (!added.add(pos)) {
            return;
        }
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof RackBlockEntity rack) {
            flow.addEdge(SOURCE, inKey(pos), EFFECTIVELY_INFINITE);
            // The IN-to-OUT edge carries at most the rack's last compute output. MaxFlow drops
            // edges of zero or less, so a rack with no output supplies nothing.
            flow.addEdge(inKey(pos), outKey(pos), rack.getLastComputeOutput());
        } else if (be instanceof ComputeSink sink) {
            if (sink.activeDemandUnits() > 0) {
                flow.addEdge(inKey(pos), SINK, EFFECTIVELY_INFINITE);
            }
        } else if (level.getBlockEntity(pos) instanceof SwitchBlockEntity switchBlockEntity) {
            // The cap is the value the switch computed on its last tick, so a switch that is
            // unpowered or not yet ticked, at 0, blocks flow through itself.
            flow.addEdge(inKey(pos), outKey(pos), switchBlockEntity.getEffectiveBackplaneCapacity());
        }
    }

    /**
     * Walks a single cable run from {@code device} in {@code startDir}, returning
     * null (not a partial run) if the run doesn't end at a device, is too long or
     * isn't properly connected.
     */
    private static RunResult walkRun(Level level, BlockPos device, Direction startDir) {
        BlockPos firstCablePos = device.relative(startDir);
        BlockState firstState = level.getBlockState(firstCablePos);
        // The first cable must be connected on the face toward the device; otherwise the run does
        // not join it.
        if (!(firstState.getBlock() instanceof CableBlock)
            || !firstState.getValue(PipeBlock.PROPERTY_BY_DIRECTION.get(startDir.getOpposite()))) {
            return null;
        }

        Set<BlockPos> cables = new HashSet<>();
        BlockPos previous = device;
        BlockPos current = firstCablePos;
        // Starts at the largest long and is lowered by each cable in the run, so the result is the
        // slowest tier on it.
        long bandwidth = Long.MAX_VALUE;

        while (true) {
            if (cables.size() > MAX_RUN_LENGTH) {
                return null;
            }
            BlockState state = level.getBlockState(current);
            if (!(state.getBlock() instanceof CableBlock cableBlock)) {
                break;
            }
            if (!cables.add(current)) {
                return null;
            }
            bandwidth = Math.min(bandwidth, cableBlock.getTier().getBandwidthPerTick());

            BlockPos next = null;
            Direction nextDir = null;
            // The first connected face that does not lead back is taken, in Direction.values()
            // order, so at a branch only one path is followed.
            for (Direction direction : Direction.values()) {
                if (!state.getValue(PipeBlock.PROPERTY_BY_DIRECTION.get(direction))) {
                    continue;
                }
                BlockPos candidate = current.relative(direction);
                if (candidate.equals(previous)) {
                    continue;
                }
                next = candidate;
                nextDir = direction;
                break;
            }
            if (next == null) {
                return null;
            }

            // The next cable must be connected back toward the current one; a one-sided link makes
            // the whole run null.
            if (level.getBlockState(next).getBlock() instanceof CableBlock
                && !level.getBlockState(next).getValue(PipeBlock.PROPERTY_BY_DIRECTION.get(nextDir.getOpposite()))) {
                return null;
            }
            previous = current;
            current = next;
        }

        // The walk leaves the loop at the first non-cable block, and that block must be a device
        // for the run to count.
        if (!isDevice(level, current)) {
            return null;
        }
        return new RunResult(current, bandwidth, cables);
    }

    /** A {@link SwitchBlock} counts as a device by its block alone; racks and sinks by their block entity. */
    private static boolean isDevice(Level level, BlockPos pos) {
        if (level.getBlockState(pos).getBlock() instanceof SwitchBlock) {
            return true;
        }
        BlockEntity be = level.getBlockEntity(pos);
        return be instanceof RackBlockEntity || be instanceof ComputeSink;
    }

    /** Each device is split into an IN and an OUT node so its own throughput cap sits on the edge between them. */
    private static String inKey(BlockPos pos) {
        return "IN:" + pos.asLong();
    }

    private static String outKey(BlockPos pos) {
        return "OUT:" + pos.asLong();
    }
}
