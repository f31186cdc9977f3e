/*
 * Shows a full-screen splash image for 3300 ms, then opens MainActivity and finishes itself. Any
 * exception thrown while starting the next screen is printed and swallowed.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.alnezo.youmakeupselfiecameramakeoverstudio.R;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.base.BaseActivity;

public class SplashActivity extends BaseActivity {
    ImageView splashView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashView = new ImageView(this);
        splashView.setImageResource(R.drawable.splash);
        // Fills the screen and keeps the aspect ratio, cropping the edges.
        splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(splashView);
        // The Handler posts to the main thread's looper, so the delayed start runs on the UI
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    startActivity(new Intent(SplashActivity.this,
                            MainActivity.class));
                    // Finishing removes the splash from the back stack, so Back doesn't return to
                    // it.
                    finish();
                } catch (NoSuchMethodError er) {
                    er.printStackTrace();
                } catch (NullPointerException er) {
                    er.printStackTrace();
                } catch (IllegalStateException er) {
                    er.printStackTrace();
                } catch (NumberFormatException er) {
                    er.printStackTrace();
                } catch (android.content.ActivityNotFoundException er) {
                    er.printStackTrace();
                } catch (Exception er) {
                    er.printStackTrace();
                }
            }
        }, 3300);
    }
}
