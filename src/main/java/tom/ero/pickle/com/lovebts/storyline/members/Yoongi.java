/*
 * Ties this Member subclass to BtsName.YOONGI and supplies R.drawable.yoongi_profile_02 as its
 * profile image resource.
 */
package tom.ero.pickle.com.lovebts.storyline.members;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;

public class Yoongi extends Member {
    @Override
    public BtsName getIdentity() {
        return BtsName.YOONGI;
    }

    @Override
    public int getImageResource() {
        return R.drawable.yoongi_profile_02;
    }
}
