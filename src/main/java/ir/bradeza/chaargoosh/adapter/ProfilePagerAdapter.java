/*
 * Supplies four profile tabs: favorites, downloads, transactions and orders, each with its own
 * fragment and title. getItem and getPageTitle both reverse the position with getCount() -
 * position - 1, so each title matches its page and the last INDEX constant appears first.
 */
package ir.bradeza.chaargoosh.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.fragment.BaseFragment;
import ir.bradeza.chaargoosh.fragment.BoughFragment;
import ir.bradeza.chaargoosh.fragment.FavoriteFragment;
import ir.bradeza.chaargoosh.fragment.OrderListFragment;
import ir.bradeza.chaargoosh.fragment.TransactionListFragment;

public class ProfilePagerAdapter extends FragmentPagerAdapter {

    /**
     * Logical tab indices before the reversal; position 0 maps to index 3 (orders) and position 3
     * maps to index 0 (favorites).
     */
    private static final int INDEX_FAVORITES = 0;
    private static final int INDEX_DOWNLOADED_TRACKS = 1;
    private static final int INDEX_TRANSACTIONS = 2;
    private static final int INDEX_ORDERS = 3;

    private Context context;

    public ProfilePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        // Reverses the position the same way getPageTitle does. Any position outside 0 to 3 gives
        // an index with no case and throws.
        switch (getCount() - position - 1){
            case INDEX_ORDERS:
                fragment = OrderListFragment.newInstance();
                break;
            case INDEX_TRANSACTIONS:
                fragment = TransactionListFragment.newInstance();
                break;
            case INDEX_DOWNLOADED_TRACKS:
                fragment = BoughFragment.newInstance();
                break;
            case INDEX_FAVORITES:
                fragment = FavoriteFragment.newInstance();
                break;
            default:
                throw new IllegalArgumentException();
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        // Must use the same reversal as getItem, or titles would label the wrong fragments.
        switch (getCount() - position - 1){
            case INDEX_ORDERS:
                title = context.getString(R.string.title_orders);
                break;
            case INDEX_TRANSACTIONS:
                title = context.getString(R.string.title_transactions);
                break;
            case INDEX_DOWNLOADED_TRACKS:
                title = context.getString(R.string.title_downloaded);
                break;
            case INDEX_FAVORITES:
                title = context.getString(R.string.title_favorite);
                break;
            default:
                throw new IllegalArgumentException();
        }
        return title;
    }

    @Override
    public int getCount() {
        // Fixed at four to match the INDEX constants; changing it shifts every reversed index.
        return 4;
    }
}
