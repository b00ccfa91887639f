/*
 * Holds two float ratios, 0.9 high and 0.1 low by default, with getters.
 */
package app.evvivo.config;

public class RatioConfig {
    public float highRatio = 0.9f;
    public float lowRatio = 0.1f;

    public float getHighRatio() {
        return highRatio;
    }

    public float getLowRatio() {
        return lowRatio;
    }
}
