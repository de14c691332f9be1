/*
 * Holds the app's custom permission name as a string constant.
 */
package jp.renriria.UnfairEscape;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "jp.renriria.UnfairEscape.permission.C2D_MESSAGE";
  }
}
