/*
 * Drives the app's activities under Robolectric, with a RiddleServer started fresh for each test
 * on a free port and handed to XMLUtil through the "indovinelli.server" system property. Tests
 * share state with the activities through the "Indovinelli" preferences: helpers store ID and
 * TESTO before building a riddle screen, then read the stored ID back after navigation. Requests
 * finish off the main thread, so attendi sleeps and idles the main looper until a condition holds.
 * Ad and analytics calls are checked by the log lines their SDK classes write, read through
 * ShadowLog.
 */
package com.pelretec.indovinellisiciliani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import riddleserver.RiddleServer;

/** The app's jobs, as the manifest joins its activities, against the riddle server replacement. */
@RunWith(RobolectricTestRunner.class)
public class IndovinelliTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Same file name and mode the activities open, so values written here are the ones they read.
	 */
	private final SharedPreferences preferenze = context.getSharedPreferences("Indovinelli", Context.MODE_PRIVATE);
	private HttpServer server;

	@Before
	public void avviaServer() throws Exception {
		// Port 0 lets the system choose a free port, which the next line reads back from the bound
		// address.
		server = RiddleServer.start("127.0.0.1", 0, RiddleServer.DATA);
		// Set before any activity is built; the server's single "/" context answers this path.
		System.setProperty("indovinelli.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@After
	public void fermaServer() {
		// Delay 0 closes the server at once, so the next test's server starts with no leftover
		// requests.
		server.stop(0);
	}

	private Indovinello indovinello(String ID, String testo) {
		// commit writes synchronously, so ID and TESTO are stored before the activity is built.
		preferenze.edit().putString("ID", ID).putString("TESTO", testo).commit();
		return Robolectric.buildActivity(Indovinello.class).setup().get();
	}

	/** Idles the main looper until the background request's result has been handled. */
	private static void attendi(BooleanSupplier fatto) throws InterruptedException {
		// At most 400 rounds of 25 ms, about 10 seconds; if the condition never holds the loop
		// just ends and the caller's assertion fails.
		for (int i = 0; i < 400 && !fatto.getAsBoolean(); i++) {
			Thread.sleep(25);
			// Runs the tasks posted to the main thread, where the request's result is handled.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Clicks a navigation button, waits until the spinner hides again, returns the stored ID. */
	private String naviga(Activity activity, int bottone) throws InterruptedException {
		activity.findViewById(bottone).performClick();
		// A hidden spinner marks the request as handled, whether it succeeded or not.
		attendi(() -> activity.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		return preferenze.getString("ID", null);
	}

	private static String testo(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static List<String> log(String tag) {
		// Keeps only the messages, in logging order, so tests compare them as plain strings.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void avvioApreSplashConIDueBottoniELoSpinnerNascosto() {
		Intent avvio = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Splash splash = Robolectric.buildActivity(Splash.class, avvio).setup().get();
		assertEquals(Splash.class.getName(), avvio.getComponent().getClassName());
		assertEquals("Inizia", testo(splash, R.id.button1));
		assertEquals("Esci", testo(splash, R.id.button4));
		assertEquals(View.GONE, splash.findViewById(R.id.progressBar1).getVisibility());
		// Exactly one AdBuddiz call on launch: Splash caches ads and nothing else.
		assertEquals(List.of("cacheAds Splash"), log("AdBuddiz"));
	}

	@Test
	public void esciChiedeConfermaNoChiudeSiMetteInSecondoPiano() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		splash.findViewById(R.id.button4).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.conferma_uscita), shadowOf(dialog).getMessage().toString());
		// No only closes the dialog; the back press below raises the same confirmation, and Yes
		// moves the task back instead of finishing it.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing() || splash.isFinishing() || shadowOf(splash).isTaskMovedToBack());

		splash.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(splash).isTaskMovedToBack());
	}

	@Test
	public void iniziaMemorizzaIlPrimoIndovinelloEApreLaSchermataCheLoMostra() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		splash.findViewById(R.id.button1).performClick();
		// Waits for the next screen's start, since the values are stored before it is launched.
		attendi(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals("1", preferenze.getString("ID", null));
		assertEquals("scuru.jpg", preferenze.getString("FOTO", null));

		Intent avviata = shadowOf(splash).getNextStartedActivity();
		Activity indovinello = Robolectric.buildActivity(Indovinello.class, avviata).setup().get();
		assertEquals(Indovinello.class.getName(), avviata.getComponent().getClassName());
		assertEquals("Cchiù granni è, e menu si vidi.", testo(indovinello, R.id.textView1));
		assertEquals("Più è grande, e meno si vede.", testo(indovinello, R.id.textView2));
	}

	@Test
	public void avantiEIndietroSeguonoLOrdineDelServerGirandoAgliEstremi() throws Exception {
		Indovinello indovinello = indovinello("4", "");
		// If the data holds IDs 1 to 4 in that order, n is 4: from index 3, avanti gives
		// (3+1)%4=0, ID 1; indietro then gives (0+4-1)%4=3, ID 4, and again 2, ID 3.
		assertEquals("1", naviga(indovinello, R.id.button2));
		assertEquals("4", naviga(indovinello, R.id.button4));
		assertEquals("3", naviga(indovinello, R.id.button4));
		assertEquals("Camina senza pedi e chianci senza occhi.", testo(indovinello, R.id.textView1));
		assertEquals("Cammina senza piedi e piange senza occhi.", testo(indovinello, R.id.textView2));
	}

	@Test
	public void senzaRispostaValidaCompareErroreDiConnessione() throws Exception {
		String errore = context.getString(R.string.errore_connessione);
		// An ID the server does not hold: a reply without OUTPUT, and the old riddle stays.
		Indovinello indovinello = indovinello("99", "vecchio");
		// The ID stays 99 because the error reply has no riddle to store.
		assertEquals("99", naviga(indovinello, R.id.button2));
		assertEquals(errore, ShadowToast.getTextOfLatestToast());
		assertEquals("vecchio", testo(indovinello, R.id.textView1));

		// No server, no reply.
		server.stop(0);
		// With the server stopped the connection fails, so getXMLIndovinello returns null and the
		// same error toast follows.
		indovinello.findViewById(R.id.button2).performClick();
		// Counting toasts tells this error apart from the first one, whose text is the same.
		attendi(() -> ShadowToast.shownToastCount() == 2);
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		splash.findViewById(R.id.button1).performClick();
		attendi(() -> ShadowToast.shownToastCount() == 3);
		assertEquals(errore, ShadowToast.getTextOfLatestToast());
		// A failed start leaves Splash in place: no activity is launched.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void soluzioneMostraLaSoluzioneDellIndovinelloCaricato() throws Exception {
		Indovinello indovinello = indovinello("1", "");
		// Loading the riddle stores its solution, which the Soluzione screen then reads.
		naviga(indovinello, R.id.button2);
		indovinello.findViewById(R.id.button3).performClick();
		// getNextStartedActivity removes the intent it returns, so each started activity is seen
		// once.
		Intent avviata = shadowOf(indovinello).getNextStartedActivity();
		Activity soluzione = Robolectric.buildActivity(Soluzione.class, avviata).setup().get();
		assertEquals("L'ovu (l'uovo)", testo(soluzione, R.id.textView3));
	}

	@Test
	public void condividiApreUnaSceltaConConsiglioELinkAllIndovinelloCorrente() {
		Indovinello indovinello = indovinello("3", "");
		// PopupMenu only supplies a real Menu so the options menu can be built and chosen
		// directly.
		Menu menu = new PopupMenu(indovinello, indovinello.findViewById(R.id.textView1)).getMenu();
		indovinello.onCreateOptionsMenu(menu);
		indovinello.onOptionsItemSelected(menu.findItem(R.id.share));

		Intent scelta = shadowOf(indovinello).getNextStartedActivity();
		Intent condiviso = scelta.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, scelta.getAction());
		// The link uses the public site address, not the test server's, and ends with the current
		// ID.
		assertEquals(context.getString(R.string.consiglio) + " http://www.riddlesite.example/indovinelli/dettaglio.asp?ID=3",
				condiviso.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(context.getString(R.string.app_name), condiviso.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void ogniSedicesimoClicMostraUnAnnuncioEIlConteggioResta() {
		Indovinello prima = indovinello("1", ""), seconda = indovinello("1", "");
		// Ten clicks on the first screen and five on the second share one counter kept in
		// preferences.
		for (int i = 0; i < 15; i++) {
			(i < 10 ? prima : seconda).findViewById(R.id.button3).performClick();
		}
		assertFalse(log("AdBuddiz").contains("showAd"));
		// The sixteenth click, on the second screen, shows the ad.
		seconda.findViewById(R.id.button3).performClick();
		assertTrue(log("AdBuddiz").contains("showAd"));
		// The default -1 tells a missing key apart from a counter that was reset to 0.
		assertEquals(0, preferenze.getInt("counterBanner", -1));
	}

	@Test
	public void laSchermataDellIndovinelloSegnalaAvvioEArresto() {
		ActivityController<Indovinello> controller = Robolectric.buildActivity(Indovinello.class).setup();
		// Pausing before stopping keeps the lifecycle order the controller expects.
		controller.pause().stop();
		assertEquals(List.of("activityStart Indovinello", "activityStop Indovinello"), log("EasyTracker"));
	}

	@Test
	public void indietroDiSistemaApreSplash() {
		Indovinello indovinello = indovinello("1", "");
		indovinello.onBackPressed();
		// System back opens Splash instead of just closing the riddle screen.
		assertEquals(Splash.class.getName(), shadowOf(indovinello).getNextStartedActivity().getComponent().getClassName());
	}
}
