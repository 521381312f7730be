package tom.ero.pickle.com.lovebts.constants;

/**
 * Class containing constants related to <code>Intent</code>
 * <code>Extras</code>. Constants contained here primarily deal
 * with adding and receiving <code>Extra</code> information
 * from one <code>Activity</code> to another.
 */
public class ExtrasConstants {
    /**
     * Constant key for name <code>Extra</code>.
     */
    public static final String NAME_EXTRA = "name_extra";

    /**
     * Constant key for resource Image <code>Extra</code>.
     */
    public static final String IMAGE_RESOURCE_EXTRA = "image_extra";
}
