/*
 * Shows the static legal page; its title is a fixed string and its only behavior is playing a
 * click sound on click.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;

public class Legal extends Setup.SetupViewBase implements View.OnClickListener {
    private static final int TITLEBAR_TITLE = R.string.wd_legal;

    public Legal(Context context) {
        super(context);
    }

    public Legal(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public int getTitle() {
        return TITLEBAR_TITLE;
    }

    @Override
    public CharSequence getTitleVariable() {
        // No variable part is added to the fixed title.
        return null;
    }

    @Override
    public void onClick(View v) {
        SoundEffect.start(SoundEffect.CLICK);
    }

    @Override
    public void initialize(Object arg) {
    }
    
}
