/*
 * Ties this Member subclass to BtsName.NAMJOON and supplies R.drawable.namjoon_profile_02 as its
 * profile image resource.
 */
package tom.ero.pickle.com.lovebts.storyline.members;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;

public class Namjoon extends Member {
    @Override
    public BtsName getIdentity() {
        return BtsName.NAMJOON;
    }

    @Override
    public int getImageResource() {
        return R.drawable.namjoon_profile_02;
    }
}
