/*
 * Lists 26 numbered videos and opens the tapped one in an app chosen by the system, provided a
 * network is connected. onCreateView pairs labels with titles from the writing string array
 * through VideoAdapter and leaves the URLs to the click listener, which picks one by row position.
 * A failed checkConnection on tap leads to showConnectDialog, a dialog whose only button closes
 * it.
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

public class WritingFragment extends Fragment{

	private ListView listView;
	private VideoAdapter adapter;
	/**
	 * Set by checkConnection on each tap, then read right away.
	 */
	private Boolean connected = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View fragmentView = inflater.inflate(R.layout.list_grammar, container,
				false);
		// 26 URLs; index i must line up with videoTitles[i] and videoNumbers[i].
		final String[] videoUrls = {"https://www.youtube.com/watch?v=2_pZWdF7ujA","https://www.youtube.com/watch?v=HzYuhkC4brg","https://www.youtube.com/watch?v=RdK2MINbNsA"
            ,"https://www.youtube.com/watch?v=XYmqVYlLO7U","https://www.youtube.com/watch?v=jLdvEFtUuMM","https://www.youtube.com/watch?v=nWqMQ26Gqi4"
            ,"https://www.youtube.com/watch?v=JibDOPVU3Lo","https://www.youtube.com/watch?v=i1XXR0kUKYk","https://www.youtube.com/watch?v=7LwamFnWGVA"
            ,"https://www.youtube.com/watch?v=itLLVAJjXNI","https://www.youtube.com/watch?v=6vl9Z16QLpg","https://www.youtube.com/watch?v=UjYKiRqFRss"
            ,"https://www.youtube.com/watch?v=IN6IOSMviS4","https://www.youtube.com/watch?v=Ht_Lb2djZ4o","https://www.youtube.com/watch?v=-Jr4hagX4fY"
            ,"https://www.youtube.com/watch?v=05DsENOhRso","https://www.youtube.com/watch?v=dJg138YlwvA","https://www.youtube.com/watch?v=mZQgd2sPxpk"
            ,"https://www.youtube.com/watch?v=nAlyv5Rd2vo","https://www.youtube.com/watch?v=CK_PE9ILJjQ","https://www.youtube.com/watch?v=QrsFohyz_LU"
            ,"https://www.youtube.com/watch?v=0IFDuhdB2Hk","https://www.youtube.com/watch?v=vL05g8eW10s","https://www.youtube.com/watch?v=oKp6VhPeHqk"
            ,"https://www.youtube.com/watch?v=SGqGWMoRJC0","https://www.youtube.com/watch?v=-HutuMqTAPw"};
		// The length of this array sets the row count and must stay within the 26 labels and URLs.
		String[] videoTitles = getResources().getStringArray(R.array.writing);
		final String[] videoNumbers = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26"};

		listView = fragmentView.findViewById(R.id.lvGrammar);
		adapter = new VideoAdapter(getActivity(), R.layout.intervideos, videoNumbers, videoTitles);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A fresh check on each tap; the result decides between the dialog and the intent.
				connected = checkConnection();
				if (!connected) {
					showConnectDialog();
				}
				else {
					// position is the zero-based row index, so the row labelled "1" opens
					// videoUrls[0].
					Intent iVideo = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrls[position]));
					startActivity(iVideo);
				}

			}
		});



		return fragmentView;

	}



	/**
	 * A connected active network gives true; no active network (null) or one that is not connected
	 * gives false, and the result is also written to connected. Must run while attached, as it
	 * uses getActivity.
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
	 * The no-title window feature is requested before the content view, the order Dialog requires.
	 * connect_internet_dialog must include btTry, otherwise findViewById yields null.
	 */
	public void showConnectDialog() {
		final Dialog connectDialog = new Dialog(getActivity());
		connectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		connectDialog.setContentView(R.layout.connect_internet_dialog);

		TextView btTry = connectDialog.findViewById(R.id.btTry);
		btTry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Just closes; nothing retries the connection.
				if (connectDialog != null) {
					connectDialog.cancel();
					connectDialog.dismiss();
				}
			}
		});



		connectDialog.show();
	}

}
