package com.online;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvoro.myphotokeyboard.tibetankeyboard.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OnlineGIFAdapter extends BaseAdapter{

	private Activity activity;
	private ArrayList<OnlineGifModel> data;
	/**
	 * Static, so every instance uses the inflater from the most recently created adapter.
	 */
	private static LayoutInflater inflater=null;
	
	public OnlineGIFAdapter(Activity a, ArrayList<OnlineGifModel> d) {
		activity = a;
		data=d;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the model; callers index the data list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View cnvrtView, ViewGroup parent) {
		View vi= cnvrtView;
        ViewHolder holder;
        OnlineGifModel data = this.data.get(pos);
		// Rows are reused through the ViewHolder tag, so findViewById runs only when a new row is
		// inflated.
		if(cnvrtView==null)
		{
			vi = inflater.inflate(R.layout.onlinegif_raw_item, null);
			holder = new ViewHolder();
			holder.image = vi.findViewById(R.id.imageView1);
			holder.image2 = vi.findViewById(R.id.imageView2);
			holder.name = vi.findViewById(R.id.textView1);
			vi.setTag(holder);
		}
		  else 
	            holder=(ViewHolder)vi.getTag();
		
		// Names over 12 characters become their first 12 plus "...", e.g. "christmasgifs2" shows
		// as "Christmasgif...".
		if(data.name.length()>12)
			holder.name.setText((data.name.substring(0,1).toUpperCase())+data.name.substring(1,12)+"...");
		else 
			holder.name.setText((data.name.substring(0,1).toUpperCase())+data.name.substring(1,data.name.length()));
		
		RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(4,4);
		Picasso.with(activity).load(data.screenshot).transform(roundedCornersTransformation).fit().into(holder.image);
		
		if(data.screenshot.contains("file://")){
			holder.image2.setVisibility(View.GONE);
		}else
		{
			holder.image2.setVisibility(View.VISIBLE);
		}
		return vi;
	}
	
	public static class ViewHolder{
		ImageView image,image2;
		TextView name;
	}
}
