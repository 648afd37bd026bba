/*
 * The weather of one day.
 */
package app.model2;

import java.io.Serializable;

public final class Weather implements Serializable {
    public int id;
    public int type;
    public int date;
    public int lastUpdate;
    public int version;
    public String status;
    public int weather;
    public int weatherCode;
    public int clouds;
    public int humidity;
    public String pressure;
    public String precipitation;
    public int precipitationMode;
    /**
     * sunRise, sunSet, date and lastUpdate are ints; getTime further down widens date to a long
     * without changing its value.
     */
    public int sunRise;
    public int sunSet;
    public String temperatureMorning;
    public String temperatureDay;
    public String temperatureEvening;
    public String temperatureNight;
    public String windSpeed;
    public String windDirection;
    public String windDirectionDegrees;

    // The names that the forecast list reads the same data under.
    public long getTime() { return date; }
    /**
     * Both temperature names return temperatureDay as the server's string, so the morning, evening
     * and night readings are not reached through them; getRainfall returns precipitation unparsed.
     */
    public String getTemperature() { return temperatureDay; }
    public String getTemp() { return temperatureDay; }
    public String getRainfall() { return precipitation; }
}
