/*
 * Keeps one fixed placeholder string in a MutableLiveData set in the constructor, and exposes it
 * as read-only LiveData for a screen to observe.
 */
package com.evvoro.myphotokeyboard.tibetankeyboard.ui.tools;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ToolsViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public ToolsViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is tools fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
