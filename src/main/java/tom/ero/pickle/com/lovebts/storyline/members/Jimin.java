/*
 * Ties this Member subclass to BtsName.JIMIN and supplies R.drawable.jimin_profile_01 as its
 * profile image resource.
 */
package tom.ero.pickle.com.lovebts.storyline.members;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;

public class Jimin extends Member {
    @Override
    public BtsName getIdentity() {
        return BtsName.JIMIN;
    }

    @Override
    public int getImageResource() {
        return R.drawable.jimin_profile_01;
    }
}
