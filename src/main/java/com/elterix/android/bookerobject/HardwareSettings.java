/*
 * Exposes a list of cash registers; nothing in this class assigns it.
 */
package com.elterix.android.bookerobject;

import java.util.List;

public class HardwareSettings {
    private List<CashRegister> cashRegisters;

    public List<CashRegister> getCashRegisters() {
        return this.cashRegisters;
    }
}
