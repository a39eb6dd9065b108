/*
 * Keeps one fixed placeholder string in a MutableLiveData set in the constructor, and hands it out
 * only as read-only LiveData for a screen to observe.
 */
package com.evvoro.myphotokeyboard.tibetankeyboard.ui.gallery;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GalleryViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public GalleryViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is gallery fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
