/*
 * Presents 35 numbered videos in a list and, on a tap, opens that row's URL through an ACTION_VIEW
 * intent unless the device is offline. Labels and titles go to VideoAdapter; the URL array stays
 * local to onCreateView and is captured by the click listener. Each tap runs checkConnection,
 * which also updates the connected field. An offline result shows a title-less dialog from
 * showConnectDialog whose button just closes it.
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

public class VocabularyFragment extends Fragment{

	private ListView listView;
	private VideoAdapter adapter;
	/**
	 * Mirrors the last checkConnection result; each tap overwrites it before use.
	 */
	private Boolean connected = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View fragmentView = inflater.inflate(R.layout.list_grammar, container,
				false);
		// 35 URLs kept in the same order as the vocabulary title resource and videoNumbers;
		// position i in the list opens entry i.
		final String[] videoUrls = {"https://www.youtube.com/watch?v=Qc80eaDcq5E","https://www.youtube.com/watch?v=COk1_0aeX-4","https://www.youtube.com/watch?v=gkFdG3TdI6E"
				,"https://www.youtube.com/watch?v=eJuK0-Qg-yQ","https://www.youtube.com/watch?v=vV9eHhlTUv0","https://www.youtube.com/watch?v=SdtKDRn1S9E","https://www.youtube.com/watch?v=_HIGukY0mKg"
				,"https://www.youtube.com/watch?v=qemBA7VOUIQ","https://www.youtube.com/watch?v=QxjsWwgPjwM","https://www.youtube.com/watch?v=NZLna6EMb7E"
				,"https://www.youtube.com/watch?v=vdBnxTh7q-Q","https://www.youtube.com/watch?v=WAe-8xoiDEk","https://www.youtube.com/watch?v=LHMrwpwzlC0","https://www.youtube.com/watch?v=o6g2zdhGAOY"
				,"https://www.youtube.com/watch?v=hPNCwE-hRRo","https://www.youtube.com/watch?v=yPZJe_5mxR8","https://www.youtube.com/watch?v=x9TM-WhyT7c","https://www.youtube.com/watch?v=XEZWNRs5RMU"
				,"https://www.youtube.com/watch?v=SXl6OE2LhLM","https://www.youtube.com/watch?v=ChwuD-_jOSM","https://www.youtube.com/watch?v=A-63Yawo0zI","https://www.youtube.com/watch?v=_mw9-uk_QFk"
				,"https://www.youtube.com/watch?v=RV-Fr390OQk","https://www.youtube.com/watch?v=Zt5hgWHvWno","https://www.youtube.com/watch?v=x5Kk6UMdl_s","https://www.youtube.com/watch?v=-6PYKm_UCNo"
				,"https://www.youtube.com/watch?v=yYG3CIlOydc","https://www.youtube.com/watch?v=GJ0mAzJ9yTw","https://www.youtube.com/watch?v=OnjzKmc6sCI","https://www.youtube.com/watch?v=lpoFG_YL0q8"
				,"https://www.youtube.com/watch?v=-EGuJIHRIt0","https://www.youtube.com/watch?v=K1VAPaJt7_E","https://www.youtube.com/watch?v=qI0FDreVNXc","https://www.youtube.com/watch?v=o2H_5B6R4vU"
				,"https://www.youtube.com/watch?v=2UXmsAE5D7E"};
		// This array is the adapter's data, so its length is the number of rows; more than 35
		// titles would let a row index past the label and URL arrays.
		String[] videoTitles = getResources().getStringArray(R.array.vocabulary);
		final String[] videoNumbers = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31","32","33","34","35"};

		listView = fragmentView.findViewById(R.id.lvGrammar);
		adapter = new VideoAdapter(getActivity(), R.layout.intervideos, videoNumbers, videoTitles);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rechecked on each tap so a newly restored connection is seen without recreating
				// the view.
				connected = checkConnection();
				if (!connected) {
					showConnectDialog();
				}
				else {
					// Uri.parse accepts the string as is; the system then picks an app able to
					// view it.
					Intent iVideo = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrls[position]));
					startActivity(iVideo);
				}

			}
		});



		return fragmentView;

	}



	/**
	 * Null from getActiveNetworkInfo means no default network and gives false, as does a network
	 * that is present but not connected. The result is both stored in connected and returned.
	 * Relies on getActivity, so the fragment must be attached.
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
	 * Each offline tap makes a new Dialog. FEATURE_NO_TITLE has to be requested before
	 * setContentView. The layout must contain btTry or the listener call fails on null.
	 */
	public void showConnectDialog() {
		final Dialog connectDialog = new Dialog(getActivity());
		connectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		connectDialog.setContentView(R.layout.connect_internet_dialog);

		TextView btTry = connectDialog.findViewById(R.id.btTry);
		btTry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Dismissal only; tapping the row again is what retries.
				if (connectDialog != null) {
					connectDialog.cancel();
					connectDialog.dismiss();
				}
			}
		});



		connectDialog.show();
	}





}
