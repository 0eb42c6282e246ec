/*
 * Feeds slider pages to a ViewPager, creating one SliderPageFragment per SliderItem and showing
 * the list in reverse order.
 */
package ir.bradeza.chaargoosh.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import ir.bradeza.chaargoosh.fragment.SliderPageFragment;
import ir.bradeza.chaargoosh.model.SliderItem;

import java.util.List;

public class SliderPagerAdapter extends FragmentStatePagerAdapter {
    private List<SliderItem> sliderItemList;

    public SliderPagerAdapter(FragmentManager fm, List<SliderItem> sliderItemList) {
        super(fm);
        this.sliderItemList = sliderItemList;
    }

    @Override
    public Fragment getItem(int position) {
        // Reverses the order: with 3 items, position 0 shows index 2 and position 2 shows index 0.
        return SliderPageFragment.newInstance(sliderItemList.get(getCount() - position - 1));
    }

    @Override
    public int getCount() {
        return sliderItemList.size();
    }
}
