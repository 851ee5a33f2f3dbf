/*
 * Declares a single boolean check() for implementers to answer.
 */
package app.news;

public interface Selectable {

    boolean check();
}
