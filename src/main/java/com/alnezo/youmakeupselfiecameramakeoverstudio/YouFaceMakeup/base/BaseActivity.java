/*
 * Gives the app's activities shared fragment navigation and a shared action-bar menu. A fragment
 * is either swapped into this activity's container or launched in a separate SubActivity, which
 * receives the class name as the intent action. The four visibility flags hold the menu's state
 * between redraws: screens flip them, the setters invalidate the menu, and onCreateOptionsMenu
 * rebuilds it from them. Menu taps are routed to whichever fragment fills the container at that
 * moment, and only when it has the expected type.
 */
package com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.alnezo.youmakeupselfiecameramakeoverstudio.R;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.DoneFragment;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.GalleryFragment;
import com.alnezo.youmakeupselfiecameramakeoverstudio.YouFaceMakeup.ui.SubActivity;

/**
 * Common base of the app's activities: shows fragments in the {@code container} of
 * {@code activity_main}, opens fragments in a {@link SubActivity}, and keeps the action-bar items
 * that the screens switch on and off.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * All four flags start false, so the menu shows no items until a screen turns some on.
     */
    private boolean deleteVisible;
    private boolean optionsVisible;
    private boolean saveVisible;
    private boolean extraOptionsVisible;

    /**
     * Replaces the content of the container with a new instance of the named fragment, added to
     * the back stack under backStackName when that is not null.
     */
    public void switchFragment(String fragmentClass, String backStackName, Bundle args) {
        // Fragment.instantiate creates the fragment from its class name using the no-argument
        // constructor and sets args as its arguments.
        Fragment fragment = Fragment.instantiate(this, fragmentClass, args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        // With a null name the replacement is not recorded, so Back will not undo it.
        if (backStackName != null) {
            transaction.addToBackStack(backStackName);
        }
        // commit is asynchronous, so a lookup of the container straight after this call can still
        // find the old fragment.
        transaction.commit();
    }

    /**
     * Opens the named fragment in a new SubActivity; the intent's action is the class name and
     * its extras are the arguments.
     */
    public void addFragment(String fragmentClass, Bundle args) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(fragmentClass);
        if (args != null) {
            intent.putExtras(args);
        }
        startActivity(intent);
    }

    /**
     * The setters below redraw the menu only when the flag changes, so a call from
     * onPrepareOptionsMenu does not keep invalidating the menu. The delete item shows the action
     * bar, which MainActivity starts hidden.
     */
    public void showDeleteButton(boolean visible) {
        if (visible) {
            // The bar is shown on every call with true, even when the flag is already set; passing
            // false never hides the bar again.
            getSupportActionBar().show();
        }
        if (deleteVisible != visible) {
            deleteVisible = visible;
            supportInvalidateOptionsMenu();
        }
    }

    public void setOptionsVisible(boolean visible) {
        if (optionsVisible != visible) {
            optionsVisible = visible;
            supportInvalidateOptionsMenu();
        }
    }

    public void setSaveButtonVisible(boolean visible) {
        if (saveVisible != visible) {
            saveVisible = visible;
            supportInvalidateOptionsMenu();
        }
    }

    public void setExtraOptionsVisible(boolean visible) {
        if (extraOptionsVisible != visible) {
            extraOptionsVisible = visible;
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Shows or hides the Up arrow; Up goes back.
     */
    public void setBackButtonVisible(boolean visible) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(visible);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This runs again after each invalidate, so the items always mirror the current flags.
        getMenuInflater().inflate(R.menu.menu_base, menu);
        menu.findItem(R.id.action_delete).setVisible(deleteVisible);
        menu.findItem(R.id.action_home).setVisible(optionsVisible);
        menu.findItem(R.id.action_save).setVisible(saveVisible);
        menu.findItem(R.id.action_more).setVisible(extraOptionsVisible);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The fragment is looked up at tap time, so the action goes to whichever screen is showing
        // now.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_delete:
                // Delete and home taps on a screen of another type are still consumed, but they do
                // nothing.
                if (current instanceof GalleryFragment) {
                    ((GalleryFragment) current).confirmDelete();
                }
                return true;
            case R.id.action_home:
                if (current instanceof DoneFragment) {
                    ((DoneFragment) current).startMainActivity();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
