package backend;

/** The host app's routes on the replacement server (shared/notes/host.md §6). */
final class HostRoutes {
    private HostRoutes() {
    }

    static void register(ReplacementServer s) {
    }
}
