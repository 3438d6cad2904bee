// Stand-in for the BBPOS card-reader SDK's device controller (vendor SDK, not available here):
// only the nested type ClosedOrderUtils names.
package com.stripe.bbpos.bbdevice;

public class BBDeviceController {
    public enum CurrencyCharacter {}
}
