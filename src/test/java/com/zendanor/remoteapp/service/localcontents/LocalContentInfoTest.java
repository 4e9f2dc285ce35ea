/*
 * Builds a local MP3 track with MIME type audio/mpeg and TYPE_MUSIC, then checks that
 * getMetadataXml names its UPnP class as a music track.
 */
package com.zendanor.remoteapp.service.localcontents;

import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.zendanor.remoteapp.service.ContentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalContentInfoTest {
	@Test
	public void metadataOfAnMp3TrackNamesItsClass() {
		LocalContentInfo song = new LocalContentInfo("audio/1", "Song", "Album", "Artist", 180, 1, "",
				ContentInfo.TYPE_MUSIC, "", "audio", "http://phone/contents/1.mp3", "/music/1.mp3", "audio/mpeg",
				new ContentValues());

		String metadata = song.getMetadataXml();
		// The whole generated XML is the failure message, so a mismatch shows what was produced.
		assertTrue(metadata, metadata.contains("<upnp:class>object.item.audioItem.musicTrack</upnp:class>"));
	}
}
