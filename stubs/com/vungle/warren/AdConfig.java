// Stand-in for the Vungle SDK's AdConfig (an ad service).
package com.vungle.warren;

public class AdConfig {
    public enum AdSize {
        BANNER
    }
}
