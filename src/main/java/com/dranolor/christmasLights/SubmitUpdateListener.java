/*
 * Validates a correction on the edit screen and submits it. A problem must be chosen and a comment
 * typed; the first missing item shows an alert and stops the submit. When both are present, the
 * problem code and comment are stored on the activity, a progress dialog appears and a
 * SubmitUpdateThread sends them.
 */
package com.dranolor.christmasLights;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

final class SubmitUpdateListener implements View.OnClickListener {
	final EditActivity activity;

	SubmitUpdateListener(EditActivity editActivity) {
		activity = editActivity;
	}

	@Override
	public final void onClick(View view) {
		Boolean valid = Boolean.valueOf(true);
		Spinner spinner = (Spinner)activity.findViewById(R.id.spinChooseProblem);
		EditText descriptionText = (EditText)activity.findViewById(R.id.txtProblemDesc);
		// Position 0 counts as no selection, so the first spinner entry serves as a prompt.
		if (spinner.getSelectedItemPosition() <= 0) {
			valid = Boolean.valueOf(false);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("Please make a selection to let us know what information you'd like to update or correct.");
			builder.setNeutralButton("Ok", new ProblemSelectDialogListener(this));
			builder.show();
		}
		// Checked only when the spinner check passed, so at most one alert shows per click.
		if (descriptionText.getText().toString().equals("") && valid.booleanValue()) {
			valid = Boolean.valueOf(false);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage("Please enter a brief comment to let us know how to update or correct this information.");
			builder.setNeutralButton("Ok", new CommentRequiredDialogListener(this));
			builder.show();
		}
		if (valid.booleanValue()) {
			String codes[] = activity.getResources().getStringArray(R.array.problem_codes);
			// problem_codes is indexed by spinner position, so its entries must line up one for
			// one with the spinner items.
			activity.extraTextOne = codes[spinner.getSelectedItemPosition()];
			activity.extraTextTwo = descriptionText.getText().toString();
			// Created before the thread starts, because the thread dismisses it when it finishes.
			activity.progressDialog = ProgressDialog.show(activity, "", "Submitting update...", true);
			(new SubmitUpdateThread(activity, (byte) 0)).start();
		}
	}
}
