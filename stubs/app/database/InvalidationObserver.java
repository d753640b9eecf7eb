// Stand-in for Room's InvalidationTracker.Observer under its R8 name app.database.InvalidationObserver.
package app.database;

public abstract class InvalidationObserver {
}
