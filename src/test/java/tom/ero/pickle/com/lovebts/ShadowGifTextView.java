package tom.ero.pickle.com.lovebts;

import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextView;

import pl.droidsonroids.gif.GifTextView;

/**
 * The host's part under Robolectric: GifTextView loads the GIF through the library's Android-only
 * native code, which the JVM has not. Here the drawable is set as a plain background instead.
 */
@Implements(GifTextView.class)
public class ShadowGifTextView extends ShadowTextView {

    @RealObject
    private GifTextView realGifTextView;

    @Implementation
    protected void setBackgroundResource(int resId) {
        ((View) realGifTextView).setBackground(realGifTextView.getContext().getDrawable(resId));
    }
}
