/*
 * Serializable holder for the parts of a story being composed: location, text, timestamp, file
 * name, time flag, rotation in degrees and an optional Poi.
 */
package com.melmelia.sgl.obj;

import com.soldalor.common.data.GeoPoint;
import com.soldalor.common.data.Poi;

import java.io.Serializable;

public class StoryBuildObject implements Serializable {
	private static final long serialVersionUID = 1L;

	public GeoPoint geoPoint;

	public String content;

	public long timestamp;

	public String fileName;

	public boolean haveTime;

	public int rotateDegree = 0;

	public Poi poi;
}
