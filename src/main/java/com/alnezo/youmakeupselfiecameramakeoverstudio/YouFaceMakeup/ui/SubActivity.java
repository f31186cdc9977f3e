/*
 * Hosts a single fragment whose class name arrives as the launching intent's action, with a
 * toolbar set as the action bar and an up arrow. Calling initNavigation invalidates the options
 * menu, so onPrepareOptionsMenu runs again. The options are made visible only when the action
 * names DoneFragment.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnezo.youmakeupselfiecameramakeoverstudio.R;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.base.BaseActivity;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.util.ImageManager;

public class SubActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private String action;
    private ImageManager mediaManager;

    /**
     * Called by hosted fragments when they create their views.
     */
    public void initNavigation() {
        supportInvalidateOptionsMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the toolbar id before ButterKnife.bind runs.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mediaManager = ImageManager.getInstance();
        initNavigation();

        // the intent action names the fragment to show
        action = getIntent().getAction();
        switchFragment(action,
                null,
                getIntent().getExtras());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Only DoneFragment turns the options on here. For any other action the current visibility
        // is left unchanged.
        if (DoneFragment.class.getName().equals(action)) {
            setOptionsVisible(true);
        }

        // Returning true lets the menu be displayed.
        return true;
    }
}
