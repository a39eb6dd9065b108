/*
 * Keeps one fixed placeholder string in a MutableLiveData set in the constructor, and exposes it
 * as read-only LiveData for a screen to observe.
 */
package com.evvoro.myphotokeyboard.tibetankeyboard.ui.share;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ShareViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public ShareViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is share fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
