package com.fenvarix.wacclientlib;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Parent of the library's screens: the screen title, the optional first menu item and the error view.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * This is the id of the one item added in onCreateOptionsMenu. This class does not handle
     * clicks on it itself.
     */
    private static final int OPTION1_MENU_ID = 1;

    private View errorView;

    /**
     * @return the title of the screen, or null to keep the default one
     */
    protected String getActivityTitle() {
        return null;
    }

    /**
     * Lets the screen set up the first menu item.
     *
     * @return true to show the item
     */
    protected boolean enableOption1Menu(MenuItem menuItem) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getActivityTitle();
        if (title != null) {
            setTitle(title);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            // This shows the up arrow on every screen that has an action bar, and its clicks
            // arrive in onOptionsItemSelected as android.R.id.home.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added with an empty title, so enableOption1Menu must give it a title or icon
        // before returning true.
        MenuItem menuItem = menu.add(Menu.NONE, OPTION1_MENU_ID, Menu.NONE, "");
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setVisible(enableOption1Menu(menuItem));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen rather than navigating to a parent screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }

    public void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the error view with its image, title and message.
     */
    public void showErrorView(int drawableRes, String title, String message) {
        if (errorView == null) {
            return;
        }
        List<TextView> textViews = new ArrayList<TextView>();
        // This is null if the error view holds no ImageView, and then only the texts are set.
        ImageView imageView = findViews(errorView, textViews);
        if (imageView != null) {
            imageView.setImageResource(drawableRes);
        }
        // With fewer than two text views, the title or message is left unset without an error.
        if (textViews.size() > 0) {
            textViews.get(0).setText(title);
        }
        if (textViews.size() > 1) {
            textViews.get(1).setText(message);
        }
        errorView.setVisibility(View.VISIBLE);
    }

    // the first image view of the error view; its text views (title, message) are added to the list in order
    private ImageView findViews(View view, List<TextView> textViews) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        // Any TextView subclass counts, such as a Button, so a button placed before the title
        // would take the title's slot.
        if (view instanceof TextView) {
            textViews.add((TextView) view);
        }
        ImageView imageView = null;
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                ImageView found = findViews(viewGroup.getChildAt(i), textViews);
                // The first image found in depth-first order is kept, but the walk goes on so
                // every TextView is still collected.
                if (imageView == null) {
                    imageView = found;
                }
            }
        }
        return imageView;
    }
}
