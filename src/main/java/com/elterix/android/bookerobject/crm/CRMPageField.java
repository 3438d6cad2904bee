/*
 * Holds one CRM page field (its type, id, label, grid position, options and current CRMValue) and
 * keeps a display string in step with that value. Each constructor ends in the four-argument one,
 * which replaces null options with an empty list and then calls updateField. updateField derives
 * mStringValue and two flags from the type and value. setValue is the only later path that runs
 * updateField again. getCRMPageFieldTypeForID turns numeric type ids into enum constants. Equality
 * and hashing use only the field id, so every field built without an id (-1) equals every other
 * such field.
 */
package com.elterix.android.bookerobject.crm;

import com.elterix.bookerandroid.R;

import app.util.FieldUtils;
import app.util.FragmentNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CRMPageField implements Serializable {
    private CRMPageFieldType mType;
    private long mFieldID;
    private int mRow;
    private int mColumn;
    private boolean mStringVersionSupported;
    private boolean mRequired;
    private boolean mFontAwesomeType;

    private String mLabel;
    private String mStringValue;
    private List<CRMFieldOption> mOptions;

    private CRMValue mValue;
    private CRMValue mDefaultValue;
    private CRMAdditionalInfo mAdditionalInfo;

    /**
     * Joins the labels of all options whose id appears in the selection, separated by ", ". The
     * outer loop walks mOptions, so output follows option order, not selection order. For example,
     * options 1 "Red" and 2 "Blue" with selection [2, 1] give "Red, Blue". Ids are compared as int
     * values. A duplicate id in the selection repeats its label. A null selection or an empty
     * option list gives "".
     */
    private String getSelectionOptionValueLabel(List<Long> selectionOptionValue) {
        String ret = "";
        if (selectionOptionValue != null) {
            if (mOptions.size() > 0) {
                for (CRMFieldOption option: mOptions) {
                    for (Long id: selectionOptionValue) {
                        if (option.getiD().intValue() == id.intValue()) {
                            if (ret.length() > 0) {
                                ret += ", ";
                            }
                            ret += option.getLabel();
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns the label of the first option whose id matches as an int. It returns "" for a null
     * option, an empty option list or no match.
     */
    private String getSelectionOptionValueLabel(Long option) {
        if (option != null) {
            if (mOptions.size() > 0) {
                for (CRMFieldOption fieldOption : mOptions) {
                    if (fieldOption.getiD().intValue() == option.intValue()) {
                        return fieldOption.getLabel();
                    }
                }
            }
        }
        return "";
    }

    /**
     * The other constructors delegate here with id -1, label "" or null options as needed. Options
     * must be non-null before updateField runs, because the selection helpers call
     * mOptions.size().
     */
    public CRMPageField(long fieldID, String label, CRMPageFieldType type, List<CRMFieldOption> options) {
        mFieldID = fieldID;
        mLabel = label;
        mType = type;
        mValue = new CRMValue();
        mRequired = false;

        mOptions = options;
        if(mOptions == null) {
            mOptions = new ArrayList<>();
        }

        updateField();
    }

    public CRMPageField(long fieldID, String label, CRMPageFieldType type) {
        this(fieldID, label, type, null);
    }

    public CRMPageField(String label, CRMPageFieldType type, List<CRMFieldOption> options) {
        this(-1, label, type, options);
    }

    public CRMPageField(String label, CRMPageFieldType type) {
        this(-1, label, type, null);
    }

    public CRMPageField(CRMPageFieldType type, List<CRMFieldOption> options) {
        this(-1, "", type, options);
    }

    public CRMPageField(CRMPageFieldType type) {
        this(-1, "", type, null);
    }

    /**
     * Maps the numeric field type id to an enum constant. Both 4 and 24 give DateField, and any id
     * outside 1 to 24 gives UnknownField.
     */
    public static CRMPageFieldType getCRMPageFieldTypeForID(long id) {
        if (id == 1) {
            return CRMPageFieldType.SingleLineTextField;
        } else if (id == 2) {
            return CRMPageFieldType.MultiLineTextField;
        } else if (id == 3) {
            return CRMPageFieldType.CheckBoxField;
        } else if (id == 4) {
            return CRMPageFieldType.DateField;
        } else if (id == 5) {
            return CRMPageFieldType.EmailField;
        } else if (id == 6) {
            return CRMPageFieldType.PhoneField;
        } else if (id == 7) {
            return CRMPageFieldType.DropDownListField;
        } else if (id == 8) {
            return CRMPageFieldType.CheckBoxListField;
        } else if (id == 9) {
            return CRMPageFieldType.WebsiteURLField;
        } else if (id == 10) {
            return CRMPageFieldType.NumberField;
        } else if (id == 11) {
            return CRMPageFieldType.CurrencyField;
        } else if (id == 12) {
            return CRMPageFieldType.PercentageField;
        } else if (id == 13) {
            return CRMPageFieldType.AddressField;
        } else if (id == 14) {
            return CRMPageFieldType.ImageUploadField;
        } else if (id == 15) {
            return CRMPageFieldType.CustomerSearchBox;
        } else if (id == 16) {
            return CRMPageFieldType.RadioButtons;
        } else if (id == 17) {
            return CRMPageFieldType.RatingField;
        } else if (id == 18) {
            return CRMPageFieldType.SignatureUploadField;
        } else if (id == 19) {
            return CRMPageFieldType.SummaryTextField;
        } else if (id == 20) {
            return CRMPageFieldType.SummaryListField;
        } else if (id == 21) {
            return CRMPageFieldType.ReadOnlyTextField;
        } else if (id == 22) {
            return CRMPageFieldType.PasswordField;
        } else if (id == 23) {
            return CRMPageFieldType.EmployeeSearchBox;
        } else if (id == 24) {
            return CRMPageFieldType.DateField;
        } else {
            return CRMPageFieldType.UnknownField;
        }
    }

    /**
     * Resetting mStringValue to null first means a text from an earlier value never survives a
     * type or value change. Types without a case below (such as CurrencyField, PasswordField or
     * ImageUploadField) reach default and are marked unsupported. Listed types with no value stay
     * supported but leave the string null.
     */
    private void updateField() {
        mStringValue = null;
        mStringVersionSupported = true;
        mFontAwesomeType = false;

        switch (mType) {
            case SingleLineTextField:
            case EmailField:
            case MultiLineTextField:
                if (mValue.getTextValue() != null) {
                    mStringValue = mValue.getTextValue().getValue();
                }
                break;

            case SummaryTextField:
                if (mValue.getLargeTextValue() != null) {
                    mStringValue = mValue.getLargeTextValue().getValue();
                }
                break;

            case WebsiteURLField:
                if (mValue.getUriValue() != null) {
                    mStringValue = mValue.getUriValue().getValue();
                }
                break;

            case AddressField:
                if (mValue.getAddressValue() != null && mValue.getAddressValue().getValue() != null) {
                    mStringValue = mValue.getAddressValue().getValue().toString();
                }
                break;

            case PhoneField:
                if (mValue.getPhoneValue() != null && mValue.getPhoneValue().getValue() != null) {
                    mStringValue = mValue.getPhoneValue().getValue().getNumber();
                    // The raw number is replaced by the result of applying the mask pattern to it.
                    mStringValue = FieldUtils.applyPhoneMask("(999) 999-9999", mStringValue);
                }
                break;

            // Builds the rating from icon glyph strings. A rating of 3 gives three full stars
            // followed by two empty ones. A rating above 5 gives only full stars, because the
            // second loop does not run. Without FragmentNavigator.activity the string stays null,
            // yet mFontAwesomeType is still set.
            case RatingField:
                if (mValue.getIntValue() != null && mValue.getIntValue().getValue() != null) {
                    int rating = mValue.getIntValue().getValue();
                    if (FragmentNavigator.activity != null) {
                        String starFull = FragmentNavigator.activity.getResources().getString(R.string.fa_star_full);
                        String starEmpty = FragmentNavigator.activity.getResources().getString(R.string.fa_star_empty);
                        mStringValue = "";
                        for (int i = 0; i < rating; i++) {
                            mStringValue = mStringValue + starFull;
                        }
                        for (int i = 0; i < 5 - rating; i++) {
                            mStringValue = mStringValue + starEmpty;
                        }
                    }
                    mFontAwesomeType = true;
                }
                break;

            case PercentageField:
                if (mValue.getDecimalValue() != null && mValue.getDecimalValue().getValue() != null) {
                    // Double.toString gives, for example, "12.5%" for 12.5 and "10.0%" for 10.
                    mStringValue = Double.toString(mValue.getDecimalValue().getValue()) + "%";
                }
                break;

            case NumberField:
                if (mValue.getDecimalValue() != null && mValue.getDecimalValue().getValue() != null) {
                    mStringValue = Double.toString(mValue.getDecimalValue().getValue());
                }
                break;

            case DateField:
                if (mValue.getDateValue() != null && mValue.getDateValue().getValue() != null) {
                    mStringValue =mValue.getDateValue().getValue().toString("MM/dd/YYYY");
                }
                break;

            case CheckBoxField:
                if (mValue.getBoolValue() != null && mValue.getBoolValue().getValue() != null) {
                    // The fixed English words "Yes" and "No" are used, not resource strings.
                    mStringValue = mValue.getBoolValue().getValue() ? "Yes" : "No";
                }
                break;

            case DropDownListField:
            case CheckBoxListField:
            case RadioButtons:
                // A multi-selection list takes precedence. The single option is read only when
                // that list is null.
                if (mValue.getSelectionOptionValue() != null) {
                    if (mValue.getSelectionOptionValue().getOptions() != null) {
                        mStringValue = getSelectionOptionValueLabel(mValue.getSelectionOptionValue().getOptions());
                    } else {
                        mStringValue = getSelectionOptionValueLabel(mValue.getSelectionOptionValue().getOption());
                    }
                }
                break;
            default:
                mStringVersionSupported = false;
                break;
        }
    }

    @Override
    public boolean equals(Object compare) {
        if (compare instanceof CRMPageField) {
            if (((CRMPageField) compare).getFieldID() == getFieldID()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (int) (mFieldID ^ (mFieldID >>> 32));
    }

    public CRMAdditionalInfo getAdditionalInfo() {
        return mAdditionalInfo;
    }

    public int getColumn() {
        return mColumn;
    }

    public CRMValue getDefaultValue() {
        return mDefaultValue;
    }

    public long getFieldID() {
        return mFieldID;
    }

    public CRMPageFieldType getFieldType() {
        return mType;
    }

    public String getLabel() {
        return mLabel;
    }

    public List<CRMFieldOption> getOptions() {
        return mOptions;
    }

    public int getRow() {
        return  mRow;
    }

    /**
     * Returns the cached display text. It is null for unsupported types or a missing value, and it
     * changes only through the constructor or setValue.
     */
    public String getStringValue() {
        return  mStringValue;
    }

    /**
     * Returns the live CRMValue. Changing it in place does not refresh the display string until
     * setValue is called again.
     */
    public CRMValue getValue() {
        return mValue;
    }

    /**
     * True only for rating fields that have a value, meaning the string holds icon glyphs rather
     * than plain text.
     */
    public boolean isFontAwesomeType() {
        return mFontAwesomeType;
    }

    public boolean isRequired() {
        return mRequired;
    }

    public boolean isStringVersionSupported() {
        return mStringVersionSupported;
    }

    public void setAdditionalInfo(CRMAdditionalInfo additionalInfo) {
        mAdditionalInfo = additionalInfo;
    }

    public void setColumn(int column) {
        mColumn = column;
    }

    /**
     * Kept apart from mValue: it neither becomes the current value nor affects the display string.
     */
    public void setDefaultValue(CRMValue defaultValue) {
        mDefaultValue = defaultValue;
    }

    // No field type assigns the given value yet; the value is not stored.
    public void setFieldValue(Object value) {
        CRMValue crmValue = new CRMValue();
        switch (mType) {
            case SingleLineTextField:
                break;

            case NumberField:
                break;

            case PasswordField:
                break;

            case PhoneField:
                break;

            case AddressField:
                break;

            case MultiLineTextField:
                break;

            case ReadOnlyTextField:
                break;

            case SummaryTextField:
                break;

            case SummaryListField:
                break;

            case EmailField:
                break;

            case CurrencyField:
                break;

            case PhoneTextField:
                break;

            case PercentageField:
                break;

            case ImageUploadField:
                break;

            case CheckBoxField:
                break;

            case CheckBoxListField:
                break;

            case DropDownListField:
                break;

            case EmployeeSearchBox:
                break;

            case CustomerSearchBox:
                break;

            case DateField:
                break;

            case WebsiteURLField:
                break;

            case SignatureUploadField:
                break;

            case RadioButtons:
                break;

            case RatingField:
                break;

            case UnknownField:
                break;
        }
    }

    public void setOptions(List<CRMFieldOption> options) {
        // A null list becomes an empty list to keep the non-null rule from the constructor. The
        // display string is not recomputed here, so labels shown for a selection follow the old
        // options until setValue runs.
        mOptions = options != null ? options : new ArrayList<CRMFieldOption>();
    }

    public void setRequired(boolean required) {
        mRequired = required;
    }

    /**
     * Row and column are overwritten by CRMPageSection.addField and used there as its sort keys.
     */
    public void setRow(int row) {
        mRow = row;
    }



    /**
     * A null value is swapped for an empty CRMValue, so getValue never returns null. The display
     * string is then rebuilt for the new value.
     */
    public void setValue(CRMValue value) {
        if (value != null) {
            mValue = value;
        } else {
            mValue = new CRMValue();
        }
        updateField();
    }
}
