/*
 * Shared shell for screens with a right-side navigation drawer, an RTL toolbar with back and
 * search actions, and a full-screen loading view. onCreate installs the shell layout. The
 * overridden setContentView then inflates each subclass layout into the content frame, so
 * subclasses must call super.onCreate before their own setContentView. The drawer fragment is
 * added once and found again by its tag after recreation.
 */
package ir.bradeza.chaargoosh.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.fragment.DrawerFragment;
import ir.bradeza.chaargoosh.widget.RTLToolbar;

public abstract class DrawerActivity extends BaseActivity {
    private ActionBarDrawerToggle drawerListener;
    private DrawerFragment drawerFragment;
    private DrawerLayout drawerLayout;
    private RTLToolbar rtlToolbar;
    private FragmentManager fragmentManager;
    protected FrameLayout contentFrame;
    private View mainLoadingV;

    protected DrawerFragment getDrawerFragment() {
        return drawerFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version because this class's setContentView inflates into
        // contentFrame, which has not been looked up yet.
        super.setContentView(R.layout.activity_drawer);
        contentFrame = (FrameLayout) findViewById(R.id.activity_content);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        rtlToolbar = (RTLToolbar) findViewById(R.id.main_rtl_toolbar);
        mainLoadingV = findViewById(R.id.main_loading_view);
        // Back on the toolbar both runs the back handling and finishes this activity.
        rtlToolbar.setNavigationOnClickListener((v) -> {
            onBackPressed();
            finish();
        });
        rtlToolbar.setSearchIconOnClickListener((v -> {
            startActivity(SearchActivity.getIntent(this));
        }));
        fragmentManager = getSupportFragmentManager();
        // Adds the drawer fragment only on first creation. After a restore, the fragment manager
        // has already re-added it, so it is looked up by tag rather than duplicated.
        if (savedInstanceState == null) {
            drawerFragment = new DrawerFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.drawer_fragment_container, drawerFragment, "drawerFrag").commit();
        } else {
            drawerFragment = (DrawerFragment) fragmentManager.findFragmentByTag("drawerFrag");
        }
    }

    /**
     * Builds the drawer toggle for the given toolbar. drawerListener is set only here, and the
     * options and configuration handlers use it unchecked, so this must run before they are
     * called.
     */
    public void syncDrawerState(Toolbar toolbar) {
        drawerListener = new ActionBarDrawerToggle(this, drawerLayout, toolbar, cn.refactor.library.R.string.app_name,
                cn.refactor.library.R.string.app_name);
        drawerLayout.setDrawerListener(drawerListener);
        drawerListener.syncState();
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.RIGHT);

    }

    @Override
    public void setContentView(int layoutResID) {
        // Subclass layouts are inflated into contentFrame, so the drawer and toolbar shell stays
        // in place around them.
        getLayoutInflater().inflate(layoutResID, contentFrame);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerListener.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerListener.onConfigurationChanged(newConfig);
    }

    protected void hideToolbar() {
        rtlToolbar.setVisibility(View.GONE);
    }

    protected RTLToolbar getRtlToolbar() {
        return rtlToolbar;
    }

    protected void showLoadingIndicator() {
        mainLoadingV.setVisibility(View.VISIBLE);
    }

    protected void hideLoadingIndicator() {
        mainLoadingV.setVisibility(View.GONE);
    }

}
