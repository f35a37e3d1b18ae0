/*
 * A generated travel message that records a point, a transport type, the city, the district and
 * the weather, and is shown to CIRCLE_BOTH. It keeps its own geoPoint beside the LocationInfo
 * built from the same point.
 */
package com.soldalor.common.data;

public class TravelMessage extends GeneratedMessage implements PostLoad {
    private static final long serialVersionUID = 1L;

    public enum TransportType {
        AIR, RAIL, ROAD, WATER, OTHER,

        IGNORE,
    }

    TravelMessage() {
    }

    public TravelMessage(long timestamp, IfriendId sender, String story, GeoPoint geoPoint,
            TransportType transportType, String cityName, String districtName,
            WeatherForecast weatherForecast) {
        super(timestamp, sender, story);
        setCircle(CircleId.CIRCLE_BOTH);
        this.geoPoint = geoPoint;
        this.transportType = transportType;
        this.cityName = cityName;
        this.districtName = districtName;
        setWeatherForecast(weatherForecast);
        setLocationInfo(new LocationInfo(geoPoint));
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    /**
     * Returns its own field rather than reading the LocationInfo as the parent does.
     */
    @Override
    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public TransportType getTransportType() {
        return transportType;
    }

    @Override
    public void postLoad() {
        super.postLoad();
        // Fills the point from the location info when only that was stored.
        if (geoPoint == null && getLocationInfo() != null) {
            geoPoint = getLocationInfo().getGeoPoint();
        }
    }

    private String cityName;

    private String districtName;

    private GeoPoint geoPoint;

    private TransportType transportType;
}
