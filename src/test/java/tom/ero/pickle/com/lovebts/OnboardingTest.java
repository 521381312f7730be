package tom.ero.pickle.com.lovebts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;

import java.util.Arrays;

/**
 * Job 1 (first start) and job 2 (later starts).
 */
public class OnboardingTest extends AppTestCase {

    @Test
    public void firstStartOnboarding() {
        MainActivity activity = launch();
        Dialog language = topDialog();
        assertEquals(Arrays.asList("Choose Language", "English", "Português"), texts(content(language)));
        click(content(language), "English");
        System.out.println(texts(content(topDialog())));
        System.out.println(texts(activity.getWindow().getDecorView()));
    }
}
