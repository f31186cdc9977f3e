// Stand-in for the BubbleSeekBar library (not served by any registry): a plain SeekBar (max 100)
// whose change events are passed on to an OnProgressChangedListener.
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar, inflatable from XML, that reports to an {@link OnProgressChangedListener}.
 */
public class BubbleSeekBar extends SeekBar {

    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context) {
        super(context);
        init();
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Fixed at 0-100 here; the library reads its range from the bsb_min and bsb_max layout
        // attributes.
        setMax(100);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    // progressFloat is just the int progress here, 42 giving 42.0, while the
                    // library reports fractional values when bsb_is_float_type is set.
                    listener.onProgressChanged(BubbleSeekBar.this, progress, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    int progress = getProgress();
                    listener.getProgressOnActionUp(BubbleSeekBar.this, progress, progress);
                    listener.getProgressOnFinally(BubbleSeekBar.this, progress, progress);
                }
            }
        });
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Progress events of a {@link BubbleSeekBar}.
     */
    public interface OnProgressChangedListener {

        /** Follows every change of the progress. */
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        /** Fires when the user lets go of the thumb. */
        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        /** Fires after {@link #getProgressOnActionUp}. */
        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);
    }
}
