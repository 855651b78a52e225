/*
 * Drives UdpPingHandler with ping packets from fixed sender addresses and checks each reply string
 * and the handler's snapshot map, which is keyed by sender address. One handler gets versioned
 * pings that carry a cid. A second handler, built with null, gets bare pings.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Player-slot rules of the controller pings: reconnects keep their slot, a clashing id is refused. */
@RunWith(RobolectricTestRunner.class)
public class UdpPingHandlerTest {

    @Test
    public void reconnectingPhonesKeepTheirSlot() {
        // The first two distinct cids are expected to get slots 1 and 2, in the order they arrive.
        UdpPingHandler handler = new UdpPingHandler(new OpenIdProvider(3));
        assertEquals("1|1", handler.onPacket("ping-1|v=2|cid=phone-a-0123456789", "10.0.0.5:4000"));
        assertEquals("2|1", handler.onPacket("ping-1|v=2|cid=phone-b-0123456789", "10.0.0.6:4000"));
        // A known cid from a new port keeps slot 1 and replaces the old address key, so the map
        // still holds two entries.
        assertEquals("same id from a new port", "1|1", handler.onPacket("ping-1|v=2|cid=phone-a-0123456789", "10.0.0.5:4001"));
        assertNull(handler.snapshot.get("10.0.0.5:4000"));
        assertEquals(2, handler.snapshot.size());
        // Port 4001 is now bound to phone-a, so a different cid from it is refused with 0|0 and
        // takes no slot.
        assertEquals("another id on a bound sender", "0|0", handler.onPacket("ping-1|v=2|cid=phone-c-0123456789", "10.0.0.5:4001"));

        // With no provider and no cid, the host part alone is expected to identify the sender.
        UdpPingHandler legacy = new UdpPingHandler(null);
        assertEquals("1|1", legacy.onPacket("ping-1", "10.0.0.7:5000"));
        assertEquals("same host, new port", "1|1", legacy.onPacket("ping-1", "10.0.0.7:5001"));
        assertEquals(1, legacy.snapshot.size());
    }
}
