/*
 * Lists downloadable GIF packs and installs the one tapped. onCreateView starts a thread that
 * checks for a network, fetches pack names through URLFind and passes them to onlistLoaded on the
 * main thread. onlistLoaded leaves out names already present in storePath/gif_data and gives each
 * remaining name a screenshot URL and a zip URL. A tap sets zipFile and unzipLocation and starts
 * DownloadZip, which saves, unpacks and deletes the zip. It then removes the row and rebuilds any
 * AllGifFragment tab.
 */
package com.online;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evvoro.myphotokeyboard.tibetankeyboard.R;
import com.evvoro.myphotokeyboard.tibetankeyboard.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OnlineGifFragment extends Fragment implements onDataLoad, AdapterView.OnItemClickListener{

ListView lv;
	
	OnlineGIFAdapter adapter;
	private ProgressDialog mProgressDialog;
	/**
	 * Both paths are set again on each tap in onItemClick before a download starts.
	 */
	String unzipLocation = Utils.storePath;
	String zipFile = Utils.storePath;
	/**
	 * Row of the pending download, read back in onPostExecute to remove it.
	 */
	int pos=0;
	ArrayList<OnlineGifModel> model = new ArrayList<OnlineGifModel>();
	
	
	ProgressDialog pd = null; 
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {		
			View v = inflater.inflate(R.layout.fragmet_online_gif, container, false);
			lv = v.findViewById(R.id.ListDownload);
			// Created here but shown from the worker thread only once a network is found.
			pd = new ProgressDialog(getActivity());
			pd.setMessage("Connection to Internet...");
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
			if(isNetworkAvailable()){
				
				
				getActivity().runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						if(pd!=null)
							pd.show();
					}
				});	
				
		 		// Runs on the worker thread; if the fragment detaches first, getActivity() below
		 		// returns null, so the catch block posts through the main looper instead.
		 		String[] imageUrls = new URLFind().get_url_as_asked("i_gif","i_gif"); 
		 		 
					try {
						 getActivity().runOnUiThread(new Runnable() 
						    {
						        public void run() 
						        {
								 	onlistLoaded(imageUrls);
						        }
						    });	
					}
					catch(Exception e)
					{
						new Handler(Looper.getMainLooper()).post(new Runnable() 
					    {
					        public void run() 
					        {
					        	if(pd!=null)
					        	pd.dismiss();
					        
					        	
					        }
					    });		
					}		 			 			   
				
			}else{	
				
				try {
					getActivity().runOnUiThread(new Runnable() 
				    {
				        public void run() 
				        {
						           if(pd!=null)
						        	   pd.dismiss();
						           
						           Toast.makeText(getActivity(), "Please connect to Internet...", Toast.LENGTH_SHORT).show();

				        	
				        }
				    });		
					
					
				} catch (Exception e) {
				}
				
				
			}
			
			 
					
				}
			}).start();
		 
    	
      return v; 
	}
	/**
	 * True only when an active network reports itself connected; no request is made to test
	 * reachability.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	     
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    
	   
	    if(activeNetworkInfo != null && activeNetworkInfo.isConnected())
	    	return true;
	    else
	    	return false;
	}
	@Override
	public void onlistLoaded(String[] result){
		if (pd!=null) {
			pd.dismiss();			 
		}
		// The list may arrive after the fragment has left its activity.
		if (getActivity() == null)
			return;
		
		if(result==null){
			Toast.makeText(getActivity(), "Error on loading network data ...", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Installed packs are the entries of this folder; a name equal to one of them is not
		// offered again.
		File folder = new File(Utils.storePath+"/gif_data");
		if(!folder.exists())
			folder.mkdirs();
		
		// list() returns null if the folder could not be created or read; then no pack counts as
		// stored.
		String[] fileList = folder.list();
		if (fileList == null)
			fileList = new String[0];
		
	    List<String> lst = new ArrayList<String>(Arrays.asList(fileList));

	    // Cleared so that a repeated load replaces the rows rather than appending to them.
	    model.clear();
	    
		for (int i = 0; i < result.length; i++) {
			// Each name N gets N/N.png and N/N.zip under the same base, e.g. cats gives
			// cats/cats.png and cats/cats.zip.
			if(!lst.contains(result[i]))
				model.add(new OnlineGifModel(result[i], "http://gifs.example/k_gif/k_gif"+"/"+result[i]+"/"+result[i]+".png", "http://gifs.example/k_gif/k_gif"+"/"+result[i]+"/"+result[i]+".zip"));
		}
		
		adapter = new OnlineGIFAdapter(getActivity(), model);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this); 
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) { 
		 
			  zipFile = Utils.storePath; 
			  unzipLocation = Utils.storePath+"/gif_data/";
					
					// The zip lies in the storePath folder while it is unpacked.
					zipFile += "/"+model.get(pos).name+".zip";
					this.pos = pos;
					new DownloadZip().execute(model.get(pos).url);
	}

	/**
	 * Fetches the pack's zip to zipFile and unpacks it into unzipLocation; the pack then leaves
	 * this list.
	 */
	private class DownloadZip extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setMessage("Downloading GIF...");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... url) {
			// try-with-resources closes the response. A non-success status returns false before
			// any file is written.
			try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url[0]).build()).execute()) {
				if (!response.isSuccessful())
					return false;
				// copy closes the output stream, so the zip is complete on disk before it is
				// reopened for reading.
				copy(response.body().byteStream(), new FileOutputStream(zipFile));
				ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
				for (ZipEntry entry; (entry = zin.getNextEntry()) != null; ) {
					// Folders are created as they are met, and each file's parent is created too,
					// since a zip need not list directory entries first.
					File file = new File(unzipLocation, entry.getName());
					if (entry.isDirectory()) {
						file.mkdirs();
					} else {
						file.getParentFile().mkdirs();
						copy(zin, new FileOutputStream(file));
					}
				}
				zin.close();
				// Deleted only after a full unpack; after an IOException the zip stays in
				// storePath.
				new File(zipFile).delete();
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean done) {
			mProgressDialog.dismiss();
			if (done) {
				// Removes the installed pack so the list matches what onlistLoaded would show now.
				model.remove(pos);
				adapter.notifyDataSetChanged();
				// The stored GIF tab rebuilds its list when its view is made again.
				for (Fragment tab : getFragmentManager().getFragments())
					if (tab instanceof AllGifFragment)
						getFragmentManager().beginTransaction().detach(tab).attach(tab).commit();
			} else {
				Toast.makeText(getActivity(), "Error on downloading GIF ...", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Copies until read returns -1 and closes out but not in, so the zip stream stays open for the
	 * next entry.
	 */
	private static void copy(InputStream in, FileOutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; )
			out.write(buffer, 0, n);
		out.close();
	}

	@Override
	public void isInternetAvailable(boolean internet_or_not) {
		
		
	}
 
}
