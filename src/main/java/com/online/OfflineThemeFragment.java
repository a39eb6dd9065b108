/*
 * Shows the bundled and stored keyboard themes in a grid and applies the one the user taps. Each
 * onStart clears listData and runs GetThemes. On a background thread it adds one entry per image
 * in the asset folder albums, then one per subfolder of Utils.SDPATH. Its onPostExecute gives the
 * list and the current theme's mark to a LazyThemeAdapter and becomes the grid's click listener.
 * Settings live in the THEME_PREFS preferences; prefs and edit are set in onCreateView, which the
 * fragment lifecycle runs before onStart. A tap saves the theme number, may write the asset
 * background as the keyboard image, and finishes the activity with the position as its result.
 */
package com.online;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evvoro.myphotokeyboard.tibetankeyboard.R;
import com.evvoro.myphotokeyboard.tibetankeyboard.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class OfflineThemeFragment extends Fragment {
	GridView gv;
	LazyThemeAdapter adapter;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
    /**
     * Mark of the theme now in use, passed to the adapter: an asset image URL built from
     * folderName for an offline theme, or the stored packName for an online one.
     */
    String selectedPackName ;
	boolean isOnlineSelected;
	/**
	 * Filled by GetThemes with the album asset entries first (isFromAsset true), then stored theme
	 * folders; grid positions index this list.
	 */
	ArrayList<OfflineKeypadThemeModel> listData = new ArrayList<OfflineKeypadThemeModel>();
	public static String[] ThemeList = {"Theme1", "Theme2","Theme3","Theme4","Theme5","Theme6","Theme7","Theme8"};
	String[] names;
	int i =0;
	int width,height;
	ProgressDialog pd;
	/**
	 * Position handled by photo_popup, kept in a field because its dialog buttons run after the
	 * method has returned.
	 */
	int tmpPos;
	/**
	 * Name of the preferences file that holds every setting this fragment reads and writes.
	 */
	private String THEME_PREFS = "THEME_PREFS";
	boolean is_photo_set = false;
	View v;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { 
		v = inflater.inflate(R.layout.offlline_freg_green, container, false);
		// Uses the shared activity instance, so ListOnlineThemeActivity.act must already be set
		// when the view is made.
		prefs = ListOnlineThemeActivity.act.getSharedPreferences(THEME_PREFS,
				Context.MODE_PRIVATE);
		edit = prefs.edit();
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		selectedPackName = prefs.getString("selectedTheme", "0diwali");
		isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);
		// The selectedTheme value read above is replaced in both branches. Without an online theme
		// the mark is built from folderName; otherwise it is packName, falling back to this app's
		// own package name.
		if(!isOnlineSelected){
			selectedPackName = "file:///android_asset/albums"+prefs.getString("folderName", "0diwali")+".png";
		}else{
			selectedPackName = prefs.getString("packName", ListOnlineThemeActivity.act.getPackageName());
		}
		gv = v.findViewById(R.id.gridView1);
		// Only on large screens (wider than 1000 and taller than 1900 pixels) the columns are
		// pulled 8 dp closer and rows set 18 dp apart.
		if (width>1000 && height>1900) {
			gv.setHorizontalSpacing(Utils.DpToPx(getActivity().getApplicationContext(),-8));
			gv.setVerticalSpacing(Utils.DpToPx(getActivity().getApplicationContext(),18));
		}
		return v;
	}

	/**
	 * Blocking dialog kept in pd so hideProgress can close it.
	 */
	private void showProgress() {
		pd = new ProgressDialog(getActivity());
		pd.setMessage("Applying theme...");
		pd.setCancelable(false);
		pd.show();
	}

	private void hideProgress() {
		// Any error from dismiss is swallowed, so calling this with no dialog or a closed one does
		// nothing.
		try {
			if (pd != null) {
				if (pd.isShowing()) {
					pd.dismiss();
				}
			}
		} catch (Exception e) {

		} 
	}

	public void showToast(String msg) {
		Toast.makeText(ListOnlineThemeActivity.act, "" + msg, Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onStart() {
		// Cleared before each load because GetThemes appends to this same list; without it every
		// return to the fragment would duplicate all entries.
		if(listData!=null)
		listData.clear();
		// prefs is null until onCreateView has run; when set, the mark is read again so a change
		// made elsewhere shows on return.
		if(prefs!=null){
		selectedPackName = prefs.getString("selectedTheme", "0diwali");
		isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);
		if(!isOnlineSelected){
			selectedPackName = "file:///android_asset/albums/"+prefs.getString("folderName", "0diwali")+".png";
		}else{
			selectedPackName = prefs.getString("packName", ListOnlineThemeActivity.act.getPackageName());
		}
		// A static theme makes onPostExecute replace the mark with "Static Selected".
		Utils.isStatic= prefs.getBoolean("staticTheme", false);
		}
		// On newer platforms the task runs on the thread pool instead of the serial executor, so
		// it does not wait behind other AsyncTasks.
		if (Utils.isUpHoneycomb) {
			 new GetThemes()
					 .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
			 new GetThemes()
					 .execute();
			} 
	   super.onStart(); 
	}
	
	/**
	 * Resets the colour flags and both transparency values to full opacity (255), then asks in a
	 * dialog how to set the photo for currentPos. Yes sets both orientations and clears every
	 * photo and background-colour flag. No keeps a photo already set for one orientation and
	 * replaces only the other.
	 */
	public void photo_popup(int currentPos) {
		Utils.isColorCodeChange=false;
		edit.putBoolean("isColorCodeChange", false);
		edit.putBoolean("isSelectedAll", false);
		edit.putBoolean("onlineThemeSelected",  false);
		edit.putInt("KeyTrans",255);
		Utils.transparentKey = 255;
		edit.putInt("transparentTopbg",255);
		Utils.transparentTopbg = 255;
		Utils.onlineThemeSelected =false;
		tmpPos = currentPos;
		switch (currentPos) {
		case 0:
			tmpPos = 0;
			break;
		case 1:
			tmpPos = 1;
			break;
		case 2:
			tmpPos = 2;
			break;
		case 3:
			tmpPos = 3;
			break;
		}
		  AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
          builder.setCancelable(false);
          builder.setMessage(R.string.Alert_string)
                  .setPositiveButton("Yes",
                          new DialogInterface.OnClickListener() { 
                              public void onClick(DialogInterface dialog, int id) {
           						 Utils.setPhoto(getActivity(),tmpPos);                        		  
                            	  Utils.isPhotoSet = false;
                            	  Utils.isLandScapePhotoSet = false;
                            	  edit.putBoolean("isPhotoSet", false);
                            	  edit.putBoolean("isLandScapePhotoSet", false); 
         	                 	  Utils.ispotraitbgcolorchange=false;
         	                 	  edit.putBoolean("ispotraitbgcolorchange", false);
         	                 	  Utils.islandscapebgcolorchange=false;  
         	                 	  edit.putBoolean("islandscapebgcolorchange", false);
                            	   // apply saves asynchronously, commit synchronously; either way
                            	   // the flags just cleared are stored.
                            	   if(Utils.isUpHoneycomb)
       							edit.apply();
       						else 
       							edit.commit();
         					  adapter.notifyDataSetChanged();  
                              }
                          })
                  .setNegativeButton("No",
                          new DialogInterface.OnClickListener() { 
                             public void onClick(DialogInterface dialog, int id) {
                            	 // Neither orientation set: both are replaced. Portrait set only:
                            	 // landscape is replaced. Otherwise, including both set, only
                            	 // portrait is replaced.
                            	 if ((Utils.isPhotoSet==false) && (Utils.isLandScapePhotoSet==false)) {
                               		 Utils.setPhoto(getActivity(),tmpPos);
                               	 Utils.isPhotoSet = false;
                               	 Utils.isLandScapePhotoSet = false;
                               	 edit.putBoolean("isPhotoSet",false);
                               	 edit.putBoolean("isLandScapePhotoSet",false);
                               	 }  
                               	 else if ((Utils.isPhotoSet==true) && (Utils.isLandScapePhotoSet==false)) {                             	 
                               		Utils.isLandScapePhotoSet = false;
                               		edit.putBoolean("isLandScapePhotoSet",false); 
                               		if (Utils.isUpHoneycomb) {
                               			Utils.setPhotoLandscapeOnly(getActivity(),tmpPos); 
            							 
                               		} else {
                               			Utils.setPhotoLandscapeOnly(getActivity(),tmpPos); 
                               		}
                               	 }
                               	 else {                           	 
                               		 Utils.isPhotoSet = false;
                              		 edit.putBoolean("isPhotoSet",false);
                               		 if (Utils.isUpHoneycomb) {
                               			 Utils.setPhotoPortraitOnly(getActivity(),tmpPos); 
            							 
                               		} else {
                               			Utils.setPhotoPortraitOnly(getActivity(),tmpPos); 
                               		}
                              	 }
               			
                               	if(Utils.isUpHoneycomb)
            							edit.apply();
            						else 
            							edit.commit();
               			adapter.notifyDataSetChanged();   
             }
                          }).show(); 
          // Runs as soon as the dialog is shown, not after a button press, so tmpPos and
          // selectedThemeNo are stored whatever the answer.
          edit.putInt("tmpPos", tmpPos);
		  Utils.selectedThemeNo = tmpPos;
			if(Utils.isUpHoneycomb)
				edit.apply();
			else
				edit.commit();
	}	
	 // Writes the asset background at the given position as the keyboard image, scaled to the keyboard size;
	 // a theme folder from storage has no asset background, so nothing is written for it.
	private void setDefaultPhoto(final int pos) {			 
		 if (!listData.get(pos).isFromAsset)
			 return;
		 // Always the same file in app storage, so each call replaces the previous keyboard image.
		 File file = new File(getActivity().getFilesDir() + "/keyboard_image.png");
	        try 
	        {
	        	getActivity().getAssets().open("background/"+getActivity().getAssets().list("background")[pos]);

	            BitmapFactory.Options options = new BitmapFactory.Options();
			 
				// Don't get out of memory.
				options.inJustDecodeBounds = true;

				 // With inJustDecodeBounds only the image size is read and no pixels are loaded.
				 // pos indexes both listData and the background asset list, so the n-th album
				 // entry pairs with the n-th background file.
				 BitmapFactory.decodeStream(getActivity().getAssets().open("background/"+getActivity().getAssets().list("background")[pos]), new Rect(0, 0, 0, 0),
						options);

				 Log.e("AAA","setDefaultPhoto: ");

				 Utils.w = getResources().getDisplayMetrics().widthPixels;
				 // Subsampling targets the screen width by the keyboard_height dimension, so a
				 // much larger asset is decoded at reduced size before scaling.
				 options.inSampleSize =Utils.calculateInSampleSize(
			                options, Utils.w, 
			                (int) getResources().getDimension(R.dimen.keyboard_height));

			        // Decode bitmap with inSampleSize set
			        options.inJustDecodeBounds = false;

            		  int h = (int) getResources().getDimension(R.dimen.keyboard_height);
            		  
	        		// The decoded image is stretched to exactly screen width by keyboard height,
	        		// without keeping its aspect ratio, and saved as lossless PNG; PNG ignores the
	        		// quality value 100.
	        		Bitmap.createScaledBitmap(BitmapFactory.decodeStream(getActivity().getAssets().open("background/"+getActivity().getAssets().list("background")[pos]), new Rect(0, 0, 0, 0),
							options), Utils.w, h, false)
	        				.compress(Bitmap.CompressFormat.PNG,100,new FileOutputStream(file));
	        } 
	        catch (IOException e1) 
	        {
	        		// Any read or write failure only shows a generic toast.
	        		Toast.makeText(getActivity(), "Exception", Toast.LENGTH_LONG).show();
				
			}
		    
	} 
 
	  private String[] getImage(String dir) throws IOException {
		 return ListOnlineThemeActivity.act.getAssets().list(dir);
	    }
	
/**
 * Loads theme entries off the main thread, then, as the grid's click listener, applies a tapped
 * theme.
 */
private  class GetThemes extends AsyncTask<String, Void, ArrayList<OfflineKeypadThemeModel>>
implements AdapterView.OnItemClickListener
{
	@Override
	protected void onPreExecute() {
		// The grid stays disabled until onPostExecute, so no tap can reach the list while it is
		// being filled.
		ListOnlineThemeActivity.act.showProgressBar();
		gv.setEnabled(false);
		super.onPreExecute();
	}

	@Override
	protected ArrayList<OfflineKeypadThemeModel> doInBackground(String... params) { 
			ListOnlineThemeActivity.act.getPackageManager(); 
			ListOnlineThemeActivity.act.getPackageName();
			try {
				names = getImage("albums");
			} catch (IOException e) {
				e.printStackTrace();
			}	

		// One asset entry per file in albums, each keeping its file name with extension.
		for (int counter = 0;counter <	names.length;counter++) {
				listData.add(new OfflineKeypadThemeModel("file:///android_asset/albums/"+names[counter],true));
		}
		
		// countFolder only decides whether getThemePath runs; getThemePath walks the folder again
		// to build the paths.
		int foldercont = countFolder();
		
		if (foldercont>0) {
			
			ArrayList<String> path = getThemePath();
			for (int i = 0; i < path.size(); i++) {
				listData.add(new OfflineKeypadThemeModel(path.get(i),false));
			}
		}
		return listData;		
	}

    /**
     * Counts the subdirectories of Utils.SDPATH; 0 when the path is missing or not a directory.
     */
    public int countFolder() {
		
		File directory = new File(Utils.SDPATH);
		
		int count = 0;
		
		// get all the files from a directory
		
		if(directory.exists() && directory.isDirectory())
		{
			
		File[] fList = directory.listFiles();
		
	    // listFiles() returns null when the directory cannot be read, even if it exists; then none is counted.
	    if (fList != null)
	    for (File file : fList) {
	        if (file.isDirectory()) {
	           count++;
	       
	        } 
	    }
	  
		}
	    
	    return count;
	}

	   /**
	    * For each subfolder N of Utils.SDPATH yields SDPATH/N/N.png, e.g. folder blue gives
	    * .../blue/blue.png; the file is not checked to exist.
	    */
	   private ArrayList<String> getThemePath() {
	       
	       ArrayList<String> filterFiles = new ArrayList<String>();
		
		   File directory = new File(Utils.SDPATH);
		   
		  
		// get all the files from a directory
		 
		 if(directory.exists() && directory.isDirectory())
		 {
			File[] fList = directory.listFiles();
			
		    for (File file : fList) {
		        if (file.isDirectory()) {
		        	filterFiles.add(directory.getAbsolutePath()+"/"+file.getName()+"/"+file.getName()+".png");
		        } 
		    }
		 } 		
		    		return filterFiles;	       
	       
	    }
	
	@Override
	protected void onPostExecute(ArrayList<OfflineKeypadThemeModel> result) {
		if(Utils.isStatic){
			selectedPackName = "Static Selected";
		}
		 // Passes listData itself, the same list doInBackground returned.
		 adapter = new LazyThemeAdapter(ListOnlineThemeActivity.act, listData, selectedPackName); 
		 gv.setAdapter(adapter);
		 gv.setEnabled(true);
		 // Set only after the adapter is attached, so every tapped position refers to the filled
		 // listData.
		 gv.setOnItemClickListener(this);
		 ListOnlineThemeActivity.act.hideProgressBar();
		super.onPostExecute(result);
	}

	@Override
	public  void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Stores the tapped position as theme_no, saves the current text colours, writes the
		// background and finishes the activity with the extra selected.
		edit.putInt("theme_no", position);
		Utils.selectedThemeNo = position;
		Utils.tmpthemeTextColor = null;
		Utils.tmpthemeTextColor=Utils.themeTextColor;
		ListOnlineThemeActivity.act.showProgressBar();	
		Utils.tmppreviewTextColor=null;
		Utils.tmppreviewTextColor=Utils.previewTextColor;
		try {
			// Each value is followed by a comma, e.g. {1,2} becomes "1,2,". A null array throws
			// into the empty catch, which skips that string and any after it.
			StringBuilder tc = new StringBuilder();
			for(int i=0;i<Utils.tmpthemeTextColor.length;++i){
				tc.append(Utils.tmpthemeTextColor[i]).append(",");
				}
			edit.putString("textcolor", tc.toString());
			
			
			StringBuilder ptc = new StringBuilder();
			for(int i=0;i<Utils.tmppreviewTextColor.length;++i){
				ptc.append(Utils.tmppreviewTextColor[i]).append(",");
				}  
			edit.putString("previewtextcolor", ptc.toString());
			
			} catch (Exception e) {
			}
		// With savephoto false the background is written at once, and the block at the end
		// finishes the activity without a dialog.
		if(!Utils.savephoto) {		
			setDefaultPhoto(position);
			
		}
		
		// With savephoto set the user chooses: Yes writes the background and clears savephoto, No
		// keeps it true. Both finish the activity with the position.
		if(Utils.savephoto) {
			
			 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	           builder.setCancelable(false);
	           builder.setMessage(R.string.Alert_string)
	                   .setPositiveButton("Yes",
	                           new DialogInterface.OnClickListener() { 
	                               public void onClick(DialogInterface dialog, int id) {
	                            	   setDefaultPhoto(position);
	                            	   Utils.savephoto=false;
	                           		   edit.putBoolean("savephoto", Utils.savephoto);
	                				   // commit saves synchronously, so the value is stored before
	                				   // the activity finishes.
	                				   edit.commit();
	                            		Intent intent = new Intent();
	                	    			intent.putExtra("selected",position);
	                	    			getActivity().setResult(Activity.RESULT_OK, intent);
	                	    			getActivity().finish();
	                               }
	                           })
	                   .setNegativeButton("No",
	                           new DialogInterface.OnClickListener() { 
	                              public void onClick(DialogInterface dialog, int id) {
	                            	  edit.putBoolean("savephoto", true);
	       						   		edit.commit();
	       						   	Intent intent = new Intent();
    			    			intent.putExtra("selected",position);
    			    			getActivity().setResult(Activity.RESULT_OK, intent);
    			    			getActivity().finish();
	       					
	                              }
	                          }).show();
			 
		}
		
		// Still true when the dialog was shown, because its buttons run later, so this block runs
		// only when no dialog appeared.
		if(!Utils.savephoto)
		{
			 edit.putBoolean("savephoto", false);
			   edit.commit();
			
			Intent intent = new Intent();
			intent.putExtra("selected",position);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
		
		}

	
}

}
