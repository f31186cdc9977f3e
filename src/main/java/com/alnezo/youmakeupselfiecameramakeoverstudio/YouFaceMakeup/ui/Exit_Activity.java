/*
 * Exit screen. It offers a rate button, a yes button that broadcasts ACTION_CLOSE and finishes,
 * and a no button that returns to MainActivity, plus a three-column grid of effect items taken
 * from AppConfig. The toolbar's options menu shares the app, opens the more-apps page or the store
 * listing, and the back key asks the same yes-or-no question in a dialog. onCreate also replaces
 * the static AppConfig.typeface with one loaded from AppConfig.fontName.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alnezo.youmakeupselfiecameramakeoverstudio.R;

import java.util.List;

public class Exit_Activity extends android.support.v7.app.AppCompatActivity
{
        private GridLayoutManager layoutManager;

        Button rateButton, yesButton, noButton;
        /**
         * Set to true in the static block and never changed, so the actionBar null check in
         * onCreate never throws and the else branch always runs.
         */
        private static final boolean assertionsDisabled;

        static
        {
            assertionsDisabled = true;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.exitactivity);

            // Overwrites the shared static AppConfig.typeface each time this screen is created.
            AppConfig.typeface = Typeface.createFromAsset(
                    getApplicationContext().getAssets(), AppConfig.fontName);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(R.string.app_name);

            TextView toolbarTitle = (TextView) toolbar
                    .findViewById(R.id.toolbar_title);
            // A second Typeface is loaded from the same asset here rather than reusing
            // AppConfig.typeface.
            toolbarTitle.setTypeface(Typeface.createFromAsset(
                    getAssets(), AppConfig.fontName));

            setSupportActionBar(toolbar);
            // The app name set on the toolbar above is cleared again once the toolbar becomes the
            // action bar, leaving the title to the toolbar_title view.
            getSupportActionBar().setTitle(null);
            android.support.v7.app.ActionBar actionBar = getSupportActionBar();
            if(!assertionsDisabled && actionBar == null)
            {
                throw new AssertionError();
            } else
            {
                actionBar.setDisplayHomeAsUpEnabled(false);
                if(Build.VERSION.SDK_INT >= 21)
                    actionBar.setElevation(25F);

                rateButton = (Button) findViewById(R.id.rate);
                rateButton.setOnClickListener(new View.OnClickListener()
                {

                    public void onClick(View v)
                    {
                        // The inner catch handles a device with no app for the store link and
                        // shows a toast; the outer catch logs any other exception instead of
                        // letting it escape the click.
                        try
                        {
                            Uri uri = Uri.parse(AppConfig.appUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                            try {
                                startActivity(intent);
                            }catch (ActivityNotFoundException e){
                                Toast.makeText(getApplicationContext(), "unable to find market app", Toast.LENGTH_LONG).show();
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
                yesButton = (Button) findViewById(R.id.yes);
                yesButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // ACTION_CLOSE is a plain action string, so only receivers registered for
                        // exactly that string get it; this activity finishes either way.
                        sendBroadcast(new Intent("ACTION_CLOSE"));
                        finish();
                    }
                });
                noButton = (Button) findViewById(R.id.no);
                noButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent firstScreen = new Intent(Exit_Activity.this,
                                MainActivity.class);
                        // CLEAR_TOP finishes the activities above an existing MainActivity in the
                        // task instead of adding a second one, and this screen then finishes
                        // itself.
                        firstScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(firstScreen);
                        finish();
                    }
                });
                // Three columns; setHasFixedSize tells the RecyclerView that adapter changes do
                // not alter its own size, so it can skip re-measuring.
                List<EffectItem> effectItems = AppConfig.getEffectItems();
                layoutManager = new GridLayoutManager(Exit_Activity.this, 3);
                RecyclerView recyclerView = (RecyclerView) findViewById(R.id.EditPhotorecycler_view);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(new EffectAdapter(Exit_Activity.this,
                        effectItems));
                return;
            }
        }

        public boolean onCreateOptionsMenu(Menu menu)
        {
            getMenuInflater().inflate(R.menu.menu_main, menu);
            return true;
        }

        public boolean onOptionsItemSelected(MenuItem item)
        {
            // The switch has only a default branch, so every item goes through the if checks
            // below. Home returns true at once, while share, more and rate run their action and
            // then still return whatever the superclass returns.
            switch(item.getItemId())
            {
            default:
             if (item.getItemId() == android.R.id.home) {
                try {
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            }

                if (item.getItemId() == R.id.share) {
                    shareApp();
                } else if (item.getItemId() == R.id.more) {

                    // The offline toast is only a warning: openMoreApps runs whether or not a
                    // network is available.
                    if (!isNetworkAvailable()) {
                        Toast.makeText(Exit_Activity.this,
                                "No Internet Connection..", Toast.LENGTH_SHORT)
                                .show();
                    }

                    openMoreApps();

                } else if (item.getItemId() == R.id.rate) {

                    rateApp();
                }
                return super.onOptionsItemSelected(item);
            }
        }

        private void shareApp() {
            // The text is AppConfig.shareText followed directly by AppConfig.appUrl, with no
            // separator added here.
            String shareBody = AppConfig.shareText + AppConfig.appUrl;

            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // Sent without createChooser, so the system resolves the target app itself.
            startActivity(sharingIntent);
        }

        private void openMoreApps() {

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse(AppConfig.moreAppsUrl)));

            } catch (ActivityNotFoundException anfe) {

                Toast.makeText(Exit_Activity.this,
                        "You don't have Google Play installed",
                        Toast.LENGTH_LONG).show();
            }
        }

        public void rateApp() {
            try {
                // The store link is built from this app's own package name, so it needs no config
                // value; a device without an app for market: links gets the toast.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(Exit_Activity.this,
                        "You don't have Google Play installed",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onBackPressed() {
            AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
            alertbox.setMessage("Do You Want to Exit ?");
            alertbox.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    sendBroadcast(new Intent("ACTION_CLOSE"));
                    finish();
                    dialog.cancel();
                }

            });

            alertbox.setNegativeButton("NO", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
                    Intent firstScreen = new Intent(Exit_Activity.this,
                            MainActivity.class);
                    firstScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(firstScreen);
                    finish();
                    dialog.cancel();
                }
            });

            alertbox.show();
        }

        public boolean isNetworkAvailable() {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // True only when there is an active network that is either connected or in the middle
            // of connecting.
            return cm.getActiveNetworkInfo() != null
                    && cm.getActiveNetworkInfo().isConnectedOrConnecting();
        }
    }
