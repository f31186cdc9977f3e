/*
 * Decodes the file named by the launching intent's data uri at full size and shows it; the uri
 * must carry a path, as a file uri does.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.faceaccessories.beautyeditor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.alnezo.youmakeupselfiecameramakeoverstudio.R;

/**
 * The accessories editor's result screen: shows the saved picture given as the intent's data.
 */
public class DoneAccessories extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done_accessories);
        ImageView resultImage = (ImageView) findViewById(R.id.resultImageView);
        // decodeFile returns null for an unreadable file, which leaves the view empty.
        resultImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getData().getPath()));
    }
}
