/*
 * Shows slider items in a ViewPager with a circle indicator; HomeFragment places it as a child at
 * the top of the home screen. onCreate restores the item list or starts it empty. onCreateView
 * sets a SliderPagerAdapter over the list, swaps in a fixed-speed scroller by reflection and
 * fetches items when the list is empty. The reply refills the list, refreshes the adapter and
 * moves to the last page. onResume binds the indicator to the pager, and onSaveInstanceState
 * parcels the list so it survives recreation.
 */
package ir.bradeza.chaargoosh.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.adapter.SliderPagerAdapter;
import ir.bradeza.chaargoosh.model.SliderItem;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.StatusList;
import ir.bradeza.chaargoosh.network.request_body.ListRequestBody;
import ir.bradeza.chaargoosh.network.response_model.SliderListResponse;
import ir.bradeza.chaargoosh.network.webservice.SliderWebService;
import ir.bradeza.chaargoosh.util.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SliderFragment extends BaseFragment {
    /**
     * Bundle key for the item list, used by both save and restore.
     */
    private static final String KEY_SLIDER_LIST = "slider_list";
    public static SliderFragment newInstance() {
        SliderFragment fragment = new SliderFragment();
        return fragment;
    }

    private SliderWebService sliderWebService;
    private List<SliderItem> sliderItemList;
    private SliderPagerAdapter adapter;
    private ViewPager viewPager;
    private CircleIndicator circleIndicator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            sliderItemList = Parcels.unwrap(savedInstanceState.getParcelable(KEY_SLIDER_LIST));
        } else {
            sliderItemList = new ArrayList<>();
        }
        sliderWebService = RetrofitSingleton.getInstance().create(SliderWebService.class);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_slider, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.slider_view_pager);
        circleIndicator = (CircleIndicator) v.findViewById(R.id.slider_indicator);

        // The pages are child fragments, so the pager adapter uses the child fragment manager.
        adapter = new SliderPagerAdapter(getChildFragmentManager(), sliderItemList);
        viewPager.setAdapter(adapter);

        // Swap the pager's scroller for one with a fixed scrolling speed
        try {
            // mScroller is a private ViewPager field reached by reflection. If the running support
            // library has no such field, the catch below leaves paging as it was.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            android.view.animation.Interpolator sInterpolator = new LinearInterpolator();
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), sInterpolator);
            scrollerField.set(viewPager, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            // the default scroller stays in place
        }
        if (sliderItemList.isEmpty()) {
            getSliderItems();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The indicator is bound again on every resume, after onCreateView has given the pager its
        // adapter.
        circleIndicator.setViewPager(viewPager);
    }

    private void getSliderItems() {
        // Built with the no-argument ListRequestBody, unlike the other screens, which pass an
        // offset and size.
        sliderWebService.listItems(new ListRequestBody()).enqueue(new Callback<SliderListResponse>() {
            @Override
            public void onResponse(Call<SliderListResponse> call, Response<SliderListResponse> response) {
                // Only a non-null body with STATUS_SUCCESS updates the pager. Any other reply
                // changes nothing and shows no error; only onFailure shows the network error.
                if (response != null && response.body() != null && response.body().getStatus() == StatusList.STATUS_SUCCESS) {
                    sliderItemList.clear();
                    sliderItemList.addAll(response.body().getData().getItems());
                    // The adapter shows the items reversed and the pager then moves to the last
                    // page, so the first server item is shown first while swiping goes backward
                    // through the list.
                    adapter.notifyDataSetChanged();
                    // Example: with 3 items the pager moves to page 2.
                    viewPager.setCurrentItem(adapter.getCount() - 1);
                }
            }

            @Override
            public void onFailure(Call<SliderListResponse> call, Throwable t) {
                showNetworkError();
            }
        });
    }
    /**
     * After a 1000 ms delay, a Timer thread posts a page change to the UI thread every 6000 ms.
     * The null check skips any tick that runs once the fragment has no activity.
     */
    private void startChangingThePage() {
        Timer timer = new Timer();
        TimerTask rollPage = new TimerTask() {
            @Override
            public void run() {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                boolean reverse = false;
                @Override
                public void run() {
                    // Each tick makes a new Runnable, so reverse starts as false every time. On
                    // page 0 the flag turns true and the pager is sent to count + 1; on any other
                    // page it is sent to count - 1.
                    if (viewPager.getCurrentItem()==0)reverse = !reverse;
                    if (reverse) viewPager.setCurrentItem(adapter.getCount() + 1, true);
                    else viewPager.setCurrentItem(adapter.getCount() - 1, true);
                }
            });
            }
        };
        timer.scheduleAtFixedRate(rollPage, 1000 , 6000);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The list is wrapped with Parceler before the superclass call, and onCreate unwraps it
        // from the same key.
        outState.putParcelable(KEY_SLIDER_LIST, Parcels.wrap(sliderItemList));
        super.onSaveInstanceState(outState);
    }
}
