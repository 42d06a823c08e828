/*
 * Main screen that takes a media link (typed, pasted, shared in from another app, or built from a
 * search result), asks the API for its details, and downloads the file with the system
 * DownloadManager. fetchMedia sends the link through ApiClient. On success, a details dialog binds
 * the returned Media to a SaveClickListener. The static startDownload queues the file, records
 * downloadId, dm, fileName and filePath on the activity, and starts a DownloadProgressTask thread.
 * On Android Q and later the file is written to the public Downloads folder, and moveFile can copy
 * it to filePath in the media folder. loadLocalMedia and refreshMediaList rebuild the RecyclerView
 * list from that folder.
 */
package com.dalvotix.downloader.forsmule.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.dalvotix.downloader.forsmule.R;
import com.dalvotix.downloader.forsmule.adapter.MediaAdapter;
import com.dalvotix.downloader.forsmule.base.Constant;
import com.dalvotix.downloader.forsmule.common.BaseActivity;
import com.dalvotix.downloader.forsmule.dialog.ConfirmDialog;
import com.dalvotix.downloader.forsmule.dialog.DialogListener;
import com.dalvotix.downloader.forsmule.listener.DownloadProgressTask;
import com.dalvotix.downloader.forsmule.listener.InterstitialAdListener;
import com.dalvotix.downloader.forsmule.listener.MediaClickListener;
import com.dalvotix.downloader.forsmule.listener.ReportDialogListener;
import com.dalvotix.downloader.forsmule.listener.ResetLayoutTask;
import com.dalvotix.downloader.forsmule.listener.RetryDialogListener;
import com.dalvotix.downloader.forsmule.listener.SaveClickListener;
import com.dalvotix.downloader.forsmule.model.Media;
import com.dalvotix.downloader.forsmule.network.ApiCallback;
import com.dalvotix.downloader.forsmule.network.ApiClient;
import com.dalvotix.downloader.forsmule.network.ApiResponseCallback;
import com.dalvotix.downloader.forsmule.utils.RoundedImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeActivity extends BaseActivity {

	public RecyclerView recyclerView;
	public ArrayList<Media> mediaList;
	public EditText urlText;
	public Button fetchButton;
	public ProgressBar circularProgressBar;
	public TextView percentText;
	public TextView downloadText;
	public TextView songName;
	public TextView noDownloadsText;
	public ProgressBar loadingBar;
	public MediaAdapter mediaAdapter;


	public LinearLayout downloadLayout;
	public LinearLayout urlLayout;

	/**
	 * Id returned by dm.enqueue in startDownload. It identifies the current download to code that
	 * holds this activity, such as the DownloadProgressTask it starts.
	 */
	public long downloadId;

	/**
	 * Both are set together by startDownload. filePath is the final location in the media folder,
	 * and fileName is the bare name that is also used under the public Downloads folder on Q and
	 * later. moveFile reads both.
	 */
	public String filePath;
	public String fileName;
	public DownloadManager dm;

	public RoundedImageView coverImage;

	public InterstitialAd interstitialAd;

	/**
	 * Builds a fresh request and loads the interstitial; callLoadAd exposes this to other classes
	 * so another ad can be requested later.
	 */
	public final void loadAd() {

		AdRequest.Builder builder = new AdRequest.Builder();
		builder.addTestDevice("YOUR_TEST_DEVICE_ID");
		AdRequest adRequest = builder.build();
		interstitialAd.loadAd(adRequest);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_home);


		setupWindow();
		Drawable drawable = getResources().getDrawable(
				R.drawable.circular);

		// The bar runs on a 0–100 scale with the secondary track full at 100, so progress values
		// set on it are percentages.
		this.circularProgressBar = findViewById(R.id.circularProgressbar);
		this.circularProgressBar.setProgress(0);
		this.circularProgressBar.setSecondaryProgress(100);
		this.circularProgressBar.setMax(100);
		this.circularProgressBar.setProgressDrawable(drawable);

		this.downloadText = findViewById(R.id.downloadText);
		this.songName = findViewById(R.id.songName);
		this.noDownloadsText = findViewById(R.id.noDownloads);
		this.fetchButton = findViewById(R.id.fetchButton);
		this.loadingBar = findViewById(R.id.loadingBar);
		this.coverImage = findViewById(R.id.image);
		this.percentText = findViewById(R.id.percent);
		this.recyclerView = findViewById(R.id.recycler_view);
		this.urlText = findViewById(R.id.urlText);
		this.downloadLayout = findViewById(R.id.downloadLayout);
		this.urlLayout = findViewById(R.id.urlLayout);
		AdView adView = findViewById(R.id.adView);


		AdRequest.Builder builder = new AdRequest.Builder();
		builder.addTestDevice("YOUR_TEST_DEVICE_ID");
		AdRequest adRequest = builder.build();
		adView.loadAd(adRequest);


		this.interstitialAd = new InterstitialAd(this);
		this.interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
		loadAd();
		interstitialAd.setAdListener(new InterstitialAdListener(this));

		// loadLocalMedia also assigns mediaList itself, so the field and the adapter share one
		// list. When the folder is empty or missing, the no-downloads text is shown instead.
		this.mediaList = loadLocalMedia();
		this.mediaAdapter = new MediaAdapter(this.mediaList, new MediaClickListener(this));
		this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
		this.recyclerView.setItemAnimator(new DefaultItemAnimator());
		this.recyclerView.setAdapter(this.mediaAdapter);
		this.recyclerView.setNestedScrollingEnabled(false);
		this.noDownloadsText.setVisibility(mediaList.size() > 0 ? View.GONE : View.VISIBLE);

		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		// Handles an incoming share of plain text. isValidUrl accepts any text containing "http",
		// so the shared text may carry other words around the link. extractUrl narrows it to the
		// link itself before fetching.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if ("text/plain".equals(type)) {
				String url = intent.getStringExtra(Intent.EXTRA_TEXT);
				if (url != null) {
					if (isValidUrl(url)) {
						fetchMedia(extractUrl(url));
					} else {
						showInvalidUrlDialog();
						urlText.requestFocus();
						urlText.setText("");
					}
				}
			}
		}

		finishSetup(false);
	}

	/**
	 * Only the first item of a text/plain clip is read; any other clip type leaves pasteData empty
	 * and shows the clipboard-empty message. With no primary clip at all, nothing happens. A valid
	 * link is placed in urlText with the cursor at its end, but it is not fetched until
	 * onSearchButtonTapped.
	 */
	public void onPasteLinkButton(View paramView) {

		ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		if (manager.hasPrimaryClip()) {
			ClipDescription description = manager.getPrimaryClipDescription();
			ClipData data = manager.getPrimaryClip();
			String pasteData = "";
			if ((data != null) && (description != null)
					&& (description.hasMimeType("text/plain"))) {
				pasteData = String.valueOf(data.getItemAt(0).getText());
			}

			pasteData = pasteData.trim();

			if (TextUtils.isEmpty(pasteData)) {
				showMessage(getResources().getString(R.string.clipboard_empty));
			} else if (isValidUrl(pasteData)) {
				this.urlText.setText("");
				this.urlText.setText(pasteData);
				this.urlText.setSelection(this.urlText.getText().length());
			} else {
				showInvalidUrlDialog();
				urlText.requestFocus();
				urlText.setText("");
			}
		}
	}

	/**
	 * Request code 7000 is matched in onActivityResult, which fetches the chosen result.
	 */
	public void onSearchSongButtonTapped(View view) {
		Intent intent = new Intent(this, SearchActivity.class);
		startActivityForResult(intent, 7000);
	}

	/**
	 * Unlike the share path, the typed text is sent as-is without extractUrl. Invalid input clears
	 * the field and shows the help dialog.
	 */
	public void onSearchButtonTapped(View view) {
		String url = urlText.getText().toString().trim();

		if(!isValidUrl(url)) {
			showInvalidUrlDialog();
			urlText.requestFocus();
			urlText.setText("");
		}
		else {
			fetchMedia(url);
		}
	}

	public void onSettingsButtonTapped(View paramView) {
		startActivity(new Intent(this, SettingsActivity.class));
	}

	// Static helpers that forward to instance methods.
	public static void callSetupWindow(HomeActivity activity) {
		activity.setupWindow();
	}

	public static void relayMessage(HomeActivity activity, String message) {
		activity.showMessage(message);
	}

	public static void forwardMessage(HomeActivity activity, String message) {
		activity.showMessage(message);
	}

	public static void showFetchError(HomeActivity activity, String message) {
		activity.showMessage(message);
	}

	public static void callLoadAd(HomeActivity activity) {
		activity.loadAd();
	}

	/**
	 * Accepts any text that contains the substring "http" anywhere; a null url throws from
	 * contains.
	 */
	public final boolean isValidUrl(String url) {
		return url.contains("http");
	}

	/**
	 * Lists the media folder on external storage and turns each file into a Media whose mediaUrl
	 * is the file's absolute path. A missing or unreadable folder, where listFiles returns null,
	 * yields an empty list. As a side effect, the method replaces the mediaList field.
	 */
	public final ArrayList<Media> loadLocalMedia() {

		String path = Environment.getExternalStorageDirectory().toString()+"/Smuler/Smuler Media";
		File directory = new File(path);

		if(directory.listFiles() == null) {
			return new ArrayList<Media>();
		}

		List<File> files = Arrays.asList(directory.listFiles());
		// Newest files first
		Collections.sort(files, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				File a = (File) o1;
				File b = (File) o2;
				long k = a.lastModified() - b.lastModified();
				if(k < 0) {
					return 1;
				} else if(k == 0) {
					return 0;
				} else {
					return -1;
				}
			}
		});

		mediaList = new ArrayList<>();
		if(files == null)
			return mediaList;

		for(File file : files) {
			Media media = new Media();
			media.setName(file.getName());
			media.setMediaUrl(file.getAbsolutePath());
			// The type comes from the file name alone. Any name containing ".mp4" is VIDEO, and
			// everything else, for example "song.mp3", is AUDIO.
			media.setType(media.getName().contains(".mp4") ? "VIDEO": "AUDIO");
			mediaList.add(media);
		}
		return mediaList;
	}


	public final String extractUrl(String input) {

		String url = "";
		String URL_REGEX = "(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)";

		Pattern patt = Pattern.compile(URL_REGEX, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
		Matcher matcher = patt.matcher(input);
		while (matcher.find()) {
			int matchStart = matcher.start(1);
			int matchEnd = matcher.end();
			url = input.substring(matchStart, matchEnd);
		}
		return url;
	}

	/**
	 * Shown for rejected links. The tutorial button opens the same video link as
	 * onLearnHowButtonIsTapped and leaves this dialog open underneath.
	 */
	public final void showInvalidUrlDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.invalid_url_dialog);
		dialog.setTitle("");

		dialog.show();

		Button okButton = dialog.findViewById(R.id.okButton);
		Button tutorialButton = dialog.findViewById(R.id.tutorialButton);

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		tutorialButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=cK0vxcpEtSE"));
				startActivity(intent);
			}
		});
	}

	/**
	 * Hides the fetch button and shows the spinner until the callback arrives; both onSuccess and
	 * onError restore them. The request is queued asynchronously with the link as its only
	 * parameter, and ApiResponseCallback passes either a Media object or an error string to the
	 * callback.
	 */
	public final void fetchMedia(String mediaUrl) {

		this.fetchButton.setVisibility(View.GONE);
		this.loadingBar.setVisibility(View.VISIBLE);


		HashMap<String, String> params = new HashMap<>();
		params.put("url", mediaUrl);

		ApiClient apiRequest = ApiClient.getInstance();
		ApiCallback callback = new ApiCallback() {

			@Override
			public void onSuccess(Object object) {
				Media media = (Media)object;
				HomeActivity.this.fetchButton.setVisibility(View.VISIBLE);
				HomeActivity.this.loadingBar.setVisibility(View.GONE);

				// An empty media URL means nothing was found. The retry dialog's listener keeps
				// the original mediaUrl so the same link can be fetched again.
				if(TextUtils.isEmpty(media.getMediaUrl())) {

					ConfirmDialog.show(HomeActivity.this,
							HomeActivity.this.getResources().getString(R.string.notfound_anything),
							HomeActivity.this.getResources().getString(R.string.retry),
							HomeActivity.this.getResources().getString(R.string.no),
							new RetryDialogListener(HomeActivity.this, mediaUrl));
				} else {
					try {
						final Dialog dialog = new Dialog(HomeActivity.this);
						dialog.setContentView(R.layout.custom_dialog);
						dialog.setTitle("");

						AdView adView = dialog.findViewById(R.id.adView);
						AdRequest.Builder builder = new AdRequest.Builder();
						builder.addTestDevice("YOUR_TEST_DEVICE_ID");
						AdRequest adRequest = builder.build();
						adView.loadAd(adRequest);

						TextView type = dialog.findViewById(R.id.media_type);
						// The API type is matched case-sensitively on "video"; any other value is
						// labelled AUDIO.
						if(media.getType().contains("video"))
							type.setText("VIDEO");
						else
							type.setText("AUDIO");
						((TextView) dialog.findViewById(R.id.mediaTitle)).setText(media.getName());
						TextView tv = dialog.findViewById(R.id.mediaDescription);

						Button saveButton = dialog.findViewById(R.id.save);
						ImageView cover = dialog.findViewById(R.id.mediaImage);
						Picasso.get().load(media.getImageUrl()).into(cover, null);

						tv.setMovementMethod(new ScrollingMovementMethod());
						tv.setText(media.getDescription());

						saveButton.setText("Download");


						dialog.show();

						// The window attributes are copied, widened to full width and re-applied
						// after show, so the details dialog spans the screen.
						WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
						Window window = dialog.getWindow();
						lp.copyFrom(window.getAttributes());
						lp.width = WindowManager.LayoutParams.MATCH_PARENT;
						lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
						window.setAttributes(lp);


						// The Download button hands this Media and the dialog to
						// SaveClickListener.
						saveButton.setOnClickListener(new SaveClickListener(HomeActivity.this, media, dialog));
					} catch (Exception ex) {
						ex.printStackTrace();
						showMessage("Please try again..");
					}
				}
			}

			@Override
			public void onError(String s) {
				HomeActivity.this.showMessage(s);
				HomeActivity.this.fetchButton.setVisibility(View.VISIBLE);
				HomeActivity.this.loadingBar.setVisibility(View.GONE);

				// An error containing "Unknown error" is treated like a bad link and also opens
				// the invalid-URL dialog.
				if(s.contains("Unknown error")) {
					showInvalidUrlDialog();
				}
			}
		};
		apiRequest.apiService.getMedia(params).enqueue(new ApiResponseCallback(apiRequest, callback));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == 7000 &&
				resultCode == 7001) {
			// Extras are read only for result 7001, where a "pid" is expected and appended to
			// Constant.recordingUrlPrefix to form the fetch URL.
			String pid = data.getStringExtra("pid");
			fetchMedia(Constant.recordingUrlPrefix + pid);
		}
	}

	/**
	 * Switches the screen from the URL form to the download panel, queues media.getMediaUrl() with
	 * DownloadManager, and starts a DownloadProgressTask thread for this activity. The download is
	 * hidden from the Downloads UI, and its notification appears only on completion.
	 */
	public static void startDownload(HomeActivity activity, Media media) {
		try {

			File smuler = new File(Environment.getExternalStorageDirectory().getPath(), "Smuler/Smuler Media");
			// Creates the media folder, including any parent folders, when it does not exist yet.
			if (!smuler.exists()) {
				smuler.mkdirs();
			}

			activity.downloadLayout.setVisibility(View.VISIBLE);
			activity.urlLayout.setVisibility(View.GONE);
			activity.songName.setText(media.getName());

			DownloadManager.Request request =  new DownloadManager.Request(Uri.parse(media.getMediaUrl().trim()));
			request.setTitle(media.getName());
			request.setDescription(activity.getResources().getString(R.string.downloading));


			activity.downloadText.setText(activity.getResources().getString(R.string.downloading));
			Picasso.get().load(media.getImageUrl()).into(activity.coverImage, null);

			// Blinks the downloading label: it fades in over 500 ms and reverses endlessly until
			// clearAnimation is called.
			Animation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(500);
			animation.setStartOffset(20);
			animation.setRepeatMode(Animation.REVERSE);
			animation.setRepeatCount(Animation.INFINITE);
			activity.downloadText.startAnimation(animation);

			request.setVisibleInDownloadsUi(false);
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);

			// Dots are stripped from the name before the extension is added. For example, name
			// "My.Song" with type "video/mp4" becomes "MySong.mp4"; any type without "video" gets
			// mp3.
			activity.fileName = String.format("%s.%s", media.getName().replace(".", ""),
					media.getType().contains("video") ? "mp4" : "mp3");
			activity.filePath = smuler.getAbsolutePath()+"/"+activity.fileName;

			// Before Q, the request writes straight to filePath. From Q on, it writes fileName
			// into the public Downloads folder, which is the file moveFile copies to filePath.
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.Q) {
				request.setDestinationUri(Uri.fromFile(new File(activity.filePath)));
			} else {
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, activity.fileName);
			}
			request.allowScanningByMediaScanner();
			activity.dm = (DownloadManager) activity.getSystemService(DOWNLOAD_SERVICE);
			activity.downloadId = activity.dm.enqueue(request);
			Thread thread = new Thread(new DownloadProgressTask(activity));

			thread.start();

		}catch(Exception ex) {
			// DownloadManager.Request rejects non-HTTP(S) URIs with this message. That case stops
			// the blinking, resets the layout after 3 seconds via ResetLayoutTask, and offers the
			// report dialog. Other messages are shown as they are, and an exception with no
			// message is dropped without notice.
			if(!TextUtils.isEmpty(ex.getLocalizedMessage())) {
				if(ex.getLocalizedMessage().contains("Can only download HTTP")) {
					activity.downloadText.setText(activity.getResources().getString(R.string.download_failed_retry));
					activity.downloadText.clearAnimation();
					new Handler().postDelayed(new ResetLayoutTask(activity), 3 * 1000);

					ConfirmDialog.show(activity,

							activity.getResources().getString(R.string.report_message),
							activity.getResources().getString(R.string.yes), activity.getResources().getString(R.string.no),
							new ReportDialogListener(activity));
				} else {
					activity.showMessage(ex.getLocalizedMessage());
				}
			}
		}
	}

	// Copies the file from the public Downloads folder into the media folder and deletes the original.
	public static void moveFile(HomeActivity activity) {
		// Copies in 1 KB chunks and deletes the Downloads copy only after both streams have
		// closed. An IOException, for example when the file is not in Downloads, is only logged
		// and leaves any original in place.
		try {
			File openFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+"/"+activity.fileName);
			FileInputStream in = new FileInputStream(openFile);
			OutputStream out = new FileOutputStream(activity.filePath);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
			File file = new File(openFile.getPath());
			if (file.exists()) {
				if (file.delete()) {
					System.out.println("file Deleted :" + openFile.getPath());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {


		// The positive button exits. The negative button, labelled as rating the app, opens this
		// package's store listing through the market: scheme. If no app handles that scheme, it
		// falls back to the web listing.
		ConfirmDialog.show(this, getResources().getString(R.string.exit_app),
				getResources().getString(R.string.exit),
				getResources().getString(R.string.rate_app), new DialogListener() {

					@Override
					public void onPositive() {
						finish();
					}

					@Override
					public void onNegative() {
						String app_uri = getPackageName();
						try {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ app_uri)));
						} catch (ActivityNotFoundException ex) {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id="
											+ app_uri)));
						}
					}

				});
	}

	public void onLearnHowButtonIsTapped(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=cK0vxcpEtSE"));
		startActivity(intent);
	}

	/**
	 * Reloads the folder after files change and points both the field and the adapter at the new
	 * list before notifying. This keeps the empty-state text in step with the new size.
	 */
	public static void refreshMediaList(HomeActivity activity) {
		ArrayList<Media> list = activity.loadLocalMedia();
		activity.mediaList = list;
		activity.mediaAdapter.items = list;
		activity.mediaAdapter.notifyDataSetChanged();
		activity.noDownloadsText.setVisibility(activity.mediaList.size() > 0 ? View.GONE : View.VISIBLE);
	}
}
