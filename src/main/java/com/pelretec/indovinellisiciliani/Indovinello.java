/*
 * Shows the riddle stored in the "Indovinelli" preferences and lets the user step forward or back.
 * updateIndovinello copies ID, TESTO and TRADUZIONE from those preferences into the views. The
 * forward and back buttons start ChiamataHttp, which fetches the neighbouring riddle off the UI
 * thread, writes its fields to the same preferences and then calls updateIndovinello again. The
 * preferences are the state shared with Splash, which fills them before opening this screen. Every
 * button click also moves a stored counter that decides when an interstitial ad appears.
 */
package com.pelretec.indovinellisiciliani;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Indovinello extends Activity implements View.OnClickListener {
	ProgressBar pb;
	/**
	 * ID of the riddle on screen, reloaded by updateIndovinello and sent with each navigation
	 * request.
	 */
	String ID;
	/**
	 * With 15, clicks one to fifteen raise the stored count to 15, and the sixteenth click shows
	 * the ad and resets it to 0.
	 */
	int N_MAX_BANNER=15;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indovinello);
		
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		pb.setVisibility(View.GONE);
		
		// Must run before any click, since it loads the ID that the navigation buttons send.
		updateIndovinello();
		
		Button button_avanti = (Button) findViewById(R.id.button2);
		button_avanti.setOnClickListener(this);
		
		Button button_soluzione = (Button) findViewById(R.id.button3);
		button_soluzione.setOnClickListener(this);
		
		Button button_indietro = (Button) findViewById(R.id.button4);
		button_indietro.setOnClickListener(this);
		
        
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    AdBuddiz.getInstance().onStart(this);
	    
	    EasyTracker.getInstance(this).activityStart(this);
	  }

	@Override
	  public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	  }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		
		// The counter is kept in preferences, so the ad spacing survives this activity being
		// recreated; the solution button advances it too.
		SharedPreferences settings = getSharedPreferences("Indovinelli", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		// Show an interstitial ad every N_MAX_BANNER clicks
		int counterBanner=settings.getInt("counterBanner", 0);
		if (counterBanner>=N_MAX_BANNER)
		{
			counterBanner=0;
			AdBuddiz.getInstance().showAd();
		}
		else
		{
			counterBanner++;
		}
		editor.putInt("counterBanner", counterBanner);
		editor.commit();
		
		switch(v.getId())
		{
		case R.id.button4:
		    pb.setVisibility(View.VISIBLE);

			ChiamataHttp task2 = new ChiamataHttp();
			task2.execute(ID,"indietro");
		
			break;
		case R.id.button3:
			
			Intent main = new Intent(this, com.pelretec.indovinellisiciliani.Soluzione.class);
		    startActivity(main);
		
			break;
		case R.id.button2:
			pb.setVisibility(View.VISIBLE);

			ChiamataHttp task = new ChiamataHttp();
			task.execute(ID,"avanti");
		
			break;
		}
	}
	/**
	 * Returns the text of the first child of the first element named chiave under elem; the tag
	 * must exist and have a child node, or the chained calls reach null.
	 */
	private String getTextNode(Element elem, String chiave) {
	    Node node = elem.getElementsByTagName(chiave).item(0);
	    node = node.getFirstChild();
	    return node.getNodeValue();
	}
	
	/**
	 * Reads the last committed values rather than the network reply; with empty preferences both
	 * views are blank and ID becomes the empty string.
	 */
	private void updateIndovinello()
	{
		SharedPreferences settings = getSharedPreferences("Indovinelli", MODE_PRIVATE);
		ID=settings.getString("ID", "");
		
		String testo=settings.getString("TESTO", "");
		String traduzione=settings.getString("TRADUZIONE", "");
		TextView tvTesto = (TextView) findViewById(R.id.textView1);
		
		tvTesto.setText(testo);
		TextView tvTrad = (TextView) findViewById(R.id.textView2);
		
		tvTrad.setText(traduzione);
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	        case R.id.share:
	        	varie.shareIndovinello(this,this.ID);
	            return true;
	       
	    }
	    
	    return true;
	}
	/**
	 * Starts Splash as a new activity instead of finishing this one.
	 */
	public void onBackPressed() {
		Intent main = new Intent(this, com.pelretec.indovinellisiciliani.Splash.class);
	    startActivity(main);
	}
	public class ChiamataHttp extends AsyncTask<String, Void, Document> {
		String ID;
		String direzione;
		/**
		 * Runs on a background thread; parametri[0] is the riddle ID and parametri[1] the
		 * direction word.
		 */
		protected Document doInBackground(String... parametri) {
			
			ID = parametri[0];
			direzione = parametri[1];
			
			String strXML=XMLUtil.getXMLIndovinello(ID, direzione);
			Document d = XMLUtil.XMLfromString(strXML);
			
			return d;

		}
		/**
		 * Runs on the UI thread; a null document shows the connection error and leaves the stored
		 * riddle untouched.
		 */
		protected void onPostExecute(Document doc) {
			
	    	if (doc==null)
	    	{
	    		Toast.makeText(Indovinello.this, R.string.errore_connessione, Toast.LENGTH_LONG).show();
	    		pb.setVisibility(View.GONE);
	    		return;
	    	}
			NodeList output = doc.getElementsByTagName("OUTPUT");
			NodeList indovinello = doc.getElementsByTagName("INDOVINELLO");

			// A reply without an OUTPUT element counts as a failure; otherwise the first
			// INDOVINELLO element supplies all five fields.
			if (output.getLength()==0)
			{
				Toast.makeText(Indovinello.this, R.string.errore_connessione, Toast.LENGTH_LONG).show();
			}
			else
			{
				SharedPreferences settings = getSharedPreferences("Indovinelli", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				
				Element el = (Element)indovinello.item(0);
				
				String ID=getTextNode(el,"ID");
				String testo = getTextNode(el,"TESTO"); 
				String traduzione = getTextNode(el,"TRADUZIONE");
				String foto = getTextNode(el,"FOTO");
				String soluzione = getTextNode(el,"SOLUZIONE");
				
				editor.putString("ID", ID);
				editor.putString("TESTO", testo);
				editor.putString("TRADUZIONE", traduzione);
				editor.putString("FOTO", foto);
				editor.putString("SOLUZIONE", soluzione);
				
				// commit is synchronous, so updateIndovinello below reads the new values.
				editor.commit();
				
				
			}
			// Reached on a missing OUTPUT as well, so the spinner hides and the old riddle is
			// shown again; on a null document the spinner is hidden before returning.
			pb.setVisibility(View.GONE);
			updateIndovinello();
			
		}
		
		
		
		

	}
}
