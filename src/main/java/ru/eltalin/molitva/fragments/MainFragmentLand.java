/*
 * Shows a pull-to-refresh list of news posts and, in landscape, a header whose video card opens a
 * player. The fragment subscribes to the server's news stream; each emission replaces the shared
 * mNews list and refreshes the adapter. Loads are requested separately through load: full reloads
 * on start and on swipe, and the next page when the adapter binds the last row. Tapping a post
 * opens its detail screen. A PARAM_TO_NEWS argument of 0 opens the first item of the first
 * non-empty list that arrives.
 */
package ru.eltalin.molitva.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.intari.CustomLogger.CustomLog;

import ru.eltalin.molitva.Constants;
import ru.eltalin.molitva.R;
import ru.eltalin.molitva.activities.DetailedNewsActivity;
import ru.eltalin.molitva.activities.YouTubeActivity;
import ru.eltalin.molitva.adapters.SimpleBaseRecyclerAdapter;
import ru.eltalin.molitva.adapters.ViewInPosition;
import ru.eltalin.molitva.api.ServerApi;
import ru.eltalin.molitva.api.models.NewsModel;

public class MainFragmentLand extends Fragment {
	/**
	 * Log tag: the runtime simple name of this class, or of a subclass.
	 */
	final String TAG = getClass().getSimpleName();

	@BindView(R.id.recyclerView) RecyclerView rvNews;
	@BindView(R.id.srl) SwipeRefreshLayout srl;
	@BindView(R.id.tvDate) TextView tvDate;
	@BindView(R.id.tvTitle) TextView tvTitle;
	@BindView(R.id.tvText) TextView tvText;
	@BindView(R.id.ivAbout) ImageView ivAbout;
	@BindView(R.id.tvTitleDefault) TextView tvTextDefault;
	@BindView(R.id.llAboutDefault) LinearLayout llAboutDefault;
	@BindView(R.id.cvPlayer) CardView cvPlayer;
	@BindView(R.id.news_place_holder) View newsPlaceHolder;

	NewsAdapter mAdapter;
	List<NewsModel> mNews = new ArrayList<>();

	/**
	 * Navigation targets read from the arguments; -1 means none was given, and toNewsId is set
	 * back to -1 once it has been handled.
	 */
	int toNewsId = -1;
	int toFactId = -1;
	int factId = -1;
	String factTitle = null;

	public static final String PARAM_TO_NEWS = "to_news";
	public static final String PARAM_TO_FACT = "to_fact";
	public static final String PARAM_FACT_ID = "fact_id";
	public static final String PARAM_FACT_DATA = "fact_data";

	/**
	 * Mode of the last load call: true for a full reload, false for the next page.
	 */
	private boolean mReload = true;

	/**
	 * The news list subscription of the current view, disposed with the view.
	 */
	private Disposable mNewsSubscription;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main, container, false);

		CustomLog.v(TAG, "onCreateView(state:" + savedInstanceState + ")," +
				"arguments:" + getArguments());

		// Binding has to run here, before onViewCreated uses the view fields.
		ButterKnife.bind(this, view);
		if (getArguments() != null) {
			toNewsId = getArguments().getInt(PARAM_TO_NEWS, -1);
			toFactId = getArguments().getInt(PARAM_TO_FACT, -1);
			factId = getArguments().getInt(PARAM_FACT_ID, -1);
			// If arguments exist but lack this key, the title becomes
			// Constants.FACT_TITLE_INVALID; with no arguments at all it stays null.
			factTitle = getArguments().getString(PARAM_FACT_DATA, Constants.FACT_TITLE_INVALID );
			CustomLog.v(TAG, "toNewsId:" + toNewsId + ", toFactId:" + toFactId + ", factId:" + factId + ", factTitle:" + factTitle);
		}


		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		int orientation = getResources().getConfiguration().orientation;
		// Only landscape fills the header views. The binding looks them up as optional, so other
		// layouts may not have them.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

			tvDate.setVisibility(View.GONE);
			cvPlayer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Passes the player the video address and title, both taken from string
					// resources.
					getActivity().startActivity(new Intent(getActivity(), YouTubeActivity.class)
							.putExtra("param_video", getString(R.string.main_fragment_video_url))
							.putExtra("param_title", getString(R.string.main_fragment_title)) );
				}
			});

			Picasso.with(getActivity()).load(getString(R.string.main_fragment_video_preview)).into(ivAbout);
			tvText.setText(getString(R.string.church));
			Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/cyrillicold.ttf");
			tvTitle.setTypeface(typeFace);
		}



		// The adapter holds this same mNews list, so changes the subscription makes appear after
		// notifyDataSetChanged.
		mAdapter = new NewsAdapter(getContext(), mNews);
		rvNews.setLayoutManager(new LinearLayoutManager(getContext()));
		rvNews.setAdapter(mAdapter);

		// Each emission arrives on the main thread and replaces the whole list; the placeholder is
		// shown only while the list is empty.
		mNewsSubscription = ServerApi.getInstance().listNews().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<NewsModel>>() {
			@Override
			public void accept(List<NewsModel> list) throws Exception {
				newsPlaceHolder.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
				mNews.clear();
				mNews.addAll(list);
				mAdapter.notifyDataSetChanged();

				// 0 requests opening the latest news item
				if ( (toNewsId == 0) &&
						(!list.isEmpty()) ) {
					rvNews.scrollToPosition(1);
					// Reset so that later emissions, such as those after a refresh, don't open the
					// detail screen again.
					toNewsId = -1;

					startActivity(new Intent(getContext(), DetailedNewsActivity.class)
							.putExtra("param news id", list.get(0).getId() ));
				}

				// Stops the spinner here as well as in rDone.
				srl.setRefreshing(false);
			}
		});

		// The spinner is stopped through runOnUiThread, so rDone may be invoked from any thread. It
		// is skipped once the fragment has left its activity.
		final Runnable rDone = new Runnable() {
			@Override
			public void run() {
				FragmentActivity activity = getActivity();
				if (activity == null) return;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						srl.setRefreshing(false);
					}
				});
			}
		};

		// A swipe always does a full reload, never a next-page load.
		srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				load(true, rDone);
			}
		});



		// Initial reload; the items arrive through the subscription above, not through rDone.
		load(true, rDone);
	}

	@Override
	public void onDestroyView() {
		// Ends the news stream together with the view, so no emission reaches views that are
		// already gone.
		mNewsSubscription.dispose();
		super.onDestroyView();
	}

	/**
	 * With bReload true this calls reloadNews, with false loadMoreNews; rDone is passed to
	 * whichever runs.
	 */
	public void load(boolean bReload, Runnable rDone) {
		mReload = bReload;

		if (mReload) ServerApi.getInstance().reloadNews(getActivity(), rDone);
		else ServerApi.getInstance().loadMoreNews(getActivity(), rDone);
	}

	/**
	 * An inner class rather than a static one, so it can call the fragment's load and
	 * startActivity.
	 */
	public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private static final int TITLE_LENGTH = 40;

		Context mContext;
		List<NewsModel> mData;
		LayoutInflater mInflater;

		/**
		 * The date is split into two views: a post from 5 March shows "05" and "/03".
		 */
		SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
		SimpleDateFormat sdfMonth = new SimpleDateFormat("/MM");

		/**
		 * Completion callback for next-page loads does nothing, so paging leaves the refresh
		 * spinner untouched.
		 */
		Runnable rDone = new Runnable() {
			@Override
			public void run() {

			}
		};



		/**
		 * Receives row clicks. Only ViewHolderPost rows are handled, and the post is looked up in
		 * mData by the reported position.
		 */
		Consumer<ViewInPosition> observer = new Consumer<ViewInPosition>() {
			@Override
			public void accept(ViewInPosition viewInPosition) {
				if (viewInPosition.getViewHolder() instanceof ViewHolderPost) {
					NewsModel model = mData.get(viewInPosition.getPosition());
					NewsAdapter.this.onClick(viewInPosition.getView(), viewInPosition.getViewHolder(), model, viewInPosition.getPosition());
				}
			}
		};

		public NewsAdapter(Context context, List<NewsModel> data) {
			super();
			mContext = context;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mData = data;
		}

		private void onLoadLast() {
			load(false, rDone);
		}

		@Override
		public int getItemCount() {
			return mData.size();
		}

		public void onClick(View item, RecyclerView.ViewHolder viewHolder, NewsModel data, int position) {
			startActivity(new Intent(mContext, DetailedNewsActivity.class)
					.putExtra("param news id", data.getId()));
		}




		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
			final RecyclerView.ViewHolder holder;


			// The view type is ignored, so every row is a ViewHolderPost. Its click stream feeds
			// observer, and errors in it are only logged.
			holder = new ViewHolderPost(mInflater.inflate(R.layout.item_news, viewGroup, false));
			((ViewHolderPost) holder).getObservable().subscribe(observer, new Consumer<Throwable>() {
				@Override
				public void accept(Throwable throwable) throws Exception {
					CustomLog.e(TAG, "Error! " + throwable);
					CustomLog.logException(throwable);
				}
			});

			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			// Reaching the last item triggers loading of the next page
			if (position == getItemCount() - 1) {
				// This runs on every bind of the last row, including rebinds, so each such bind
				// requests another page.
				onLoadLast();
			}

			// The cast holds because onCreateViewHolder creates only ViewHolderPost.
			final ViewHolderPost holderModel = (ViewHolderPost) holder;
			final NewsModel item = mData.get(position);

			holderModel.tvDateDay.setText(sdfDay.format( item.getDatetime() ));
			holderModel.tvDateMonth.setText(sdfMonth.format( item.getDatetime() ));
			holderModel.tvTitle.setText(item.getTitle());

			RequestCreator creator = Picasso.with(mContext).load(item.getImg());
			// Integer math: 800/16 = 50, and 50*9 = 450, so images are scaled to 800x450, a 16:9
			// ratio.
			creator.resize(800, 800/16*9)
					.into(holderModel.ivImage, new Callback() {
						@Override
						public void onSuccess() {
							CustomLog.d(TAG, "Successfully loaded  " + item);
						}

						@Override
						public void onError() {
							// Fall back to the YouTube preview of the news video
							String sImageAlt = "https://img.youtube.com/vi/" + item.getVideoId() + "/maxresdefault.jpg";
							CustomLog.e(TAG, "Failed to load  " + item + ", will be using fallback image " + sImageAlt);
							Picasso.with(mContext).load(sImageAlt)
									.resize(800, 800/16*9).into(holderModel.ivImage, new Callback() {
								@Override
								public void onSuccess() {
									CustomLog.d(TAG, "Successfully loaded fallback for  " + item);
								}

								@Override
								public void onError() {
									// A second failure is only logged; there is no further
									// fallback.
									CustomLog.d(TAG, "Failed to load fallback for  " + item);
								}
							});
						}
					});


		}




		/**
		 * Row for one post: day, month, title and image, bound by ButterKnife in the constructor.
		 */
		class ViewHolderPost extends SimpleBaseRecyclerAdapter.ViewHolder {
			@BindView(R.id.tvDateDay) TextView tvDateDay;
			@BindView(R.id.tvDateMonth) TextView tvDateMonth;
			@BindView(R.id.tvTitle) TextView tvTitle;
			@BindView(R.id.ivImage) ImageView ivImage;

			ViewHolderPost(View view) {
				super(view);

				ButterKnife.bind(this, view);
			}
		}

		/**
		 * Header holder using the same ids as the fragment's landscape views; onCreateViewHolder
		 * never creates it.
		 */
		class ViewHolderHeader extends SimpleBaseRecyclerAdapter.ViewHolder {
			@BindView(R.id.tvDate) TextView tvDate;
			@BindView(R.id.tvTitle) TextView tvTitle;
			@BindView(R.id.tvText) TextView tvText;
			@BindView(R.id.ivAbout) ImageView ivAbout;
			@BindView(R.id.cvPlayer) CardView cvPlayer;

			ViewHolderHeader(View view) {
				super(view);

				ButterKnife.bind(this, view);
			}
		}
	}
}
