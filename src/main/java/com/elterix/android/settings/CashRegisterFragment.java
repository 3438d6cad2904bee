/*
 * Lists cash registers and shows the current one; picking or creating registers is allowed only
 * when the location's POS version id is 1. onCreateView binds the views, fills CashRegisterAdapter
 * from CashRegister's static lists and wires the click handlers. displaySelectedRegister then
 * shows the chosen register in a detail frame and swaps the adapter's list. Picking a row
 * refreshes the display and then stores that register through CashRegister.setCurrentRegister.
 */
package com.elterix.android.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterix.android.bookerobject.CashRegister;
import com.elterix.android.bookerobject.FeatureSettings;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CashRegisterFragment extends Fragment {
    @BindView(R.id.register_list)
    public ListView cashRegisterListView;
    @BindView(R.id.register_header)
    public BookerBarView header;
    @BindView(R.id.register_selected_frame)
    public View selectedFrame;
    @BindView(R.id.register_selected_name)
    public BookerBarView registerName;
    @BindView(R.id.register_selected_id)
    public BookerBarView registerDeviceID;

    public CashRegisterAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.settings_cash_register, container, false);

        ButterKnife.bind(this, root);

        // The adapter must exist before displaySelectedRegister runs at the end of this method,
        // because that method uses it without a null check.
        adapter = new CashRegisterAdapter(getActivity(), R.layout.cash_register_list_item, CashRegister.getCashRegisters());
        cashRegisterListView.setAdapter(adapter);
        cashRegisterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Registers can only be picked on POS version 1
                if (FeatureSettings.getLocationFeatureSettings().getPosVersion().getID() != 1L) {
                    return;
                }

                // Here id is the value from CashRegisterAdapter.getItemId, which is the register's
                // ID and not the row position.
                CashRegister register = CashRegister.getCashRegister(id);

                displaySelectedRegister(register);

                CashRegister.setCurrentRegister(register);
            }
        });

        // Other versions clear the header's right text, which leaves no create action. Version 1
        // posts CREATE_CASH_REGISTER on the default EventBus for a subscriber to act on.
        if (FeatureSettings.getLocationFeatureSettings().getPosVersion().getID() != 1L) {
            header.setRightText("");
        } else {
            header.setRightTextClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(SettingsTabEvent.CREATE_CASH_REGISTER);
                }
            });
        }
        displaySelectedRegister(CashRegister.getCurrentRegister());

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * With a register, it fills the name and device id, shows the frame, and loads the list from
     * getCashRegisters(register.getID()). With null, it hides the frame and loads the full list.
     * The bound views and the adapter must already be set.
     */
    public final void displaySelectedRegister(CashRegister register){
        if (register != null) {
            registerName.setRightText(register.getName());
            registerDeviceID.setRightText(register.getDeviceID());
            selectedFrame.setVisibility(View.VISIBLE);
            adapter.setRegisters(CashRegister.getCashRegisters(register.getID()));
        } else {
            selectedFrame.setVisibility(View.GONE);
            adapter.setRegisters(CashRegister.getCashRegisters());
        }
    }

    /**
     * Keeps its own register list instead of ArrayAdapter's storage. super receives only the
     * context and resource, so the count, items, ids and views all come from the overrides below
     * reading registers.
     */
    public static class CashRegisterAdapter extends ArrayAdapter {
        public final Context context;
        public int layoutResource;
        public List<CashRegister> registers;

        /**
         * Accepts a raw List. A null list is replaced with an empty one so that later size and get
         * calls have something to read.
         */
        public CashRegisterAdapter(Context context, int resource, List registers) {
            super(context, resource);
            this.layoutResource = resource;
            this.context = context;
            this.registers = registers;

            if (registers == null)
                this.registers = new ArrayList<CashRegister>();

            notifyDataSetChanged();
        }

        /**
         * The same null rule applies here. notifyDataSetChanged makes the ListView query the count
         * and row views again.
         */
        public void setRegisters(List<CashRegister> registers) {
            this.registers = registers;

            if (registers == null)
                this.registers = new ArrayList<CashRegister>();

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (registers != null)
                return registers.size();
            else
                return 0;
        }

        /**
         * Returns the register's name rather than the register object.
         */
        @Override
        public Object getItem(int position) {
            return registers.get(position).getName();
        }

        /**
         * The row id is the register ID, which the click handler in onCreateView turns back into a
         * register.
         */
        @Override
        public long getItemId(int position) {
            if (registers != null)
                return registers.get(position).getID();
            else
                return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated and given a holder when there is no recycled view or the
            // recycled one has no holder tag. Otherwise the recycled view and its holder are
            // reused.
            if (position != registers.size() && (convertView == null || (convertView.getTag() == null))) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(layoutResource, parent, false);

                RegisterViewHolder holder = new RegisterViewHolder();
                holder.titleView = convertView.findViewById(R.id.title);
                holder.subtitleView = convertView.findViewById(R.id.subtitle);

                convertView.setTag(holder);
            }

            RegisterViewHolder holder = (RegisterViewHolder) convertView.getTag();

            CashRegister register = registers.get(position);

            holder.titleView.setText(register.getName());
            // A null device id still shows the "DeviceID: " label with nothing after it.
            if (register.getDeviceID() != null)
                holder.subtitleView.setText(new StringBuilder("DeviceID: ").append(register.getDeviceID()).toString());
            else
                holder.subtitleView.setText("DeviceID: ");

            return convertView;
        }

        /**
         * Holds the two text views found once per inflated row, so rebinding a recycled row skips
         * findViewById.
         */
        public class RegisterViewHolder {
            public TextView titleView;
            public TextView subtitleView;
        }
    }
}
