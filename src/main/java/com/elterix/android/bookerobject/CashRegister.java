/*
 * Provides register lists from the shared FragmentNavigator data block and remembers the current
 * register id in BookerStorageManager under ACCOUNT_REGISTER_ID. When the
 * CASH_REGISTER_APPLY_FILTER_IN_UI flag is on, reads hide registers whose trimmed, lowercased
 * device ID matches a UUID shape. Writes sort registers by name before storing them. Lookups by id
 * go through the filtered list, so a hidden register cannot be found or made current through
 * getCurrentRegister. portOldSetting moves an id kept in older shared preferences into the storage
 * manager.
 */
package com.elterix.android.bookerobject;

import android.content.SharedPreferences;

import com.elterix.android.abtest.FeatureFlag;
import com.elterix.android.activities.ApplicationController;

import app.util.FragmentNavigator;
import app.util.BookerStorageManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class CashRegister implements Serializable {

    private static final String ACCOUNT_REGISTER_ID = "ACCOUNT_REGISTER_ID";
    /**
     * Matches the 8-4-4-4-12 hex group layout; the character classes accept either letter case.
     */
    private static final Pattern UUID_PATTERN = Pattern.compile("^[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}$");
    private String deviceID;
    private long iD;
    private String name;
    private String terminalID;

    public static List<CashRegister> getCashRegisters() {
        // A fresh list is returned, so changing it does not alter the stored registers.
        final ArrayList<CashRegister> cashRegisters = new ArrayList<>();
        if (FragmentNavigator.getDataBlock() != null) {
            for (CashRegister register : FragmentNavigator.getDataBlock().getCashRegisters()) {
                // A register with a null device ID is kept. With the flag off, the device ID is
                // never read.
                if (FeatureFlag.CASH_REGISTER_APPLY_FILTER_IN_UI.isFeatureEnabled() && register.getDeviceID() != null && matches(register.getDeviceID().toLowerCase())) {
                    continue;
                }
                cashRegisters.add(register);
            }
        }
        return cashRegisters;
    }

    /**
     * A null register clears the current selection by passing -1.
     */
    public static void setCurrentRegister(final CashRegister register) {
        if (register != null) {
            setCurrentRegister(register.getID());
        } else {
            setCurrentRegister(-1);
        }
    }

    public static void setCurrentRegister(final long registerId) {
        BookerStorageManager mStoreSt = ApplicationController.getInstance().getBookerStorageManager();
        // Id 0 is stored; any negative id removes the key, but only when storage slot 1 already
        // has preferences.
        if (registerId >= 0) {
            mStoreSt.putLong(1, registerId, ACCOUNT_REGISTER_ID);
        } else if (mStoreSt.hasPreferences(1))
            mStoreSt.getEditor(1).remove(ACCOUNT_REGISTER_ID).commit();
    }

    /**
     * Excludes registers whose id equals any given id; null entries in the filter are ignored. For
     * example, registers 3, 5 and 7 with filter (5) give 3 and 7. No ids, or an empty result from
     * getCashRegisters, returns that result unfiltered.
     */
    public static List<CashRegister> getCashRegisters(Long... filterRegisterIds) {
        List<CashRegister> cashRegisters = getCashRegisters();
        if (filterRegisterIds != null && filterRegisterIds.length > 0 && cashRegisters != null && cashRegisters.size() > 0) {
            final ArrayList<CashRegister> filteredCashRegisters = new ArrayList<>();
            iterateRegister:
            for (CashRegister register : cashRegisters) {
                for (Long filterItem : filterRegisterIds) {
                    if ((filterItem != null && filterItem.longValue() == register.getID().longValue()) || (FeatureFlag.CASH_REGISTER_APPLY_FILTER_IN_UI.isFeatureEnabled() && register.getDeviceID() != null && matches(register.getDeviceID().toLowerCase()))) {
                        // The labelled continue skips to the next register, so a register is
                        // dropped once any filter entry matches.
                        continue iterateRegister;
                    }
                }
                filteredCashRegisters.add(register);
            }
            return filteredCashRegisters;
        }
        return cashRegisters;
    }

    /**
     * The list is rebuilt from all stored registers, so registers hidden when the flag is on are
     * kept in the list written back.
     */
    public static void addCashRegister(CashRegister register) {
        if (register != null) {
            List<CashRegister> registers = new ArrayList<>();
            if (FragmentNavigator.getDataBlock() != null) {
                registers.addAll(FragmentNavigator.getDataBlock().getCashRegisters());
            }
            registers.add(register);
            setCashRegisters(registers);
        }
    }

    public static void setCashRegisters(List<CashRegister> cashRegisters) {
        if (FragmentNavigator.getDataBlock() != null) {
            // Without a data block the list is neither sorted nor stored.
            cashRegisters = cleanRegisterList(cashRegisters);
            FragmentNavigator.getDataBlock().setCashRegisters(cashRegisters);
        }
    }

    /**
     * Sorts the given list in place by name, ignoring case, so a caller's own list is reordered
     * too. A pair where either name is null compares as equal.
     */
    private static List<CashRegister> cleanRegisterList(List<CashRegister> registers) {
        if (registers != null && registers.size() > 0) {
            registers.iterator();
            Collections.sort(registers, new Comparator<CashRegister>() {
                @Override
                public int compare(CashRegister lhs, CashRegister rhs) {
                    return lhs.getName() == null || rhs.getName() == null ? 0 : lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            });
        }

        return registers;
    }

    public static CashRegister getCashRegister(long registerId) {
        List<CashRegister> cashRegisters = getCashRegisters();
        if (cashRegisters != null && cashRegisters.size() > 0) {
            Iterator<CashRegister> registerIterator = cashRegisters.iterator();

            while (registerIterator.hasNext()) {
                CashRegister reg = registerIterator.next();
                // getID returns a Long that is unboxed for this comparison, so equal numeric
                // values match.
                if (reg.getID() == registerId) {
                    return reg;
                }
            }
        }

        // Null when no visible register has the id.
        return null;
    }

    public static CashRegister getCurrentRegister() {
        BookerStorageManager mStoreSt = ApplicationController.getInstance().getBookerStorageManager();
        // Returns null if the stored register has been removed or is hidden by the device filter.
        return getCashRegister(mStoreSt.getLong(1, ACCOUNT_REGISTER_ID));
    }

    /**
     * A null deviceId throws NullPointerException; callers check for null first.
     */
    public static boolean matches(String deviceId) {
        return UUID_PATTERN.matcher(deviceId).matches();
    }

    public static void portOldSetting() {
        // Reads the older "CASH_REGISTER_KEY" preferences file. The key is removed after copying,
        // so the move runs once, and a stored -1 clears the current register.
        SharedPreferences sharedPreferences = ApplicationController.getInstance().getSharedPreferences("CASH_REGISTER_KEY", 0);
        if (sharedPreferences.contains("REGISTER_ID")) {
            setCurrentRegister(sharedPreferences.getLong("REGISTER_ID", -1));
            sharedPreferences.edit().remove("REGISTER_ID").apply();
        }
    }

    public String getDeviceID() {
        // Trimming lets a UUID padded with spaces still match the filter.
        return deviceID == null ? null : deviceID.trim();
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public Long getID() {
        return iD;
    }

    /**
     * A null id throws NullPointerException when unboxed into the primitive field.
     */
    public void setID(Long id) {
        this.iD = id;
    }

    public String getName() {
        // Trimmed names are the ones compared when sorting.
        return name == null ? null : name.trim();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTerminalID() {
        return terminalID;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }
}
