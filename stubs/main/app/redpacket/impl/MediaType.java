// Stand-in for the red-packet SDK's repackaged HTTP client pieces (content type).
package app.redpacket.impl;

public final class MediaType {
}
