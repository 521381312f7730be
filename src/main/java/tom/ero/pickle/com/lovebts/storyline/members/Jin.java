/*
 * Ties this Member subclass to BtsName.JIN and supplies R.drawable.jin_profile_01 as its profile
 * image resource.
 */
package tom.ero.pickle.com.lovebts.storyline.members;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;

public class Jin extends Member {
    @Override
    public BtsName getIdentity() {
        return BtsName.JIN;
    }

    @Override
    public int getImageResource() {
        return R.drawable.jin_profile_01;
    }
}
