/*
 * Holds one song's music, artist and album ids and names plus a logo string, all set together by
 * fill.
 */
package com.melmelia.sgl.obj;

import java.io.Serializable;

public class SongObject implements Serializable {
	private static final long serialVersionUID = 1L;

	public int mMusicId = 0;

	public String mTitle = null;

	public int mArtistId = 0;

	public String mArtist = null;

	public int mAlbumId = 0;

	public String mAlbum = null;

	public String mLogo = null;

	private SongObject() {
		// NO-OP
	}

	/**
	 * Stores each argument unchecked, so null strings and zero ids pass straight through into the
	 * fields.
	 */
	public static SongObject fill(int musicId, String title, int artistId, String artist, int albumId, String album, String logo) {
		SongObject songObject = new SongObject();
		songObject.mMusicId = musicId;
		songObject.mTitle = title;
		songObject.mArtistId = artistId;
		songObject.mArtist = artist;
		songObject.mAlbumId = albumId;
		songObject.mAlbum = album;
		songObject.mLogo = logo;
		return songObject;
	}
}
