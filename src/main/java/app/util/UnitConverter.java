/*
 * Converts distances between km and miles and temperatures between Celsius and Fahrenheit. Two
 * flags, both metric by default, decide whether the display methods convert at all. The to/from
 * display pairs are inverses, so a value sent through both comes back to its metric form.
 */
package app.util;

public class UnitConverter {

    public boolean metricDistance = true;
    public boolean metricTemperature = true;

    public UnitConverter() {
    }

    public void setMetricDistance(boolean state) {
        this.metricDistance = state;
    }

    public void setMetricTemperature(boolean state) {
        this.metricTemperature = state;
    }

    public float kmToMiles(float distance) {
        // The factor is approximate: 10 km gives 6.21 miles, and milesToKm(6.21) returns 10.
        return (distance * 0.621f);
    }

    public float milesToKm(float miles) {
        return (miles / 0.621f);
    }

    public float celsiusToFahrenheit(float temp) {
        // For example, 100 °C gives 212 °F, and fahrenheitToCelsius(212) returns 100.
        return (temp * 1.8f) + 32f;
    }

    public float fahrenheitToCelsius(float temp) {
        return (temp - 32f) / 1.8f;
    }

    /**
     * Input is always metric, and the output is in whichever unit the flag selects.
     */
    public float toDisplayDistance(float distance) {
        if(this.metricDistance == true) {
            return distance;
        } else {
            return this.kmToMiles(distance);
        }
    }

    /**
     * Input is in the displayed unit, and the output is always km.
     */
    public float fromDisplayDistance(float distance) {
        if(this.metricDistance == true) {
            return distance;
        } else {
            return this.milesToKm(distance);
        }
    }

    public float toDisplayTemperature (float temp) {
        if(this.metricTemperature == true) {
            return temp;
        }else {
            return this.celsiusToFahrenheit(temp);
        }
    }

    public float fromDisplayTemperature(float temp) {
        if(this.metricTemperature == true) {
            return temp;
        }else {
            return this.fahrenheitToCelsius(temp);
        }
    }
}
