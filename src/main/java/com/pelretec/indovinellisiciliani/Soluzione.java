/*
 * Shows the stored solution: puts the "SOLUZIONE" string from the private "Indovinelli"
 * preferences into textView3, or an empty text when none has been stored yet.
 */
package com.pelretec.indovinellisiciliani;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

public class Soluzione extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_soluzione);

		SharedPreferences settings = getSharedPreferences("Indovinelli", MODE_PRIVATE);
		TextView tvSoluzione = (TextView) findViewById(R.id.textView3);
		tvSoluzione.setText(settings.getString("SOLUZIONE", ""));
	}
}
