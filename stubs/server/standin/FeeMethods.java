/* Part of the stand-in server (stubs/server): property fees. */
package standin;

final class FeeMethods {
    private FeeMethods() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
    }
}
