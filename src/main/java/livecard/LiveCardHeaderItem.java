/*
 * Empty marker item that the fragment puts first on refresh to get the follow-list row.
 */
package livecard;

public class LiveCardHeaderItem {
}
