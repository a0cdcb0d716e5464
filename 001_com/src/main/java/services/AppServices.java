/*
 * Static holders that the launcher and GameMain fill before any scene uses them.
 */
package services;

/** The platform's services, set up at start. ads stays null where the platform has none. */
public class AppServices {
    public static FileStorage storage;
    public static AdController ads;
}
