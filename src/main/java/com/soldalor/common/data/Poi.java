/*
 * Point of interest with a location, name, type, status and bookkeeping fields. One constructor
 * builds a place from a provider id and address, and the other builds a place with a creator. Both
 * stamp the current time from SystemClock, start with status NORMAL and set the fail count to
 * zero. The id, geo hashes and distance are filled in later through setters. The two hash setters
 * check poiType, so ADDRESS entries can only take geoAddressHash and all other types only geoHash.
 */
package com.soldalor.common.data;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.soldalor.common.util.SystemClock;

import java.io.Serializable;
import java.util.Map;

public class Poi implements WithId<PoiId>, Serializable {
	public static enum PoiStatus {
		NORMAL,
		EXPIRED,
		OBSOLETE,
		INCORRECT
	}

	public static enum PoiType {
		FOOD, CAFE, STORE, SCHOOL, PARK, GYM, BANK, BAR, HOSPITAL, RESTAURANT, ESTABLISHMENT, OTHER, CUSTOM, ADDRESS;
		/**
		 * Maps each constant's name to itself and is filled once when the enum class loads.
		 */
		private static final Map<String, PoiType> prefixeMap = Maps.newHashMap();
		static {
			for (final PoiType type : values()) {
				prefixeMap.put(type.toString(), type);
			}
		}

		/**
		 * Upper-cases the input, so "cafe" gives CAFE, and an unknown name such as "museum" falls
		 * back to OTHER; a null argument throws NullPointerException at toUpperCase.
		 */
		public static PoiType getType(final String poiTypeStr) {
			final PoiType type = prefixeMap.get(poiTypeStr.toUpperCase());
			return type == null ? OTHER : type;
		}

	}

	private static final long serialVersionUID = 1L;

	private String address;

	private IfriendId creator;

	/**
	 * Neither constructor sets distance, so it reads 0 until setDistance is called.
	 */
	private int distance;

	private int failCount;

	private String geoAddressHash;

	private String geoHash;

	private GeoPoint geoPoint;

	private PoiId id;
	private String name;
	private PoiType poiType;
	private ProviderPoiId providerPoiId;

	private PoiStatus status;

	private long timestamp;

	/**
	 * Leaves timestamp at 0 and status, poiType and id null.
	 */
	Poi() {

	}

	public Poi(final GeoPoint geoPoint, final ProviderPoiId providerPoiId, final String name, final String address, final PoiType poiType) {
		this.geoPoint = geoPoint;
		this.providerPoiId = providerPoiId;
		this.name = name;
		this.address = address;
		this.poiType = poiType;
		timestamp = SystemClock.currentTimeMillis();
		status = PoiStatus.NORMAL;
		failCount = 0;
	}

	public Poi(final GeoPoint geoPoint, final String name, final IfriendId creator, final PoiType poiType) {
		this.geoPoint = geoPoint;
		this.name = name;
		this.creator = creator;
		this.poiType = poiType;
		timestamp = SystemClock.currentTimeMillis();
		status = PoiStatus.NORMAL;
		failCount = 0;
	}

	public String getAddress() {
		return address;
	}

	public IfriendId getCreator() {
		return creator;
	}

	public int getDistance() {
		return distance;
	}

	public int getFailCount() {
		return failCount;
	}

	public String getGeoAddressHash() {
		return geoAddressHash;
	}

	public String getGeoHash() {
		return geoHash;
	}

	public GeoPoint getGeoPoint() {
		return geoPoint;
	}

	@Override
	public PoiId getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public PoiType getPoiType() {
		return poiType;
	}

	public ProviderPoiId getProviderPoiId() {
		return providerPoiId;
	}

	/**
	 * getState and setState read and write the field named status.
	 */
	public PoiStatus getState() {
		return status;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setAddress(final String address) {
		this.address = address;
	}

	public void setCreator(final IfriendId creator) {
		this.creator = creator;
	}

	public void setDistance(final int distance) {
		this.distance = distance;
	}

	public void setFailCount(final int failCount) {
		this.failCount = failCount;
	}

	public void setGeoAddressHash(final String geoAddressHash) {
		// Throws IllegalArgumentException unless the current poiType is ADDRESS, so the type must
		// be set before this setter is called.
		Preconditions.checkArgument(poiType == PoiType.ADDRESS);
		this.geoAddressHash = geoAddressHash;
	}

	public void setGeoHash(final String geoHash) {
		// The reverse check: a null poiType passes here but fails in setGeoAddressHash.
		Preconditions.checkArgument(poiType != PoiType.ADDRESS);
		this.geoHash = geoHash;
	}

	public void setGeoPoint(final GeoPoint geoPoint) {
		this.geoPoint = geoPoint;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setPoiId(final PoiId poiId) {
		id = poiId;
	}

	public void setPoiType(final PoiType poiType) {
		this.poiType = poiType;
	}

	public void setProviderPoiId(final ProviderPoiId providerPoiId) {
		this.providerPoiId = providerPoiId;
	}

	public void setState(final PoiStatus state) {
		status = state;
	}

	public void setTimestamp(final long timestamp) {
		this.timestamp = timestamp;
	}
}
