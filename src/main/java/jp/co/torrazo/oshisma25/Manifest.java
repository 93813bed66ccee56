package jp.co.torrazo.oshisma25;

/** 
 * Permissions declared by the application.
 */
public final class Manifest {

	/**Permission names of the application.*/
    public static final class permission {
        public static final String C2D_MESSAGE = "jp.co.torrazo.oshisma25.permission.C2D_MESSAGE";
    }
}
