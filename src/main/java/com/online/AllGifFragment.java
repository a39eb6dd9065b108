/*
 * Lists the GIF categories found as subdirectories of Utils.storePath + "/gif_data" and opens the
 * chosen one in GifViewActivity. onCreateView rebuilds the model from the directory every time the
 * view is created, and onItemClick reads the same list by position.
 */
package com.online;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evvoro.myphotokeyboard.tibetankeyboard.R;
import com.evvoro.myphotokeyboard.tibetankeyboard.Utils;

import java.io.File;
import java.util.ArrayList;

public class AllGifFragment extends Fragment implements AdapterView.OnItemClickListener {
    ArrayList<OnlineGifModel> model = new ArrayList<OnlineGifModel>();
    ListView lv;
    OnlineGIFAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragmet_online_gif, container, false);
        File f = new File(Utils.storePath + "/gif_data");
        String files[] = f.list();
        // The model is cleared first so that recreating the view does not add the entries twice.
        // When the directory is missing, f.list() returns null and the list stays empty.
        model.clear();
        if (files != null) {
            for (String filename : files) {
                model.add(new OnlineGifModel(filename, "file://" + Utils.storePath + "/gif_data/" + filename + "/" + filename + "_row_icon.png", Utils.storePath + "/gif_data/" + filename));
            }
        }
        lv = layout.findViewById(R.id.ListDownload);
        adapter = new OnlineGIFAdapter(getActivity(), model);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        return layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(getActivity(), GifViewActivity.class);
        // The category's directory path travels under "gifcategory", which GifViewActivity turns
        // into a File.
        i.putExtra("gifcategory", model.get(position).url);
        startActivity(i);
    }

}
