package com.soldalor.common.api.geo;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.GeoPoint;
import com.soldalor.common.data.WeatherForecast;

import java.util.List;

public class GetWeatherForecastResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;

    /**
     * The number of days of forecast. It also means the size of
     * <code>forecasts</code> in the response.
     */
    public static final int FORECAST_DAYS = 3;

    /**
     * The GPS location of this forecast.
     */
    private GeoPoint geoPoint;

    /**
     * The district name of the given geo-location. This value is for client to
     * display around the weather information. e.g. "Hong Kong"
     */
    private String locationName;

    /**
     * The forecast for the weather, the first entry being the current one.
     */
    private List<WeatherForecast> forecasts;

    /**
     * Leaves forecasts null, so getCurrentForecast would throw.
     */
    GetWeatherForecastResponse() {
    }

    /**
     * The size of forecasts is not checked against FORECAST_DAYS here.
     */
    public GetWeatherForecastResponse(GeoPoint geoPoint, String locationName, List<WeatherForecast> forecasts) {
        this.geoPoint = geoPoint;
        this.locationName = locationName;
        this.forecasts = forecasts;
    }

    /**
     * Throws if forecasts is null or empty. Otherwise it returns entry 0, the current forecast.
     */
    public WeatherForecast getCurrentForecast() {
        return forecasts.get(0);
    }

    public List<WeatherForecast> getForecasts() {
        return forecasts;
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public String getLocationName() {
        return locationName;
    }
}
