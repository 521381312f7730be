/*
 * Lists the dialogue speed settings. Each has a stable number for storage and a string resource
 * for display, and a stored number can be mapped back to its speed.
 */
package tom.ero.pickle.com.lovebts.settings.definitions;

import tom.ero.pickle.com.lovebts.R;

public enum GameSpeed {
    NORMAL(0, R.string.speed_normal),
    FAST(1, R.string.speed_fast),
    INSTANT(2, R.string.speed_instant);

    private int identifier;
    private int name;

    GameSpeed(int identifier, int name){
        this.identifier = identifier;
        this.name = name;
    }

    public int getName(){
        return name;
    }

    public int getIdentifier(){
        return identifier;
    }

    public static GameSpeed getFromIdentifier(int identifier){
        for(GameSpeed speed : GameSpeed.values()){
            if(speed.getIdentifier() == identifier){
                return speed;
            }
        }

        // Unknown numbers fall back here, so a stored 5 yields NORMAL.
        return GameSpeed.NORMAL;
    }
}
