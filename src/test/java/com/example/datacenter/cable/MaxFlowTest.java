package com.example.datacenter.cable;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MaxFlowTest {
    /** Rack -> two cables -> switch -> consumer: the switch's uplink is the bottleneck, each cable carries its share. */
    @Test
    void flowThroughCablesAndSwitchIsLimitedByTheNarrowestTier() {
        MaxFlow flow = new MaxFlow();
        flow.addEdge("rack", "cableA", 100);
        flow.addEdge("rack", "cableB", 100);
        flow.addEdge("cableA", "switch", 40);
        flow.addEdge("cableB", "switch", 40);
        flow.addEdge("switch", "sink", 60);
        // The two cable edges could carry 80 into the switch, but its 60 uplink caps the total.
        assertEquals(60, flow.solve("rack", "sink"));
        assertEquals(60, flow.flowOn("switch", "sink"));
        // Only the sum is fixed; how the 60 splits between the cables may vary.
        assertEquals(60, flow.flowOn("cableA", "switch") + flow.flowOn("cableB", "switch"));
    }

    /** A flow that first takes the crossing edge must be pushed back along it to reach the true maximum. */
    @Test
    void reroutesThroughResidualEdges() {
        MaxFlow flow = new MaxFlow();
        flow.addEdge("s", "a", 10);
        flow.addEdge("s", "b", 10);
        flow.addEdge("a", "b", 10);
        flow.addEdge("a", "t", 10);
        flow.addEdge("b", "t", 10);
        // A zero-capacity edge from an unreachable node changes nothing.
        flow.addEdge("x", "t", 0);
        assertEquals(20, flow.solve("s", "t"));
        // With no edges at all, the flow is 0.
        assertEquals(0, new MaxFlow().solve("s", "t"));
    }
}
