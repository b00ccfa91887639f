/*
 * Provides a configure hook whose body leaves the given DimRequest.Builder unchanged.
 */
package com.getui.gtc.extension.distribution.gbd.f;

import com.getui.gtc.dim.DimRequest;

public class DimRequestHelper {

    private static void init() {
    }

    public void configure(DimRequest.Builder builder) {

    }

}
