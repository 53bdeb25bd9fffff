package com.example.datacenter.cable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Edmonds-Karp max-flow over a small sparse graph, built and solved fresh per
 * network resolve. {@link #solve} mutates edge capacities in place, so the
 * instance can't be reused after solving.
 */
final class MaxFlow {
    private final Map<String, List<Edge>> graph = new HashMap<>();

    private static final class Edge {
        final String to;
        long capacity;
        Edge reverse;
        boolean isForward;

        Edge(String to, long capacity) {
            this.to = to;
            this.capacity = capacity;
        }
    }

    void addEdge(String from, String to, long capacity) {
        // Zero or negative capacities add no edge at all. An unpowered switch or an idle rack
        // therefore simply blocks flow.
        if (capacity <= 0L) {
            return;
        }
        Edge forward = new Edge(to, capacity);
        // The residual reverse edge starts at 0, and its capacity later equals the flow pushed
        // forward.
        Edge backward = new Edge(from, 0L);
        forward.reverse = backward;
        // Marks the edges flowOn may read, so reverse edges are never mistaken for real ones.
        forward.isForward = true;
        backward.reverse = forward;
        graph.computeIfAbsent(from, k -> new ArrayList<>()).add(forward);
        graph.computeIfAbsent(to, k -> new ArrayList<>()).add(backward);
    }

    /** Flow currently carried on {@code from -> to}, read from the reverse edge's residual capacity (see {@link Edge#reverse}). */
    long flowOn(String from, String to) {
        for (Edge edge : graph.getOrDefault(from, List.of())) {
            // Reads only the first forward edge matching from and to.
            if (edge.isForward && edge.to.equals(to)) {
                return edge.reverse.capacity;
            }
        }
        return 0L;
    }

    /** @see ComputeNetwork#resolveUncached */
    long solve(String source, String sink) {
        long totalFlow = 0L;
        Map<String, Edge> parentEdge;
        while ((parentEdge = findAugmentingPath(source, sink)) != null) {
            // The bottleneck is the smallest residual capacity along the path. Stepping via
            // edge.reverse.to moves back to each edge's start node.
            long pathFlow = Long.MAX_VALUE;
            for (String node = sink; !node.equals(source); ) {
                Edge edge = parentEdge.get(node);
                pathFlow = Math.min(pathFlow, edge.capacity);
                node = edge.reverse.to;
            }
            for (String node = sink; !node.equals(source); ) {
                Edge edge = parentEdge.get(node);
                // Pushing flow uses up forward residual and adds the same amount to the reverse
                // edge. This keeps later paths able to undo it.
                edge.capacity -= pathFlow;
                edge.reverse.capacity += pathFlow;
                node = edge.reverse.to;
            }
            totalFlow += pathFlow;
        }
        return totalFlow;
    }

    /** BFS for any augmenting path with positive residual capacity; the parent-edge map for backtracking it, or null if none exists. */
    private Map<String, Edge> findAugmentingPath(String source, String sink) {
        Map<String, Edge> parentEdge = new HashMap<>();
        Set<String> visited = new HashSet<>();
        Deque<String> queue = new ArrayDeque<>();
        visited.add(source);
        queue.add(source);
        while (!queue.isEmpty()) {
            String node = queue.poll();
            // Stops as soon as the sink is dequeued, so BFS returns a shortest path by edge count.
            if (node.equals(sink)) {
                return parentEdge;
            }
            for (Edge edge : graph.getOrDefault(node, List.of())) {
                if (edge.capacity > 0L && visited.add(edge.to)) {
                    parentEdge.put(edge.to, edge);
                    queue.add(edge.to);
                }
            }
        }
        return visited.contains(sink) ? parentEdge : null;
    }
}
