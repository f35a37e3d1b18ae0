/*
 * Response combining location info, one weather forecast and a message id, all set together by the
 * three-argument constructor.
 */
package com.soldalor.common.api.geo;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.GeoLocationInfo;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.WeatherForecast;

public class UpdateLocationResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    private GeoLocationInfo geoLocationInfo;

    private WeatherForecast weatherForecast;
    
    private MessageId travelMessageId;

    /**
     * Public, unlike the no-argument constructors of the other responses here, and with no
     * setters, an instance built this way keeps all three fields null.
     */
    public UpdateLocationResponse() {
    }

    /**
     * Arguments are stored without checks, and each getter returns its value as given, null
     * included.
     */
    public UpdateLocationResponse(GeoLocationInfo geoLocationInfo,WeatherForecast weatherForecast,MessageId travelMessageId) {
        this.geoLocationInfo = geoLocationInfo;
        this.weatherForecast = weatherForecast;
        this.travelMessageId = travelMessageId;
    }
    
    public GeoLocationInfo getGeoLocationInfo() {
        return geoLocationInfo;
    }

    public MessageId getTravelMessageId() {
        return travelMessageId;
    }

    public WeatherForecast getWeatherForecast() {
        return weatherForecast;
    }
}
