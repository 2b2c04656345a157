/*
 * Checks that onAds with three spots but one ad of weight 2 leaves MainCanvas.adSchedule as three
 * zeros, failing after five seconds.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ServerEventHandlerTest {

    @Test(timeout = 5000)
    public void adSpotsBeyondTheAdsTotalsEndTheSchedule() {
        AdEntry ad = new AdEntry();
        ad.setWeight((short) 2);
        new ServerEventHandler().onAds(3, new AdEntry[]{ad});
        assertArrayEquals(new int[]{0, 0, 0}, MainCanvas.adSchedule);
    }
}
