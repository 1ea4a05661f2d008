/* Part of the stand-in server (stubs/server): visitors, doors and company members. */
package standin;

final class VisitorMethods {
    private VisitorMethods() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
    }
}
