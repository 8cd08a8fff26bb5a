/*
 * Shows a news feed in a pull-to-refresh list whose first row is a fixed header with a video card
 * and whose other rows are news posts. When the view is created, the fragment subscribes to the
 * server's news list and copies each emitted list into mNews, the same list object the adapter
 * reads, then notifies the adapter. Pulling to refresh and the initial setup call load(true, ...),
 * while binding the last row calls load(false, ...); both hand off to ServerApi. The subscription
 * is disposed in onDestroyView.
 */
package ru.eltalin.molitva.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class MainFragment extends Fragment {
	
	final String TAG = getClass().getSimpleName();
	
	@BindView(R.id.srl)
	SwipeRefreshLayout srl;
	
	@BindView(R.id.recyclerView)
	RecyclerView rvNews;
	
	@BindView(R.id.news_place_holder)
    View           newsPlaceHolder;
	
	NewsAdapter mAdapter;
	
	/**
	 * The adapter keeps this same list object, so updates must clear and refill it in place;
	 * assigning a new list would leave the adapter showing the old one.
	 */
	List<NewsModel> mNews = new ArrayList<>();
	
	/**
	 * The news list subscription of the current view, disposed with the view.
	 */
	Disposable mNewsSubscription;
	
	/**
	 * Argument keys read in onCreateView; missing int arguments default to -1.
	 */
	public static final String PARAM_TO_FACT = "to_fact";
	public static final String PARAM_TO_NEWS = "to_news";
	public static final String PARAM_FACT_ID = "fact_id";
	public static final String PARAM_FACT_DATA = "fact_data";
	/**
	 * A toNewsId of 0 asks the fragment to open the first news item once the list arrives, while
	 * -1 means nothing to open. It is reset to -1 after use so this happens once.
	 */
	int toNewsId = -1;
	int toFactId = -1;
	int factId=-1;
	String factTitle=null;
	
	
	/**
	 * Row 0 is always the header and rows 1..n map to mData[0..n-1], so the row count is one more
	 * than the data size and every position used to index mData is reduced by one.
	 */
	public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
		
		private static final int TITLE_LENGTH = 40;
		Context mContext;
		LayoutInflater mInflater;
		List<NewsModel> mData;
		/**
		 * Day and month are formatted separately; a datetime on 7 March gives "07" and "/03".
		 */
		SimpleDateFormat sdfDay   = new SimpleDateFormat("dd");
		SimpleDateFormat sdfMonth = new SimpleDateFormat("/MM");

		public class ViewHolderHeader extends RecyclerView.ViewHolder{
			
			@BindView(R.id.tvDate)
			TextView tvDate;
			
			@BindView(R.id.tvTitle)
			TextView tvTitle;
			
			@BindView(R.id.tvText)
			TextView tvText;
			
			@BindView(R.id.ivAbout)
			ImageView ivAbout;
			
			@BindView(R.id.cvPlayer)
			CardView cvPlayer;
			
			ViewHolderHeader(View view){
				super(view);
				ButterKnife.bind(this,view);
			}
		}
		
		class ViewHolderPost extends SimpleBaseRecyclerAdapter.ViewHolder{

			ViewHolderPost(View view){
				super(view);
				ButterKnife.bind(this,view);
			}
			
			@BindView(R.id.ivImage)
            ImageView ivImage;

            @BindView(R.id.tvTitle)
            TextView tvTitle;

            @BindView(R.id.tvDateDay)
            TextView tvDateDay;

            @BindView(R.id.tvDateMonth)
            TextView tvDateMonth;
		}
		
		public NewsAdapter(Context context, List<NewsModel> data){
			mContext=context;
			mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mData=data;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Type 0 is the header and type 1 a post; onCreateViewHolder picks the layout and
			// holder by this value.
			return position==0?0:1;
		}
		
		/**
		 * Asks for the next part of the news through the adapter's own rDone, which only logs and
		 * so leaves the refresh spinner alone.
		 */
		private void onLoadLast(){
			load(false, rDone);
        }

		@Override
		public int getItemCount() {
			// For example, 3 news items give 4 rows; with an empty list only the header is
			// counted.
			return mData.size()+1;
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
				int position) {
            // Binding the final row starts a load-more. With 3 items the last position is 3; with
            // no items the header at position 0 is also the last row, so binding it alone starts a
            // load-more.
            if (position == getItemCount()-1) {
                onLoadLast();
            }
			if(holder.getItemViewType()==0){
				ViewHolderHeader vh=(ViewHolderHeader)holder;

				// Marks the header holder as not recyclable, so RecyclerView keeps it out of its
				// recycle pool.
				vh.setIsRecyclable(false);

				vh.tvDate.setVisibility(View.GONE);

                // Tapping the video card opens YouTubeActivity with the video address and title
                // taken from string resources.
                vh.cvPlayer.setOnClickListener(v->{
                    mContext.startActivity(new Intent(mContext, YouTubeActivity.class)
                            .putExtra("param_video", mContext.getString(R.string.main_fragment_video_url))
                            .putExtra("param_title", mContext.getString(R.string.main_fragment_title))
                    );
                });
                Picasso
                        .with(mContext)
                        .load(mContext.getString(R.string.main_fragment_video_preview))
                        .into(vh.ivAbout);
                vh.tvText.setText(mContext.getString(R.string.church));
                // The font is loaded from assets on every header bind; only the title's typeface
                // changes here, not its text.
                Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/cyrillicold.ttf");
                vh.tvTitle.setTypeface(typeFace);
			} else {
	            ViewHolderPost postHolder = (ViewHolderPost) holder;
	            final NewsModel item = mData.get(position - 1);
	            postHolder.tvDateDay.setText(sdfDay.format(item.getDatetime()));
	            postHolder.tvDateMonth.setText(sdfMonth.format(item.getDatetime()));
	            postHolder.tvTitle.setText(item.getTitle());
                // If the item's image fails, a thumbnail address built from the item's video id is
                // tried next; a second failure is only logged.
                Picasso.with(mContext).load(item.getImg()).into(postHolder.ivImage, new Callback(){
                    @Override
                    public void onSuccess() {
                        CustomLog.d(TAG, "Successfully loaded  "+item);
                    }
                    @Override
                    public void onError() {
                        String fallback = "https://img.youtube.com/vi/"+item.getVideoId()+"/maxresdefault.jpg";
                        CustomLog.e(TAG, "Failed to load  "+item+", will be using fallback image "+fallback);
                        Picasso.with(mContext).load(fallback).into(postHolder.ivImage, new Callback(){
                            @Override
                            public void onSuccess() {
                                CustomLog.d(TAG, "Successfully loaded fallback for  "+item);
                            }
                            @Override
                            public void onError() {
                                CustomLog.d(TAG, "Failed to load fallback for  "+item);
                            }
                        });
                    }
                });
	        }
		}
		
		/**
		 * Opens the detail screen for the tapped item and passes only its id, under the same
		 * "param news id" extra that the auto-open in onViewCreated uses.
		 */
		public void onClick(View view, RecyclerView.ViewHolder holder, NewsModel item, int position){
			MainFragment.this.startActivity(
					new Intent(mContext, DetailedNewsActivity.class)
						.putExtra("param news id", item.getId())
			);
		}
		
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder=null;
			View view=null;
			if(viewType==0){
				view=mInflater.inflate(R.layout.item_news_header, parent,false);
				holder=new ViewHolderHeader(view);
			} else {
				view=mInflater.inflate(R.layout.item_news, parent,false);
				holder=new ViewHolderPost(view);
				((ViewHolderPost)holder).getObservable().subscribe(observer, (e)->{
		            CustomLog.e(TAG, "Error! "+e);
		            CustomLog.logException(e);
				});
			}
            return holder;
        }
		// position 0 is the header, so news items are shifted by one
		Consumer<ViewInPosition> observer= (viewInPosition)->{
            NewsModel item = mData.get(viewInPosition.getPosition() - 1);
            // The raw adapter position is passed on, while the item was looked up at that position
            // minus one.
            NewsAdapter.this.onClick(
                    viewInPosition.getView(),
                    viewInPosition.getViewHolder(),
                    item,
                    viewInPosition.getPosition()
            );

        };
        /**
         * Completion callback used by load-more; it only logs.
         */
        Runnable rDone = new Runnable() {

            @Override
            public void run() {
            	CustomLog.v(TAG, "RDone - news");
            }
        };

	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onDestroy() {
		CustomLog.v(TAG, "onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		CustomLog.v(TAG, "onDestoryView()");
		// Disposing here keeps the news subscription from touching srl and rvNews after the view
		// is gone.
		if(mNewsSubscription!=null){
			mNewsSubscription.dispose();
		}
		super.onDestroyView();
	}
	
	@Override
	public void onStop() {
		CustomLog.v(TAG, "OnStop()");
		super.onStop();
	}
	
	@Override
	public void onPause() {
		// Stops the spinner so it is not left running while the fragment is paused.
		srl.setRefreshing(false);
		CustomLog.v(TAG, "OnPause()");
		super.onPause();
	}
	
	@Override
	public void onResume() {
		CustomLog.v(TAG, "OnResume()");
		super.onResume();
	}
	
	@Override
	public void onStart() {
		CustomLog.v(TAG, "OnStart()");
		super.onStart();
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		CustomLog.v(TAG, "onActivityCreated(state:"+savedInstanceState+")");
		super.onActivityCreated(savedInstanceState);
	}
	
	
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent,
				@Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_main,parent,false);
        CustomLog.v(TAG, "onCreateView(state:"+savedInstanceState+"),arguments:"+getArguments());
        // Binding fills srl, rvNews and newsPlaceHolder before onViewCreated uses them.
        ButterKnife.bind(this, view);
        // Without arguments the targets keep their -1 and null defaults.
        if(getArguments()!=null){
        	toNewsId=getArguments().getInt(PARAM_TO_NEWS, -1);
        	toFactId=getArguments().getInt(PARAM_TO_FACT, -1);
        	factId=getArguments().getInt(PARAM_FACT_ID, -1);
        	factTitle=getArguments().getString(PARAM_FACT_DATA, Constants.FACT_TITLE_INVALID);
        	CustomLog.v(TAG, "toNewsId:"+toNewsId+", toFactId:"+toFactId+", factId:"+factId+", factTitle:"+factTitle);
        }
        return view;
    }
	
	@Override
	public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		// The adapter shares mNews, so the subscription below only needs to refill that list.
		mAdapter=new NewsAdapter(getContext(), mNews);
		LinearLayoutManager llm=new LinearLayoutManager(getContext());
		rvNews.setLayoutManager(llm);
        rvNews.setAdapter(mAdapter);

        // Without a usable connection no subscription is made here, so mNewsSubscription is not
        // assigned.
        if(!ServerApi.getInstance().hasUsableNetworkConnection()){
			srl.setRefreshing(false);
			ServerApi.getInstance().showNetworkErrorNotification(getActivity());
		} else {
	        mNewsSubscription = ServerApi
	            .getInstance()
	            .listNews()
	            .observeOn(AndroidSchedulers.mainThread())
	            .doOnError(new Consumer<Throwable>() {
	            	@Override
	            	public void accept(Throwable throwable) throws Exception {
	            		// Logs the failure and stops the spinner before the error continues
	            		// downstream.
	            		CustomLog.e(TAG, "Failed to list news "+throwable);
	            		CustomLog.logException(throwable);
	            		srl.setRefreshing(false);
	            	}
				})
	            .subscribe(new Consumer<List<NewsModel>>() {

	                @Override
	                public void accept(List<NewsModel> news) throws Exception {
						// An empty result shows a toast and stops the spinner, but still falls
						// through, which clears the visible list down to the header.
						if(news.isEmpty()){
							FragmentActivity activity=getActivity();
							if(activity!=null){
								Toast.makeText(activity, R.string.failed_to_load_news, Toast.LENGTH_LONG).show();
							} else {
								CustomLog.w(TAG, "getActivity() is null!");
							}
							if(srl!=null){
								srl.setRefreshing(false);
							} else {
								CustomLog.w(TAG, "srl is arleady null - disposed?");
							}
						}

	                    mNews.clear();
	                    mNews.addAll(news);
	                    mAdapter.notifyDataSetChanged();

	                    // The auto-open runs only when it was asked for (toNewsId 0) and there is
	                    // at least one item. It scrolls to row 1, the first post, and opens that
	                    // item's details; toNewsId is reset first so later emissions do not open
	                    // it again.
	                    if(toNewsId==0 && !news.isEmpty()){
	                        rvNews.scrollToPosition(1);
	                        toNewsId=-1;
	                        Activity act=getActivity();
	                        if(act!=null && !act.isDestroyed()){
		                        startActivity(
		                        		new Intent(act, DetailedNewsActivity.class)
		                                	.putExtra("param news id", news.get(0).getId())
		                        );
	                        } else {
								CustomLog.w(TAG, "getActivity() is null or destroyed!");
	                        }
	                    }
	                    srl.setRefreshing(false);
	                }
	            })
	        ;
		}

        // Completion callback for reloads. It posts the spinner change through runOnUiThread, so
        // it can be called from any thread; if the activity is gone or destroyed it only logs.
        Runnable rDone = new Runnable() {
            @Override
            public void run() {
                Activity act=MainFragment.this.getActivity();
				CustomLog.d(TAG, "rDone calling  - will set refresh to false");
                if(act!=null && !act.isDestroyed()){
                    act.runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            srl.setRefreshing(false);
							CustomLog.d(TAG, "rDone calling  -  setted refresh to false");
                        }
                    });
                } else {
					CustomLog.w(TAG, "act is no longer here");
                }
            }
        };     

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            
            @Override
            public void onRefresh() {
                CustomLog.v(TAG, "onRefresh called. connection:"+ServerApi.getInstance().hasUsableNetworkConnection());
                if(ServerApi.getInstance().hasUsableNetworkConnection()){
                    CustomLog.v(TAG, "Loading...");
                    // The spinner is stopped at once, and the reload is handed to load(true,
                    // rDone), whose callback stops it again.
                    srl.setRefreshing(false);
                    load(true, rDone);
                } else {
	                CustomLog.v(TAG, "NOT Loading...");
	                srl.setRefreshing(false);
	                ServerApi.getInstance().showNetworkErrorNotification(getActivity());
                }
            }
        });
        // Initial full reload, made on top of the listNews subscription above whenever a
        // connection is available.
        if(ServerApi.getInstance().hasUsableNetworkConnection()){
        	load(true, rDone);
        } else {
        	CustomLog.w(TAG, "No network connection. Can't perform initial load");
        	ServerApi.getInstance().showNetworkErrorNotification(getActivity());
        }

	}

	/**
	 * Records whether the latest load call was a full reload (true) or a load-more (false).
	 */
	private boolean mReload=true;


	/**
	 * Picks the server call: true calls reloadNews and false calls loadMoreNews. Both get the
	 * current activity, which getActivity returns as null once the fragment is detached, along
	 * with the callback to run when done.
	 */
	public void load(boolean reload, Runnable rDone ){
		mReload=reload;
        if(reload){
            ServerApi
                .getInstance()
                    .reloadNews(getActivity(), rDone)
            ;
        } else {
            ServerApi
                .getInstance()
                    .loadMoreNews(getActivity(), rDone)
            ;
        }
	}


}
