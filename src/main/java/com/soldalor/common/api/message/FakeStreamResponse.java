/*
 * Sync response for a fake stream: message details come from the base class, and a weather
 * forecast can be attached through its setter.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.WeatherForecast;

import java.util.List;

public class FakeStreamResponse extends BaseMessageSyncResponse {
    private static final long serialVersionUID = 1;
    private WeatherForecast weatherForecast;

    FakeStreamResponse() {
    }

    /**
     * Only the details are set here; the first and last ids stay null and hasMore stays false.
     */
    public FakeStreamResponse(List<MessageDetail> messageDetails) {
        setMessageDetails(messageDetails);
    }

    public WeatherForecast getWeatherForecast() {
        return this.weatherForecast;
    }

    public void setWeatherForecast(WeatherForecast weatherForecast) {
        this.weatherForecast = weatherForecast;
    }
}
