/*
 * Ties this Member subclass to BtsName.JUNGKOOK and supplies R.drawable.jungkook_profile_01 as its
 * profile image resource.
 */
package tom.ero.pickle.com.lovebts.storyline.members;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;

public class Jungkook extends Member {
    @Override
    public BtsName getIdentity() {
        return BtsName.JUNGKOOK;
    }

    @Override
    public int getImageResource() {
        return R.drawable.jungkook_profile_01;
    }
}
