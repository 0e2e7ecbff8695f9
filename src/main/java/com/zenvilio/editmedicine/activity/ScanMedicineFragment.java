/*
 * Lets the user scan a Code 39 barcode with the camera, strips its text to digits and looks the
 * result up as a PZN in the injected MedicineMetadataRepository. A hit stops and detaches the
 * scanner and passes the metadata to the host activity through onPznProvided. A miss or a
 * SQLException opens a full-screen dialog that offers a new scan, entry by hand or cancelling the
 * add. The host activity must implement ScanMedicineListener: onAttach casts it and uses its
 * object graph to inject the repository. onResume and onPause start and stop the camera only while
 * the scanner view is attached, which stopCamera and startCamera toggle.
 */
package com.zenvilio.editmedicine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zenvilio.core.ActivityObjectGraphSupplier;
import com.zenvilio.core.MedicineMetadata;
import com.zenvilio.core.metadata.MedicineMetadataRepository;
import com.zenvilio.editmedicine.R;
import com.zenvilio.editmedicine.view.dialog.CancelAddMedicineDialog;
import com.zenvilio.sharedres.FullScreenDialog;
import com.zenvilio.sharedres.HeaderWithCancelButton;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScanMedicineFragment extends Fragment implements ZXingScannerView.ResultHandler, View.OnClickListener {
	private static final Logger LOG = LoggerFactory.getLogger("ScanMedicineFragment");

	private ImageButton cancelButton;
	
	private ZXingScannerView scannerView;
	/**
	 * Kept separately because stopCamera removes scannerView, after which its getParent returns
	 * null, and startCamera still needs a place to re-add it.
	 */
	private ViewGroup scannerViewParent;

	/**
	 * Recreated for each unknown scan and set to null once one of its buttons dismisses it.
	 */
	private FullScreenDialog unknownPZNDialog;
	private Button enterBarCodeByHandButtonInDialog;
	private Button cancelAddMedicineButton;
	private Button newScanButton;
	private ImageButton closeCancelAddMedicineButton;
	
	private Button enterFromHandButton;
	
	@Inject
	MedicineMetadataRepository repository;
	
	/**
	 * Contract the host activity must fulfil; besides the two calls below, it supplies the object
	 * graph for injection and receives onPznProvided after a successful lookup.
	 */
	public interface ScanMedicineListener extends AddMedicineNavigationBar.AddMedicineNavigationBarListener, ActivityObjectGraphSupplier, PznProviderListener {
		void onBreakAddMedicineRequested(ScanMedicineFragment scanMedicineFragment);

		void onEnterByHandRequested(ScanMedicineFragment scanMedicineFragment);
	}
	
	ScanMedicineListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.scan_medicine_bar_code_view, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		scannerView = (ZXingScannerView) getView().findViewById(R.id.scannerView);
		scannerViewParent = ((ViewGroup) scannerView.getParent());
		
		// restrict Zxing to use code39 only
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		formats.add(BarcodeFormat.CODE_39);
		scannerView.setFormats(formats);

		scannerView.setResultHandler(this);

		HeaderWithCancelButton headerWithCancel = (HeaderWithCancelButton) getView().findViewById(R.id.title_with_close);
		headerWithCancel.setCancelListener(new HeaderWithCancelButton.OnCancelListener() {
			@Override
			public void cancelRequested(HeaderWithCancelButton sender) {

				showCancelAddMedicineDialog();
			}
		});
		
		enterFromHandButton = (Button) getView().findViewById(R.id.enter_code_by_hand_button);
		enterFromHandButton.setOnClickListener(this);
	}

	/**
	 * Builds a fresh confirmation dialog on each call, and only confirming it ends the add flow.
	 * The final copy is needed because inside the anonymous listener, this refers to the listener.
	 */
	private void showCancelAddMedicineDialog() {
		CancelAddMedicineDialog dialog = new CancelAddMedicineDialog(getActivity());
		final ScanMedicineFragment fragment = this;
		dialog.setListener(new CancelAddMedicineDialog.CancelAddMedicineDialogListener() {
			
			@Override
			public void onCancelAddMedicineRequested(CancelAddMedicineDialog sender) {
				listener.onBreakAddMedicineRequested(fragment);
			}
		});
		dialog.show();
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement ScanMedicineListener fails this cast, and the
			// exception is rethrown naming the activity. Injection must follow the cast, because
			// the graph comes from the listener.
			this.listener = (ScanMedicineListener) activity;
			this.listener.getGraph().inject(this);

			
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ScanMedicineListener");
		}
	}

	@Override
	public void onStart() {
		
		super.onStart();

	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// only start the camera if the scanner view is attached.
		if (scannerView.getParent() != null) {
			scannerView.startCamera(); // Start camera
		}
	}

	@Override
	public void onPause() {
		if (scannerView.getParent() != null) {
			scannerView.stopCamera(); // Stop camera on pause
		}
		super.onPause();
	}

	@Override
	public void handleResult(Result result) {
		LOG.info("barcode: " + result.getText());
		boolean unknownBarCode = true;
		String pzn = result.getText();
		MedicineMetadata metadata = null;
		try {
			// For example, "PZN-01234567" becomes "01234567".
			pzn = pzn.replaceAll("[^\\d]*", ""); // allow only
													// numeric
													// strings

			// todo: move to background thread, or redesign the interface to allow being async
			metadata = repository.findByPartialPzn(pzn);
			unknownBarCode = metadata == null;
			
		} catch (SQLException e) {
			// todo: notify the user of the error, or abort the operation/screen
			LOG.error("Failed to fetch medicine metadata for scanned pzn", e);
		}
		
		if (unknownBarCode) {
			showUnknownMedicineBarCodeDialog();
		} else {
			// todo: notify the user about success
			stopCamera();
			listener.onPznProvided(this, metadata);
		}
	}

	/**
	 * Builds a new dialog each time and rebinds the button fields to its views, so the identity
	 * checks in onClick match the buttons of the dialog now shown.
	 */
	private void showUnknownMedicineBarCodeDialog() {
		unknownPZNDialog = new FullScreenDialog(getActivity());
		unknownPZNDialog.setContentView(R.layout.unknow_pzn_dialog_scan);

		newScanButton = (Button) unknownPZNDialog.findViewById(R.id.dialogCancel);
		newScanButton.setOnClickListener(this);
		closeCancelAddMedicineButton = (ImageButton) unknownPZNDialog.findViewById(R.id.dialogClose);
		closeCancelAddMedicineButton.setOnClickListener(this);
		cancelAddMedicineButton = (Button) unknownPZNDialog.findViewById(R.id.cancel_action);
		cancelAddMedicineButton.setOnClickListener(this);

		enterBarCodeByHandButtonInDialog = (Button) unknownPZNDialog.findViewById(R.id.enter_barcode_by_hand_button);
		enterBarCodeByHandButtonInDialog.setOnClickListener(this);
		unknownPZNDialog.show();

	}

	@Override
	public void onClick(View view) {
		if (view == this.cancelButton) {

			showCancelAddMedicineDialog();
		}
		else if (view == enterBarCodeByHandButtonInDialog) {
			unknownPZNDialog.dismiss();
			unknownPZNDialog = null;
			Log.i("AddMedicineActivity", "enter by hand requested");
			if (listener != null) {
				listener.onEnterByHandRequested(this);

			}

		}
		else if (view == cancelAddMedicineButton) {
			Log.i("AddMedicineActivity", "cancel add medicine requested");
			unknownPZNDialog.dismiss();
			unknownPZNDialog = null;
			if (listener != null) {
				listener.onBreakAddMedicineRequested(this);

			}
		}
		else if (view == this.newScanButton) {
			unknownPZNDialog.dismiss();
			unknownPZNDialog = null;
			scannerView.startCamera();
			Log.i("AddMedicineActivity", "new scan requested");
		}
		else if (view == this.closeCancelAddMedicineButton) {
			unknownPZNDialog.dismiss();
			unknownPZNDialog = null;
			scannerView.startCamera();
		}
		else if (view == enterFromHandButton) {

			listener.onEnterByHandRequested(this);
		}
	}


	/**
	 * Stopping and then detaching the view makes onResume and onPause skip the camera until
	 * startCamera re-adds it.
	 */
	public void stopCamera() {
		scannerView.stopCamera();
		scannerViewParent.removeView(scannerView);
	}

	public void startCamera() {
		// Removing first keeps addView from rejecting a view that already has a parent. The view
		// returns as the parent's last child.
		scannerViewParent.removeView(scannerView);
		scannerViewParent.addView(scannerView);
		scannerView.startCamera();
	}
}
