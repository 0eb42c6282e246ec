package ir.bradeza.chaargoosh.fragment;

import android.support.v4.app.Fragment;

import ir.bradeza.chaargoosh.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's fragments: receives EventBus events while started, and shows the network
 * error message.
 */
public class BaseFragment extends Fragment {
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
    }

    protected void showNetworkError() {
        // Replies can arrive after the fragment has left its activity.
        if (getActivity() != null)
            CommonUtil.showNetworkError(getActivity());
    }
}
