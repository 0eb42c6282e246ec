/*
 * Shows one slider entry as a page. newInstance packs the entry into the fragment arguments with
 * Parceler, and onCreate unpacks it. onCreateView then fills the SliderComponent with the entry's
 * name and image, and a tap on that component opens SliderDetailActivity for the same entry.
 */
package ir.bradeza.chaargoosh.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradeza.chaargoosh.R;
import com.squareup.picasso.Picasso;

import ir.bradeza.chaargoosh.activity.SliderDetailActivity;
import ir.bradeza.chaargoosh.model.SliderItem;
import ir.bradeza.chaargoosh.widget.SliderComponent;

import org.parceler.Parcels;

public class SliderPageFragment extends Fragment implements View.OnClickListener
{
	private static final String ARG_SLIDER_ITEM = "slider_item";

	private SliderItem sliderItem;
	private SliderComponent sliderComponent;

	/**
	 * Pages should be created here, because onCreate reads the entry back from the arguments set
	 * here and a page built any other way has none to read.
	 */
	public static SliderPageFragment newInstance(SliderItem sliderItem)
	{
		SliderPageFragment sliderPageFragment = new SliderPageFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_SLIDER_ITEM, Parcels.wrap(sliderItem));
		sliderPageFragment.setArguments(args);
		return sliderPageFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		sliderItem = Parcels.unwrap(getArguments().getParcelable(ARG_SLIDER_ITEM));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_slider_page, container, false);

		sliderComponent = (SliderComponent) v.findViewById(R.id.slider_page_slider);
		sliderComponent.getTitleTV().setText(sliderItem.getName());
		// Picasso loads the image asynchronously into the component's image view, so the title can
		// appear before the picture.
		Picasso.with(getActivity()).load(sliderItem.getImage()).into(sliderComponent.getItemIV());
		sliderComponent.setOnClickListener(this);

		return v;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.slider_page_slider:
				startActivity(SliderDetailActivity.getIntent(getActivity(), sliderItem));
				break;
		}
	}
}
