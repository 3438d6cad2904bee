/*
 * Carries the three navigation arguments of the membership details screen: a Membership under
 * "membership" and two Order.ItemBlock values under "item" and "buyAndApplyItem". It converts them
 * to and from a Bundle and a SavedStateHandle. Both factory methods require all three keys, but a
 * key may hold null. Builder makes a new instance from three values or from an existing instance,
 * and build copies the map, so later builder changes leave built instances alone. The constructors
 * are private, so every instance comes from a factory or a Builder, and each of those paths stores
 * all three keys.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipDetails;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.elterix.android.api.OrderPriceHelpers;
import com.elterix.android.bookerobject.Order;
import com.elterix.android.bookerobject.memberships.Membership;

import java.io.Serializable;
import java.util.HashMap;

public class MembershipDetailsFragmentArgs implements NavArgs {
    /**
     * Values are stored raw and cast back in each getter. A key that holds null still counts as
     * present for equals and the conversion methods.
     */
    private final HashMap arguments;

    @SuppressWarnings("unchecked")
    private MembershipDetailsFragmentArgs(HashMap hashMap) {
        this.arguments = new HashMap();
        this.arguments.putAll(hashMap);
    }

    private MembershipDetailsFragmentArgs() {
        this.arguments = new HashMap();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static MembershipDetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        // Starts empty and gets one entry per key below, or throws before returning.
        MembershipDetailsFragmentArgs membershipDetailsFragmentArgs = new MembershipDetailsFragmentArgs();
        if (OrderPriceHelpers.hasBundleKey(MembershipDetailsFragmentArgs.class, bundle, "membership")) {
            // The test looks at the declared class, not the stored value, so its outcome is the
            // same on every call. The throw can be reached only if Membership implements neither
            // interface.
            if (Parcelable.class.isAssignableFrom(Membership.class) || Serializable.class.isAssignableFrom(Membership.class)) {
                // A value of the wrong type fails this cast with ClassCastException. A null value
                // is stored as null.
                membershipDetailsFragmentArgs.arguments.put("membership", (Membership) bundle.get("membership"));
            } else {
                throw new UnsupportedOperationException(Membership.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // There is no default value, so a Bundle without this key can't produce args.
            throw new IllegalArgumentException("Required argument \"membership\" is missing and does not have an android:defaultValue");
        }
        // The key must be present even though getItem is @Nullable. A key that holds null
        // satisfies the check.
        if (bundle.containsKey("item")) {
            if (Parcelable.class.isAssignableFrom(Order.ItemBlock.class) || Serializable.class.isAssignableFrom(Order.ItemBlock.class)) {
                membershipDetailsFragmentArgs.arguments.put("item", (Order.ItemBlock) bundle.get("item"));
            } else {
                throw new UnsupportedOperationException(Order.ItemBlock.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue");
        }
        // The same rule applies here: presence is required and null is allowed.
        if (bundle.containsKey("buyAndApplyItem")) {
            if (Parcelable.class.isAssignableFrom(Order.ItemBlock.class) || Serializable.class.isAssignableFrom(Order.ItemBlock.class)) {
                membershipDetailsFragmentArgs.arguments.put("buyAndApplyItem", (Order.ItemBlock) bundle.get("buyAndApplyItem"));
            } else {
                throw new UnsupportedOperationException(Order.ItemBlock.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"buyAndApplyItem\" is missing and does not have an android:defaultValue");
        }
        return membershipDetailsFragmentArgs;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static MembershipDetailsFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        MembershipDetailsFragmentArgs membershipDetailsFragmentArgs = new MembershipDetailsFragmentArgs();
        if (savedStateHandle.contains("membership")) {
            Membership membership = (Membership) savedStateHandle.get("membership");
            membershipDetailsFragmentArgs.arguments.put("membership", membership);
        } else {
            throw new IllegalArgumentException("Required argument \"membership\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("item")) {
            Order.ItemBlock itemBlock = (Order.ItemBlock) savedStateHandle.get("item");
            membershipDetailsFragmentArgs.arguments.put("item", itemBlock);
        } else {
            throw new IllegalArgumentException("Required argument \"item\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("buyAndApplyItem")) {
            Order.ItemBlock itemBlock = (Order.ItemBlock) savedStateHandle.get("buyAndApplyItem");
            membershipDetailsFragmentArgs.arguments.put("buyAndApplyItem", itemBlock);
        } else {
            throw new IllegalArgumentException("Required argument \"buyAndApplyItem\" is missing and does not have an android:defaultValue");
        }
        return membershipDetailsFragmentArgs;
    }

    @Nullable
    public Order.ItemBlock getBuyAndApplyItem() {
        return (Order.ItemBlock) this.arguments.get("buyAndApplyItem");
    }

    @Nullable
    public Order.ItemBlock getItem() {
        return (Order.ItemBlock) this.arguments.get("item");
    }

    @Nullable
    public Membership getMembership() {
        return (Membership) this.arguments.get("membership");
    }

    /**
     * Compares key presence first, then the values with null-aware equals. For example, two
     * instances whose item is null under a present key are equal on that field.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        MembershipDetailsFragmentArgs that = (MembershipDetailsFragmentArgs) object;
        if (this.arguments.containsKey("membership") != that.arguments.containsKey("membership")) {
            return false;
        }
        if (getMembership() != null ? !getMembership().equals(that.getMembership()) : that.getMembership() != null) {
            return false;
        }
        if (this.arguments.containsKey("item") != that.arguments.containsKey("item")) {
            return false;
        }
        if (getItem() != null ? !getItem().equals(that.getItem()) : that.getItem() != null) {
            return false;
        }
        if (this.arguments.containsKey("buyAndApplyItem") != that.arguments.containsKey("buyAndApplyItem")) {
            return false;
        }
        if (getBuyAndApplyItem() != null ? !getBuyAndApplyItem().equals(that.getBuyAndApplyItem()) : that.getBuyAndApplyItem() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getMembership() != null ? getMembership().hashCode() : 0);
        result = 31 * result + (getItem() != null ? getItem().hashCode() : 0);
        result = 31 * result + (getBuyAndApplyItem() != null ? getBuyAndApplyItem().hashCode() : 0);
        return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (this.arguments.containsKey("membership")) {
            Membership membership = (Membership) this.arguments.get("membership");
            // A null value takes this branch even if the class is not Parcelable, because casting
            // null succeeds. The key is then written with a null value, which keeps fromBundle's
            // presence check passing on a round trip.
            if (Parcelable.class.isAssignableFrom(Membership.class) || membership == null) {
                __result.putParcelable("membership", (Parcelable) Parcelable.class.cast(membership));
            } else if (Serializable.class.isAssignableFrom(Membership.class)) {
                __result.putSerializable("membership", (Serializable) Serializable.class.cast(membership));
            } else {
                // Reached only when the class implements neither interface and the value is not
                // null.
                throw new UnsupportedOperationException(Membership.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (this.arguments.containsKey("item")) {
            Order.ItemBlock item = (Order.ItemBlock) this.arguments.get("item");
            if (Parcelable.class.isAssignableFrom(Order.ItemBlock.class) || item == null) {
                __result.putParcelable("item", (Parcelable) Parcelable.class.cast(item));
            } else if (Serializable.class.isAssignableFrom(Order.ItemBlock.class)) {
                __result.putSerializable("item", (Serializable) Serializable.class.cast(item));
            } else {
                throw new UnsupportedOperationException(Order.ItemBlock.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (this.arguments.containsKey("buyAndApplyItem")) {
            Order.ItemBlock buyAndApplyItem = (Order.ItemBlock) this.arguments.get("buyAndApplyItem");
            if (Parcelable.class.isAssignableFrom(Order.ItemBlock.class) || buyAndApplyItem == null) {
                __result.putParcelable("buyAndApplyItem", (Parcelable) Parcelable.class.cast(buyAndApplyItem));
            } else if (Serializable.class.isAssignableFrom(Order.ItemBlock.class)) {
                __result.putSerializable("buyAndApplyItem", (Serializable) Serializable.class.cast(buyAndApplyItem));
            } else {
                throw new UnsupportedOperationException(Order.ItemBlock.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (this.arguments.containsKey("membership")) {
            Membership membership = (Membership) this.arguments.get("membership");
            // As in toBundle, a null value is stored under its key rather than dropped.
            if (Parcelable.class.isAssignableFrom(Membership.class) || membership == null) {
                __result.set("membership", (Parcelable) Parcelable.class.cast(membership));
            } else if (Serializable.class.isAssignableFrom(Membership.class)) {
                __result.set("membership", (Serializable) Serializable.class.cast(membership));
            } else {
                throw new UnsupportedOperationException(Membership.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (this.arguments.containsKey("item")) {
            Order.ItemBlock item = (Order.ItemBlock) this.arguments.get("item");
            if (Parcelable.class.isAssignableFrom(Order.ItemBlock.class) || item == null) {
                __result.set("item", (Parcelable) Parcelable.class.cast(item));
            } else if (Serializable.class.isAssignableFrom(Order.ItemBlock.class)) {
                __result.set("item", (Serializable) Serializable.class.cast(item));
            } else {
                throw new UnsupportedOperationException(Order.ItemBlock.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (this.arguments.containsKey("buyAndApplyItem")) {
            Order.ItemBlock buyAndApplyItem = (Order.ItemBlock) this.arguments.get("buyAndApplyItem");
            if (Parcelable.class.isAssignableFrom(Order.ItemBlock.class) || buyAndApplyItem == null) {
                __result.set("buyAndApplyItem", (Parcelable) Parcelable.class.cast(buyAndApplyItem));
            } else if (Serializable.class.isAssignableFrom(Order.ItemBlock.class)) {
                __result.set("buyAndApplyItem", (Serializable) Serializable.class.cast(buyAndApplyItem));
            } else {
                throw new UnsupportedOperationException(Order.ItemBlock.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @Override
    public String toString() {
        return "MembershipDetailsFragmentArgs{" +
                "membership=" + getMembership() +
                ", item=" + getItem() +
                ", buyAndApplyItem=" + getBuyAndApplyItem() +
                "}";
    }

    /**
     * Mutable holder used to assemble args. Its setters change only this builder's map, and build
     * hands back a separate instance.
     */
    public static final class Builder {
        private final HashMap arguments;

        @SuppressWarnings("unchecked")
        public Builder(@NonNull MembershipDetailsFragmentArgs original) {
            this.arguments = new HashMap();
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        public Builder(@Nullable Membership membership, @Nullable Order.ItemBlock item, @Nullable Order.ItemBlock buyAndApplyItem) {
            this.arguments = new HashMap();
            this.arguments.put("membership", membership);
            this.arguments.put("item", item);
            this.arguments.put("buyAndApplyItem", buyAndApplyItem);
        }

        @NonNull
        public MembershipDetailsFragmentArgs build() {
            MembershipDetailsFragmentArgs result = new MembershipDetailsFragmentArgs(this.arguments);
            return result;
        }

        @Nullable
        public Order.ItemBlock getBuyAndApplyItem() {
            return (Order.ItemBlock) this.arguments.get("buyAndApplyItem");
        }

        @Nullable
        public Order.ItemBlock getItem() {
            return (Order.ItemBlock) this.arguments.get("item");
        }

        @Nullable
        public Membership getMembership() {
            return (Membership) this.arguments.get("membership");
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setBuyAndApplyItem(@Nullable Order.ItemBlock buyAndApplyItem) {
            this.arguments.put("buyAndApplyItem", buyAndApplyItem);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setItem(@Nullable Order.ItemBlock item) {
            this.arguments.put("item", item);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setMembership(@Nullable Membership membership) {
            this.arguments.put("membership", membership);
            return this;
        }
    }
}
