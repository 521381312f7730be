/*
 * Ties this Member subclass to BtsName.HOBI and supplies R.drawable.hobi_profile_02 as its profile
 * image resource.
 */
package tom.ero.pickle.com.lovebts.storyline.members;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;

public class Hobi extends Member {
    @Override
    public BtsName getIdentity() {
        return BtsName.HOBI;
    }

    @Override
    public int getImageResource() {
        return R.drawable.hobi_profile_02;
    }
}
