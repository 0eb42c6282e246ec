/*
 * Shows the signed-in user's full name and credit above a tabbed pager, with buttons that open the
 * payment and profile-edit screens. The name and credit are read from ApplicationContext's current
 * user once, in onCreate. onRestart recreates the activity, so coming back from either screen runs
 * onCreate again with current values. The pager's tab labels use a font loaded from the app
 * assets.
 */
package ir.bradeza.chaargoosh.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.ApplicationContext;
import ir.bradeza.chaargoosh.adapter.ProfilePagerAdapter;
import ir.bradeza.chaargoosh.util.CommonUtil;

import net.melsafen.amaroidsdk.TrackHelper;

public class ProfileActivity extends DrawerActivity implements View.OnClickListener {

    private TextView fullNameTV;
    private TextView creditTV;
    private Button addCreditBtn;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ProfilePagerAdapter adapter;

    private View editBtn;

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        if(getApplicationContext().getPackageName().equals("ir.bradeza.chaargoosh.charkhoneh"))
            TrackHelper.trackViewSubject(this, this);
        fullNameTV = (TextView) findViewById(R.id.profile_full_name);
        creditTV = (TextView) findViewById(R.id.profile_credit);
        tabLayout = (TabLayout) findViewById(R.id.profile_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.profile_view_pager);
        addCreditBtn = (Button) findViewById(R.id.profile_add_credit);
        editBtn = findViewById(R.id.profile_edit);

        addCreditBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);

        // The pager adapter gets the support fragment manager, so the tab pages are fragments
        // owned by this activity.
        adapter = new ProfilePagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // The offscreen limit equals the page count, so every tab page stays alive and none is
        // rebuilt when the user switches tabs.
        viewPager.setOffscreenPageLimit(adapter.getCount());

        // The font is created from assets on each onCreate, which includes every recreate
        // triggered by onRestart.
        final Typeface iranSansMobileTypeface = Typeface.createFromAsset(getAssets(), "fonts/IRANSansMobile.ttf");

        CommonUtil.changeTabsFont(tabLayout, iranSansMobileTypeface);

        // Opens on the adapter's last page; with 3 pages, for example, that is index 2.
        viewPager.setCurrentItem(adapter.getCount() - 1);

        // getCurrentUser is dereferenced without a check, so this screen expects a signed-in user.
        fullNameTV.setText(ApplicationContext.getCurrentUser().getFullName());
        creditTV.setText(CommonUtil.getCreditString(this, ApplicationContext.getCurrentUser().getCredit()));
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener, so the view id decides which screen opens.
        if (view.getId() == R.id.profile_add_credit)
            startActivity(PaymentActivity.getIntent(this));
        else if (view.getId() == R.id.profile_edit)
            startActivity(EditProfileActivity.getIntent(this));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Recreating on return means that coming back from payment or profile edit builds a fresh
        // screen, which reloads the name and credit.
        recreate();
    }
}
