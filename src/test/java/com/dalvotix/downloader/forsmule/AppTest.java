/*
 * Drives the app through Robolectric. Each test builds HomeActivity, or another activity, with an
 * optional intent and answers its API calls with queued MockResponses. It then checks the
 * resulting views, toasts, dialogs and started intents. Work that posts back from other threads is
 * awaited with waitFor, which alternates short sleeps with draining the main looper. Saved media
 * are empty files placed in the media folder with chosen modification times. download builds on
 * fetch, which starts from a typed link.
 */
package com.dalvotix.downloader.forsmule;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalvotix.downloader.forsmule.activity.HomeActivity;
import com.dalvotix.downloader.forsmule.activity.MusicPlayerActivity;
import com.dalvotix.downloader.forsmule.activity.SearchActivity;
import com.dalvotix.downloader.forsmule.activity.SettingsActivity;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Each task of the app from its start; the API server is played by a MockWebServer on localhost:8080. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Started on a fixed port in setUp because the client's base URL names that port; JUnit gives
	 * each test a new instance and so a new server.
	 */
	MockWebServer server = new MockWebServer();
	HomeActivity home;

	@Before
	public void setUp() throws Exception {
		server.start(8080);
		// Lets Picasso obtain its context under Robolectric.
		Robolectric.setupContentProvider(PicassoProvider.class);
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	/**
	 * Creates an empty file in the media folder and sets its modification time, which drives list
	 * order; a file at 2,000,000 ms lists before one at 1,000,000 ms.
	 */
	static File saved(String name, long modified) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "Smuler/Smuler Media/" + name);
		file.getParentFile().mkdirs();
		file.createNewFile();
		file.setLastModified(modified);
		return file;
	}

	HomeActivity start(Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// before a test reads them; the helpers use the result kept in home.
		return home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		// Checks up to 100 rounds of 50 ms, about 5 seconds, before the final assertion fails.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			// Idling runs the UI work that other threads posted during the sleep.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	String fetch(int code, String body) throws Exception {
		// Queued before the click, so the next request gets this response.
		server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
		start(null).urlText.setText("https://www.smule.com/p/1");
		home.fetchButton.performClick();
		// Blocks until the request arrives; its path carries the encoded url query.
		String path = server.takeRequest(5, TimeUnit.SECONDS).getPath();
		// The hidden loading bar is the test's sign that the response was handled.
		waitFor(() -> home.loadingBar.getVisibility() == View.GONE);
		return path;
	}

	static String media(String mediaUrl, String type) {
		// Uses a fixed name and description; the name My.Song appears later as the saved file
		// MySong.mp3.
		return "{\"name\":\"My.Song\",\"mediaUrl\":\"" + mediaUrl + "\",\"type\":\"" + type + "\",\"description\":\"A duet\"}";
	}

	static void answer(int button) {
		// Clicks a button of the newest AlertDialog, then idles so the listener's work runs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(int id) {
		// Reads a TextView from the newest dialog of any kind, such as the details dialog.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	@Test
	public void startListsSavedMediaNewestFirst() throws Exception {
		// The first start has no files, so the empty-state text shows; the second start sees both
		// new files.
		assertEquals(View.VISIBLE, start(null).noDownloadsText.getVisibility());
		saved("old.mp3", 1000000);
		saved("new.mp4", 2000000);
		start(null);
		assertEquals(View.GONE, home.noDownloadsText.getVisibility());
		assertEquals(2, home.recyclerView.getChildCount());
		// Newest first: the mp4 maps to VIDEO and the mp3 to AUDIO.
		assertEquals("new.mp4 VIDEO", home.mediaList.get(0).getName() + " " + home.mediaList.get(0).getType());
		assertEquals("AUDIO", home.mediaList.get(1).getType());
		assertTrue(((AdView) home.findViewById(R.id.adView)).request.testDevices.contains("YOUR_TEST_DEVICE_ID"));
	}

	@Test
	public void sharedTextFetchesItsLastLink() throws Exception {
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, "Listen http://a.b/1 and https://www.smule.com/p/2");
		start(share);
		assertEquals("/media?url=https%3A%2F%2Fwww.smule.com%2Fp%2F2", server.takeRequest(5, TimeUnit.SECONDS).getPath());
		// Text with no link brings up the tutorial dialog instead of a fetch.
		start(share.putExtra(Intent.EXTRA_TEXT, "no link here"));
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tutorialButton));
	}

	@Test
	public void pasteFillsFieldOrComplains() {
		ClipboardManager clipboard = (ClipboardManager) start(null).getSystemService(HomeActivity.CLIPBOARD_SERVICE);
		// Surrounding spaces are trimmed before the link goes into the field.
		clipboard.setPrimaryClip(ClipData.newPlainText("", " https://a.b/p/1 "));
		home.onPasteLinkButton(null);
		assertEquals("https://a.b/p/1", home.urlText.getText().toString());
		// An empty clip gives a toast; text without a link shows the tutorial dialog.
		clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
		home.onPasteLinkButton(null);
		assertEquals(home.getString(R.string.clipboard_empty), ShadowToast.getTextOfLatestToast());
		clipboard.setPrimaryClip(ClipData.newPlainText("", "hello"));
		home.onPasteLinkButton(null);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tutorialButton));
	}

	@Test
	public void fetchShowsTheDetails() throws Exception {
		// The type arrives lowercase and is shown in uppercase.
		assertEquals("/media?url=https%3A%2F%2Fwww.smule.com%2Fp%2F1", fetch(200, media("http://a.b/v", "video")));
		assertEquals("VIDEO My.Song A duet", text(R.id.media_type) + " " + text(R.id.mediaTitle) + " " + text(R.id.mediaDescription));
	}

	@Test
	public void notFoundOffersRetryOfTheSameLink() throws Exception {
		// An empty mediaUrl counts as nothing found; Yes must send the same link again.
		fetch(200, media("", "audio"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.notfound_anything), shadowOf(dialog).getMessage().toString());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath().endsWith("www.smule.com%2Fp%2F1"));
	}

	@Test
	public void errorsShowTheirText() throws Exception {
		// Covers three error paths. An error body is shown as is; an empty body gives Unknown
		// error plus a dialog with okButton. A stopped server gives the connection failure
		// message, which names the host.
		fetch(400, "Bad link");
		assertEquals("Bad link", ShadowToast.getTextOfLatestToast());
		fetch(404, "");
		assertEquals("Unknown error", ShadowToast.getTextOfLatestToast());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.okButton));
		server.shutdown();
		home.fetchButton.performClick();
		waitFor(() -> home.loadingBar.getVisibility() == View.GONE);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("localhost"));
	}

	void download(String mediaUrl, int status) throws Exception {
		fetch(200, media(mediaUrl, "audio"));
		ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
		// Status 0 means no download is expected to start, so there is no status to set.
		if (status != 0) {
			assertEquals(View.VISIBLE, home.downloadLayout.getVisibility());
			// Sets the enqueued request's status in Robolectric's DownloadManager, then waits for
			// the link panel to come back.
			shadowOf(shadowOf(home.dm).getRequest(home.downloadId)).setStatus(status);
			waitFor(() -> home.urlLayout.getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void downloadSavesIntoTheMediaFolder() throws Exception {
		// Creates the file a finished download would leave in Downloads, so there is something to
		// move into the media folder.
		File downloaded = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MySong.mp3");
		downloaded.getParentFile().mkdirs();
		downloaded.createNewFile();
		download("http://a.b/a.mp3", DownloadManager.STATUS_SUCCESSFUL);
		// saved() is used here for its path: the moved file should head the list and be gone from
		// Downloads.
		assertEquals(saved("MySong.mp3", 0).getPath(), home.mediaList.get(0).getMediaUrl());
		assertFalse(downloaded.exists());
		assertEquals(home.getString(R.string.download_complete), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedDownloadResetsThePanel() throws Exception {
		download("http://a.b/a.mp3", DownloadManager.STATUS_FAILED);
		assertEquals(home.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(home.mediaList.isEmpty());
	}

	@Test
	public void nonHttpLinkFailsAndOffersAReport() throws Exception {
		download("ftp://a.b/a.mp3", 0);
		// An ftp link is refused with the retry text shown, and a dialog offers a report.
		assertEquals(home.getString(R.string.download_failed_retry), home.downloadText.getText().toString());
		answer(AlertDialog.BUTTON_POSITIVE);
		// Advances the looper 3 seconds so delayed work posted after the answer runs, including
		// the panel reset.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent email = shadowOf(home).getNextStartedActivity();
		assertEquals("mailto:report@example.org My.Song", email.getDataString() + " " + email.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(View.VISIBLE, home.urlLayout.getVisibility());
	}

	@Test
	public void tappingSavedAudioPlaysItAndControlsWork() throws Exception {
		File song = saved("song.mp3", 1000000);
		// Gives Robolectric's player a 200,000 ms duration for this file, so it prepares and the
		// duration label reads 00:03:20.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(song)),
				new ShadowMediaPlayer.MediaInfo(200000, 0));
		start(null).recyclerView.getChildAt(0).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(song.getPath(), intent.getStringExtra("song"));
		ActivityController<MusicPlayerActivity> controller = Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup();
		MusicPlayerActivity player = controller.get();
		ShadowMediaPlayer playerShadow = shadowOf(player.mediaPlayer);
		// Playing right after setup shows that playback started once preparation finished.
		assertTrue(player.mediaPlayer.isPlaying());
		player.pauseButton.performClick();
		assertFalse(player.mediaPlayer.isPlaying());
		player.playButton.performClick();
		assertTrue(player.mediaPlayer.isPlaying());
		// A user change to 65,000 ms seeks there; after 100 ms of looper time the label reads
		// 00:01:05.
		shadowOf(player.seekBar).getOnSeekBarChangeListener().onProgressChanged(player.seekBar, 65000, true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("00:01:05 00:03:20", player.positionText.getText() + " " + player.durationText.getText());
		// 3,725,000 ms is 3,725 s = 3,600 + 120 + 5, so 1 h 2 min 5 s.
		assertEquals("01:02:05", MusicPlayerActivity.formatTime(player, 3725000));
		controller.destroy();
		// After destroy, no progress update is queued and the player is released.
		assertFalse(player.progressHandler.hasCallbacks(player.progressUpdater));
		assertEquals(ShadowMediaPlayer.State.END, playerShadow.getState());
	}

	@Test
	public void tappingSavedVideoOpensItInAVideoApp() throws Exception {
		saved("clip.mp4", 1000000);
		start(null).recyclerView.getChildAt(0).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// Video must go out as a content URI with a video MIME type and read permission.
		assertEquals("video/* content", intent.getType() + " " + intent.getData().getScheme());
		assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void searchReturnsThePidWhichIsFetched() throws Exception {
		start(null).onSearchSongButtonTapped(null);
		Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, request).setup().get();
		WebView webView = (WebView) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://www.smule.com/", shadowOf(webView).getLastLoadedUrl());
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// A search URL keeps the screen open; a recording URL finishes it with 7001 and the pid
		// 123_456, the last path segment.
		client.doUpdateVisitedHistory(webView, "https://www.smule.com/search?q=duet", false);
		assertFalse(search.isFinishing());
		client.doUpdateVisitedHistory(webView, "https://www.smule.com/recording/a-song/123_456", false);
		assertEquals(7001, shadowOf(search).getResultCode());
		// Handing the result back makes home fetch the recording page built from that pid.
		shadowOf(home).receiveResult(request, 7001, shadowOf(search).getResultIntent());
		assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath().endsWith("www.smule.com%2Fp%2F123_456"));
	}

	@Test
	public void settingsShowFolderAndVersion() {
		start(null).onSettingsButtonTapped(null);
		Intent intent = shadowOf(home).getNextStartedActivity();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		String text = ((TextView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
		// The text should include both the folder path and the build's version name.
		assertTrue(text.contains("/Smuler/Smuler Media") && text.endsWith("Version 1.0"));
	}

	@Test
	public void backAsksToExitOrRate() {
		start(null).onBackPressed();
		// The negative answer opens the store page; the positive answer finishes the activity.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("market://details?id=com.dalvotix.downloader.forsmule", shadowOf(home).getNextStartedActivity().getDataString());
		home.onBackPressed();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(home.isFinishing());
	}

	@Test
	public void learnHowOpensTheVideo() {
		start(null).onLearnHowButtonIsTapped(null);
		assertEquals("https://www.youtube.com/watch?v=cK0vxcpEtSE", shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void interstitialIsLoadedAndReloadedWhenClosed() {
		start(null);
		// The ad counts its loads: one on start, and one more when its listener hears onAdClosed.
		assertEquals("YOUR_AD_UNIT_ID 1", home.interstitialAd.unitId + " " + home.interstitialAd.loads);
		home.interstitialAd.listener.onAdClosed();
		assertEquals(2, home.interstitialAd.loads);
	}
}
