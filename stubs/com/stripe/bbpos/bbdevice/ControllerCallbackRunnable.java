// Stand-in for the BBPOS card-reader SDK's callback runnable that ClosedOrderUtils posts for a
// controller (vendor SDK, not available here; there is no reader to call back).
package com.stripe.bbpos.bbdevice;

public final class ControllerCallbackRunnable implements Runnable {
    private final BBDeviceController controller;
    private final int value;

    public ControllerCallbackRunnable(BBDeviceController controller, int value) {
        this.controller = controller;
        this.value = value;
    }

    @Override
    public void run() {
    }
}
