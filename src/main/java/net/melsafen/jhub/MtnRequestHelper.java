package net.melsafen.jhub;

import net.melsafen.jhub.json.ReqMtn;

/**
 * Completes an MTN request with the device fields the store registers the number against.
 */
public class MtnRequestHelper {

    public static void prepare(ReqMtn request) {
        DeviceHeaders.fillRequestData(request);
    }
}
