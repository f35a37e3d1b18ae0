/*
 * Wraps a Poi for display, either looked up by id in a map or taken directly when sending. Both
 * paths require a non-null id and name and return null otherwise.
 */
package com.melmelia.sgl.obj;

import com.soldalor.common.data.Poi;
import com.soldalor.common.data.PoiId;

import java.io.Serializable;
import java.util.Map;

public class PoiObject implements Serializable {
	private static final long serialVersionUID = 1L;

	public Poi mPoi = null;

	private PoiObject() {
		// NO-OP
	}

	public static PoiObject fill(PoiId poiId, Map<PoiId, Poi> poiMap) {
		if ((poiId == null) || (poiMap == null)) {
			return null;
		}
		Poi poi = poiMap.get(poiId);
		if ((poi == null) || (poi.getId() == null) || (poi.getName() == null)) {
			return null;
		}

		String name = poi.getName();
		if (name != null) {
			// Each colon becomes a space, for example "Cafe: North" becomes "Cafe  North". The Poi
			// is changed in place, so the entry stored in poiMap shows the new name too.
			poi.setName(name.replace(':', ' '));
		}

		PoiObject poiObject = new PoiObject();
		poiObject.mPoi = poi;
		return poiObject;
	}

	public static PoiObject fillWhenSending(Poi poi) {
		if (poi == null || poi.getId() == null || poi.getName() == null) {
			return null;
		}

		String name = poi.getName();
		if (name != null) {
			// Renames the caller's Poi in place in the same way.
			poi.setName(name.replace(':', ' '));
		}

		PoiObject poiObject = new PoiObject();
		poiObject.mPoi = poi;
		return poiObject;
	}
}
