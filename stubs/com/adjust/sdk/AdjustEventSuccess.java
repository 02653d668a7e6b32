// Stand-in for the Adjust SDK's AdjustEventSuccess: what Adjust reports for a tracked event.
package com.adjust.sdk;

public class AdjustEventSuccess {

    public String message;
    public String timestamp;
    public String adid;
    public String eventToken;
    public String callbackId;

    @Override
    public String toString() {
        return "Event Success msg:" + message + " time:" + timestamp + " adid:" + adid + " event:" + eventToken
                + " cbid:" + callbackId;
    }
}
