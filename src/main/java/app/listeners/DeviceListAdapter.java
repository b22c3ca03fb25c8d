package app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.ThemeTextView;

import app.callback.DialogCallback;
import app.dialog.AppController;
import app.model.CapitalizedNames;
import recycler.BaseViewHolder;

import java.util.ArrayList;

/**
 * The account's devices in the device-limit dialog (custom_alert3). Each row shows the device and,
 * unless it is this one, a sign-out button: ClickDispatcher 2 closes the dialog and SwitchRunnable 5
 * sends the Logout request for the row's id, answered to callback.
 */
public final class DeviceListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public LaunchActivity activity;
    public AppController dialog;
    public ArrayList devices;
    public DialogCallback callback;

    @Override
    public final int getItemCount() {
        // A null list shows no rows, so the adapter can be attached before devices is set.
        return this.devices == null ? 0 : this.devices.size();
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false));
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        // Raw list: every element must be a CapitalizedNames, or the cast throws.
        CapitalizedNames device = (CapitalizedNames) this.devices.get(position);
        ((ThemeTextView) holder.itemView.findViewById(R.id.device_name)).setText(device.upperName);
        ((ThemeTextView) holder.itemView.findViewById(R.id.device_details)).setText(device.firstName + " " + device.middleName + " " + device.lastName);
        View remove = holder.itemView.findViewById(R.id.device_remove);
        // active marks this device, which gets no sign-out button.
        remove.setVisibility(device.active ? View.GONE : View.VISIBLE);
        // The listener is replaced on every bind, so a recycled row signs out its current device.
        remove.setOnClickListener(new ClickDispatcher(this, 2, device));
    }
}
