package com.belneno.bingdaily;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.belneno.ansa.helper.GATracker;
import com.belneno.bingdaily.data.BingItem;
import com.belneno.updater.misc.NotifyHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.IOException;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.TextView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetail extends SherlockActivity {
	private ActionBar mActionBar;
	/**
	 * The activity itself, kept as a Context for the delayed tip runnable and the static
	 * preference helpers.
	 */
	private final Context mContext = this;
	private BingItem mItem;
	/**
	 * Stays null until the loader's onLoadingComplete runs.
	 */
	private Bitmap mBitmap = null;

	/**
	 * Preference keys that hold how often each tip has been shown. Changing them resets the counts
	 * for existing installs.
	 */
	private static final String TAG_ALREADY_SHOW_ROTATE_TIP = "com.belneno.bingdaily.has_shown_roate_tip";
	private static final String TAG_ALREADY_SHOW_IMAGE_TIP = "com.belneno.bingdaily.has_shown_image_tip";
	private static final int MAX_SHOW_IMAGE_TIP = 3;
	private static final int MAX_SHOW_ROTATE_TIP = 1;
	/**
	 * True once the zoom tip has been shown in this session. It is saved in onSaveInstanceState,
	 * so a recreated activity does not show the tip again.
	 */
	private boolean mHasShowImageTipThisSection = false;
	/**
	 * Runs the one-second tip delay. Its queue is cleared in onDestroy.
	 */
	private final Handler mTipHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagepager_main);

		// The item is required, and the screen fails fast when the extra is missing.
		mItem = getIntent().getParcelableExtra(C.TAG_BING_ITEM);
		if (mItem == null) {
			throw new RuntimeException("ImageDetail: BingItem cannot be NULL in ImageDetail screen");
		}

		mActionBar = getSupportActionBar();
		mActionBar.setTitle(mItem.formatDateString());
		mActionBar.setDisplayHomeAsUpEnabled(true);

		// Restores the session flag under the same literal key that onSaveInstanceState writes.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("mHasShowImageTipThisSection")) {
			mHasShowImageTipThisSection = savedInstanceState.getBoolean("mHasShowImageTipThisSection", false);
		}
		setupImageContent();

		// Orientation is read once per creation. Landscape gives the image the full screen.
		if (isLandscape()){
			mActionBar.hide();
		}
		else{
			mActionBar.show();
		}

		// After 1000 ms, a first visit has rotate count 0 < 1, so it shows the rotate tip and
		// stores 1. On later visits it shows the zoom tip while the zoom count is below 3 and not
		// yet shown this session. So the zoom tip appears on visits two, three and four.
		mTipHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				int numOfShowRotateTip = getCountShownRotateTip(mContext);
				if (numOfShowRotateTip < MAX_SHOW_ROTATE_TIP){
					Crouton.makeText(ImageDetail.this, R.string.tip_rotate_device, Style.INFO).show();
					setCountShownRotateTip(mContext, numOfShowRotateTip+1);
				} 
				else {
					// Show image tip, if necessary
					int numOfShowImageTip = getCountShownImageTip(mContext);
					if (numOfShowImageTip < MAX_SHOW_IMAGE_TIP && !mHasShowImageTipThisSection) {
						mHasShowImageTipThisSection = true;
						Crouton.makeText(ImageDetail.this, R.string.tip_zoom_image, Style.INFO).show();
						setCountShownImageTip(mContext, numOfShowImageTip+1);
					}
				}
			}
		}, 1000L);

	}

	@Override
	protected void onStart() {
		super.onStart();
		GATracker.startTracking(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GATracker.stopTracking(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// The android.R.id.button1–3 ids are reused as menu ids and must match those added in
		// onCreateOptionsMenu.
		switch (item.getItemId()) {
		case android.R.id.button1:
			shareItem();
			break;

		case android.R.id.button2:
			setWallpaper();
			break;

		case android.R.id.button3:
			saveImage();
			break;
		// The action bar home/up button simply closes this screen.
		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, android.R.id.button1, 1, R.string.menu_share)
				.setIcon(R.drawable.ic_menu_share)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		// The wallpaper item has no icon and is always shown with its text.
		menu.add(0, android.R.id.button2, 2, R.string.menu_setwall)
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_WITH_TEXT
								| MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add(0, android.R.id.button3, 3, R.string.menu_save)
				.setIcon(R.drawable.ic_menu_save)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		return true;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// This key must match the one read in onCreate, or the flag is lost when the activity is
		// recreated.
		outState.putBoolean("mHasShowImageTipThisSection", mHasShowImageTipThisSection);
		super.onSaveInstanceState(outState);
	}


	@Override
	protected void onDestroy() {
		// Drops the pending tip and queued croutons, so none are shown for this activity after it
		// is gone.
		mTipHandler.removeCallbacksAndMessages(null);
		Crouton.cancelAllCroutons();
		super.onDestroy();
	}
	
	private boolean isLandscape() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
    private void setupImageContent() {

        PhotoView imageView = (PhotoView) findViewById(R.id.image);
        TextView tvCopyright = (TextView) findViewById(R.id.text);
        
		// INVISIBLE, not GONE, so the layout keeps the text's space.
		if (isLandscape()){
			tvCopyright.setVisibility(View.INVISIBLE);
		}
		else{
			tvCopyright.setVisibility(View.VISIBLE);
		}
        

        // The attacher adds zoom to the PhotoView. It must be updated once the real image replaces
        // the stub, so the zoom bounds fit the new drawable.
        final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
        attacher.setScaleType(ImageView.ScaleType.CENTER);

        tvCopyright.setText(mItem._copyright);
        
        // CREATE DISPLAY IMAGE OPTION
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.no_image)
				.showImageForEmptyUri(R.drawable.no_image).cacheInMemory()
				.cacheOnDisc().build();
		
		// The loader is set up here before use, with in-memory cached images capped at 480x800 and
		// the options above as the defaults.
		ImageLoader imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).memoryCacheExtraOptions(480, 800) // max width, max height used for caching
				.defaultDisplayImageOptions(options)
				.build();
		
		// Must init imageloader first
		imageLoader.init(config);

		// display image
		imageLoader.displayImage(mItem._url, imageView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				
				// Storing the bitmap here is what lets save and set-wallpaper work. Until then
				// both report an error.
				mBitmap = loadedImage;
				// update after finish loading
				attacher.update();
			}
		});

    }

	private void shareItem() {
		GATracker.trackShareImage(MyApp.getCountry(this), mItem._id);

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Bing's today wallpaper - "
				+ mItem.formatDateString());
		sendIntent.putExtra(Intent.EXTRA_TEXT, mItem._copyright
				+ "\n\n" + mItem._url);
		startActivity(Intent.createChooser(sendIntent, "Share this image..."));
	}

	private void saveImage() {
		GATracker.trackSaveImage(MyApp.getCountry(this), mItem._id);
		// The image may still be loading, so nothing is written while no bitmap exists.
		if (mBitmap == null){
			Crouton.makeText(this, "Sorry, this image has not downloaded yet. Please try again later", Style.ALERT).show();			
		}
		else{
			// saveToFile returns the written JPEG path, or null when any step throws. The
			// notification gets the getShortFileName(false) variant and the path.
			String path = ImageUtils.saveToFile(this, mItem.getShortFileName(true), mBitmap);
			if (path != null){
				NotifyHelper.makeSaveFileNotification(this, mItem._id, mItem.getShortFileName(false), path);
			}
			else{
				Crouton.makeText(this, "Sorry, there is error when save this image", Style.ALERT).show();	
			}
		}
	}


	/**
	 * Asks for confirmation first. The bitmap is checked only when Confirm is pressed, so an image
	 * that finished loading while the dialog was open still works.
	 */
	private void setWallpaper() {
		GATracker.trackSetWallpaper(MyApp.getCountry(this), mItem._id);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this, AlertDialog.THEME_HOLO_LIGHT);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("Set wallpaper");
		builder.setMessage("\nDo you want to set this image as your wallpaper?\n");
		
		builder.setPositiveButton("Comfirm",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
				        WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
				        if (mBitmap != null){
				        	try {
				        		// setBitmap can throw IOException, which is reported with the same
				        		// error message as a missing bitmap.
				        		wm.setBitmap(mBitmap);
								Crouton.makeText(ImageDetail.this, "Image \""+ mItem._copyright+"\" has been set as walllpaper", Style.INFO).show();
							} catch (IOException e) {
								e.printStackTrace();
								Crouton.makeText(ImageDetail.this, "Sorry, there is error when set this image as wallpaper", Style.ALERT).show();
							}
				        }
				        else{
							Crouton.makeText(ImageDetail.this, "Sorry, there is error when set this image as wallpaper", Style.ALERT).show();
				        }
				}

				});
				       // Cancel does nothing more than let the dialog close.
				       builder.setNegativeButton("Cancel",
				       new DialogInterface.OnClickListener() {

				       @Override
				       public void onClick(DialogInterface dialog,
				       int which) {

				       }

				       });
				       AlertDialog alert = builder.create();
				       alert.show();
	}

	/**
	 * Each tip counter is an int in default shared preferences. Writes use commit, so they are
	 * stored before the call returns, and reads return 0 when nothing is stored yet.
	 */
	public static void setCountShownImageTip(Context context, int showCount) {
		SharedPreferences settings = org.holoeverywhere.preference.PreferenceManager
				.getDefaultSharedPreferences(context);
		settings.edit().putInt(TAG_ALREADY_SHOW_IMAGE_TIP, showCount).commit();
	}

	public static int getCountShownImageTip(Context context) {
		SharedPreferences settings = org.holoeverywhere.preference.PreferenceManager
				.getDefaultSharedPreferences(context);
		return settings.getInt(TAG_ALREADY_SHOW_IMAGE_TIP, 0);
	}
	
	public static void setCountShownRotateTip(Context context, int showCount) {
		SharedPreferences settings = org.holoeverywhere.preference.PreferenceManager
				.getDefaultSharedPreferences(context);
		settings.edit().putInt(TAG_ALREADY_SHOW_ROTATE_TIP, showCount).commit();
	}

	public static int getCountShownRotateTip(Context context) {
		SharedPreferences settings = org.holoeverywhere.preference.PreferenceManager
				.getDefaultSharedPreferences(context);
		return settings.getInt(TAG_ALREADY_SHOW_ROTATE_TIP, 0);
	}

}
