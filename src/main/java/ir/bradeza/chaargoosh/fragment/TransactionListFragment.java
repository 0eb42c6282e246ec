/*
 * Lists transactions in a RecyclerView. onCreate restores a saved list or starts with an empty
 * one, and creates the store service. onCreateView builds the adapter over that list and, if it is
 * empty, enqueues one listTransactions request and shows the loading view. The callback refills
 * the same list and notifies the adapter, and onSaveInstanceState stores the list so recreation
 * reuses it instead of fetching.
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

import ir.bradeza.chaargoosh.adapter.TransactionAdapter;
import ir.bradeza.chaargoosh.model.Transaction;
import ir.bradeza.chaargoosh.network.RetrofitSingleton;
import ir.bradeza.chaargoosh.network.StatusList;
import ir.bradeza.chaargoosh.network.request_body.ListRequestBody;
import ir.bradeza.chaargoosh.network.response_model.TransactionListResponse;
import ir.bradeza.chaargoosh.network.webservice.StoreWebService;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionListFragment extends BaseFragment
{
	private static final String KEY_TRANSACTION_LIST = "transaction_list";

	private RecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	private TransactionAdapter adapter;
	private View loadingV;
	private List<Transaction> transactionList;

	private StoreWebService storeWebService;

	/**
	 * Takes no arguments, so the fragment reads nothing from getArguments().
	 */
	public static TransactionListFragment newInstance()
	{
		TransactionListFragment transactionListFragment = new TransactionListFragment();

		return transactionListFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null)
		{
			transactionList = Parcels.unwrap(savedInstanceState.getParcelable(KEY_TRANSACTION_LIST));
		}
		else
		{
			transactionList = new ArrayList<>();
		}

		storeWebService = RetrofitSingleton.getInstance().create(StoreWebService.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_transaction_list, container, false);

		recyclerView = (RecyclerView) v.findViewById(R.id.transaction_recycler_view);
		loadingV = v.findViewById(R.id.loading);
		layoutManager = new LinearLayoutManager(getActivity());
		adapter = new TransactionAdapter(getActivity(), transactionList,
				getResources().getDimensionPixelSize(R.dimen.space_2));

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		// An empty list means nothing was fetched or saved yet, or the last reply had no items;
		// either way a new request is made.
		if (transactionList.isEmpty())
		{
			getTransactions();
			loadingV.setVisibility(View.VISIBLE);
		}

		return v;
	}

	private void getTransactions()
	{
		// A bare Object is passed where the track fragment passes a search model, so the body
		// carries no filter fields.
		storeWebService
				.listTransactions(new ListRequestBody(new Object(), 0, 999999999))
				.enqueue(new Callback<TransactionListResponse>()
				{
					@Override
					public void onResponse(Call<TransactionListResponse> call, Response<TransactionListResponse> response)
					{
						// Bad or unsuccessful replies are routed to onFailure with a null
						// throwable.
						if (response == null || response.body() == null || response.body().getStatus() != StatusList.STATUS_SUCCESS)
						{
							onFailure(call, null);
							return;
						}

						transactionList.clear();
						transactionList.addAll(response.body().getData().getItems());
						adapter.notifyDataSetChanged();
						loadingV.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(Call<TransactionListResponse> call, Throwable t)
					{
						// Failure only hides the loading view; no error message or empty-state
						// view is shown, and the list keeps its previous contents.
						loadingV.setVisibility(View.GONE);
					}
				});
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Wrapped with Parceler so onCreate can unwrap it on recreation.
		outState.putParcelable(KEY_TRANSACTION_LIST, Parcels.wrap(transactionList));

		super.onSaveInstanceState(outState);
	}
}
