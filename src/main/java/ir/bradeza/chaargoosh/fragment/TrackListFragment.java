/*
 * Lists tracks in a RecyclerView from one of two sources chosen by the type argument: an artist's
 * single tracks from the track service, or the tracks of the first promoted entry from the
 * promotion service. onCreate reads the arguments and restores any saved list. onCreateView builds
 * the adapter over that list and starts a fetch only if the list is empty, showing the loading
 * view until a callback hides it. Both callbacks refill the list in place and notify the adapter,
 * and onSaveInstanceState stores it so a recreated fragment can skip the fetch.
 */
package ir.bradeza.chaargoosh.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradeza.chaargoosh.R;

import ir.bradeza.chaargoosh.adapter.TrackAdapter;
import ir.bradeza.chaargoosh.model.PromotedItems;
import ir.bradeza.chaargoosh.model.Track;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.StatusList;
import ir.bradeza.chaargoosh.network.request_body.ListRequestBody;
import ir.bradeza.chaargoosh.network.response_model.PromotionListResponse;
import ir.bradeza.chaargoosh.network.response_model.TrackListResponse;
import ir.bradeza.chaargoosh.network.search_model.PromotionSearchModel;
import ir.bradeza.chaargoosh.network.search_model.TrackSearchModel;
import ir.bradeza.chaargoosh.network.webservice.PromotionWebService;
import ir.bradeza.chaargoosh.network.webservice.TrackWebService;
import ir.bradeza.chaargoosh.util.ArtistScrollController;
import ir.bradeza.chaargoosh.util.ScrollController;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrackListFragment extends BaseFragment
{
	/**
	 * Values stored under ARG_TYPE that onCreate and onCreateView branch on; only
	 * TYPE_SINGLE_TRACK also carries an artist id.
	 */
	private static final int TYPE_TOP_TRACK = 1;
	private static final int TYPE_SINGLE_TRACK = 2;

	private static final String KEY_TRACK_LIST = "track_list";
	private static final String ARG_TYPE = "type";
	private static final String ARG_ALBUM_ID = "album_id";
	private static final String ARG_ARTIST_ID = "artist_id";

	private RecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	private TrackAdapter adapter;
	private View loadingV;
	private View noResultV;
	private List<Track> trackList;

	private TrackWebService trackWebService;
	private PromotionWebService promotionWebService;

	private int type;
	private int artistId;
	private ScrollController scrollController;

	public static TrackListFragment newSingleTracksInstance(int artistId)
	{
		TrackListFragment trackListFragment = new TrackListFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_TYPE, TYPE_SINGLE_TRACK);
		args.putInt(ARG_ARTIST_ID, artistId);
		trackListFragment.setArguments(args);

		return trackListFragment;
	}

	public static TrackListFragment newTopTracksInstance()
	{
		TrackListFragment trackListFragment = new TrackListFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_TYPE, TYPE_TOP_TRACK);
		trackListFragment.setArguments(args);

		return trackListFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		trackWebService = RetrofitSingleton.getInstance().create(TrackWebService.class);
		promotionWebService = RetrofitSingleton.getInstance().create(PromotionWebService.class);
		// A fragment not made by one of the two factories has null arguments and fails here; any
		// type other than TYPE_SINGLE_TRACK is handled as top tracks further down.
		type = getArguments().getInt(ARG_TYPE);
		if (type == TYPE_SINGLE_TRACK)
		{
			artistId = getArguments().getInt(ARG_ARTIST_ID);
		}

		if (savedInstanceState != null)
		{
			trackList = Parcels.unwrap(savedInstanceState.getParcelable(KEY_TRACK_LIST));
		}
		else
		{
			// With no saved state the list starts empty, which makes onCreateView start a fetch.
			trackList = new ArrayList<>();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_track_list, container, false);

		recyclerView = (RecyclerView) v.findViewById(R.id.single_track_recycler_view);
		loadingV = v.findViewById(R.id.loading);
		noResultV = v.findViewById(R.id.no_result);
		layoutManager = new LinearLayoutManager(getActivity());
		// Passed to the adapter as its last argument: the artist header height for single tracks,
		// 0 for top tracks.
		int headerHeight = type == TYPE_SINGLE_TRACK ? getResources().getDimensionPixelSize(R.dimen.artist_header_height) : 0;
		adapter = new TrackAdapter(getActivity(), trackList,
				getResources().getDimensionPixelSize(R.dimen.space_2),
				headerHeight);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		if (type == TYPE_SINGLE_TRACK)
		{
			// In single-track mode the host activity must implement
			// ScrollController.ScrollListener, or this cast throws ClassCastException; the
			// controller is released in onDestroy.
			scrollController = new ArtistScrollController(recyclerView, (ScrollController.ScrollListener) getActivity());
			scrollController.listenToScroll();
		}

		if (trackList.isEmpty())
		{
			if (type == TYPE_SINGLE_TRACK)
			{
				getSingleTracks();
			}
			else
			{
				getTopTracks();
			}
			// Loading is shown after the request is enqueued; Retrofit delivers the callback later
			// on the main thread, so the callback cannot hide the view before this line runs.
			loadingV.setVisibility(View.VISIBLE);
		}

		return v;
	}

	private void getSingleTracks()
	{
		TrackSearchModel trackSearchModel = new TrackSearchModel();
		trackSearchModel.setSingleTrack(true);
		trackSearchModel.setArtistId(artistId);
		trackWebService
				.listTracks(new ListRequestBody(trackSearchModel, 0, 999999999))
				.enqueue(new Callback<TrackListResponse>()
				{
					@Override
					public void onResponse(Call<TrackListResponse> call, Response<TrackListResponse> response)
					{
						// A missing response or body, or any status other than success, goes
						// through onFailure with a null throwable, so both paths share the same
						// error handling.
						if (response == null || response.body() == null || response.body().getStatus() != StatusList.STATUS_SUCCESS)
						{
							onFailure(call, null);
							return;
						}

						// The list is cleared and refilled in place rather than reassigned, so the
						// list object given to the adapter in onCreateView is the one that changes
						// before notifyDataSetChanged.
						trackList.clear();
						trackList.addAll(response.body().getData().getItems());
						adapter.notifyDataSetChanged();
						loadingV.setVisibility(View.GONE);

						// Only this single-track path shows the no-result view, and only when the
						// server returned zero items.
						if (trackList.isEmpty())
						{
							noResultV.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(Call<TrackListResponse> call, Throwable t)
					{
						showNetworkError();
						loadingV.setVisibility(View.GONE);
					}
				});
	}

	private void getTopTracks()
	{
		PromotionSearchModel promotionSearchModel = new PromotionSearchModel();
		promotionSearchModel.setTypes(5);
		promotionWebService
				.listPromotions(new ListRequestBody(promotionSearchModel, 0, 999999999))
				.enqueue(new Callback<PromotionListResponse>()
				{
					@Override
					public void onResponse(Call<PromotionListResponse> call, Response<PromotionListResponse> response)
					{
						if (response == null || response.body() == null || response.body().getStatus() != StatusList.STATUS_SUCCESS)
						{
							onFailure(call, null);
							return;
						}

						List<PromotedItems> promotedItemsList = response.body().getData().getItems();
						// Only the first promoted entry's tracks are shown. With no entries no
						// empty state appears.
						if (promotedItemsList.size() > 0)
						{
							trackList.clear();
							trackList.addAll(promotedItemsList.get(0).getTrackList());
							adapter.notifyDataSetChanged();
						}
						loadingV.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(Call<PromotionListResponse> call, Throwable t)
					{
						showNetworkError();
						loadingV.setVisibility(View.GONE);
					}
				});
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Saved with Parceler and unwrapped in onCreate; a list saved before any reply arrived is
		// empty, so the next onCreateView fetches again.
		outState.putParcelable(KEY_TRACK_LIST, Parcels.wrap(trackList));

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Only single-track mode creates a controller, so top-track fragments skip this.
		if (scrollController != null)
		{
			scrollController.freeUpResources();
		}
	}
}
