/*
 * Checks and forwards the details step of the add-place flow. On click it reads the name field of
 * AddPlaceActivity4. If the name is empty, it shows a dialog whose Ok button
 * (NameRequiredDialogListener) only closes it, and the user stays on the form. Otherwise it reads
 * the optional text fields. It passes them to AddPlaceActivity5, together with the topic, address,
 * coordinates and zoom carried on the activity, and starts that activity.
 */
package com.dranolor.christmasLights;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

final class AddPlaceActivity4SubmitListener implements View.OnClickListener {
    final AddPlaceActivity4 activity;
    private final Context context;

    AddPlaceActivity4SubmitListener(AddPlaceActivity4 activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        EditText edtName = (EditText)this.activity.findViewById(R.id.edtAddLocName);
        // Only an exactly empty name is rejected; a name made only of spaces passes the check.
        if (edtName.getText().toString().equals("")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this.context);
            dialog.setMessage("You must provide a name for this place.");
            dialog.setNeutralButton("Ok", new NameRequiredDialogListener(this));
            dialog.show();
        } else {
            // Optional fields are sent as typed, so a blank field arrives as an empty string extra
            // rather than a missing one.
            EditText edtDesc = (EditText)this.activity.findViewById(R.id.edtAddLocDesc);
            EditText edtPhone = (EditText)this.activity.findViewById(R.id.edtAddLocPhone);
            EditText edtWebsite = (EditText)this.activity.findViewById(R.id.edtAddLocWebsite);
            EditText edtEmail = (EditText)this.activity.findViewById(R.id.edtAddLocEmail);
            EditText edtHours = (EditText)this.activity.findViewById(R.id.edtAddLocHours);
            Intent intent = new Intent(this.context, AddPlaceActivity5.class);
            intent.putExtra("com.dranolor.locatorBase.addTopic", activity.addTopic);
            intent.putExtra("com.dranolor.locatorBase.addAddress", activity.addAddress);
            intent.putExtra("com.dranolor.locatorBase.addCity", activity.addCity);
            intent.putExtra("com.dranolor.locatorBase.addState", activity.addState);
            intent.putExtra("com.dranolor.locatorBase.addZip", activity.addZip);
            intent.putExtra("com.dranolor.locatorBase.addCountry", activity.addCountry);
            // The location values are the ones received from the map step and are passed on
            // unchanged.
            intent.putExtra("com.dranolor.locatorBase.addLatitude", activity.latitude);
            intent.putExtra("com.dranolor.locatorBase.addLongitude", activity.longitude);
            intent.putExtra("com.dranolor.locatorBase.addZoom", activity.zoom);
            intent.putExtra("com.dranolor.locatorBase.addName", edtName.getText().toString());
            intent.putExtra("com.dranolor.locatorBase.addDesc", edtDesc.getText().toString());
            intent.putExtra("com.dranolor.locatorBase.addPhone", edtPhone.getText().toString());
            intent.putExtra("com.dranolor.locatorBase.addWebsite", edtWebsite.getText().toString());
            intent.putExtra("com.dranolor.locatorBase.addEmail", edtEmail.getText().toString());
            intent.putExtra("com.dranolor.locatorBase.addHours", edtHours.getText().toString());
            this.context.startActivity(intent);
            // This is called right after startActivity so that the slide animation applies to this
            // launch.
            activity.overridePendingTransition(R.anim.right_slide_in, R.anim.fade_out);
        }
    }
}
