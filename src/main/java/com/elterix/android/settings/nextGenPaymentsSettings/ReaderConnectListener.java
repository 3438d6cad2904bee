/*
 * Reacts to Bluetooth card reader events for a SettingsReaderConnectFragment. When an update
 * starts installing, it shows a short toast in the fragment's context. Progress and finish events
 * are ignored. Display-message and input requests are passed to the interface's DefaultImpls,
 * which is how Kotlin interface default bodies are called from Java.
 */
package com.elterix.android.settings.nextGenPaymentsSettings;

import android.widget.Toast;

import com.elterix.bookerandroid.R;
import com.galrelor.cardpresent.interfaces.ScpBluetoothReaderListener;
import com.galrelor.cardpresent.interfaces.TerminalDisplayMessage;

public final class ReaderConnectListener implements ScpBluetoothReaderListener {
	public final SettingsReaderConnectFragment fragment;

	public ReaderConnectListener(SettingsReaderConnectFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onFinishInstallingUpdate(Throwable error) {
	}

	@Override
	public final void onReportUpdateProgress(float progress) {
	}

	@Override
	public final void onRequestReaderDisplayMessage(TerminalDisplayMessage message) {
		ScpBluetoothReaderListener.DefaultImpls.onRequestReaderDisplayMessage(this, message);
	}

	@Override
	public final void onRequestReaderInput(String input) {
		ScpBluetoothReaderListener.DefaultImpls.onRequestReaderInput(this, input);
	}

	@Override
	public final void onStartInstallingUpdate() {
		Toast.makeText(fragment.getContext(), R.string.cp_applying_updates, Toast.LENGTH_SHORT).show();
	}
}
