/*
 * Builds a plain-text send intent whose body is the consiglio string followed by a fixed web
 * address ending in the riddle ID, and shows it in a chooser titled with the share string.
 */
package com.pelretec.indovinellisiciliani;

import android.content.Context;
import android.content.Intent;

public class varie {
	public static void shareIndovinello(Context ctxt, String ID)
	{
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");

		sharingIntent.putExtra(Intent.EXTRA_TEXT,
				ctxt.getString(R.string.consiglio) + " http://www.riddlesite.example/indovinelli/dettaglio.asp?ID="+ID);


		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, ctxt.getString(R.string.app_name));

		ctxt.startActivity(Intent.createChooser(sharingIntent,
				ctxt.getString(R.string.share)));
	}

}
