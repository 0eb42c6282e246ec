package ir.bradeza.chaargoosh.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ir.bradeza.chaargoosh.util.IabUtils;

/**
 * Entry point: the store subscription check sends a subscriber to the main screen and anyone else
 * to the welcome screen. Started again after a subscription is cancelled.
 */
public class LauncherActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IabUtils.checkSubscription(this);
    }
}
