/*
 * Ties this Member subclass to BtsName.TAEHYUNG and supplies R.drawable.taehyung_1 as its profile
 * image resource.
 */
package tom.ero.pickle.com.lovebts.storyline.members;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.storyline.Member;
import tom.ero.pickle.com.lovebts.storyline.enums.BtsName;

public class Taehyung extends Member {
    @Override
    public BtsName getIdentity() {
        return BtsName.TAEHYUNG;
    }

    @Override
    public int getImageResource() {
        return R.drawable.taehyung_1;
    }
}
