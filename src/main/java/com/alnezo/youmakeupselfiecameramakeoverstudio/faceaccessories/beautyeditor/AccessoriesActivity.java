/*
 * Lets the user place face accessory stickers on a photo, positioned from face landmarks. onCreate
 * loads the image named by the "imagePath" extra, builds the views and starts DetectFaceTask,
 * which runs dlib detection off the UI thread and fills the landmark groups and faceRect. A
 * category tap swaps the sticker strip and runs a layout method that sets size, position and
 * rotationAngle; a sticker tap then adds one or two StickerView children at those values. Save
 * flattens the sticker container into a bitmap, and Done writes it as a PNG and opens
 * DoneAccessories. Detection must finish before any layout call, and a layout must run before any
 * sticker tap.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.faceaccessories.beautyeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alnezo.youmakeupselfiecameramakeoverstudio.AppState;
import com.alnezo.youmakeupselfiecameramakeoverstudio.R;
import com.alnezo.youmakeupselfiecameramakeoverstudio.faceaccessories.common.BitmapLoader;
import com.alnezo.youmakeupselfiecameramakeoverstudio.faceaccessories.common.FaceLandmarkGroups;
import com.alnezo.youmakeupselfiecameramakeoverstudio.faceaccessories.common.ItemClickHelper;
import com.alnezo.youmakeupselfiecameramakeoverstudio.faceaccessories.common.LandmarkPoint;
import com.alnezo.youmakeupselfiecameramakeoverstudio.faceaccessories.common.StickerAdapter;
import com.alnezo.youmakeupselfiecameramakeoverstudio.faceaccessories.common.StickerConstants;
import com.alnezo.youmakeupselfiecameramakeoverstudio.faceaccessories.common.StickerView;
import com.tzutalin.dlib.FaceDet;
import com.tzutalin.dlib.VisionDetRet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import dmax.dialog.SpotsDialog;

public class AccessoriesActivity extends Activity implements View.OnClickListener {

	/**
	 * Static, so one set exists per process; onCreate replaces all three for each new editor, and
	 * DetectFaceTask appends every detected point to this list.
	 */
	public static List<LandmarkPoint> landmarkPoints;
	/**
	 * Left, top, right and bottom of the last face in the detection loop.
	 */
	public static int faceBox[];
	/**
	 * Holds the same four values as faceBox, copied field by field.
	 */
	public static Rect detectedFaceRect;

	/**
	 * Image as loaded in onCreate; detection runs on it, and initViews builds nothing when it is
	 * null.
	 */
	private Bitmap sourceBitmap;
	private ImageView sourceImage;
	private StickerAdapter stickerAdapter;
	private RecyclerView stickersRecyclerView;
	private HorizontalScrollView stickerScrollView;
	private LinearLayout backButton, saveButton, doneButton, hairButton, hairbandButton,
			crownButton, popupButton, popupLayout, closeButton, gogglesButton,necklaceButton,earButton;
	private TextView hairText, hairbandText, crownText, gogglesText,necklaceText,earText,accessoriesText;
	private ImageView hairImage, hairbandImage, crownImage, gogglesImage,necklaceImage,earImage;
	private int activeColor, inactiveColor;
	private Context context;
	private FrameLayout stickersContainer;
	private RelativeLayout bottomPanel, accessoriesContainer;
	/**
	 * dualStickers is true only after the ear category, which places stickerView2 and stickerView3
	 * instead of stickerView1. Once isBusy is true, onClick and sticker taps do nothing.
	 */
	private boolean dualStickers = false, isBusy = false;
	/**
	 * Full-size drawable ids of the active category. The tapped strip position indexes into this
	 * array, so it must line up with the thumbnail array given to the adapter.
	 */
	private int[] currentStickers;
	/**
	 * Written by the layout methods and read on each sticker tap; all start at zero, a size
	 * drawableToBitmap cannot turn into a bitmap.
	 */
	private int stickerWidth, stickerHeight, sticker1X, sticker1Y,sticker2X, sticker2Y,sticker3X,sticker3Y;
	/**
	 * Null until DetectFaceTask assigns it, so layoutHair and layoutHairband throw
	 * NullPointerException before then, which onClick only prints.
	 */
	private Rect faceRect;
	/**
	 * The four landmark groups start empty, so any layout method that reads them throws
	 * IndexOutOfBoundsException until detection fills them; onClick's outer catch turns that into
	 * the "Could not find face..." message.
	 */
	private List<LandmarkPoint> templeLandmarks = new ArrayList<LandmarkPoint>();
	private List<LandmarkPoint> eyeLandmarks = new ArrayList<LandmarkPoint>();
	private List<LandmarkPoint> browLandmarks = new ArrayList<LandmarkPoint>();
	private List<LandmarkPoint> cheekLandmarks = new ArrayList<LandmarkPoint>();

	/**
	 * Most recent flattened result; captureStickers replaces it and saveBitmapToFile writes it
	 * out.
	 */
	private Bitmap currentBitmap = null;

	/** Dropped at onDestroy while still this activity's own, so it keeps no finished editor alive. */
	public static InterstitialAd interstitialAd;
	/**
	 * The ad this instance created, kept so onDestroy can compare it with the static field by
	 * reference.
	 */
	private InterstitialAd ownInterstitialAd;

	Animation fadeAnimation;
	String shapePredictorPath;
	Display display;
	FrameLayout popupContainer;
	boolean keepPopup;

	/**
	 * Requires interstitialAd to be non-null. Requests a new ad only when none is loading or
	 * loaded, so the calls from onCreate and from onAdClosed do not stack requests.
	 */
	public static void loadInterstitialAd() {
		if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}
	}

	/**
	 * True for one second after a Done tap opens the result screen; a delayed runnable posted on
	 * the tapped view clears it.
	 */
	private boolean doneClickDebounce = false;

	/**
	 * Opens DoneAccessories for the saved PNG if that file exists. Before starting it, the drawing
	 * cache of the whole accessoriesContainer is stored in AppState.screenshot for the next
	 * screen. The return after startActivity skips the toast, so "Please try again." appears only
	 * when the file is missing or one of the caught failures happens before that return.
	 */
	@SuppressLint("WrongConstant") 
	private void openDoneScreen(String imagePath) {
		File file = new File(imagePath);
		if (file.exists()) {
			try {
				Uri uri = Uri.fromFile(file);
				accessoriesContainer.setDrawingCacheEnabled(true);
				AppState.screenshot = accessoriesContainer.getDrawingCache();
				Intent intent = new Intent(this, DoneAccessories.class);
				intent.setData(uri);
				intent.putExtra("NativeAdId", StickerConstants.nativeAdId);
				startActivity(intent);
				return;
			}
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
			}
			catch (ArrayIndexOutOfBoundsException ex)
			{
				ex.printStackTrace();
			}
			catch (ActivityNotFoundException ex)
			{
				ex.printStackTrace();
			}
			catch (Resources.NotFoundException ex)
			{
				ex.printStackTrace();
			}
			catch (NullPointerException ex)
			{
				ex.printStackTrace();
			}
			catch (StackOverflowError ex)
			{
				ex.printStackTrace();
			}
		}
		Toast.makeText(getApplicationContext(), "Please try again.",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows the shared ad when it is ready; otherwise it runs onInterstitialClosed at once, so
	 * callers get the same follow-up either way. A null field, as after onDestroy, also takes the
	 * else branch.
	 */
	public static void showInterstitialAd() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			onInterstitialClosed();
		}
	}

	public static void onInterstitialClosed() {

	}

	/**
	 * Binds every view and listener. When sourceBitmap is null it does nothing, and every view
	 * field stays null.
	 */
	private void initViews() {
		if (sourceBitmap != null) {
			stickersContainer = (FrameLayout) findViewById(R.id.stickersView);
			stickersContainer.setOnClickListener(this);
			sourceImage = (ImageView) findViewById(R.id.sourceImageView);
			sourceImage.setImageBitmap(sourceBitmap);
			// The container takes the bitmap's width and height in pixels, the same space as the
			// landmark coordinates from detect(sourceBitmap), so sticker positions computed from
			// them are in the container's own coordinates.
			ViewGroup.LayoutParams layoutParams = stickersContainer
					.getLayoutParams();
			layoutParams.width = sourceBitmap.getWidth();
			layoutParams.height = sourceBitmap.getHeight();
			stickersContainer.setLayoutParams(layoutParams);

			// Used by the highlight methods: one category gets activeColor on its icon and label,
			// and the rest get inactiveColor.
			activeColor = getResources().getColor(R.color.drawable_active);
			inactiveColor = getResources().getColor(R.color.drawable_deactive);
			gogglesButton = (LinearLayout) findViewById(R.id.gogglesLayout);
			hairButton = (LinearLayout) findViewById(R.id.hairLayout);
			crownButton = (LinearLayout) findViewById(R.id.crownLayout);
			necklaceButton = (LinearLayout) findViewById(R.id.necklaceLayout);
			hairbandButton = (LinearLayout) findViewById(R.id.hairbandLayout);
			doneButton = (LinearLayout) findViewById(R.id.accessoriesDone);
			earButton = (LinearLayout) findViewById(R.id.earLayout);
			gogglesButton.setOnClickListener(this);
			hairButton.setOnClickListener(this);
			crownButton.setOnClickListener(this);
			necklaceButton.setOnClickListener(this);
			hairbandButton.setOnClickListener(this);
			doneButton.setOnClickListener(this);
			earButton.setOnClickListener(this);
			gogglesImage = (ImageView) findViewById(R.id.img_goggles);
			backButton = (LinearLayout) findViewById(R.id.accessoriesBack);

			// Back closes the editor without saving anything.
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			hairImage = (ImageView) findViewById(R.id.img_hair);
			hairbandImage = (ImageView) findViewById(R.id.img_hairband);
			crownImage = (ImageView) findViewById(R.id.img_crown);
			necklaceImage = (ImageView) findViewById(R.id.img_necklace);
			earImage = (ImageView) findViewById(R.id.img_ear);
			gogglesText = (TextView) findViewById(R.id.txt_goggles);
			hairText = (TextView) findViewById(R.id.txt_hair);
			hairbandText = (TextView) findViewById(R.id.txt_hairband);
			crownText = (TextView) findViewById(R.id.txt_crown);
			necklaceText = (TextView) findViewById(R.id.txt_necklace);
			accessoriesText = (TextView) findViewById(R.id.txt_Accessories);
			earText = (TextView) findViewById(R.id.txt_ear);
			// One typeface is created from the asset and shared by all seven labels.
			Typeface fontSegoeui = Typeface.createFromAsset(getAssets(),
					StickerConstants.fontAssetPath);
			gogglesText.setTypeface(fontSegoeui);
			hairText.setTypeface(fontSegoeui);
			crownText.setTypeface(fontSegoeui);
			necklaceText.setTypeface(fontSegoeui);
			accessoriesText.setTypeface(fontSegoeui);
			hairbandText.setTypeface(fontSegoeui);
			earText.setTypeface(fontSegoeui);

			LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(
					this, LinearLayoutManager.HORIZONTAL, false);
			stickersRecyclerView = (RecyclerView) findViewById(R.id.stickersRecyclerView);
			stickersRecyclerView.setLayoutManager(horizontalLayoutManager);
			// Goggles is the starting category, but no layout has run yet, so stickerWidth and
			// stickerHeight stay zero until a category button is tapped.
			currentStickers = StickerConstants.gogglesDrawables;
			stickerAdapter = new StickerAdapter(context, currentStickers, true);
			stickersRecyclerView.setAdapter(stickerAdapter);
			stickersRecyclerView
					.addOnItemTouchListener(new ItemClickHelper(
							context, new ItemClickHelper.OnItemClickListener() {
								@Override
								public void onItemClick(View view, int position) {
									// Each tap builds a bitmap at the current sticker size and
									// adds new StickerView children, so repeated taps stack
									// stickers rather than replace one. Positions and
									// rotationAngle come from the last layout method called.
									if (!isBusy) {
										try {
											showStickerBorders();
											showStickerBorders();
											// The position indexes currentStickers, not the
											// adapter's thumbnails, so both arrays of a category
											// need the same order and length.
											Drawable sticker = getResources().getDrawable(
													currentStickers[position]);
											// Bitmap.createBitmap rejects a width or height of
											// zero or less, so a layout must have produced a
											// positive size first.
											Bitmap bitmap = drawableToBitmap(sticker, stickerWidth, stickerHeight);
											StickerView stickerView1 = new StickerView(context,
													sticker1X, sticker1Y, bitmap, rotationAngle);
											StickerView stickerView2 = new StickerView(context,
													sticker2X, sticker2Y, bitmap, rotationAngle);
											StickerView stickerView3 = new StickerView(context,
													sticker3X, sticker3Y, bitmap, rotationAngle);
											stickerView1.setImageBitmap(bitmap);
											stickerView2.setImageBitmap(bitmap);
											stickerView3.setImageBitmap(bitmap);
											try {
												// ear stickers come as a pair, one per side
												if (dualStickers) {
													stickersContainer.addView(stickerView2);
													stickersContainer.addView(stickerView3);
												} else {
													stickersContainer.addView(stickerView1);
												}
											}
											catch (OutOfMemoryError e)
											{
												e.printStackTrace();
											}
											catch (ArrayIndexOutOfBoundsException ex)
											{
												ex.printStackTrace();
											}
											catch (ActivityNotFoundException ex)
											{
												ex.printStackTrace();
											}
											catch (Resources.NotFoundException ex)
											{
												ex.printStackTrace();
											}
											catch (NullPointerException ex)
											{
												ex.printStackTrace();
											}
											catch (StackOverflowError ex)
											{
												ex.printStackTrace();
											}
											// Runs after the new views are added, so the new
											// stickers also appear without their outline until
											// something shows borders again.
											hideStickerBorders();
										}
										catch (OutOfMemoryError e)
										{
											e.printStackTrace();
										}
										catch (ArrayIndexOutOfBoundsException ex)
										{
											ex.printStackTrace();
										}
										catch (ActivityNotFoundException ex)
										{
											ex.printStackTrace();
										}
										catch (Resources.NotFoundException ex)
										{
											ex.printStackTrace();
										}
										catch (NullPointerException ex)
										{
											ex.printStackTrace();
										}
										catch (StackOverflowError ex)
										{
											ex.printStackTrace();
										}
									}
								}
							}));
		
			closeButton = (LinearLayout) findViewById(R.id.closeSticker);
			closeButton.setOnClickListener(this);
			saveButton = (LinearLayout) findViewById(R.id.saveSticker);
			saveButton.setOnClickListener(this);
			bottomPanel = (RelativeLayout) findViewById(R.id.bottomLayout);
			accessoriesContainer = (RelativeLayout) findViewById(R.id.accessoriesrelative);
			// Tapping the outer container hides every sticker border.
			accessoriesContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideStickerBorders();
				}
			});

			stickerScrollView = (HorizontalScrollView) findViewById(R.id.horizontalStickerScrollView);
		}
	}

	/**
	 * Writes currentBitmap as a PNG under StickerConstants.outputDirectory, named by the current
	 * time in milliseconds plus ".png". The path is stored in AppState.lastSavedPath and returned
	 * even when writing fails, so callers must check the file, as openDoneScreen does with
	 * exists().
	 */
	private String saveBitmapToFile() {
		String savePath = StickerConstants.outputDirectory
				+ String.valueOf(System.currentTimeMillis()) + ".png";
		AppState.lastSavedPath = savePath;
		// Creates missing parent folders. The result of mkdirs is not checked, so a folder that
		// cannot be created surfaces as an exception from FileOutputStream, which is caught and
		// printed.
		new File(savePath).getParentFile().mkdirs();
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(savePath);
			// PNG is lossless, so the quality argument of 100 does not change the output.
			currentBitmap.compress(Bitmap.CompressFormat.PNG, 100,
					fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return savePath;
	}

	/**
	 * Borders are hidden first so their outlines are not captured. The drawing cache is copied
	 * with Bitmap.createBitmap because destroyDrawingCache releases the cached bitmap right after.
	 * The copy becomes both currentBitmap and the image shown in sourceImage, and borders are
	 * shown again so editing can continue.
	 */
	private void captureStickers() {
		hideStickerBorders();
		stickersContainer.refreshDrawableState();
		stickersContainer.setDrawingCacheEnabled(true);
		currentBitmap = Bitmap.createBitmap(stickersContainer
				.getDrawingCache());
		sourceImage.setImageBitmap(currentBitmap);
		stickersContainer.destroyDrawingCache();
		showStickerBorders();
		showStickerBorders();
	}

	/**
	 * Each highlight method gives one category's icon and label activeColor and sets the other
	 * five to inactiveColor; accessoriesText keeps its colour.
	 */
	private void highlightHairband() {
		gogglesImage.setColorFilter(inactiveColor);
		necklaceImage.setColorFilter(inactiveColor);
		crownImage.setColorFilter(inactiveColor);
		hairImage.setColorFilter(inactiveColor);
		hairbandImage.setColorFilter(activeColor);
		earImage.setColorFilter(inactiveColor);
		earText.setTextColor(inactiveColor);
		hairbandText.setTextColor(activeColor);
		gogglesText.setTextColor(inactiveColor);
		necklaceText.setTextColor(inactiveColor);
		crownText.setTextColor(inactiveColor);
		hairText.setTextColor(inactiveColor);
	}

	private void highlightGoggles() {
		gogglesImage.setColorFilter(activeColor);
		necklaceImage.setColorFilter(inactiveColor);
		crownImage.setColorFilter(inactiveColor);
		hairImage.setColorFilter(inactiveColor);
		hairbandImage.setColorFilter(inactiveColor);
		earImage.setColorFilter(inactiveColor);
		earText.setTextColor(inactiveColor);
		gogglesText.setTextColor(activeColor);
		necklaceText.setTextColor(inactiveColor);
		crownText.setTextColor(inactiveColor);
		hairText.setTextColor(inactiveColor);
		hairbandText.setTextColor(inactiveColor);
	}

	private void highlightHair() {
		gogglesImage.setColorFilter(inactiveColor);
		necklaceImage.setColorFilter(inactiveColor);
		crownImage.setColorFilter(inactiveColor);
		hairImage.setColorFilter(activeColor);
		hairbandImage.setColorFilter(inactiveColor);
		earImage.setColorFilter(inactiveColor);
		earText.setTextColor(inactiveColor);
		hairbandText.setTextColor(inactiveColor);
		gogglesText.setTextColor(inactiveColor);
		necklaceText.setTextColor(inactiveColor);
		crownText.setTextColor(inactiveColor);
		hairText.setTextColor(activeColor);
	}

	private void highlightCrown() {
		gogglesImage.setColorFilter(inactiveColor);
		necklaceImage.setColorFilter(inactiveColor);
		crownImage.setColorFilter(activeColor);
		hairImage.setColorFilter(inactiveColor);
		hairbandImage.setColorFilter(inactiveColor);
		earImage.setColorFilter(inactiveColor);
		earText.setTextColor(inactiveColor);
		hairbandText.setTextColor(inactiveColor);
		gogglesText.setTextColor(inactiveColor);
		necklaceText.setTextColor(inactiveColor);
		crownText.setTextColor(activeColor);
		hairText.setTextColor(inactiveColor);
	}
	private void highlightNecklace() {
		gogglesImage.setColorFilter(inactiveColor);
		necklaceImage.setColorFilter(activeColor);
		crownImage.setColorFilter(inactiveColor);
		hairImage.setColorFilter(inactiveColor);
		hairbandImage.setColorFilter(inactiveColor);
		earImage.setColorFilter(inactiveColor);
		earText.setTextColor(inactiveColor);
		hairbandText.setTextColor(inactiveColor);
		gogglesText.setTextColor(inactiveColor);
		necklaceText.setTextColor(activeColor);
		crownText.setTextColor(inactiveColor);
		hairText.setTextColor(inactiveColor);
	}
	private void highlightEar() {
		gogglesImage.setColorFilter(inactiveColor);
		necklaceImage.setColorFilter(inactiveColor);
		crownImage.setColorFilter(inactiveColor);
		hairImage.setColorFilter(inactiveColor);
		hairbandImage.setColorFilter(inactiveColor);
		earImage.setColorFilter(activeColor);
		earText.setTextColor(activeColor);
		hairbandText.setTextColor(inactiveColor);
		gogglesText.setTextColor(inactiveColor);
		necklaceText.setTextColor(inactiveColor);
		crownText.setTextColor(inactiveColor);
		hairText.setTextColor(inactiveColor);
	}

	/**
	 * Passed to every StickerView built on the next sticker tap; layoutHair sets it to 0 and the
	 * other layouts set it to 120.
	 */
	int rotationAngle;

	// The layout methods size and place the next sticker from the detected landmarks.
	private void layoutGoggles() {
		// Goggles are centred horizontally on the midpoint between browLandmarks[0] and
		// templeLandmarks[3].
		rotationAngle = 120;
		float middle = ((browLandmarks.get(0).getPoint().x + templeLandmarks
				.get(3).getPoint().x) / 2.0F);
		// This height is replaced two lines down by half the width. Example: cheek x 300 and eye x
		// 100 give width 200 and height 100; brow x 150 and temple x 250 give middle 200, so
		// sticker1X = 200 - 100 = 100 and sticker1Y = templeLandmarks[0].y - 50.
		stickerHeight = (int) (templeLandmarks.get(5).getPoint().y - templeLandmarks.get(1).getPoint().y);
		stickerWidth = (int) (cheekLandmarks.get(1).getPoint().x - eyeLandmarks.get(1).getPoint().x);
		stickerHeight = stickerWidth / 2;
		sticker1X = (int) (middle - (stickerWidth / 2));
		sticker1Y = (int) (templeLandmarks.get(0).getPoint().y - (stickerHeight / 2));
	}

	private void layoutEar() {
		rotationAngle = 120;
		// Height is the vertical gap from eyeLandmarks[1] down to eyeLandmarks[0], so that point
		// must lie lower for a positive size. Example: height 70 gives width 50; sticker2 sits 25
		// left of eyeLandmarks[1].x and 20 above its y (70 / 3.5), and sticker3 sits 25 left of
		// cheekLandmarks[1].x and 23 above its y, since 70 / 3 is integer division there.
		stickerHeight =  (int) ((eyeLandmarks.get(0).getPoint().y - eyeLandmarks.get(1).getPoint().y));
		stickerWidth =  (int) (stickerHeight * 0.71428573F);
		sticker2X = (int) (eyeLandmarks.get(1).getPoint().x - (stickerWidth / 2));
		sticker2Y = (int) ((int) (eyeLandmarks.get(1).getPoint().y) - (stickerHeight / 3.5F));
		sticker3X = (int) (cheekLandmarks.get(1).getPoint().x - (stickerWidth / 2));
		sticker3Y = (int) (cheekLandmarks.get(1).getPoint().y) - (stickerHeight / 3);
	}

	private void layoutNecklace() {
		rotationAngle = 120;
		// Example: a 200-pixel gap gives width 200 and height 280 (200 * 7 / 5); the necklace's
		// left edge is at eyeLandmarks[1].x and its top is 112 below that point's y (280 / 2.5).
		stickerWidth = (int) (cheekLandmarks.get(1).getPoint().x - eyeLandmarks.get(1).getPoint().x);
		stickerHeight = (stickerWidth * 7 / 5);
		sticker1X = (int) eyeLandmarks.get(1).getPoint().x;
		sticker1Y = (int) ((int) (eyeLandmarks.get(1).getPoint().y) + (stickerHeight / 2.5F));
	}

	private void layoutHair() {
		rotationAngle = 0;
		// Hair is a square twice the face width, centred on the face and raised by two thirds of
		// the face height. Example: a faceRect with left 100, top 150, width 200 and height 240
		// gives a 400 square at x = 100 + 100 - 200 = 0 and y = 150 - 160 = -10, so it may start
		// outside the image.
		stickerWidth = (int) (2.0F * faceRect.width());
		stickerHeight = stickerWidth;
		sticker1X = faceRect.left + (faceRect.width() / 2) - (stickerWidth / 2);
		sticker1Y = (int) (faceRect.top - (faceRect.height() / 1.5F));
	}

	private void layoutHairband() {
		rotationAngle = 120;
		// Also used for the crown category. Example: a faceRect 200 wide with left 100 and top 150
		// gives width 240, height 240 * 17 / 40 = 102, x = 100 - 30 = 70 and y = 150 - 102 = 48,
		// so the band's bottom edge meets the face top.
		stickerWidth = (int) (1.2F * faceRect.width());
		stickerHeight = stickerWidth * 17 / 40;
		sticker1X = (int) (faceRect.left - (stickerWidth / 8.0F));
		sticker1Y = (int) (faceRect.top - stickerHeight);
	}

	// Copies the bundled landmark model from raw resources to the path dlib reads from.
	private void copyShapePredictorModel() {
		// This runs only when the model file is absent, and copies in 4 KB chunks. A copy that
		// fails midway is deleted, so the next run copies the model again.
		InputStream inputStream = getResources().openRawResource(R.raw.shape_predictor_68_face_landmarks);
		FileOutputStream outputStream = null;

		try{
			outputStream = new FileOutputStream(shapePredictorPath);
			try {
				byte[] buffer = new byte[4096];
				int bytesRead = 0;
				// Copies until read reports the end of the stream.
				while ((bytesRead = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, bytesRead);
				}
			} catch (Exception e) {
				e.printStackTrace();
				new File(shapePredictorPath).delete();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (outputStream != null) {
					outputStream.close();
				}
			}
		} catch (Exception e) {
			// Failures to open the output file, or to close it in the inner finally, are printed
			// here, and the method returns normally; detectFaces then goes on to load the model
			// from the path.
			e.printStackTrace();
		} finally {
			if(inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Renders the drawable stretched to exactly width by height into a new ARGB_8888 bitmap; the
	 * drawable keeps those bounds afterwards.
	 */
	public Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Touches only StickerView children and skips any other children of the container.
	 */
	public void hideStickerBorders() {
		for (int i = 0; i < stickersContainer.getChildCount(); i++)
			if ((stickersContainer.getChildAt(i) instanceof StickerView))
				((StickerView) stickersContainer.getChildAt(i)).hideBorder();
	}

	public void showStickerBorders() {
		for (int i = 0; i < stickersContainer.getChildCount(); i++)
			if ((stickersContainer.getChildAt(i) instanceof StickerView))
				((StickerView) stickersContainer.getChildAt(i)).showBorder();
	}

	@Override
	@SuppressLint("WrongConstant") 
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Every branch is skipped while isBusy is true. Category branches swap the strip and highlight
	 * before running the matching layout, so when a layout throws, those changes have already
	 * taken effect. An IndexOutOfBoundsException from empty landmark lists is not among the
	 * per-branch catches, so it reaches the outer catch and shows the face message.
	 */
	@Override
	@SuppressLint("WrongConstant") 
	public void onClick(View view) {
		if (!isBusy) {
			try {
				switch (view.getId()) {
				case R.id.gogglesLayout:
					try {
						currentStickers = StickerConstants.gogglesDrawables;
						stickerAdapter = new StickerAdapter(context, StickerConstants.gogglesThumbs, true);
						stickersRecyclerView.setAdapter(stickerAdapter);
						highlightGoggles();
						layoutGoggles();
						dualStickers = false;
						bottomPanel.setVisibility(View.VISIBLE);
						stickerScrollView.setVisibility(View.INVISIBLE);
						// Goggles, crown, ear and Done try to show the interstitial; hair,
						// hairband and necklace do not.
						showInterstitialAd();
					}
					catch (OutOfMemoryError e)
					{
						e.printStackTrace();
					}
					catch (ArrayIndexOutOfBoundsException ex)
					{
						ex.printStackTrace();
					}
					catch (ActivityNotFoundException ex)
					{
						ex.printStackTrace();
					}
					catch (Resources.NotFoundException ex)
					{
						ex.printStackTrace();
					}
					catch (NullPointerException ex)
					{
						ex.printStackTrace();
					}
					catch (StackOverflowError ex)
					{
						ex.printStackTrace();
					}
					break;
				case R.id.hairLayout:
					try {
						currentStickers = StickerConstants.hairDrawables;
						stickerAdapter = new StickerAdapter(context, StickerConstants.hairThumbs, true);
						stickersRecyclerView.setAdapter(stickerAdapter);
						highlightHair();
						layoutHair();
						dualStickers = false;
						bottomPanel.setVisibility(View.VISIBLE);
						stickerScrollView.setVisibility(View.INVISIBLE);
					}
					catch (OutOfMemoryError e)
					{
						e.printStackTrace();
					}
					catch (ArrayIndexOutOfBoundsException ex)
					{
						ex.printStackTrace();
					}
					catch (ActivityNotFoundException ex)
					{
						ex.printStackTrace();
					}
					catch (Resources.NotFoundException ex)
					{
						ex.printStackTrace();
					}
					catch (NullPointerException ex)
					{
						ex.printStackTrace();
					}
					catch (StackOverflowError ex)
					{
						ex.printStackTrace();
					}
					break;
				case R.id.hairbandLayout:
					try {
						currentStickers = StickerConstants.hairbandDrawables;
						stickerAdapter = new StickerAdapter(context, StickerConstants.hairbandThumbs, true);
						stickersRecyclerView.setAdapter(stickerAdapter);
						highlightHairband();
						layoutHairband();
						dualStickers = false;
						bottomPanel.setVisibility(View.VISIBLE);
						stickerScrollView.setVisibility(View.INVISIBLE);
					}
					catch (OutOfMemoryError e)
					{
						e.printStackTrace();
					}
					catch (ArrayIndexOutOfBoundsException ex)
					{
						ex.printStackTrace();
					}
					catch (ActivityNotFoundException ex)
					{
						ex.printStackTrace();
					}
					catch (Resources.NotFoundException ex)
					{
						ex.printStackTrace();
					}
					catch (NullPointerException ex)
					{
						ex.printStackTrace();
					}
					catch (StackOverflowError ex)
					{
						ex.printStackTrace();
					}
					break;
				case R.id.crownLayout:
					try {
						currentStickers = StickerConstants.crownDrawables;
						stickerAdapter = new StickerAdapter(context, StickerConstants.crownThumbs, true);
						stickersRecyclerView.setAdapter(stickerAdapter);
						highlightCrown();
						// Crowns reuse the hairband placement.
						layoutHairband();
						dualStickers = false;
						bottomPanel.setVisibility(View.VISIBLE);
						stickerScrollView.setVisibility(View.INVISIBLE);
						showInterstitialAd();
					}
					catch (OutOfMemoryError e)
					{
						e.printStackTrace();
					}
					catch (ArrayIndexOutOfBoundsException ex)
					{
						ex.printStackTrace();
					}
					catch (ActivityNotFoundException ex)
					{
						ex.printStackTrace();
					}
					catch (Resources.NotFoundException ex)
					{
						ex.printStackTrace();
					}
					catch (NullPointerException ex)
					{
						ex.printStackTrace();
					}
					catch (StackOverflowError ex)
					{
						ex.printStackTrace();
					}
					break;
				case R.id.necklaceLayout:
					try {
						currentStickers = StickerConstants.necklaceDrawables;
						stickerAdapter = new StickerAdapter(context, StickerConstants.necklaceThumbs, true);
						stickersRecyclerView.setAdapter(stickerAdapter);
						highlightNecklace();
						layoutNecklace();
						dualStickers = false;
						bottomPanel.setVisibility(View.VISIBLE);
						stickerScrollView.setVisibility(View.INVISIBLE);
					}
					catch (OutOfMemoryError e)
					{
						e.printStackTrace();
					}
					catch (ArrayIndexOutOfBoundsException ex)
					{
						ex.printStackTrace();
					}
					catch (ActivityNotFoundException ex)
					{
						ex.printStackTrace();
					}
					catch (Resources.NotFoundException ex)
					{
						ex.printStackTrace();
					}
					catch (NullPointerException ex)
					{
						ex.printStackTrace();
					}
					catch (StackOverflowError ex)
					{
						ex.printStackTrace();
					}
					break;
				case R.id.earLayout:
					try {
						currentStickers = StickerConstants.earDrawables;
						stickerAdapter = new StickerAdapter(context, StickerConstants.earThumbs, true);
						stickersRecyclerView.setAdapter(stickerAdapter);
						highlightEar();
						// dualStickers is set before layoutEar, so even if that layout throws, the
						// flag is already on for the next sticker tap.
						dualStickers = true;
						layoutEar();
						bottomPanel.setVisibility(View.VISIBLE);
						stickerScrollView.setVisibility(View.INVISIBLE);
						showInterstitialAd();
					}
					catch (OutOfMemoryError e)
					{
						e.printStackTrace();
					}
					catch (ArrayIndexOutOfBoundsException ex)
					{
						ex.printStackTrace();
					}
					catch (ActivityNotFoundException ex)
					{
						ex.printStackTrace();
					}
					catch (Resources.NotFoundException ex)
					{
						ex.printStackTrace();
					}
					catch (NullPointerException ex)
					{
						ex.printStackTrace();
					}
					catch (StackOverflowError ex)
					{
						ex.printStackTrace();
					}
					break;
				case R.id.accessoriesDone:
					// Capture and save run on every tap. The debounce holds back only the result
					// screen and the ad, so quick repeat taps each write a new PNG.
					captureStickers();
					String savePath = saveBitmapToFile();
					// ignore further taps for a second after opening the result screen
					if (!doneClickDebounce) {
						try {
							doneClickDebounce = true;
							view.postDelayed(new Runnable() {
								@Override
								public void run() {
									doneClickDebounce = false;
								}
							}, 1000);
							openDoneScreen(savePath);
							showInterstitialAd();
						}
						catch (OutOfMemoryError e)
						{
							e.printStackTrace();
						}
						catch (ArrayIndexOutOfBoundsException ex)
						{
							ex.printStackTrace();
						}
						catch (ActivityNotFoundException ex)
						{
							ex.printStackTrace();
						}
						catch (Resources.NotFoundException ex)
						{
							ex.printStackTrace();
						}
						catch (NullPointerException ex)
						{
							ex.printStackTrace();
						}
						catch (StackOverflowError ex)
						{
							ex.printStackTrace();
						}
					}
					break;
				case R.id.saveSticker:
					try {
						// Save flattens the placed stickers into the displayed image, then brings
						// back the category strip.
						captureStickers();
						bottomPanel.setVisibility(View.GONE);
						stickerScrollView.setVisibility(View.VISIBLE);
					}
					catch (OutOfMemoryError e)
					{
						e.printStackTrace();
					}
					catch (ArrayIndexOutOfBoundsException ex)
					{
						ex.printStackTrace();
					}
					catch (ActivityNotFoundException ex)
					{
						ex.printStackTrace();
					}
					catch (Resources.NotFoundException ex)
					{
						ex.printStackTrace();
					}
					catch (NullPointerException ex)
					{
						ex.printStackTrace();
					}
					catch (StackOverflowError ex)
					{
						ex.printStackTrace();
					}
					break;
				case R.id.closeSticker:
					try {
						// Close leaves the stickers unflattened, shows their borders and brings
						// back the category strip.
						showStickerBorders();
						showStickerBorders();
						bottomPanel.setVisibility(View.GONE);
						stickerScrollView.setVisibility(View.VISIBLE);
					}
					catch (OutOfMemoryError e)
					{
						e.printStackTrace();
					}
					catch (ArrayIndexOutOfBoundsException ex)
					{
						ex.printStackTrace();
					}
					catch (ActivityNotFoundException ex)
					{
						ex.printStackTrace();
					}
					catch (Resources.NotFoundException ex)
					{
						ex.printStackTrace();
					}
					catch (NullPointerException ex)
					{
						ex.printStackTrace();
					}
					catch (StackOverflowError ex)
					{
						ex.printStackTrace();
					}
					break;
				case R.id.expandLayout:
					try {
						bottomPanel.setVisibility(View.GONE);
						stickerScrollView.setVisibility(View.VISIBLE);
					}
					catch (OutOfMemoryError e)
					{
						e.printStackTrace();
					}
					catch (ArrayIndexOutOfBoundsException ex)
					{
						ex.printStackTrace();
					}
					catch (ActivityNotFoundException ex)
					{
						ex.printStackTrace();
					}
					catch (Resources.NotFoundException ex)
					{
						ex.printStackTrace();
					}
					catch (NullPointerException ex)
					{
						ex.printStackTrace();
					}
					catch (StackOverflowError ex)
					{
						ex.printStackTrace();
					}
					break;
				case R.id.stickersView:
					try {
						hideStickerBorders();
					}
					catch (OutOfMemoryError e)
					{
						e.printStackTrace();
					}
					catch (ArrayIndexOutOfBoundsException ex)
					{
						ex.printStackTrace();
					}
					catch (ActivityNotFoundException ex)
					{
						ex.printStackTrace();
					}
					catch (Resources.NotFoundException ex)
					{
						ex.printStackTrace();
					}
					catch (NullPointerException ex)
					{
						ex.printStackTrace();
					}
					catch (StackOverflowError ex)
					{
						ex.printStackTrace();
					}
					break;
				// Disables the popup button, shows popupLayout and sets isBusy, which from then on
				// gates every click handled here and every sticker tap. popupContainer is emptied
				// whichever way keepPopup is set.
				case R.id.popupButton:
					popupButton.clearAnimation();
					fadeAnimation.cancel();
					fadeAnimation.reset();
					popupButton.setVisibility(View.INVISIBLE);
					popupButton.setEnabled(false);
					popupLayout.setVisibility(View.VISIBLE);
					isBusy = true;
					if (popupLayout.getVisibility() == View.VISIBLE) {
						if (keepPopup) {
							try {
								popupContainer.removeAllViews();
								break;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						popupContainer.removeAllViews();
					}
					break;
				}
			}
			catch (Exception e)
			{
				// Reached by any Exception not caught inside a branch, including those from the
				// popup branch and from the Done branch's capture and save, which sit outside its
				// inner try; the message is the same whatever the cause.
				Toast.makeText(context, "Could not find face...",
						Toast.LENGTH_SHORT).show();
				Toast.makeText(context, "Could not find face...",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (interstitialAd == ownInterstitialAd) {
			interstitialAd = null;
		}
		super.onDestroy();
	}

	@SuppressLint("WrongConstant") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, which holds for both calls here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_accessories);
		context = this;
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		BitmapLoader imageLoader = new BitmapLoader();
		String imagePath = getIntent().getStringExtra("imagePath");
		this.display = getWindowManager().getDefaultDisplay();
		try
		{
			// BitmapLoader gets the screen width in pixels along with the path. Any exception from
			// loading or view setup shows "unsupported image file" and calls finish, which does
			// not return, so the ad setup below still runs.
			sourceBitmap = imageLoader.loadBitmap(imagePath,
					metrics.widthPixels);
			currentBitmap = sourceBitmap;
			initViews();
			// The shared containers are recreated before DetectFaceTask starts, because the task
			// appends to landmarkPoints and writes faceBox and detectedFaceRect in place.
			landmarkPoints = new ArrayList<LandmarkPoint>();
			faceBox = new int[4];
			detectedFaceRect = new Rect();

			new DetectFaceTask().execute(new Void[0]);
		}catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"unsupported image file", Toast.LENGTH_SHORT).show();
			finish();
		}
		// The new ad becomes the shared static one and is remembered as this instance's own; after
		// each close a fresh ad is requested.
		interstitialAd = ownInterstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				onInterstitialClosed();
				loadInterstitialAd();
			}
		});
		loadInterstitialAd();
	}

	/**
	 * Raw AsyncTask: doInBackground forwards to detectFaces on a worker thread, while onPreExecute
	 * and onPostExecute show and dismiss the SpotsDialog on the UI thread.
	 */
	private class DetectFaceTask extends AsyncTask {
		AlertDialog progressDialog;

		private DetectFaceTask() {
			progressDialog = new SpotsDialog(context,
					R.style.DetectFace);
		}

		@SuppressLint("WrongConstant") 
		protected Void detectFaces(Void... params) {
			List<VisionDetRet> faceDetections;
			try
			{
				// The model is copied out of raw resources only when no file exists at this path,
				// so later runs reuse the copy.
				shapePredictorPath = new File(getFilesDir().getAbsolutePath()
						+ "/shape_detector.dat").toString();
				if (!new File(shapePredictorPath).exists()) {
					copyShapePredictorModel();
				}
				faceDetections = new FaceDet(shapePredictorPath)
						.detect(sourceBitmap);
				if (faceDetections != null) {
					// With several faces, faceBox and detectedFaceRect end up holding the last
					// face, while the landmarks of every face are appended to landmarkPoints with
					// indices restarting at 0 for each face.
					for (VisionDetRet vr : faceDetections) {
						faceBox[0] = vr.getLeft();
						faceBox[1] = vr.getTop();
						faceBox[2] = vr.getRight();
						faceBox[3] = vr.getBottom();
						detectedFaceRect.left = faceBox[0];
						detectedFaceRect.top = faceBox[1];
						detectedFaceRect.right = faceBox[2];
						detectedFaceRect.bottom = faceBox[3];

						ArrayList<Point> landmarks = vr.getFaceLandmarks();
						// Each point keeps its position in dlib's landmark list as its index.
						for (int i = 0; i != landmarks.size(); i++) {
							PointF pointF = new PointF();
							pointF.set(landmarks.get(i).x, landmarks.get(i).y);
							landmarkPoints.add(new LandmarkPoint(pointF, i));
						}
					}
					// Built whenever detect returns a list, even an empty one, so an image with no
					// face still reaches this call with an empty point list and the box as
					// onCreate left it.
					FaceLandmarkGroups faceLandmarkGroups = new FaceLandmarkGroups(
							landmarkPoints, faceBox);
					templeLandmarks = faceLandmarkGroups.templeLandmarks();
					browLandmarks = faceLandmarkGroups.browLandmarks();
					eyeLandmarks = faceLandmarkGroups.eyeLandmarks();
					cheekLandmarks = faceLandmarkGroups.cheekLandmarks();
					faceRect = faceLandmarkGroups.faceRect();
				} else {
					Toast toast = Toast.makeText(context,
							"Could not find face...", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				// The catch posts its message through runOnUiThread because this method runs on
				// the worker thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "Could not find face...",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
			return null;
		}

		/**
		 * Called from onPostExecute on every run, since detectFaces catches its own exceptions and
		 * returns null, so the dialog is dismissed whether detection succeeded or not.
		 */
		protected void dismissProgress(Void param) {
			super.onPostExecute(param);
			progressDialog.dismiss();
		}

		@SuppressLint("WrongConstant") 
		@Override
		protected Object doInBackground(Object[] params) {
			return detectFaces((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object param) {
			dismissProgress((Void) param);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}
	}
}
