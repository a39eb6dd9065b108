/*
 * Keeps one fixed placeholder string in a MutableLiveData set in the constructor, and exposes it
 * as read-only LiveData for a screen to observe.
 */
package com.evvoro.myphotokeyboard.tibetankeyboard.ui.send;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SendViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public SendViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is send fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
