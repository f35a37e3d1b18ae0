/*
 * Describes one forecast with a main and an optional secondary condition, a text description, and
 * temperature and wind as strings. Only the secondary condition can be set after construction. The
 * nested enum turns a condition name into a constant through a static map keyed by constant name,
 * falling back to OTHER.
 */
package com.soldalor.common.data;


import com.google.common.collect.Maps;
import java.io.Serializable;
import java.util.Map;

public class WeatherForecast implements Serializable {

  private static final long serialVersionUID = 1L;

  private WeatherConditionType secondaryConditionType;
  private WeatherConditionType conditionType;
  private String weatherDescription;
  private String temperature;
  private String wind;

  WeatherForecast() {
  }

  public WeatherForecast(WeatherConditionType conditionType, String weatherDesc, String temperature, String wind) {
    this.conditionType = conditionType;
    this.weatherDescription = weatherDesc;
    this.temperature = temperature;
    this.wind = wind;
  }

  public WeatherConditionType getConditionType() {
    return conditionType;
  }

  public WeatherConditionType getSecondaryConditionType() {
    return secondaryConditionType;
  }

  public String getTemperature() {
    return temperature;
  }

  public String getWeatherDescription() {
    return weatherDescription;
  }

  public String getWind() {
    return wind;
  }

  public void setSecondaryConditionType(WeatherConditionType secondaryConditionType) {
    this.secondaryConditionType = secondaryConditionType;
  }

  public enum WeatherConditionType {
    SUNNY,
    MOSTLY_SUNNY,
    PARTLY_CLOUDY,
    MOSTLY_CLOUDY,
    CLOUDY,
    CHANCE_OF_RAIN,
    RAIN,
    HEAVYRAIN,
    CHANCE_OF_STORM,
    STORM,
    CHANCE_OF_TSTORM,
    THUNDERSTORM,
    SLEET,
    ICY,
    CHANCE_OF_SNOW,
    FLURRIES,
    SNOW,
    MIST,
    DUST,
    FOG,
    SMOKE,
    HAZE,
    OTHER;

    /**
     * Filled once in the static block with every constant under its name, which is what toString
     * returns here since no constant overrides it.
     */
    private static final Map<String, WeatherConditionType> prefixeMap = Maps.newHashMap();
    static {
      for (WeatherConditionType each : WeatherConditionType.values()) {
        prefixeMap.put(each.toString(), each);
      }
    }

    public static WeatherConditionType getType(String type) {
      // Upper-cases the input first, so matching ignores case but not separators: "rain" gives
      // RAIN, while "heavy_rain" becomes "HEAVY_RAIN", misses HEAVYRAIN and gives OTHER. A null
      // argument throws NullPointerException at toUpperCase.
      WeatherConditionType ret = prefixeMap.get(type.toUpperCase());
      if (ret == null) ret = OTHER;
      return ret;
    }
  }
}
