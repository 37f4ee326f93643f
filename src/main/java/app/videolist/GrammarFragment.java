/*
 * Lists 40 numbered videos and opens the tapped one in another app when the device is online.
 * onCreateView builds three parallel arrays, passes labels and resource titles to VideoAdapter,
 * and maps a tapped row's position to a URL. Each tap first calls checkConnection, which stores
 * its result in connected. When offline, showConnectDialog shows a dialog whose button only closes
 * it, and nothing is opened.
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

public class GrammarFragment extends Fragment{
	
	private ListView listView;
	private VideoAdapter adapter;
	/**
	 * Written by checkConnection on every tap before it is read, so no earlier tap's value is
	 * used.
	 */
	private Boolean connected = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

			View fragmentView = inflater.inflate(R.layout.list_grammar, container,
					false);
			// Entry i opens when row i is tapped, so the order must match the title resource and
			// videoNumbers. It is final so the click listener can capture it.
			final String[] videoUrls = {"https://www.youtube.com/watch?v=23sIBk6gL4w","https://www.youtube.com/watch?v=oDGCCJRZU7I", "https://www.youtube.com/watch?v=cd_o-94r8iE","https://www.youtube.com/watch?v=dmozaTka7zs"
					,"https://www.youtube.com/watch?v=nmVN-5oOGy0","https://www.youtube.com/watch?v=TaPg7CW56Qg","https://www.youtube.com/watch?v=P4U0uLBATZI"
					,"https://www.youtube.com/watch?v=IoN1ABki6HU","https://www.youtube.com/watch?v=_IK_0sIsfxg","https://www.youtube.com/watch?v=xS1Krim0TUo"
					,"https://www.youtube.com/watch?v=gFc6STGTU4w","https://www.youtube.com/watch?v=szb4FJHakIk","https://www.youtube.com/watch?v=CzHotHaXGk0"
					,"https://www.youtube.com/watch?v=2ltn4UrOTRk","https://www.youtube.com/watch?v=yFWVbV3fd3I","https://www.youtube.com/watch?v=4H7VpBwYPOE"
					,"https://www.youtube.com/watch?v=gDLX3jqkEhI","https://www.youtube.com/watch?v=4CEmvXbTDNg","https://www.youtube.com/watch?v=1FByqdpRSVs"
					,"https://www.youtube.com/watch?v=zEv1DJuhiWU","https://www.youtube.com/watch?v=XAFPfyZ8D1Q","https://www.youtube.com/watch?v=KxmgDmz6JEU"
					,"https://www.youtube.com/watch?v=TKN8WUa_hOI","https://www.youtube.com/watch?v=SmSKJ-t8lJ8","https://www.youtube.com/watch?v=J0MYHI3R5OE"
					,"https://www.youtube.com/watch?v=kg7PouRs2Lg","https://www.youtube.com/watch?v=FWeTXElJPwc","https://www.youtube.com/watch?v=DmtBX8jDwds"
					,"https://www.youtube.com/watch?v=YfztVj5Qwqk","https://www.youtube.com/watch?v=c6Y1UJb2fvc","https://www.youtube.com/watch?v=A6hF53-vHjk"
					,"https://www.youtube.com/watch?v=jXDMl3HVEBY","https://www.youtube.com/watch?v=ZyfLxDTlsOQ","https://www.youtube.com/watch?v=dmw0kBuuEy4"
					,"https://www.youtube.com/watch?v=E3gvjrh5_TY","https://www.youtube.com/watch?v=ethbBja46v4","https://www.youtube.com/watch?v=hJAXF8YryL4"
					,"https://www.youtube.com/watch?v=pOFWLKDk3Hk","https://www.youtube.com/watch?v=ytGzJbu4mPE","https://www.youtube.com/watch?v=7Mni3yDpIWo"};
			// The adapter's row count comes from this array, so it must not be longer than
			// videoUrls or videoNumbers, or a row past their end indexes out of range.
			String[] videoTitles = getResources().getStringArray(R.array.video_grammar);
			final String[] videoNumbers = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31","32","33","34","35","36","37","38","39","40"};
			
		
			listView = fragmentView.findViewById(R.id.lvGrammar);
			adapter = new VideoAdapter(getActivity(), R.layout.intervideos, videoNumbers, videoTitles);
			listView.setAdapter(adapter);
			
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Checked on each tap, so a connection restored after a failed tap is noticed
					// on the next tap.
					connected = checkConnection();
					if (!connected) {
						showConnectDialog();
					}
					else {
						// ACTION_VIEW with a web URL lets the system choose an app that can show
						// it.
						Intent iVideo = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrls[position]));
						startActivity(iVideo);
					}
					
				}
			});
			
			
			
			return fragmentView;
			
	}
	
	
	
	/**
	 * True only when getActiveNetworkInfo returns a network that is connected; a null result,
	 * meaning no active network, gives false. Needs the fragment attached, since it goes through
	 * getActivity.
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
	 * requestWindowFeature must run before setContentView. The layout must hold a view with id
	 * btTry, or findViewById returns null and setOnClickListener throws.
	 */
	public void showConnectDialog() {
		final Dialog connectDialog = new Dialog(getActivity());
		connectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		connectDialog.setContentView(R.layout.connect_internet_dialog);

		TextView btTry = connectDialog.findViewById(R.id.btTry);
		btTry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only closes the dialog; the user must tap the row again to retry.
				if (connectDialog != null) {
					connectDialog.cancel();
					connectDialog.dismiss();
				}
			}
		});

		
		
		connectDialog.show();
	}
	
	



}
