/*
 * Shows 34 numbered video rows and, when a connected network exists, hands the tapped row's URL to
 * an ACTION_VIEW intent. onCreateView wires VideoAdapter to the labels and titles and keeps the
 * URLs for the click listener, which indexes them by row position. checkConnection runs on each
 * tap and also sets the connected field. A false result routes to showConnectDialog instead of the
 * intent, and that dialog's button only dismisses it.
 */
package app.videolist;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meldarix.grammarhandbook.R;

public class SpeakingFragment extends Fragment{
	
	private ListView listView;
	private VideoAdapter adapter;
	/**
	 * Holds the result of the latest checkConnection call; it is assigned again on every tap
	 * before the branch reads it.
	 */
	private Boolean connected = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

			View fragmentView = inflater.inflate(R.layout.list_grammar, container,
					false);
			// 34 URLs in row order: videoUrls[i] belongs to videoTitles[i] and label
			// videoNumbers[i], so adding or removing a video means editing all three together.
			final String[] videoUrls = {"https://www.youtube.com/watch?v=0FoB5nIH2Js","https://www.youtube.com/watch?v=AQNMCgKvOk0", "https://www.youtube.com/watch?v=BO0Gt5hoHU4","https://www.youtube.com/watch?v=ZL74qIBAPek"
					,"https://www.youtube.com/watch?v=xNxbqVaDItg","https://www.youtube.com/watch?v=-W_rB9xWfYk","https://www.youtube.com/watch?v=q12zg939ojI"
					,"https://www.youtube.com/watch?v=pmIlkrVGask","https://www.youtube.com/watch?v=RKBP9F67-20","https://www.youtube.com/watch?v=-gOGSCg_s5k"
					,"https://www.youtube.com/watch?v=BTJfPMRyaxg","https://www.youtube.com/watch?v=oZzW1Evz_tQ","https://www.youtube.com/watch?v=SRvL9J4k490"
					,"https://www.youtube.com/watch?v=0lHCemUta1w","https://www.youtube.com/watch?v=Pu1zdTrcCT4","https://www.youtube.com/watch?v=QhJLLGuJCQ8"
					,"https://www.youtube.com/watch?v=VA9w14sFZww","https://www.youtube.com/watch?v=oPNAYXxxRUs","https://www.youtube.com/watch?v=N6i9hDT87aU"
					,"https://www.youtube.com/watch?v=cnUGtUE6lkQ","https://www.youtube.com/watch?v=VMr_3g-PP94","https://www.youtube.com/watch?v=Qzi50WErlgw"
					,"https://www.youtube.com/watch?v=FZI1px4Peug","https://www.youtube.com/watch?v=swZ3nJo1QaE","https://www.youtube.com/watch?v=D3u40rnqgF8"
					,"https://www.youtube.com/watch?v=ZIyS63FsQOU","https://www.youtube.com/watch?v=eChecfxTDjU","https://www.youtube.com/watch?v=sUx8rN8UwN8"
					,"https://www.youtube.com/watch?v=h1gGk291Op4","https://www.youtube.com/watch?v=_M7xIwAqy9I","https://www.youtube.com/watch?v=tQAxqIqtjcU"
					,"https://www.youtube.com/watch?v=9ybqVmp1p6s","https://www.youtube.com/watch?v=Zlb-YjLlIz4","https://www.youtube.com/watch?v=lCBF659RMtg"};
			// Row count follows this array's length, so it may not exceed the 34 URLs and labels;
			// otherwise a later row throws ArrayIndexOutOfBoundsException when drawn or tapped.
			String[] videoTitles = getResources().getStringArray(R.array.speaking);
			final String[] videoNumbers = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31","32","33","34"};
			
		
			listView = fragmentView.findViewById(R.id.lvGrammar);
			adapter = new VideoAdapter(getActivity(), R.layout.intervideos, videoNumbers, videoTitles);
			listView.setAdapter(adapter);
			
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Queried per tap rather than once at creation, so the list follows network
					// changes while it is open.
					connected = checkConnection();
					if (!connected) {
						showConnectDialog();
					}
					else {
						// Row position maps straight to the URL index; position 0 opens the first
						// entry.
						Intent iVideo = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrls[position]));
						startActivity(iVideo);
					}
					
				}
			});
			
			
			
			return fragmentView;
			
	}
	
	
	
	/**
	 * getActiveNetworkInfo returns null when there is no default network, which counts as offline
	 * just like a network that exists but is not connected. Uses getActivity, so call it only
	 * while attached.
	 */
	public boolean checkConnection() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nwInfo = connectivityManager.getActiveNetworkInfo();
		if (nwInfo != null && nwInfo.isConnected()) {
			connected = true;
		} else {
			connected = false;
		}
		return connected;
	}


	
	/**
	 * The title bar is dropped before setContentView, which that call order requires. Expects
	 * btTry in connect_internet_dialog; a missing view would make setOnClickListener throw.
	 */
	public void showConnectDialog() {
		final Dialog connectDialog = new Dialog(getActivity());
		connectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		connectDialog.setContentView(R.layout.connect_internet_dialog);

		TextView btTry = connectDialog.findViewById(R.id.btTry);
		btTry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Closing is all the button does; no new connection check or video launch follows.
				if (connectDialog != null) {
					connectDialog.cancel();
					connectDialog.dismiss();
				}
			}
		});

		
		
		connectDialog.show();
	}

}
