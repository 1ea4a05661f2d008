/* Part of the stand-in server (stubs/server): the home and mine tabs. */
package standin;

final class HomeMethods {
    private HomeMethods() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
    }
}
