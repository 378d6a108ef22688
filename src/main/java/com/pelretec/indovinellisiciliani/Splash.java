/*
 * Entry screen: the start button fetches the riddle for the ID kept in the "Indovinelli"
 * preferences, stores its fields there and then opens Indovinello, which displays them. The exit
 * button and the back key both raise a confirmation dialog.
 */
package com.pelretec.indovinellisiciliani;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Splash extends Activity implements View.OnClickListener {

	ProgressBar pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		pb = (ProgressBar) findViewById(R.id.progressBar1);
		pb.setVisibility(View.GONE);

		Button button_inizia = (Button) findViewById(R.id.button1);
		button_inizia.setOnClickListener(this);

		Button button_esci = (Button) findViewById(R.id.button4);
		button_esci.setOnClickListener(this);

		// Caches ads ahead of the showAd calls made in Indovinello.
		AdBuddiz.getInstance().cacheAds(this); 
		
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so this screen adds no menu items.
		return true;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.button4:

			onBackPressed();

			break;
		case R.id.button1:
			pb.setVisibility(View.VISIBLE);

			ChiamataHttp task = new ChiamataHttp();

			SharedPreferences settings = getSharedPreferences("Indovinelli", MODE_PRIVATE);
			// On first use no ID is stored, so the empty string is sent.
			String ID = settings.getString("ID", "");

			task.execute(ID);

			break;
		}

	}



	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.conferma_uscita)
				.setCancelable(false)
				.setPositiveButton(R.string.si,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// Sends the whole task to the background rather than finishing the
								// activity.
								moveTaskToBack(true);
							}
						})
				.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Same lookup as in Indovinello: the text of the first child of the first chiave element, so
	 * the tag must exist with a child node.
	 */
	private String getTextNode(Element elem, String chiave) {
		Node node = elem.getElementsByTagName(chiave).item(0);
		node = node.getFirstChild();
		return node.getNodeValue();
	}

	public class ChiamataHttp extends AsyncTask<String, Void, Document> {
		String ID;

		protected Document doInBackground(String... parametri) {

			ID = parametri[0];

			// Always sends the direction "uguale", whereas Indovinello sends "avanti" or
			// "indietro".
			String strXML = XMLUtil.getXMLIndovinello(ID, "uguale");
			Document d = XMLUtil.XMLfromString(strXML);

			return d;

		}

		protected void onPostExecute(Document doc) {

			// A null document stops here with an error toast and a hidden spinner, and Indovinello
			// is not opened.
			if (doc == null) {
				Toast.makeText(Splash.this, R.string.errore_connessione,
						Toast.LENGTH_LONG).show();
				pb.setVisibility(View.GONE);
				return;
			}
			NodeList output = doc.getElementsByTagName("OUTPUT");
			NodeList indovinello = doc.getElementsByTagName("INDOVINELLO");

			// A missing OUTPUT element only shows the error; the previously stored riddle stays
			// and Indovinello still opens below.
			if (output.getLength() == 0) {
				Toast.makeText(Splash.this, R.string.errore_connessione,
						Toast.LENGTH_LONG).show();
			} else {
				SharedPreferences settings = getSharedPreferences(
						"Indovinelli", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();

				Element el = (Element) indovinello.item(0);

				String ID = getTextNode(el, "ID");
				String testo = getTextNode(el, "TESTO");
				String traduzione = getTextNode(el, "TRADUZIONE");
				String foto = getTextNode(el, "FOTO");
				String soluzione = getTextNode(el, "SOLUZIONE");

				editor.putString("ID", ID);
				editor.putString("TESTO", testo);
				editor.putString("TRADUZIONE", traduzione);
				editor.putString("FOTO", foto);
				editor.putString("SOLUZIONE", soluzione);
				// Committed before starting Indovinello, whose onCreate reads these keys.
				editor.commit();

			}

			Intent main = new Intent(Splash.this,    
					com.pelretec.indovinellisiciliani.Indovinello.class);

			startActivity(main);

		}

	}
}
