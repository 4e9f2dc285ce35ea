/*
 * status() fixes every constructor argument except play mode, flags and lines, so the title
 * "Artists", 12 and 3 stay the same across both tests. In browse mode getSzLines puts the title
 * first, then the given lines, then the position "[3/12]". In play view the given lines are
 * dropped and seven fixed fields follow the title.
 */
package com.zendanor.remoteapp.service.status;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NetworkStatusTest {
	private static NetworkStatus status(int type, String[] flags, String[] lines) {
		return new NetworkStatus(type, "", "", 0, "Artists", 0, 1, flags, lines, 12, 3, 0, 0, "Song", "Singer",
				"Album", true, "320k", "MP3", "Station", 0, 0, -1, -1);
	}

	@Test
	public void browseLinesFollowTheTitleAndEndWithThePosition() {
		NetworkStatus browse = status(NetworkStatus.PLAY_MODE_BROWSE, new String[] { "1", "0" }, new String[] { "A", "B", "C" });
		assertArrayEquals(new String[] { "Artists", "A", "B", "C", "[3/12]" }, browse.getSzLines());
		// The flags line up with the lines: "1" and "0" sit beside A and B, and the title, C and
		// the position get "".
		assertArrayEquals(new String[] { "", "1", "0", "", "" }, browse.getChFlags());
		assertTrue(browse.isExistArt());
	}

	@Test
	public void playViewShowsTheFixedSevenLines() {
		NetworkStatus play = status(NetworkStatus.PLAY_MODE_PLAY_VIEW, null, new String[] { "ignored" });
		assertArrayEquals(new String[] { "Artists", "Song", "Singer", "320k", "Album", "MP3", "Station", "[3/12]" },
				play.getSzLines());
	}
}
