/*
 * Hands out view ids: on API 17 and later it calls View.generateViewId, otherwise it uses its own
 * counter shared across calls.
 */
package tom.ero.pickle.com.lovebts.util.manipulation;

import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * This is to create view ids
 */
public class IdUtil {

	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	public static int generateViewId() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// The compare-and-set loop retries if another thread moved the counter first; ids stay
			// within 1 to 0x00FFFFFF.
			for (;;) {
				final int result = sNextGeneratedId.get();
				int newValue = result + 1;
				if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
				if (sNextGeneratedId.compareAndSet(result, newValue)) {
					return result;
				}
			}
		} else {
			return View.generateViewId();
		}
	}
}
